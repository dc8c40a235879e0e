package com.evsalin.sdk.lib.and.offers;

/**
 * Wallet settings.
 */
public class EvsalinOffersConstants {
	/**
	 * Wallet server address. A setting: runs and tests point it at their server.
	 */
	public static String WALLET_URL = "https://127.0.0.1/wallet";
}
