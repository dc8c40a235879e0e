/*
 * Unlocks one achievement and increments another, waits for both server calls, then builds the
 * list screen from the game's achievements intent. It checks the intent's target, the rows, one
 * row's progress text, and the unlocked counter.
 */
package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.SignedInGame;
import com.renlavel.android.gms.games.SignedInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VClientAchievementsListActivityTest extends SignedInTest {
    /** The game's achievements intent opens the screen: the player's achievements but the hidden one, with progress. */
    @Test
    public void achievementsIntentListsAchievements() throws Exception {
        Games.Achievements.unlock(g.client, "ach_first_ladder");
        Games.Achievements.increment(g.client, "ach_climber", 7);
        // Both calls are recorded under "achievements." in server.seen. The screen is built only
        // after both are recorded, so it loads progress that includes them.
        SignedInGame.waitFor(() -> java.util.Collections.frequency(g.server.seen, "achievements.") == 2);
        Intent intent = Games.Achievements.getAchievementsIntent(g.client);
        assertEquals(VClientAchievementsListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        VClientAchievementsListActivity screen = Robolectric.buildActivity(VClientAchievementsListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.n_vg_id_list);
        SignedInGame.waitFor(() -> list.getAdapter() != null);
        // There are two rows even though the counter below covers three achievements, because the
        // hidden one is not listed.
        assertEquals(2, list.getAdapter().getCount());
        View climber = list.getAdapter().getView(1, null, list);
        assertEquals("Climber", ((TextView) climber.findViewById(R.id.n_vg_id_achment_item_txtvw_title)).getText().toString());
        // The 7 comes from the increment above; the total of 50 is the step count the server holds
        // for Climber.
        assertEquals("7 of 50", ((TextView) climber.findViewById(R.id.n_vg_id_achment_item_txtvw_date)).getText().toString());
        // The counter counts all three achievements, and only ach_first_ladder has been unlocked.
        assertEquals("1 of 3 Unlocked", ((TextView) screen.findViewById(R.id.n_vg_id_achievements_count)).getText().toString());
    }
}
