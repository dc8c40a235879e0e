/*
 * Robolectric tests of leaderboard calls made by a signed-in game. Metadata is read from what
 * sign-in cached, each submitted score is judged against the player's local best, and top,
 * player-centred and paged scores are loaded from the local server. g.scores first seeds another
 * player's score so that the loads return two ranked entries. A zero score is refused before any
 * request is made.
 */
package com.renlavel.android.gms.games.internal.api;

import static com.renlavel.android.gms.games.SignedInGame.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.SignedInTest;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.leaderboard.ScoreSubmissionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardsImplTest extends SignedInTest {
    /** Metadata from the cache sign-in filled (one board's from the server); submits (new best from the local best); top, centred and paged scores. */
    @Test
    public void submitAndLoadScores() throws Exception {
        // forceReload false returns both boards from the cache, so getleadermeta is never seen by
        // the server.
        assertEquals(2, result(Games.Leaderboards.loadLeaderboardMetadata(g.client, false)).getLeaderboards().getCount());
        assertFalse(g.server.seen.contains("leaderboard.getleadermeta"));
        assertEquals("lb_fewest_rolls", result(Games.Leaderboards.loadLeaderboardMetadata(g.client, "lb_fewest_rolls", false)).getLeaderboards().get(0).getLeaderboardId());
        g.scores(g.otherId, "lb_wins", 300, System.currentTimeMillis());
        // Another player's 300 is seeded first. 150 is not reported as a new best, but 200 is,
        // because it beats the 150 just sent.
        ScoreSubmissionData first = result(Games.Leaderboards.submitScoreImmediate(g.client, "lb_wins", 150)).getScoreData();
        assertFalse(first.isNewBest());
        assertTrue(result(Games.Leaderboards.submitScoreImmediate(g.client, "lb_wins", 200)).getScoreData().isNewBest());

        // With span 2 and collection 1, Bob's 300 ranks first and the player's 200 ranks second,
        // so the top page holds 2 scores.
        LeaderboardScoreBuffer top = result(Games.Leaderboards.loadTopScores(g.client, "lb_wins", 2, 1, 25)).getScores();
        assertEquals(2, top.getCount());
        assertEquals("Bob", top.get(0).getScoreHolder().getDisplayName());
        assertEquals("200", top.get(1).getDisplayScore());
        assertEquals(2, top.get(1).getRank());
        LeaderboardScoreBuffer centred = result(Games.Leaderboards.loadPlayerCenteredScores(g.client, "lb_wins", 2, 1, 1)).getScores();
        assertEquals(g.playerId, centred.get(0).getScoreHolder().getPlayerId());
        assertEquals("200", result(Games.Leaderboards.loadMoreScores(g.client, "lb_wins", 2, 1, 1, 1)).getScores().get(0).getDisplayScore());
        // Collection 0 returns a single score for the same board and span, unlike collection 1
        // above.
        assertEquals(1, result(Games.Leaderboards.loadTopScores(g.client, "lb_wins", 2, 0, 25)).getScores().getCount());
    }

    /** A score of 0 is a mistake the code checks for: nothing is sent. */
    @Test
    public void zeroScoreSendsNothing() throws Exception {
        // Neither the plain submit nor the immediate one sends a leaderboard request; the
        // immediate one returns null instead of a pending result.
        Games.Leaderboards.submitScore(g.client, "lb_wins", 0);
        assertNull(Games.Leaderboards.submitScoreImmediate(g.client, "lb_wins", 0));
        assertFalse(g.server.seen.contains("leaderboard."));
    }
}
