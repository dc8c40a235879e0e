/*
 * Moves to the host activity's UI thread to add the view's close-button container to a given
 * parent; a host context that isn't an Activity throws ClassCastException, which is caught and
 * printed.
 */
package com.evsalin.sdk.lib.and;

import android.app.Activity;
import android.view.ViewGroup;

class EvsalinViewAddTask implements Runnable {
  final EvsalinView view;
  private final ViewGroup container;
  
  EvsalinViewAddTask(EvsalinView evsalinView, ViewGroup viewGroup) {
    this.view = evsalinView;
    this.container = viewGroup;
  }
  
  public void run() {
    try {
      Activity activity = (Activity) this.view.hostContext;
      activity.runOnUiThread(new EvsalinViewAddViewTask(this, container));
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
}
