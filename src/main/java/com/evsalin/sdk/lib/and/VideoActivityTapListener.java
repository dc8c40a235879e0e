/*
 * Click listener that asks the video activity to toggle playback on each tap.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class VideoActivityTapListener implements android.view.View.OnClickListener {
  final EvsalinVideoActivity activity;
  
  VideoActivityTapListener(EvsalinVideoActivity videoActivity) {
    this.activity = videoActivity;
  }
  
  public void onClick(View v) {
    activity.togglePlayback();
  }
}
