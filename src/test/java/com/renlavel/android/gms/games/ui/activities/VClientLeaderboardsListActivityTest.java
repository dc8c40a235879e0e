/*
 * Checks that the all-leaderboards intent opens the leaderboards grid and that tapping an entry
 * asks for that leaderboard's top scores. The grid fills asynchronously, so the test waits for an
 * adapter holding both leaderboards before clicking position 1. It then reads the next started
 * intent from the activity's shadow.
 */
package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.SignedInGame;
import com.renlavel.android.gms.games.SignedInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

@RunWith(RobolectricTestRunner.class)
public class VClientLeaderboardsListActivityTest extends SignedInTest {
    /** The game's leaderboards intent lists the game's leaderboards; a tap opens that leaderboard's scores. */
    @Test
    public void leaderboardsIntentListsAndOpensScores() throws Exception {
        Intent intent = Games.Leaderboards.getAllLeaderboardsIntent(g.client);
        assertEquals(VClientLeaderboardsListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        VClientLeaderboardsListActivity screen = Robolectric.buildActivity(VClientLeaderboardsListActivity.class, intent).setup().get();
        GridViewWithHeaderAndFooter grid = screen.findViewById(R.id.n_vg_id_leaderboards_list_grid);
        // Both conditions are needed, because the adapter can be set before the list holds the
        // game's two leaderboards.
        SignedInGame.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The follow-up is an implicit intent found by action, with the chosen leaderboard's id in
        // the leaderboardid extra. Position 1 is the second leaderboard.
        assertEquals("com.veniso.android.games.VIEW_TOPSCORES", next.getAction());
        assertEquals("lb_fewest_rolls", next.getStringExtra("leaderboardid"));
    }
}
