/*
 * Starts a social login by loading a login class by name through reflection and calling its static
 * method with the given activity. Results come back through onLoginResultSuccess and
 * onLoginResultFail. These forward to the listener most recently stored by doSocialLogin, so
 * doSocialLogin must run before either is used. Sign-out calls a static signOut on both login
 * classes independently.
 */
package com.renlavel.android.social.login;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;

public class SocialSignInHelper {

    /**
     * Static, so one listener is shared across all calls; each new login request replaces it.
     */
    public static SocialLoginListener socialLoginListener;

    public static void doSocialLogin(Activity activity, String loginRequest, SocialLoginListener socialLoginListener) {

        try {
            // A null or empty request does nothing and keeps the previous listener, but any other
            // text stores the listener even if it names neither provider.
            if (loginRequest != null && !loginRequest.equals("")) {
                SocialSignInHelper.socialLoginListener = socialLoginListener;
                if (loginRequest.equals("facebook")) {
                    Class<?> classForLogin = Class.forName("com.torletor.login.FacebookLogin");
                    Method familyMethod = classForLogin.getDeclaredMethod("loginWithFb", Activity.class);
                    // The invoke target is null because the method is static.
                    familyMethod.invoke(null, activity);
                } else if (loginRequest.equals("google")) {
                    Class<?> classPlayerItemDB = Class.forName("com.torletor.login.GoogleLogin");
                    Method familyMethod = classPlayerItemDB.getDeclaredMethod("loginWithGoogle", Activity.class);
                    familyMethod.invoke(null, activity);
                }
            }
        } catch (Exception e) {
            // Missing classes or methods and invocation errors are only printed, and the listener
            // gets no failure callback.
            e.printStackTrace();
        }

    }

    public static void onLoginResultSuccess(HashMap<String, String> googleSignInAccount) {
        try {
            // If no listener has been stored, the resulting NullPointerException is caught and
            // printed.
            socialLoginListener.onSuccess(googleSignInAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onLoginResultFail(String errorMessage) {
        try {
            socialLoginListener.onFailed(errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void doSocialLogOut(Context context) {
        try {
            // Each provider has its own try block, so a failure on the first still lets the second
            // sign out.
            Class<?> classForLogin = Class.forName("com.torletor.login.FacebookLogin");
            Method familyMethod = classForLogin.getDeclaredMethod("signOut", Context.class);
            familyMethod.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> classForLogin = Class.forName("com.torletor.login.GoogleLogin");
            Method familyMethod = classForLogin.getDeclaredMethod("signOut", Context.class);
            familyMethod.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
