package com.evsalin.sdk.lib.and;

/**
 * Results of an EvsalinView to its host.
 */
public interface EvsalinViewCallback {
	/**
	 * An ad answer arrived and is being rendered.
	 */
	public void onAdmAdLoaded(EvsalinView view, boolean isCached);

	/**
	 * The ad can be shown (interstitial, video, native) or is shown (banner).
	 */
	public void onAdmAdReady(EvsalinView view);

	/**
	 * Called when the ad request cannot be made because the device has no network.
	 */
	public void onAdmErrorNoNetwork(EvsalinView view);

	public void onAdmException(EvsalinView view, Exception e);

	/**
	 * statusCode is the HTTP status the server answered with; content is what came with it.
	 */
	public void onAdmIllegalHttpStatusCode(EvsalinView view, int statusCode, String content);

	/**
	 * The user tapped the ad.
	 */
	public void onAdmAdClicked(EvsalinView view);

	/**
	 * The ad was closed by the user or ended by itself.
	 */
	public void onAdmCompleted(EvsalinView view);

	/**
	 * The server had no ad for this request.
	 */
	public void onAdmNoAd(EvsalinView view);
}
