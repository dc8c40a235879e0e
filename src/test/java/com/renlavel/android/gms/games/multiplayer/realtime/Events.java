/*
 * Collects every callback of a game's room, room-status and message listeners as a log of strings
 * such as "created 0" or "peerjoined [r1_p2]", keeps each received message, and holds the last
 * room any callback passed. A test polls has() from its own thread while the callbacks arrive on
 * other threads, so both lists are synchronized and room is volatile.
 */
package com.renlavel.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records what a game's room, room-status and message listeners hear, as "name status-or-ids". */
class Events implements RoomUpdateListener, RoomStatusUpdateListener, RealTimeMessageReceivedListener {
    /**
     * Each entry is the callback's short name, a space, then the status, the id list as
     * List.toString prints it, or a single id. Callbacks with no detail leave a trailing space, so
     * callers must match "connectedtoroom " with the space.
     */
    final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    final List<RealTimeMessage> messages = Collections.synchronizedList(new ArrayList<>());
    /**
     * Only callbacks that carry a room replace it. onLeftRoom and the p2p and nonblocking-decline
     * callbacks pass null, so after leaving it still holds the last room seen.
     */
    volatile Room room;

    /**
     * This is an exact string match, so an id list must be given in the same order and bracketed
     * form, e.g. "peerjoined [r1_p2]".
     */
    boolean has(String event) {
        return heard.contains(event);
    }

    private void on(String name, Room room, Object detail) {
        if (room != null) this.room = room;
        heard.add(name + " " + detail);
    }

    public void onRoomCreated(int status, Room room) { on("created", room, status); }
    public void onJoinedRoom(int status, Room room) { on("joined", room, status); }
    public void onLeftRoom(int status, String roomId) { on("left", null, status); }
    public void onRoomConnected(int status, Room room) { on("roomconnected", room, status); }
    public void onRoomConnecting(Room room) { on("connecting", room, ""); }
    public void onRoomAutoMatching(Room room) { on("automatching", room, ""); }
    public void onPeerInvitedToRoom(Room room, List<String> ids) { on("peerinvited", room, ids); }
    public void onPeerDeclined(Room room, List<String> ids) { on("peerdeclined", room, ids); }
    public void onPeerJoined(Room room, List<String> ids) { on("peerjoined", room, ids); }
    public void onPeerLeft(Room room, List<String> ids) { on("peerleft", room, ids); }
    public void onConnectedToRoom(Room room) { on("connectedtoroom", room, ""); }
    public void onDisconnectedFromRoom(Room room) { on("disconnected", room, ""); }
    public void onPeersConnected(Room room, List<String> ids) { on("peersconnected", room, ids); }
    public void onPeersDisconnected(Room room, List<String> ids) { on("peersdisconnected", room, ids); }
    public void onP2PConnected(String id) { on("p2pconnected", null, id); }
    public void onP2PDisconnected(String id) { on("p2pdisconnected", null, id); }
    public void onKickedFromRoom(Room room) { on("kicked", room, ""); }
    public void onPeerKickedFromRoom(Room room, List<String> ids) { on("peerkicked", room, ids); }
    public void onPeerNowReachable(Room room, List<String> ids) { on("reachable", room, ids); }
    public void onPeerUnreachable(Room room, List<String> ids) { on("unreachable", room, ids); }
    public void onPeerDeclinedNonblocking(String id) { on("declinednonblocking", null, id); }
    public void onRealTimeMessageReceived(RealTimeMessage message) { messages.add(message); }
}
