/*
 * Stand-in for the Airpush SDK's AdConfig (com.xdru.ckpc226191; an ad service, not rebuilt): its
 * static settings, of which the listener is used by Main. Setting `fills`: true (the default)
 * loads the banner and the interstitial, false answers no ad.
 */
package com.xdru.ckpc226191;

public class AdConfig {
    public static boolean fills = true;
    static AdListener listener;

    public enum AdType {
        interstitial
    }

    public static void setAppId(int appId) {
    }

    public static void setApiKey(String apiKey) {
    }

    public static void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public static void setCachingEnabled(boolean enabled) {
    }

    public static void setPlacementId(int placementId) {
    }
}
