/*
 * Callback reporting sign-out as a success flag and an error message.
 */
package com.renlavel.android.social.login;

public interface SocialSignoutListener {

    public void onSignoutSuccess(boolean isSuccess, String errorMessage);

}
