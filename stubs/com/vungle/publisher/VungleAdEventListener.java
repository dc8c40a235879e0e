/* Stand-in for the Vungle SDK's VungleAdEventListener (com.vungle.publisher; an ad service, not rebuilt). */
package com.vungle.publisher;

public interface VungleAdEventListener {
    void onAdEnd(String placementId, boolean completed, boolean clicked);

    void onAdStart(String placementId);

    void onUnableToPlayAd(String placementId, String reason);

    void onAdAvailabilityUpdate(String placementId, boolean available);
}
