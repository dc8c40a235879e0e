/*
 * Manages Evsalin banner, interstitial, incentivised and native ads for an Android activity, each
 * keyed by an app ID in a static map that every helper instance shares. Public request, show and
 * hide methods look up or create the ID's holder on the caller's thread, then post view creation,
 * layout and fetching to the activity's UI thread. On load, ready, error, no-ad and completion
 * events the helper first updates the holder's readiness flag and retry schedule, then passes the
 * event on. Failed banner fetches go to an offline placeholder and a timed refetch, while other ad
 * types retry through the SDK's ad delay. An activity must be set, through a constructor or
 * setCurrentActivity, before any method that posts to the UI thread, and set again after
 * docleanup.
 */
package com.evsalin.sdk.lib.and.unity;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evsalin.sdk.lib.and.EvsalinNativeAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.EvsalinViewCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Bridges the Evsalin SDK to a host activity (the parameter names point to Unity). It keeps one
 * holder per app ID, runs all view work on the UI thread, and forwards every SDK callback to the
 * listeners passed in.
 */
public class EvsalinHelper implements EvsalinViewCallback, EvsalinOffersCallback {
	private static String TAG = "Evsalin";
	private static HashMap<String, EvsalinHelperHolder> hmHolder = new HashMap<String, EvsalinHelper.EvsalinHelperHolder>();
	/**
	 * Banner size in density-independent pixels; the three- and four-argument constructors
	 * overwrite both fields with device pixels.
	 */
	private int mHeightDP = 50;
	private int mWidthDP = 320;
	/**
	 * Delay handed to setAdDelay when an interstitial, incentivised or native fetch fails or finds
	 * no ad; a completed interstitial refetches with 0 instead.
	 */
	private static int RETRY_TIMEOUT=10;
	/**
	 * Seconds before a failed banner is fetched again; loadOfflineBanner multiplies it by 1000 for
	 * Timer, giving 15000 ms.
	 */
	private static int BANNER_RETRY_TIMEOUT=15;
	
	/**
	 * Alignment codes read by prepLayout; a value outside 0 to 6 matches no case, so the banner
	 * frame gets no rule and RelativeLayout places it at the top left.
	 */
	public static final int BANNER_ALIGNMENT_TOP_LEFT = 0;
	public static final int BANNER_ALIGNMENT_TOP_CENTER = 1;
	public static final int BANNER_ALIGNMENT_TOP_RIGHT = 2;
	public static final int BANNER_ALIGNMENT_CENTER_VERTICAL = 3;
	public static final int BANNER_ALIGNMENT_BOTTOM_LEFT = 4;
	public static final int BANNER_ALIGNMENT_BOTTOM_CENTER = 5;
	public static final int BANNER_ALIGNMENT_BOTTOM_RIGHT = 6;
	
	/**
	 * Drawable resource shown by loadOfflineBanner when offline banners are enabled.
	 */
	private int DEFAULT_IMG_RES_ID=0;
	/**
	 * Screen size in pixels, read at construction and read again each time an offline banner is
	 * built.
	 */
	private int mDevicewidth=0;
	private int mDeviceheight=0;
	/**
	 * Set only by the four-argument constructor; when false, a failed banner fetch still schedules
	 * the refetch but shows no placeholder image.
	 */
	private boolean loadOfflineBanners = false;
	
	/**
	 * Every posted runnable reaches the UI thread through this activity; docleanup sets it to
	 * null.
	 */
	public Activity mActivity;
	private EvsalinViewCallback forwardcallbacks;
	private EvsalinOffersCallback offersForwardcallbacks;
	/**
	 * Root of the most recently built banner layout; prepLayout replaces it for each new banner,
	 * each holder keeps its own copy in mRootLayout, and destroyBannerAd clears both.
	 */
	private RelativeLayout mRootLayout;
	
	/**
	 * Leaves the activity null, so setCurrentActivity must be called before any method that posts
	 * to the UI thread.
	 */
	public EvsalinHelper() {
	
	}

	/**
	 * Sets no offers listener, so wallet callbacks are only logged, and leaves the banner size
	 * unconverted at 320 by 50.
	 */
	public EvsalinHelper(Activity lunityPlayerActivity, EvsalinViewCallback listener) {
		mActivity = lunityPlayerActivity;
		forwardcallbacks = listener;
	}
	
