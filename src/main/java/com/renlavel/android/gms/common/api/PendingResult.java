package com.renlavel.android.gms.common.api;

import java.util.concurrent.TimeUnit;

/**
 * Handle on a request sent to the game services; the result arrives through the callback.
 */
public interface PendingResult<R extends Result> {

    R await();

    /**
     * Waits at most time in the given units, for example 5 and SECONDS.
     */
    R await(long time, TimeUnit units);

    void cancel();

    boolean isCanceled();

    /**
     * The result is handed to callback instead of returned by await.
     */
    void setResultCallback(ResultCallback<R> callback);

    void setResultCallback(ResultCallback<R> callback, long time, TimeUnit units);

    void addBatchCallback(BatchCallback callback);

    /** Callback for a batch of pending results. */
    interface BatchCallback {
    }
}
