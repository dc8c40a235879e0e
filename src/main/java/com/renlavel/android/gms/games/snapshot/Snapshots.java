/*
 * Contract for saving and loading snapshots. A snapshot is reached by open, by file name or by
 * metadata, and each open form returns an OpenSnapshotResult. An opened snapshot is finished with
 * commitAndClose, which applies a metadata change, or with discardAndClose. When an open reports a
 * conflict id, resolveConflict settles it and yields a further OpenSnapshotResult.
 */
package com.renlavel.android.gms.games.snapshot;

import android.content.Intent;
import android.os.Bundle;

import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Releasable;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;

/**
 * Saves and loads snapshots of the player's game (Games.Snapshots).
 */
public interface Snapshots {

    Intent getSelectSnapshotIntent(RenlavelClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots);

    SnapshotMetadata getSnapshotFromBundle(Bundle bundle);

    PendingResult<LoadSnapshotsResult> load(RenlavelClient client, boolean forceReload);

    /**
     * createIfNotFound decides whether a missing name yields a new snapshot; the overload after it
     * adds a conflictPolicy code.
     */
    PendingResult<OpenSnapshotResult> open(RenlavelClient client, String fileName, boolean createIfNotFound);

    PendingResult<OpenSnapshotResult> open(RenlavelClient client, String fileName, boolean createIfNotFound, int conflictPolicy);

    /**
     * Opens by existing metadata instead of file name, with an optional conflictPolicy in the next
     * form.
     */
    PendingResult<OpenSnapshotResult> open(RenlavelClient client, SnapshotMetadata metadata);

    PendingResult<OpenSnapshotResult> open(RenlavelClient client, SnapshotMetadata metadata, int conflictPolicy);

    int getMaxCoverImageSize(RenlavelClient client);

    int getMaxDataSize(RenlavelClient client);

    /**
     * Takes the change object as well as the snapshot, so metadata updates are applied in the same
     * commit.
     */
    PendingResult<CommitSnapshotResult> commitAndClose(RenlavelClient client, Snapshot snapshot, SnapshotMetadataChange change);

    void discardAndClose(RenlavelClient client, Snapshot snapshot);

    PendingResult<DeleteSnapshotResult> delete(RenlavelClient client, SnapshotMetadata metadata);

    /**
     * Resolves with a whole snapshot; the next overload names the snapshot id and supplies the
     * metadata change and contents separately.
     */
    PendingResult<OpenSnapshotResult> resolveConflict(RenlavelClient client, String conflictId, Snapshot snapshot);

    PendingResult<OpenSnapshotResult> resolveConflict(RenlavelClient client, String conflictId, String snapshotId,
            SnapshotMetadataChange change, SnapshotContents contents);

    /**
     * Releasable because it carries a metadata buffer.
     */
    interface LoadSnapshotsResult extends Result, Releasable {
        SnapshotMetadataBuffer getSnapshots();
    }

    /**
     * Besides the snapshot, it can report a conflict id, the conflicting snapshot and contents for
     * the resolution.
     */
    interface OpenSnapshotResult extends Result {
        Snapshot getSnapshot();

        String getConflictId();

        Snapshot getConflictingSnapshot();

        SnapshotContents getResolutionSnapshotContents();
    }

    interface CommitSnapshotResult extends Result {
        SnapshotMetadata getSnapshotMetadata();
    }

    interface DeleteSnapshotResult extends Result {
        String getSnapshotId();
    }
}
