/*
 * Static helpers that read device, app and network facts from Android services, and write log
 * lines. The last known location and the WebView user agent are kept in static fields. Several
 * lookups catch their failures and return an empty string or keep the old location instead of
 * throwing. setUA must have taken effect before getUA returns a WebView agent; until then
 * getUA(Context) falls back to the http.agent system property.
 */
package com.evsalin.sdk.lib.and;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Device, app and network facts for the ad requests, and logging.
 */
public class EvsalinUtil {
	private static final String TAG = "EVSALIN";
	/** The WebView user agent, set on the UI thread by WebViewUserAgentTask. */
	static String userAgent = "";
	private static Location location = null;

	public static void logMessage(String tag, int level, String msg) {
		// level is an android.util.Log priority. A null tag falls back to TAG, and a null message
		// is logged as the text null.
		Log.println(level, tag == null ? TAG : tag, String.valueOf(msg));
	}

	/**
	 * The key's value as a string, or "" when it is missing.
	 */
	static String getJSONValue(JSONObject json, String key) {
		return json.optString(key, "");
	}

	public static String convertStreamToString(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Every line, the last one included, gets a trailing newline, so "a\r\nb" becomes
		// "a\nb\n". Closing the reader in finally also closes the given stream.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		try {
			for (String line; (line = reader.readLine()) != null;)
				sb.append(line).append('\n');
		} finally {
			reader.close();
		}
		return sb.toString();
	}

	static String getAndroidID(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	static String getApplicationName(Context ctx) {
		return String.valueOf(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
	}

	public static String getApplicationPackage(Context ctx) {
		return ctx.getPackageName();
	}

	static String getApplicationVersion(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	static String getMacAddress(Context ctx) {
		try {
			WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Any exception here, such as a missing Wi-Fi service, gives an empty string.
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * "offline" without a connected network, else "wifi", "cell" or "other".
	 */
	static String getNetwork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return "offline";
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "wifi";
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? "cell" : "other";
	}

	static Location getLocation() {
		return location;
	}

	/**
	 * Takes the last known position, where the app may read it.
	 */
	static void refreshCoordinates(Context ctx) {
		try {
			LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
			// Only enabled providers are read. Each non-null last fix overwrites the one before,
			// so the last provider in the list that has a fix wins. With no fix at all, the old
			// location stays.
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null)
					location = l;
			}
		} catch (Exception e) {
			// no permission
		}
	}

	static void overrideGetSize(Display display, Point size) {
		display.getSize(size);
	}

	static String getUA() {
		return userAgent;
	}

	public static String getUA(Context ctx) {
		// Empty until setUserAgent has run, so the JVM's http.agent property is used instead, or
		// "" if that is unset.
		if (userAgent == null || userAgent.length() == 0)
			return System.getProperty("http.agent", "");
		return userAgent;
	}

	/**
	 * Reads the WebView user agent on the UI thread.
	 */
	public static void setUA(Activity activity) {
		// runOnUiThread runs the task at once when called on the UI thread and posts it otherwise.
		activity.runOnUiThread(new WebViewUserAgentTask(activity));
	}

	static void setUserAgent(String ua) {
		userAgent = ua;
	}
}
