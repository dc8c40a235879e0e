/*
 * Stand-in for Google Mobile Ads' RewardedVideoAd (play-services-ads; an ad service, not rebuilt).
 * A load is answered on the main thread as MobileAds.fills says; show() opens a plain dialog that
 * stands for the video: a tap leaves the app, dismissing it means watched to the end, which
 * rewards 10 and closes the ad.
 */
package com.google.android.gms.ads.reward;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = MobileAds.fills;
            if (loaded)
                listener.onRewardedVideoAdLoaded();
            else
                listener.onRewardedVideoAdFailedToLoad(3);
        });
    }

    public void show() {
        loaded = false;
        Dialog dialog = new Dialog(context);
        View video = new View(context);
        video.setBackgroundColor(0xFFFBBC05);
        video.setOnClickListener(v -> listener.onRewardedVideoAdLeftApplication());
        dialog.setContentView(video);
        dialog.setOnDismissListener(d -> {
            listener.onRewardedVideoCompleted();
            listener.onRewarded(() -> 10);
            listener.onRewardedVideoAdClosed();
        });
        dialog.show();
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }
}
