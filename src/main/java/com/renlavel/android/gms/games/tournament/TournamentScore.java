/*
 * Defines the read-only view of one tournament score entry: rank, display and raw score,
 * timestamp, the player holding it and that player's images, a score tag, the tournament id and a
 * reward value. It extends Parcelable, so entries can be passed in a Parcel, and
 * Freezable<TournamentScore>.
 */
package com.renlavel.android.gms.games.tournament;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.renlavel.android.gms.common.data.Freezable;
import com.renlavel.android.gms.games.Player;

public abstract interface TournamentScore extends Parcelable,Freezable<TournamentScore>
{
    public static final int TOURNAMENT_RANK_UNKNOWN = -1;

    public abstract long getRank();

    public abstract String getDisplayRank();

    /**
     * Each String getter here has a CharArrayBuffer overload that takes a caller-supplied buffer
     * instead of returning a value.
     */
    public abstract void getDisplayRank(CharArrayBuffer paramCharArrayBuffer);

    public abstract long getRawScore();

    public abstract String getDisplayScore();

    public abstract void getDisplayScore(CharArrayBuffer paramCharArrayBuffer);

    public abstract long getTimestampMillis();

    public abstract String getScoreHolderDisplayName();

    public abstract void getScoreHolderDisplayName(CharArrayBuffer paramCharArrayBuffer);

    public abstract Uri getScoreHolderIconImageUri();

    public abstract Uri getScoreHolderHiResImageUri();

    @Deprecated
    public abstract String getScoreHolderIconImageUrl();

    @Deprecated
    public abstract String getScoreHolderHiResImageUrl();

    public abstract Player getScoreHolder();

    public abstract String getScoreTag();

    public abstract String getTournamentdId();

    public abstract int getRewardValue();
}
