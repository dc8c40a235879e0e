package com.renlavel.android.gms.games;

import com.renlavel.android.gms.common.api.Status;

/**
 * Builds the Status handed to result callbacks. Codes used: 0 success, 6 no network / transport
 * failure, 4 missing status, 16-19 saved games, 3000/3003 achievements queued/sent, 7000-7004
 * multiplayer, 13008 verify, -3 obsolete, -4 service down and the server's own codes.
 */
public final class GamesStatusCodes {

    /**
     * Only static factories; never instantiated.
     */
    private GamesStatusCodes() {
    }

    public static Status createStatusInstance(int statusCode) {
        return new Status(statusCode);
    }

    /**
     * statusMessage may be null, as with the one-argument form.
     */
    public static Status createStatusInstance(int statusCode, String statusMessage) {
        return new Status(statusCode, statusMessage);
    }
}
