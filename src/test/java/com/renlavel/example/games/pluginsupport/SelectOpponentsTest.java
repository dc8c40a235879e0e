/*
 * Tests the opponent picker that the plugin helper activity opens for a result. Each test builds
 * its own rig, adds Dave as Alice's friend and launches the helper. The first test adds picks from
 * the Friends tab, from a search and from the auto-match tile. It checks that too few picks are
 * refused, then hands the screen's result back to the helper by hand so the game's listener
 * receives the picks and the auto-match criteria. The second test rebuilds the screen from saved
 * state with its static fields cleared and checks that a friend can still be picked.
 */
package com.renlavel.example.games.pluginsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.activities.VClientFragAllParticipants;
import com.renlavel.android.gms.games.ui.activities.VClientParticipantSelectionActivityNew;
import com.renlavel.android.gms.games.ui.adapters.ParticipantsPagerAdapter;
import com.renlavel.android.gms.games.multiplayer.Rig;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.renlavel.localization.TextConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectOpponentsTest {
    Rig rig;

    @After
    public void stop() throws Exception {
        rig.stop();
    }

    /** Taps a player row of one of the screen's lists, as a player does. */
    @SuppressWarnings("unchecked")
    static void tap(RecyclerView list, int position) {
        // The view holder is created and bound directly, so the tap needs no layout pass; the item
        // layout carries the click.
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = list.getAdapter();
        RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(position));
        rows.bindViewHolder(row, position);
        row.itemView.findViewById(R.id.n_vg_id_frnds_item_layout).performClick();
    }

    /**
     * The plugin helper opens the opponents screen by its action; a friend from the Friends tab,
     * a player found through the search (type picked in the MaterialSpinner) and an auto-match slot
     * fill the selected strip; play with fewer picks than min_players is refused with the screen's
     * message, and with enough the picks and auto-match counts reach the game's listener.
     */
    @Test
    public void pickedOpponentsReachTheGame() throws Exception {
        rig = new Rig();
        String carol = rig.game.server.addPlayer("Carol", "carol@players.example", "", "");
        String dave = rig.game.server.addPlayer("Dave", "dave@players.example", "", "");
        rig.signIn("Alice");
        Object[] added = {null};
        Games.Players.addPlayers(rig.client(), dave).setResultCallback(r -> added[0] = r); // Dave is Alice's friend
        Rig.waitFor(() -> added[0] != null);
        // Receives the five arguments passed to the game's listener, in the listener's order.
        Object[] got = new Object[5];
        // The 2 passed here is the count that the refusal toast below names.
        SelectOpponentsHelperActivity.launch(true, rig.game.launcher, (endless, success, players, auto, criteria) ->
                System.arraycopy(new Object[]{endless, success, players, auto, criteria}, 0, got, 0, 5), false, 2, 3, rig.client(), true, false, false);
        // The helper starts the picker for a result, so that Intent is read as a for-result start.
        Activity helper = Rig.open(shadowOf(rig.game.launcher).getNextStartedActivity());
        ShadowActivity.IntentForResult pick = shadowOf(helper).getNextStartedActivityForResult();
        assertEquals("com.veniso.android.games.SELECT_OPPONENTS", pick.intent.getAction());
        Activity screen = Rig.open(pick.intent);
        Rig.waitFor(() -> ((ViewPager) screen.findViewById(R.id.pager)).getAdapter() != null);
        // Page 0 of the pager is the Friends tab.
        VClientFragAllParticipants friends = (VClientFragAllParticipants) ((ParticipantsPagerAdapter) ((ViewPager) screen.findViewById(R.id.pager)).getAdapter()).getItem(0);
        Rig.waitFor(() -> friends.mAdapter != null);
        // Dave is Alice's only friend, so row 0 is him and this is the first pick.
        tap(friends.getView().findViewById(R.id.recyclerview_frnds), 0);

        View play = screen.findViewById(R.id.n_vg_id_invitation_play_btn);
        play.performClick();
        // One pick is fewer than two, so play shows the minimum message and the screen stays open.
        assertEquals(TextConstants.M_MINIMUM_PLAYERS + 2, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        MaterialSpinner searchType = screen.findViewById(R.id.spinner);
        searchType.expand();
        searchType.getListView().performItemClick(null, 0, 0); // the other type than the one shown: user id
        ((EditText) screen.findViewById(R.id.tv_search_contact)).setText("car");
        RecyclerView found = screen.findViewById(R.id.searchFriends);
        Rig.waitFor(() -> found.getAdapter().getItemCount() == 1);
        tap(found, 0);
        screen.findViewById(R.id.n_vg_id_frnds_item_layout).performClick(); // the auto-match tile
        // Dave, Carol and the auto-match slot.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.invitedFriends)).getAdapter().getItemCount()); // the selected strip
        // With enough picks, play finishes the screen with its result.
        play.performClick();
        assertTrue(screen.isFinishing());

        // The picker's result is handed to the helper manually so that the helper passes it on to
        // the listener.
        shadowOf(helper).receiveResult(pick.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The listener's endless and success arguments, in that order.
        assertEquals(Arrays.asList(false, true), Arrays.asList(got).subList(0, 2));
        // Compared as sets, because the test does not rely on the order of the picks.
        assertEquals(new HashSet<>(Arrays.asList(carol, dave)), new HashSet<>((List<?>) got[2]));
        assertEquals(true, got[3]);
        // One auto-match slot makes both the minimum and the maximum auto-match count 1.
        assertEquals(1, ((Bundle) got[4]).getInt("min_automatch_players"));
        assertEquals(1, ((Bundle) got[4]).getInt("max_automatch_players"));
    }

    /** The opponents screen restored in a new process still takes a friend picked from its Friends tab. */
    @Test
    public void restoredScreenStillPicksAFriend() throws Exception {
        rig = new Rig();
        String dave = rig.game.server.addPlayer("Dave", "dave@players.example", "", "");
        rig.signIn("Alice");
        Object[] added = {null};
        Games.Players.addPlayers(rig.client(), dave).setResultCallback(r -> added[0] = r);
        Rig.waitFor(() -> added[0] != null);
        // This listener does nothing; this test checks only the selected strip.
        SelectOpponentsHelperActivity.launch(true, rig.game.launcher, (endless, success, players, auto, criteria) -> { }, false, 2, 3, rig.client(), true, false, false);
        Activity helper = Rig.open(shadowOf(rig.game.launcher).getNextStartedActivity());
        ShadowActivity.IntentForResult pick = shadowOf(helper).getNextStartedActivityForResult();
        // Built through a controller so its state can be saved before it is torn down.
        ActivityController<VClientParticipantSelectionActivityNew> before = Robolectric.buildActivity(VClientParticipantSelectionActivityNew.class, pick.intent).setup();
        Rig.waitFor(() -> ((RecyclerView) before.get().findViewById(R.id.recyclerview_frnds)) != null && ((RecyclerView) before.get().findViewById(R.id.recyclerview_frnds)).getAdapter() != null);
        Bundle saved = new Bundle();
        before.saveInstanceState(saved).pause().stop().destroy();
        for (String kept : new String[]{"mRenlavelClient", "minPlayers", "maxPlayers", "allowAutomatch"}) { // the new process has not kept them
            Field field = VClientFragAllParticipants.class.getDeclaredField(kept);
            field.setAccessible(true);
            // Each static goes back to its type's default, 0, false or null; setting a primitive
            // field to null would throw IllegalArgumentException.
            field.set(null, field.getType() == int.class ? (Object) 0 : field.getType() == boolean.class ? (Object) false : null);
        }
        // Recreated from the same Intent and the saved bundle.
        Activity screen = Robolectric.buildActivity(VClientParticipantSelectionActivityNew.class, pick.intent).setup(saved).get();
        RecyclerView friends = screen.findViewById(R.id.recyclerview_frnds);
        Rig.waitFor(() -> friends.getAdapter() != null);
        tap(friends, 0);
        // The single pick appears in the selected strip even though the statics were cleared.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.invitedFriends)).getAdapter().getItemCount());
    }
}
