/*
 * Real-time room operations for one client: create, join or leave a room or an endless room;
 * decline or dismiss invitations to either kind; remove participants; force a connection. It also
 * sends byte messages to one participant, several, everyone else, the whole room or the game
 * server. Separate intent builders open the waiting room and the opponent pickers.
 */
package com.renlavel.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Real-time multiplayer API (Games.RealTimeMultiplayer): rooms, endless rooms and in-room
 * messaging. The send methods return a token id, 0 when queued, or -1 on failure.
 */
public interface RealTimeMultiplayer {

    Room getCurrentRoom();

    void forceRoomConnect(RenlavelClient client, String roomId);

    void kickParticipants(RenlavelClient client, String roomId, ArrayList<String> participantIds);

    Intent getWaitingRoomIntent(RenlavelClient client, Room room, int minParticipantsToStartGame);

    /**
     * create and createEndlessRoom return nothing to the caller, while join and joinEndlessRoom
     * return a PendingResult.
     */
    void create(RenlavelClient client, RoomConfig config, boolean automatch);

    PendingResult<Result> join(RenlavelClient client, RoomConfig config);

    void leave(RenlavelClient client, RoomUpdateListener listener, String roomId);

    /**
     * Only this method and the callback form of sendMessageToRoom take a callback; the other sends
     * give back just the token id.
     */
    int sendReliableMessage(RenlavelClient client, ReliableMessageSentCallback callback, byte[] data,
            String roomId, String recipientParticipantId);

    int sendUnreliableMessage(RenlavelClient client, byte[] data, String roomId,
            String recipientParticipantId);

    /**
     * Same as the single-recipient form, but addressed to a list of participant ids.
     */
    int sendUnreliableMessage(RenlavelClient client, byte[] data, String roomId,
            List<String> recipientParticipantIds);

    /**
     * The ToOthers forms take no recipient, only the room id.
     */
    int sendUnreliableMessageToOthers(RenlavelClient client, byte[] data, String roomId);

    int sendReliableMessageToOthers(RenlavelClient client, byte[] data, String roomId);

    int sendMessageToRoom(RenlavelClient client, ReliableMessageSentRoomCallback callback, byte[] data,
            boolean isReliable, String roomId);

    /**
     * Takes neither a callback nor a reliability flag, unlike the overload above it.
     */
    int sendMessageToRoom(RenlavelClient client, byte[] data, String roomId);

    PendingResult<Result> declineInvitation(RenlavelClient client, String invitationId);

    void dismissInvitation(RenlavelClient client, String invitationId);

    /**
     * The game-server sends take neither a room nor a recipient, only the data.
     */
    int sendReliableMessageToGameServer(RenlavelClient client, byte[] data);

    int sendUnreliableMessageToGameServer(RenlavelClient client, byte[] data);

    /**
     * The four opponent-picker builders share one parameter list: minimum and maximum players,
     * whether automatch is offered, invite-only, and non-blocking.
     */
    Intent getSelectOpponentsIntentForRTM(RenlavelClient client, int minPlayers, int maxPlayers,
            boolean automatch, boolean onlyInvite, boolean isNonBlocking);

    Intent getSelectOpponentsIntentForRTMCustom(RenlavelClient client, int minPlayers, int maxPlayers,
            boolean automatch, boolean onlyInvite, boolean isNonBlocking);

    Intent getSelectOpponentsIntentForRTMEndless(RenlavelClient client, int minPlayers, int maxPlayers,
            boolean automatch, boolean onlyInvite, boolean isNonBlocking);

    Intent getSelectOpponentsIntentForRTMEndlessCustom(RenlavelClient client, int minPlayers,
            int maxPlayers, boolean automatch, boolean onlyInvite, boolean isNonBlocking);

    void createEndlessRoom(RenlavelClient client, RoomConfig config, boolean automatch);

    PendingResult<Result> joinEndlessRoom(RenlavelClient client, RoomConfig config);

    void leaveEndlessRoom(RenlavelClient client, RoomUpdateListener listener, String roomId);

    PendingResult<Result> declineEndlessRoomInvitation(RenlavelClient client, String invitationId);

    void dismissEndlessRoomInvitation(RenlavelClient client, String invitationId);

    /** Told whether a reliable message to one participant was delivered (0) or failed (7001). */
    interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    /** Told whether a message to the whole room was delivered (0) or failed (7001). */
    interface ReliableMessageSentRoomCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String roomId);
    }
}
