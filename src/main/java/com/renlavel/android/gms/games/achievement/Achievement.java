/*
 * Read-only view of one achievement and the player's progress on it, which can travel as a
 * Parcelable and be frozen through Freezable; step counts come both as ints and as formatted text.
 */
package com.renlavel.android.gms.games.achievement;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.renlavel.android.gms.common.data.Freezable;
import com.renlavel.android.gms.games.Player;

/**
 * An achievement of the current game and its state for the player (see AchievementEntity).
 */
public interface Achievement extends Parcelable, Freezable<Achievement> {

    String getAchievementId();

    int getType();

    String getName();

    void getName(CharArrayBuffer dataOut);

    String getDescription();

    void getDescription(CharArrayBuffer dataOut);

    Uri getUnlockedImageUri();

    String getUnlockedImageUrl();

    Uri getRevealedImageUri();

    String getRevealedImageUrl();

    /**
     * Total steps needed; getCurrentSteps gives the player's progress towards it.
     */
    int getTotalSteps();

    /**
     * Text form of the total, also offered through a CharArrayBuffer overload.
     */
    String getFormattedTotalSteps();

    void getFormattedTotalSteps(CharArrayBuffer dataOut);

    /**
     * The player whose state and steps these are.
     */
    Player getPlayer();

    int getState();

    int getCurrentSteps();

    String getFormattedCurrentSteps();

    void getFormattedCurrentSteps(CharArrayBuffer dataOut);

    /**
     * When the player's state on this achievement last changed.
     */
    long getLastUpdatedTimestamp();

    long getXpValue();
}
