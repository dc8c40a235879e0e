package com.renlavel.android.gms.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.GameServicesServer;

/**
 * A new game process with the game-services stand-in: the client built as the game builds it and a
 * registered player signed in through ProfileOperations.initializeRenlavel (the start-up handshake).
 */
public class SignedInGame {
    public final GameServicesServer server = new GameServicesServer();
    public final String playerId, otherId;
    public final Activity game;
    public final RenlavelClient client;

    public SignedInGame() throws Exception {
        VGameUtils.serverURL = server.url();
        for (Object[] f : new Object[][]{{RenlavelClient.Builder.class, "renlavelClient"}, {VGameUtils.class, "sqliteHelper"}}) {
            Field kept = ((Class<?>) f[0]).getDeclaredField((String) f[1]); // process-wide statics: a new game starts clean
            kept.setAccessible(true);
            kept.set(null, null);
        }
        Games.Players.setCurrentPlayer(null);
        playerId = server.addPlayer("Ann", "ann@example.com", "91-9000000001", "secret");
        otherId = server.addPlayer("Bob", "bob@example.com", "91-9000000002", "secret");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        client = new RenlavelClient.Builder(game).addApi(Games.API).build();
        assertEquals(0, result(Games.ProfileOperations.initializeRenlavel(client, playerId)).getStatus().getStatusCode());
    }

    /** A request of another player, straight to the stand-in as from that player's own device. */
    public JSONObject as(String playerId, JSONObject request) throws Exception {
        Method answer = GameServicesServer.class.getDeclaredMethod("answer", JSONObject.class);
        answer.setAccessible(true);
        return (JSONObject) answer.invoke(server, request.put("playerid", playerId).put("apiv", "5.0")
                .put("appid", Games.GamesMetadata.getCurrentGameID(client)));
    }

    /** Another player's score (submitted at ts), as that player's game submits it. */
    public void scores(String playerId, String leaderboardId, long score, long ts) throws Exception {
        JSONObject submit = new JSONObject().put("submitscore", new JSONArray().put(new JSONObject()
                .put("score", score).put("leaderboardid", leaderboardId).put("ts", ts)));
        as(playerId, new JSONObject().put("gamespcfcreq", new JSONObject().put(Games.GamesMetadata.getCurrentGameID(client),
                new JSONObject().put("leaderboard", submit))));
    }

    /** Sets the callback, runs the main looper until the result arrives, and returns it. */
    public static <R extends Result> R result(PendingResult<R> pending) throws InterruptedException {
        AtomicReference<R> got = new AtomicReference<>();
        pending.setResultCallback(got::set);
        waitFor(() -> got.get() != null);
        return got.get();
    }

    /** Runs the main looper's posted work until done holds; replies arrive on the request threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