	public EvsalinHelper(Activity lunityPlayerActivity, EvsalinViewCallback listener, EvsalinOffersCallback offersListener) {
		mActivity = lunityPlayerActivity;
		forwardcallbacks = listener;
		offersForwardcallbacks = offersListener;
		// Converts dp to pixels with rounding: at density 2.0, 320 becomes (int)(640 + 0.5) = 640
		// and 50 becomes 100; at 1.5, 320 becomes 480 and 50 becomes 75.
		float scale = this.mActivity.getResources().getDisplayMetrics().density;
		mDevicewidth=this.mActivity.getResources().getDisplayMetrics().widthPixels;
		mDeviceheight=this.mActivity.getResources().getDisplayMetrics().heightPixels;
		mWidthDP = (int) (mWidthDP * scale + 0.5f);
		mHeightDP = (int) (mHeightDP * scale + 0.5f);
	}

	public EvsalinHelper(Activity lunityPlayerActivity, EvsalinViewCallback listener, EvsalinOffersCallback offersListener, boolean offlineBannerView ) {
		mActivity = lunityPlayerActivity;
		forwardcallbacks = listener;
		offersForwardcallbacks = offersListener;
		loadOfflineBanners = offlineBannerView;
		float scale = this.mActivity.getResources().getDisplayMetrics().density;
		mDevicewidth=this.mActivity.getResources().getDisplayMetrics().widthPixels;
		mDeviceheight=this.mActivity.getResources().getDisplayMetrics().heightPixels;
		mWidthDP = (int) (mWidthDP * scale + 0.5f);
		mHeightDP = (int) (mHeightDP * scale + 0.5f);
	}
	
	/**
	 * Replaces the activity used for all later UI posting; needed after docleanup or when the host
	 * activity changes.
	 */
	public void setCurrentActivity(Activity lactivity) {
		mActivity = lactivity;
	}

	private Activity getActivity() {
		return this.mActivity;
	}

	/**
	 * Writes sender, message and detail joined by colons at DEBUG level under EVSALIN_HELPER;
	 * every caller here passes an empty detail.
	 */
	private void LogMessage(String sender, String msg, String detail) {
		String tempStr = "SendMessage:" + sender + ":" + msg + ":" + detail;
		Log.println(Log.DEBUG, "EVSALIN_HELPER", tempStr);
	}

	/**
	 * Per-app-ID state. mEvsalin is the current SDK view of whatever type was last requested for
	 * this ID. bisIntReady is set only by onAdmAdReady for types 2 and 3, and cleared before
	 * showing or refetching.
	 */
	public class EvsalinHelperHolder {
		public EvsalinView mEvsalin=null;
		public boolean bisIntReady=false;
		public String mAppID="";
		/**
		 * Banner container created by prepLayout and cleared by destroyBannerAd; showBannerAd
		 * treats a non-null frame together with a view as an existing banner.
		 */
		public FrameLayout mAdLayout = null;
		public RelativeLayout mRootLayout = null;
		public boolean stopfetching=false;
		/**
		 * Last alignment passed to showBannerAd for this ID.
		 */
		public int placement=0;
	}
	
	/**
	 * put replaces any holder already stored under the ID, dropping its view and layout
	 * references, which is why callers here check for an entry first.
	 */
	public void createHashEntry(String sAppId) {
		EvsalinHelperHolder mTemp= new EvsalinHelperHolder();
		mTemp.mAppID=sAppId;
		hmHolder.put(sAppId,mTemp);
	}
	
	/**
	 * Called on the SDK class rather than on a view, so the partner ID applies to every holder,
	 * not to one app ID.
	 */
	public void setPartnerID(String partnerID)
	{
		EvsalinView.vSetParID(partnerID);
	}
	
