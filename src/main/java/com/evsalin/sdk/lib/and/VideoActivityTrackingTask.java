/*
 * Sends one event's tracking URLs through the static currentView and currentAd of
 * EvsalinVideoActivity: impression uses the ad's impression URLs, other names are looked up in
 * eventTrackingUrls, and an unknown name or missing view or ad sends nothing.
 */
package com.evsalin.sdk.lib.and;

import java.util.ArrayList;

// Background task that sends video tracking events.
class VideoActivityTrackingTask implements Runnable {
  final EvsalinVideoActivity activity;
  
  VideoActivityTrackingTask(EvsalinVideoActivity videoActivity, String eventName) {
    this.activity = videoActivity;
    this.eventName = eventName;
  }
  
  private final String eventName;
  
  public void run() {
    try {
      // An impression with no current view or ad falls through to the map check, which also fails
      // on the same nulls, so nothing is sent.
      if (this.eventName.equals("impression") && EvsalinVideoActivity.currentView != null && EvsalinVideoActivity.currentAd != null) {
        EvsalinVideoActivity.currentView.vSendTracking(EvsalinVideoActivity.currentAd.getImpressionUrls(), "impression");
        return;
      } 
        
      if (EvsalinVideoActivity.currentView != null && EvsalinVideoActivity.currentAd != null && EvsalinVideoActivity.currentAd.eventTrackingUrls != null && EvsalinVideoActivity.currentAd.eventTrackingUrls.containsKey(this.eventName)) {
        ArrayList<String> trackingUrls = EvsalinVideoActivity.currentAd.eventTrackingUrls.get(this.eventName);
        EvsalinVideoActivity.currentView.vSendTracking(trackingUrls, this.eventName);
      } 
    } catch (Exception trackingException) {
      trackingException.printStackTrace();
    } 
  }
}
