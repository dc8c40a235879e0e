package com.evsalin.sdk.lib.and;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evsalin.sdk.lib.and.adapters.CustomAdapterFactory;
import com.evsalin.sdk.lib.and.adapters.CustomAdapterImpl;
import com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;
import com.evsalin.sdk.lib.and.offers.EvsalinWallet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * One ad slot of the host activity: fetches ads of one type (1 banner, 2 interstitial or rewarded,
 * 3 native) for one app id from the ad server and renders them. A banner shows inside this view;
 * an interstitial waits for showInterstitial(). Results go to the EvsalinViewCallback, wallet
 * results to the EvsalinOffersCallback.
 */
public class EvsalinView extends RelativeLayout {
	/** Gets "close" when the video activity is to close. */
	static StringCallback activityListener;
	/** Puts the close button over the video activity. */
	static ViewReadyCallback videoListener;
	/** Set when the ad server could not be reached. */
	static boolean defaultAdEnabled = false;
	/**
	 * Static, so the last EvsalinView made sets it for all views.
	 */
	static int screenWidth = 0;
	/** 100 once the current video ad has been watched to the end. */
	public static int percentVideoWatched = 0;
	/**
	 * Read only in the constructor, so vSetParID must run before a view is made to reach its
	 * requests.
	 */
	private static String partnerId = "";

	int adDelay = 0;
	String networkType = "";
	boolean fetchingEnabled = false;
	EvsalinViewCallback viewCallback;
	String appId;
	String failedNetworks = "";
	String failureReason = "NA";
	String userAgent = "";
	Point displaySize = new Point();
	Display display;
	int adType;
	String age = "";
	String gender = "";
	boolean mraidEnabled = false;
	String mobileCountryCode = "";
	String mobileNetworkCode = "";
	String deviceId = "";
	String subscriberId = "";
	String density;
	int bannerDimension = 0;
	Map<String, NameValuePair> customParams = new HashMap<String, NameValuePair>();
	EvsalinWallet wallet;
	public boolean adFailed = false;
	Context hostContext;
	Handler handler;
	Runnable initRunnable;
	/**
	 * volatile because another thread hands the ad over. renderFetchedAd takes it and clears it.
	 */
	volatile EvsalinAd pendingAd;
	EvsalinAd currentAd;
	Thread requestThread;
	View closeButtonContainer;
	ViewGroup.LayoutParams fullLayoutParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	FullscreenAdDialog interstitialDialog;
	private View currentAdView;
	private CustomAdapterImpl adapter;
	private Timer refreshTimer;

	public EvsalinView(Activity ctx, String appId, int adType, EvsalinViewCallback cb) {
		this(ctx, appId, adType, cb, null);
	}

