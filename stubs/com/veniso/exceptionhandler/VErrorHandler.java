/*
 * Stand-in for the crash reporter com.veniso.exceptionhandler (outside code, not in the project):
 * RenlavelClientImpl registers it when a client is built. Plain: it only notes the registration.
 */
package com.veniso.exceptionhandler;

import android.content.Context;

public final class VErrorHandler {
    private VErrorHandler() {
    }

    public static void register(Context context) {
        System.out.println("VErrorHandler registered for " + context.getPackageName());
    }
}
