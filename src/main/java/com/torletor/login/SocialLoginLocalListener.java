/*
 * A callback pair through which the login activities report their result.
 */
package com.torletor.login;

import java.util.HashMap;

public interface SocialLoginLocalListener {

    void onSuccess( HashMap<String, String> userData );
    void onFailed( String error ) ;
}
