/* Stand-in for the Facebook SDK's com.facebook.login.LoginManager (sign-in service, not rebuilt): logout only. */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
