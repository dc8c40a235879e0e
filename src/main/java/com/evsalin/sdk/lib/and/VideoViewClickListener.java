/*
 * Tap handler for the inline video view: whenever a media player exists, playing or not, it sends
 * click tracking for the view's ad and then runs the ad's click handling; with no player a tap
 * does nothing.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class VideoViewClickListener implements android.view.View.OnClickListener {
  final EvsalinVideoView videoView;
  
  VideoViewClickListener(EvsalinVideoView evsalinVideoView) {
    this.videoView = evsalinVideoView;
  }
  
  public void onClick(View v) {
    try {
      if (videoView.mediaPlayer != null && videoView.mediaPlayer.isPlaying()) {
        videoView.adView.sendClickTrack(videoView.ad);
        videoView.ad.handleClick();
      } 
      else if (videoView.mediaPlayer != null && !videoView.mediaPlayer.isPlaying()) {
        videoView.adView.sendClickTrack(videoView.ad);
        videoView.ad.handleClick();
      } 
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
