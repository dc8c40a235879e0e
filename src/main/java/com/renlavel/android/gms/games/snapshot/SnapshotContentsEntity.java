/*
 * Holds snapshot bytes in memory; readFully returns the very array passed to the constructor, not
 * a copy, so a change made by either side is seen by the other.
 */
package com.renlavel.android.gms.games.snapshot;

/**
 * Snapshot data held in memory.
 */
public final class SnapshotContentsEntity implements SnapshotContents {

    private final byte[] contents;

    public SnapshotContentsEntity(byte[] contents) {
        this.contents = contents;
    }

    @Override
    public byte[] readFully() {
        return contents;
    }
}
