/*
 * Typed data buffer over an in-memory list of snapshot metadata; get returns the entry at that
 * position in the list kept by the base class.
 */
package com.renlavel.android.gms.games.snapshot;

import com.renlavel.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;

/**
 * Data buffer over an in-memory list of snapshot metadata.
 */
public final class SnapshotMetadataBuffer extends AbstractDataBuffer<SnapshotMetadata> {

    public SnapshotMetadataBuffer(ArrayList<SnapshotMetadata> dataHolder) {
        super(dataHolder);
    }

    @Override
    public SnapshotMetadata get(int position) {
        return dataHolder.get(position);
    }
}
