/*
 * Checks the tournaments list screen and the rewards dialog it raises for a reward the player has
 * won but not claimed. The test makes the reward real through the client: it joins the daily
 * tournament, submits a score and waits for the server to see it. It then ends the tournament by
 * moving its end time into the past. Opening the list shows both tournaments and, once the pending
 * reward loads, a RewardsDialog whose claim button reports to the listener and records the claim
 * on the server.
 */
package com.renlavel.android.gms.games.ui.activities;

import static com.renlavel.android.gms.games.SignedInGame.result;
import static com.renlavel.android.gms.games.SignedInGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.dialogues.RewardsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The tournaments list (VIEW_TOURNAMENTS) with the player's pending rewards, claimed from the rewards dialog. */
@RunWith(RobolectricTestRunner.class)
public class VClientTournamentsActivityTest {
    TournamentsSupport t;

    @After
    public void stop() throws Exception {
        t.stop();
    }

    @Test
    public void listShowsTheTournamentsAndClaimsThePendingReward() throws Exception {
        // Built inside the test rather than in a setup method; stop relies on it having been set.
        t = new TournamentsSupport();
        result(Games.Tournaments.join(t.g.client, "daily", ""));
        Games.Tournaments.submitScore(t.g.client, "", "daily", 120);
        waitFor(() -> t.g.server.seen.contains("tournament."));
        t.tournament("daily").put("expdt", System.currentTimeMillis() - 1000); // the day is over: Ann came first

        Games.Tournaments.openAllTournamentsAct(t.g.client, null, t, "");
        VClientTournamentsActivity screen = t.open(VClientTournamentsActivity.class);
        RecyclerView list = screen.findViewById(R.id.n_vg_id_tournaments_grid);
        waitFor(() -> list.getAdapter() != null);
        // Two items, one per tournament on the server.
        assertEquals(2, list.getAdapter().getItemCount());

        // The dialog opens on its own once the pending reward loads.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardsDialog);
        Dialog rewards = ShadowDialog.getLatestDialog();
        LinearLayout rows = rewards.findViewById(R.id.vg_all_rewards);
        assertEquals("Rank 1: 500 coins", ((TextView) rows.getChildAt(0).findViewById(R.id.vg_item_desc)).getText().toString());
        rewards.findViewById(R.id.vg_btn_claim).performClick();
        // The check waits until the listener has heard two events, the claim start and its result.
        waitFor(() -> t.heard.size() == 2);
        assertEquals("[claiming [daily], claimed true [Daily Cup : coins : true : 500]]", t.heard.toString());
        assertTrue(t.tournament("daily").getJSONObject("claimed").has(t.g.playerId));
    }
}
