/*
 * Wraps an AdMob rewarded video as an interstitial-style ad for the base adapter. loadAd first
 * checks by reflection that the AdMob classes are present. It then loads only ad type 2 through
 * the per-context RewardedVideoAd instance and reports the results through the base class's
 * adEvent callbacks. showinterstitial and the pause and resume hooks act on that same instance and
 * on the context saved while loading, so they do nothing useful until a load has run.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class CustomAdapteradmobi extends CustomAdapterImpl {
	/**
	 * Null until loadRewardedVideo runs; every method that uses it checks for null first.
	 */
	RewardedVideoAd rewardedVideoAd;
	/**
	 * Set only in loadRewardedVideo, not in the constructor, so it stays null until the first
	 * load.
	 */
	private Context context = null;

	public CustomAdapteradmobi(Context context) {
		super(context);

	}

	@Override
	public boolean showinterstitial() {
		boolean res = false;

		if (getAd() != null && getAd().getAdType() == 2) {

			// Showing needs an ad already loaded; res is set before the show attempt, so true is
			// returned even if the show below throws.
			if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
				EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Ad Show Interstitial");
				res = true;
				try {
					// With a stored context, the show is handed to AdmobiShowRunnable on that
					// context's UI thread, which requires the context to be an Activity.
					if (context != null) {
						((Activity) context).runOnUiThread(new AdmobiShowRunnable(this));
					} else {
						rewardedVideoAd.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return res;
	}

	@Override
	public void onAdmPause() {
		try {
			// Pause and resume pass the context saved at load time to the rewarded ad before the
			// base class hook runs.
			if (rewardedVideoAd != null)
				rewardedVideoAd.pause(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onAdmPause();
	}

	@Override
	public void onAdmResume() {
		try {
			if (rewardedVideoAd != null)
				rewardedVideoAd.resume(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onAdmResume();
	}

	@Override
	public void loadAd(Handler handle, EvsalinView view, EvsalinAd ad, String requestType) {
		super.loadAd(handle, view, ad, requestType);
		try {
			EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive checking classes  ");
			// If any of these classes is missing, the adapter is marked unsupported and fails with
			// code 3 before any AdMob call is made.
			Class.forName("com.google.android.gms.ads.reward.RewardItem");
			Class.forName("com.google.android.gms.ads.reward.RewardedVideoAdListener");
			Class.forName("com.google.android.gms.ads.AdRequest");
			Class.forName("com.google.android.gms.ads.MobileAds");
			Class.forName("com.google.android.gms.ads.reward.RewardedVideoAd");
		} catch (Exception e) {
			super.setSupported(false);
			adEventLoadFailed(3);
			return;
		}
		super.setSupported(true);
		if (ad.getAdType() == 2) {
			loadRewardedVideo(mContext, ad);
		} else {
			adEventLoadFailed(4);
		}

	}

	@Override
	public void onAdmBackPressed() {
	}

	@Override
	public void onAdmStart() {
	}

	@Override
	public void onAdmStop() {

	}

	private void loadRewardedVideo(Context context, EvsalinAd ad) {
		try {
			EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Load Interstitial");
			this.context = context;
			// Key 0 holds the ad unit; escaped slashes are unescaped, so a stored a\/b becomes
			// a/b.
			String adUnit = ad.getAdapterKey(0);
			if (adUnit.contains("\\/"))
				adUnit = adUnit.replace("\\/", "/");
			rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
			rewardedVideoAd.setRewardedVideoAdListener(new AdmobiRewardedListener(this, context));
			// The instance comes from MobileAds per context, so an ad already loaded into it is
			// reused rather than requested again, and reported ready at once.
			if (!rewardedVideoAd.isLoaded()) {
				rewardedVideoAd.loadAd(adUnit, new AdRequest.Builder().build());
			} else {
				adEventReady(null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			adEventLoadFailed(3);

		}

	}

	@Override
	public void vEvsalinCleanup() {
		try {

			if (rewardedVideoAd != null) {
				EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Cleanup");
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

}
