/*
 * Covers the plugin's wallet and its native ads. Wallet messages carry the balance after "_admw_".
 * A debit larger than the balance fails. With no network, a credit is still applied and is
 * recorded under offlineCoins in the ADM_WALLET preferences until a later online credit empties
 * that entry. A native ad reaches Unity as JSON inside an onAdmAdReady message, and reaches
 * EvsalinHelper as fields of EvsalinNativeAd. NoCallback is also reused by the helper tests.
 */
package com.evsalin.sdk.lib.and.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evsalin.sdk.lib.and.EvsalinNativeAd;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.EvsalinViewCallback;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletAndNativeTest extends AdTestBase {

    @Test
    public void walletCreditsDebitsAndKeepsAnOfflineLedgerUntilOnline() throws Exception {
        EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
        // The wallet calls below run once an incentivised ad for the same id is ready.
        plugin.requestIncentiviseAd("adm-wallet");
        waitFor(() -> unityGot("onAdmAdReady", "adm-wallet"));
        plugin.addToWallet("adm-wallet", "coins", 30);
        // Balance trace: +30 gives 30, -10 gives 20, the status reads 20, then -500 exceeds 20 and
        // fails.
        waitFor(() -> unityGot("onAdmWalletTransactionSuccess", "adm-wallet_admw_30"));
        plugin.consumeFromWallet("adm-wallet", "coins", 10);
        waitFor(() -> unityGot("onAdmWalletTransactionSuccess", "adm-wallet_admw_20"));
        plugin.getWalletStatus("adm-wallet");
        waitFor(() -> unityGot("onAdmWalletGetStatus", "adm-wallet_admw_20"));
        plugin.consumeFromWallet("adm-wallet", "coins", 500);
        waitFor(() -> unityGot("onAdmWalletFailed", "adm-wallet"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network info makes the next wallet call take the offline path; the
        // original info is kept for restoring later.
        shadowOf(cm).setActiveNetworkInfo(null);
        plugin.addToWallet("adm-wallet", "coins", 5);
        waitFor(() -> unityGot("onAdmWalletTransactionSuccess", "adm-wallet_admw_25"));
        // The offline credit of 5 still raises the balance to 25 and leaves one pending entry in
        // the ledger string.
        assertEquals("c5,", activity.getSharedPreferences("ADM_WALLET", 0).getString("offlineCoins", ""));

        // Once back online, a credit of 1 gives 25 + 1 = 26. The ledger must then read "" rather
        // than the default "x", so the key is emptied, not removed.
        shadowOf(cm).setActiveNetworkInfo(online); // the ledger goes along with the next credit
        plugin.addToWallet("adm-wallet", "coins", 1);
        waitFor(() -> unityGot("onAdmWalletTransactionSuccess", "adm-wallet_admw_26"));
        assertEquals("", activity.getSharedPreferences("ADM_WALLET", 0).getString("offlineCoins", "x"));
    }

    @Test
    public void nativeAdReachesUnityAsJsonAndTheHelperAsFields() throws Exception {
        EvsalinUnityPlugin.instance().requestNativeAd("adm-native");
        // The native ad loads asynchronously, so the wait polls for a ready message whose argument
        // is a JSON object.
        waitFor(() -> nativeMessage() != null);
        JSONObject ad = new JSONObject(nativeMessage());
        assertEquals("adm-native", ad.getString("admId"));
        assertEquals(3, ad.getInt("adtype"));
        assertEquals("Ladder Rush", ad.getString("Title"));

        // The same native id is requested a second time through EvsalinHelper, and its fields are
        // read directly instead of parsed from JSON.
        EvsalinHelper helper = new EvsalinHelper(activity, new NoCallback());
        helper.requestNativeAd("adm-native");
        waitFor(() -> helper.IsReadyNativeAd("adm-native"));
        EvsalinNativeAd fields = helper.getNativeAd("adm-native");
        assertEquals("Install", fields.mNative_buttonTitle);
        assertEquals("4.5", fields.mNative_rating);
        assertTrue(fields.mNative_click_Url.endsWith("/track/click"));
    }

    /**
     * Holds the message list's monitor while scanning, so code that also locks it cannot change it
     * mid-loop. The substring drops everything up to the first '(' and the final ')', so
     * "EvsalinAndroidManager.onAdmAdReady({...})" yields "{...}".
     */
    private static String nativeMessage() {
        synchronized (UnityPlayer.messages) {
            for (String m : UnityPlayer.messages)
                if (m.startsWith("EvsalinAndroidManager.onAdmAdReady({"))
                    return m.substring(m.indexOf('(') + 1, m.length() - 1);
        }
        return null;
    }

    /**
     * Every callback is an empty body, so a test subclass overrides only the events it records.
     */
    static class NoCallback implements EvsalinViewCallback {
        public void onAdmAdLoaded(EvsalinView v, boolean cached) {}
        public void onAdmAdReady(EvsalinView v) {}
        public void onAdmErrorNoNetwork(EvsalinView v) {}
        public void onAdmException(EvsalinView v, Exception e) {}
        public void onAdmIllegalHttpStatusCode(EvsalinView v, int code, String s) {}
        public void onAdmAdClicked(EvsalinView v) {}
        public void onAdmCompleted(EvsalinView v) {}
        public void onAdmNoAd(EvsalinView v) {}
    }
}
