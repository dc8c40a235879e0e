/*
 * Holds a saved game's bytes and timestamp and carries them across a Parcel. writeToParcel writes
 * the byte array and then the long, and the Parcel constructor used by CREATOR reads them back in
 * that same order.
 */
package com.renlavel.android.gms.games.savedgames;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;

import java.io.IOException;

public final class SavedGameEntity implements SavedGame, SafeParcelable {

	private final long timestamp;
	private final byte[] content;

	public static final Parcelable.Creator<SavedGameEntity> CREATOR = new Parcelable.Creator<SavedGameEntity>() {
		@Override
		public SavedGameEntity createFromParcel(Parcel parcel) {
			return new SavedGameEntity(parcel);
		}

		@Override
		public SavedGameEntity[] newArray(int size) {
			return new SavedGameEntity[size];
		}
	};

	protected SavedGameEntity(Parcel in) {
		// writeByteArray stores the length itself, so read it back the same way
		content = in.createByteArray();
		timestamp = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Order matters here: content must stay first and timestamp second, matching the reads in
		// the Parcel constructor.
		parcel.writeByteArray(content);
		parcel.writeLong(timestamp);
	}

	public SavedGameEntity(byte[] content1, long timestamp1) {
		this.content = content1;
		this.timestamp = timestamp1;

	}

	@Override
	public long getTimeStamp() {
		return timestamp;
	}

	@Override
	public byte[] getData() throws IOException {
		// Returns the stored array reference itself, so callers share it with this entity.
		return content;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	
}
