/*
 * Tests the player search that opens from my profile's search icon, built on ProfileTestBase. The
 * first test types a two-letter query and checks that no search is sent, then a three-letter query
 * that finds two players. From the results it adds one player as a friend, opens the other's
 * profile, and clears the field. The server's log of requests checks that only one search went out
 * overall. The second test rebuilds the search screen from saved state after clearing a static
 * client, as a new process would see it, and checks that search still finds players.
 */
package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.R;
import com.renlavel.localization.TextConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Search players by name from my profile, add one as a friend, open another; short and empty queries send nothing. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ProfileTestBase {

    @Test
    public void searchAddAndOpen() throws Exception {
        String bob = server.addPlayer("Bobby", "bob@example.com", "", "pw1234");
        String cat = server.addPlayer("Bobcat", "cat@example.com", "", "pw1234");
        VClientMyProfileScreenActivity profile = myProfile();
        profile.findViewById(R.id.n_vg_search_icon).performClick();
        VClientSearchActivity search = open(VClientSearchActivity.class, shadowOf(profile).getNextStartedActivity());
        waitFor(() -> search.findViewById(R.id.tv_search_contact) != null);
        // query is the input field; said is the label that shows the prompt for a query that is
        // too short.
        TextView query = search.findViewById(R.id.tv_search_contact), said = search.findViewById(R.id.search_text);
        RecyclerView results = search.findViewById(R.id.searchFriends);

        // Two characters are below the minimum, so only the prompt changes.
        query.setText("bo");
        assertEquals(TextConstants.M_ENTER_3_CHARACTERS + "...", said.getText().toString());
        query.setText("bob");
        // "bob" matches both Bobby and Bobcat.
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        // Exactly one search reached the server, so typing "bo" sent nothing.
        assertEquals(1, server.seen.stream().filter("players.search"::equals).count());

        // Bobby comes first among the results.
        View bobsRow = FriendsTest.row(results, 0);
        assertEquals("Bobby", ((TextView) bobsRow.findViewById(R.id.n_vg_leaderscore_name)).getText().toString());
        bobsRow.findViewById(R.id.addfriendlayout).performClick();
        // The label turning to "remove friend" shows that the add has finished.
        waitFor(() -> ((TextView) bobsRow.findViewById(R.id.add_friend)).getText().toString().equals(TextConstants.M_PROFILE_REMOVE_FRIEND));
        assertTrue(Games.Players.getFriendsList(client, me).contains(bob));
        // Row 1 is Bobcat; tapping his row opens his profile.
        FriendsTest.row(results, 1).findViewById(R.id.mainlayout).performClick();
        assertEquals(cat, ((Player) shadowOf(search).getNextStartedActivity().getParcelableExtra("playerdata")).getPlayerId());

        search.findViewById(R.id.ic_clearserach).performClick();
        assertEquals("", query.getText().toString());
        // Clearing the query also empties the results and brings back the prompt.
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(TextConstants.M_ENTER_3_CHARACTERS + "...", said.getText().toString());
        // The count is still one, so clearing the field sent no search.
        assertEquals(1, server.seen.stream().filter("players.search"::equals).count());
    }

    @Test
    public void searchRestoredInANewProcessFindsPlayers() throws Exception {
        server.addPlayer("Bobby", "bob@example.com", "", "pw1234");
        VClientMyProfileScreenActivity profile = myProfile();
        profile.findViewById(R.id.n_vg_search_icon).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // The activity is built through a controller so its state can be saved and then torn down.
        ActivityController<VClientSearchActivity> before = Robolectric.buildActivity(VClientSearchActivity.class, intent).setup();
        waitFor(() -> before.get().findViewById(R.id.tv_search_contact) != null);
        Bundle saved = new Bundle();
        // The saved bundle is all that the restored screen receives from this instance.
        before.saveInstanceState(saved).pause().stop().destroy();
        // The static client field is cleared through reflection, so the rebuilt screen cannot
        // reuse the one from this instance.
        Field client = VClientFragmentSearch.class.getDeclaredField("renlavelClient");
        client.setAccessible(true);
        client.set(null, null); // the new process has not kept it
        // The same Intent plus the saved bundle, as the system would recreate the screen.
        VClientSearchActivity search = Robolectric.buildActivity(VClientSearchActivity.class, intent).setup(saved).get();
        waitFor(() -> search.findViewById(R.id.tv_search_contact) != null);
        ((TextView) search.findViewById(R.id.tv_search_contact)).setText("bob");
        RecyclerView results = search.findViewById(R.id.searchFriends);
        // Only Bobby is registered, so one result shows that the restored screen reached the
        // server.
        waitFor(() -> results.getAdapter().getItemCount() == 1);
    }
}
