/*
 * Callback for a social login: a string map on success, an error message on failure.
 */
package com.renlavel.android.social.login;

import java.util.HashMap;

public interface SocialLoginListener {

    public void onSuccess(HashMap<String, String> googleSignInAccount);

    public void onFailed(String errorMessage);

}
