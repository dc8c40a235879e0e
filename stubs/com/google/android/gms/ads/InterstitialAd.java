/*
 * Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads; an ad service, not rebuilt).
 * A load is answered on the main thread as MobileAds.fills says; show() opens a plain dialog: a tap
 * on it leaves the app (onAdLeftApplication), dismissing it closes the ad (onAdClosed).
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            loaded = MobileAds.fills;
            if (loaded)
                listener.onAdLoaded();
            else
                listener.onAdFailedToLoad(3);
        });
    }

    public void show() {
        loaded = false;
        Dialog dialog = new Dialog(context);
        View ad = new View(context);
        ad.setBackgroundColor(0xFF34A853);
        ad.setOnClickListener(v -> listener.onAdLeftApplication());
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
        listener.onAdOpened();
    }
}
