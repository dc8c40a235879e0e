package com.renlavel.android.gms.common.api;

/**
 * Receives the result of a {@link PendingResult}.
 */
public interface ResultCallback<R extends Result> {
    /**
     * result has the type R that the PendingResult was declared with.
     */
    void onResult(R result);
}
