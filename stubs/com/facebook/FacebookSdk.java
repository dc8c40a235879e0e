/*
 * Stand-in for the Facebook SDK's com.facebook.FacebookSdk (Facebook login is a sign-in service, not
 * rebuilt here). Only the called member, plus the setting that plays the Facebook user.
 */
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONObject;

public final class FacebookSdk {
    /** Setting: the Graph /me fields (id, name, email) of the user who logs in; null = the user cancels. */
    public static JSONObject user;

    /** Like the SDK, needs the manifest meta-data com.facebook.sdk.ApplicationId. */
    public static void sdkInitialize(Context context) {
        try {
            // Reads only the manifest, whereas the SDK also accepts setApplicationId.
            if (context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("com.facebook.sdk.ApplicationId") != null) return;
        } catch (Exception e) {
            // falls through
        }
        throw new FacebookException("A valid Facebook app id must be set in the AndroidManifest.xml");
    }
}