	//load and handle banner ads
	public void showBannerAd(final String mAppID,final int alignment) {
		// The holder is created on the caller's thread before posting, so the runnable's lookup
		// always finds an entry.
		if(hmHolder.get(mAppID) == null) {
			createHashEntry(mAppID);
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					EvsalinHelperHolder temp = hmHolder.get(mAppID);
					temp.placement = alignment;
					// A banner already built for this ID is not rebuilt; it is made visible again
					// and its fetching is re-enabled.
					if(temp!=null && (temp.mEvsalin != null) && (temp.mAdLayout != null)) {
						hideBannerAd(temp.mAppID, false);
						return;
					}

					// ad type 1: banner
					temp.mEvsalin = new EvsalinView(getActivity(),temp.mAppID,1,(EvsalinViewCallback) EvsalinHelper.this);
					
					// prepLayout must run before the view is added, because it creates mAdLayout
					// and the root that wraps it.
					prepLayout(alignment, temp);
					
					temp.mEvsalin.startfetch();
					temp.mAdLayout.addView(temp.mEvsalin);
					// The root fills the whole window over the activity's content, and the
					// alignment rules set in prepLayout place the banner inside it.
					getActivity().addContentView(mRootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					mRootLayout.setVisibility(View.VISIBLE);

				} catch(Exception ex) {
					// Any failure while building the banner is only logged, so the caller receives
					// no error.
					LogMessage("AndroidManager", "showBannerAd:Exception raised :" + ex,"");
				}
			} 
		});
	}
	
	/**
	 * toHide true hides the view, its frame and its root and stops fetching; false reverses all
	 * four. It returns before posting when no banner view or root exists, for example after
	 * destroyBannerAd or for an ID used only for interstitials.
	 */
	public void hideBannerAd(final String mAppID,final boolean toHide) {
		if(hmHolder.get(mAppID) == null) {
			createHashEntry(mAppID);
		}
		
		final EvsalinHelperHolder temp = hmHolder.get(mAppID);
		if(temp.mEvsalin == null || temp.mRootLayout == null) {
			return;
		}
				
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.println(Log.DEBUG, "EVSALIN_UNITY", "hideBannerAd Called");
				if(toHide) {
					temp.mEvsalin.setVisibility(View.GONE);
					temp.mAdLayout.setVisibility(View.GONE);
					temp.mRootLayout.setVisibility(View.GONE);
					temp.mEvsalin.setFetchingAdsEnabled(false);
				} else {
					temp.mEvsalin.setVisibility(View.VISIBLE);
					temp.mAdLayout.setVisibility(View.VISIBLE);
					temp.mRootLayout.setVisibility(View.VISIBLE);
					temp.mEvsalin.setFetchingAdsEnabled(true);
				}
			}
		});
	}
	
	/**
	 * The holder is looked up now but checked on the UI thread. Its entry stays in the map, so a
	 * later showBannerAd finds a null view and frame and builds a fresh banner.
	 */
	public void destroyBannerAd(final String mAppID) {
		try {
		final EvsalinHelperHolder temp = hmHolder.get(mAppID);
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.println(Log.DEBUG, "EVSALIN_UNITY", "destroyBannerAd Called");
				if(temp == null || temp.mEvsalin == null || temp.mAdLayout == null) {
					return;
				}

				temp.mAdLayout.removeAllViews();
				temp.mAdLayout.setVisibility(View.GONE);
				try {
					// The root is detached from the parent that addContentView gave it; failures
					// here are printed, and the SDK view is still destroyed.
					temp.mRootLayout.removeAllViews();
					if (temp.mRootLayout.getParent() != null) {
						((ViewGroup) temp.mRootLayout.getParent()).removeView(temp.mRootLayout);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				temp.mEvsalin.destroy();
				temp.mEvsalin = null;
				temp.mAdLayout = null;
				mRootLayout=null;
				temp.mRootLayout=null;
			}
		});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts a new fetch directly on the calling thread, without posting to the UI thread; it does
	 * nothing, and creates no holder, for an unknown ID or one without a view.
	 */
	public void refreshBannerAd(final String mAppID) {
		if(hmHolder.get(mAppID) == null) {
			return;
		}
		
		final EvsalinHelperHolder temp = hmHolder.get(mAppID);
		Log.println(Log.DEBUG, "EVSALIN_UNITY", "refreshBannerAd Called");
		if(temp.mEvsalin == null) {
			return;
		}
		temp.mEvsalin.startfetch();
	}
	
	/**
	 * Works like refreshBannerAd; each holder keeps only its latest view, so this refetches
	 * whatever type was last requested for the ID.
	 */
	public void refreshInterstitialAd(final String mAppID) {
		if(hmHolder.get(mAppID) == null) {
			return;
		}

		final EvsalinHelperHolder temp = hmHolder.get(mAppID);
		Log.println(Log.DEBUG, "EVSALIN_UNITY", "refreshInterstitialAd Called");
		if(temp.mEvsalin == null) {
			return;
		}		
		temp.mEvsalin.startfetch();
	}
	
	/**
	 * Each call builds a new type 2 view and replaces the holder's view, so the ID reads as not
	 * ready until onAdmAdReady fires for this new fetch.
	 */
	public void requestInterstitalAd(final String mAppID) {
		if(hmHolder.get(mAppID) == null) {
			createHashEntry(mAppID);
		}
		final EvsalinHelperHolder temp = hmHolder.get(mAppID);
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				temp.mEvsalin=null;
				// ad type 2: interstitial
				temp.mEvsalin = new EvsalinView(getActivity(),temp.mAppID,2,(EvsalinViewCallback) EvsalinHelper.this);
				temp.bisIntReady=false;
				temp.mEvsalin.setAdDelay(0);
				temp.mEvsalin.startfetch();
			}
		});
	}
	
	//load and handle interstitial ads
	public void requestIncentiviseAd(final String mAppID) {
		try {
			if(hmHolder.get(mAppID) == null) {
				createHashEntry(mAppID);
			}
			final EvsalinHelperHolder temp = hmHolder.get(mAppID);
			
			if (temp != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						temp.mEvsalin=null;
						// Works like requestInterstitalAd, but the helper is also registered as
						// the offers callback, so wallet events for this view reach onAdmWallet*
						// and the offers listener.
						temp.mEvsalin = new EvsalinView(getActivity(), temp.mAppID,
								2, (EvsalinViewCallback) EvsalinHelper.this, (EvsalinOffersCallback) EvsalinHelper.this);
						temp.bisIntReady = false;
						temp.mEvsalin.setAdDelay(0);
						temp.mEvsalin.startfetch();
					}
				});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void requestNativeAd(final String mAppID) {
		if(hmHolder.get(mAppID) == null) {
			createHashEntry(mAppID);
		}
		final EvsalinHelperHolder temp = hmHolder.get(mAppID);

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				temp.mEvsalin=null;
				// ad type 3: native
				temp.mEvsalin = new EvsalinView(getActivity(),temp.mAppID,3,(EvsalinViewCallback) EvsalinHelper.this);
				temp.bisIntReady=false;
				temp.mEvsalin.setAdDelay(0);
				temp.mEvsalin.startfetch();
			}
		});
	}
	
	/**
	 * Returns the holder's readiness flag, and false for a null, empty or unknown ID; for example
	 * it is true after onAdmAdReady for a native request and false again after the next
	 * requestNativeAd.
	 */
	public boolean IsReadyNativeAd(String sAppId) {
		boolean bTempReturn=false;
		if(sAppId==null || sAppId.equals("") || hmHolder == null) {
			return bTempReturn;
		}
		
		EvsalinHelperHolder tempHold = hmHolder.get(sAppId);
		if(tempHold==null) {
			return false;
		}
		
		if(tempHold.bisIntReady) {
			bTempReturn= tempHold.bisIntReady;
		}
		
		return bTempReturn;
	}
	
	/**
	 * Returns null unless the holder exists, is marked ready and still has a view; readiness is
	 * not cleared here, so repeated calls ask the same view again.
	 */
	public EvsalinNativeAd getNativeAd(String appId) {
		EvsalinNativeAd nativeAd = null;
		if(hmHolder == null) 
			return nativeAd;
		
		EvsalinHelper.EvsalinHelperHolder holder = hmHolder.get(appId);
		if (holder == null || !holder.bisIntReady || holder.mEvsalin == null)
				return null;
		
		nativeAd = holder.mEvsalin.getNativeAd();
		return nativeAd;
	}
	
	/**
	 * Reads the same flag as IsReadyNativeAd, so for one ID it cannot tell a ready interstitial
	 * from a ready native ad.
	 */
	public boolean IsReadyInterstitalAd(String sAppId) {
		boolean bTempReturn=false;
		if(hmHolder == null) {
			return bTempReturn;
		}
		
		EvsalinHelperHolder temp = hmHolder.get(sAppId);
		if(temp == null) {
			return false;
		}
		
		if(temp.bisIntReady) {
			bTempReturn= temp.bisIntReady;
		}
		
		return bTempReturn;
	}
	
	/**
	 * Wallet calls go through the holder's current view, so they need an earlier request for the
	 * ID, and wallet callbacks reach this helper only for views made by requestIncentiviseAd; with
	 * no holder or view they do nothing, and exceptions are only printed.
	 */
	public void getWalletStatus(String appId) {
		try {
			EvsalinUtil.logMessage(TAG, Log.DEBUG, "getwalletStatus function called ::: "+ appId);
			EvsalinHelperHolder holder = hmHolder.get(appId);
			if (holder!= null && holder.mEvsalin != null) {
				holder.mEvsalin.getWalletInstance().getStatus();
			} else {
				return;
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Passes item and points to the wallet unchanged; this method checks no range on points.
	 */
	public void addToWallet(String appId, String item, int points) {
		try {
			EvsalinUtil.logMessage(TAG, Log.DEBUG, "addtoWallet function called ::: "+ appId + " :: "+item + " :: "+points);
			EvsalinHelperHolder holder = hmHolder.get(appId);
			if (holder!= null && holder.mEvsalin != null) {
				holder.mEvsalin.getWalletInstance().addPoints(item, points);
			} else {
				return;
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Mirrors addToWallet but calls consumePoints.
	 */
	public void consumeFromWallet(String appId, String item, int points) {
		try {
			
			EvsalinUtil.logMessage(TAG, Log.DEBUG, "consumeFromWallet function called ::: "+ appId + " :: "+item + " :: "+points);
			EvsalinHelperHolder holder = hmHolder.get(appId);
			if (holder!= null && holder.mEvsalin != null) {
				holder.mEvsalin.getWalletInstance().consumePoints(item, points);
			} else {
				return;
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Stops and destroys the ID's view, then drops the activity. Afterwards every method that
	 * posts to the UI thread throws NullPointerException until setCurrentActivity is called, and
	 * those that wrap the post in try only print it. An unknown ID throws inside the try and
	 * leaves the activity set.
	 */
	public void docleanup(String mAppID){
		try {
			final EvsalinHelperHolder temp = hmHolder.get(mAppID);
			temp.mEvsalin.setFetchingAdsEnabled(false);
			temp.mEvsalin.destroy();
			mActivity = null;

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showInterstitalAd(String mAppID) {
		try {
			if(hmHolder.get(mAppID) == null) {
				createHashEntry(mAppID);
			}

			final EvsalinHelperHolder temp = hmHolder.get(mAppID);	
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(temp.mEvsalin == null) {
						return;
					}
					if(!temp.bisIntReady){
						return;
					}

					Log.println(Log.DEBUG, "EVSALIN_UNITY", "showInterstitalAd Called");
					// The flag is cleared before showing, so a second call cannot show the same ad
					// again; onAdmCompleted then starts the next fetch.
					temp.bisIntReady=false;
					temp.mEvsalin.showInterstitial();
				} 
			});
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/*-- Callback calls from SDK : START Here--*/
	
	@Override
	public void onAdmAdLoaded(EvsalinView instance, boolean bAnim) {
		EvsalinHelperHolder temp = hmHolder.get(instance.getAppID());
		// Interstitial and native views are marked not ready when a load is reported, because
		// readiness comes only from onAdmAdReady.
		if((temp != null && temp.mEvsalin !=null && instance.getAdType() == 2) || instance.getAdType() == 3) {
			temp.bisIntReady=false;
			LogMessage("EvsalinAndroidHelper", "onAdmAdLoaded for ID:" + temp.mAppID, "");
		}
		
		if (forwardcallbacks != null) {
			forwardcallbacks.onAdmAdLoaded(instance, bAnim);
		} else {
			LogMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");
		}
	}	

	@Override
	public void onAdmAdReady(EvsalinView instance) {
		EvsalinHelperHolder temp = hmHolder.get(instance.getAppID());
		// Fetching is disabled while the loaded ad waits to be shown. The flag is set before
		// forwarding, so the listener can call showInterstitalAd or getNativeAd from inside its
		// callback.
		if((temp != null && temp.mEvsalin !=null && instance.getAdType() == 2) || instance.getAdType() == 3) {
			LogMessage("EvsalinAndroidHelper", "onAdmAdReady for ID:" + temp.mAppID, "");
			temp.mEvsalin.setFetchingAdsEnabled(false);
			temp.bisIntReady=true;
		}
		
		if (forwardcallbacks != null) {
			forwardcallbacks.onAdmAdReady(instance);
		} else {
			LogMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");
		}
	}

	@Override
	public void onAdmErrorNoNetwork(EvsalinView instance) {
		EvsalinHelperHolder temp = hmHolder.get(instance.getAppID());
		// A banner failure goes to loadOfflineBanner; an interstitial or native failure clears
		// readiness and refetches with the ad delay set to RETRY_TIMEOUT, 10.
		if(temp != null && temp.mEvsalin !=null && instance.getAdType() == 1) {
			loadOfflineBanner(temp);
		} else if((temp != null && temp.mEvsalin !=null && instance.getAdType() == 2) || instance.getAdType() == 3) {
			temp.bisIntReady=false;
			temp.mEvsalin.setFetchingAdsEnabled(false);
			temp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
			temp.mEvsalin.startfetch();
		}
		LogMessage("EvsalinAndroidHelper", "onAdmErrorNoNetworkInterstitial for ID:" + temp.mAppID, "");
		if (forwardcallbacks != null) {
			forwardcallbacks.onAdmErrorNoNetwork(instance);
		} else {
			LogMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");
		}
	}

	@Override
	public void onAdmException(EvsalinView instance, Exception ex) {
		EvsalinHelperHolder temp = hmHolder.get(instance.getAppID());
		if(temp != null && temp.mEvsalin !=null && instance.getAdType() == 1) {
			loadOfflineBanner(temp);
		} else if((temp != null && temp.mEvsalin !=null && instance.getAdType() == 2) || instance.getAdType() == 3) {
			temp.bisIntReady=false;
			temp.mEvsalin.setFetchingAdsEnabled(false);
			temp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
			temp.mEvsalin.startfetch();
			LogMessage("EvsalinAndroidHelper", "onAdmException for ID:" + temp.mAppID, "");
		}
		if (forwardcallbacks != null) {
			forwardcallbacks.onAdmException(instance, ex);
		} else {
			LogMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");
		}
	}

	@Override
	public void onAdmIllegalHttpStatusCode(EvsalinView instance, int httpcode, String httpcodeStr) {		
		EvsalinHelperHolder temp = hmHolder.get(instance.getAppID());
		if(temp != null && temp.mEvsalin !=null && instance.getAdType() == 1) {
			loadOfflineBanner(temp);
		} else if((temp != null && temp.mEvsalin !=null && instance.getAdType() == 2) || instance.getAdType() == 3) {
			temp.bisIntReady=false;
			temp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
			temp.mEvsalin.startfetch();
		}
		LogMessage("EvsalinAndroidHelper", "onAdmIllegalhttpstatusInterstitial for ID:" + temp.mAppID, "");
		if(forwardcallbacks!=null) {
			forwardcallbacks.onAdmIllegalHttpStatusCode(instance, httpcode, httpcodeStr);
		} else {
			LogMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");
		}
	}

	@Override
	public void onAdmAdClicked(EvsalinView instance) {
		if (forwardcallbacks != null) {
			forwardcallbacks.onAdmAdClicked(instance);
		} else {
			LogMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");
		}
	}

	@Override
	public void onAdmCompleted(EvsalinView instance) {
		EvsalinHelperHolder temp = hmHolder.get(instance.getAppID());
		if(temp != null && temp.mEvsalin !=null) {
			// Only interstitial-type views refetch on completion, with delay 0, so a new ad is
			// requested as soon as one completes; native and banner completions are only
			// forwarded.
			if(instance.getAdType() == 2) {
				temp.bisIntReady=false;
				temp.mEvsalin.setAdDelay(0);
				temp.mEvsalin.startfetch();
				LogMessage("EvsalinAndroidHelper", "onAdmCompleted for ID:" + temp.mAppID, "");
			}			
		}
		if (forwardcallbacks != null) {
			forwardcallbacks.onAdmCompleted(instance);
		} else {
			LogMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");
		}
	}

	@Override
	public void onAdmNoAd(EvsalinView instance) {
		EvsalinHelperHolder temp = hmHolder.get(instance.getAppID());
		// Applies to every ad type, banners included: readiness is cleared and a fetch is retried
		// with the ad delay set to RETRY_TIMEOUT.
		if(temp != null && temp.mEvsalin !=null) {
			temp.bisIntReady=false;
			temp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
			temp.mEvsalin.startfetch();
			LogMessage("EvsalinAndroidHelper", "onAdmNoAdInterstitial for ID:" + temp.mAppID, "");
		}
		if (forwardcallbacks != null) {
			forwardcallbacks.onAdmNoAd(instance);
		} else {
			LogMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");
		}
	}
	
	/*-- Callback calls from SDK : END Here--*/		
	
	/*-- Activitiy management calls for SDK: START Here--*/
	public void actPause() {
		try {
			// Iterates the static map, so the pause reaches views created by any helper instance,
			// not only this one.
			for (Map.Entry<String, EvsalinHelperHolder> entry : hmHolder.entrySet()) {
				EvsalinHelperHolder temp = entry.getValue();
				if (temp != null && temp.mEvsalin != null) {
					temp.mEvsalin.onAdmEventPause();
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void actResume() {
		try {
			for (Map.Entry<String, EvsalinHelperHolder> entry : hmHolder.entrySet()) {
				EvsalinHelperHolder temp = entry.getValue();
				// Unlike actPause this does not test the holder for null, and it needs no test,
				// because createHashEntry is the only writer to the map and always stores a new
				// holder.
				if (temp.mEvsalin != null) {
					temp.mEvsalin.onAdmEventResume();
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	/*-- Activitiy managament calls for SDK: END Here--*/	
	
	//=================================================
	//============BANNER SPECIFC: START Here===========
	//=================================================
	
	private void prepLayout(int alignment, EvsalinHelperHolder temp)
	{
		// The frame is reused if the holder already has one; the root is always rebuilt further
		// down.
		if(temp.mAdLayout == null)
			temp.mAdLayout = new FrameLayout(getActivity());
		
		if(mRootLayout == null)
			mRootLayout = new RelativeLayout(getActivity());
		
		// FILL_PARENT is the older name for MATCH_PARENT, so this frame spans the root's width and
		// the rules below mainly fix its vertical position; backlayout1's centering gravity sets
		// where the banner sits across the row.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		switch(alignment) {
			case BANNER_ALIGNMENT_TOP_LEFT:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				break;
			case BANNER_ALIGNMENT_TOP_CENTER:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				break;
			case BANNER_ALIGNMENT_TOP_RIGHT:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				break;
			case BANNER_ALIGNMENT_CENTER_VERTICAL:
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				break;
			case BANNER_ALIGNMENT_BOTTOM_CENTER:
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				break;
			case BANNER_ALIGNMENT_BOTTOM_LEFT:
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				break;
			case BANNER_ALIGNMENT_BOTTOM_RIGHT:
				// The one-argument addRule sets the rule to TRUE, the same as the two-argument
				// form used in the other cases.
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
		}
		
		// A new root for each banner, stored in the holder, lets destroyBannerAd remove exactly
		// this ID's root later.
		mRootLayout = new RelativeLayout(getActivity());
		temp.mRootLayout = mRootLayout;
		RelativeLayout.LayoutParams params_root = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mRootLayout.setLayoutParams(params_root);
		mRootLayout.removeAllViews();
		
		FrameLayout abslayout = new FrameLayout(getActivity());
		FrameLayout.LayoutParams absparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		absparams.gravity = Gravity.CENTER;
		abslayout.setLayoutParams(absparams);
		abslayout.removeAllViews();
		
		// The finished layout nests the full-window root, then abslayout positioned by the
		// alignment params, then backlayout1 centering horizontally, then mAdLayout, which
		// receives the SDK view in showBannerAd.
		backlayout1 = new LinearLayout(getActivity());
		backlayout1.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams back_params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		absparams.gravity = Gravity.CENTER;
		backlayout1.setLayoutParams(back_params);
		backlayout1.removeAllViews();
		
		backlayout1.addView(temp.mAdLayout);
		
		abslayout.addView(backlayout1);
		mRootLayout.addView(abslayout,params);
	}
	
	/**
	 * Holds only the row from the latest prepLayout call; each holder reaches its own row through
	 * its root.
	 */
	LinearLayout backlayout1;

	/**
	 * Called from the SDK error callbacks for type 1 views, and posts its work because the view
	 * changes below must run on the UI thread.
	 */
	private void loadOfflineBanner(final EvsalinHelperHolder holder) {
		try {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if(holder != null && holder.mEvsalin != null) {							
							//1. Create a view with the Offline banner at a location(most probably top of the screen)
							if(loadOfflineBanners) {
								ImageView mImageView = new ImageView(getActivity());
								mImageView.setImageResource(DEFAULT_IMG_RES_ID);
								try {
									mDevicewidth=getActivity().getResources().getDisplayMetrics().widthPixels;
									mDeviceheight=getActivity().getResources().getDisplayMetrics().heightPixels;
									final int w=mDevicewidth;
									final int h=60;
									// keep the 468x60 banner aspect ratio at full device width
									int h_new=(h*w)/468;
									// For example, a 1080-pixel-wide screen gives an image 1080 by
									// 60 * 1080 / 468 = 138 pixels, with integer division dropping
									// the fraction.
									FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h_new);
									
									mImageView.setLayoutParams(layoutParams);
								} catch(Exception e) {
									//Do nothing
								}
								mImageView.setScaleType(ScaleType.FIT_XY);
								holder.mEvsalin.removeAllViews();
								holder.mEvsalin.addView(mImageView);
								
								holder.mEvsalin.setVisibility(View.VISIBLE);						
							}
							//2. Start the timer and try to reload the banner after BANNER_RETRY_TIMEOUT seconds.
							
							final Timer timer = new Timer();
							// Each failure creates its own Timer, scheduled whether or not the
							// placeholder was shown; the task is set to repeat every 15000 ms, but
							// its first run normally cancels it, so one refetch follows each
							// failure.
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									// TimerTask runs on the timer's own background thread, so the
									// view changes are posted back to the UI thread.
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												if(holder != null && holder.mEvsalin != null) {
													//Remove the Offline banner, and start fetching new banner again
													holder.mEvsalin.removeAllViews();
													holder.mEvsalin.startfetch();
												}
												timer.cancel();
												timer.purge();
												
											} catch(Exception e) {
												e.printStackTrace();
											}
										}
									});
								}
							}, BANNER_RETRY_TIMEOUT*1000, BANNER_RETRY_TIMEOUT*1000);
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//=================================================
	//=============BANNER SPECIFC: END Here============
	//=================================================
	
	//=================================================
	//========OFFERWALL specific Callbacks START Here==
	//=================================================
		
	@Override
	public void onAdmWalletException(EvsalinView instance, Exception ex,
			String description) {
		// Wallet callbacks change no holder state; each is logged and forwarded to the offers
		// listener, which only the three- and four-argument constructors set.
		EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletException invoked ::: "+description);
		if (offersForwardcallbacks != null) {
			offersForwardcallbacks.onAdmWalletException(instance, ex, description);
		} else {
			LogMessage("EvsalinAndroidHelper", "The listener for EvsalinOffersCallback is not set:", "");
		}
	}

	@Override
	public void onAdmWalletFailed(EvsalinView instance, String description) {
		EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletFailed invoked ::: "+description);
		if (offersForwardcallbacks != null) {
			offersForwardcallbacks.onAdmWalletFailed(instance, description);
		} else {
			LogMessage("EvsalinAndroidHelper", "The listener for EvsalinOffersCallback is not set:", "");
		}
	}

	@Override
	public void onAdmWalletGetStatus(EvsalinView instance,
			EvsalinReward rewardPoints, String description) {
		EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletGetStatus invoked ::: "+description);
		if (offersForwardcallbacks != null) {
			offersForwardcallbacks.onAdmWalletGetStatus(instance, rewardPoints, description);
		} else {
			LogMessage("EvsalinAndroidHelper", "The listener for EvsalinOffersCallback is not set:", "");
		}
	}

	@Override
	public void onAdmWalletTransactionSuccess(EvsalinView instance,
			EvsalinReward rewardPoints, String msg) {
		EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletTransactionSuccess invoked ::: "+msg);
		if (offersForwardcallbacks != null) {
			offersForwardcallbacks.onAdmWalletTransactionSuccess(instance, rewardPoints, msg);
		} else {
			LogMessage("EvsalinAndroidHelper", "The listener for EvsalinOffersCallback is not set:", "");
		}
	}
	/*=================================================
	 * ========OFFERWALL specific Callbacks END Here==
	 *=================================================*/
}
