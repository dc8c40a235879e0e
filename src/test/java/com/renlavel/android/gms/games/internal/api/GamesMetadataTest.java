/*
 * Tests the game-metadata calls and the extra flags carried in the server's reply. After a guest
 * sign-in the current game is already cached, so only another game's load reaches
 * game.loadgamedata. The version, minimum-API and service-down fields in server data must come
 * back as update flags or as callbacks in the received list.
 */
package com.renlavel.android.gms.games.internal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renlavel.android.gms.common.api.GameServicesTestBase;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesMetadata.LoadGamesResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The game's metadata, cached once a player is connected, another game's, and what the reply says besides. */
@RunWith(RobolectricTestRunner.class)
public class GamesMetadataTest extends GameServicesTestBase {

    @Test
    public void gameIsCachedOnceSignedInAndOtherGamesAreAsked() throws Exception {
        signInAsGuest();
        // Sign-in traffic is cleared so the frequency count below covers only the loads that
        // follow.
        server.seen.clear();
        assertEquals(0, await(Games.GamesMetadata.loadGame(client)).getStatus().getStatusCode());
        assertEquals("Snakes and Ladders 3D", Games.GamesMetadata.getCurrentGame(client).getDisplayName());
        LoadGamesResult other = await(Games.GamesMetadata.loadGame(client, "com.example.othergame"));
        assertEquals("Other Game", other.getGames().get(0).getDisplayName());
        // The current game was cached at sign-in, so its load makes no request and exactly one
        // game.loadgamedata is seen.
        assertEquals(1, Collections.frequency(server.seen, "game.loadgamedata")); // only the other game's
        assertFalse(Games.isUpdateAviable());
    }

    @Test
    public void updateFlagsComeWithTheGame() throws Exception {
        // Setting latest to 13 and force to 1 in the version data must make the update both
        // available and forced, with the store URL of the game's package.
        server.data.getJSONObject("versionood").put("latest", 13).put("force", 1);
        await(Games.GamesMetadata.loadGame(client));
        assertTrue(Games.isUpdateAviable());
        assertTrue(Games.isForceUpdate());
        assertEquals("market://details?id=com.fennozo.snakesandladders3d", Games.getupdateURL());
    }

    @Test
    public void obsoleteApiIsToldToTheGame() throws Exception {
        // A minimum API version of 6.0 in the reply must reach the game's listener as
        // onAPiObsolete while connecting.
        server.data.put("minapiv", 6.0);
        connect();
        waitFor(() -> received.contains("onAPiObsolete"));
    }

    @Test
    public void serviceDownWindowIsToldToTheGame() throws Exception {
        long now = System.currentTimeMillis();
        // The window runs from one second ago to one hour ahead (3600000 ms), so now falls inside
        // it; both bounds appear in the message as milliseconds.
        server.data.put("servicedown", new JSONObject().put("from", now - 1000).put("to", now + 3600000));
        connect();
        waitFor(() -> received.contains("onServiceDown " + (now - 1000) + " " + (now + 3600000)));
    }
}
