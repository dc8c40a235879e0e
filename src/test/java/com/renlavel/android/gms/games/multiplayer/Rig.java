package com.renlavel.android.gms.games.multiplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.VGamesService;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.ui.activities.SocialPlatforms;
import com.renlavel.android.gms.games.ui.activities.VClientProfileEditScreenActivity;
import com.renlavel.android.gms.games.ui.adapters.UserData;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubserver.GameServicesServer;

/**
 * What a multiplayer run needs: the game-services stand-in, an MQTT broker (moquette) on 127.0.0.1
 * named by the stand-in's "mqtt" setting and checking its user and password, the games service the
 * system would bind, and the game signed in as a player through the client's direct login.
 */
public class Rig {
    public final GameServicesServer server = new GameServicesServer();
    public final Server broker = new Server();
    public final Application app = RuntimeEnvironment.getApplication();
    public Activity game;
    public RenlavelClient client;
    public VGamesService service;

    public Rig() throws Exception {
        VGameUtils.serverURL = server.url();
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        JSONObject mqtt = server.data.getJSONObject("mqtt").put("port", port);
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", "" + port);
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "false");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        broker.startServer(new MemoryConfig(p), null, null,
                (id, user, pwd) -> mqtt.optString("u").equals(user) && pwd != null && mqtt.optString("p").equals(new String(pwd)), null);
    }

    /** Registers a player with the stand-in and signs the game in as that player; returns the player id. */
    public String signIn(String name) throws Exception {
        String id = server.addPlayer(name, name.toLowerCase() + "@players.example", "", "");
        java.lang.reflect.Field kept = RenlavelClient.Builder.class.getDeclaredField("renlavelClient");
        kept.setAccessible(true);
        kept.set(null, null); // one client per process: each sign-in starts a new game
        for (Object api : new Object[]{Games.RealTimeMultiplayer, Games.TurnBasedMultiplayer, Games.Invitations}) {
            java.lang.reflect.Field cached = api.getClass().getDeclaredField("mGameService");
            cached.setAccessible(true);
            cached.set(api, null);
        }
        if (service != null) service.onDestroy();
        service = Robolectric.setupService(VGamesService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VGamesService.class), service.onBind(null));
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UserData user = new UserData();
        user.setEmailId(name.toLowerCase() + "@players.example");
        final boolean[] connected = {false};
        client = new RenlavelClient.Builder(game).setCustomUserDataForDirectLogin(user).addConnectionCallbacks(new RenlavelClient.ConnectionCallbacks() {
            public void onConnected(Bundle bundle) { connected[0] = true; }
            public void onConnectionFailed(ConnectionResult result) { }
            public void onConnectionSuspended(int cause) { }
            public void onSignedOut(boolean success) { }
            public void onHandleCustomUI(ArrayList<SocialPlatforms> platforms) { }
            public void onProfiledeleted() { }
            public void onAPiObsolete() { }
            public void onServiceDown(String message, String serviceid) { }
        }).addApi(Games.API).build();
        client.connect();
        Intent[] login = {null};
        waitFor(() -> (login[0] = shadowOf(game).getNextStartedActivity()) != null);
        Robolectric.buildActivity(VClientProfileEditScreenActivity.class, login[0]).setup();
        waitFor(() -> connected[0]);
        return id;
    }

    /** Runs the main looper until the condition holds (the client's requests and MQTT run on their own threads). */
    public static void waitFor(BooleanSupplier condition) {
        boolean held = false;
        for (int i = 0; i < 200 && !(held = condition.getAsBoolean()); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", held);
    }

    public void stop() {
        if (service != null) service.onDestroy();
        server.stop();
        broker.stopServer();
    }
}
