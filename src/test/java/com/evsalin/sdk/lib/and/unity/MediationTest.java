/*
 * Robolectric tests of ads the server assigns to mediation networks, driven through the Unity
 * plugin. Each test requests or shows an ad by id, waits for messages sent to Unity and for the
 * tracking hits the local server counts, and taps and closes the banner or dialog that is served.
 * tapBanner and tapAndCloseInterstitial hold the shared steps. assertFailureReported checks that a
 * failed network is named in the next ad request for the same id. The networks' fill flags are
 * static, so the After method resets them for later tests.
 */
package com.evsalin.sdk.lib.and.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.evsalin.sdk.lib.and.EvsalinView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.unity3d.player.UnityPlayer;
import com.vungle.publisher.VunglePub;

import io.presage.Presage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Ads the server hands to a mediation network (its "adnetwork"), served by the network's SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediationTest extends AdTestBase {

    /**
     * The fills flags are static and outlive a test; resetting them stops a no-fill test from
     * making the following tests fail.
     */
    @After
    public void networksFillAgain() {
        MobileAds.fills = true;
        VunglePub.fills = true;
        Presage.fills = true;
    }

    @Test
    public void admobServesBannerAndInterstitial() throws Exception {
        bannerAndInterstitial("admob", AdView.class);
    }

    @Test
    public void googleadexServesBannerAndInterstitial() throws Exception {
        bannerAndInterstitial("googleadex", AdView.class);
    }

    /**
     * The same flow as the two tests above, except that the banner is expected to be a
     * PublisherAdView rather than an AdView.
     */
    @Test
    public void googledfpServesBannerAndInterstitial() throws Exception {
        bannerAndInterstitial("googledfp", PublisherAdView.class);
    }

    /**
     * Click counts accumulate across the test: the banner tap is click 1, so the interstitial must
     * bring clicks to 2 along with its single impression.
     */
    @Test
    public void airpushServesBannerAndDelayedInterstitial() throws Exception {
        EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
        tapBanner(plugin, "airpush-banner", com.xdru.ckpc226191.AdView.class);
        waitFor(() -> server.hits("/track/click") == 1);

        plugin.requestInterstitalAd("airpush-inter");
        waitFor(() -> unityGot("onAdmAdLoaded", "airpush-inter"));
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS); // the adapter starts the network 11 s later
        tapAndCloseInterstitial(plugin, "airpush-inter");
        waitFor(() -> server.hits("/track/impression") == 1 && server.hits("/track/click") == 2);
    }

    /**
     * Closing the dialog is taken as the end of the video; the credit reaches Unity as
     * onAdmWalletTransactionSuccess with admobi_admw_10, together with one impression and one
     * click.
     */
    @Test
    public void admobiRewardedVideoCreditsTheWallet() throws Exception {
        EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
        plugin.requestIncentiviseAd("admobi");
        tapAndCloseInterstitial(plugin, "admobi"); // closed at the end of the video
        waitFor(() -> unityGot("onAdmWalletTransactionSuccess", "admobi_admw_10")
                && server.hits("/track/impression") == 1 && server.hits("/track/click") == 1);
    }

    @Test
    public void vungleiRewardedVideoPlaysToTheEnd() throws Exception {
        EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
        plugin.requestIncentiviseAd("vunglei");
        tapAndCloseInterstitial(plugin, "vunglei");
        waitFor(() -> server.hits("/track/impression") == 1);
    }

    /**
     * This network serves an ad on its own as soon as it loads one. Dismissing that ad and
     * resuming must not count as a completion, so exactly one onAdmCompleted is expected, from the
     * explicit show.
     */
    @Test
    public void oguryServesInterstitialsOnlyAndFailsTheBanner() throws Exception {
        EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
        plugin.requestInterstitalAd("ogury");
        waitFor(() -> unityGot("onAdmAdReady", "ogury") && ShadowDialog.getLatestDialog() != null);
        Dialog servedOnLoad = ShadowDialog.getLatestDialog(); // Presage serves an ad as soon as it finds one
        servedOnLoad.dismiss();
        plugin.actResume(); // the game comes back to the front: nothing was shown, nothing completed
        plugin.showInterstitalAd("ogury");
        // Waiting for a dialog different from the one served on load proves the explicit show
        // opened a new one.
        waitFor(() -> ShadowDialog.getLatestDialog() != servedOnLoad);
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> unityGot("onAdmCompleted", "ogury"));
        plugin.actResume();
        waitFor(() -> true);
        // The message list is counted while holding its lock, so appends from other threads cannot
        // change it mid-count.
        synchronized (UnityPlayer.messages) {
            assertEquals(1, Collections.frequency(UnityPlayer.messages, "EvsalinAndroidManager.onAdmCompleted(ogury)"));
        }

        plugin.showBannerAd("ogury-banner", 0);
        waitFor(() -> unityGot("onAdmNoAd", "ogury-banner"));
        // Code 4 is the failure code expected for a banner request to a network that serves only
        // interstitials.
        assertFailureReported("ogury-banner", "ogury", "4");
    }

    /**
     * With nothing to serve, the request must end in onAdmNoAd without ever reporting ready, and
     * the next request reports code 1, the same as no fill.
     */
    @Test
    public void oguryWithNoAdToServeIsNeverReady() throws Exception {
        Presage.fills = false;
        EvsalinUnityPlugin.instance().requestInterstitalAd("ogury");
        waitFor(() -> unityGot("onAdmNoAd", "ogury"));
        assertFalse(unityGot("onAdmAdReady", "ogury"));
        assertFailureReported("ogury", "ogury", "1");
    }

    /**
     * Three failures at once: no fill gives code 1, an unknown network id gives code 3, and a
     * network that never answers gives code 2. Each failure is reported in the next request made
     * for its own id.
     */
    @Test
    public void failedTimedOutAndUnknownNetworksAreReportedInTheNextRequest() throws Exception {
        MobileAds.fills = false;
        VunglePub.fills = false;
        EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
        plugin.requestInterstitalAd("admob-nofill");
        plugin.requestIncentiviseAd("vunglei-late");
        plugin.requestInterstitalAd("nosuch");
        waitFor(() -> unityGot("onAdmNoAd", "admob-nofill") && unityGot("onAdmNoAd", "nosuch"));
        assertFailureReported("admob-nofill", "admob", "1");
        assertFailureReported("nosuch", "nosuch", "3");

        waitFor(25, () -> unityGot("onAdmNoAd", "vunglei-late")); // Vungle's 20 s time-out
        assertFailureReported("vunglei-late", "vunglei", "2");
    }

    /** The network's banner and interstitial: each shown, tapped and tracked; the interstitial closed. */
    private void bannerAndInterstitial(String network, Class<? extends View> bannerType) throws Exception {
        EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
        tapBanner(plugin, network + "-banner", bannerType);
        // The banner's impression and click are counted before the interstitial is requested,
        // which is why the totals expected afterwards are 2 and 2.
        waitFor(() -> server.hits("/track/impression") == 1 && server.hits("/track/click") == 1);

        plugin.requestInterstitalAd(network + "-inter");
        tapAndCloseInterstitial(plugin, network + "-inter");
        waitFor(() -> server.hits("/track/impression") == 2 && server.hits("/track/click") == 2);
    }

    /**
     * The banner is shown at position 0 and looked for under the content view; the network's view
     * must sit inside an EvsalinView rather than directly in the layout.
     */
    private void tapBanner(EvsalinUnityPlugin plugin, String id, Class<? extends View> bannerType) throws Exception {
        plugin.showBannerAd(id, 0);
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> unityGot("onAdmAdLoaded", id) && !find(content, bannerType).isEmpty());
        View banner = find(content, bannerType).get(0);
        assertTrue(banner.getParent() instanceof EvsalinView);
        banner.performClick();
    }

    /** Waits for the requested ad to be ready, shows it, taps it and closes it. */
    private void tapAndCloseInterstitial(EvsalinUnityPlugin plugin, String id) throws Exception {
        waitFor(() -> unityGot("onAdmAdReady", id));
        plugin.showInterstitalAd(id);
        // The dialog may open a little after the show call, so the helper waits until it both
        // exists and is showing before tapping its first content child.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        // Completion is reported after the dismiss, which these tests treat as the user closing
        // the ad.
        waitFor(() -> unityGot("onAdmCompleted", id));
    }

    /**
     * The next request for the same id carries blist, the failed network followed by a comma, and
     * blistre, its code; for example admob-nofill gives "admob," and "1".
     */
    private void assertFailureReported(String id, String network, String code) {
        Map<String, String> next = server.lastAdRequest.get(id);
        assertEquals(network + ",", next.get("blist"));
        assertEquals(code, next.get("blistre"));
    }
}
