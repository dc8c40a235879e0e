/*
 * Timer task that logs and calls fetchAd(true) on each run, skipping the fetch while an earlier
 * request thread is still alive.
 */
package com.evsalin.sdk.lib.and;

import java.util.TimerTask;

class EvsalinViewRefreshTask extends TimerTask {
  final EvsalinView view;
  
  EvsalinViewRefreshTask(EvsalinView evsalinView) {
    this.view = evsalinView;
  }
  
  public void run() {
    EvsalinUtil.logMessage(null, 3, "Refreshing ad ...");
    
    if (view.requestThread == null || !view.requestThread.isAlive()) {
      view.fetchAd(true);
    } 
  }
}
