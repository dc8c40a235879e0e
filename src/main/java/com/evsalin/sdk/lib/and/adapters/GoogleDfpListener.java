package com.evsalin.sdk.lib.and.adapters;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for Google DFP banner ad events, forwarding them to the adapter.
 */
class GoogleDfpListener extends AdListener {
    
    /** The adapter. */
    final CustomAdaptergoogledfp adapter;

    /**
     * Instantiates a new google dfp listener.
     *
     * @param adapter the adapter
     */
    GoogleDfpListener(CustomAdaptergoogledfp adapter) {
        super();
        this.adapter = adapter;
    }

    /* (non-Javadoc)
     * @see com.google.android.gms.ads.AdListener#onAdClosed()
     */
    @Override
    public void onAdClosed() {

    }

    /* (non-Javadoc)
     * @see com.google.android.gms.ads.AdListener#onAdFailedToLoad(int)
     */
    public void onAdFailedToLoad(int errorCode) {
        // The error code is dropped; failure is always reported as 1. Closing a banner reports
        // nothing.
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
        // Hands over the adapter's bannerView, which must already be set when loading finishes.
        this.adapter.adEventReady(this.adapter.bannerView);
    }

    /* (non-Javadoc)
     * @see com.google.android.gms.ads.AdListener#onAdOpened()
     */
    @Override
    public void onAdOpened() {
        this.adapter.adEventImpression();
    }

}
