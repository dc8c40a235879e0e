/*
 * Describes one participant of a multiplayer match and carries it across processes through
 * Android's Parcel. The public constructor copies the display name and image locations from the
 * given player as a fallback snapshot. The player-related getters use the held Player when there
 * is one and fall back to that snapshot otherwise. CREATOR rebuilds an instance with the protected
 * parcel constructor, which must read the thirteen fields in the same order that writeToParcel
 * writes them.
 */
package com.renlavel.android.gms.games.multiplayer;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerEntity;

/**
 * Class for creating entity for Participants Details .
 */
public final class ParticipantEntity implements Participant, SafeParcelable {

  private final int capabilities;
  private final String participantId;
  private final Uri iconImageUri;
  private final Uri highResImageUri;
  /**
   * Supplies the display name and images when it is non-null. It can be null after unparcelling,
   * which is why the getters check it.
   */
  private final Player playerInstance;
  private final ParticipantResult participantResult;
  private final int mVersionCode;
  private final int statusInroom;
  private final String displayName;
  private final boolean isConnectedToRoom;
  private final long createdTimestamp;
  private final String iconImageUrl;
  private final String highResImageUrl;

  /**
   * Constructor for participant entity.
   *
   * @param versionCode=current.
   * @param participantId=given id.
   * @param status=its current status.
   * @param player=given player.
   * @param result=current result.
   * @param connectedToRoom=is present in room.
   * @param createdTimestamp=joined time.
   */
  public ParticipantEntity(int versionCode, String participantId, int status, PlayerEntity player,
      ParticipantResult result, boolean connectedToRoom, long createdTimestamp) {
    this.mVersionCode = versionCode;
    this.participantId = participantId;
    this.playerInstance = player;
    this.statusInroom = status;
    this.participantResult = result;
    this.isConnectedToRoom = connectedToRoom;
    this.createdTimestamp = createdTimestamp;
    // The player is dereferenced here, so this constructor needs a non-null player. The copied
    // values become the fallback the getters use when playerInstance is null.
    this.displayName = player.getDisplayName();
    this.iconImageUri = player.getIconImageUri();
    this.highResImageUri = player.getHiResImageUri();
    // This constructor takes no capabilities argument, so participants built through it always
    // report 0; only the parcel path can carry another value.
    this.capabilities = 0;
    this.iconImageUrl = player.getIconImageUrl();
    this.highResImageUrl = player.getHiResImageUrl();
  }

  /**
   * Each read here must match its counterpart in writeToParcel one for one. For example, swapping
   * the two image URI reads would silently exchange the icon and high-resolution images.
   */
  protected ParticipantEntity(Parcel parcel) {
    mVersionCode = parcel.readInt();
    participantId = parcel.readString();
    displayName = parcel.readString();
    iconImageUri = (Uri) parcel.readValue(Uri.class.getClassLoader());
    highResImageUri = (Uri) parcel.readValue(Uri.class.getClassLoader());
    statusInroom = parcel.readInt();
    // Any non-zero byte counts as connected, which matches the 1 or 0 written for the boolean.
    isConnectedToRoom = parcel.readByte() != 0;
    // The value is cast to PlayerEntity, so a non-null player written into the parcel must come
    // back as a PlayerEntity for this cast to succeed.
    playerInstance = (PlayerEntity) parcel.readValue(PlayerEntity.class.getClassLoader());
    capabilities = parcel.readInt();
    participantResult = (ParticipantResult) parcel.readValue(ParticipantResult.class.getClassLoader());
    iconImageUrl = parcel.readString();
    highResImageUrl = parcel.readString();
    createdTimestamp = parcel.readLong();

  }

  public static final Parcelable.Creator<ParticipantEntity> CREATOR = new Parcelable.Creator<ParticipantEntity>() {
    @Override
    public ParticipantEntity createFromParcel(Parcel source) {
      return new ParticipantEntity(source);
    }

    @Override
    public ParticipantEntity[] newArray(int size) {
      return new ParticipantEntity[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mVersionCode);
    dest.writeString(participantId);
    dest.writeString(displayName);
    dest.writeValue(iconImageUri);
    dest.writeValue(highResImageUri);
    dest.writeInt(statusInroom);
    dest.writeByte((byte) (isConnectedToRoom ? 1 : 0));
    dest.writeValue(playerInstance);
    dest.writeInt(capabilities);
    dest.writeValue(participantResult);
    dest.writeString(iconImageUrl);
    dest.writeString(highResImageUrl);
    dest.writeLong(createdTimestamp);

  }

  /**
   * Gets the version code.
   *
   * @return versionCode.
   */
  public int getVersionCode() {
    return mVersionCode;
  }

  @Override
  public int getStatus() {
    return statusInroom;
  }

  @Override
  public boolean isConnectedToRoom() {
    return isConnectedToRoom;
  }

  @Override
  public String getDisplayName() {
    // Uses the held player's name first. The name copied at construction or read from the parcel
    // is used only when no player is held.
    return playerInstance == null ? displayName : playerInstance.getDisplayName();
  }

  @Override
  public void getDisplayName(CharArrayBuffer dataOut) {
    // Unlike the String overload, this one has no fallback and reads from the player directly.
    playerInstance.getDisplayName(dataOut);
  }

  @Override
  public Uri getIconImageUri() {
    return playerInstance == null ? iconImageUri : playerInstance.getIconImageUri();
  }

  @Override
  public String getIconImageUrl() {
    return playerInstance == null ? iconImageUrl : playerInstance.getIconImageUrl();
  }

  @Override
  public Uri getHiResImageUri() {
    return playerInstance == null ? highResImageUri : playerInstance.getHiResImageUri();
  }

  @Override
  public String getHiResImageUrl() {
    return playerInstance == null ? highResImageUrl : playerInstance.getHiResImageUrl();
  }

  @Override
  public String getParticipantId() {
    return participantId;
  }

  @Override
  public Player getPlayer() {
    return playerInstance;
  }

  @Override
  public ParticipantResult getResult() {
    return participantResult;
  }

  @Override
  public int getCapabilities() {return capabilities;}

  @Override
  public long getCreatedTimestamp() {
    return createdTimestamp;
  }

  @Override
  public int describeContents() {return 0;}

  @Override
  public Participant freeze() {
    return this;
  }

  @Override
  public boolean isDataValid() {
    return true;
  }


}