	public EvsalinView(Activity ctx, String appId, int adType, EvsalinViewCallback cb, EvsalinOffersCallback ocb) {
		super(ctx);
		hostContext = ctx;
		this.appId = appId;
		this.adType = adType;
		viewCallback = cb;
		handler = new EvsalinViewHandler(this);
		initRunnable = new EvsalinViewUpdateTask(this);
		display = ctx.getWindowManager().getDefaultDisplay();
		EvsalinUtil.overrideGetSize(display, displaySize);
		// Width in px of the size the display reports.
		screenWidth = displaySize.x;
		density = String.valueOf(ctx.getResources().getDisplayMetrics().density);
		// Any failure here, such as a missing permission, is logged. Fields not yet read keep
		// their defaults.
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String op = tm.getSimOperator();
			// The SIM operator is the MCC (3 digits) followed by the MNC, e.g. "23415" gives 234
			// and 15. Strings of 3 characters or fewer leave both empty.
			if (op != null && op.length() > 3) {
				mobileCountryCode = op.substring(0, 3);
				mobileNetworkCode = op.substring(3);
			}
			deviceId = tm.getDeviceId();
			subscriberId = tm.getSubscriberId();
		} catch (Exception e) {
			EvsalinUtil.logMessage(null, 3, "No phone state: " + e);
		}
		if (partnerId.length() > 0)
			customParams.put("parid", new BasicNameValuePair("parid", partnerId));
		// The user agent and advertising id both arrive later, so an early request may go out
		// without them.
		EvsalinUtil.setUA(ctx);
		new Thread(new AdvertisingIdFetchTask(this)).start();
		if (ocb != null) {
			wallet = new EvsalinWallet(ctx, this, appId);
			wallet.setCallBackListener(ocb);
		}
	}

	/** Partner id sent with every later request. */
	public static void vSetParID(String id) {
		partnerId = id == null ? "" : id;
	}

	/** "wifi", "2g", "3g", "4g", "5g" or "unknown". */
	static String getNetworkClass(Context ctx) {
		try {
			NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (info == null)
				return "unknown";
			if (info.getType() == ConnectivityManager.TYPE_WIFI)
				return "wifi";
			// On a mobile network, subtypes not listed count as "3g". On other network types they
			// give "unknown".
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_NR:
				return "5g";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4g";
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return "2g";
			default:
				return info.getType() == ConnectivityManager.TYPE_MOBILE ? "3g" : "unknown";
			}
		} catch (Exception e) {
			return "unknown";
		}
	}

	/** Starts fetching: one request now (after the ad delay), banners then refresh. */
	public void startfetch() {
		fetchingEnabled = true;
		// Only a banner slot with nothing in it gets a LoadingWebView while the first request
		// runs.
		if (adType == 1 && currentAdView == null && getChildCount() == 0)
			vAddView(new LoadingWebView(hostContext, handler, new EvsalinViewReadyCallbackImpl(this), this));
		fetchAd(false);
	}

	/** A refresh is skipped while fetching is off. */
	void fetchAd(boolean refresh) {
		// Only refreshes check the switch. A direct fetch goes out even with fetching off.
		if (refresh && !fetchingEnabled)
			return;
		// Each fetch starts a new thread, and requestThread keeps only the latest one.
		requestThread = new Thread(new AdRequestRunnable(this), "EvsalinAdRequest");
		requestThread.start();
	}

	/** Seconds the next request waits before it goes out. */
	public void setAdDelay(int seconds) {
		adDelay = seconds;
	}

	public void setBannerDimension(int dimension) {
		bannerDimension = dimension;
	}

	public void setFetchingAdsEnabled(boolean enabled) {
		fetchingEnabled = enabled;
		// Turning fetching off also cancels a scheduled refresh. Turning it on schedules none.
		if (!enabled && refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	public int getAdType() {
		return adType;
	}

	public String getAppID() {
		return appId;
	}

	EvsalinAd getAdInstance() {
		return currentAd;
	}

	public EvsalinNativeAd getNativeAd() {
		return new EvsalinNativeAd(this, viewCallback);
	}

	/** Id of the shown ad (the request id the server gave it), "" before the first. */
	public String getUniqId() {
		return currentAd == null ? "" : currentAd.getRequestId();
	}

	/** The wallet; only a view made with an offers callback has one. */
	public EvsalinWallet getWalletInstance() {
		return wallet;
	}

	void setUserAgent(String ua) {
		userAgent = ua;
	}

	/**
	 * Runs on the UI thread once a request has answered: takes the new ad and renders it, or hands
	 * it to its mediation adapter.
	 */
	void renderFetchedAd() {
		// Called with no pending ad, e.g. a second time for the same answer, it does nothing.
		if (pendingAd == null)
			return;
		currentAd = pendingAd;
		pendingAd = null;
		if (currentAd.noAd) {
			// No ad: a banner slot sends message 8 to its handler. The banner already shown is not
			// cleared here.
			if (adType == 1)
				handler.sendEmptyMessage(8);
			if (viewCallback != null)
				viewCallback.onAdmNoAd(this);
			return;
		}
		adFailed = false;
		if (viewCallback != null)
			viewCallback.onAdmAdLoaded(this, false);
		String network = currentAd.getAdnetwork();
		// A named network empties the slot and hands the ad to its adapter. An unknown name counts
		// as that network failing with code 3, which asks the server again.
		if (network.length() > 0) {
			clearAd();
			adapter = CustomAdapterFactory.create(network, hostContext);
			if (adapter == null)
				vThirdPartyAdFailed(network, 3);
			else
				adapter.loadAd(handler, this, currentAd, network);
			return;
		}
		String render = currentAd.getRenderType();
		// Native ads need no view here; the host reads them through getNativeAd().
		if (adType == 3 || render.equals("na")) {
			notifyListenerAdReady();
			return;
		}
		// An interstitial video is shown later by the video activity. If caching is wanted and the
		// file is not on disk yet, it is downloaded first and the download task takes over
		// readiness. A null cache file skips the download.
		if (render.equals("video") && adType == 2) {
			File file = CacheManager.getInstance(hostContext).getCacheFile(currentAd.getBannerUrl());
			if (currentAd.useCache && file != null && !file.exists())
				new Thread(new EvsalinViewVideoDownloadTask(this, file, currentAd.getBannerUrl())).start();
			else
				notifyListenerAdReady();
			return;
		}
		// The old ad is cleared only here, after the no-ad, native and interstitial-video paths,
		// so those keep the ad already shown.
		clearAd();
		FinishCallback finished = new EvsalinViewReadyCallbackImpl(this);
		if (render.equals("video")) {
			// adds itself and reports ready
			currentAdView = new EvsalinVideoView(hostContext, currentAd, handler, finished, this);
			return;
		}
		if (render.equals("text"))
			currentAdView = new TextAdView(hostContext, currentAd.text, currentAd.fontSize, currentAd.color, handler, finished, this);
		else
			currentAdView = new ImageWebView(hostContext, currentAd, handler, finished, this);
		vAddView(currentAdView);
		// A banner counts an impression as soon as it is added. An interstitial counts one only
		// when shown.
		if (adType == 1) {
			handler.sendEmptyMessage(0);
			sendImpressionTrack(currentAd);
			if (currentAd.refresh > 0 && fetchingEnabled) {
				refreshTimer = new Timer();
				// One-shot, scheduled after each rendered banner. E.g. refresh 30 fires after 30
				// 000 ms.
				refreshTimer.schedule(new EvsalinViewRefreshTask(this), currentAd.refresh * 1000L);
			}
		}
		notifyListenerAdReady();
	}

	/** Ends the shown ad and its adapter and empties this view. */
	private void clearAd() {
		// The view is cleaned up before it is dropped, so its resources are released.
		if (currentAdView instanceof AdapterLifecycle)
			((AdapterLifecycle) currentAdView).vEvsalinCleanup();
		if (adapter != null)
			adapter.vEvsalinCleanup();
		currentAdView = null;
		adapter = null;
		removeAllViews();
	}

	/** Shows a ready interstitial: adapter, video activity or the full-screen dialog. */
	public void showInterstitial() {
		if (currentAd == null || currentAd.noAd)
			return;
		// An adapter's interstitial is shown by its network, and no impression is tracked here.
		if (adapter != null) {
			adapter.showinterstitial();
			return;
		}
		if (currentAd.getRenderType().equals("video")) {
			// The count starts at 0 for each showing. The "complete" event sets it to 100, which
			// the reward check in vCloseView reads.
			percentVideoWatched = 0;
			videoListener = new EvsalinViewCloseButtonCallbackImpl(this);
			EvsalinVideoActivity.setAdAndView(this, currentAd);
			Intent intent = new Intent(hostContext, EvsalinVideoActivity.class);
			hostContext.startActivity(intent);
			return;
		}
		if (currentAdView == null)
			return;
		// Taken out of this view first, because a view can have only one parent.
		removeView(currentAdView);
		interstitialDialog = new FullscreenAdDialog(this, hostContext);
		interstitialDialog.addViewWithClose(currentAdView);
		interstitialDialog.show();
		sendImpressionTrack(currentAd);
	}

	public void notifyListenerAdReady() {
		if (viewCallback != null)
			viewCallback.onAdmAdReady(this);
	}

	public void sendClickTrack(EvsalinAd ad) {
		new Thread(new EvsalinViewClickTrackTask(this, ad)).start();
	}

	public void sendImpressionTrack(EvsalinAd ad) {
		new Thread(new EvsalinViewImpressionTrackTask(this, ad)).start();
	}

	/** One GET per URL, each on its own thread. */
	void vSendTracking(ArrayList<String> urls, String event) {
		// "complete" marks the video as fully watched, which vCloseView needs before it credits a
		// reward.
		if (event.equals("complete"))
			percentVideoWatched = 100;
		for (String url : urls)
			new Thread(new EvsalinViewHttpTrackTask(this, url, event)).start();
	}

	public void vAddView(View v) {
		addView(v);
	}

	/**
	 * The ad was closed or ended: closes the video activity and the dialog, credits the reward of
	 * a rewarded video watched to the end, and tells the host.
	 */
	public void vCloseView() {
		if (interstitialDialog != null && interstitialDialog.isShowing())
			interstitialDialog.dismiss();
		if (activityListener != null)
			activityListener.onResult("close");
		if (wallet != null && percentVideoWatched >= 100 && currentAd != null && currentAd.rewardValue > 0) {
			// Reset first, so a second close does not credit the same watch again.
			percentVideoWatched = 0;
			wallet.notifyListenerRewardSuccess(new EvsalinReward(currentAd.rewardCurrency, currentAd.rewardValue, true, ""));
		}
		if (viewCallback != null)
			viewCallback.onAdmCompleted(this);
	}

	/**
	 * A mediation network could not serve: it is listed as failed and the server is asked for the
	 * next one.
	 */
	public void vThirdPartyAdFailed(String network, int code) {
		adFailed = true;
		// Names build up, each followed by a comma, for all later requests; e.g. two failures give
		// "X,Y,".
		failedNetworks = failedNetworks + network + ",";
		failureReason = String.valueOf(code);
		fetchAd(false);
	}

	void vAddCloseButton(ViewGroup group) {
		// The close button is built once and then moved between groups.
		if (closeButtonContainer == null) {
			FrameLayout box = new FrameLayout(hostContext);
			ImageView close = new ImageView(hostContext);
			close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
			close.setOnClickListener(new CloseButtonListener(this));
			box.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			closeButtonContainer = box;
		}
		// Detached first, because a view that has a parent cannot be added to another group.
		if (closeButtonContainer.getParent() != null)
			((ViewGroup) closeButtonContainer.getParent()).removeView(closeButtonContainer);
		// run() is called directly on the calling thread, not posted.
		new EvsalinViewAddTask(this, group).run();
	}

	void vRemoveExistingAdViews(ViewGroup group) {
		group.removeAllViews();
	}

	/** Removes all but the current ad view. */
	void removeAdViews() {
		// Goes back to front, so removals do not shift the indexes still to visit.
		for (int i = getChildCount() - 1; i >= 0; i--)
			if (getChildAt(i) != currentAdView)
				removeViewAt(i);
	}

	public void onAdmEventPause() {
		if (currentAdView instanceof AdapterLifecycle)
			((AdapterLifecycle) currentAdView).onAdmPause();
		if (adapter != null)
			adapter.onAdmPause();
	}

	public void onAdmEventResume() {
		if (currentAdView instanceof AdapterLifecycle)
			((AdapterLifecycle) currentAdView).onAdmResume();
		if (adapter != null)
			adapter.onAdmResume();
	}

	/** Stops fetching and callbacks and ends the shown ad. */
	public void destroy() {
		// Fetching stops first, which also cancels a pending refresh.
		setFetchingAdsEnabled(false);
		viewCallback = null;
		clearAd();
	}
}
