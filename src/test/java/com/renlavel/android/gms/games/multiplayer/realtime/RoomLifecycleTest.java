/*
 * Robolectric tests of real-time rooms, each run on a Rig that signs players in against the local
 * servers. Events is passed as each of a room's listeners; it keeps what it hears as text in heard
 * and the latest room in room, and Rig.waitFor polls until an expected entry appears. The tests
 * create a room through RtmpUtils, take it through the waiting room by way of the plugin helper
 * activity, join an endless room from an invitation, and leave each room.
 */
package com.renlavel.android.gms.games.multiplayer.realtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.multiplayer.Invitation;
import com.renlavel.android.gms.games.multiplayer.Invitations;
import com.renlavel.android.gms.games.multiplayer.Rig;
import com.renlavel.android.gms.games.ui.activities.VRTMwaitingActivity;
import com.renlavel.example.games.pluginsupport.RtmpUtils;
import com.renlavel.example.games.pluginsupport.WaitingroomHelperActivity;
import com.renlavel.localization.TextConstants;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RoomLifecycleTest {
    Rig rig;

    /**
     * rig is assigned in each test and stopped after it, whether the test passed or failed.
     */
    @After
    public void stop() throws Exception {
        rig.stop();
    }

    /** A room made through the plugin helper is connected over MQTT, goes through the waiting room, and is left. */
    @Test
    public void createdRoomGoesThroughTheWaitingRoomAndIsLeft() throws Exception {
        rig = new Rig();
        String me = rig.signIn("Alice");
        Events events = new Events();
        RtmpUtils.create(rig.client(), null, 3, RoomConfig.createAutoMatchCriteria(1, 1, 0), events, events, events, 2, 30, null, 10);
        Rig.waitFor(() -> events.has("connectedtoroom "));
        // The first thing heard must be "created 0"; "connectedtoroom " follows once the room has
        // been joined over MQTT.
        assertEquals("created 0", events.heard.get(0));
        String roomId = events.room.getRoomId();
        // A participant id is the room id, an underscore and the player id; the creator is
        // expected to have status 2 at this point.
        assertEquals(2, events.room.getParticipant(roomId + "_" + me).getStatus());

        Room[] waited = {null};
        // The helper is started from the launcher and starts the waiting room for a result; the
        // test opens each screen itself from the intents recorded by Robolectric.
        WaitingroomHelperActivity.launch(rig.game.launcher, room -> waited[0] = room, events.room, 1, rig.client());
        Activity helper = Rig.open(shadowOf(rig.game.launcher).getNextStartedActivity());
        ShadowActivity.IntentForResult waitingRoom = shadowOf(helper).getNextStartedActivityForResult();
        VRTMwaitingActivity screen = Rig.open(waitingRoom.intent);
        // The grid is read only after the loading layout has been hidden, once the screen has its
        // room.
        Rig.waitFor(() -> screen.findViewById(R.id.progressloading_layout).getVisibility() != android.view.View.VISIBLE);
        GridViewWithHeaderAndFooter grid = screen.findViewById(R.id.n_vg_id_waitingroom_list_grid);
        View cell = grid.getOriginalAdapter().getView(0, null, grid); // the room's one participant
        assertEquals("Alice", ((TextView) cell.findViewById(R.id.n_vg_waiting_name)).getText().toString());
        assertEquals(TextConstants.M_Waititng_Screen_JOINED, ((TextView) cell.findViewById(R.id.n_vg_waiting_status)).getText().toString());
        screen.findViewById(R.id.n_vg_id_waitingroom_play_btn).performClick();
        // The play button sets the waiting room's result, and the test passes that result to the
        // helper itself; the helper then hands the room to the launch callback.
        shadowOf(helper).receiveResult(waitingRoom.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(roomId, waited[0].getRoomId());

        // Leaving is confirmed by "left 0" reaching the same Events object.
        Games.RealTimeMultiplayer.leave(rig.client(), events, roomId);
        Rig.waitFor(() -> events.has("left 0"));
    }

    /** A waiting room opened before its room is known shows the room its first update brings. */
    @Test
    public void waitingRoomOpenedWithoutRoomShowsTheRoomItIsTold() throws Exception {
        rig = new Rig();
        rig.signIn("Alice");
        Events events = new Events();
        RtmpUtils.create(rig.client(), null, 3, RoomConfig.createAutoMatchCriteria(1, 1, 0), events, events, events, 2, 30, null, 10);
        Rig.waitFor(() -> events.has("connectedtoroom "));
        // The waiting room is opened with a null room, so it shows nothing until onConnectedToRoom
        // hands it the room below.
        VRTMwaitingActivity screen = Rig.open(Games.RealTimeMultiplayer.getWaitingRoomIntent(rig.client(), null, 1));
        Rig.waitFor(() -> screen.findViewById(R.id.progressloading_layout).getVisibility() != android.view.View.VISIBLE);
        screen.onConnectedToRoom(events.room); // as the service tells its room listeners
        GridViewWithHeaderAndFooter grid = screen.findViewById(R.id.n_vg_id_waitingroom_list_grid);
        View cell = grid.getOriginalAdapter().getView(0, null, grid);
        assertEquals("Alice", ((TextView) cell.findViewById(R.id.n_vg_waiting_name)).getText().toString());
        Games.RealTimeMultiplayer.leave(rig.client(), events, events.room.getRoomId());
        Rig.waitFor(() -> events.has("left 0"));
    }

    /** An endless room: its creator invites a player, who joins it from the invitation and leaves it. */
    @Test
    public void invitedPlayerJoinsAnEndlessRoomAndLeavesIt() throws Exception {
        rig = new Rig();
        // Alice exists only on the server when Bob creates the room, so Bob can invite her id
        // before her game signs in.
        String alice = rig.game.server.addPlayer("Alice", "alice@players.example", "", "");
        rig.signIn("Bob");
        Events bobs = new Events();
        // Bob's first callback must be "created 0".
        RtmpUtils.createendless(rig.client(), new ArrayList<>(Arrays.asList(alice)), 2, null, bobs, bobs, bobs, false, 2, null, 10);
        // Bob's game is in the room (connected over MQTT) before Alice's game starts on the device
        Rig.waitFor(() -> bobs.has("connectedtoroom "));
        assertEquals("created 0", bobs.heard.get(0));

        // The same rig then signs in as Alice, whose first loaded invitation is Bob's, with type 2
        // expected for it.
        rig.signInAs(alice);
        Invitation[] invited = {null};
        Games.Invitations.loadInvitations(rig.client()).setResultCallback((Invitations.LoadInvitationsResult r) -> invited[0] = r.getInvitations().get(0));
        Rig.waitFor(() -> invited[0] != null);
        assertEquals(2, invited[0].getInvitationType());
        Events events = new Events();
        // Joining by the invitation id must report "joined 0" and put Alice in Bob's room. The
        // result callback is empty because the outcome arrives through the listeners.
        Games.RealTimeMultiplayer.joinEndlessRoom(rig.client(), RoomConfig.builder(events).setInvitationIdToAccept(invited[0].getInvitationId())
                .setRoomStatusUpdateListener(events).build()).setResultCallback(result -> { });
        Rig.waitFor(() -> events.has("connectedtoroom "));
        assertEquals("joined 0", events.heard.get(0));
        assertEquals(bobs.room.getRoomId(), events.room.getRoomId());
        Games.RealTimeMultiplayer.leaveEndlessRoom(rig.client(), events, events.room.getRoomId());
        Rig.waitFor(() -> events.has("left 0"));
    }
}
