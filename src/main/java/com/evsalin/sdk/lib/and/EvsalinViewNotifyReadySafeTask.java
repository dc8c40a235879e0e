/*
 * Calls the view's notifyListenerAdReady, catching and printing any exception so it does not
 * escape run.
 */
package com.evsalin.sdk.lib.and;

class EvsalinViewNotifyReadySafeTask implements Runnable {
  final EvsalinView view;
  
  EvsalinViewNotifyReadySafeTask(EvsalinView evsalinView) {
    this.view = evsalinView;
  }
  
  public void run() {
    try {
      view.notifyListenerAdReady();
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
}
