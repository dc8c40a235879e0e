package com.renlavel.android.gms.common.api;

/**
 * Outcome of a game-services request: every result carries the request's status.
 */
public interface Result {
    /**
     * Check the status code before reading the other fields of a result.
     */
    Status getStatus();
}
