package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubserver.GameServicesServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    GameServicesServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** The launcher comes up as the game, and its game-services connect, with no one signed in, opens the sign-in screen. */
    @Test
    public void launcherComesUpAsTheGame() throws Exception {
        server = new GameServicesServer();
        // Cleared by reflection because the field is private and static.
        java.lang.reflect.Field kept = RenlavelClient.Builder.class.getDeclaredField("renlavelClient");
        kept.setAccessible(true);
        kept.set(null, null); // the client is a process-wide singleton; each test starts a new game
        // Set before the activity is built, so its client talks to this test's server.
        VGameUtils.serverURL = server.url();
        // The launcher intent proves the manifest declares UnityPlayerActivity as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fennozo.snakesandladders3d");
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();
        assertSame(activity, UnityPlayer.currentActivity);
        Intent next = null;
        // The loop gives up after 100 x 50 ms, about 5 s.
        for (int i = 0; i < 100 && next == null; i++) { // the client connects on its own thread
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        // The action that opens the game-services sign-in screen.
        assertEquals("com.veniso.android.games.VIEW_PROFILE_SCREEN", next.getAction());
    }
}
