package com.renlavel.android.gms.games.ui.adapters;

import com.renlavel.android.gms.games.GameBuffer;
import com.renlavel.android.gms.games.achievement.AchievementBuffer;

/**
 * A player's recently played games and XP (achievement) history for the profile details list.
 */
public class ProfileDetails {
    public GameBuffer recentlyPlayedGames;
    /**
     * The XP history is carried as achievements, not as a separate type.
     */
    public AchievementBuffer xpdetails;
}
