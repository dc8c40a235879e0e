package com.renlavel.android.gms.games.leaderboard;

import com.renlavel.android.gms.games.Game;

import java.util.HashMap;

/**
 * Metadata of a leaderboard (see LeaderboardEntity).
 */
public interface Leaderboard {

    String getLeaderboardId();

    String getDisplayName();

    String getIconImageUrl();

    /**
     * An int passed through as given; nothing here checks its range.
     */
    int getScoreOrder();

    /** Collection label to collection value (e.g. public/social), in the server's order. */
    HashMap<String, Integer> getformattedCollections();

    /** Time-span label to time-span value (e.g. daily/weekly/all time), in the server's order. */
    HashMap<String, Integer> getformattedTimespans();

    Game getGame();
}
