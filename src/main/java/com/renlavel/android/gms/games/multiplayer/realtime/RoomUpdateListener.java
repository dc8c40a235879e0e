package com.renlavel.android.gms.games.multiplayer.realtime;

/**
 * Told of the outcome of creating, joining, leaving and connecting to a room.
 */
public interface RoomUpdateListener {

    void onRoomCreated(int statusCode, Room room);

    void onJoinedRoom(int statusCode, Room room);

    /**
     * Unlike the other callbacks, this passes the room id instead of a Room.
     */
    void onLeftRoom(int statusCode, String roomId);

    void onRoomConnected(int statusCode, Room room);
}
