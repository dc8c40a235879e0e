/*
 * Immutable room settings assembled by a Builder. They hold listeners for room updates, status
 * changes, messages and connection changes, a connection retry time, an invitation id to accept, a
 * short code, invited player ids, automatch criteria, variant, total players and a matchmaking
 * timeout. The Builder comes from builder with the room update listener, which cannot be changed
 * afterwards. Setters may run in any order, and build copies the current values into a new
 * RoomConfig. Two static helpers make the Bundles used as automatch criteria.
 */
package com.renlavel.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.renlavel.android.gms.games.multiplayer.ConnectionUpdateListener;

import java.util.ArrayList;

/**
 * Settings for creating or joining a room, built with {@link #builder(RoomUpdateListener)}.
 * RealTimeMultiplayerImpl turns them into the createroom / joinroom request and VGamesService
 * registers the listeners from it.
 */
public final class RoomConfig {

    private final RoomUpdateListener roomUpdateListener;
    private final RoomStatusUpdateListener roomStatusUpdateListener;
    private final RealTimeMessageReceivedListener messageReceivedListener;
    private final ConnectionUpdateListener connectionUpdateListener;
    private final int connectionRetryTimer;
    private final String invitationId;
    private final String roomShortCode;
    private final String[] invitedPlayerIds;
    private final Bundle autoMatchCriteria;
    private final int variant;
    private final int totalPlayersInRoom;
    private final int matchmakingTimeoutSeconds;

    /**
     * Private, so build is the only way in.
     */
    private RoomConfig(Builder builder) {
        roomUpdateListener = builder.roomUpdateListener;
        roomStatusUpdateListener = builder.roomStatusUpdateListener;
        messageReceivedListener = builder.messageReceivedListener;
        connectionUpdateListener = builder.connectionUpdateListener;
        connectionRetryTimer = builder.connectionRetryTimer;
        invitationId = builder.invitationId;
        roomShortCode = builder.roomShortCode;
        // Turns the ids into a fresh array, so ids added to the builder after build do not appear
        // in a config already built. An empty list yields an empty array, never null.
        invitedPlayerIds = builder.invitedPlayerIds.toArray(new String[0]);
        autoMatchCriteria = builder.autoMatchCriteria;
        variant = builder.variant;
        totalPlayersInRoom = builder.totalPlayersInRoom;
        matchmakingTimeoutSeconds = builder.matchmakingTimeoutSeconds;
    }

    /**
     * The update listener is fixed here and has no setter; a null listener is stored as null.
     */
    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    /**
     * Criteria for auto-matched players; the bit mask is a long, as the create request reads it
     * with getLong.
     */
    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers,
            long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        // max_automatch_players and exclusive_bit_mask use the same keys as in
        // createEndlessMatchCriteria.
        criteria.putInt("min_automatch_players", minAutoMatchPlayers);
        criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    /**
     * Criteria for an endless room: no minimum, as the endless create request sends only
     * max_automatch_players and exclusive_bit_mask.
     */
    public static Bundle createEndlessMatchCriteria(int maxAutoMatchPlayers, int maxPlayers,
            long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
        // max_players appears only in endless criteria; for example, (4, 8, 0L) gives
        // max_automatch_players 4, max_players 8 and exclusive_bit_mask 0.
        criteria.putInt("max_players", maxPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public RoomUpdateListener getRoomUpdateListener() {
        return roomUpdateListener;
    }

    public RoomStatusUpdateListener getRoomStatusUpdateListener() {
        return roomStatusUpdateListener;
    }

    public RealTimeMessageReceivedListener getMessageReceivedListener() {
        return messageReceivedListener;
    }

    public ConnectionUpdateListener getConnectionUpdateListener() {
        return connectionUpdateListener;
    }

    /** 0 when unset; callers replace values outside 5..65 with their default. */
    public int getConnectionretrytimer() {
        return connectionRetryTimer;
    }

    /** "" when unset (the join request tests it with equals("")). */
    public String getInvitationId() {
        return invitationId;
    }

    public String getRoomShortCode() {
        return roomShortCode;
    }

    public String[] getInvitedPlayerIds() {
        // Returns the config's own array, so a caller that writes into it changes this config for
        // every later reader.
        return invitedPlayerIds;
    }

    public Bundle getAutoMatchCriteria() {
        // This is the Bundle passed to the builder, not a copy, and it is null when
        // setAutoMatchCriteria was never called.
        return autoMatchCriteria;
    }

    public int getVariant() {
        return variant;
    }

    public int getTotal_players_inroom() {
        return totalPlayersInRoom;
    }

    public int get_match_making_timeout_seconds() {
        return matchmakingTimeoutSeconds;
    }

    /** Builder for {@link RoomConfig}. */
    public static final class Builder {
        private final RoomUpdateListener roomUpdateListener;
        private RoomStatusUpdateListener roomStatusUpdateListener;
        private RealTimeMessageReceivedListener messageReceivedListener;
        private ConnectionUpdateListener connectionUpdateListener;
        private int connectionRetryTimer;
        /**
         * Defaults to the empty string, while the other unset fields stay null (short code,
         * criteria, listeners) or 0 (timer, variant, players, timeout).
         */
        private String invitationId = "";
        private String roomShortCode;
        private final ArrayList<String> invitedPlayerIds = new ArrayList<>();
        private Bundle autoMatchCriteria;
        private int variant;
        private int totalPlayersInRoom;
        private int matchmakingTimeoutSeconds;

        private Builder(RoomUpdateListener listener) {
            roomUpdateListener = listener;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            roomStatusUpdateListener = listener;
            return this;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            messageReceivedListener = listener;
            return this;
        }

        /** The int is the connection retry time in seconds. */
        public Builder setConnectionCallback(ConnectionUpdateListener listener, int retryTimer) {
            connectionUpdateListener = listener;
            // Sets the listener and the retry time together, so calling again replaces both.
            connectionRetryTimer = retryTimer;
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            this.invitationId = invitationId;
            return this;
        }

        public Builder setRoomShortCode(String roomShortCode) {
            this.roomShortCode = roomShortCode;
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            // Appends, so repeated calls accumulate and duplicates are kept: adding [a, b] and
            // then [b] gives [a, b, b]. A null list makes addAll throw NullPointerException.
            invitedPlayerIds.addAll(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            autoMatchCriteria = criteria;
            return this;
        }

        public Builder setVariant(int variant) {
            this.variant = variant;
            return this;
        }

        public Builder setTotalPlayersInRoom(int totalPlayers) {
            totalPlayersInRoom = totalPlayers;
            return this;
        }

        public Builder setMatchmakingTimeoutSeconds(int seconds) {
            matchmakingTimeoutSeconds = seconds;
            return this;
        }

        public RoomConfig build() {
            // Each call makes a separate config from the builder's current state, so one builder
            // can produce several configs.
            return new RoomConfig(this);
        }
    }
}
