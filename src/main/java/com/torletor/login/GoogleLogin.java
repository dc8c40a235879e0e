/*
 * Starts Google sign-in by registering a shared listener with GoogleLoginTranActivity and
 * launching it; the activity then reports through that listener. Each result is forwarded by
 * reflection to a static method of a class looked up by name, so the two are linked only by
 * strings. Failures in launching or forwarding are printed and swallowed.
 */
package com.torletor.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.lang.reflect.Method;
import java.util.HashMap;

public class GoogleLogin {

    private static String TAG = "GoogleLogin";

    public static void loginWithGoogle( Activity activity ){
        try{
            if(activity != null ){

                // Set before the activity starts, because the activity reads this static listener
                // when sign-in ends.
                GoogleLoginTranActivity.setParams(loginLocalListener);
                Intent intent = new Intent(activity, GoogleLoginTranActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

            }else{
                Log.v( TAG , "activity and listeners are null" );
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public static void signOut( Context context ){
        // The task returned by signOut is not awaited, so sign-out may complete after this method
        // returns.
        GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    static SocialLoginLocalListener loginLocalListener = new SocialLoginLocalListener() {

        @Override
        public void onSuccess(HashMap<String, String> userData) {
            try{
                Class<?> cls = Class.forName("com.renlavel.android.social.login.SocialSignInHelper");
                Method m = cls.getDeclaredMethod("onLoginResultSuccess", HashMap.class);
                m.invoke(null, userData);
            }catch (Exception e){
                e.printStackTrace();
            }


        }

        @Override
        public void onFailed(String msg) {
            try{
                Class<?> cls = Class.forName("com.renlavel.android.social.login.SocialSignInHelper");
                // The parameter type must match the target's declared signature exactly, or
                // getDeclaredMethod throws and the failure is only printed.
                Method m = cls.getDeclaredMethod("onLoginResultFail", String.class);
                m.invoke(null, msg);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };
}
