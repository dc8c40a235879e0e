package com.renlavel.android.gms.games;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.unity3d.player.TestGame;
import com.unity3d.player.UnityPlayerActivity;

import stubserver.GameServicesServer;

/**
 * The game started from its launcher against a new game-services stand-in, with a registered player
 * (Ann) signed in as TestGame signs in; a second registered player (Bob) for the scores and lists.
 */
public class SignedInGame {
    public final GameServicesServer server;
    public final String playerId, otherId;
    public final Activity game;
    public final RenlavelClient client;

    public SignedInGame() throws Exception {
        // Called before the TestGame is made, so each SignedInGame starts as a new process.
        TestGame.newProcess();
        TestGame started = new TestGame();
        server = started.server;
        // Both players are registered before sign-in, but only Ann (playerId) signs in. Bob exists
        // only on the server side.
        playerId = server.addPlayer("Ann", "ann@example.com", "91-9000000001", "secret");
        otherId = server.addPlayer("Bob", "bob@example.com", "91-9000000002", "secret");
        game = started.signIn(playerId).launcher;
        // The client is read from the static field only after signIn, so it is the client of this
        // sign-in.
        client = UnityPlayerActivity.client;
    }

    /** A request of another player, straight to the stand-in as from that player's own device. */
    public JSONObject as(String playerId, JSONObject request) throws Exception {
        // answer is not public, so it is reached by reflection. Calling it directly skips the
        // client, which lets the request carry the given playerid instead of the signed-in one.
        // The put calls add apiv and appid to the caller's request object itself.
        Method answer = GameServicesServer.class.getDeclaredMethod("answer", JSONObject.class);
        answer.setAccessible(true);
        return (JSONObject) answer.invoke(server, request.put("playerid", playerId).put("apiv", "5.0")
                .put("appid", Games.GamesMetadata.getCurrentGameID(client)));
    }

    /** Another player's score (submitted at ts), as that player's game submits it. */
    public void scores(String playerId, String leaderboardId, long score, long ts) throws Exception {
        // One score entry, wrapped under leaderboard and then under the current game's id inside
        // gamespcfcreq.
        JSONObject submit = new JSONObject().put("submitscore", new JSONArray().put(new JSONObject()
                .put("score", score).put("leaderboardid", leaderboardId).put("ts", ts)));
        as(playerId, new JSONObject().put("gamespcfcreq", new JSONObject().put(Games.GamesMetadata.getCurrentGameID(client),
                new JSONObject().put("leaderboard", submit))));
    }

    /** Sets the callback, runs the main looper until the result arrives, and returns it. */
    public static <R extends Result> R result(PendingResult<R> pending) throws InterruptedException {
        // waitFor polls until the callback has stored a result. A callback that never fires, or
        // delivers null, ends in the timeout.
        AtomicReference<R> got = new AtomicReference<>();
        pending.setResultCallback(got::set);
        waitFor(() -> got.get() != null);
        return got.get();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // TestGame.await returns false when the wait runs out, which fails the test with "timed
        // out".
        assertTrue("timed out", TestGame.await(done));
    }
}
