/*
 * Mutable pairing of an integer item type, default 0, with an optional score, default null.
 */
package com.renlavel.android.gms.games.leaderboard;

/**
 * Leaderboard score item
 */
public class LeaderboardScoreItem {
    public int itemType = 0;
    public LeaderboardScore itemScore = null;
}
