package com.renlavel.android.gms.common.data;

/**
 * Data that can be turned into an immutable copy.
 */
public interface Freezable<T> {
    T freeze();

    /**
     * Check this before reading data that may no longer be valid.
     */
    boolean isDataValid();
}
