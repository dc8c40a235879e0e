/*
 * Stand-in for the Facebook SDK's com.facebook.login.widget.LoginButton (sign-in service, not
 * rebuilt): a click logs in the user of the setting FacebookSdk.user (null: the user cancels) and
 * answers the registered callback.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (FacebookSdk.user == null) {
            callback.onCancel();
        } else {
            AccessToken.setCurrentAccessToken(new AccessToken());
            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        }
        return true;
    }
}
