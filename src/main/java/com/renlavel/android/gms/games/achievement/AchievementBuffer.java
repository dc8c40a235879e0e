/*
 * Typed access to a list of achievements; get reads the shared list directly, so an out-of-range
 * position throws.
 */
package com.renlavel.android.gms.games.achievement;

import com.renlavel.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;

/**
 * Data buffer over an in-memory list of achievements.
 */
public final class AchievementBuffer extends AbstractDataBuffer<Achievement> {

    public AchievementBuffer(ArrayList<Achievement> dataHolder) {
        super(dataHolder);
    }

    @Override
    public Achievement get(int position) {
        return dataHolder.get(position);
    }
}
