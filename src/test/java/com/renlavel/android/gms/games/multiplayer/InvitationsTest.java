/*
 * Two-player invitation tests: Alice creates a real-time room and invites, then the test signs in
 * as the invitee and uses the invitation inbox. The first test finds the invitation through
 * loadInvitations and accepts it in the inbox; the second ignores it there. The rig is made afresh
 * in each test and stopped after it. Callbacks write into one-element arrays that Rig.waitFor
 * polls.
 */
package com.renlavel.android.gms.games.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.multiplayer.realtime.Room;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomConfig;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InvitationsTest {
    Rig rig;
    /**
     * One-element array so the anonymous listener can store the created room.
     */
    final Room[] room = {null};
    /** The game's room listener: keeps the room created. */
    final RoomUpdateListener created = new RoomUpdateListener() {
        // Only creation is recorded; the other room callbacks do nothing.
        public void onRoomCreated(int status, Room r) { room[0] = r; }
        public void onJoinedRoom(int status, Room r) { }
        public void onLeftRoom(int status, String roomId) { }
        public void onRoomConnected(int status, Room r) { }
    };

    @After
    public void stop() throws Exception {
        rig.stop();
    }

    /**
     * Returns a PendingResult's status code; -1 marks not yet answered and waitFor blocks until
     * the callback replaces it.
     */
    static int status(com.renlavel.android.gms.common.api.PendingResult<Result> pending) throws InterruptedException {
        int[] got = {-1};
        pending.setResultCallback(r -> got[0] = r.getStatus().getStatusCode());
        Rig.waitFor(() -> got[0] != -1);
        return got[0];
    }

    /**
     * A player in a room invites others (blocking and non-blocking); the invited player finds the
     * invitation in loadInvitations and in the inbox screen, and accepting it there hands it to the game.
     */
    @Test
    public void invitationFromARoomReachesTheInviteesInbox() throws Exception {
        rig = new Rig();
        String bob = rig.game.server.addPlayer("Bob", "bob@players.example", "", "");
        String carol = rig.game.server.addPlayer("Carol", "carol@players.example", "", "");
        rig.signIn("Alice");
        // A room of three leaves space for the two players invited below.
        Games.RealTimeMultiplayer.create(rig.client(), RoomConfig.builder(created).setTotalPlayersInRoom(3).build(), false);
        // Waits both for the listener and for the current room, so the invites have a room to come
        // from.
        Rig.waitFor(() -> room[0] != null && Games.RealTimeMultiplayer.getCurrentRoom() != null);
        assertEquals(0, status(Games.Invitations.invitePlayers(rig.client(), new ArrayList<>(Arrays.asList(bob)), 0)));
        assertEquals(0, status(Games.Invitations.invitePlayersNonblocking(rig.client(), new ArrayList<>(Arrays.asList(carol)), 0)));

        // From here the client is Bob's; Carol's invitation is not his, so he sees exactly one.
        rig.signInAs(bob);
        InvitationBuffer[] loaded = {null};
        Games.Invitations.loadInvitations(rig.client()).setResultCallback((Invitations.LoadInvitationsResult r) -> loaded[0] = r.getInvitations());
        Rig.waitFor(() -> loaded[0] != null);
        assertEquals(1, loaded[0].getCount());
        Invitation invitation = loaded[0].get(0);
        assertEquals("Alice", invitation.getInviter().getDisplayName());
        assertEquals(0, invitation.getInvitationType()); // real-time

        Activity inbox = Rig.open(Games.Invitations.getInvitationInboxIntent(rig.client()));
        ListView list = inbox.findViewById(R.id.n_vg_id_list);
        Rig.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2); // the invitations header and the invitation
        // Position 1 is the invitation row below the header.
        list.getAdapter().getView(1, null, list).findViewById(R.id.n_vg_inbox_accept_btn).performClick();
        // Accept finishes the inbox with RESULT_OK and hands the invitation back under the extra
        // "invitation" with the same id.
        assertTrue(inbox.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(inbox).getResultCode());
        Invitation accepted = shadowOf(inbox).getResultIntent().getParcelableExtra("invitation");
        assertEquals(invitation.getInvitationId(), accepted.getInvitationId());
    }

    /** Ignore pressed on a real-time invitation in the inbox declines it at the server, and the inbox reloads without it. */
    @Test
    public void ignoredInvitationIsDeclined() throws Exception {
        rig = new Rig();
        String bob = rig.game.server.addPlayer("Bob", "bob@players.example", "", "");
        rig.signIn("Alice");
        // Bob is invited through the room config at creation, not with invitePlayers.
        Games.RealTimeMultiplayer.create(rig.client(), RoomConfig.builder(created).addPlayersToInvite(new ArrayList<>(Arrays.asList(bob))).build(), false);
        Rig.waitFor(() -> room[0] != null);

        rig.signInAs(bob);
        Activity inbox = Rig.open(Games.Invitations.getInvitationInboxIntent(rig.client()));
        ListView list = inbox.findViewById(R.id.n_vg_id_list);
        Rig.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.n_vg_inbox_ignore_btn).performClick();
        // After ignore, the server sees declineinvitation and the reloaded list is empty, header
        // included.
        Rig.waitFor(() -> rig.game.server.seen.contains("declineinvitation") && list.getAdapter().getCount() == 0);
    }
}
