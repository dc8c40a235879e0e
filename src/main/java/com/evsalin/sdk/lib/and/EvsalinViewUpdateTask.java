/*
 * Runnable wrapper that calls the view's renderFetchedAd on whatever thread runs it.
 */
package com.evsalin.sdk.lib.and;

class EvsalinViewUpdateTask implements Runnable {
  final EvsalinView view;
  
  EvsalinViewUpdateTask(EvsalinView evsalinView) {
    this.view = evsalinView;
  }
  
  public void run() {
    view.renderFetchedAd();
  }
}
