package com.evsalin.sdk.lib.and.adapters;

import android.content.Context;
import android.os.Handler;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;

import io.presage.Presage;
import io.presage.utils.IADHandler;

/**
 * Adapter for the Ogury (Presage) ad network. Ad requests from the evsalin
 * supply server come through this class, which extends CustomAdapterImpl and
 * overrides its methods to load and show ads and report their events.
 **/

public class CustomAdapterogury extends CustomAdapterImpl
{

	public CustomAdapterogury(Context context)
	{
		super(context);
	}

	@Override
	public void loadAd(Handler handler, EvsalinView adMView,
			EvsalinAd evsalinAd, final String adunit_id)
	{

		super.loadAd(handler, adMView, evsalinAd, adunit_id);

		try {
			// Probe for the Presage SDK by reflection so a missing library is reported as load
			// failure 3 and the adapter is marked unsupported, instead of failing on first use.
			Class.forName("io.presage.Presage");
		} catch (Exception ex) {
			super.setSupported(false);
			adEventLoadFailed(3);
			return;
		}
		super.setSupported(true);

		mContext = mContext;
		// ad type 1 is a banner, 2 an interstitial
		if (evsalinAd.getAdType() == 1) {
			loadBanner(mContext,evsalinAd);
		} else if (evsalinAd.getAdType() == 2) {
			loadInterstitial(mContext,evsalinAd);
		} else {
			// Any ad type other than 1 or 2 is reported as failure 4, the same code banners get.
			adEventLoadFailed(4);
		}
	}

	// Banners are not supported for this network
	private void loadBanner(Context mContext, EvsalinAd evsalinAd) {
		try{
			adEventLoadFailed(4);
		}
		catch (Exception ex)
		{
			adEventLoadFailed(3);
		}
	}

	private void loadInterstitial(Context mContext, EvsalinAd evsalinAd) {

		try{
			// The context must be set on the shared Presage instance before start() is called.
			Presage.getInstance().setContext(mContext);
			Presage.getInstance().start();
			EvsalinUtil.logMessage(null, 3, "Evsalin Ogury Event Load Interstitial ");
			// The outcome arrives asynchronously. A missing ad reports failure 1, and a found ad
			// reports ready.
			Presage.getInstance().adToServe(
					"interstitial", new IADHandler() {

						@Override
						public void onAdNotFound() {
							EvsalinUtil.logMessage(null, 3, "Evsalin Ogury Event Load Interstitial Failed");
							adEventLoadFailed(1);
						}

						@Override
						public void onAdFound() {
							EvsalinUtil.logMessage(null, 3, "Evsalin Ogury Event Load Interstitial ad ready");
							adEventReady(null);
						}

						@Override
						public void onAdClosed() {
						}
					});

			EvsalinUtil.logMessage(null, 3, "Evsalin Ogury Event Load Interstitial");
		} catch (Exception ex) {
			EvsalinUtil.logMessage(null, 3, "Evsalin Ogury Event Load Interstitial Exception :: "+ex.getLocalizedMessage());
			adEventLoadFailed(3);
		}

	}

	@Override
	public void onAdmResume() {

		// Returning to the app is no completion; a shown ad reports it through onAdClosed.
		super.onAdmResume();
	}

	@Override
	public void onAdmBackPressed() {
		
	}

	@Override
	public boolean showinterstitial() {

		boolean isSuccess=false;
		// Any exception leaves the result false.
		try{
			// Only interstitial ads (type 2) can be shown. Any other type returns false.
			if (getAd().getAdType() == 2) {

				Presage.getInstance().adToServe("interstitial", new IADHandler() {

							@Override
							public void onAdNotFound() {
								EvsalinUtil.logMessage(null, 3,"Evsalin Ogury Event Load Interstitial Failed");
								adEventLoadFailed(1);
							}
							@Override
							public void onAdFound() {
								EvsalinUtil.logMessage(null, 3,"Evsalin Ogury Event Load Interstitial ad ready");
							}

							@Override
							public void onAdClosed() {
								adEventCompleted();
							}
						});
				// True means the serve request was issued, not that the ad was displayed. Closing
				// the ad reports completion through onAdClosed.
				isSuccess= true;
			}
		}
		catch (Exception ex)
		{
		}
		return isSuccess;
	}
}
