package com.renlavel.android.gms.common.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.activities.SocialPlatforms;
import com.renlavel.android.gms.games.ui.activities.VClientProfileEditScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.unity3d.player.TestGame;

import stubserver.GameServicesServer;

/**
 * Shared set-up of the game-services tests: the server stand-in, a new game process (the client is a
 * process-wide singleton), the client built as the game builds it with callbacks that record what the
 * game receives, and the steps of signing in through the sign-in screen.
 */
public abstract class GameServicesTestBase {
    protected GameServicesServer server;
    protected Activity game;
    protected RenlavelClient client;
    /** What the game's connection callbacks received, e.g. "onConnected", "onConnectionFailed 8". */
    protected final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startGame() throws Exception {
        server = new GameServicesServer();
        VGameUtils.serverURL = server.url();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        restartGame();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the game anew: forgets what the process kept in statics and builds the client as the game does. */
    protected void restartGame() throws Exception {
        RenlavelClient.Builder.renlavelClient = null;
        RenlavelClientImpl.callbackListener = null;
        TestGame.newProcess();
        Games.isUpdateAviable = Games.isForceUpdate = false;
        client = new RenlavelClient.Builder(game).addConnectionCallbacks(new Recorder()).addApi(Games.API).build();
    }

    /** Runs the main looper's posted work until done holds; replies arrive on the request threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", TestGame.await(done));
    }

    /** Sends the request (setResultCallback) and waits for its result. */
    public static <R extends Result> R await(PendingResult<R> pending) throws InterruptedException {
        AtomicReference<R> result = new AtomicReference<>();
        pending.setResultCallback(result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** client.connect(); opens the sign-in screen it starts and waits until the game's data is loaded. */
    protected VClientProfileEditScreenActivity connect() throws InterruptedException {
        client.connect();
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent started = shadowOf(game).getNextStartedActivity();
        VClientProfileEditScreenActivity screen = Robolectric.buildActivity(VClientProfileEditScreenActivity.class, started).setup().get();
        View progress = screen.findViewById(R.id.n_vg_progreebar);
        waitFor(() -> progress.getVisibility() == View.GONE || screen.isFinishing());
        return screen;
    }

    /** Presses the login-type button of this type (1 email, 2 phone, 6 guest) on the profiles page. */
    protected static void chooseLoginType(Activity screen, int type) {
        loginButton(screen, type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login-type button of this type on the profiles page. */
    public static View loginButton(Activity screen, int type) {
        ViewGroup buttons = screen.findViewById(R.id.layout_social);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i).findViewById(R.id.n_vg_login);
            if (((SocialPlatforms) button.getTag()).type == type) return button;
        }
        throw new AssertionError("no login type " + type);
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void press(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** Waits for the screen's request to end and returns the last toast it showed. */
    protected static String toastAfter(Activity screen) throws InterruptedException {
        waitFor(() -> screen.findViewById(R.id.n_vg_progreebar).getVisibility() == View.GONE);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs a new guest in from the sign-in screen: the game gets onConnected. */
    protected void signInAsGuest() throws InterruptedException {
        VClientProfileEditScreenActivity screen = connect();
        chooseLoginType(screen, 6);
        waitFor(() -> received.contains("onConnected"));
    }

    class Recorder implements RenlavelClient.ConnectionCallbacks {
        public void onConnected(Bundle bundle) { received.add("onConnected"); }
        public void onConnectionFailed(ConnectionResult result) { received.add("onConnectionFailed " + result.getErrorCode()); }
        public void onConnectionSuspended(int cause) { received.add("onConnectionSuspended " + cause); }
        public void onSignedOut(boolean success) { received.add("onSignedOut " + success); }
        public void onHandleCustomUI(ArrayList<SocialPlatforms> platforms) { received.add("onHandleCustomUI " + platforms.size()); }
        public void onProfiledeleted() { received.add("onProfiledeleted"); }
        public void onAPiObsolete() { received.add("onAPiObsolete"); }
        public void onServiceDown(String from, String to) { received.add("onServiceDown " + from + " " + to); }
    }
}
