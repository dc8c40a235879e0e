package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.google.android.gms.ads.AdListener;

/**
 * Listener for AdMob interstitial ad events, forwarding them to the adapter.
 */
class AdmobInterstitialListener extends AdListener {

    /** The adapter. */
    final CustomAdapteradmob adapter;

    /** The context. */
    private final Context context;

    /**
     * Instantiates a new admob interstitial listener.
     *
     * @param adapter the adapter
     * @param context the context
     */
    AdmobInterstitialListener(CustomAdapteradmob adapter, Context context) {
        super();
        this.adapter = adapter;
        this.context = context;
    }

    /* (non-Javadoc)
     * @see com.google.android.gms.ads.AdListener#onAdClosed()
     */
    @Override
    public void onAdClosed() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob Ad closed");
        try {
            // A non-null context is cast to Activity to post completion on the UI thread. A
            // Context that is not an Activity fails the cast, the catch below logs it, and no
            // completion is reported.
            if (context != null) {
                ((Activity) context).runOnUiThread(new AdmobClosedRunnable(this));
            } else {
                // Without a context, completion is reported directly on the thread delivering the
                // callback.
                adapter.adEventCompleted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see com.google.android.gms.ads.AdListener#onAdFailedToLoad(int)
     */
    public void onAdFailedToLoad(int errorCode) {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob Load Failed " + errorCode);
        // The network's errorCode is only logged; the adapter always receives code 1.
        adapter.adEventLoadFailed(1);
    }

    /* (non-Javadoc)
     * @see com.google.android.gms.ads.AdListener#onAdLeftApplication()
     */
    public void onAdLeftApplication() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob Ad Clicked");
        adapter.adEventClicked();
    }

    /* (non-Javadoc)
     * @see com.google.android.gms.ads.AdListener#onAdLoaded()
     */
    @Override
    public void onAdLoaded() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob Interstitial Ad Ready");
        // Interstitials have no view to hand over, so ready carries null.
        adapter.adEventReady(null);
    }

    /* (non-Javadoc)
     * @see com.google.android.gms.ads.AdListener#onAdOpened()
     */
    @Override
    public void onAdOpened() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob Ad Opened");
        adapter.adEventImpression();
    }
}
