/*
 * Pairs one metadata object with one contents object; both are kept as given, not checked for
 * null, and returned unchanged by the getters.
 */
package com.renlavel.android.gms.games.snapshot;

/**
 * A snapshot as parsed from the server (VPraserUtils.loadSnapshotfromjson).
 */
public final class SnapshotEntity implements Snapshot {

    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;

    public SnapshotEntity(SnapshotMetadata metadata, SnapshotContents contents) {
        this.metadata = metadata;
        this.contents = contents;
    }

    @Override
    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    @Override
    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
