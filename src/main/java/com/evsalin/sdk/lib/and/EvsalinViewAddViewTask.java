/*
 * Runs on the UI thread for EvsalinViewAddTask, adding the view's close-button container to the
 * parent group with the view's full layout params and printing any failure.
 */
package com.evsalin.sdk.lib.and;

import android.view.ViewGroup;

class EvsalinViewAddViewTask implements Runnable {
  final EvsalinViewAddTask task;
  
  private final ViewGroup container;
  
  EvsalinViewAddViewTask(EvsalinViewAddTask viewAddTask, ViewGroup viewGroup) {
    this.task = viewAddTask;
    this.container = viewGroup;
  }

  @Override
  public void run() {
    try {
      container.addView(this.task.view.closeButtonContainer, this.task.view.fullLayoutParams);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
