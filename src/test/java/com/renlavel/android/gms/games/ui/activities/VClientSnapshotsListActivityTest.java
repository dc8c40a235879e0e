/*
 * Checks that the select-snapshot intent lists the player's saved games with their descriptions.
 * The test first creates and commits one snapshot through the client, so the list has known
 * content. It then opens the screen through Rig and builds the grid's first item view directly
 * from the adapter.
 */
package com.renlavel.android.gms.games.ui.activities;

import static com.renlavel.android.gms.games.SignedInGame.result;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.SignedInGame;
import com.renlavel.android.gms.games.SignedInTest;
import com.renlavel.android.gms.games.multiplayer.Rig;
import com.renlavel.android.gms.games.snapshot.Snapshot;
import com.renlavel.android.gms.games.snapshot.SnapshotContentsEntity;
import com.renlavel.android.gms.games.snapshot.SnapshotEntity;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadataChangeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

@RunWith(RobolectricTestRunner.class)
public class VClientSnapshotsListActivityTest extends SignedInTest {
    /** The game's select-snapshot intent opens the snapshots screen: the player's snapshots with their description. */
    @Test
    public void listsSnapshots() throws Exception {
        // Opening with the create flag set makes slot1 if it does not exist yet; the returned
        // snapshot's metadata is reused for the commit.
        Snapshot opened = result(Games.Snapshots.open(g.client, "slot1", true)).getSnapshot();
        // The commit stores the contents and applies the metadata change. Its first argument,
        // Level 3, is what the grid later shows under the name.
        result(Games.Snapshots.commitAndClose(g.client, new SnapshotEntity(opened.getMetadata(), new SnapshotContentsEntity("square 42".getBytes())),
                new SnapshotMetadataChangeEntity("Level 3", 60000L, null, null, 42L)));

        VClientSnapshotsListActivity screen = Rig.open(Games.Snapshots.getSelectSnapshotIntent(g.client, "Saved games", false, false, 5));
        GridViewWithHeaderAndFooter grid = screen.findViewById(R.id.n_vg_id_snapshots_grid);
        SignedInGame.waitFor(() -> grid.getAdapter() != null);
        // Exactly one item is expected, since only slot1 was created.
        assertEquals(1, grid.getAdapter().getCount());
        // getView with no recycled view inflates a fresh item, so its text reflects the adapter's
        // data without any layout pass.
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("slot1", ((TextView) item.findViewById(R.id.snapshot_name)).getText().toString());
        assertEquals("Level 3", ((TextView) item.findViewById(R.id.snapshot_sub_name)).getText().toString());
    }
}
