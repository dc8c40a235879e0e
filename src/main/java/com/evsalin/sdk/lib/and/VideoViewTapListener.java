/*
 * Click listener that asks the video view to toggle playback on each tap.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class VideoViewTapListener implements android.view.View.OnClickListener {
  final EvsalinVideoView videoView;
  
  VideoViewTapListener(EvsalinVideoView evsalinVideoView) {
    this.videoView = evsalinVideoView;
  }
  
  public void onClick(View v) {
    videoView.togglePlayback();
  }
}
