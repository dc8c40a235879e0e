/*
 * Checks the top-scores screen for one leaderboard against a local server seeded with four scores
 * at different times. The test seeds the scores, opens the screen from the leaderboard intent, and
 * then reads the RecyclerView through row, which binds a holder by hand, and through text. The
 * first item is the podium of the top three, and each later item is one ranked row. So the item
 * count shows how many scores fall outside the podium.
 */
package com.renlavel.android.gms.games.ui.activities;

import static com.renlavel.android.gms.games.SignedInGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.SignedInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VClientLeaderboardTopscoresListActivityTest extends SignedInTest {
    /** Podium and rows of today's scores; the timespan popup and the collection toggle reload them; a row opens its player's profile. */
    @Test
    public void scoresByTimespanAndCollection() throws Exception {
        // A single timestamp keeps the three scores of today in the same daily window. The fourth
        // is dated three days earlier (3 × 86 400 000 ms), so only the all-time span includes it.
        long now = System.currentTimeMillis();
        g.scores(g.otherId, "lb_wins", 300, now);
        g.scores(g.server.addPlayer("Cy", "cy@example.com", "", "secret"), "lb_wins", 100, now);
        g.scores(g.server.addPlayer("Di", "di@example.com", "", "secret"), "lb_wins", 50, now - 3 * 86400000L);
        // The signed-in player's own 200 goes through the client. The test then waits until the
        // server has logged a leaderboard request, so the screen's load sees that score.
        Games.Leaderboards.submitScore(g.client, "lb_wins", 200);
        waitFor(() -> g.server.seen.contains("leaderboard."));

        Intent intent = Games.Leaderboards.getLeaderboardIntent(g.client, "lb_wins");
        // The intent must resolve through the manifest to this activity, not just be buildable.
        assertEquals(VClientLeaderboardTopscoresListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        VClientLeaderboardTopscoresListActivity screen = Robolectric.buildActivity(VClientLeaderboardTopscoresListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.n_vg_id_leaderboards_recyclerview);
        // The adapter is set only after the asynchronous load, so reading items earlier would
        // fail.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Bob", text(row(list, 0), R.id.n_vg_rank2_name)); // rank 1 in the middle slot
        // Today holds 300, 200 and 100, which exactly fill the podium, so the adapter has only the
        // podium item.
        assertEquals(1, list.getAdapter().getItemCount()); // today: three on the podium, no rows
        assertEquals("Daily", ((TextView) screen.findViewById(R.id.n_vg_leaderboard_collTypetext)).getText().toString());
        TextView myRank = screen.findViewById(R.id.leader_my_score);
        assertEquals(View.VISIBLE, myRank.getVisibility());

        screen.findViewById(R.id.n_vg_leaderboard_collType).performClick();
        ListView spans = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_listvw);
        spans.performItemClick(null, 2, 2); // "All time"
        // All time adds the 50 from three days ago. Podium plus one row makes two items, and
        // position 1 is that fourth player.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View di = row(list, 1);
        assertEquals("Di", text(di, R.id.n_vg_leaderscore_name));
        di.findViewById(R.id.mainlayout).performClick();
        // The row click must start the profile screen, carrying the clicked Player in the
        // playerdata extra.
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VClientUserProfileScreenActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Di", ((Player) profile.getParcelableExtra("playerdata")).getDisplayName());

        screen.findViewById(R.id.layout_type_toggle).performClick(); // friends only: just the player
        // With friends only, the list holds only the signed-in player, who then takes the rank 1
        // slot of the podium.
        waitFor(() -> "Ann".equals(text(row(list, 0), R.id.n_vg_rank2_name)));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Creates and binds a fresh holder for the position instead of reading laid-out children, so a
     * row can be checked even when the RecyclerView has not laid it out. The view type is passed
     * so the podium and plain rows each get their own layout.
     */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Assumes the id names a TextView inside view; a missing id throws NullPointerException.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
