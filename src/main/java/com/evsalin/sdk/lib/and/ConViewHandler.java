/*
 * Lets the controls view schedule work on this handler's looper: message 1 hides the controls, and
 * message 2 refreshes progress and re-posts itself about once a second while playing.
 */
package com.evsalin.sdk.lib.and;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

// WeakReference-based handler that hides the controls and posts delayed progress update messages.
class ConViewHandler extends Handler {
  /**
   * Held weakly so pending delayed messages don't keep the view alive; once it is collected,
   * arriving messages are dropped.
   */
  private final WeakReference viewRef;
  
  ConViewHandler(EvsalinVideoConView videoConView) {
    this.viewRef = new WeakReference<>(videoConView);
  }
  
  public void handleMessage(Message message) {
    EvsalinVideoConView videoConView = (EvsalinVideoConView) this.viewRef.get();
    if (videoConView == null) {
      return;
    } 
      
    if (videoConView.player == null) {
      return;
    } 
      
    switch (message.what) {
      case 1:
        videoConView.hideControls();
        return;
      case 2:
        int currentPosition = videoConView.updateProgress();
        if (!videoConView.isDragging && videoConView.controlsShowing && videoConView.player.isPlaying()) {
          Message msg = obtainMessage(2);
          // The delay lands the next update on the next whole second of playback, e.g. position
          // 12345 ms gives 1000 - 345 = 655 ms.
          sendMessageDelayed(msg, 1000 - currentPosition % 1000);
        } 
    } 
  }
}
