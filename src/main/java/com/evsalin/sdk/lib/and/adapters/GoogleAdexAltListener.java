package com.evsalin.sdk.lib.and.adapters;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for Google AdExchange full-screen ad events, forwarding them to the adapter.
 */
class GoogleAdexAltListener extends AdListener {
    
    /** The adapter. */
    final CustomAdaptergoogleadex adapter;

    /**
     * Instantiates a new google adex alt listener.
     *
     * @param adapter the adapter
     */
    GoogleAdexAltListener(CustomAdaptergoogleadex adapter) {
        super();
        this.adapter = adapter;
    }

    /* (non-Javadoc)
     * @see com.google.android.gms.ads.AdListener#onAdClosed()
     */
    @Override
    public void onAdClosed() {
        // Full-screen ad: closing ends the ad event, on whatever thread the SDK calls back on.
        this.adapter.adEventCompleted();
    }

    /* (non-Javadoc)
     * @see com.google.android.gms.ads.AdListener#onAdFailedToLoad(int)
     */
    public void onAdFailedToLoad(int errorCode) {
        // The error code is dropped; failure is always reported as 1.
        this.adapter.adEventLoadFailed(1);
    }

    /* (non-Javadoc)
     * @see com.google.android.gms.ads.AdListener#onAdLeftApplication()
     */
    public void onAdLeftApplication() {
        this.adapter.adEventClicked();
    }

    /* (non-Javadoc)
     * @see com.google.android.gms.ads.AdListener#onAdLoaded()
     */
    @Override
    public void onAdLoaded() {
        // Full-screen ads hand over no view, so ready carries null.
        this.adapter.adEventReady(null);
    }

    /* (non-Javadoc)
     * @see com.google.android.gms.ads.AdListener#onAdOpened()
     */
    @Override
    public void onAdOpened() {
        this.adapter.adEventImpression();
    }

}
