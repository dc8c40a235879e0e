/*
 * Requests and displays Google Ad Manager banners and interstitials through the Publisher classes
 * for one EvsalinAd. loadAd probes four base SDK classes by reflection, records support and
 * dispatches on the ad type: 1 builds a banner, 2 builds an interstitial, and anything else
 * reports failure code 4. Both loaders strip escaped slashes from the first adapter key and
 * register a listener that wraps this adapter. The interstitial stays in a field until
 * showinterstitial or vEvsalinCleanup uses it.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class CustomAdaptergoogledfp extends CustomAdapterImpl {

	/**
	 * Holds the banner until vEvsalinCleanup destroys it; it is null if no type-1 ad was loaded.
	 */
	PublisherAdView bannerView;
	private PublisherInterstitialAd interstitialAd;

	@Override
	public void onAdmBackPressed() { }
	public CustomAdaptergoogledfp(Context context) {
		super(context);
	}
	@Override
	public void onAdmStart() { }
	@Override
	public void onAdmStop() { }

	private void loadBanner(Context context, EvsalinAd ad) {
		// Takes the inherited mContext rather than the context argument, so the cast needs
		// mContext to be an Activity.
		bannerView = new PublisherAdView((Activity) mContext);

		AdSize ads = new AdSize(ad.getunScaledWidth(), ad.getunScaledHeight());
		// Exactly one size is passed, taken from the ad's unscaled width and height, for example
		// 300 by 250.
		bannerView.setAdSizes(ads);

		String AdUnitId = ad.getAdapterKey(0);
		// unescape slashes in the ad unit id
		if (AdUnitId.contains("\\/")) {
			// Turns each backslash-slash pair into a plain slash, so a\/b\/c becomes a/b/c.
			AdUnitId = AdUnitId.replace("\\/", "/");
		}
		bannerView.setAdUnitId(AdUnitId);

		bannerView.setAdListener(new GoogleDfpListener(this));
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		bannerView.loadAd(adRequest);
	}


	private void loadInterstitial(Context context, EvsalinAd ad) {
		interstitialAd = new PublisherInterstitialAd(context);
		String AdUnitId = ad.getAdapterKey(0);
		if (AdUnitId.contains("\\/")) {
			AdUnitId = AdUnitId.replace("\\/", "/");
		}
		interstitialAd.setAdUnitId(AdUnitId);

		interstitialAd.setAdListener(new GoogleDfpAltListener(this));
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

	}


	@Override
	public void loadAd(Handler handlerRef, EvsalinView evsalinView, EvsalinAd ad, String pParamStr) {
		super.loadAd(handlerRef, evsalinView, ad, pParamStr);
		// the Google Mobile Ads SDK must be present at runtime
		try {
			// The probe only checks the base gms.ads classes; a failure returns early after
			// reporting code 3.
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
		// True means show() was called on an existing interstitial; every other case returns
		// false.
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
