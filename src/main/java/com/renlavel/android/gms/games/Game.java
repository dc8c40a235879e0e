/*
 * Read-only view of a game's metadata that can travel as a Parcelable and be frozen into a
 * snapshot through Freezable; text fields have String getters and CharArrayBuffer overloads, and
 * images have Uri and String URL getters.
 */
package com.renlavel.android.gms.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.renlavel.android.gms.common.data.Freezable;

/**
 * Metadata of a game (see GameEntity).
 */
public interface Game extends Parcelable, Freezable<Game> {

    String getConnectedPlayer();

    String getApplicationId();

    String getDisplayName();

    /**
     * Writes into the caller's buffer instead of returning a new String, as the other
     * CharArrayBuffer overloads do.
     */
    void getDisplayName(CharArrayBuffer dataOut);

    int getLiveplayerscount();

    String getPrimaryCategory();

    String getSecondaryCategory();

    String getDescription();

    void getDescription(CharArrayBuffer dataOut);

    String getDeveloperName();

    void getDeveloperName(CharArrayBuffer dataOut);

    /**
     * Each image has a Uri getter and a String URL getter.
     */
    Uri getIconImageUri();

    String getIconImageUrl();

    Uri getHiResImageUri();

    String getHiResImageUrl();

    Uri getFeaturedImageUri();

    String getFeaturedImageUrl();

    int getAchievementTotalCount();

    int getLeaderboardCount();

    boolean isRealTimeMultiplayerEnabled();

    boolean isTurnBasedMultiplayerEnabled();

    boolean isMuted();

    boolean areSnapshotsEnabled();

    String getThemeColor();

    String getGameUrl();

    boolean hasGamepadSupport();
}
