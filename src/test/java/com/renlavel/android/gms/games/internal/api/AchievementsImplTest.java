/*
 * Robolectric tests of the achievement calls made by a signed-in game, sent through
 * Games.Achievements to the local server in g. result waits for a pending result through its
 * callback, while await blocks for it. The tests check the status each change returns, the toast
 * an unlock shows, and that later loads, from both the cache and the server, reflect the changes.
 */
package com.renlavel.android.gms.games.internal.api;

import static com.renlavel.android.gms.games.SignedInGame.result;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.SignedInTest;
import com.renlavel.android.gms.games.achievement.AchievementBuffer;
import com.renlavel.android.gms.games.achievement.Achievements;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AchievementsImplTest extends SignedInTest {
    /** Load (server, then cache), unlock with its toast, increment and reveal (which keeps the steps): the server keeps them. */
    @Test
    public void unlockAndIncrementReachTheServer() throws Exception {
        // This first load goes to the server, and the later load with forceReload false is
        // answered from the cache, which is why getachievements is seen only once.
        assertEquals(3, result(Games.Achievements.load(g.client, false)).getAchievements().getCount());
        Achievements.UpdateAchievementResult unlocked = result(Games.Achievements.unlockImmediate(g.client, "ach_first_ladder"));
        // 3003 is the status each successful change returns here, while 3001 below is the server's
        // error for an unknown id.
        assertEquals(3003, unlocked.getStatus().getStatusCode());
        assertEquals("ach_first_ladder", unlocked.getAchievementId());
        assertEquals("First climb", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.n_vg_id_achev_text)).getText().toString());
        assertEquals(3003, result(Games.Achievements.incrementImmediate(g.client, "ach_climber", 7)).getStatus().getStatusCode());
        assertEquals(3003, result(Games.Achievements.revealImmediate(g.client, "ach_climber")).getStatus().getStatusCode());

        AchievementBuffer cached = result(Games.Achievements.load(g.client, false)).getAchievements();
        // Index 0 is the unlocked achievement, now in state 0, and index 2 is the one incremented
        // by 7; the reveal that came after the increment kept its 7 steps.
        assertEquals(0, cached.get(0).getState());
        assertEquals(7, cached.get(2).getCurrentSteps());
        assertEquals(1, Collections.frequency(g.server.seen, "achievements.getachievements"));
        AchievementBuffer fromServer = result(Games.Achievements.load(g.client, true)).getAchievements();
        assertEquals(0, fromServer.get(0).getState());
        assertEquals(7, fromServer.get(2).getCurrentSteps());
        // Calling await directly also gives status 0 for a forced reload.
        assertEquals(0, Games.Achievements.load(g.client, true).await().getStatus().getStatusCode());
    }

    /** A mistaken id is not the game's: the server's error status comes back, to a callback and to await. */
    @Test
    public void unknownAchievementGetsTheServersError() throws Exception {
        assertEquals(3001, result(Games.Achievements.unlockImmediate(g.client, "ach_no_such")).getStatus().getStatusCode());
        assertEquals(3001, Games.Achievements.revealImmediate(g.client, "ach_no_such").await().getStatus().getStatusCode());
    }
}
