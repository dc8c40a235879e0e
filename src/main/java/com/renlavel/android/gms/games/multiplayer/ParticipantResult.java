/*
 * Immutable triple of participant id, result code and placing. It is flattened into a Parcel as
 * one string and two ints, and CREATOR rebuilds it from the same three reads in the same order.
 */
package com.renlavel.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * A participant's result and placing in a match. Parcelable, because ParticipantEntity writes it
 * with Parcel.writeValue.
 */
public final class ParticipantResult implements SafeParcelable {

    private static final int VERSION_CODE = 1;

    private final String participantId;
    private final int result;
    private final int placing;

    public static final Parcelable.Creator<ParticipantResult> CREATOR =
            new Parcelable.Creator<ParticipantResult>() {
                @Override
                public ParticipantResult createFromParcel(Parcel parcel) {
                    // The reads must mirror writeToParcel: the string first, then result, then
                    // placing. Swapping the two readInt calls would silently exchange result and
                    // placing, since both are ints.
                    return new ParticipantResult(parcel.readString(), parcel.readInt(), parcel.readInt());
                }

                @Override
                public ParticipantResult[] newArray(int size) {
                    return new ParticipantResult[size];
                }
            };

    public ParticipantResult(String participantId, int result, int placing) {
        this.participantId = participantId;
        this.result = result;
        this.placing = placing;
    }

    public String getParticipantId() {
        return participantId;
    }

    public int getResult() {
        return result;
    }

    public int getPlacing() {
        return placing;
    }

    /**
     * Always 1 and not written to the parcel, so a rebuilt instance reports this constant rather
     * than a value from the sender.
     */
    public int getVersionCode() {
        return VERSION_CODE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(participantId);
        dest.writeInt(result);
        dest.writeInt(placing);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
