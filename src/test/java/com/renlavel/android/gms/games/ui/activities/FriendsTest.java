/*
 * Uses the server, client, me and screen helpers of ProfileTestBase to test the friends strip on
 * my profile and the friends manager screen. The first test adds two friends through the Players
 * API in a fixed order, then reads the strip, taps rows and checks each Intent that a tap starts.
 * It also removes a friend and confirms the removal on the server. The second test opens the same
 * manager screen straight from a loaded player list. Row positions are asserted by index
 * throughout, so the order of adds and loads decides which row holds whom.
 */
package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.Players;
import com.renlavel.android.gms.games.R;
import com.renlavel.localization.TextConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The friends strip on my profile and the friends screen it opens (list, remove, open a profile). */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends ProfileTestBase {

    /**
     * RecyclerView creates view holders only during layout, so the list is measured and laid out
     * into a fixed 1080×1920 area first. A position that does not fit in that area has no holder,
     * and the call then throws. SearchTest also uses this helper.
     */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        // Without this layout pass, findViewHolderForAdapterPosition returns null even for
        // position 0.
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void friendsStripAndFriendsScreen() throws Exception {
        String bob = server.addPlayer("Bobby", "bob@example.com", "", "pw1234");
        String cat = server.addPlayer("Catherine", "cat@example.com", "", "pw1234");
        // One flag per add, so each wait can tell that its own request has completed.
        boolean[] added = new boolean[2];
        Games.Players.addPlayers(client, bob).setResultCallback(r -> added[0] = true);
        waitFor(() -> added[0]); // Bobby first, as the strip lists them in the order added
        Games.Players.addPlayers(client, cat).setResultCallback(r -> added[1] = true);
        waitFor(() -> added[1]);

        VClientMyProfileScreenActivity profile = myProfile();
        // The strip can appear after the activity starts, so the lookup below waits for it first.
        waitFor(() -> profile.findViewById(R.id.recyclreview_friends) != null);
        RecyclerView strip = profile.findViewById(R.id.recyclreview_friends);
        waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 4); // #addfrnds, Bobby, Catherine, #seemore
        // Position 1 is Bobby; the tap opens his profile and passes the Player in the "playerdata"
        // extra.
        row(strip, 1).performClick();
        Intent bobs = shadowOf(profile).getNextStartedActivity();
        assertEquals(VClientUserProfileScreenActivity.class.getName(), bobs.getComponent().getClassName());
        assertEquals(bob, ((Player) bobs.getParcelableExtra("playerdata")).getPlayerId());
        // Position 3 is the "see more" tile, which opens the friends manager screen.
        row(strip, 3).performClick();
        VClientUserFriendsManagerActivity friends = open(VClientUserFriendsManagerActivity.class, shadowOf(profile).getNextStartedActivity());

        RecyclerView list = friends.findViewById(R.id.n_vg_id_search_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The heading is the signed-in player's name, a space, and the friends heading text.
        assertEquals("Alice " + TextConstants.M_PROFILE_Screen_HEADING_FRIENDS, ((TextView) friends.findViewById(R.id.n_friends_textview)).getText().toString());
        // The reference is kept so that the same row's label can be watched after the tap changes
        // it.
        TextView remove = row(list, 0).findViewById(R.id.add_friend);
        assertEquals(TextConstants.M_PROFILE_REMOVE_FRIEND, remove.getText().toString());
        row(list, 0).findViewById(R.id.addfriendlayout).performClick();
        // The label turns back to "add friend", and the row stays in the list.
        waitFor(() -> remove.getText().toString().equals(TextConstants.M_PROFILE_ADD_FRIEND));
        // The removal must also reach the server's friends list, not only the label.
        assertFalse(Games.Players.getFriendsList(client, me).contains(bob));
        // The list still has two rows after the removal, so Catherine is still at position 1.
        row(list, 1).findViewById(R.id.mainlayout).performClick();
        assertEquals(cat, ((Player) shadowOf(friends).getNextStartedActivity().getParcelableExtra("playerdata")).getPlayerId());
    }

    @Test
    public void taggedPlayersScreenListsThem() throws Exception {
        String bob = server.addPlayer("Bobby", "bob@example.com", "", "pw1234");
        String cat = server.addPlayer("Catherine", "cat@example.com", "", "pw1234");
        Players.LoadPlayersResult[] tagged = {null};
        // Bobby and Catherine are loaded in this order, so Catherine ends up in row 1 of the
        // screen.
        Games.Players.loadPlayers(client, new ArrayList<>(Arrays.asList(bob, cat))).setResultCallback(r -> tagged[0] = r);
        waitFor(() -> tagged[0] != null);
        VClientUserFriendsManagerActivity.openAct(game, tagged[0].getPlayers()); // as a feed's "N people" opens it
        // openAct starts the screen from the game activity, so the Intent is read from the game's
        // shadow.
        VClientUserFriendsManagerActivity screen = open(VClientUserFriendsManagerActivity.class, shadowOf(game).getNextStartedActivity());

        RecyclerView list = screen.findViewById(R.id.n_vg_id_search_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).findViewById(R.id.mainlayout).performClick();
        assertEquals(cat, ((Player) shadowOf(screen).getNextStartedActivity().getParcelableExtra("playerdata")).getPlayerId());
    }
}
