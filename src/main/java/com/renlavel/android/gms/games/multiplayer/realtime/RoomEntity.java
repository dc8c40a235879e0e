/*
 * Immutable room value with fourteen fields, built either from the full-argument constructor or
 * rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel constructor form one wire
 * format, so any field added, removed or reordered must change both alike. The bundles and the
 * participant list are kept by reference. The participant accessors each walk the stored list on
 * every call and return a new list or the first match, so nothing keeps an index.
 */
package com.renlavel.android.gms.games.multiplayer.realtime;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;
import com.renlavel.android.gms.games.multiplayer.Participant;
import com.renlavel.android.gms.games.multiplayer.ParticipantEntity;

import java.util.ArrayList;

/**
 * Room as parsed from the server's room JSON (VPraserUtils.getRealtimeRoom). It is parcelled into
 * the waiting room intent, so the Parcel constructor must read fields in the order writeToParcel
 * writes them.
 */
public final class RoomEntity implements Room, SafeParcelable {

    /**
     * Android finds this public static field by name when unparcelling; createFromParcel hands the
     * parcel to the protected constructor, which consumes it field by field.
     */
    public static final Parcelable.Creator<RoomEntity> CREATOR = new Parcelable.Creator<RoomEntity>() {
        @Override
        public RoomEntity createFromParcel(Parcel parcel) {
            return new RoomEntity(parcel);
        }

        @Override
        public RoomEntity[] newArray(int size) {
            // The framework fills this array later; every slot starts as null.
            return new RoomEntity[size];
        }
    };

    private final int mVersionCode;
    private final String roomId;
    private final String creatorId;
    private final long creationTimestamp;
    private final int status;
    private final String description;
    private final int variant;
    private final Bundle autoMatchCriteria;
    private final ArrayList<ParticipantEntity> participants;
    private final int waitTime;
    private final boolean isAutoMatch;
    private final Bundle extraCriteria;
    private final int roomSize;
    private final String roomShortCode;

    /**
     * Arguments are stored as given, with no copies and no null checks; the participant list may
     * hold null entries, which the lookups below skip.
     */
    public RoomEntity(int versionCode, String roomId, String creatorId, long creationTimestamp,
            int status, String description, int variant, Bundle autoMatchCriteria,
            ArrayList<ParticipantEntity> participants, int waitTime, boolean isAutoMatch,
            Bundle extraCriteria, int roomSize, String roomShortCode) {
        this.mVersionCode = versionCode;
        this.roomId = roomId;
        this.creatorId = creatorId;
        this.creationTimestamp = creationTimestamp;
        this.status = status;
        this.description = description;
        this.variant = variant;
        this.autoMatchCriteria = autoMatchCriteria;
        this.participants = participants;
        this.waitTime = waitTime;
        this.isAutoMatch = isAutoMatch;
        this.extraCriteria = extraCriteria;
        this.roomSize = roomSize;
        this.roomShortCode = roomShortCode;
    }

    /**
     * A read out of step shifts every later read: swapping the two string reads silently exchanges
     * roomId and creatorId, while swapping the long and an int misaligns all the fields after it.
     */
    protected RoomEntity(Parcel parcel) {
        mVersionCode = parcel.readInt();
        roomId = parcel.readString();
        creatorId = parcel.readString();
        creationTimestamp = parcel.readLong();
        status = parcel.readInt();
        description = parcel.readString();
        variant = parcel.readInt();
        // The class loader is attached to the bundle so that Parcelable values inside the criteria
        // can be resolved when they are read.
        autoMatchCriteria = parcel.readBundle(getClass().getClassLoader());
        // readList appends, so it starts from an empty list; a null list comes back empty.
        participants = new ArrayList<>();
        // ParticipantEntity's loader lets readList create the elements; null entries written by
        // writeList come back as null.
        parcel.readList(participants, ParticipantEntity.class.getClassLoader());
        waitTime = parcel.readInt();
        // The boolean travels as one byte, 1 or 0; any nonzero byte reads as true.
        isAutoMatch = parcel.readByte() != 0;
        extraCriteria = parcel.readBundle(getClass().getClassLoader());
        roomSize = parcel.readInt();
        roomShortCode = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mVersionCode);
        dest.writeString(roomId);
        dest.writeString(creatorId);
        dest.writeLong(creationTimestamp);
        dest.writeInt(status);
        dest.writeString(description);
        dest.writeInt(variant);
        dest.writeBundle(autoMatchCriteria);
        // writeList records each element's type with it and writes null entries as well, so nulls
        // survive the round trip and the getters must check for them.
        dest.writeList(participants);
        dest.writeInt(waitTime);
        dest.writeByte((byte) (isAutoMatch ? 1 : 0));
        dest.writeBundle(extraCriteria);
        dest.writeInt(roomSize);
        dest.writeString(roomShortCode);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    @Override
    public int getVariant() {
        return variant;
    }

    @Override
    public boolean isAutoMatch() {
        return isAutoMatch;
    }

    @Override
    public Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }

    /** Null entries (participants that failed to parse) are skipped. */
    @Override
    public ArrayList<String> getParticipantIds() {
        // Entities whose id is null are also left out. The result is a new list in participant
        // order, so the caller may change it freely.
        ArrayList<String> ids = new ArrayList<>();
        for (ParticipantEntity entity : participants) {
            if (entity != null && entity.getParticipantId() != null) {
                ids.add(entity.getParticipantId());
            }
        }
        return ids;
    }

    @Override
    public ArrayList<Participant> getParticipants() {
        // Shallow copy: the caller can reorder or remove items without touching the room, but the
        // entities are shared, and unlike getParticipantIds, null entries are kept.
        return new ArrayList<Participant>(participants);
    }

    /** Looks a participant up by participant id ("roomid_playerid"), ignoring case. */
    @Override
    public Participant getParticipant(String participantId) {
        // Returns the first match in list order; a null id always gives null. For example,
        // "ABC_p1" finds an entity whose id is "abc_p1".
        for (ParticipantEntity entity : participants) {
            if (entity != null && participantId != null
                    && participantId.equalsIgnoreCase(entity.getParticipantId())) {
                return entity;
            }
        }
        return null;
    }
}
