/*
 * Wraps a list of comments in the common data-buffer type so results can be read by index and
 * counted. The constructor hands the list to AbstractDataBuffer, whose dataHolder field get and
 * getCount read.
 */
package com.renlavel.android.gms.games.comments;

import com.renlavel.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;
import java.util.Iterator;

public final class CommentsBuffer extends AbstractDataBuffer<Comment> {

    public CommentsBuffer(ArrayList<Comment> arrayList) {
        super(arrayList);
    }

    @Override
    public Comment get(int i) {
        return dataHolder.get(i);
    }

    @Override
    public Iterator<Comment> iterator() {
        return super.iterator();
    }

    /**
     * A null holder counts as 0, so callers can loop over an empty buffer safely.
     */
    @Override
    public int getCount() {
        if (dataHolder != null)
            return dataHolder.size();
        return 0;
    }
}
