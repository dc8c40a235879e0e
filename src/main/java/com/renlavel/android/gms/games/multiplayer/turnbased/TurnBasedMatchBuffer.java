/*
 * Typed data buffer over an in-memory list of matches; get reads the entry at that index from the
 * list the base class keeps in dataHolder.
 */
package com.renlavel.android.gms.games.multiplayer.turnbased;

import com.renlavel.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;

/**
 * Turn Based Match Buffer
 */
public final class TurnBasedMatchBuffer extends AbstractDataBuffer<TurnBasedMatch> {

    public TurnBasedMatchBuffer(ArrayList<TurnBasedMatch> matches) {
        super(matches);
    }

    @Override
    public TurnBasedMatch get(int index) {
        return dataHolder.get(index);
    }
}
