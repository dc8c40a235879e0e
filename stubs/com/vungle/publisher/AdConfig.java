/* Stand-in for the Vungle SDK's AdConfig (com.vungle.publisher; an ad service, not rebuilt): the play options, kept only. */
package com.vungle.publisher;

public class AdConfig {
    /**
     * Options are dropped here; the SDK's AdConfig keeps them.
     */
    public void setSoundEnabled(boolean enabled) {
    }

    public void setOrientation(Orientation orientation) {
    }

    public void setIncentivizedUserId(String userId) {
    }

    public void setIncentivizedCancelDialogTitle(String title) {
    }

    public void setIncentivizedCancelDialogBodyText(String text) {
    }
}
