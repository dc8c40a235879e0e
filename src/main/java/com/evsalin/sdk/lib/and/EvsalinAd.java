package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One answer of the ad server, read from its JSON:
 * <pre>
 * {"status":"ok"|"noad", "reqid":"..", "render":"text"|"image"|"html"|"video"|"na" (native),
 *  "adnetwork":"" (mediation adapter name, "" for the server's own ad), "adapterkeys":[the network's ids],
 *  "tptimeout":0 (the network's load time-out, s; 0: the adapter's default),
 *  "text":"..", "fontsize":14, "color":"#RRGGBB", "banner":"image or video URL", "markup":"html",
 *  "width":320, "height":50 (dp), "click":"landing URL", "refresh":0 (banner refresh, s),
 *  "clicktrack":[urls], "imptrack":[urls], "pixels":[urls],
 *  "events":{"start":[urls], "firstquartile":.., "midpoint":.., "thirdquartile":.., "complete":.., "pause":.., "resume":..},
 *  "video":{"autoclose":bool, "skippable":bool, "cache":bool (download before playing), "autodownload":bool (fill the cache while streaming)},
 *  "reward":{"curr":"coins","value":10} (credited when a rewarded video is watched to the end),
 *  "native":{Title, campaign_icon, campaign_image, ...}}
 * </pre>
 */
public class EvsalinAd {
	private final Context context;
	private final EvsalinViewCallback callback;
	private final EvsalinView view;
	private final int adType;
	final boolean noAd;
	boolean requestIdAvailable;
	private final String requestId;
	private final String renderType;
	private final String adnetwork;
	private final JSONArray adapterKeys;
	private final int tpTimeout;
	final String text;
	final int fontSize;
	final int color;
	private final String bannerUrl;
	private final String markup;
	private final String clickUrl;
	private final int width;
	private final int height;
	private final int unScaledWidth;
	private final int unScaledHeight;
	final int refresh;
	private final ArrayList<String> clickUrls;
	private final ArrayList<String> impressionUrls;
	private final ArrayList<String> trackingUrls;
	Map<String, ArrayList<String>> eventTrackingUrls = new HashMap<String, ArrayList<String>>();
	private final boolean videoAutoclose;
	private final boolean videoSkippable;
	/** Download the video before playing it (the activity reads useCache, the inline view downloadFirst). */
	boolean useCache, downloadFirst;
	/** Fill the cache in the background while streaming. */
	boolean autoDownload, cacheInBackground;
	final String rewardCurrency;
	final int rewardValue;
	private final String nativeData;

