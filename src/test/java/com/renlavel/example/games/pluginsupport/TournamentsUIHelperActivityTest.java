/*
 * Marks the player as already joined to the daily tournament, launches the plugin host and checks
 * that it opens the tournaments screen with the VIEW_TOURNAMENTS action for a result. Tapping the
 * first tile opens the score screen, where the join button plays instead of joining and the list
 * finishes. The list's result, fed back to the host, reaches the listener t and finishes the host.
 */
package com.renlavel.example.games.pluginsupport;

import static com.renlavel.android.gms.games.SignedInGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.activities.TournamentsSupport;
import com.renlavel.android.gms.games.ui.activities.VClientTournamentScoresActivity;
import com.renlavel.android.gms.games.ui.activities.VClientTournamentsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The plugin host opens the tournaments screen and hands the tournament chosen for play to the game's listener. */
@RunWith(RobolectricTestRunner.class)
public class TournamentsUIHelperActivityTest {
    TournamentsSupport t;

    @After
    public void stop() throws Exception {
        t.stop();
    }

    @Test
    public void launchOpensTheTournamentsAndHandsThePlayToTheListener() throws Exception {
        t = new TournamentsSupport();
        // joined maps the player id to 1, which is why the detail screen's button plays instead of
        // joining.
        t.tournament("daily").put("joined", new org.json.JSONObject().put(t.g.playerId, 1));
        TournamentsUIHelperActivity.launch(t.g.game, t, false, t.g.client);
        TournamentsUIHelperActivity host = TournamentsSupport.open(t.g.game, TournamentsUIHelperActivity.class);
        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.veniso.android.games.VIEW_TOURNAMENTS", opened.intent.getAction());

        VClientTournamentsActivity list = Robolectric.buildActivity(VClientTournamentsActivity.class, new Intent(opened.intent)).setup().get();
        RecyclerView rows = list.findViewById(R.id.n_vg_id_tournaments_grid);
        waitFor(() -> rows.getAdapter() != null);
        // A RecyclerView creates no child views until it is measured and laid out; the 1080 by
        // 2000 box gives the first tile room to exist and be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        rows.getChildAt(0).performClick(); // Daily Cup
        VClientTournamentScoresActivity detail = t.open(VClientTournamentScoresActivity.class);
        TournamentsSupport.joinButton(detail).performClick(); // joined already: play
        assertTrue(list.isFinishing());

        shadowOf(host).receiveResult(opened.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // heard holds exactly one entry, the play call for tournament daily.
        assertEquals("[play daily 1  ]", t.heard.toString());
        assertTrue(host.isFinishing());
    }
}
