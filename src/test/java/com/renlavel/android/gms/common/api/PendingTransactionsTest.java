/*
 * Runs in a signed-in game. Requests made while the server URL points at a closed port are kept in
 * the SQLite queue. Restoring the URL and reconnecting sends them as "pendtrans" and empties the
 * queue. Loads that follow show the queued unlock, increment and score applied on the server.
 */
package com.renlavel.android.gms.common.api;

import static com.renlavel.android.gms.games.SignedInGame.result;
import static com.renlavel.android.gms.games.SignedInGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.VSqliteHelper;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.SignedInTest;
import com.renlavel.android.gms.games.achievement.AchievementBuffer;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** The offline queue: what cannot reach the server is kept in SQLite and goes up ("pendtrans") with the next connect. */
@RunWith(RobolectricTestRunner.class)
public class PendingTransactionsTest extends SignedInTest {
    /**
     * The URL points at a port whose socket has just closed, so every request fails to connect
     * until serverURL is set back.
     */
    static void unreachable() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            VGameUtils.serverURL = "https://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void queuedWhileUnreachableGoesUpOnNextConnect() throws Exception {
        unreachable();
        VSqliteHelper db = VGameUtils.getSqliteInstance();
        // The unlock still answers, with status 3000, while offline. The increment and the score
        // submit return nothing to wait on, so the queue counts are polled instead: two
        // achievement rows and one leaderboard row.
        assertEquals(3000, result(Games.Achievements.unlockImmediate(g.client, "ach_first_ladder")).getStatus().getStatusCode());
        Games.Achievements.increment(g.client, "ach_climber", 5);
        Games.Leaderboards.submitScore(g.client, "lb_wins", 150);
        waitFor(() -> db.getpendingAchievements() != null && db.getpendingAchievements().getCount() == 2
                && db.getpendingleaderboards() != null && db.getpendingleaderboards().getCount() == 1);

        VGameUtils.serverURL = g.server.url();
        g.client.connect();
        // The pending getters return null once their queue is empty, which is the condition polled
        // after reconnecting.
        waitFor(() -> db.getpendingAchievements() == null && db.getpendingleaderboards() == null);
        assertTrue(g.server.seen.contains("pendtrans"));
        AchievementBuffer kept = result(Games.Achievements.load(g.client, true)).getAchievements();
        // The entry at index 0 has state 0 and the one at index 2 has 5 current steps, which
        // matches the queued unlock and increment.
        assertEquals(0, kept.get(0).getState());
        assertEquals(5, kept.get(2).getCurrentSteps());
        LeaderboardScoreBuffer top = result(Games.Leaderboards.loadTopScores(g.client, "lb_wins", 2, 1, 25)).getScores();
        assertEquals("150", top.get(0).getDisplayScore());
    }

    /** A second, lower offline score in the same minute: sign-in and load still complete and the first score goes up. */
    @Test
    public void lowerSecondOfflineScoreInSameMinute() throws Exception {
        unreachable();
        // Two immediate offline submits, 150 and then 120, fall in the same minute. After
        // reconnecting, the board holds a single score, and it is 150.
        result(Games.Leaderboards.submitScoreImmediate(g.client, "lb_wins", 150));
        result(Games.Leaderboards.submitScoreImmediate(g.client, "lb_wins", 120));

        VGameUtils.serverURL = g.server.url();
        g.client.connect();
        waitFor(() -> g.server.seen.contains("pendtrans"));
        LeaderboardScoreBuffer top = result(Games.Leaderboards.loadTopScores(g.client, "lb_wins", 2, 1, 25)).getScores();
        assertEquals(1, top.getCount());
        assertEquals("150", top.get(0).getDisplayScore());
    }
}
