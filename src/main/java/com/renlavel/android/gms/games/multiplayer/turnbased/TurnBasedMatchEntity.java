/*
 * Holds one turn-based match as a Parcelable value object that implements TurnBasedMatch by
 * returning stored fields and scanning the participant list. Both constructors fill the same
 * fields: the public one from explicit arguments, the protected one by reading a Parcel.
 * writeToParcel writes fields in exactly the order the Parcel constructor reads them, so a change
 * to either must be mirrored in the other. Participant lookups are linear scans of
 * participantsList. The public mutable field data is the only state that can change after
 * construction, and toString returns it.
 */
package com.renlavel.android.gms.games.multiplayer.turnbased;

import android.database.CharArrayBuffer;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;
import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.GameEntity;
import com.renlavel.android.gms.games.multiplayer.Participant;
import com.renlavel.android.gms.games.multiplayer.ParticipantEntity;

import java.util.ArrayList;

public final class TurnBasedMatchEntity implements TurnBasedMatch, SafeParcelable {
    /**
     * Android locates this field by name when unparcelling, and createFromParcel hands the Parcel
     * to the protected constructor, which consumes it field by field.
     */
    public static final Parcelable.Creator<TurnBasedMatchEntity> CREATOR = new Parcelable.Creator<TurnBasedMatchEntity>() {
        @Override // android.os.Parcelable.Creator
        public TurnBasedMatchEntity createFromParcel(Parcel parcel) {
            return new TurnBasedMatchEntity(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public TurnBasedMatchEntity[] newArray(int i) {
            return new TurnBasedMatchEntity[i];
        }
    };
    private final GameEntity currentGame;
    private final int currentStatus;
    private final long creationTimestamp;
    private final String creatorId;
    /**
     * Both constructors overwrite this initial empty string, so toString can return null when null
     * was passed in or read back.
     */
    public String data = "";
    private final String description;
    private final String descriptionParticipantId;
    private final byte[] previousMatchData;
    private final int variant;
    private final int matchNumber;
    private final boolean isLocallyModified;
    private final long lastUpdatedTimestamp;
    private final String lastUpdaterId;
    private final byte[] byteData;
    private final String matchId;
    private final Bundle autoMatchCriteria;
    private final int mVersion;

    private final String pendingParticipantId;
    private final String rematchId;
    private final ArrayList<ParticipantEntity> participantsList;
    private final int turnStatus;
    private final int mVersionCode;

    /**
     * References are stored as given, without copying, so the byte arrays, participant list and
     * Bundle stay shared with the caller.
     */
    public TurnBasedMatchEntity(
            int mVersionCode,
            GameEntity game,
            String matchId,
            String creatorId,
            long creationTimestamp,
            String lastUpdaterId,
            long lastUpdatedTimestamp,
            String pendingParticipantId,
            int currentStatus,
            int variant,
            int mVersion,
            byte[] byteData,
            ArrayList<ParticipantEntity> participantsList,
            String rematchId,
            byte[] previousMatchData,
            int matchNumber,
            Bundle autoMatchCriteria,
            int turnStatus,
            boolean isLocallyModified,
            String description,
            String descriptionParticipantId,
            String data) {
        this.mVersionCode = mVersionCode;
        this.currentGame = game;
        this.matchId = matchId;
        this.creatorId = creatorId;
        this.creationTimestamp = creationTimestamp;
        this.lastUpdaterId = lastUpdaterId;
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
        this.pendingParticipantId = pendingParticipantId;
        this.currentStatus = currentStatus;
        this.turnStatus = turnStatus;
        this.variant = variant;
        this.mVersion = mVersion;
        this.byteData = byteData;
        this.participantsList = participantsList;
        this.rematchId = rematchId;
        this.previousMatchData = previousMatchData;
        this.matchNumber = matchNumber;
        this.autoMatchCriteria = autoMatchCriteria;
        this.isLocallyModified = isLocallyModified;
        this.description = description;
        this.descriptionParticipantId = descriptionParticipantId;
        this.data = data;
    }

    protected TurnBasedMatchEntity(Parcel parcel) {
        this.mVersionCode = parcel.readInt();
        // readValue pairs with writeValue in writeToParcel, which records a type tag, and the
        // GameEntity class loader is needed to rebuild that class.
        this.currentGame = (GameEntity) parcel.readValue(GameEntity.class.getClassLoader());
        this.matchId = parcel.readString();
        this.creatorId = parcel.readString();
        this.creationTimestamp = parcel.readLong();
        this.lastUpdaterId = parcel.readString();
        this.lastUpdatedTimestamp = parcel.readLong();
        this.pendingParticipantId = parcel.readString();
        this.currentStatus = parcel.readInt();
        this.variant = parcel.readInt();
        this.mVersion = parcel.readInt();
        // byte arrays are length-prefixed; a length of 0 means null
        int length = parcel.readInt();
        if (length == 0) {
            this.byteData = null;
        } else {
            // The buffer must already have the prefixed length because readByteArray fills an
            // existing array and fails if the stored length differs.
            this.byteData = new byte[length];
            parcel.readByteArray(this.byteData);
        }

        // The list is created first because readList appends into an existing list rather than
        // returning one.
        this.participantsList = new ArrayList<>();
        parcel.readList(this.participantsList, ParticipantEntity.class.getClassLoader());
        this.rematchId = parcel.readString();
        length = parcel.readInt();
        if (length == 0) {
            this.previousMatchData = null;
        } else {
            this.previousMatchData = new byte[length];
            parcel.readByteArray(this.previousMatchData);
        }

        this.matchNumber = parcel.readInt();
        this.autoMatchCriteria = parcel.readBundle();
        this.turnStatus = parcel.readInt();
        // Booleans travel as a single byte: writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        this.isLocallyModified = parcel.readByte() != 0;
        this.description = parcel.readString();
        this.descriptionParticipantId = parcel.readString();
        this.data = parcel.readString();
    }

    @Override
    public boolean equals(Object other) {
        // Equality is identity only, so two instances with identical fields are unequal.
        return this == other;
    }

    @Override
    public boolean canRematch() {
        boolean result;
        // A rematch is offered only when the status is 2 and no rematch id is recorded: status 2
        // with rematchId null or "" gives true, status 2 with rematchId "abc" gives false, and any
        // other status gives false.
        if (this.currentStatus == 2 && (this.rematchId == null || this.rematchId.equals(""))) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public TurnBasedMatch freeze() {
        // Returns the same instance instead of a copy, so the frozen value still shares the
        // mutable data field and the stored arrays and list.
        return this;
    }

    @Override
    public Bundle getAutoMatchCriteria() {
        return this.autoMatchCriteria;
    }

    @Override
    public int getAvailableAutoMatchSlots() {
        int slots;
        // Without criteria there are no slots; with criteria but no "avail_automatch_slots" key,
        // Bundle.getInt also yields 0, while a stored 3 yields 3.
        if (this.autoMatchCriteria == null) {
            slots = 0;
        } else {
            slots = this.autoMatchCriteria.getInt("avail_automatch_slots");
        }

        return slots;
    }

    @Override
    public byte[] getData() {
        return this.byteData;
    }

    @Override
    public void getDescription(CharArrayBuffer buffer) {
    }

    @Override
    public String getDescriptionParticipantId() {
        return this.descriptionParticipantId;
    }

    @Override
    public Participant getDescriptionParticipant() {
        String participantId = this.getDescriptionParticipantId();
        Participant participant;
        // A null id returns null without scanning; otherwise the case-insensitive search in
        // getParticipant decides, and it also returns null when no entry matches.
        if (participantId == null) {
            participant = null;
        } else {
            participant = this.getParticipant(participantId);
        }

        return participant;
    }

    @Override
    public String getRematchId() {
        return this.rematchId;
    }

    @Override
    public int getStatus() {
        return this.currentStatus;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Byte kept for the boolean flag written below, replaced by 1 only when the match is
        // locally modified.
        byte falseByte = 0;
        parcel.writeInt(this.mVersionCode);
        parcel.writeValue(this.currentGame);
        parcel.writeString(this.matchId);
        parcel.writeString(this.creatorId);
        parcel.writeLong(this.creationTimestamp);
        parcel.writeString(this.lastUpdaterId);
        parcel.writeLong(this.lastUpdatedTimestamp);
        parcel.writeString(this.pendingParticipantId);
        parcel.writeInt(this.currentStatus);
        parcel.writeInt(this.variant);
        parcel.writeInt(this.mVersion);
        // Each byte array is preceded by its own length or 0 for null, matching the check in the
        // Parcel constructor.
        if (this.byteData == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(this.byteData.length);
            parcel.writeByteArray(this.byteData);
        }

        // writeList encodes each element with its type, which the Parcel constructor decodes with
        // the ParticipantEntity class loader.
        parcel.writeList(this.participantsList);
        parcel.writeString(this.rematchId);
        if (this.previousMatchData == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(this.previousMatchData.length);
            parcel.writeByteArray(this.previousMatchData);
        }

        parcel.writeInt(this.matchNumber);
        parcel.writeBundle(this.autoMatchCriteria);
        parcel.writeInt(this.turnStatus);
        byte locallyModifiedByte = falseByte;
        if (this.isLocallyModified) {
            locallyModifiedByte = 1;
        }

        parcel.writeByte(locallyModifiedByte);
        parcel.writeString(this.description);
        parcel.writeString(this.descriptionParticipantId);
        parcel.writeString(this.data);
    }

    @Override
    public String getCreatorId() {
        return this.creatorId;
    }

    @Override
    public long getCreationTimestamp() {
        return this.creationTimestamp;
    }

    @Override
    public int getVariant() {
        return this.variant;
    }

    @Override
    public int getMatchNumber() {
        return this.matchNumber;
    }

    @Override
    public Game getGame() {
        return this.currentGame;
    }

    @Override
    public String getLastUpdaterId() {
        return this.lastUpdaterId;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public long getLastUpdatedTimestamp() {
        return this.lastUpdatedTimestamp;
    }

    @Override
    public boolean isLocallyModified() {
        return this.isLocallyModified;
    }

    @Override
    public byte[] getPreviousMatchData() {
        return this.previousMatchData;
    }

    @Override
    public String getMatchId() {
        return this.matchId;
    }

    @Override
    public int getParticipantStatus(String participantId) {
        // Zero is returned when no participant matches; participantId must be non-null because it
        // is the receiver of equals.
        int status = 0;
        int index = 0;

        while (true) {
            if (index >= this.participantsList.size()) {
                break;
            }

            ParticipantEntity entity;
            entity = this.participantsList.get(index);
            // The match is case-sensitive, unlike getParticipant, so "P1" and "p1" are different
            // participants here.
            if (entity != null && entity.getParticipantId() != null && participantId.equals(entity.getParticipantId())) {
                status = entity.getStatus();
                break;
            }

            ++index;
        }

        return status;
    }

    @Override
    public String getParticipantId(String playerId) {
        String participantId;
        for(int index = 0; index < this.participantsList.size(); ++index) {
            ParticipantEntity entity = this.participantsList.get(index);
            // Matches on the player id of each entry, case-insensitively, so every non-null entry
            // scanned before a match needs a non-null player, and playerId must be non-null.
            if (entity != null && playerId.equalsIgnoreCase(entity.getPlayer().getPlayerId())) {
                participantId = entity.getParticipantId();
                return participantId;
            }
        }

        // Null means no participant belongs to that player.
        participantId = null;
        return participantId;
    }

    @Override
    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<>();

        for(int index = 0; index < this.participantsList.size(); ++index) {
            ParticipantEntity entity = this.participantsList.get(index);
            // Null entries and entries without an id are skipped, so the result can be shorter
            // than the participant list.
            if (entity != null && entity.getParticipantId() != null) {
                ids.add(entity.getParticipantId());
            }
        }

        return ids;
    }

    @Override
    public Participant getParticipant(String participantId) {
        Participant participant;
        for(int index = 0; index < this.participantsList.size(); ++index) {
            ParticipantEntity entity = this.participantsList.get(index);
            // The first entry whose id equals participantId ignoring case wins, so "P1" finds an
            // entry stored as "p1".
            if (entity != null && entity.getParticipantId() != null && participantId.equalsIgnoreCase(entity.getParticipantId())) {
                participant = entity;
                return participant;
            }
        }

        participant = null;
        return participant;
    }

    @Override
    public ArrayList<Participant> getParticipants() {
        // A new list is returned so callers can add or remove entries without altering
        // participantsList, though the participant objects themselves are shared.
        return new ArrayList<>(this.participantsList);
    }

    @Override
    public int getTurnStatus() {
        return this.turnStatus;
    }

    @Override
    public int getVersion() {
        return this.mVersion;
    }

    @Override
    public String getPendingParticipantId() {
        return this.pendingParticipantId;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    @Override
    public String toString() {
        // Returns the public data field, not a description built from the match fields.
        return data;
    }
}
