/*
 * Posted to the UI thread after a video download finishes; it tells the download task's view that
 * the ad is ready, printing any exception.
 */
package com.evsalin.sdk.lib.and;

class EvsalinViewDownloadReadyTask implements Runnable {
  final EvsalinViewVideoDownloadTask task;
  
  EvsalinViewDownloadReadyTask(EvsalinViewVideoDownloadTask viewVideoDownloadTask) {
    this.task = viewVideoDownloadTask;
  }
  
  public void run() {
    try {
      task.view.notifyListenerAdReady();
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
}
