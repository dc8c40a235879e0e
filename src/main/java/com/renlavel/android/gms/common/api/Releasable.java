package com.renlavel.android.gms.common.api;

/**
 * A result or buffer holding data that the caller frees when done with it.
 */
public interface Releasable {
    /**
     * Frees the data, so read what is needed before calling it.
     */
    void release();
}
