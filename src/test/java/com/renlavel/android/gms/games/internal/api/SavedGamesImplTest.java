/*
 * Tests Games.SavedGames for the signed-in player, online and offline. clearSavedGames drops the
 * local copy so the next load must come from the server. Removing the active network from
 * Robolectric's ConnectivityManager makes saves stay local and loads answer with codes 17 or 18
 * instead of data. Once the network returns, the pending copy is pushed before the load is made.
 */
package com.renlavel.android.gms.games.internal.api;

import static com.renlavel.android.gms.games.SignedInGame.result;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.SignedInTest;
import com.renlavel.android.gms.games.savedgames.SavedGames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class SavedGamesImplTest extends SignedInTest {
    /** Saved to the server, the local copy cleared, loaded back from the server; deleted on both. */
    @Test
    public void saveLoadDelete() throws Exception {
        assertEquals(0, result(Games.SavedGames.save(g.client, "square 42".getBytes())).getStatus().getStatusCode());
        // With the local copy gone, the load below must come from the server.
        Games.SavedGames.clearSavedGames();
        assertEquals("square 42", new String(result(Games.SavedGames.load(g.client)).getSavedGame().getData()));
        // delete answers with the data it removed.
        assertEquals("square 42", new String(result(Games.SavedGames.delete(g.client)).getSavedGame().getData()));
        // After the delete nothing is stored locally or on the server, so the loaded game is null.
        assertNull(result(Games.SavedGames.load(g.client)).getSavedGame());
    }

    /** Saved without a network: kept in SQLite (17 when loaded offline), then pushed to the server before the next load. */
    @Test
    public void offlineCopyPushedFirst() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // The current network is kept so it can be restored later; a null active network means
        // offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        assertEquals(0, result(Games.SavedGames.save(g.client, "square 9".getBytes())).getStatus().getStatusCode());
        // Offline with a local copy, load answers 17 instead of data.
        assertEquals(17, result(Games.SavedGames.load(g.client)).getStatus().getStatusCode());
        // No savegame request was sent while offline.
        assertFalse(g.server.seen.toString().contains("savegame")); // nothing sent

        network.setActiveNetworkInfo(online);
        SavedGames.LoadSavedGameResult loaded = result(Games.SavedGames.load(g.client));
        assertEquals("square 9", new String(loaded.getSavedGame().getData()));
        // The first savegame request seen is savegame.save, so the offline copy was pushed before
        // the load ran.
        assertEquals("savegame.save", g.server.seen.stream().filter(a -> a.startsWith("savegame")).findFirst().get());
        Games.SavedGames.clearSavedGames();
        // Loading again after clearing the local copy proves the pushed copy really reached the
        // server.
        assertEquals("square 9", new String(result(Games.SavedGames.load(g.client)).getSavedGame().getData()));
    }

    /** Deleted without a network: answered at once and the local copy is gone (18 when loaded offline). */
    @Test
    public void offlineDelete() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, result(Games.SavedGames.save(g.client, "square 9".getBytes())).getStatus().getStatusCode());
        assertEquals(0, result(Games.SavedGames.delete(g.client)).getStatus().getStatusCode());
        // Offline after a delete there is no local copy, and load answers 18.
        assertEquals(18, result(Games.SavedGames.load(g.client)).getStatus().getStatusCode());
    }

    /** Binary data comes back unchanged, from the server and then from the local copy. */
    @Test
    public void binaryRoundTrip() throws Exception {
        // 0xFF and 0x80 are not valid UTF-8 alone, so any text conversion on the way would change
        // them.
        byte[] data = {0x01, (byte) 0xFF, (byte) 0x80, 0x41};
        assertEquals(0, result(Games.SavedGames.save(g.client, data)).getStatus().getStatusCode());
        Games.SavedGames.clearSavedGames();
        // The first load comes from the server; the second one expects the same bytes from the
        // local copy it left.
        assertArrayEquals(data, result(Games.SavedGames.load(g.client)).getSavedGame().getData());
        assertArrayEquals(data, result(Games.SavedGames.load(g.client)).getSavedGame().getData());
    }
}
