package com.evsalin.sdk.lib.and;

// Background task that fires click tracking unless the ad's render type is "na".
class EvsalinViewClickTrackTask implements Runnable {
  final EvsalinView view;
  private final EvsalinAd ad;

  EvsalinViewClickTrackTask(EvsalinView view, EvsalinAd evsalinAd) {
    this.view = view;
    this.ad = evsalinAd;
  }

  public void run() {
      // Ads of render type "na" send no click tracking; getRenderType must not be null.
      if (ad != null && !ad.getRenderType().equalsIgnoreCase("na")) {
          view.vSendTracking(ad.getClickUrls(), "click");
      }
  }
}
