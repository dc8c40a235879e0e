package com.renlavel.android.gms.games.multiplayer.realtime;

import android.os.Bundle;
import android.os.Parcelable;

import com.renlavel.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * A real-time room; handed to the waiting room in an intent, so it is Parcelable.
 */
public interface Room extends Parcelable {

    /**
     * Pass this to the RealTimeMultiplayer calls that take a roomId.
     */
    String getRoomId();

    long getCreationTimestamp();

    int getVariant();

    boolean isAutoMatch();

    Bundle getAutoMatchCriteria();

    ArrayList<String> getParticipantIds();

    ArrayList<Participant> getParticipants();

    Participant getParticipant(String participantId);
}
