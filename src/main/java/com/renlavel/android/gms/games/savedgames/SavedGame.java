/*
 * Declares a parcelable saved game that exposes its raw byte data and a timestamp.
 */
package com.renlavel.android.gms.games.savedgames;

import android.os.Parcelable;

import java.io.IOException;

public interface SavedGame extends Parcelable {
	public abstract byte[] getData() throws IOException;

	public abstract long getTimeStamp();

}
