/*
 * Stand-in for Google Mobile Ads' AdView (play-services-ads; an ad service, not rebuilt): a plain
 * coloured banner of its size. A load is answered on the main thread as MobileAds.fills says; a tap
 * opens the ad (onAdOpened) and leaves the app (onAdLeftApplication).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF4285F4);
        setOnClickListener(v -> {
            listener.onAdOpened();
            listener.onAdLeftApplication();
        });
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.fills)
                listener.onAdLoaded();
            else
                listener.onAdFailedToLoad(3);
        });
    }

    public void destroy() {
    }
}
