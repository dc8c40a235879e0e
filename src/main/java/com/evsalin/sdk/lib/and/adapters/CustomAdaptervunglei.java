/*
 * Adapts a video ad SDK to the CustomAdapterImpl contract, serving interstitials only and
 * rejecting banners. loadAd reads up to three adapter keys, then loadInterstitialV initializes the
 * SDK, registers vungleListener and requests the placement while a Timer races the SDK callbacks.
 * The isActive flag is the shared state that lets only the first of the timer, an availability
 * update or an unable-to-play event report ready or failed. showinterstitial clears isActive,
 * plays a playable ad with a rewarded user id, and vEvsalinCleanup detaches the listener and nulls
 * vunglePub so later callbacks and timer runs take their null branches.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CustomAdaptervunglei extends CustomAdapterImpl {
    private String APP_ID = "";
    private String PLACEMENT_ID = "";
    /**
     * Comma-separated placement ids given to the SDK at init; PLACEMENT_ID must be among them to
     * be loaded.
     */
    private String PLACEMENT_INIT_IDS = "";
    Activity mAct = null;
    private VunglePub vunglePub = VunglePub.getInstance();
    /**
     * Seconds before the fallback timer fires: 20 by default, raised to 60 by loadAd.
     */
    private int iAdTimeout = 20;
    private EvsalinView mEvsalinView = null;
    private Context mContext = null;
    /**
     * Starts true and is set false by whichever path reports first, so each load yields at most
     * one ready or failed event.
     */
    private boolean isActive = true;
    private Timer timer = null;

    public CustomAdaptervunglei(Context context) {
        super(context);
    }

    @Override
    public void loadAd(Handler handler, EvsalinView evsalinView, EvsalinAd evsalinAd, String extra) {
        super.loadAd(handler, evsalinView, evsalinAd, extra);
        try {
            // Probes the classpath so a build without the SDK fails with code 3 and marks the
            // adapter unsupported instead of crashing later.
            Class.forName("com.vungle.publisher.VunglePub");
        } catch (Exception e) {
            super.setSupported(false);
            adEventLoadFailed(3);
            return;
        }
        this.APP_ID = evsalinAd.getAdapterKey(0);
        this.PLACEMENT_ID = evsalinAd.getAdapterKey(1);
        this.PLACEMENT_INIT_IDS = evsalinAd.getAdapterKey(2);
        super.setSupported(true);
        this.mEvsalinView = evsalinView;
        this.mContext = super.mContext;
        // Any positive third-party timeout switches to the fixed 60 seconds; the value returned is
        // not used as a duration.
        if (evsalinAd.getTpTimeout() > 0) {
            this.iAdTimeout = 60;
        }
        if (evsalinAd.getAdType() == 1) {
            loadBanner(super.mContext, evsalinAd);
        } else if (evsalinAd.getAdType() == 2) {
            loadInterstitialV(super.mContext, evsalinAd);
        } else {
            adEventLoadFailed(4);
        }
    }

    /**
     * Banners are not served by this adapter, so each banner request is failed at once with code
     * 4.
     */
    private void loadBanner(Context context, EvsalinAd evsalinAd) {
        EvsalinUtil.logMessage(null, 3, "Evsalin Vungle LoadBanner");
        adEventLoadFailed(4);
    }

    private void loadInterstitialV(Context context, EvsalinAd evsalinAd) {
        try {
            EvsalinUtil.logMessage(null, 3, "Evsalin Vunglei LoadInter");
            // The SDK init call takes an Activity, so the context handed in by loadAd must be one.
            this.mAct = (Activity) context;
            ArrayList arrayList = new ArrayList();
            // Null or empty yields a zero-length array; "A,B" yields ["A","B"]. Spaces are kept,
            // so "A, B" gives " B".
            if (!(this.PLACEMENT_INIT_IDS == null || this.PLACEMENT_INIT_IDS.length() <= 0)) {
                String[] ids = this.PLACEMENT_INIT_IDS.split(",");
                for (String id : ids) {
                    arrayList.add(id);
                }
            }
            String[] placementIds = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                placementIds[i] = (String) arrayList.get(i);
            }
            this.vunglePub.init(this.mAct, this.APP_ID, placementIds, new VungleInitListener() {
                public void onSuccess() {
                    // vEvsalinCleanup may have nulled vunglePub before init finished; returning
                    // here skips the load.
                    if (CustomAdaptervunglei.this.vunglePub == null) {
                        return;
                    }
                    AdConfig globalAdConfig = CustomAdaptervunglei.this.vunglePub.getGlobalAdConfig();
                    globalAdConfig.setSoundEnabled(true);
                    globalAdConfig.setOrientation(Orientation.autoRotate);
                    // Replaces any previously registered listeners, so only this adapter's
                    // vungleListener receives the events.
                    CustomAdaptervunglei.this.vunglePub.clearAndSetEventListeners(new VungleAdEventListener[]{CustomAdaptervunglei.this.vungleListener});
                    if (CustomAdaptervunglei.this.vunglePub == null || !CustomAdaptervunglei.this.vunglePub.isInitialized()) {
                        CustomAdaptervunglei.this.adEventLoadFailed(4);
                    } else {
                        // Readiness is not reported here; it arrives later through
                        // onAdAvailabilityUpdate or the timer.
                        CustomAdaptervunglei.this.vunglePub.loadAd(CustomAdaptervunglei.this.PLACEMENT_ID);
                    }
                }

                public void onFailure(Throwable throwable) {
                    CustomAdaptervunglei.this.adEventLoadFailed(3);
                }
            });
            try {
                this.timer = new Timer();
                // Timeout fallback: report ready if an ad became playable meanwhile, otherwise fail
                TimerTask timeoutTask = new TimerTask() {
                    public void run() {
                        // The timer is scheduled as repeating, so cancelling it first makes the
                        // task effectively run once.
                        CustomAdaptervunglei.this.stopTimer();
                        if (CustomAdaptervunglei.this.isActive) {
                            CustomAdaptervunglei.this.isActive = false;
                            // The availability callback may have been missed, so the SDK is asked
                            // directly before failing with code 2.
                            if ((CustomAdaptervunglei.this.vunglePub != null) && CustomAdaptervunglei.this.vunglePub.isAdPlayable(CustomAdaptervunglei.this.PLACEMENT_ID)) {
                                EvsalinUtil.logMessage(null, 3, "Evsalin Vungle TimerTask Adready");
                                CustomAdaptervunglei.this.adEventReady(null);
                                return;
                            }
                            EvsalinUtil.logMessage(null, 3, "Evsalin Vungle TimerTask Ad Failed");
                            CustomAdaptervunglei.this.adEventLoadFailed(2);
                        }
                    }
                };
                Timer timer = this.timer;
                int i = this.iAdTimeout;
                // Delay and period are both iAdTimeout seconds, e.g. 20 gives 20000 ms.
                timer.schedule(timeoutTask, (long) (i * 1000), (long) (i * 1000));
            } catch (Exception e) {
                e.printStackTrace();
                adEventLoadFailed(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the timer thread as well as SDK callbacks; a null timer is ignored and cancel
     * errors are swallowed.
     */
    public void stopTimer() {
        try {
            if (this.timer != null) {
                try {
                    EvsalinUtil.logMessage(null, 3, "Evsalin Vungle Stop Timer");
                    this.timer.cancel();
                    this.timer.purge();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean showinterstitial() {
        try {
            EvsalinUtil.logMessage(null, 3, "Evsalin Vunglei Show Inter");
            EvsalinView.percentVideoWatched = 0;
            // Clearing isActive before any check stops a late timer or availability event from
            // reporting ready or failed after a show attempt.
            this.isActive = false;
            if (getAd().getAdType() != 2) {
                return false;
            }
            try {
                if (this.vunglePub == null || !this.vunglePub.isAdPlayable(this.PLACEMENT_ID)) {
                    return false;
                }
                AdConfig adConfig = new AdConfig();
                // Joins the view's unique id, wallet app id and package with "_x_": ids u1 and a9
                // with package p give "vungle_x_u1_x_a9_x_p".
                adConfig.setIncentivizedUserId("vungle_x_" + this.mEvsalinView.getUniqId() + "_x_" + this.mEvsalinView.getWalletInstance().getAppId() + "_x_" + EvsalinUtil.getApplicationPackage(this.mContext));
                adConfig.setSoundEnabled(true);
                adConfig.setIncentivizedCancelDialogTitle("close The video ?");
                adConfig.setIncentivizedCancelDialogBodyText("you will loose the money");
                this.vunglePub.playAd(this.PLACEMENT_ID, adConfig);
                // Reported as soon as playAd returns; completion is reported separately by
                // onAdEnd.
                adEventImpression();
                return true;
            } catch (Exception e) {
                // A failure while showing is reported through the load-failed channel with code 3
                // and the call returns false.
                adEventLoadFailed(3);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onAdmPause() {
        super.onAdmPause();
        if (this.vunglePub != null) {
            // Forwards the host's lifecycle to the SDK, skipped once cleanup has nulled the
            // instance.
            this.vunglePub.onPause();
        }
    }

    @Override
    public void onAdmResume() {
        super.onAdmResume();
        if (this.vunglePub != null) {
            this.vunglePub.onResume();
        }
    }

    @Override
    public void vEvsalinCleanup() {
        try {
            if ((this.vunglePub != null)) {
                if (this.vungleListener != null) {
                    // Listener removal happens before nulling so the SDK stops calling into this
                    // adapter.
                    this.vunglePub.removeEventListeners(new VungleAdEventListener[]{this.vungleListener});
                }
                this.vunglePub = null;
            }
        } catch (Exception e) {
        }
        super.vEvsalinCleanup();
    }

    private final VungleAdEventListener vungleListener = new VungleAdEventListener() {
        // Completion is reported and percentVideoWatched set to 100 whatever the completed and
        // clicked flags say.
        public void onAdEnd(String placementId, boolean completed, boolean clicked) {
            EvsalinUtil.logMessage(null, 3, "Evsalin Vunglei Event Completed:::" + completed + ":::" + clicked);
            CustomAdaptervunglei.this.stopTimer();
            CustomAdaptervunglei.this.isActive = false;
            EvsalinView.percentVideoWatched = 100;
            CustomAdaptervunglei.this.adEventCompleted();
        }

        public void onAdStart(String placementId) {
            EvsalinUtil.logMessage(null, 3, "Evsalin Vunglei Event ad started");
        }

        public void onUnableToPlayAd(String placementId, String reason) {
            EvsalinUtil.logMessage(null, 3, "Evsalin Vunglei Event Failed");
            // Only the first outcome counts: once ready, timeout or a show has cleared isActive,
            // play failures are just logged.
            if (CustomAdaptervunglei.this.isActive) {
                CustomAdaptervunglei.this.isActive = false;
                CustomAdaptervunglei.this.stopTimer();
                CustomAdaptervunglei.this.adEventLoadFailed(1);
            }
        }

        public void onAdAvailabilityUpdate(String s, boolean b) {
            // Only a true update counts while still active; the placement argument is not compared
            // with PLACEMENT_ID.
            if (CustomAdaptervunglei.this.isActive && b) {

                EvsalinUtil.logMessage(null, 3, "Evsalin Vunglei Event Ready");
                CustomAdaptervunglei.this.isActive = false;
                CustomAdaptervunglei.this.stopTimer();
                CustomAdaptervunglei.this.adEventReady(null);
            }
        }
    };

}
