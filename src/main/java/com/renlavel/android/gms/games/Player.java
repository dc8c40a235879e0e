/*
 * Read-only view of a player's profile that can travel as a Parcelable and be frozen through
 * Freezable; it covers identity, contact details, images, timestamps and linked social ids.
 */
package com.renlavel.android.gms.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.renlavel.android.gms.common.data.Freezable;

import java.util.HashMap;

/**
 * A signed-in or listed player (see PlayerEntity).
 */
public interface Player extends Parcelable, Freezable<Player> {

    boolean isPwdprotect();

    int getVerifiedProfileType();

    String getLocation();

    String getEmailid();

    String getPhoneNumber();

    String getCountryCode();

    String getPhoneNumberOnly();

    String getPlayerId();

    String getDisplayName();

    /**
     * Writes into the caller's buffer, as getTitle(CharArrayBuffer) does.
     */
    void getDisplayName(CharArrayBuffer dataOut);

    boolean hasIconImage();

    Uri getIconImageUri();

    boolean hasHiResImage();

    Uri getHiResImageUri();

    String getIconImageUrl();

    String getHiResImageUrl();

    long getRetrievedTimestamp();

    long getLastPlayedWithTimestamp();

    String getTitle();

    void getTitle(CharArrayBuffer dataOut);

    PlayerLevelInfo getLevelInfo();

    Uri getBannerImageLandscapeUri();

    String getBannerImageLandscapeUrl();

    Uri getBannerImagePortraitUri();

    String getBannerImagePortraitUrl();

    /**
     * Two forms of the unique user id: one as returned, one as text.
     */
    String getUniqueUserID();

    String getUniqueUserIDAsText();

    /**
     * The only setter: the saved-game timestamp can change after the player is built, and
     * getSavedGameTimeStamp reads it back.
     */
    void setSavedGameTimeStamp(long timeStamp);

    long getSavedGameTimeStamp();

    /**
     * Social ids as a string-to-string map.
     */
    HashMap<String,String> getSocialIds();

    boolean isMuted();
}
