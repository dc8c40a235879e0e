/* Stand-in for the Airpush SDK's AdListener (com.xdru.ckpc226191; an ad service, not rebuilt). */
package com.xdru.ckpc226191;

public interface AdListener {
    void onIntegrationError(String error);

    void onAdLoadingListener();

    void onAdLoadedListener();

    void onAdError(String error);

    void onAdClickedListener();

    void onAdCached(AdConfig.AdType type);

    void noAdListener();

    void onAdShowing();

    void onAdExpandedListner();

    void onCloseListener();

    void onAdClosed();
}
