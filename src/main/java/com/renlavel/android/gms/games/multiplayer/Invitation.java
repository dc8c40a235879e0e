package com.renlavel.android.gms.games.multiplayer;

import android.os.Parcelable;

import com.renlavel.android.gms.common.data.Freezable;
import com.renlavel.android.gms.games.Game;

import java.util.ArrayList;

/**
 * An invitation to a real-time room or turn-based match; travels in intents, so it is Parcelable.
 */
public interface Invitation extends Parcelable, Freezable<Invitation> {

    Game getGame();

    /**
     * This is the id that declineInvitation, dismissInvitation and
     * RoomConfig.Builder.setInvitationIdToAccept take.
     */
    String getInvitationId();

    Participant getInviter();

    long getCreationTimestamp();

    ArrayList<Participant> getParticipants();

    /** 0 real-time, 2 endless real-time; other values are turn-based. */
    int getInvitationType();

    int getVariant();

    int getAvailableAutoMatchSlots();
}
