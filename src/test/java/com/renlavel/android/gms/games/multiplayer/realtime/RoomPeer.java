/*
 * Plays the second game in a child JVM. main runs play() under JUnit and Robolectric and exits 0
 * only if it passed, which MessagingTest reads through peer.waitFor(). play signs in, polls for an
 * invitation, joins that room, then echoes each message until "bye". After "bye" it leaves and
 * creates a new room inviting the sender. Its stdout lines are the only channel back to the parent
 * test.
 */
package com.renlavel.android.gms.games.multiplayer.realtime;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.multiplayer.Invitation;
import com.renlavel.android.gms.games.multiplayer.Invitations;
import com.renlavel.android.gms.games.multiplayer.Rig;
import com.unity3d.player.TestGame;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The other player of MessagingTest, run as a second game in its own process (main): signed in as
 * peer.player against the stand-in at peer.url, it joins the room it is invited to, prints each
 * message its listener gets ("PEER got <reliable> <sender> <text>") and sends it back reliably,
 * and on "bye" leaves the room and invites the sender to a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPeer {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(RoomPeer.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        TestGame game = new TestGame();
        VGameUtils.serverURL = System.getProperty("peer.url");
        // Binds a fresh games service in this process before signing in, as Rig does for the first
        // player.
        Rig.bindService();
        game.signIn(System.getProperty("peer.player"));
        RenlavelClient client = UnityPlayerActivity.client;
        List<Invitation> invitations = new ArrayList<>();
        // Tries up to 60 loads, sleeping 500 ms after each empty one, so about 30 s plus request
        // time. If none arrives, invitations.get(0) below throws and the run fails.
        for (int tries = 0; invitations.isEmpty() && tries < 60; tries++) { // the inviting game may still be starting
            boolean[] answered = {false};
            Games.Invitations.loadInvitations(client).setResultCallback((Invitations.LoadInvitationsResult r) -> {
                if (r.getInvitations() != null) for (Invitation i : r.getInvitations()) invitations.add(i);
                answered[0] = true;
            });
            // Blocks until the callback has run, so each pass sees a finished load before checking
            // for invitations.
            Rig.waitFor(() -> answered[0]);
            if (invitations.isEmpty()) Thread.sleep(500);
        }
        Events events = new Events();
        // The result callback is empty because the outcome is read from events instead.
        Games.RealTimeMultiplayer.join(client, RoomConfig.builder(events).setInvitationIdToAccept(invitations.get(0).getInvitationId())
                .setMessageReceivedListener(events).setRoomStatusUpdateListener(events).build()).setResultCallback(result -> { });
        Rig.waitFor(() -> events.has("connectedtoroom "));
        // The first heard entry is the join callback, e.g. "joined 0", which gives the "PEER
        // joined joined 0" line the parent expects.
        System.out.println("PEER joined " + events.heard.get(0));
        String roomId = events.room.getRoomId();
        // Index of the next unhandled message. It is kept across waits, so each message is printed
        // and answered exactly once.
        int[] seen = {0};
        while (!events.has("left 0")) {
            // Wakes when a new message is queued or the room has been left.
            Rig.waitFor(() -> seen[0] < events.messages.size() || events.has("left 0"));
            while (seen[0] < events.messages.size()) {
                RealTimeMessage m = events.messages.get(seen[0]++);
                String text = new String(m.getMessageData(), "UTF-8");
                System.out.println("PEER got " + m.isReliable() + " " + m.getSenderParticipantId() + " " + text);
                if (text.equals("bye")) {
                    Games.RealTimeMultiplayer.leave(client, events, roomId);
                    Rig.waitFor(() -> events.has("left 0"));
                    Events second = new Events();
                    // Uses the room still held after leaving to turn the sender's participant id
                    // into the player id that an invitation needs.
                    String sender = events.room.getParticipant(m.getSenderParticipantId()).getPlayer().getPlayerId();
                    Games.RealTimeMultiplayer.create(client, RoomConfig.builder(second).addPlayersToInvite(new ArrayList<>(Arrays.asList(sender))).build(), false);
                    // Waits until the new room exists, so the invitation has been sent before the
                    // loop ends and the process exits.
                    Rig.waitFor(() -> second.has("created 0"));
                }
                else Games.RealTimeMultiplayer.sendReliableMessage(client, null, ("echo " + text).getBytes("UTF-8"), roomId, m.getSenderParticipantId());
            }
        }
        System.out.println("PEER left");
    }
}
