/*
 * Stand-in for the Facebook SDK's com.facebook.CallbackManager (sign-in service, not rebuilt). The
 * stand-in login answers at once, so no activity result ever carries a login.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Always false, whereas the SDK's manager handles its login request codes.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
