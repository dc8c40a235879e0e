/*
 * Base of the typed buffers: each subclass supplies get, while counting, iterating and clearing
 * work on the shared list and treat a null list as empty.
 */
package com.renlavel.android.gms.common.data;

import com.renlavel.android.gms.common.api.Releasable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Buffer over an in-memory list of results.
 */
public abstract class AbstractDataBuffer<T> implements Iterable<T>, Releasable {

    protected ArrayList<T> dataHolder;

    protected AbstractDataBuffer(ArrayList<T> dataHolder) {
        this.dataHolder = dataHolder;
    }

    public abstract T get(int position);

    public int getCount() {
        return dataHolder != null ? dataHolder.size() : 0;
    }

    @Override
    public Iterator<T> iterator() {
        return dataHolder != null ? dataHolder.iterator() : new ArrayList<T>().iterator();
    }

    public void clear() {
        if (dataHolder != null) {
            dataHolder.clear();
        }
    }

    /**
     * Empties the list in place; the constructor keeps the caller's list rather than a copy, so
     * other holders of that list see it emptied too.
     */
    @Override
    public void release() {
        clear();
    }
}
