/*
 * Stand-in for the Vungle SDK's VunglePub (com.vungle.publisher; an ad service, not rebuilt).
 * Setting `fills`: true (the default) makes a loaded placement playable; false leaves it
 * unavailable. Answers come on the main thread. playAd opens a plain dialog that stands for the
 * video: dismissing it ends the ad as watched to the end.
 */
package com.vungle.publisher;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Playable placements are a set that loadAd fills and playAd empties, and each answer is posted to
 * the main looper.
 */
public class VunglePub {
    public static boolean fills = true;
    private static final VunglePub instance = new VunglePub();
    private final AdConfig globalAdConfig = new AdConfig();
    private final List<VungleAdEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> playable = Collections.synchronizedSet(new HashSet<>());
    private final Handler main = new Handler(Looper.getMainLooper());
    private Activity activity;
    private boolean initialized;

    public static VunglePub getInstance() {
        return instance;
    }

    /**
     * The app id and placement ids are ignored and init always succeeds, while the SDK itself can
     * report onFailure.
     */
    public void init(Activity activity, String appId, String[] placementIds, VungleInitListener listener) {
        this.activity = activity;
        main.post(() -> {
            initialized = true;
            listener.onSuccess();
        });
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void clearAndSetEventListeners(VungleAdEventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void removeEventListeners(VungleAdEventListener... eventListeners) {
        listeners.removeAll(Arrays.asList(eventListeners));
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void loadAd(String placementId) {
        main.post(() -> {
            if (fills)
                playable.add(placementId);
            for (VungleAdEventListener l : listeners)
                l.onAdAvailabilityUpdate(placementId, fills);
        });
    }

    public boolean isAdPlayable(String placementId) {
        return playable.contains(placementId);
    }

    public void playAd(String placementId, AdConfig config) {
        playable.remove(placementId);
        main.post(() -> {
            Dialog dialog = new Dialog(activity);
            View video = new View(activity);
            video.setBackgroundColor(0xFF1B1B1B);
            dialog.setContentView(video);
            dialog.setOnDismissListener(d -> {
                for (VungleAdEventListener l : listeners)
                    l.onAdEnd(placementId, true, false);
            });
            dialog.show();
            for (VungleAdEventListener l : listeners)
                l.onAdStart(placementId);
        });
    }

    /**
     * Empty here, while the SDK uses this call to follow the activity lifecycle.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
