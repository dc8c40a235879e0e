/*
 * Serves Airpush banners (ad type 1) and interstitials (ad type 2) through the base adapter's
 * adEvent callbacks. loadAd checks for the library's listener class, stores the context, then
 * dispatches by ad type. Both load paths read the API key from adapter key 0 and the numeric app
 * id from key 1 into the static AdConfig settings, and both register this class as AdConfig's
 * listener. Banner load results are reported by their own anonymous listener. showinterstitial can
 * only show what the delayed interstitial load has created.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.xdru.ckpc226191.AdConfig;
import com.xdru.ckpc226191.AdConfig.AdType;
import com.xdru.ckpc226191.Main;

public class CustomAdapterairpush extends CustomAdapterImpl implements com.xdru.ckpc226191.AdListener {
	/**
	 * Created only by the delayed interstitial load; showinterstitial does nothing while it is
	 * null.
	 */
	private Main interstitalAd = null;
	private com.xdru.ckpc226191.AdView adView = null;
	private String API_KEY = "";
	private String APPID = "";
	/**
	 * Copied from mContext in loadAd after the class check; showinterstitial requires it to be
	 * set.
	 */
	private Context context;

	public CustomAdapterairpush(Context context) {
		super(context);
	}

	@Override
	public void loadAd(Handler handle, EvsalinView view, EvsalinAd ad, String requestType) {
		super.loadAd(handle, view, ad, requestType);
		try {
			// If the listener class is missing, the adapter is marked unsupported and fails with
			// code 3 without touching AdConfig.
			Class.forName("com.xdru.ckpc226191.AdListener");
		} catch (Exception e) {
			super.setSupported(false);
			adEventLoadFailed(3);
			return;
		}
		super.setSupported(true);
		this.context = mContext;
		if (ad.getAdType() == 1) {
			loadBanner(mContext, ad);
		} else if (ad.getAdType() == 2) {
			loadInterstitial(mContext, ad);
		} else {
			adEventLoadFailed(4);
		}
	}

	private void loadBanner(Context context, EvsalinAd ad) {
		int id = 0;
		try {
			EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush load Banner");
			API_KEY = ad.getAdapterKey(0);
			APPID = ad.getAdapterKey(1);

			// A non-numeric app id reports failure 3 but does not return, so the load goes on with
			// id 0.
			try {
				id = Integer.parseInt(APPID);
			} catch (Exception e1) {
				e1.printStackTrace();
				adEventLoadFailed(3);
			}
			// AdConfig is set through static calls, so whichever load runs last decides these
			// values; banners enable caching and interstitials disable it.
			AdConfig.setAppId(id);
			AdConfig.setApiKey(API_KEY);
			AdConfig.setAdListener(this);
			AdConfig.setCachingEnabled(true);
			AdConfig.setPlacementId(0);
			// The cast requires the stored context to be an Activity; otherwise the outer catch
			// reports failure 3.
			adView = new com.xdru.ckpc226191.AdView((Activity) context);
			adView.setBannerType("inappad");
			adView.setBannerAnimation("fade");
			adView.showMRinInApp(false);
			adView.setNewAdListener(new com.xdru.ckpc226191.AdListener() {

				@Override
				public void onIntegrationError(String error) {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush Integration Error :: " + error);
					adEventLoadFailed(4);
				}

				@Override
				public void onAdLoadingListener() {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdLoadingListener ");
				}

				@Override
				public void onAdLoadedListener() {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdLoadedListener ");
					// The banner is reported ready with its view, unlike the class-level
					// onAdLoadedListener, which passes null.
					adEventReady(adView);
				}

				@Override
				public void onAdError(String error) {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdError :: " + error);
					adEventLoadFailed(4);
				}

				@Override
				public void onAdClickedListener() {
					adEventClicked();
				}

				@Override
				public void onAdCached(AdType arg0) {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdCached ");
				}

				@Override
				public void noAdListener() {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush noAdListener ");
					adEventLoadFailed(1);
				}

				@Override
				public void onAdShowing() {

				}

				@Override
				public void onAdExpandedListner() {
				}

				@Override
				public void onCloseListener() {
				}

				@Override
				public void onAdClosed() {

				}
			});
			adView.loadAd();

		} catch (Exception e) {
			adEventLoadFailed(3);
		}

	}

	private void loadInterstitial(final Context context, final EvsalinAd mAdCurrent) {
		// The Handler binds to the calling thread's Looper, so loadAd must run on a thread that
		// has one; the keys are read and the load starts only after 11000 ms, that is 11 seconds.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush load Inter");
					API_KEY = mAdCurrent.getAdapterKey(0);
					APPID = mAdCurrent.getAdapterKey(1);
					int id = 0;
					try {
						// As in loadBanner, a bad app id reports failure 3 and the load continues
						// with id 0.
						id = Integer.parseInt(APPID);
					} catch (Exception e) {
						e.printStackTrace();
						adEventLoadFailed(3);
					}
					AdConfig.setAppId(id);
					AdConfig.setApiKey(API_KEY);

					AdConfig.setAdListener(CustomAdapterairpush.this);
					AdConfig.setCachingEnabled(false);
					AdConfig.setPlacementId(0);
					interstitalAd = new Main((Activity) context);
					interstitalAd.startInterstitialAd(AdConfig.AdType.interstitial);
				} catch (Exception e) {
					adEventLoadFailed(3);
				}
			}
		}, 11000);
	}

	@Override
	public boolean showinterstitial() {
		boolean res = false;
		try {
			// Shows only for ad type 2 once loadAd has stored the context and the interstitial
			// exists; the impression is reported as soon as showCachedAd returns, and an exception
			// before that leaves the result false.
			if (getAd().getAdType() == 2 && context != null) {
				if (interstitalAd != null) {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush showinterstitial ");
					interstitalAd.showCachedAd(AdConfig.AdType.interstitial);
					adEventImpression();
					res = true;
				}
			}
		} catch (Exception ignored) {
			
		}
		return res;
	}

	@Override
	public void onIntegrationError(String arg0) {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onIntegrationError :: " + arg0);
		adEventLoadFailed(4);
	}

	@Override
	public void onAdLoadingListener() {

	}

	@Override
	public void onAdLoadedListener() {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdLoaded ");
		// Ready is reported with no view because the interstitial is shown later through
		// showinterstitial.
		adEventReady(null);

	}

	@Override
	public void onAdError(String arg0) {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdError :: " + arg0);
		adEventLoadFailed(4);
	}

	@Override
	public void onAdClickedListener() {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdClickedListener");
		adEventClicked();
	}

	@Override
	public void onAdCached(AdType arg0) {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdCached :: " + arg0);
	}

	@Override
	public void noAdListener() {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush noAdListener ");
		adEventLoadFailed(1);
	}

	@Override
	public void onAdShowing() {

	}

	@Override
	public void onAdExpandedListner() {

	}

	@Override
	public void onCloseListener() {

	}

	@Override
	public void onAdClosed() {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdClosed ");
		// Closing the ad is the event that reports completion to the base class.
		adEventCompleted();
	}

}
