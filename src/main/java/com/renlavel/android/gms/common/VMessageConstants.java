/*
 * Holds shared integer codes for room, peer, invitation and connection events, plus the string
 * keys under which a message's type, participant, invitation, room and player fields are stored.
 * Everything is a compile-time constant, so no instance is needed.
 */
package com.renlavel.android.gms.common;

public final class VMessageConstants {

    /**
     * The codes jump over 6, 16 and 17; a new code should not reuse any value already listed here.
     */
    public static final int MSG_TYPE_LEAVE_ROOM = 0;
    public static final int MSG_TYPE_JOIN_ROOM = 1;

    public static final int MSG_TYPE_SEND_RELIABLE_MESSAGE = 2;
    public static final int MSG_TYPE_SEND_UNRELIABLE_MESSAGE = 3;

    public static final int MSG_TYPE_INVITATION = 4;
    public static final int MSG_TYPE_TURN_BASED_MATCH = 5;

    public static final int MSG_TYPE_ROOM_CONNECTED = 7;
    public static final int MSG_TYPE_ON_ROOM_CONNECTING = 8;
    public static final int MSG_TYPE_ON_ROOM_AUTOMATCHING = 9;
    public static final int MSG_TYPE_ON_PEER_INVITEDTOROOM = 10;
    public static final int MSG_TYPE_ON_PEER_DECLINED = 11;
    public static final int MSG_TYPE_ON_PEER_JOINED = 12;
    public static final int MSG_TYPE_ON_PEER_LEFT = 13;
    public static final int MSG_TYPE_ON_CONNECTED_TO_ROOM = 14;
    public static final int MSG_TYPE_ON_DISCONNECTED_FROM_ROOM = 15;

    /**
     * 16 and 17 are skipped between the disconnect code and this one.
     */
    public static final int MSG_TYPE_ON_P2P_CONNECTED = 18;

    public static final int MSG_TYPE_ON_P2P_DISCONNECTED = 19;
    public static final int MSG_TYPE_CHALLENGE = 20;
    public static final int MSG_TYPE_REJOINED = 21;
    public static final int MSG_TYPE_STILL_CONNECTED_TO_ROOM = 22;
    public static final int MSG_TYPE_NOT_IN_ROOM = 23;
    public static final int MSG_TYPE_CONNECTION_LOST = 24;
    public static final int MSG_TYPE_FORCE_ROOM_CONNECT = 25;
    public static final int MSG_TYPE_KICK_PLAYERS = 26;
    public static final int MSG_TYPE_ON_KIKKED_FROM_ROOM = 27;
    public static final int MSG_TYPE_PEER_KIKKED_FROM_ROOM = 28;
    public static final int MSG_TYPE_ON_PEER_DECLINED_NON_BLOCKING = 29;
    public static final int MSG_TYPE_ON_PEER_UNREACHABLE = 30;
    public static final int MSG_TYPE_ON_PEER_NOW_REACHABLE = 31;

    /**
     * These are the key names for message fields, separate from the numeric codes above.
     */
    public static final String MSG_CONSTANT_TYPE = "msgtype";
    public static final String MSG_CONSTANT_PARTICIPANTID = "participantid";
    public static final String MSG_CONSTANT_INVITATIONID = "invitationid";
    public static final String MSG_CONSTANT_ROOMID = "roomid";
    /**
     * The key text is "participants", plural, unlike the singular participant key.
     */
    public static final String MSG_CONSTANT_PARTICIPANTIDS = "participants";

    public static final String MSG_CONSTANT_PLAYERNAME = "playername";
    /**
     * This uses the same string as MSG_CONSTANT_PARTICIPANTID, so a value stored under either key
     * is read back under the other.
     */
    public static final String MSG_CONSTANT_PLAYER_ID = "participantid";
}
