/*
 * Stand-in for the Airpush SDK's Main (com.xdru.ckpc226191; an ad service, not rebuilt): the
 * interstitial, reported to AdConfig's listener. A load is answered on the main thread as
 * AdConfig.fills says; showCachedAd opens a plain dialog: a tap is a click, dismissing closes it.
 */
package com.xdru.ckpc226191;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Main {
    private final Activity activity;

    public Main(Activity activity) {
        this.activity = activity;
    }

    public void startInterstitialAd(AdConfig.AdType type) {
        AdListener listener = AdConfig.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdLoadingListener();
            if (AdConfig.fills) {
                listener.onAdCached(type);
                listener.onAdLoadedListener();
            } else {
                listener.noAdListener();
            }
        });
    }

    public void showCachedAd(AdConfig.AdType type) {
        AdListener listener = AdConfig.listener;
        Dialog dialog = new Dialog(activity);
        View ad = new View(activity);
        ad.setBackgroundColor(0xFF9C27B0);
        ad.setOnClickListener(v -> listener.onAdClickedListener());
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
        listener.onAdShowing();
    }
}
