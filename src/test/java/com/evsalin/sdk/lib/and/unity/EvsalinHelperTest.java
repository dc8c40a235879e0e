/*
 * Drives EvsalinHelper from a plain Activity against the test server. Each EvsalinViewCallback
 * event is recorded as an "event appID" string in a shared list, and the waits poll that list. One
 * test shows a text banner and checks its text, then loads, shows, clicks and closes an
 * interstitial while counting impression hits. The other places two banners at different
 * alignments and checks that hiding one leaves only the other visible.
 */
package com.evsalin.sdk.lib.and.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evsalin.sdk.lib.and.EvsalinView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class EvsalinHelperTest extends AdTestBase {
    /**
     * A copy-on-write list lets the waitFor conditions call contains while callbacks append, with
     * no explicit locking.
     */
    final List<String> got = new CopyOnWriteArrayList<>();

    @Test
    public void plainActivityGetsATextBannerAndAnInterstitialThroughItsCallbacks() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the four events this test checks are overridden; the rest keep NoCallback's empty
        // bodies. The third constructor argument is null here, while the second test uses the
        // two-argument constructor.
        EvsalinHelper helper = new EvsalinHelper(host, new WalletAndNativeTest.NoCallback() {
            @Override public void onAdmAdLoaded(EvsalinView v, boolean cached) { got.add("loaded " + v.getAppID()); }
            @Override public void onAdmAdReady(EvsalinView v) { got.add("ready " + v.getAppID()); }
            @Override public void onAdmAdClicked(EvsalinView v) { got.add("clicked " + v.getAppID()); }
            @Override public void onAdmCompleted(EvsalinView v) { got.add("completed " + v.getAppID()); }
        }, null);
        helper.showBannerAd("text", EvsalinHelper.BANNER_ALIGNMENT_TOP_CENTER);
        // Waiting for both the ready event and exactly one impression hit means the banner is laid
        // out and tracked before its views are searched.
        waitFor(() -> got.contains("ready text") && server.hits("/track/impression") == 1);
        assertTrue(got.contains("loaded text"));
        EvsalinView slot = find(host.findViewById(android.R.id.content), EvsalinView.class).get(0);
        boolean shown = false;
        // shown is OR-ed over every TextView in the slot, so the assertion passes if any one of
        // them carries the expected ad text.
        for (TextView t : find(slot, TextView.class))
            shown |= t.getText().toString().equals("Roll again: Snakes and Ladders 3D");
        assertTrue(shown);

        helper.requestInterstitalAd("adm-helper");
        // The interstitial loads asynchronously, so readiness is polled before showInterstitalAd,
        // and the dialog's appearance is awaited after it.
        waitFor(() -> helper.IsReadyInterstitalAd("adm-helper"));
        helper.showInterstitalAd("adm-helper");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A single ACTION_DOWN at (5, 5) on the dialog's WebView is enough to raise the clicked
        // event, but it must not complete the ad.
        find(dialog.getWindow().getDecorView(), WebView.class).get(0)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor(() -> got.contains("clicked adm-helper"));
        assertFalse(got.contains("completed adm-helper"));
        // Only the back press completes the ad and dismisses the dialog.
        dialog.onBackPressed();
        waitFor(() -> got.contains("completed adm-helper"));
        assertFalse(dialog.isShowing());
        // Two impressions in all: one from the banner and one from the interstitial.
        assertEquals(2, server.hits("/track/impression"));
    }

    @Test
    public void hidingTheFirstOfTwoBannersLeavesTheSecondShown() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EvsalinHelper helper = new EvsalinHelper(host, new WalletAndNativeTest.NoCallback());
        helper.showBannerAd("text", EvsalinHelper.BANNER_ALIGNMENT_TOP_CENTER);
        helper.showBannerAd("text-2", EvsalinHelper.BANNER_ALIGNMENT_BOTTOM_CENTER);
        // Both banners load asynchronously, so the wait for two EvsalinViews ensures the hide acts
        // on a banner that is already attached.
        waitFor(() -> find(host.findViewById(android.R.id.content), EvsalinView.class).size() == 2);
        helper.hideBannerAd("text", true);
        for (EvsalinView banner : find(host.findViewById(android.R.id.content), EvsalinView.class))
            assertEquals(banner.getAppID(), banner.getAppID().equals("text-2"), banner.isShown());
    }
}
