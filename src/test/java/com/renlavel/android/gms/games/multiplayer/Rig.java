package com.renlavel.android.gms.games.multiplayer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.renlavel.android.gms.common.VGamesService;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.unity3d.player.TestGame;
import com.unity3d.player.UnityPlayerActivity;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * A multiplayer run: the game (TestGame: launcher and game-services stand-in), an MQTT broker
 * (moquette) on 127.0.0.1 named by the stand-in's "mqtt" setting and checking its user and
 * password, and the games service the system binds for the game's client.
 */
public class Rig {
    public final TestGame game = new TestGame();
    public final Server broker = new Server();
    public VGamesService service;

    public Rig() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket closes at the end of the try so the
        // broker can bind that port.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        // The port goes into the server's "mqtt" settings, so the game connects to this broker.
        JSONObject mqtt = game.server.data.getJSONObject("mqtt").put("port", port);
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", "" + port);
        p.setProperty("websocket_port", "disabled");
        // With anonymous access off, the authenticator below accepts only user "u" and password
        // "p" from the same settings; a null password is refused.
        p.setProperty("allow_anonymous", "false");
        // Nothing is kept between runs.
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        broker.startServer(new MemoryConfig(p), null, null,
                (id, user, pwd) -> mqtt.optString("u").equals(user) && pwd != null && mqtt.optString("p").equals(new String(pwd)), null);
    }

    /** Registers a player with the stand-in and starts the game signed in as that player; returns the player id. */
    public String signIn(String name) throws Exception {
        String id = game.server.addPlayer(name, name.toLowerCase() + "@players.example", "", "");
        signInAs(id);
        return id;
    }

    /** Starts the game signed in as this registered player. */
    public void signInAs(String id) throws Exception {
        if (service != null) { // another player on the same device: the game starts again
            // Clearing the static renlavelClient makes the builder create a new client, as a fresh
            // start would.
            java.lang.reflect.Field kept = RenlavelClient.Builder.class.getDeclaredField("renlavelClient");
            kept.setAccessible(true);
            kept.set(null, null);
            game.connected = null;
        } else {
            // The service is bound once per Rig; later sign-ins reuse it.
            service = bindService();
        }
        game.signIn(id);
    }

    /** The games service as the system creates it for the game's bind. */
    public static VGamesService bindService() throws Exception {
        // These API objects are static and outlive a test, so their cached service is cleared
        // before a new one is bound.
        for (Object api : new Object[]{Games.RealTimeMultiplayer, Games.TurnBasedMultiplayer, Games.Invitations}) {
            java.lang.reflect.Field cached = api.getClass().getDeclaredField("mGameService");
            cached.setAccessible(true);
            cached.set(api, null); // a new process: the APIs find the new service
        }
        Application app = RuntimeEnvironment.getApplication();
        VGamesService service = Robolectric.setupService(VGamesService.class);
        // From now on Robolectric hands this binder to any bindService for that component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VGamesService.class), service.onBind(null));
        return service;
    }

    public RenlavelClient client() {
        // A static field of the activity, so it changes with each signInAs.
        return UnityPlayerActivity.client;
    }

    /** Opens the screen the system resolves this intent to (its action in the manifest), as started by the game. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // null means no activity in the manifest answers the intent, reported with the intent
        // itself.
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen for " + intent, screen);
        // A copy of the intent is used; setup() takes the screen through create, start and resume.
        return Robolectric.buildActivity((Class<T>) Class.forName(screen.activityInfo.name), new Intent(intent)).setup().get();
    }

    /** Runs posted work until the condition holds (requests and MQTT run on their own threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // TestGame.await returns false on timeout.
        assertTrue("timed out", TestGame.await(condition));
    }

    /** As waitFor, for up to a minute (another game starting in its own process). */
    public static void waitLong(BooleanSupplier condition) throws InterruptedException {
        // Up to five quiet rounds, then a last one that fails the test on timeout.
        for (int i = 0; i < 5 && !TestGame.await(condition); i++) ;
        waitFor(condition);
    }

    /** Ends the run as the process would end: the game's MQTT connection drops at once. */
    public void stop() throws Exception {
        if (VGamesService.client != null) VGamesService.client.disconnectForcibly(0, 0, false);
        // Static, so it is cleared for the next Rig's service to connect anew.
        VGamesService.client = null;
        TestGame.newProcess(); // the next game starts with its own database, not this signed-in one
        // The server stops before the broker.
        game.server.stop();
        broker.stopServer();
    }
}
