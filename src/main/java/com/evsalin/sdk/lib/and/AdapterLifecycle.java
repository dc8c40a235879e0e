package com.evsalin.sdk.lib.and;

/**
 * Lifecycle of whatever shows an ad (a renderer view, the video activity or a network adapter);
 * EvsalinView forwards the host's events to the current one.
 */
public interface AdapterLifecycle {
	/**
	 * Each onAdm* call matches the host event of the same name.
	 */
	public void onAdmCreate();

	public void onAdmStart();

	public void onAdmResume();

	public void onAdmPause();

	public void onAdmStop();

	public void onAdmDestroy();

	/**
	 * Shows a loaded interstitial; false when there is nothing to show.
	 */
	public boolean showinterstitial();

	/**
	 * The back key was pressed while the ad is showing.
	 */
	public void onAdmBackPressed();

	/**
	 * Releases the ad's resources.
	 */
	public void vEvsalinCleanup();
}
