package com.evsalin.sdk.lib.and.adapters;

/**
 * The Class AdmobiClosedRunnable.
 */
class AdmobiClosedRunnable implements Runnable {
    
    /** The listener. */
    final AdmobiRewardedListener listener;

    /**
     * Instantiates a new admobi closed runnable.
     *
     * @param listener the listener
     */
    AdmobiClosedRunnable(AdmobiRewardedListener listener) {
        super();
        this.listener = listener;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Posted to the UI thread by the rewarded listener's close callback, so completion is
        // reported on that thread.
        listener.adapter.adEventCompleted();
    }
}
