package com.renlavel.android.gms.games.multiplayer.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.multiplayer.Invitation;
import com.renlavel.android.gms.games.multiplayer.Rig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    /**
     * Filled by the reader thread in startPeer while the test thread checks it, hence the
     * synchronized list.
     */
    final List<String> peerSaid = Collections.synchronizedList(new ArrayList<>());
    Rig rig;
    Process peer;

    @After
    public void stop() throws Exception {
        // peer stays null in messageOverTheSizeCapIsRefused, which starts no second game.
        if (peer != null) peer.destroy();
        Games.Invitations.unregisterInvitationListener(rig.client()); // as the game does when it is done
        rig.stop();
    }

    /** The other player: a second game in its own process (RoomPeer), on the same stand-in and broker. */
    Process startPeer(String player) throws Exception {
        // Uses the same java binary and classpath as this run, so the child can load RoomPeer,
        // Robolectric and the app classes.
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
        // Passes on only those of these system properties that are set here, so the child's
        // Robolectric finds the same jars, stubs, trust store and local repository.
        for (String p : new String[]{"robolectric.usePreinstrumentedJars", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "stubs.dir", "maven.repo.local"}) {
            if (System.getProperty(p) != null) cmd.add("-D" + p + "=" + System.getProperty(p));
        }
        cmd.addAll(Arrays.asList("-Dpeer.url=" + rig.game.server.url(), "-Dpeer.player=" + player, RoomPeer.class.getName()));
        // Merging stderr into stdout leaves a single stream to drain. The reader thread keeps
        // consuming it, so the child does not stall on a full output pipe.
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                // Every line is read, but only lines starting with "PEER" are kept; Robolectric
                // and log output are dropped.
                for (String line; (line = out.readLine()) != null; ) if (line.startsWith("PEER")) peerSaid.add(line);
            } catch (Exception ignored) {
            }
        }).start();
        return process;
    }

    static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The lock on the synchronized list is held while iterating, because Events appends from
     * callback threads and iterating such a list needs the caller to hold its lock.
     */
    boolean heard(Events events, String text) {
        synchronized (events.messages) {
            for (RealTimeMessage m : events.messages) if (new String(m.getMessageData(), StandardCharsets.UTF_8).equals(text)) return true;
        }
        return false;
    }

    /**
     * Two games in one room through the broker: each way of sending reaches the other player's
     * message listener with the bytes sent, the peer joining and leaving reaches the room-status
     * listener, and the peer's invitation to another room reaches the invitation listener over MQTT.
     */
    @Test
    public void twoPlayersExchangeMessagesThroughTheBroker() throws Exception {
        rig = new Rig();
        String bob = rig.game.server.addPlayer("Bob", "bob@players.example", "", "");
        peer = startPeer(bob);
        String alice = rig.signIn("Alice");
        Events events = new Events();
        Games.RealTimeMultiplayer.create(rig.client(), RoomConfig.builder(events).addPlayersToInvite(new ArrayList<>(Arrays.asList(bob)))
                .setTotalPlayersInRoom(2).setMessageReceivedListener(events).setRoomStatusUpdateListener(events).build(), false);
        Rig.waitFor(() -> events.has("created 0"));
        // A participant id is the room id, an underscore and the player id. For room "r1" and
        // player "p2" that gives "r1_p2"; a is Alice's id and b is Bob's.
        String room = events.room.getRoomId(), a = room + "_" + alice, b = room + "_" + bob;
        // Uses waitLong because Bob's game is starting in its own JVM and may take far longer than
        // one wait to join.
        Rig.waitLong(() -> events.has("peerjoined [" + b + "]"));

        // A one-element array lets the lambda record the callback status; -1 means the callback
        // has not run.
        int[] delivered = {-1};
        int token = Games.RealTimeMultiplayer.sendReliableMessage(rig.client(), (status, id, to) -> delivered[0] = status, bytes("reliable"), room, b);
        assertEquals(0, Games.RealTimeMultiplayer.sendUnreliableMessage(rig.client(), bytes("unreliable"), room, b));
        assertEquals(0, Games.RealTimeMultiplayer.sendReliableMessageToOthers(rig.client(), bytes("to others"), room));
        assertEquals(0, Games.RealTimeMultiplayer.sendMessageToRoom(rig.client(), bytes("to room"), room));
        int[] roomSent = {-1};
        assertEquals(0, Games.RealTimeMultiplayer.sendMessageToRoom(rig.client(), (status, id, to) -> roomSent[0] = status, bytes("reliably to room"), true, room));
        // RoomPeer sends back every message except "bye" reliably, with "echo " in front, so all
        // five echoes show that each way of sending reached Bob.
        Rig.waitFor(() -> heard(events, "echo reliable") && heard(events, "echo unreliable") && heard(events, "echo to others") && heard(events, "echo to room")
                && heard(events, "echo reliably to room"));
        assertTrue(token > 0);
        assertEquals(0, delivered[0]);
        assertEquals(0, roomSent[0]);
        // Every message Alice receives here is an echo from Bob, so the first one's sender must be
        // his participant id.
        assertEquals(b, events.messages.get(0).getSenderParticipantId());
        // Each Bob line gives isReliable, the sender and the text. The unreliable send and the
        // plain sendMessageToRoom arrive as false, and the three reliable kinds arrive as true.
        assertTrue(peerSaid.containsAll(Arrays.asList("PEER joined joined 0", "PEER got true " + a + " reliable", "PEER got false " + a + " unreliable",
                "PEER got true " + a + " to others", "PEER got false " + a + " to room", "PEER got true " + a + " reliably to room")));

        List<Invitation> invited = Collections.synchronizedList(new ArrayList<>());
        // Registered before "bye" is sent, so the invitation Bob sends after leaving cannot arrive
        // before a listener exists.
        Games.Invitations.registerInvitationListener(rig.client(), invited::add);
        // "bye" makes RoomPeer leave and create a new room inviting Alice; its test then ends and
        // main exits.
        Games.RealTimeMultiplayer.sendReliableMessage(rig.client(), null, bytes("bye"), room, b);
        Rig.waitFor(() -> events.has("peerleft [" + b + "]"));
        Rig.waitFor(() -> !invited.isEmpty()); // the peer's new room invites her, over the room she is in
        // An exit code of 0 means RoomPeer's JUnit run passed, including its own waits and its
        // join.
        assertEquals(0, peer.waitFor());
        assertEquals("Bob", invited.get(0).getInviter().getDisplayName());
        assertEquals(1, invited.size());
    }

    /** A reliable message over 1400 bytes, or another kind over 1168, is refused (-1) and never sent; at the caps they go. */
    @Test
    public void messageOverTheSizeCapIsRefused() throws Exception {
        rig = new Rig();
        String alice = rig.signIn("Alice");
        Events events = new Events();
        // A one-player room needs no one else to join, so it connects on its own; note the
        // trailing space in the event string.
        Games.RealTimeMultiplayer.create(rig.client(), RoomConfig.builder(events).setTotalPlayersInRoom(1).setRoomStatusUpdateListener(events).build(), false);
        Rig.waitFor(() -> events.has("connectedtoroom "));
        String room = events.room.getRoomId(), me = room + "_" + alice;
        List<Integer> delivered = Collections.synchronizedList(new ArrayList<>());
        // The caps are 1400 bytes for reliable messages and 1168 for unreliable and room messages.
        // One byte over returns -1, and the refused reliable send must never call its callback.
        assertEquals(-1, Games.RealTimeMultiplayer.sendReliableMessage(rig.client(), (status, id, to) -> delivered.add(status), new byte[1401], room, me));
        assertEquals(-1, Games.RealTimeMultiplayer.sendUnreliableMessage(rig.client(), new byte[1169], room, me));
        assertEquals(-1, Games.RealTimeMultiplayer.sendMessageToRoom(rig.client(), new byte[1169], room));
        assertTrue(Games.RealTimeMultiplayer.sendReliableMessage(rig.client(), (status, id, to) -> delivered.add(status), new byte[1400], room, me) > 0);
        assertEquals(0, Games.RealTimeMultiplayer.sendUnreliableMessage(rig.client(), new byte[1168], room, me));
        // Only the 1400-byte reliable send can report, so delivered holding exactly [0] shows the
        // refused 1401-byte send never did.
        Rig.waitFor(() -> !delivered.isEmpty());
        assertEquals(Arrays.asList(0), delivered);
    }
}
