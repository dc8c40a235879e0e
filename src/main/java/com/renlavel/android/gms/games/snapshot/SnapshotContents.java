package com.renlavel.android.gms.games.snapshot;

/**
 * The data saved in a snapshot.
 */
public interface SnapshotContents {

    /**
     * Returns all the saved bytes in one array.
     */
    byte[] readFully();
}
