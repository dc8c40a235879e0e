/*
 * Runs Achievements.load from a client built as the game builds it, with nothing listening at the
 * server URL. The test polls the load's callback and expects status 4 with no achievement buffer.
 */
package com.renlavel.android.gms.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.achievement.Achievements;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

/** Achievements.load from the game's client reaches VGameUtils.doProcess; with no server the callback gets the code the load sets for a failed transport. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsLoadTest {

    @Test
    public void loadWithoutServerReportsTransportFailure() throws Exception {
        // Port 0 asks for a free port. Closing the socket at once leaves that port with no
        // listener, so connections to it are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        VGameUtils.serverURL = "https://127.0.0.1:" + closedPort + "/";
        // Clearing the static client makes build() create a new one for this activity instead of
        // reusing an earlier test's client.
        RenlavelClient.Builder.renlavelClient = null;
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        RenlavelClient client = new RenlavelClient.Builder(activity).addApi(Games.API).build();

        AtomicReference<Achievements.LoadAchievementsResult> result = new AtomicReference<>();
        Games.Achievements.load(client, true).setResultCallback(result::set);
        // Up to 200 rounds of 50 ms, about 10 s in all. Each round sleeps so the background
        // request can fail, then idles the main looper so work posted to it runs.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(result.get());
        // doProcess answers 6 (transport failure); the load reports it as 4 and drops the buffer
        assertEquals(4, result.get().getStatus().getStatusCode());
        assertNull(result.get().getAchievements());
    }
}
