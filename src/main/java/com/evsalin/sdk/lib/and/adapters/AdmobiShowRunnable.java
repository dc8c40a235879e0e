package com.evsalin.sdk.lib.and.adapters;

/**
 * The Class AdmobiShowRunnable.
 */
class AdmobiShowRunnable implements Runnable {
    
    /** The adapter. */
    final CustomAdapteradmobi adapter;

    /**
     * Instantiates a new admobi show runnable.
     *
     * @param adapter the adapter
     */
    AdmobiShowRunnable(CustomAdapteradmobi adapter) {
        super();
        this.adapter = adapter;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Dereferences the adapter's rewardedVideoAd, so it must be set before this runs.
        this.adapter.rewardedVideoAd.show();
    }
}
