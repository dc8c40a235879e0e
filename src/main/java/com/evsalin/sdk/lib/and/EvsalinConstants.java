package com.evsalin.sdk.lib.and;

/**
 * Settings and device values shared by the ad requests.
 */
public class EvsalinConstants {
	/**
	 * Ad server address (HTTPS, pinned to the asset admca.pem). A setting: runs and tests point it
	 * at their server.
	 */
	public static String URL_LIVE = "https://127.0.0.1/ad";

	/** Filled by AdvertisingIdFetchTask. */
	public static String GOOGLE_ADVERTISING_ID = "";
	/**
	 * Read together with GOOGLE_ADVERTISING_ID; both keep their defaults until filled.
	 */
	public static boolean GOOGLE_ADVERTISING_LIMIT_AD_TRACKING = false;
}
