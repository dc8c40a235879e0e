/*
 * Bridges Unity game code to Evsalin ad views on Android. Each ad unit ID gets a holder in a
 * static map, keyed by that ID, which tracks its view, its interstitial-ready flag and its banner
 * layouts. Public methods look up or create the holder and post view work to the UI thread through
 * getActivity(). The views call back into this class, which updates the holder and forwards each
 * event to the Unity object "EvsalinAndroidManager" with the ID, a JSON string or an ID plus
 * reward value. A static adsEnabled flag, which fetchAdSlot can overwrite from manifest meta-data,
 * gates the ad methods.
 */
package com.evsalin.sdk.lib.and.unity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evsalin.sdk.lib.and.EvsalinNativeAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.EvsalinViewCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;
import com.tornero.exception.handling.VErrorHandler;
import com.unity3d.player.UnityPlayer;
import com.tornero.analytics.VAnalyser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class EvsalinUnityPlugin implements EvsalinViewCallback,EvsalinOffersCallback
{
	private static String TAG ="Evsalin";
	String VESIGHT_ID = "";
	/**
	 * Per-ID state: the current view, whether an interstitial or native ad is cached and ready,
	 * and for banners the frame holding the view and the root layout added to the activity.
	 */
	public class EvsalinHelperHolder
	{
		public EvsalinView mEvsalin = null;
		public boolean bisIntReady = false;
		public String mAppID = "";
		public FrameLayout mAdLayout = null;
		public RelativeLayout mRootLayout = null;
		
	}
	/**
	 * Static, so holders are shared by every plugin instance. A put with an existing ID replaces
	 * that holder, and any view it held is no longer reachable through the map.
	 */
	private static HashMap<String, EvsalinHelperHolder> hmHolder = new HashMap<String, EvsalinHelperHolder>();
	String class_version = "3.0";
	/**
	 * Holds the small JSON built for the most recent native ad in onAdmAdReady.
	 */
	JSONObject obj = null;
	
	/**
	 * Singleton used by instance() and by mInit to create holders through the inner class.
	 */
	private static EvsalinUnityPlugin mInstance = null;

	/**
	 * Reads the application's manifest meta-data. It sets the static adsEnabled flag from
	 * "adslot_status", with false when the key is absent, and returns the string stored under key.
	 * The result is "" when key is null or empty or when any exception is caught and printed.
	 * Bundle.getString gives null when key is not present.
	 */
	public static String fetchAdSlot(Context activity,String key)
	{
		String apiKey ="";
		try
		{
			System.out.println("vessssssss fetttttttt "+ activity);
			// With no context given, the application context of Unity's current activity is used.
			if(activity==null) 
			{
				activity=UnityPlayer.currentActivity.getApplicationContext();
			}
			System.out.println("vessssssss fetttttttt after"+ activity);
			if(activity!=null)
			{
				ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
				if (ai!=null)
				{
		            Bundle bundle = ai.metaData;
		            // This overwrites the default of true, so a manifest without "adslot_status"
		            // turns every gated ad method into a no-op.
		            adsEnabled = bundle.getBoolean("adslot_status",false);
		            System.out.println("vessssssss fetttttttt isenableddddddd ::: "+adsEnabled);
		            if(key!=null && !key.equals("")){
		            	apiKey = bundle.getString(key);
		            }
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return apiKey;
	}
	public Activity mActivity = null;
	private RelativeLayout mRootLayout = null;
	/**
	 * Starts true, so ads stay enabled unless fetchAdSlot runs and reads false.
	 */
	static boolean adsEnabled = true;
	/**
	 * Used when the plugin is built without an activity; it binds to Unity's current activity and
	 * registers the error handler for it.
	 */
	public EvsalinUnityPlugin() 
	{
		mActivity = UnityPlayer.currentActivity;
		VErrorHandler.register(mActivity);
	}

	/**
	 * Used only for the singleton created in mInit, which registers the error handler itself.
	 */
	private EvsalinUnityPlugin(Activity activity)
	{
		mActivity = activity;
	}
	/**
	 * Records vesight_id, creates the singleton if needed, and registers one holder per
	 * comma-separated ID. It then initialises analytics with this instance's activity, not with
	 * mai, and ignores any failure silently.
	 */
	public void mInit(Activity mai,String admid,String vesight_id)
	{
		try
		{
			System.out.println("vessssssss minitttt "+mai+admid);
			VESIGHT_ID = vesight_id;
			// The singleton is created only once. A later call with a different activity keeps the
			// first one.
			if (mInstance==null && mai!=null)
			{
				mInstance = new EvsalinUnityPlugin(mai);
				if(mai!=null)
				VErrorHandler.register(mai);
			}
			else if (mInstance==null && mai==null)
			{
				mInstance = new EvsalinUnityPlugin();
			}	
			// For example "ban1,int1" gives holders "ban1" and "int1". An ID already in the map
			// gets a fresh holder, which drops its view. A null admid throws, and the catch prints
			// it.
			String[] splits = admid.split(",");
			for(int i=0;i<splits.length;i++)
			{
				EvsalinHelperHolder h = mInstance.new EvsalinHelperHolder();
				h.mAppID = splits[i];
				hmHolder.put(splits[i], h);
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		try
		{
			System.out.println("vessssssss minitttt intingggggggggg"+mActivity+admid);
			VAnalyser analyser = VAnalyser.getInstance();
			analyser.init(mActivity.getApplicationContext());
		}
		catch (Exception e) {
			
		}
		
	}
	/**
	 * Same as the three-argument form, except that VESIGHT_ID is left unchanged and an analytics
	 * failure is printed.
	 */
	public void mInit(Activity mai,String admid)
	{
		try
		{
			System.out.println("vessssssss minitttt 2 params"+mai+admid);
			if (mInstance==null && mai!=null)
			{
				mInstance = new EvsalinUnityPlugin(mai);
				if(mai!=null)
				VErrorHandler.register(mai);
			}
			else if (mInstance==null && mai==null)
			{
				mInstance = new EvsalinUnityPlugin();
			}	
			String[] splits = admid.split(",");
			for(int i=0;i<splits.length;i++)
			{
				EvsalinHelperHolder h = mInstance.new EvsalinHelperHolder();
				h.mAppID = splits[i];
				hmHolder.put(splits[i], h);
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		try
		{
			System.out.println("vessssssss minitttt 222222222"+mActivity);
			VAnalyser analyser = VAnalyser.getInstance();
			analyser.init(mActivity.getApplicationContext());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the holder's view with a new type 3 view, clears readiness and fetches with no
	 * delay. Readiness and the native ad JSON arrive later in onAdmAdReady.
	 */
	public void requestNativeAd(final String mAppID)
	{
		if (adsEnabled) {
			try 
			{
				// The holder is created here on the calling thread, so the UI-thread task always
				// finds it.
				if(hmHolder.get(mAppID) == null )
				{
					createHashEntry(mAppID);
				}
					final EvsalinHelperHolder th = hmHolder.get(mAppID);
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							th.mEvsalin = null;
							th.mEvsalin = new EvsalinView(getActivity(), th.mAppID,3,EvsalinUnityPlugin.this);
							th.bisIntReady = false;
							th.mEvsalin.setAdDelay(0);
							th.mEvsalin.startfetch();
						}
					});

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Same splitting as mInit. It needs mInstance to be set, because the holders are created
	 * through it.
	 */
	public void addAppIDs(String admid)
	{
		String[] splits = admid.split(",");
		for(int i=0;i<splits.length;i++)
		{
			EvsalinHelperHolder h = mInstance.new EvsalinHelperHolder();
			h.mAppID = splits[i];
			hmHolder.put(splits[i], h);
		}
		
	}
	
	/**
	 * Lazily creates the singleton with the public constructor when mInit has not done so.
	 */
	public static EvsalinUnityPlugin instance() {
		if (mInstance == null) {
			mInstance = new EvsalinUnityPlugin();
		}
		return mInstance;
	}

	/**
	 * Falls back to Unity's current activity when none was stored.
	 */
	private Activity getActivity() {
		if (mActivity != null)
			return mActivity;

		return UnityPlayer.currentActivity;
	}

	/**
	 * Forwards to Unity on the UI thread. The message is only logged and dropped when this
	 * instance has no activity.
	 */
	private void UnitySendMessage(final String tag, final String method,
			final String message) {
		Log.println(Log.DEBUG, "EVSALIN_UNITY", "UnitySendMessage:" + tag + ":"
				+ method + ":" + message);
		if (mActivity == null) {
			Log.i(TAG, "Unable to send UnitySendMessage due to mActivity being null: "
							+ tag + ", " + method + ", " + message);
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage(tag, method, message);
			}
		});

	}

	/**
	 * Logs in the same format as UnitySendMessage but never sends anything to Unity.
	 */
	private void LogMessage(final String tag, final String method,
			final String message) {
		Log.println(Log.DEBUG, "EVSALIN_UNITY", "UnitySendMessage:" + tag + ":"
				+ method + ":" + message);
	}

	/**
	 * Holder created on this instance, unlike mInit and addAppIDs which use mInstance.
	 */
	public void createHashEntry(String mAppID)
	{
		EvsalinHelperHolder ah = new EvsalinHelperHolder();
		ah.mAppID = mAppID;
		hmHolder.put(mAppID,ah);
	}

	/**
	 * Static setter on EvsalinView, not tied to any holder or ID.
	 */
	public void setPartnerID(String ParId)
	{
		EvsalinView.vSetParID(ParId);
	}
	/**
	 * A second call for an ID that already has a view and frame just re-shows it through
	 * hideBannerAd(…, false), without a new fetch. Otherwise it builds a type 1 view, starts the
	 * fetch, places the view in a frame aligned by prepLayout, and adds the root over the
	 * activity's content.
	 */
	public void showBannerAd(final String mAppID, final int alignment) {
		if (adsEnabled) {
			if(hmHolder.get(mAppID) == null )
			{
				createHashEntry(mAppID);
			}
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					try {
						EvsalinHelperHolder th = hmHolder.get(mAppID);
						// The holder is never null here because it was created before posting.
						// Both the view and the frame must exist to count as an existing banner.
						if(th!=null && th.mEvsalin!=null &&th.mAdLayout!=null )
						{
							hideBannerAd(th.mAppID,false);
							return;
						}
						th.mEvsalin = new EvsalinView(getActivity(), th.mAppID,1 , EvsalinUnityPlugin.this);
						th.mEvsalin.startfetch();
						prepLayout(alignment,th);
						th.mAdLayout.addView(th.mEvsalin);
						// prepLayout must run first, since it sets mRootLayout to the new root
						// that holds this banner's frame.
						getActivity().addContentView(mRootLayout,new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
						mRootLayout.setVisibility(View.VISIBLE);

					} catch (Exception e) {
						LogMessage("AndroidManager", "showBannerAd:Exception raised :" + e, "");
					}
				}
			});
		}

	}
	
	/**
	 * Same flow as the two-argument showBannerAd, with the banner dimension set on the view before
	 * the fetch starts.
	 */
	public void showBannerAd(final String mAppID,final int alignment,final int bannerDimension) {
		if (adsEnabled) {
			if(hmHolder.get(mAppID) == null )
			{
				createHashEntry(mAppID);
			}
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					try {
						EvsalinHelperHolder th = hmHolder.get(mAppID);
						if(th!=null && th.mEvsalin!=null &&th.mAdLayout!=null )
						{
							hideBannerAd(th.mAppID,false);
							return;
						}
						th.mEvsalin = new EvsalinView(getActivity(), th.mAppID,1 , EvsalinUnityPlugin.this);
						th.mEvsalin.setBannerDimension(bannerDimension);
						th.mEvsalin.startfetch();
						prepLayout(alignment,th);
						th.mAdLayout.addView(th.mEvsalin);
						getActivity().addContentView(mRootLayout, new LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
						mRootLayout.setVisibility(View.VISIBLE);

					} catch (Exception e) {
						LogMessage("AndroidManager","showBannerAd:Exception raised :" + e,"");
					}
				}
			});
		}

	}

	/**
	 * Sends a single analytics event with count 1. For example ("level_end","score","") records
	 * level_end with no attributes, because both key and value must be non-empty to be attached.
	 */
	public void recordEvent(String event_name,String key,String value)
	{
		try
		{
			HashMap<String, String> eventInfo = new HashMap<String, String>();
			if(key!=null && !key.equals("") && value!=null && !value.equals("")){
				eventInfo.put(key, value);
			}
			if(eventInfo.size()>0)
				VAnalyser.getInstance().recordEvent(event_name,eventInfo,1);
			else
				VAnalyser.getInstance().recordEvent(event_name,1);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * shouldHide true hides the view, frame and root and stops fetching; false shows them and
	 * resumes fetching. An unknown ID gets an empty holder as a side effect and then returns,
	 * because it has no view.
	 */
	public void hideBannerAd(String mAppID, final boolean shouldHide) {
		if (adsEnabled) {
			if(hmHolder.get(mAppID) == null )
			{
				createHashEntry(mAppID);
			}
			final EvsalinHelperHolder temp = hmHolder.get(mAppID);
			if (temp.mEvsalin == null)
				return;

			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Log.println(Log.DEBUG, "EVSALIN_UNITY","hideBannerAd Called");
					if (shouldHide) {
						temp.mEvsalin.setVisibility(View.GONE);
						temp.mAdLayout.setVisibility(View.GONE);
						if (temp.mRootLayout != null)
							temp.mRootLayout.setVisibility(View.GONE);
						temp.mEvsalin.setFetchingAdsEnabled(false);
					} else {
						temp.mEvsalin.setVisibility(View.VISIBLE);
						temp.mAdLayout.setVisibility(View.VISIBLE);
						if (temp.mRootLayout != null)
							temp.mRootLayout.setVisibility(View.VISIBLE);
						temp.mEvsalin.setFetchingAdsEnabled(true);
					}
				}
			});
		}

	}

	/**
	 * Removes the banner from its frame and its root from the activity, destroys the view, and
	 * clears the holder's view and layouts. The holder stays in the map, so a later showBannerAd
	 * builds a new banner.
	 */
	public void destroyBannerAd(String appId) {

		if (adsEnabled) {
			// There is no createHashEntry here, so an unknown appId gives a null temp and the
			// UI-thread task does nothing.
			final EvsalinHelperHolder temp = hmHolder.get(appId);
			getActivity().runOnUiThread(new Runnable() {
				public void run() {

					Log.println(Log.DEBUG, "EVSALIN_UNITY","destroyBannerAd Called");
					if (temp != null && temp.mEvsalin != null	&& temp.mAdLayout != null) {
						temp.mAdLayout.removeAllViews();
						temp.mAdLayout.setVisibility(View.GONE);
						try {
							temp.mRootLayout.removeAllViews();
							if (temp.mRootLayout.getParent() != null) {
								((ViewGroup) temp.mRootLayout.getParent())
										.removeView(temp.mRootLayout);
							}
						} catch (Exception ex) {
						}
						temp.mEvsalin.destroy();
						temp.mEvsalin = null;
						temp.mAdLayout = null;
						mRootLayout = null;
						temp.mRootLayout = null;
					}
				}
			});
		}

	}

	/**
	 * Refetches on the calling thread rather than posting to the UI thread. Unknown IDs and
	 * holders without a view are ignored, and no holder is created.
	 */
	public void refreshBannerAd(String appId) {

		if (adsEnabled) {
			if(hmHolder.get(appId) == null )
			{
				return;
			}
			EvsalinHelperHolder temp = hmHolder.get(appId);
			Log.println(Log.DEBUG, "EVSALIN_UNITY","refreshBannerAd Called");
			if (temp.mEvsalin == null)
				return;

			temp.mEvsalin.startfetch();
		}

	}

	/**
	 * Same as refreshBannerAd, with any exception caught and printed.
	 */
	public void refreshInterstitialAd(String appId) {
		if (adsEnabled) {
			try {

				if(hmHolder.get(appId) == null )
				{
					return;
				}
				EvsalinHelperHolder temp = hmHolder.get(appId);
				Log.println(Log.DEBUG, "EVSALIN_UNITY","refreshInterstitialAd Called");
				if (temp.mEvsalin == null)
					return;

				temp.mEvsalin.startfetch();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts a fresh type 2 load. bisIntReady stays false until onAdmAdReady, so showInterstitalAd
	 * does nothing until then.
	 */
	public void requestInterstitalAd(String mAppID) {
		if (adsEnabled) {
			try {
			if(hmHolder.get(mAppID) == null )
			{
				createHashEntry(mAppID);
			}
			final EvsalinHelperHolder temp = hmHolder.get(mAppID);
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					
					temp.mEvsalin = null;
					temp.mEvsalin = new EvsalinView(getActivity(), temp.mAppID,2,EvsalinUnityPlugin.this);
					temp.bisIntReady = false;
					temp.mEvsalin.setAdDelay(0);
					temp.mEvsalin.startfetch();
				}
			});
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a type 2 view that also takes this plugin as the offers callback, so the wallet
	 * callbacks below can fire for this ID.
	 */
	public void requestIncentiviseAd(String mAppID) {
		if (adsEnabled) {
			try {
			if(hmHolder.get(mAppID) == null )
			{
				createHashEntry(mAppID);
			}
			final EvsalinHelperHolder temp = hmHolder.get(mAppID);
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					
					temp.mEvsalin = null;
					temp.mEvsalin = new EvsalinView(getActivity(), temp.mAppID,2,EvsalinUnityPlugin.this);
					temp.mEvsalin = new EvsalinView(getActivity(), temp.mAppID,2,EvsalinUnityPlugin.this,EvsalinUnityPlugin.this);
					temp.bisIntReady = false;
					temp.mEvsalin.setAdDelay(0);
					temp.mEvsalin.startfetch();
				}
			});
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shows the cached ad only when the holder is ready. Otherwise it returns with no message to
	 * Unity, so Unity should check IsReadyInterstitalAd1 first.
	 */
	public void showInterstitalAd(String appId) {
		
		if (adsEnabled) {
			try {

				if(hmHolder.get(appId) == null )
				{
					createHashEntry(appId);
				}
				final EvsalinHelperHolder temp = hmHolder.get(appId);
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						Log.println(Log.DEBUG, "EVSALIN_UNITY","showInterstitalAd Called");
						if (temp.mEvsalin == null)
							return;

						if (temp.bisIntReady) {
							temp.mEvsalin.showInterstitial();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns false when ads are disabled or the ID has no holder.
	 */
	public boolean IsReadyInterstitalAd1(String appId) {
		if (adsEnabled) {
			EvsalinHelperHolder temp = hmHolder.get(appId);
			if(temp!=null)
			{
				return temp.bisIntReady;
			}
		}
		return false;
	}
	
	/**
	 * Acts only when the holder has a view, for example after requestIncentiviseAd. Otherwise the
	 * call does nothing.
	 */
	public void getWalletStatus(String appId)
	{
		if (adsEnabled) {
			try
			{
		        EvsalinUtil.logMessage(TAG, Log.DEBUG, "getwalletStatus function called ::: "+appId);
		        EvsalinHelperHolder temp = hmHolder.get(appId);
				if(temp!=null)
				{
					if (temp.mEvsalin != null) {
						temp.mEvsalin.getWalletInstance().getStatus();
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Passes the currency ID and amount unchanged to the view's wallet. Nothing happens when the
	 * ID has no view.
	 */
	public void addToWallet(String appId,String currencyId,int amount)
	{
		if (adsEnabled) {
			try
			{
		        EvsalinUtil.logMessage(TAG, Log.DEBUG, "addtoWallet function called ::: "+appId+" :: "+currencyId+" :: "+amount);
		        EvsalinHelperHolder temp = hmHolder.get(appId);
				if(temp!=null)
				{
					if (temp.mEvsalin != null) {
						temp.mEvsalin.getWalletInstance().addPoints(currencyId, amount);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same guard as addToWallet; the points are consumed through the view's wallet.
	 */
	public void consumeFromWallet(String appId,String currencyId,int amount)
	{
		if (adsEnabled) {
			try
			{
		        EvsalinUtil.logMessage(TAG, Log.DEBUG, "consumeFromWallet function called ::: "+appId+" :: "+currencyId+" :: "+amount);
		        EvsalinHelperHolder temp = hmHolder.get(appId);
				if(temp!=null)
				{
					if (temp.mEvsalin != null) {
						temp.mEvsalin.getWalletInstance().consumePoints(currencyId, amount);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * For type 2 a load only clears readiness. The ready flag is set solely in onAdmAdReady. Unity
	 * is told about loads of every type.
	 */
	@Override
	public void onAdmAdLoaded(EvsalinView adUnit, boolean isCached) 
	{
		try
		{
			EvsalinHelperHolder temp = hmHolder.get(adUnit.getAppID());
			if(temp!=null && adUnit!=null && adUnit.getAdType()==2)
			{
				temp.bisIntReady = false;
			}
			UnitySendMessage("EvsalinAndroidManager", "onAdmAdLoaded", temp.mAppID);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onAdmAdReady(EvsalinView adUnit) 
	{
		try
		{
			EvsalinHelperHolder temp = hmHolder.get(adUnit.getAppID());
			// Type 2 is interstitial and type 3 is native, matching the types passed to EvsalinView
			// in the request methods. Fetching stops once an ad is ready, so the cached ad is not
			// replaced before it is shown.
			if(temp!=null && adUnit!=null && temp.mEvsalin!=null && adUnit.getAdType()==2)
			{	
				temp.mEvsalin.setFetchingAdsEnabled(false);
				temp.bisIntReady = true;
				UnitySendMessage("EvsalinAndroidManager", "onAdmAdReady", temp.mAppID);
			}
			else if(temp!=null && adUnit!=null &&  adUnit.getAdType()==3)
			{
				// obj is built with adtype 2, while the message actually sent is the raw native
				// JSON with admId and adtype 3 added.
				obj=new JSONObject();
				obj.put("admId", temp.mAppID);
				obj.put("adtype", 2);
				temp.mEvsalin.setFetchingAdsEnabled(false);
				temp.bisIntReady = true;
				EvsalinNativeAd data = adUnit.getNativeAd();
				EvsalinUtil.logMessage(TAG, Log.DEBUG, "Native Ad :: "+data.mNative_raw_data);
				JSONObject importer=new JSONObject(data.mNative_raw_data);
				importer.put("admId", temp.mAppID);
				importer.put("adtype", 3);
				if(data!=null)
				{
					UnitySendMessage("EvsalinAndroidManager", "onAdmAdReady", importer.toString());
				}
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For type 2 a missing network clears readiness and schedules a new fetch after RETRY_TIMEOUT.
	 * Other types only notify Unity.
	 */
	@Override
	public void onAdmErrorNoNetwork(EvsalinView adUnit) 
	{
		try
		{
			EvsalinHelperHolder temp = hmHolder.get(adUnit.getAppID());
			if(temp!=null && adUnit!=null && adUnit.getAdType()==2)
			{
				temp.bisIntReady = false;
				temp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
				temp.mEvsalin.startfetch();
			}
			UnitySendMessage("EvsalinAndroidManager", "onAdmErrorNoNetwork", temp.mAppID);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same retry rule as onAdmErrorNoNetwork: type 2 refetches after the delay, and every type
	 * notifies Unity.
	 */
	@Override
	public void onAdmException(EvsalinView adUnit, Exception ex) 
	{
		try{
			EvsalinHelperHolder temp = hmHolder.get(adUnit.getAppID());
			if(temp!=null && adUnit!=null && adUnit.getAdType()==2)
			{
				temp.bisIntReady = false;
				temp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
				temp.mEvsalin.startfetch();
			}
			UnitySendMessage("EvsalinAndroidManager", "onAdmException", temp.mAppID);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same retry rule as onAdmErrorNoNetwork. The status code and content are not forwarded to
	 * Unity.
	 */
	@Override
	public void onAdmIllegalHttpStatusCode(EvsalinView adUnit, int statusCode,
			String contentData) 
	{
			try{
				EvsalinHelperHolder temp = hmHolder.get(adUnit.getAppID());
				if(temp!=null && adUnit!=null && adUnit.getAdType()==2)
				{
					temp.bisIntReady = false;
					temp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
					temp.mEvsalin.startfetch();
				}
				UnitySendMessage("EvsalinAndroidManager", "onAdmIllegalHttpStatusCode", temp.mAppID);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Delay passed to setAdDelay before every retry fetch. Initial requests use 0 instead.
	 */
	private static int RETRY_TIMEOUT = 10;

	@Override
	public void onAdmAdClicked(EvsalinView adUnit) {
		
	}
	/**
	 * After an ad completes, any type clears readiness and queues the next fetch with the retry
	 * delay, so a new ad can become ready.
	 */
	@Override
	public void onAdmCompleted(EvsalinView adUnit) 
	{
		try{
			EvsalinHelperHolder temp = hmHolder.get(adUnit.getAppID());
			if(temp!=null)
			{
				temp.bisIntReady = false;
				temp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
				temp.mEvsalin.startfetch();
				UnitySendMessage("EvsalinAndroidManager", "onAdmCompleted", temp.mAppID);
			}
		}
		catch (Exception e) {
				e.printStackTrace();
		}
	}
	/**
	 * With no ad available, any type clears readiness and retries after RETRY_TIMEOUT before
	 * telling Unity.
	 */
	@Override
	public void onAdmNoAd(EvsalinView adUnit) 
	{
		try{
			EvsalinHelperHolder temp = hmHolder.get(adUnit.getAppID());
			if(temp!=null)
			{
				temp.bisIntReady = false;
				temp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
				temp.mEvsalin.startfetch();
				UnitySendMessage("EvsalinAndroidManager", "onAdmNoAd", temp.mAppID);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends "<ID>_admw_<value>", for example "int1_admw_50". The value is read from the reward
	 * only for type 2 and stays 0 otherwise.
	 */
	@Override
	public void onAdmWalletTransactionSuccess(EvsalinView adUnit, EvsalinReward reward,String txnID)
	{
		int value = 0;
		try{
			EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletTransactionSuccess invoked ::: "+txnID);
			EvsalinHelperHolder temp = hmHolder.get(adUnit.getAppID());
			if(temp!=null && adUnit!=null && adUnit.getAdType()==2)
			{
				value = reward.getCurrencyValue();
			}
			UnitySendMessage("EvsalinAndroidManager", "onAdmWalletTransactionSuccess", temp.mAppID+"_admw_"+value);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The type 2 branch is empty, so every type sends only the ID to Unity.
	 */
	@Override
	public void onAdmWalletFailed(EvsalinView adUnit, String txnID) {
		try{
			EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletFailed invoked ::: "+txnID);
			EvsalinHelperHolder temp = hmHolder.get(adUnit.getAppID());
			if(temp!=null && adUnit!=null)
			{
				if(adUnit.getAdType()==2)
				{}
			}
			
			UnitySendMessage("EvsalinAndroidManager", "onAdmWalletFailed", temp.mAppID);
		}
		catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	
	/**
	 * Like onAdmWalletFailed, every type sends only the ID. Both the exception and the transaction
	 * ID are only logged.
	 */
	@Override
	public void onAdmWalletException(EvsalinView adUnit, Exception ex,
			String txnID) 
	{
		try
		{
			EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletException invoked ::: "+txnID);
			EvsalinHelperHolder temp = hmHolder.get(adUnit.getAppID());
			if(temp!=null && adUnit!=null)
			{
				if(adUnit.getAdType()==2)
				{}
			}
			
			UnitySendMessage("EvsalinAndroidManager", "onAdmWalletException", temp.mAppID);
		}
		catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	/**
	 * Same "<ID>_admw_<value>" format as onAdmWalletTransactionSuccess, with value 0 unless the ad
	 * is type 2.
	 */
	@Override
	public void onAdmWalletGetStatus(EvsalinView adUnit, EvsalinReward reward,String txnID) 
	{
		int value = 0;
		try{
			EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletGetStatus invoked ::: "+txnID);
			EvsalinHelperHolder temp = hmHolder.get(adUnit.getAppID());
			if(temp!=null && adUnit!=null && adUnit.getAdType()==2)
			{
				value = reward.getCurrencyValue();
			}
			UnitySendMessage("EvsalinAndroidManager", "onAdmWalletGetStatus", temp.mAppID+"_admw_"+value);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the pause to the view of every registered holder. Holders without a view are
	 * skipped.
	 */
	public void actPause()
	{
		if (adsEnabled) {
			try {

				Iterator<Entry<String, EvsalinHelperHolder>> it = hmHolder.entrySet().iterator();
			    while (it.hasNext()) {
			        Map.Entry pair = (Map.Entry)it.next();
			        EvsalinHelperHolder pa = (EvsalinHelperHolder)pair.getValue();
			        	if (pa.mEvsalin != null)
			        		pa.mEvsalin.onAdmEventPause();
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Resume counterpart of actPause, over the same holders.
	 */
	public void actResume()
	{
		if (adsEnabled) {
			try {
				Iterator<Entry<String, EvsalinHelperHolder>> it = hmHolder.entrySet().iterator();
				while (it.hasNext()) {
			        Map.Entry pair = (Map.Entry)it.next();
			        EvsalinHelperHolder pa = (EvsalinHelperHolder)pair.getValue();
			        	if (pa.mEvsalin != null)
			        		pa.mEvsalin.onAdmEventResume();
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds or reuses the holder's frame and positions it inside a full-size root. Alignment
	 * values: 0 top-left, 1 top-center, 2 top-right, 3 centre, 4 bottom-left, 5 bottom-center, 6
	 * bottom-right.
	 */
	private void prepLayout(final int alignment,EvsalinHelperHolder mHolder)
	{
		if (mHolder.mAdLayout == null) {
			mHolder.mAdLayout = new FrameLayout(getActivity());
		}
		if (mRootLayout == null) {
			mRootLayout = new RelativeLayout(getActivity());
		}

		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		switch (alignment) {
		case 0:
			rp.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
			rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
			break;
		case 1:
			rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			break;
		case 2:
			rp.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
			rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			break;
		case 3:
			rp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			rp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			break;
		case 4:
			rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
			break;
		case 5:
			rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			rp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			break;
		case 6:
			rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		// Any other alignment adds no rules, so the frame sits at the root's top-left corner.
		default:
			break;
		}
		mHolder.mAdLayout.setLayoutParams(rp);
		// A fresh root layout is always created here, replacing the one made above, so each banner
		// gets its own root, kept in its holder; mRootLayout points at the newest one.
		mRootLayout = new RelativeLayout(getActivity());
		mHolder.mRootLayout = mRootLayout;
		RelativeLayout.LayoutParams rpA = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mRootLayout.setLayoutParams(rpA);
		mRootLayout.removeAllViews();
		// The frame is added with rp, so the alignment rules take effect inside the root.
		mRootLayout.addView(mHolder.mAdLayout, rp);
	}
	
}
