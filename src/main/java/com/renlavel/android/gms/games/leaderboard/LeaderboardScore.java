/*
 * Read-only view of one leaderboard entry: rank and score as raw numbers and as display text, the
 * time it was set, and the holder's name, images and Player. It is Parcelable and Freezable.
 */
package com.renlavel.android.gms.games.leaderboard;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.renlavel.android.gms.common.data.Freezable;
import com.renlavel.android.gms.games.Player;

/**
 * One player's score on a leaderboard (see LeaderboardScoreEntity).
 */
public interface LeaderboardScore extends Parcelable, Freezable<LeaderboardScore> {

    long getRank();

    String getDisplayRank();

    /**
     * Fills the caller's buffer instead of returning a new String; the display score and the
     * holder name have the same pair of forms.
     */
    void getDisplayRank(CharArrayBuffer dest);

    String getDisplayScore();

    void getDisplayScore(CharArrayBuffer dest);

    long getRawScore();

    long getTimestampMillis();

    String getScoreHolderDisplayName();

    void getScoreHolderDisplayName(CharArrayBuffer dest);

    Uri getScoreHolderIconImageUri();

    String getScoreHolderIconImageUrl();

    Uri getScoreHolderHiResImageUri();

    String getScoreHolderHiResImageUrl();

    Player getScoreHolder();

    String getScoreTag();

    String getLeaderboardId();
}
