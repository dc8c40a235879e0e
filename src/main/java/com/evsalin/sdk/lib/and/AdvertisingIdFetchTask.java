/*
 * Looks up the Google advertising ID for the view's host context and stores it, with the
 * limit-ad-tracking flag, in static fields of EvsalinConstants; a null context, null info or any
 * exception leaves those fields unchanged.
 */
package com.evsalin.sdk.lib.and;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class AdvertisingIdFetchTask implements Runnable {
  final EvsalinView view;
  
  AdvertisingIdFetchTask(EvsalinView evsalinView) {
    this.view = evsalinView;
  }
  
  public void run() {
    try {
      if (this.view.hostContext == null) {
        return;
      }
      
      // Play services refuses this lookup on the main thread, and that exception is caught below,
      // so nothing is stored.
      AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.view.hostContext);
      if (adInfo == null) {
        return;
      }
      
      if (adInfo != null) {
        EvsalinConstants.GOOGLE_ADVERTISING_ID = adInfo.getId();
        EvsalinConstants.GOOGLE_ADVERTISING_LIMIT_AD_TRACKING = adInfo.isLimitAdTrackingEnabled();
      } 
    } catch (Exception ignored) {
    }
  }
}
