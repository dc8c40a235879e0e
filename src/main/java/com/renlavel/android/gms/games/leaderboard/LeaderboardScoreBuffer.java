/*
 * Wraps a list of leaderboard scores in the shared data-buffer base so callers can index, iterate,
 * count and clear them, with each operation going through the inherited dataHolder field. getCount
 * reports zero when that holder is null, and clear does nothing in that case.
 */
package com.renlavel.android.gms.games.leaderboard;

import com.renlavel.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Leaderboard Score Buffer
 */
public final class LeaderboardScoreBuffer extends AbstractDataBuffer<LeaderboardScore> {

    /** Constructor. */
    public LeaderboardScoreBuffer(ArrayList<? extends LeaderboardScore> scores) {
        // The unchecked cast only changes the static element type; reads stay sound because every
        // element of a list of some LeaderboardScore subtype is itself a LeaderboardScore.
        super((ArrayList<LeaderboardScore>) scores);
    }

    /** Returns a {@link LeaderboardScore} from this buffer at a specified position. */
    @Override
    public LeaderboardScore get(int index) {
        return dataHolder.get(index);
    }

    /** Iterator for this LeaderboardScoreBuffer. */
    @Override
    public Iterator<LeaderboardScore> iterator() {
        return super.iterator();
    }

    @Override
    public int getCount() {
        if (dataHolder != null) {
            return dataHolder.size();
        } else {
            return 0;
        }
    }

    @Override
    public void clear() {
        // Any exception thrown while clearing is printed and swallowed, so clear never throws to
        // its caller.
        try {
            if (dataHolder != null) {
                dataHolder.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
