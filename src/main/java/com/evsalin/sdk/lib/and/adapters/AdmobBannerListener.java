/*
 * Relays Google Mobile Ads banner callbacks to the owning CustomAdapteradmob, logging each at
 * debug level and mapping load, failure, leaving the app and opening to the adapter's ready,
 * load-failed, clicked and impression events.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.google.android.gms.ads.AdListener;

class AdmobBannerListener extends AdListener {
	final CustomAdapteradmob adapter;

	AdmobBannerListener(CustomAdapteradmob customAdapteradmob) {
		this.adapter = customAdapteradmob;
	}

	@Override
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob banner Load Failed " + errorCode);
		// The SDK's errorCode appears only in the log; the adapter always receives 1.
		this.adapter.adEventLoadFailed(1);
	}

	public void onAdLeftApplication() {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob banner clicked");
		this.adapter.adEventClicked();
	}

	@Override
	public void onAdLoaded() {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob banner ready ");
		// The adapter's own bannerView field is handed back as the ready view.
		this.adapter.adEventReady(this.adapter.bannerView);
	}

	@Override
	public void onAdOpened() {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob banner impression");
		this.adapter.adEventImpression();
	}
}
