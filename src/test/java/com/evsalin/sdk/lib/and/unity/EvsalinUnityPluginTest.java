/*
 * Exercises the EvsalinUnityPlugin singleton, the path Unity calls, and checks the outcome through
 * the messages Unity receives (unityGot), the test server's hit counts and the activity's view
 * tree. The banner test covers placement, click, hide and show, refresh and destroy. The
 * interstitial test covers ready, show and close. Two further tests cover a request with no fill,
 * then a stopped server and a missing network, each reported under its own callback name.
 */
package com.evsalin.sdk.lib.and.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evsalin.sdk.lib.and.EvsalinView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvsalinUnityPluginTest extends AdTestBase {

    @Test
    public void bannerIsShownAtItsAlignmentTrackedHiddenRefreshedAndDestroyed() throws Exception {
        EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
        // mInit binds the plugin to the test activity before the banner is shown; the interstitial
        // tests below request without it.
        plugin.mInit(activity, "adm-banner");
        // Alignment 5 places the banner at the bottom centre, as the two layout-rule assertions
        // below confirm.
        plugin.showBannerAd("adm-banner", 5);
        waitFor(() -> unityGot("onAdmAdLoaded", "adm-banner") && server.hits("/track/impression") == 1);

        View content = activity.findViewById(android.R.id.content);
        EvsalinView slot = find(content, EvsalinView.class).get(0);
        // The alignment rules live on the EvsalinView's parent FrameLayout, whose parameters are
        // RelativeLayout ones.
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) ((FrameLayout) slot.getParent()).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, at.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, at.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
        List<WebView> ad = find(slot, WebView.class);
        assertEquals(1, ad.size());

        // A touch on the ad's WebView records one click hit and starts an activity whose data
        // string is the server's landing URL.
        ad.get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor(() -> server.hits("/track/click") == 1);
        Intent landing = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(server.url("/landing"), landing.getDataString());

        // Hiding with true makes the slot GONE. Hiding with false and then refreshing loads a new
        // ad, seen as a second impression with the slot visible again.
        plugin.hideBannerAd("adm-banner", true);
        waitFor(() -> slot.getVisibility() == View.GONE);
        plugin.hideBannerAd("adm-banner", false);
        plugin.refreshBannerAd("adm-banner");
        waitFor(() -> server.hits("/track/impression") == 2 && slot.getVisibility() == View.VISIBLE);

        plugin.destroyBannerAd("adm-banner");
        // Destroying removes the EvsalinView from the content view entirely, not just its
        // visibility.
        waitFor(() -> find(content, EvsalinView.class).isEmpty());
    }

    @Test
    public void interstitialIsReadyShownInTheDialogAndClosed() throws Exception {
        EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
        plugin.requestInterstitalAd("adm-inter");
        waitFor(() -> unityGot("onAdmAdReady", "adm-inter"));
        // A single request yields both the loaded and the ready message.
        assertTrue(unityGot("onAdmAdLoaded", "adm-inter"));
        assertTrue(plugin.IsReadyInterstitalAd1("adm-inter"));

        plugin.showInterstitalAd("adm-inter");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && server.hits("/track/impression") == 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View screen = dialog.getWindow().getDecorView();
        assertEquals(1, find(screen, WebView.class).size());

        // The first ImageView in the dialog acts as the close control. Clicking it completes the
        // ad, dismisses the dialog and turns IsReadyInterstitalAd1 false for that id.
        find(screen, ImageView.class).get(0).performClick();
        waitFor(() -> unityGot("onAdmCompleted", "adm-inter"));
        assertFalse(dialog.isShowing());
        assertFalse(plugin.IsReadyInterstitalAd1("adm-inter"));
    }

    @Test
    public void noFillIsReportedAndNothingIsReady() throws Exception {
        EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
        plugin.requestInterstitalAd("nofill");
        waitFor(() -> unityGot("onAdmNoAd", "nofill"));
        // After the no-ad report, the id is not ready, and showing it must open no dialog.
        assertFalse(plugin.IsReadyInterstitalAd1("nofill"));
        plugin.showInterstitalAd("nofill");
        // The condition is already true, so this only gives waitFor one turn before the dialog
        // check.
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreachableServerAndNoNetworkAreReported() throws Exception {
        EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
        // With the server stopped, the request fails in transport and is reported as
        // onAdmException. With no active network info, the next request reports
        // onAdmErrorNoNetwork instead.
        server.stop();
        plugin.requestInterstitalAd("adm-down");
        waitFor(() -> unityGot("onAdmException", "adm-down"));

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        plugin.requestInterstitalAd("adm-offline");
        waitFor(() -> unityGot("onAdmErrorNoNetwork", "adm-offline"));
    }
}
