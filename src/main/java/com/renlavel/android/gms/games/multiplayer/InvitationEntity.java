/*
 * Holds one multiplayer invitation as a value object and moves it across process boundaries
 * through Android's Parcel. Instances come either from the full-argument constructor or from
 * CREATOR, which rebuilds them from a Parcel written by writeToParcel, so the two must handle
 * fields in the same order. Getters return the stored fields, freeze returns the same instance,
 * and toString returns the data string rather than a summary of the fields.
 */
package com.renlavel.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;
import com.renlavel.android.gms.games.Game;

import java.util.ArrayList;

/**
 * Class for invitation entity implimentations.
 */
public final class InvitationEntity implements Invitation, SafeParcelable {
  private final Game gameEntity;
  private final long creationTimestamp;
  private final String invitationid;
  private final int invitationtype;
  private final ParticipantEntity inviterParticipant;
  /**
   * May be null; writeToParcel records this with a flag byte ahead of the list, so the parcel
   * constructor restores null instead of an empty list.
   */
  private final ArrayList<ParticipantEntity> participantlist;
  private final int variant;
  private final int availableAutoMatchSlots;
  private final int mVersionCode;

  /**
   * Unlike the other fields this one is not final, but both constructors overwrite the
   * empty-string default with their argument, so it can still end up null.
   */
  private String data = "";


  public static final Parcelable.Creator<InvitationEntity> CREATOR =
      new Parcelable.Creator<InvitationEntity>() {
        @Override
        public InvitationEntity createFromParcel(Parcel parcel) {
          return new InvitationEntity(parcel);
        }

        @Override
        public InvitationEntity[] newArray(int size) {
          return new InvitationEntity[size];
        }
      };


  public InvitationEntity(int versionCode, Game gameEntity2, String invitationId,
      long creationTimestamp, int invitationType, ParticipantEntity inviterParticipant,
      ArrayList<ParticipantEntity> participantList, int variant, int availableAutoMatchSlots,
      String data) {
    mVersionCode = versionCode;
    gameEntity = gameEntity2;
    invitationid = invitationId;
    this.creationTimestamp = creationTimestamp;
    invitationtype = invitationType;
    this.inviterParticipant = inviterParticipant;
    participantlist = participantList;
    this.variant = variant;
    this.availableAutoMatchSlots = availableAutoMatchSlots;

    this.data = data;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; reading one out of step shifts
   * every later value. Game and inviter use readValue, which reads the type tag that writeValue
   * stored, so a null written there comes back as null.
   */
  protected InvitationEntity(Parcel parcel) {
    mVersionCode = parcel.readInt();
    gameEntity = (Game) parcel.readValue(Game.class.getClassLoader());
    invitationid = parcel.readString();
    creationTimestamp = parcel.readLong();
    invitationtype = parcel.readInt();
    inviterParticipant = (ParticipantEntity) parcel.readValue(ParticipantEntity.class.getClassLoader());
    // 0x01 means a list follows; any other byte leaves the list null, which matches the 0x00
    // written for a null list.
    if (parcel.readByte() == 0x01) {
      participantlist = new ArrayList<>();
      parcel.readList(participantlist, ParticipantEntity.class.getClassLoader());
    } else {
      participantlist = null;
    }
    variant = parcel.readInt();
    availableAutoMatchSlots = parcel.readInt();
    data = parcel.readString();
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mVersionCode);
    dest.writeValue(gameEntity);
    dest.writeString(invitationid);
    dest.writeLong(creationTimestamp);
    dest.writeInt(invitationtype);
    dest.writeValue(inviterParticipant);
    if (participantlist == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(participantlist);
    }
    dest.writeInt(variant);
    dest.writeInt(availableAutoMatchSlots);
    dest.writeString(data);
  }

@Override
public int describeContents() {
return 0;
}

  @Override
  public Invitation freeze() {
    // No setters change the fields after construction, so the same object serves as its frozen
    // copy.
    return this;
  }

  /**
   * Gets the version code of the invitation.
   *
   * @return versionCode.
   */
  public int getVersionCode() {
    return mVersionCode;
  }

  @Override
  public Game getGame() {
    return gameEntity;
  }

  @Override
  public String getInvitationId() {
    return invitationid;
  }

  @Override
  public Participant getInviter() {
    return inviterParticipant;
  }

  @Override
  public long getCreationTimestamp() {
    return creationTimestamp;
  }

  @Override
  public ArrayList<Participant> getParticipants() {
    // Copies the entries into a new list typed as Participant, so callers can add or remove
    // entries without changing this invitation's list, though the entry objects themselves are
    // shared.
    return new ArrayList<Participant>(participantlist);
  }

  @Override
  public int getInvitationType() {
    return invitationtype;
  }

  @Override
  public int getVariant() {
    return variant;
  }

  @Override
  public int getAvailableAutoMatchSlots() {
    return availableAutoMatchSlots;
  }


  /**
   * Gets the data available at data variable.
   */
  @Override
  public String toString() {
    return data;
  }

  @Override
  public boolean isDataValid() {
    return true;
  }
}
