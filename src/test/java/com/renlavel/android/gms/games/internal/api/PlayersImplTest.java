/*
 * Tests Games.Players calls against the test server for a signed-in player and Bob. The friend
 * test adds Bob, checks the server reply, the friends list read straight from getFriendsList and
 * two loads, then removes him and checks both again. The lookup test gives Bob some server
 * activity and then expects him in each kind of player list.
 */
package com.renlavel.android.gms.games.internal.api;

import static com.renlavel.android.gms.games.SignedInGame.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.SignedInTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayersImplTest extends SignedInTest {
    /** Adding and removing a friend: the server's list and the local friends table follow. */
    @Test
    public void addAndRemoveFriend() throws Exception {
        // addPlayers answers with the id of the player added.
        assertEquals(g.otherId, result(Games.Players.addPlayers(g.client, g.otherId)).getPlayerId());
        // getFriendsList returns straight away, without a PendingResult; the added friend must
        // already be in it.
        assertEquals(Arrays.asList(g.otherId), Games.Players.getFriendsList(g.client, g.playerId));
        assertEquals("Bob", result(Games.Players.LoadPlayerFriends(g.client, g.playerId, 0)).getFriends().get(0).getDisplayName());
        // Lower-case "bo" still finds Bob among friends.
        assertEquals("Bob", result(Games.Players.searchPlayersFriend(g.client, new int[]{2}, "bo", 0, g.playerId)).getPlayers().get(0).getDisplayName());

        assertEquals(0, result(Games.Players.removePlayers(g.client, g.otherId)).getStatus().getStatusCode());
        assertFalse(Games.Players.getFriendsList(g.client, g.playerId).contains(g.otherId));
        // After removal the friends load is empty, not just missing Bob.
        assertEquals(0, result(Games.Players.LoadPlayerFriends(g.client, g.playerId, 0)).getFriends().getCount());
    }

    /** Loading players, search, contacts' suggestions, and who played or signed in lately. */
    @Test
    public void findPlayers() throws Exception {
        // These two steps give Bob a score and server activity; the later asserts expect him first
        // in the recently played and connected lists.
        g.scores(g.otherId, "lb_wins", 300, System.currentTimeMillis());
        g.as(g.otherId, new JSONObject().put("action", "initalreq"));

        assertEquals("Ann", result(Games.Players.loadPlayer(g.client, g.playerId)).getPlayers().get(0).getDisplayName());
        assertEquals(2, result(Games.Players.loadPlayers(g.client, new ArrayList<>(Arrays.asList(g.playerId, g.otherId)))).getPlayers().getCount());
        // Upper-case "BO" finds Bob, so search ignores case.
        assertEquals(g.otherId, result(Games.Players.searchPlayers(g.client, new int[]{2}, "BO", 0)).getPlayers().get(0).getPlayerId());
        // The contact number given is matched to Bob's account and returned as a suggested
        // contact.
        PlayerBuffer suggested = result(Games.Players.LoadSuggestedFriends(g.client, g.playerId, new JSONArray().put("+91 9000000002"), 0)).getSuggestedLocalContacts();
        assertEquals(g.otherId, suggested.get(0).getPlayerId());
        assertEquals(g.otherId, result(Games.Players.loadRecentlyPlayedWithPlayers(g.client, 0, true)).getPlayers().get(0).getPlayerId());
        assertEquals(g.otherId, result(Games.Players.loadConnectedPlayers(g.client, true)).getPlayers().get(0).getPlayerId());
        // Exactly one invitable player, Bob, is expected.
        assertEquals(1, result(Games.Players.loadInvitablePlayers(g.client, 0, true)).getPlayers().getCount());
    }
}
