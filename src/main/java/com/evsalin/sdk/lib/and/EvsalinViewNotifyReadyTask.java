package com.evsalin.sdk.lib.and;

// Task that notifies the listener that the ad is ready.
class EvsalinViewNotifyReadyTask implements Runnable {
  final EvsalinView view;

  EvsalinViewNotifyReadyTask(EvsalinView view) {
    this.view = view;
  }

  public void run() {
    try {
      // Listener exceptions are only logged.
      view.notifyListenerAdReady();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
