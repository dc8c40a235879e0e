/*
 * Starts Facebook login by registering a shared listener with FacebookLoginTranActivity and then
 * launching that activity, which drives the SDK flow. The listener forwards each result by
 * reflection to a static method of a class named by a string, so this package has no compile-time
 * link to it. Errors are printed, not rethrown.
 */
package com.torletor.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.lang.reflect.Method;
import java.util.HashMap;

public class FacebookLogin {

    private static String TAG = "FacebookLogin";

    public static void loginWithFb( Activity activity ){
        try{
            if(activity != null ) {
                // Must come before startActivity, because the activity reads this static listener
                // when it reports its result.
                FacebookLoginTranActivity.setParams(loginLocalListener);
                FacebookSdk.sdkInitialize(activity);
                Intent intent = new Intent(activity, FacebookLoginTranActivity.class);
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
        LoginManager.getInstance().logOut();
    }

    static SocialLoginLocalListener loginLocalListener = new SocialLoginLocalListener() {
        @Override
        public void onSuccess(HashMap<String, String> userData) {
            try{

                Class<?> cls = Class.forName("com.renlavel.android.social.login.SocialSignInHelper");
                // Invoking with a null receiver needs the target method to be static. A missing
                // class or method lands in the catch, and that login result is dropped.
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
                Method m = cls.getDeclaredMethod("onLoginResultFail", String.class);
                m.invoke(null, msg);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
}
