/*
 * Callback contract with seventeen methods and no default bodies, so every implementer must define
 * all of them. Most receive the Room with the affected participant ids; the two P2P callbacks and
 * onPeerDeclinedNonblocking receive only a single participant id.
 */
package com.renlavel.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * Told of changes in the current room and its participants.
 */
public interface RoomStatusUpdateListener {

    void onRoomConnecting(Room room);

    void onRoomAutoMatching(Room room);

    void onPeerInvitedToRoom(Room room, List<String> participantIds);

    void onPeerDeclined(Room room, List<String> participantIds);

    void onPeerJoined(Room room, List<String> participantIds);

    void onPeerLeft(Room room, List<String> participantIds);

    void onConnectedToRoom(Room room);

    void onDisconnectedFromRoom(Room room);

    void onPeersConnected(Room room, List<String> participantIds);

    void onPeersDisconnected(Room room, List<String> participantIds);

    /**
     * No Room comes with these, so an implementation that needs room state must keep the last Room
     * passed to one of the other callbacks.
     */
    void onP2PConnected(String participantId);

    void onP2PDisconnected(String participantId);

    void onKickedFromRoom(Room room);

    void onPeerKickedFromRoom(Room room, List<String> participantIds);

    void onPeerNowReachable(Room room, List<String> participantIds);

    void onPeerUnreachable(Room room, List<String> participantIds);

    void onPeerDeclinedNonblocking(String participantId);
}
