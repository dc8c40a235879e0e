/*
 * Exposes an in-memory list of challenges through the shared data-buffer type, so load results
 * hand them out by position.
 */
package com.renlavel.android.gms.games.challenges;

import com.renlavel.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;

/**
 * Data buffer over an in-memory list of challenges.
 */
public final class ChallengeBuffer extends AbstractDataBuffer<Challenge> {

    public ChallengeBuffer(ArrayList<Challenge> dataHolder) {
        super(dataHolder);
    }

    @Override
    public Challenge get(int position) {
        // Indexes straight into the inherited holder and does no bounds check of its own.
        return dataHolder.get(position);
    }
}
