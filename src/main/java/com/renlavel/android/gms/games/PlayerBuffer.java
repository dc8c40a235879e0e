/*
 * Typed access to a list of players; get reads the shared list directly, so an out-of-range
 * position throws.
 */
package com.renlavel.android.gms.games;

import com.renlavel.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;

/**
 * Data buffer over an in-memory list of players.
 */
public final class PlayerBuffer extends AbstractDataBuffer<Player> {

    public PlayerBuffer(ArrayList<Player> dataHolder) {
        super(dataHolder);
    }

    @Override
    public Player get(int position) {
        return dataHolder.get(position);
    }
}
