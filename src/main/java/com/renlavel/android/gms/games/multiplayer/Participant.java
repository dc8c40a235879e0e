/*
 * Read-only view of one player in a room or match: status, room connection, display name, images
 * as Uri and as URL, participant id, Player, result, capabilities and creation time. It is
 * Parcelable, like the Room and Invitation that list participants.
 */
package com.renlavel.android.gms.games.multiplayer;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.renlavel.android.gms.common.data.Freezable;
import com.renlavel.android.gms.games.Player;

/**
 * A player taking part in a room or match.
 */
public interface Participant extends Parcelable, Freezable<Participant> {

    int getStatus();

    boolean isConnectedToRoom();

    String getDisplayName();

    void getDisplayName(CharArrayBuffer dataOut);

    Uri getIconImageUri();

    String getIconImageUrl();

    Uri getHiResImageUri();

    String getHiResImageUrl();

    String getParticipantId();

    Player getPlayer();

    /**
     * Gives the participant's ParticipantResult, the triple of id, result and placing.
     */
    ParticipantResult getResult();

    int getCapabilities();

    long getCreatedTimestamp();
}
