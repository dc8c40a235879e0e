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

import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.multiplayer.Rig;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.renlavel.localization.TextConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SelectOpponentsTest {
    Rig rig;

    @After
    public void stop() throws Exception {
        rig.stop();
    }

    /**
     * The plugin helper opens the opponents screen by its action; a player found through the
     * search (type picked in the MaterialSpinner) and an auto-match slot fill the selected strip;
     * play with fewer picks than min_players is refused with the screen's message, and with enough
     * the picks and auto-match counts reach the game's listener.
     */
    @Test
    public void pickedOpponentsReachTheGame() throws Exception {
        rig = new Rig();
        String carol = rig.game.server.addPlayer("Carol", "carol@players.example", "", "");
        rig.signIn("Alice");
        Object[] got = new Object[5];
        SelectOpponentsHelperActivity.launch(true, rig.game.launcher, (endless, success, players, auto, criteria) ->
                System.arraycopy(new Object[]{endless, success, players, auto, criteria}, 0, got, 0, 5), false, 2, 3, rig.client(), true, false, false);
        Activity helper = Robolectric.buildActivity(SelectOpponentsHelperActivity.class, shadowOf(rig.game.launcher).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(helper).getNextStartedActivityForResult();
        assertEquals("com.veniso.android.games.SELECT_OPPONENTS", pick.intent.getAction());
        Activity screen = Rig.open(pick.intent);
        Rig.waitFor(() -> ((ViewPager) screen.findViewById(R.id.pager)).getAdapter() != null);

        MaterialSpinner searchType = screen.findViewById(R.id.spinner);
        searchType.expand();
        searchType.getListView().performItemClick(null, 0, 0); // the other type than the one shown: user id
        ((EditText) screen.findViewById(R.id.tv_search_contact)).setText("car");
        RecyclerView found = screen.findViewById(R.id.searchFriends);
        Rig.waitFor(() -> found.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = found.getAdapter().createViewHolder(found, found.getAdapter().getItemViewType(0));
        found.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.n_vg_id_frnds_item_layout).performClick();

        View play = screen.findViewById(R.id.n_vg_id_invitation_play_btn);
        play.performClick();
        assertEquals(TextConstants.M_MINIMUM_PLAYERS + 2, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.n_vg_id_frnds_item_layout).performClick(); // the auto-match tile
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.invitedFriends)).getAdapter().getItemCount()); // the selected strip
        play.performClick();
        assertTrue(screen.isFinishing());

        shadowOf(helper).receiveResult(pick.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(Arrays.asList(false, true, Collections.singletonList(carol), true), Arrays.asList(got).subList(0, 4));
        assertEquals(1, ((Bundle) got[4]).getInt("min_automatch_players"));
        assertEquals(1, ((Bundle) got[4]).getInt("max_automatch_players"));
    }
}
