package com.renlavel.android.gms.games.ui.activities;

/**
 * One login type from the login metadata (type, icon, text, tcolor, color) or one social platform
 * from the "platform.social" reply (name, url, icon, texts, color).
 * Types: 1 email, 2 phone, 3 email or phone, 4 Facebook, 5 Google, 6 guest.
 */
public class SocialPlatforms {
    /** Login options of an email or phone account, as the server sends them (emailopt, phoneopt). */
    public static final int VERIFY_TYPE_PASS_ONLY = 1;
    public static final int VERIFY_TYPE_OTP_ONLY = 2;
    public static final int VERIFY_TYPE_PASS_OTP = 3;

    /**
     * Starts at -1, outside the known types 1 to 6, so an entry the server sent without a type
     * matches none of them.
     */
    public int type = -1;
    public String icon = "";
    public String buttonText = "";
    public String tcolor = "";
    public String color = "";
    public String name = "";
    public String url = "";
    public String game_request_text = "";
    public String invite_text = "";
    public String login_text = "";
}
