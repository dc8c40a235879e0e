package com.renlavel.android.gms.common;

/**
 * Reason a client could not connect, handed to ConnectionCallbacks.onConnectionFailed.
 */
public final class ConnectionResult {

    /**
     * Kept as given; no range is checked.
     */
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
