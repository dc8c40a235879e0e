/*
 * Immutable code with an optional message; since a Status is itself a Result whose getStatus
 * returns itself, it can stand wherever a bare result is expected.
 */
package com.renlavel.android.gms.common.api;

/**
 * Status code and server message of a request (codes in GamesStatusCodes).
 */
public final class Status implements Result {

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode) {
        // No message, so getStatusMessage returns null.
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
