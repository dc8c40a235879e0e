/*
 * Exposes an in-memory list of leaderboards through the shared data-buffer type, reading items by
 * position.
 */
package com.renlavel.android.gms.games.leaderboard;

import com.renlavel.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;

/**
 * Data buffer over an in-memory list of leaderboards.
 */
public final class LeaderboardBuffer extends AbstractDataBuffer<Leaderboard> {

    public LeaderboardBuffer(ArrayList<Leaderboard> dataHolder) {
        super(dataHolder);
    }

    @Override
    public Leaderboard get(int position) {
        // Indexes straight into the inherited holder and does no bounds check of its own.
        return dataHolder.get(position);
    }
}
