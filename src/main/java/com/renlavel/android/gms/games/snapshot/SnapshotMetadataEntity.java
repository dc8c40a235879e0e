/*
 * Holds snapshot metadata and carries it across a Parcel. writeToParcel writes thirteen fields in
 * a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * order. The public constructor takes the cover image as a URL string and derives coverImageUri
 * from it with Uri.parse. Game, Player and the Uri go through writeValue and readValue, so their
 * runtime types must be ones Parcel can write, such as Parcelable.
 */
package com.renlavel.android.gms.games.snapshot;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.Player;

public final class SnapshotMetadataEntity implements SnapshotMetadata {

	private final Game game;
	private final Player player;
	private final String snapshotId;
	/**
	 * Not final because the public constructor assigns it inside a try block. It stays at this
	 * null initial value if that assignment throws.
	 */
	private Uri coverImageUri = null;
	private final String coverImageUrl;
	private final float coverImageAspectRatio;
	private final String uniqueName;
	private final String title;
	private final String desc;
	private final long lastModifiedTs;
	private final long playedTime;
	private final boolean changePending;
	private final long progressValue;

	public static final Parcelable.Creator<SnapshotMetadataEntity> CREATOR = new Parcelable.Creator<SnapshotMetadataEntity>() {
		@Override
		public SnapshotMetadataEntity createFromParcel(Parcel parcel) {
			return new SnapshotMetadataEntity(parcel);
		}

		@Override
		public SnapshotMetadataEntity[] newArray(int size) {
			return new SnapshotMetadataEntity[size];
		}
	};

	protected SnapshotMetadataEntity(Parcel in) {
		// Reads must mirror writeToParcel exactly: reordering or adding a field on one side only
		// shifts every later read. Each readValue uses the target class's loader to rebuild the
		// stored object.
		game = (Game) in.readValue(Game.class.getClassLoader());
		player = (Player) in.readValue(Player.class.getClassLoader());
		snapshotId = in.readString();
		coverImageUri = (Uri) in.readValue(Uri.class.getClassLoader());
		coverImageUrl = in.readString();
		coverImageAspectRatio = in.readFloat();
		uniqueName = in.readString();
		title = in.readString();
		desc = in.readString();
		lastModifiedTs = in.readLong();
		playedTime = in.readLong();
		// The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
		// back as true.
		changePending = in.readByte() != 0x00;
		progressValue = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// writeValue stores a type tag with each object, so a null game, player or Uri is written
		// as null and read back as null.
		parcel.writeValue(game);
		parcel.writeValue(player);
		parcel.writeString(snapshotId);
		parcel.writeValue(coverImageUri);
		parcel.writeString(coverImageUrl);
		parcel.writeFloat(coverImageAspectRatio);
		parcel.writeString(uniqueName);
		parcel.writeString(title);
		parcel.writeString(desc);
		parcel.writeLong(lastModifiedTs);
		parcel.writeLong(playedTime);
		parcel.writeByte((byte) (changePending ? 0x01 : 0x00));
		parcel.writeLong(progressValue);
	}

	/**
	 * The cover Uri is not a parameter; it is derived from coverImageUrl1 at the end of this
	 * constructor.
	 */
	public SnapshotMetadataEntity(Game game1, Player player1,
			String snapshotID1, String coverImageUrl1,
			float coverImageAspectRatio1, String uniqueName1, String title1,
			String description1, long lastModifiedTimestamp1, long playedTime1,
			boolean changePending1, long progressValue1) {
		this.game = game1;
		this.player = player1;
		this.snapshotId = snapshotID1;
		this.coverImageUrl = coverImageUrl1;

		this.coverImageAspectRatio = coverImageAspectRatio1;
		this.uniqueName = uniqueName1;
		this.title = title1;
		this.desc = description1;
		this.lastModifiedTs = lastModifiedTimestamp1;
		this.playedTime = playedTime1;
		this.changePending = changePending1;
		this.progressValue = progressValue1;
		try {
			// Any exception from Uri.parse is printed and leaves coverImageUri at null.
			this.coverImageUri = Uri.parse(coverImageUrl1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public Game getGame() {
		return game;
	}

	@Override
	public Player getOwner() {
		return player;
	}

	@Override
	public String getSnapshotId() {
		return snapshotId;
	}

	@Override
	public Uri getCoverImageUri() {
		// Null when the constructor's Uri.parse failed; otherwise it was parsed from the same
		// string getCoverImageUrl returns, or read from the Parcel.
		return coverImageUri;
	}

	@Override
	public String getCoverImageUrl() {
		return coverImageUrl;
	}

	@Override
	public float getCoverImageAspectRatio() {
		return coverImageAspectRatio;
	}

	@Override
	public String getUniqueName() {
		return uniqueName;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getDescription() {
		return desc;
	}

	@Override
	public long getLastModifiedTimestamp() {
		return lastModifiedTs;
	}

	@Override
	public long getPlayedTime() {
		// Returns the raw value; SnapshotMetadataChange.Builder.fromMetadata treats -1 as no
		// played time.
		return playedTime;
	}

	@Override
	public String getDeviceName() {
		return null;
	}

	@Override
	public boolean hasChangePending() {
		return changePending;
	}

	@Override
	public long getProgressValue() {
		return progressValue;
	}

	@Override
	public void getDescription(CharArrayBuffer dataOut) {
	}

	@Override
	public boolean isDataValid() {
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public SnapshotMetadata freeze() {
		return null;
	}
}
