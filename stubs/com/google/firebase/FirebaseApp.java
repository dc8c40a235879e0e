/*
 * Stand-in for Firebase's FirebaseApp (Firebase is a server not rebuilt here): the named app,
 * as the library's FirebaseInitProvider leaves "[DEFAULT]" set up at process start.
 */
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final Map<String, FirebaseApp> apps = new HashMap<>();

    public static synchronized FirebaseApp getInstance(String name) {
        FirebaseApp app = apps.get(name);
        if (app == null) {
            app = new FirebaseApp();
            apps.put(name, app);
        }
        return app;
    }

    public static FirebaseApp initializeApp(Context context) {
        return getInstance(DEFAULT_APP_NAME);
    }
}
