/*
 * Read-only contract for a snapshot's descriptive data, parcelable and freezable, with accessors
 * only. Timestamps and played time are longs; the cover is offered both as a Uri and as a URL
 * string.
 */
package com.renlavel.android.gms.games.snapshot;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.renlavel.android.gms.common.data.Freezable;
import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.Player;

/**
 * Metadata of a saved snapshot (see SnapshotMetadataEntity).
 */
public interface SnapshotMetadata extends Parcelable, Freezable<SnapshotMetadata> {

    Game getGame();

    Player getOwner();

    String getSnapshotId();

    Uri getCoverImageUri();

    String getCoverImageUrl();

    float getCoverImageAspectRatio();

    String getUniqueName();

    String getTitle();

    String getDescription();

    long getLastModifiedTimestamp();

    long getPlayedTime();

    String getDeviceName();

    boolean hasChangePending();

    long getProgressValue();

    /**
     * Overload that copies the description into a caller-supplied buffer rather than returning a
     * String.
     */
    void getDescription(CharArrayBuffer dataOut);
}
