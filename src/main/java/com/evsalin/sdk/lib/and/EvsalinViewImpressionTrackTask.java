/*
 * Passes the ad's impression URL list to the view's vSendTracking under the event name impression,
 * with no null or render-type check on the ad.
 */
package com.evsalin.sdk.lib.and;

// Background task that fires impression tracking.
class EvsalinViewImpressionTrackTask implements Runnable {
  final EvsalinView view;
  private final EvsalinAd ad;

  EvsalinViewImpressionTrackTask(EvsalinView view, EvsalinAd evsalinAd) {
    this.view = view;
    this.ad = evsalinAd;
  }

  public void run() {
    view.vSendTracking(ad.getImpressionUrls(), "impression");
  }
}
