package com.renlavel.android.gms.games;

import com.renlavel.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;

/**
 * Data buffer over an in-memory list of games.
 */
public final class GameBuffer extends AbstractDataBuffer<Game> {

    public GameBuffer(ArrayList<Game> dataHolder) {
        super(dataHolder);
    }

    @Override
    public Game get(int position) {
        // Throws outside 0..getCount()-1; a buffer built on a null list throws on any get.
        return dataHolder.get(position);
    }
}