	EvsalinAd(Context appCtx, JSONObject json, int adType, EvsalinViewCallback callback, EvsalinView view) {
		this.context = appCtx;
		this.callback = callback;
		this.view = view;
		this.adType = adType;
		// Any status other than "ok", a missing one included, counts as no ad.
		noAd = !json.optString("status", "noad").equals("ok");
		requestId = json.optString("reqid", "");
		requestIdAvailable = requestId.length() > 0;
		// A missing render type is taken as an image ad.
		renderType = json.optString("render", "image");
		adnetwork = json.optString("adnetwork", "");
		adapterKeys = json.optJSONArray("adapterkeys");
		tpTimeout = json.optInt("tptimeout", 0);
		text = json.optString("text", "");
		fontSize = json.optInt("fontsize", 14);
		// An unparsable colour falls back to white instead of failing the whole ad.
		int c = Color.WHITE;
		try {
			c = Color.parseColor(json.optString("color", "#FFFFFF"));
		} catch (IllegalArgumentException e) {
			EvsalinUtil.logMessage(null, 3, "Bad ad colour: " + e);
		}
		color = c;
		bannerUrl = json.optString("banner", "");
		markup = json.optString("markup", "");
		clickUrl = json.optString("click", "");
		// Server sizes are in dp; px = dp × density, truncated. E.g. 320×50 dp at density 2.75
		// gives 880×137 px.
		float density = appCtx.getResources().getDisplayMetrics().density;
		unScaledWidth = json.optInt("width", 320);
		unScaledHeight = json.optInt("height", 50);
		width = (int) (unScaledWidth * density);
		height = (int) (unScaledHeight * density);
		// Banner refresh in seconds. 0 or less schedules none.
		refresh = json.optInt("refresh", 0);
		clickUrls = list(json.optJSONArray("clicktrack"));
		impressionUrls = list(json.optJSONArray("imptrack"));
		trackingUrls = list(json.optJSONArray("pixels"));
		JSONObject events = json.optJSONObject("events");
		if (events != null) {
			// Each event name keeps its own URL list. A value that is not an array gives an empty
			// list.
			for (Iterator<String> keys = events.keys(); keys.hasNext();) {
				String key = keys.next();
				eventTrackingUrls.put(key, list(events.optJSONArray(key)));
			}
		}
		JSONObject video = json.optJSONObject("video");
		// A missing "video" object yields the defaults below: not auto-closed, skippable, no
		// caching.
		if (video == null)
			video = new JSONObject();
		videoAutoclose = video.optBoolean("autoclose", false);
		videoSkippable = video.optBoolean("skippable", true);
		// Each pair holds the same flag under the names its two readers use.
		useCache = downloadFirst = video.optBoolean("cache", false);
		autoDownload = cacheInBackground = video.optBoolean("autodownload", false);
		JSONObject reward = json.optJSONObject("reward");
		// Without a reward object the value is 0, which vCloseView treats as nothing to credit.
		rewardCurrency = reward == null ? "" : reward.optString("curr", "");
		rewardValue = reward == null ? 0 : reward.optInt("value", 0);
		JSONObject nat = json.optJSONObject("native");
		// Kept as JSON text, or "" when the answer has no native object.
		nativeData = nat == null ? "" : nat.toString();
	}

	/**
	 * Never returns null. A missing array gives an empty list, and non-string entries are added in
	 * their string form.
	 */
	private static ArrayList<String> list(JSONArray array) {
		ArrayList<String> urls = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++)
			urls.add(array.optString(i));
		return urls;
	}

	/** The requested ad type: 1 banner, 2 interstitial, 3 native. */
	public int getAdType() {
		return adType;
	}

	/** The mediation network's id number idx (ad unit, app id, placement...), "" if there is none. */
	public String getAdapterKey(int idx) {
		// An index out of range also gives "".
		return adapterKeys == null ? "" : adapterKeys.optString(idx, "");
	}

	/** Width in dp. */
	public int getunScaledWidth() {
		return unScaledWidth;
	}

	/** Height in dp. */
	public int getunScaledHeight() {
		return unScaledHeight;
	}

	/** The mediation network's load time-out in s, 0 for the adapter's own. */
	public int getTpTimeout() {
		return tpTimeout;
	}

	String getRequestId() {
		return requestId;
	}

	String getRenderType() {
		return renderType;
	}

	String getAdnetwork() {
		return adnetwork;
	}

	String getBannerUrl() {
		return bannerUrl;
	}

	String getMarkup() {
		return markup;
	}

	boolean isLoaddableViaMarkup() {
		return markup.length() > 0;
	}

	/** Width in px. */
	int getWidth() {
		return width;
	}

	/** Height in px. */
	int getHeight() {
		return height;
	}

	ArrayList<String> getClickUrls() {
		return clickUrls;
	}

	ArrayList<String> getImpressionUrls() {
		return impressionUrls;
	}

	ArrayList<String> getTrackingUrls() {
		return trackingUrls;
	}

	boolean isVideo_autoclose() {
		return videoAutoclose;
	}

	boolean isVideo_skippable() {
		return videoSkippable;
	}

	String getNativeData() {
		return nativeData;
	}

	/**
	 * Opens the landing page and tells the host of the click.
	 */
	void handleClick() {
		// Even without a landing URL, the click is still reported to the host.
		if (clickUrl.length() > 0) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
			// Starting an activity from a context that is not an activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		if (callback != null)
			callback.onAdmAdClicked(view);
	}
}
