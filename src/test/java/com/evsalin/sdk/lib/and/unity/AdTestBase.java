/*
 * Before each test it starts the stubserver ad and game-services servers, points the SDK's URL
 * statics at them, clears the plugin and helper statics and the recorded Unity messages, and then
 * launches the Unity activity. After each test it clears those statics again and stops both
 * servers. The helpers let a test pump the main looper until a condition holds, check what was
 * sent to Unity, and collect the views of one type.
 */
package com.evsalin.sdk.lib.and.unity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evsalin.sdk.lib.and.EvsalinConstants;
import com.evsalin.sdk.lib.and.offers.EvsalinOffersConstants;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.AdServer;

/** Shared set-up of the ad tests: the ad server stand-in and the game's activity. */
abstract class AdTestBase {
    AdServer server;
    stubserver.GameServicesServer games; // the game's start also connects game services
    Activity activity;

    @Before
    public void startGame() throws Exception {
        server = new AdServer();
        // Set before the activity is built, so anything its start-up sends goes to these servers.
        EvsalinConstants.URL_LIVE = server.url("/ad");
        EvsalinOffersConstants.WALLET_URL = server.url("/wallet");
        games = new stubserver.GameServicesServer();
        com.renlavel.android.gms.common.VGameUtils.serverURL = games.url();
        forget(EvsalinUnityPlugin.class, "mInstance");
        forget(EvsalinUnityPlugin.class, "hmHolder");
        forget(EvsalinHelper.class, "hmHolder");
        // Locked the same way unityGot reads the list.
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        forget(EvsalinUnityPlugin.class, "hmHolder"); // stops the plugin's retries
        forget(EvsalinHelper.class, "hmHolder");
        server.stop();
        games.stop();
    }

    /** The plugin and the helper keep their state in statics; each test starts from none. */
    private static void forget(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // A static holding a Map is emptied in place and the field kept; any other static is set
        // to null, such as mInstance.
        if (f.get(null) instanceof Map) ((Map<?, ?>) f.get(null)).clear();
        else f.set(null, null);
    }

    /** Runs the UI thread until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(10, condition);
    }

    static void waitFor(int seconds, BooleanSupplier condition) throws InterruptedException {
        // Checks every 50 ms for at most seconds × 20 rounds, so 10 seconds gives 200 checks. One
        // last looper run and check after the loop lets a condition that became true in the final
        // round still pass.
        for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    static boolean unityGot(String method, String message) {
        synchronized (UnityPlayer.messages) {
            // Matches the exact text "EvsalinAndroidManager." + method + "(" + message + ")"; for
            // example, method m with message x looks for "EvsalinAndroidManager.m(x)".
            return UnityPlayer.messages.contains("EvsalinAndroidManager." + method + "(" + message + ")");
        }
    }

    /** All views of the given type under the root. */
    @SuppressWarnings("unchecked")
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first: the root first, then each child's subtree in child order.
        if (type.isInstance(root)) found.add((T) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return found;
    }
}
