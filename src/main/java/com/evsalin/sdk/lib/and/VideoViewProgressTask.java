/*
 * Polls the video view's media player until isCompleted is set, turns position into percent
 * played, and posts each tracking event once through postEvent, using flags on the video view to
 * remember what was sent.
 */
package com.evsalin.sdk.lib.and;

// Background task that polls the playback position and sends the impression, start and quartile tracking events.
class VideoViewProgressTask implements Runnable {
  final EvsalinVideoView videoView;
  
  VideoViewProgressTask(EvsalinVideoView evsalinVideoView) {
    this.videoView = evsalinVideoView;
    this.sleepInterval = 50;
  }
  
  /**
   * Polling period in milliseconds; the constructor sets it to 50.
   */
  int sleepInterval;
  
  public void run() {
    while (!this.videoView.isCompleted) {
      try {
        Thread.sleep(this.sleepInterval);
        
        // Paused playback posts nothing; exceptions, such as from a null player, are swallowed, so
        // polling goes on until isCompleted.
        if (!this.videoView.mediaPlayer.isPlaying()) {
          continue;
        }
          
        Double playbackPosition = (double)this.videoView.mediaPlayer.getCurrentPosition();
        Double totalDuration = (double)this.videoView.mediaPlayer.getDuration();
        
        // Checked again after reading the position, since completion can be flagged by another
        // thread between the loop test and here.
        if (this.videoView.isCompleted) {
          continue;
        }
          
        // When the position first passes zero, impression and start both post in the same poll,
        // and the start branch skips that poll's quartile checks.
        if (!this.videoView.resumeNotify && playbackPosition > 0.0) {
          this.videoView.postEvent("impression");
          this.videoView.resumeNotify = true;
        }
          
        if (!this.videoView.resumeRequested && playbackPosition > 0.0) {
          this.videoView.postEvent("start");
          this.videoView.resumeRequested = true;
          continue;
        } 
          
        if (totalDuration > 0.0) {
          // This equals position over duration as a percentage, e.g. 90000 of 120000 ms gives 100
          // - 25 = 75, then rounded by roundToTwoDecimals.
          Double remainingDuration = 100.0 - Double.valueOf((totalDuration - playbackPosition) / totalDuration) * 100.0;
          videoView.ratio = videoView.roundToTwoDecimals(remainingDuration);
        } else {
          continue;
        }
          
        // Only one quartile event is sent per poll, lowest first.
        if (this.videoView.ratio >= 25.0 && !this.videoView.useLocalFile) {
          // useLocalFile marks firstquartile as posted; timerStarted and trackingEnabled do the
          // same for midpoint and thirdquartile, so later polls don't repost them.
          this.videoView.useLocalFile = true;
          videoView.postEvent("firstquartile");
          continue;
        } 
          
        if (this.videoView.ratio >= 50.0 && !this.videoView.timerStarted) {
          this.videoView.timerStarted = true;
          videoView.postEvent("midpoint");
          continue;
        } 
          
        if (this.videoView.ratio >= 75.0 && !this.videoView.trackingEnabled) {
          this.videoView.trackingEnabled = true;
          videoView.postEvent("thirdquartile");
          continue;
        }
      } catch (Exception ignored) {}
    }
  }
}
