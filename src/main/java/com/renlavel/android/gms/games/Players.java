/*
 * Player calls of the game services: a few answer at once from the client (current player, id,
 * friends list), while the loads, searches and friend changes return a PendingResult whose
 * LoadPlayersResult or AddRemovePlayersResult carries the request's Status. Loads that take a page
 * number ask for one page of players at a time.
 */
package com.renlavel.android.gms.games;

import android.app.Activity;

import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Releasable;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The current player, friends and player search (Games.Players).
 */
public interface Players {

    /**
     * Returns only the id; getCurrentPlayer returns the whole Player.
     */
    String getCurrentPlayerId(RenlavelClient client);

    Player getCurrentPlayer(RenlavelClient client);

    /**
     * Sets the current player directly, with no client.
     */
    void setCurrentPlayer(Player player);

    void setCurrentPlayerSocialInfo(RenlavelClient client, HashMap<String, PlayerSocialInfo> playerInfo);

    /**
     * Returns the ids of the given player's friends at once, not through a PendingResult.
     */
    ArrayList<String> getFriendsList(RenlavelClient client, String playerId);

    void openUserProfile(RenlavelClient client, Activity activity, String playerId, boolean showDialog);

    PendingResult<LoadPlayersResult> LoadPlayerFriends(RenlavelClient client, String requestedPlayerId, int page);

    PendingResult<LoadPlayersResult> loadInvitablePlayers(RenlavelClient client, int page, boolean forceReload);

    PendingResult<LoadPlayersResult> loadMoreRecentlyPlayedWithPlayers(RenlavelClient client, int page);

    PendingResult<LoadPlayersResult> searchPlayers(RenlavelClient client, int[] searchTypes, String searchTxt, int page);

    /**
     * Same as searchPlayers, plus the player whose friends are searched.
     */
    PendingResult<LoadPlayersResult> searchPlayersFriend(RenlavelClient client, int[] searchTypes, String searchTxt, int page, String requestedPlayerId);

    PendingResult<AddRemovePlayersResult> addPlayers(RenlavelClient client, String friendId);

    PendingResult<AddRemovePlayersResult> removePlayers(RenlavelClient client, String friendId);

    // the game's own player calls (Games.Players from the game's scripts)
    PendingResult<LoadPlayersResult> loadPlayer(RenlavelClient client, String playerId);

    PendingResult<LoadPlayersResult> loadPlayers(RenlavelClient client, ArrayList<String> playerIds);

    /**
     * The contacts to match go in as a JSON array.
     */
    PendingResult<LoadPlayersResult> LoadSuggestedFriends(RenlavelClient client, String requestedPlayerId, org.json.JSONArray contactList, int page);

    PendingResult<LoadPlayersResult> loadRecentlyPlayedWithPlayers(RenlavelClient client, int page, boolean force);

    PendingResult<LoadPlayersResult> loadConnectedPlayers(RenlavelClient client, boolean forceReload);

    /**
     * Holds buffers, so callers release it once they are done with it.
     */
    interface LoadPlayersResult extends Result, Releasable {
        PlayerBuffer getPlayers();

        PlayerBuffer getFriends();

        /**
         * Returns ids for the given type as strings, not a PlayerBuffer.
         */
        ArrayList<String> getFriends(String type);

        PlayerBuffer getSuggestedLocalContacts();

        PlayerBuffer getSuggestedFBContacts();

        PlayerBuffer getSuggestedGoogleContacts();
    }

    /**
     * Reports the player that was added or removed.
     */
    interface AddRemovePlayersResult extends Result {
        String getPlayerId();
    }
}
