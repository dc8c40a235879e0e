/*
 * Sends one event's tracking URLs through the video view's ad view: impression uses the ad's
 * impression URLs, and other names are looked up in the ad's eventTrackingUrls, sending nothing
 * when the name is absent.
 */
package com.evsalin.sdk.lib.and;

import java.util.ArrayList;

// Background task that sends video tracking events.
class VideoViewTrackingTask implements Runnable {
  final EvsalinVideoView videoView;
  
  VideoViewTrackingTask(EvsalinVideoView evsalinVideoView, String eventName) {
    this.videoView = evsalinVideoView;
    this.eventName = eventName;
  }
  
  private final String eventName;
  
  public void run() {
    if (this.eventName.equals("impression")) {
      videoView.adView.vSendTracking(videoView.ad.getImpressionUrls(), "impression");
      return;
    } 
      
    if (videoView.ad.eventTrackingUrls.containsKey(this.eventName)) {
      ArrayList<String> trackingUrls = videoView.ad.eventTrackingUrls.get(this.eventName);
      videoView.adView.vSendTracking(trackingUrls, eventName);
    } 
  }
}
