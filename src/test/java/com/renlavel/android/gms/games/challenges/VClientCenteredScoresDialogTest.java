/*
 * Robolectric test that submits a score on lb_wins and then reads the centred-scores dialog that
 * the submission leaves showing. It checks the row order, the names and scores shown, and that
 * only other players' rows offer a challenge button.
 */
package com.renlavel.android.gms.games.challenges;

import static com.renlavel.android.gms.games.SignedInGame.result;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.SignedInGame;
import com.renlavel.android.gms.games.SignedInTest;
import com.renlavel.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VClientCenteredScoresDialogTest extends SignedInTest {
    /** A score submitted with the centred-scores dialog: the dialog lists the scores around it, the player's own row without a challenge. */
    @Test
    public void submitShowsCentredScores() throws Exception {
        // Bob's 300 outranks the 250 submitted next, which is why the asserts expect Bob in row 0
        // and the player's own row in row 1.
        g.scores(g.otherId, "lb_wins", 300, System.currentTimeMillis());
        // The returned result holds both scores, 300 and 250, so the count is 2.
        Leaderboards.LoadScoresResult scores = result(Games.Leaderboards.submitScore(g.game, g.client, "lb_wins", 250, "", "", true, true, true));
        assertEquals(2, scores.getScores().getCount());

        // getLatestDialog gives the most recently shown dialog; the cast throws ClassCastException
        // if the submission opened some other dialog.
        VClientCenteredScoresDialog dialog = (VClientCenteredScoresDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listview);
        // The adapter can still be null when the dialog is found, so the test waits for it before
        // asking for rows.
        SignedInGame.waitFor(() -> list.getAdapter() != null);
        // Each row view is built fresh from the adapter with no recycled view, giving one view per
        // position.
        View bob = list.getAdapter().getView(0, null, list), mine = list.getAdapter().getView(1, null, list);
        assertEquals("Bob", ((TextView) bob.findViewById(R.id.playername)).getText().toString());
        assertEquals(View.VISIBLE, bob.findViewById(R.id.challengefriend).getVisibility());
        assertEquals("250", ((TextView) mine.findViewById(R.id.playerscore)).getText().toString());
        // The player's own row hides the challenge button entirely (GONE, not INVISIBLE), while
        // Bob's row keeps it visible.
        assertEquals(View.GONE, mine.findViewById(R.id.challengefriend).getVisibility());
    }
}
