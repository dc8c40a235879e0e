/*
 * Stand-in for the Airpush SDK's AdView (com.xdru.ckpc226191; an ad service, not rebuilt): a plain
 * coloured banner. A load is answered on the main thread as AdConfig.fills says; a tap is a click.
 */
package com.xdru.ckpc226191;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Activity activity) {
        super(activity);
        setBackgroundColor(0xFFE91E63);
        setOnClickListener(v -> listener.onAdClickedListener());
    }

    public void setBannerType(String type) {
    }

    public void setBannerAnimation(String animation) {
    }

    public void showMRinInApp(boolean show) {
    }

    public void setNewAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdLoadingListener();
            if (AdConfig.fills)
                listener.onAdLoadedListener();
            else
                listener.noAdListener();
        });
    }
}
