/* Stand-in for the Facebook SDK's com.facebook.AccessToken (sign-in service, not rebuilt): the logged-in user's token. */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public boolean isExpired() {
        // Always false here, whereas the SDK checks the token's expiry date.
        return false;
    }
}
