package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.ui.activities.SocialPlatforms;
import com.renlavel.android.gms.games.ui.activities.VClientProfileEditScreenActivity;

import com.fennozo.snakesandladders3d.BuildConfig;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.GameServicesServer;

/** The game started from its launcher against a new game-services stand-in; start() opens the sign-in screen its connect asks for. */
public class TestGame implements RenlavelClient.ConnectionCallbacks {
    public final GameServicesServer server = new GameServicesServer();
    /**
     * volatile because the connection callback and await's checks may run on different threads.
     */
    public volatile Bundle connected;
    public UnityPlayerActivity launcher;
    public VClientProfileEditScreenActivity signIn;
    /**
     * Static, so it outlives each TestGame. It defaults to false, so without newProcess signIn
     * does not wait for the token update.
     */
    private static boolean newDevice;

    public TestGame() throws Exception {
        // Every game made after this point uses this test's server.
        VGameUtils.serverURL = server.url();
        java.lang.reflect.Field kept = RenlavelClient.Builder.class.getDeclaredField("renlavelClient");
        kept.setAccessible(true);
        kept.set(null, null); // the client is a process-wide singleton; each test starts a new game
    }

    /** Forgets what the process keeps for the signed-in game: a new database and no current player. */
    public static void newProcess() throws Exception {
        // The field is cleared so the next use cannot reach the old database helper.
        java.lang.reflect.Field db = VGameUtils.class.getDeclaredField("sqliteHelper");
        db.setAccessible(true);
        db.set(null, null);
        com.renlavel.android.gms.games.Games.Players.setCurrentPlayer(null);
        newDevice = true;
    }

    public TestGame start() throws Exception {
        launcher = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Registered after setup. The connect completes on another thread, so onConnected can
        // still be heard.
        UnityPlayerActivity.client.registerConnectionCallbacks(this);
        Intent[] screen = new Intent[1];
        // The one-slot array lets the lambda hand back the intent it took. This waits up to
        // await's limit.
        await(() -> (screen[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        // Built from the started intent itself, so the sign-in screen gets the extras the connect
        // put in it.
        signIn = Robolectric.buildActivity(VClientProfileEditScreenActivity.class, screen[0]).setup().get();
        return this;
    }

    /** Signs the player in as the game does when another app of the publisher hands it over (RenlavelContentProvider). */
    public TestGame signIn(String playerId) throws Exception {
        ContentValues handover = new ContentValues();
        // The handover must be in place before start(), so the connect finds the player already
        // signed in.
        handover.put("plid", new JSONObject().put("id", BuildConfig.APPLICATION_ID).put("plid", playerId).toString());
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.liveplay.provider/ids"), handover);
        boolean sendsToken = newDevice; // the first sign-in on a device ends with the push token's profile update
        newDevice = false;
        start();
        SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("FCM_TOKEN", 0);
        await(() -> connected != null && (!sendsToken || !push.getString("inittoken", "").isEmpty())); // its reply is in
        return this;
    }

    /** Runs posted work until done holds (network replies arrive on other threads); false on time-out. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // 600 x 50 ms gives about 30 s, plus the time spent idling.
        for (int i = 0; i < 600; i++) {
            // Posted work runs before each check, so replies handed to the main looper are
            // applied.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    public void onConnected(Bundle bundle) { connected = bundle; }
    /**
     * The other callbacks are ignored. Tests only wait for onConnected.
     */
    public void onConnectionFailed(ConnectionResult result) { }
    public void onConnectionSuspended(int cause) { }
    public void onSignedOut(boolean success) { }
    public void onHandleCustomUI(ArrayList<SocialPlatforms> platforms) { }
    public void onProfiledeleted() { }
    public void onAPiObsolete() { }
    public void onServiceDown(String message, String serviceid) { }
}
