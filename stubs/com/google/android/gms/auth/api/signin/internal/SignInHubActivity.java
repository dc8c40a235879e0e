/*
 * Stand-in for Google Sign-In's SignInHubActivity (play-services-auth's sign-in screen, not rebuilt):
 * it answers at once, RESULT_OK when the setting GoogleSignIn.account holds an account, else
 * RESULT_CANCELED as when the user backs out.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(GoogleSignIn.account != null ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
