/*
 * Polls the activity's media player until hasCompleted is set, turns position into percent played,
 * and sends each tracking event once through sendEvent, using flags on the activity to remember
 * what was sent.
 */
package com.evsalin.sdk.lib.and;

// Background task that polls the playback position and sends the impression, start and quartile tracking events.
class VideoActivityProgressTask implements Runnable {
  final EvsalinVideoActivity activity;
  
  VideoActivityProgressTask(EvsalinVideoActivity videoActivity) {
    this.activity = videoActivity;
    this.sleepInterval = 50;
  }
  
  /**
   * Polling period in milliseconds; the constructor sets it to 50.
   */
  int sleepInterval;
  
  public void run() {
    while (!this.activity.hasCompleted) {
      try {
        Thread.sleep(this.sleepInterval);
        
        // Paused playback sends nothing; exceptions, such as from a null player, are swallowed, so
        // polling goes on until hasCompleted.
        if (!this.activity.mediaPlayer.isPlaying()) {
          continue;
        }
          
        Double playbackPosition = (double)this.activity.mediaPlayer.getCurrentPosition();
        Double totalDuration = (double)this.activity.mediaPlayer.getDuration();
        
        // Checked again after reading the position, since completion can be flagged by another
        // thread between the loop test and here.
        if (this.activity.hasCompleted) {
          continue;
        }
          
        // When the position first passes zero, impression and start both fire in the same poll,
        // and the start branch then skips that poll's quartile checks.
        if (!this.activity.shouldResume && playbackPosition > 0.0) {
          this.activity.sendEvent("impression");
          this.activity.shouldResume = true;
        }
          
        if (!this.activity.hasStarted && playbackPosition > 0.0) {
          this.activity.sendEvent("start");
          this.activity.hasStarted = true;
          continue;
        } 
          
        if (totalDuration > 0.0) {
          // This equals position over duration as a percentage, e.g. 30000 of 120000 ms gives 100
          // - 75 = 25, then rounded by round2.
          Double remainingDuration = 100.0 - Double.valueOf((totalDuration - playbackPosition) / totalDuration) * 100.0;
          activity.aspectRatio = activity.round2(remainingDuration);
        } else {
          continue;
        }
          
        // Only one quartile event is sent per poll, lowest first.
        if (this.activity.aspectRatio >= 25.0 && !this.activity.isFinished) {
          // isFinished marks firstquartile as sent; isLoading and sendCompleteEvent do the same
          // for midpoint and thirdquartile, so later polls past a threshold don't resend it.
          this.activity.isFinished = true;
          activity.sendEvent("firstquartile");
          continue;
        } 
          
        if (this.activity.aspectRatio >= 50.0 && !this.activity.isLoading) {
          this.activity.isLoading = true;
          activity.sendEvent("midpoint");
          continue;
        } 
          
        if (this.activity.aspectRatio >= 75.0 && !this.activity.sendCompleteEvent) {
          this.activity.sendCompleteEvent = true;
          activity.sendEvent("thirdquartile");
          continue;
        }
      } catch (Exception ignored) {}
    }
  }
}
