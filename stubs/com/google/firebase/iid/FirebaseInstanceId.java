/*
 * Stand-in for Firebase's FirebaseInstanceId (Firebase is a server not rebuilt here): each app
 * gets one registration token, handed out through a completed play-services Task.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final Map<FirebaseApp, FirebaseInstanceId> instances = new HashMap<>();
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance(FirebaseApp app) {
        FirebaseInstanceId id = instances.get(app);
        if (id == null) {
            id = new FirebaseInstanceId();
            instances.put(app, id);
        }
        return id;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(() -> token);
    }
}
