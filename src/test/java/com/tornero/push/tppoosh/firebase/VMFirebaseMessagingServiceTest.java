/*
 * Robolectric tests of the Firebase messaging service on its own. They check that the manifest
 * routes Firebase's messaging event to the service, and that creating the service loads the
 * adapter table keyed by md5 of the class name. They check that a new token is stored by that
 * adapter, and that a message addressed to an adapter that is not loaded reaches only the global
 * listener.
 */
package com.tornero.push.tppoosh.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.tornero.push.tppoosh.adapters.PooshAdapterHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import listeners.ServiceListenerHolder;

@RunWith(RobolectricTestRunner.class)
public class VMFirebaseMessagingServiceTest {
    @After
    public void tearDown() {
        // The listener is static; clearing it keeps one test's hook from hearing another test's
        // messages.
        ServiceListenerHolder.listener = null;
    }

    @Test
    public void firebaseStartsTheServiceWhichLoadsAdaptersFromMetaData() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the intent Firebase sends, restricted to this package, to find which service
        // the manifest declares for it.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        assertEquals(VMFirebaseMessagingService.class.getName(), info.serviceInfo.name);

        Robolectric.setupService(VMFirebaseMessagingService.class);
        // The table maps the md5 of each adapter name read from meta-data back to the name.
        assertEquals("PCustomAdapterRenlavel",
                PooshAdapterHelper.mAdapterClassnames.get(PooshAdapterHelper.md5("PCustomAdapterRenlavel")));
    }

    @Test
    public void newTokenIsStoredByTheRenlavelAdapter() {
        VMFirebaseMessagingService service = Robolectric.setupService(VMFirebaseMessagingService.class);
        service.onNewToken("ignored: the service reads the token back from Firebase");
        // Storing the token is posted to the main looper, so it must run before the preferences
        // are read.
        ShadowLooper.idleMainLooper();
        String token = FirebaseInstanceId.getInstance(FirebaseApp.getInstance(FirebaseApp.DEFAULT_APP_NAME))
                .getInstanceId().getResult().getToken();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("FCM_TOKEN", Context.MODE_PRIVATE);
        assertEquals(token, prefs.getString("token", null));
        // The token is kept both as pending (token) and as first seen (inittoken).
        assertEquals(token, prefs.getString("inittoken", null));
    }

    @Test
    public void messageForNoLoadedAdapterReachesOnlyTheGlobalListener() {
        List<String> heard = new ArrayList<>();
        ServiceListenerHolder.listener = (provider, msg) -> heard.add(provider + ":" + msg);
        VMFirebaseMessagingService service = Robolectric.setupService(VMFirebaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("msg", "{\"invitation\":\"{}\"}");
        data.putString("adapkey", "[\"" + PooshAdapterHelper.md5("PCustomAdapterOther") + "\"]");
        service.onMessageReceived(new RemoteMessage(data));
        // Only the hook hears it, as "Firebase:" plus the raw msg text; no loaded adapter matches
        // the md5 of PCustomAdapterOther.
        assertEquals(1, heard.size());
        assertEquals("Firebase:{\"invitation\":\"{}\"}", heard.get(0));
    }
}
