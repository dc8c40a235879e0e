package com.renlavel.android.gms.games.snapshot;

/**
 * A saved snapshot: its metadata and its contents.
 */
public interface Snapshot {

    /**
     * Metadata and contents are separate objects; SnapshotEntity returns them exactly as it was
     * given them.
     */
    SnapshotMetadata getMetadata();

    SnapshotContents getSnapshotContents();
}
