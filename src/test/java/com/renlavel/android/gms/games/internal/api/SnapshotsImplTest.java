/*
 * Tests Games.Snapshots against the test server for a signed-in player. One test runs a slot
 * through its whole life, each step feeding the next: open by name, commit new contents with
 * metadata, list, reopen by metadata, resolve a conflict and delete. The other resolves a conflict
 * with a whole snapshot.
 */
package com.renlavel.android.gms.games.internal.api;

import static com.renlavel.android.gms.games.SignedInGame.result;
import static org.junit.Assert.assertEquals;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.SignedInTest;
import com.renlavel.android.gms.games.snapshot.Snapshot;
import com.renlavel.android.gms.games.snapshot.SnapshotContentsEntity;
import com.renlavel.android.gms.games.snapshot.SnapshotEntity;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadata;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadataChangeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnapshotsImplTest extends SignedInTest {
    /** Open by name (created), commit with contents, list, open again by metadata, resolve a conflict, delete. */
    @Test
    public void snapshotLifecycle() throws Exception {
        // true makes open create slot1, since no snapshot by that name exists yet.
        Snapshot opened = result(Games.Snapshots.open(g.client, "slot1", true)).getSnapshot();
        assertEquals("slot1", opened.getMetadata().getUniqueName());
        // Pairs the opened metadata with new contents; commitAndClose stores them.
        Snapshot written = new SnapshotEntity(opened.getMetadata(), new SnapshotContentsEntity("square 42".getBytes()));
        // The change sets description Level 3 and progress value 42, which the asserts read back
        // after commit and after listing.
        SnapshotMetadata committed = result(Games.Snapshots.commitAndClose(g.client, written,
                new SnapshotMetadataChangeEntity("Level 3", 60000L, null, null, 42L))).getSnapshotMetadata();
        assertEquals("Level 3", committed.getDescription());

        SnapshotMetadata listed = result(Games.Snapshots.load(g.client, true)).getSnapshots().get(0);
        assertEquals(42, listed.getProgressValue());
        // Opening by the listed metadata returns the committed contents.
        assertEquals("square 42", new String(result(Games.Snapshots.open(g.client, listed)).getSnapshot().getSnapshotContents().readFully()));

        // Resolving by snapshot id with new metadata and contents returns a snapshot holding those
        // new contents.
        Snapshot resolved = result(Games.Snapshots.resolveConflict(g.client, "conflict-1", listed.getSnapshotId(),
                new SnapshotMetadataChangeEntity("Level 4", 90000L, null, null, 43L), new SnapshotContentsEntity("square 57".getBytes()))).getSnapshot();
        assertEquals("square 57", new String(resolved.getSnapshotContents().readFully()));

        // delete answers with the deleted snapshot's id, and the list is empty afterwards.
        assertEquals(listed.getSnapshotId(), result(Games.Snapshots.delete(g.client, listed)).getSnapshotId());
        assertEquals(0, result(Games.Snapshots.load(g.client, true)).getSnapshots().getCount());
    }

    /** Resolving a conflict with a whole snapshot keeps that snapshot's contents. */
    @Test
    public void resolveConflictWithASnapshot() throws Exception {
        Snapshot opened = result(Games.Snapshots.open(g.client, "slot1", true)).getSnapshot();
        Snapshot chosen = new SnapshotEntity(opened.getMetadata(), new SnapshotContentsEntity("square 57".getBytes()));
        // This overload takes the chosen snapshot whole and keeps its contents.
        Snapshot resolved = result(Games.Snapshots.resolveConflict(g.client, "conflict-1", chosen)).getSnapshot();
        assertEquals("square 57", new String(resolved.getSnapshotContents().readFully()));
    }
}
