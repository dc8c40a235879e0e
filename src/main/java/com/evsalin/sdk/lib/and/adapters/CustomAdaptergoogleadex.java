/*
 * Requests and displays Google Mobile Ads content for one EvsalinAd, choosing by its ad type.
 * loadAd calls the base loadAd first, then uses reflection to probe for the SDK classes and
 * records whether the adapter is supported. Type 1 goes to loadBanner, type 2 goes to
 * loadInterstitial, and any other type reports failure code 4. Each loader derives the ad unit id
 * from the first adapter key, attaches a listener that wraps this adapter and starts a request.
 * showinterstitial later shows the stored interstitial, and vEvsalinCleanup releases both ad
 * objects.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Adapter serving Google Mobile Ads banners (ad type 1) and interstitials (ad type 2) through the
 * Evsalin mediation base class.
 */
public class CustomAdaptergoogleadex extends CustomAdapterImpl {

	/**
	 * Set by loadBanner and destroyed by vEvsalinCleanup; it stays null until a type-1 ad is
	 * loaded.
	 */
	AdView bannerView;
	private InterstitialAd interstitialAd;

	@Override
	public void onAdmBackPressed() { }
	public CustomAdaptergoogleadex(Context context) {
		super(context);
	}
	@Override
	public void onAdmStart() { }
	@Override
	public void onAdmStop() { }

	private void loadBanner(Context context, EvsalinAd ad) {
		// Built from the inherited mContext cast to Activity, so mContext must be an Activity here
		// or a ClassCastException is thrown.
		bannerView = new AdView((Activity) mContext);

		AdSize ads = new AdSize(ad.getunScaledWidth(), ad.getunScaledHeight());
		bannerView.setAdSize(ads);

		String AdUnitId = ad.getAdapterKey(0);
		// unescape slashes in the ad unit id
		if (AdUnitId.contains("\\/")) {
			// A key such as x\/y becomes x/y; keys without a backslash-slash pair pass through
			// unchanged.
			AdUnitId = AdUnitId.replace("\\/", "/");
		}
		bannerView.setAdUnitId(AdUnitId);

		bannerView.setAdListener(new GoogleAdexListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerView.loadAd(adRequest);
	}


	private void loadInterstitial(Context context, EvsalinAd ad) {
		interstitialAd = new InterstitialAd(context);
		String AdUnitId = ad.getAdapterKey(0);
		if (AdUnitId.contains("\\/")) {
			AdUnitId = AdUnitId.replace("\\/", "/");
		}
		interstitialAd.setAdUnitId(AdUnitId);

		interstitialAd.setAdListener(new GoogleAdexAltListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

	}


	@Override
	public void loadAd(Handler handlerRef, EvsalinView evsalinView, EvsalinAd ad, String pParamStr) {
		super.loadAd(handlerRef, evsalinView, ad, pParamStr);
		// the Google Mobile Ads SDK must be present at runtime
		try {
			// If any class is missing, the adapter is marked unsupported and failure code 3 is
			// reported before any ad object is created.
			Class.forName("com.google.android.gms.ads.AdView");
			Class.forName("com.google.android.gms.ads.AdListener");
			Class.forName("com.google.android.gms.ads.AdRequest");
			Class.forName("com.google.android.gms.ads.AdSize");
		} catch (ClassNotFoundException ex) {
			super.setSupported(false);
			adEventLoadFailed(3);
			return;
		}
		super.setSupported(true);
		if (ad.getAdType() == 1) {
			loadBanner(mContext, ad);
		} else if (ad.getAdType() == 2) {
			loadInterstitial(mContext, ad);
		} else {
			adEventLoadFailed(4);
		}
	}

	@Override
	public boolean showinterstitial() {
		// Returns true once the interstitial object exists for a type-2 ad; banners and ads never
		// loaded give false.
		if (getAd().getAdType() == 2) {
			if (interstitialAd != null) {
				interstitialAd.show();
				return true;
			}
		}
		return false;
	}

	@Override
	public void vEvsalinCleanup() {
		if (interstitialAd != null) {
			interstitialAd = null;
		}

		if (bannerView != null) {
			bannerView.destroy();
		}

	}

}
