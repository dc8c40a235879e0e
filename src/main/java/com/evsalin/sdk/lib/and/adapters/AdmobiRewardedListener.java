package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Listener for AdMob rewarded video ad events, forwarding them to the adapter.
 */
class AdmobiRewardedListener implements RewardedVideoAdListener {

    /** The adapter. */
    final CustomAdapteradmobi adapter;

    /** The context. */
    private final Context context;

    /**
     * Instantiates a new admobi rewarded listener.
     *
     * @param adapter the adapter
     * @param context the context
     */
    AdmobiRewardedListener(CustomAdapteradmobi adapter, Context context) {
        super();
        this.adapter = adapter;
        this.context = context;
    }

    /**
     * On rewarded.
     *
     * @param item the item
     */
    public void onRewarded(RewardItem item) {
        try {
            EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Ad rewarded callback");
            // A null item is ignored: no reward is reported and the watched percentage is left
            // unchanged.
            if (item != null) {
                // Marks the video as fully watched before the reward is passed on.
                EvsalinView.percentVideoWatched = 100;
                EvsalinUtil.logMessage(null, Log.DEBUG,
                        "Evsalin Admob incentive Ad rewarded :: " + item.getAmount());
                // The reward is always in currency "points" with the item's amount, whatever
                // reward type the item names.
                this.adapter.adEventRewardSuccess(new EvsalinReward("points", item.getAmount(), true,
                        "evsalin Admob incentive Ad reward success"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On rewarded video ad closed.
     */
    public void onRewardedVideoAdClosed() {

        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Ad closed");
        try {
            // Same close handling as the interstitial listener: UI thread when a context exists,
            // otherwise the calling thread. A non-Activity context fails the cast and completion
            // is not reported.
            if (context != null) {
                ((Activity) context).runOnUiThread(new AdmobiClosedRunnable(this));
            } else {
                adapter.adEventCompleted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On rewarded video ad failed to load.
     *
     * @param errorCode the error code
     */
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Load Failed " + errorCode);
        // errorCode is only logged; the adapter always receives code 1.
        this.adapter.adEventLoadFailed(1);
    }

    /**
     * On rewarded video ad left application.
     */
    public void onRewardedVideoAdLeftApplication() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Ad Clicked");
        this.adapter.adEventClicked();
    }

    /**
     * On rewarded video ad loaded.
     */
    public void onRewardedVideoAdLoaded() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Interstitial Ad Ready");
        // Rewarded videos have no view, so ready carries null.
        this.adapter.adEventReady(null);
    }

    /**
     * On rewarded video ad opened.
     */
    public void onRewardedVideoAdOpened() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Ad Opened");
        this.adapter.adEventImpression();
    }

    /**
     * On rewarded video completed.
     */
    public void onRewardedVideoCompleted() {
    }

    /**
     * On rewarded video started.
     */
    public void onRewardedVideoStarted() {
        // Start is only logged; impressions are reported when the ad opens.
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Ad started");
    }
}
