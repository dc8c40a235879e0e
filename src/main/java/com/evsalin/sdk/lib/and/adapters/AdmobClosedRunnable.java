package com.evsalin.sdk.lib.and.adapters;

/**
 * The Class AdmobClosedRunnable.
 */
class AdmobClosedRunnable implements Runnable {
    
    /** The listener. */
    final AdmobInterstitialListener listener;

    /**
     * Instantiates a new admob closed runnable.
     *
     * @param listener the listener
     */
    AdmobClosedRunnable(AdmobInterstitialListener listener) {
        super();
        this.listener = listener;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Posted to the UI thread by the interstitial listener's onAdClosed, so completion is
        // reported on that thread.
        listener.adapter.adEventCompleted();
    }
}
