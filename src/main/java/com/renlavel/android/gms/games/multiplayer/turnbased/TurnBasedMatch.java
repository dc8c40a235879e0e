/*
 * Read-only contract for a match that can be parcelled and frozen; it defines accessors only, with
 * no behaviour shown here. The participant accessors take participant ids, except
 * getParticipantId, whose parameter is a player id.
 */
package com.renlavel.android.gms.games.multiplayer.turnbased;

import android.database.CharArrayBuffer;
import android.os.Bundle;
import android.os.Parcelable;

import com.renlavel.android.gms.common.data.Freezable;
import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * A turn-based match; travels in intents and notifications, so it is Parcelable.
 */
public interface TurnBasedMatch extends Parcelable, Freezable<TurnBasedMatch> {

    boolean canRematch();

    Bundle getAutoMatchCriteria();

    int getAvailableAutoMatchSlots();

    byte[] getData();

    String getDescription();

    /**
     * Overload that copies the description into a buffer the caller supplies, instead of returning
     * a new String.
     */
    void getDescription(CharArrayBuffer dataOut);

    String getDescriptionParticipantId();

    Participant getDescriptionParticipant();

    String getRematchId();

    int getStatus();

    String getCreatorId();

    long getCreationTimestamp();

    int getVariant();

    int getMatchNumber();

    Game getGame();

    String getLastUpdaterId();

    long getLastUpdatedTimestamp();

    boolean isLocallyModified();

    byte[] getPreviousMatchData();

    String getMatchId();

    /**
     * Keyed by participant id; to start from a player id, map it first with getParticipantId
     * below.
     */
    int getParticipantStatus(String participantId);

    String getParticipantId(String playerId);

    ArrayList<String> getParticipantIds();

    /**
     * Same participant-id key as getParticipantStatus; a player id passed here is not translated.
     */
    Participant getParticipant(String participantId);

    ArrayList<Participant> getParticipants();

    int getTurnStatus();

    int getVersion();

    String getPendingParticipantId();
}
