package com.evsalin.sdk.lib.and.adapters;

/**
 * Shows the loaded AdMob interstitial of the adapter on the UI thread.
 */
class ShowInterstitialTask implements Runnable {
    
    /** The adapter. */
    final CustomAdapteradmob adapter;

    ShowInterstitialTask(CustomAdapteradmob adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // interstitialAd is read when the task runs, not when it is built.
        this.adapter.interstitialAd.show();
    }
}
