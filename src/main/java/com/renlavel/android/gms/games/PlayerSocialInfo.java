package com.renlavel.android.gms.games;

/**
 * A social account (e.g. facebook, google) linked to the current player's profile.
 */
public final class PlayerSocialInfo {

    /**
     * All fields are final, and values are stored as given, nulls included; changing one means
     * building a new object.
     */
    private final String socialPlatform;
    private final String id;
    private final String name;
    private final String email;
    private final String pictureUrl;

    /** extra is not kept (callers pass null). */
    public PlayerSocialInfo(String socialPlatform, String id, String name, String email, String pictureUrl, Object extra) {
        this.socialPlatform = socialPlatform;
        this.id = id;
        this.name = name;
        this.email = email;
        this.pictureUrl = pictureUrl;
    }

    public String getSocialPlatform() {
        return socialPlatform;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
