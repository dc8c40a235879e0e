/*
 * Checks two hand-overs through the content provider. A tournament id inserted before sign-in
 * reaches the game's connect reply, and the handed player id is used up. A player id tagged for a
 * different package leaves the game on its sign-in screen without the initial request ever
 * reaching the server. Each test builds its own TestGame, whose server the @After method stops.
 */
package com.renlavel.android.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.net.Uri;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.internal.api.ProfileOperationImpl;
import com.unity3d.player.TestGame;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app of the publisher hands a player id / tournament id to the game through com.liveplay.provider. */
@RunWith(RobolectricTestRunner.class)
public class RenlavelContentProviderTest {
    TestGame game;

    @After
    public void stop() {
        game.server.stop();
    }

    /**
     * Inserts one value under the path's URI. The ids path stores its JSON under column plid, and
     * any other path uses a column named like the path: handOver("tid", "t-7") puts tid=t-7 at the
     * provider's /tid URI.
     */
    static void handOver(String path, String value) {
        ContentValues values = new ContentValues();
        values.put(path.equals("ids") ? "plid" : path, value);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.liveplay.provider/" + path), values);
    }

    @Test
    public void handedOverPlayerIsSignedInAndTheTournamentReachesTheGame() throws Exception {
        game = new TestGame();
        String id = game.server.addPlayer("Asha", "asha@example.com", "", "pw");
        handOver("tid", "t-7");
        game.signIn(id);

        assertEquals(id, Games.Players.getCurrentPlayerId(UnityPlayerActivity.client));
        assertEquals("t-7", game.connected.getString("tournid"));
        // After sign-in the stored player id reads back as an empty string, so the same hand-over
        // cannot sign the player in a second time.
        assertEquals("", ProfileOperationImpl.retrivePlayerID(UnityPlayerActivity.client, "com.liveplay.provider")); // used once
    }

    @Test
    public void playerHandedOverForAnotherGameIsNotSignedIn() throws Exception {
        game = new TestGame();
        String id = game.server.addPlayer("Asha", "asha@example.com", "", "pw");
        handOver("ids", new JSONObject().put("id", "com.example.othergame").put("plid", id).toString());
        game.start();

        // The login fragment appearing, with no initalreq seen by the server and no connected
        // reply, shows that the id meant for the other package was ignored.
        assertTrue(TestGame.await(() -> game.signIn.getSupportFragmentManager().findFragmentById(R.id.n_vg_login_container) != null));
        assertFalse(game.server.seen.contains("initalreq"));
        assertNull(game.connected);
    }
}
