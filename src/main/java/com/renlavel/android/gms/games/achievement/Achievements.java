/*
 * Achievement calls of the game services: each update (reveal, unlock, increment, set steps) comes
 * as a void call and as an Immediate call that returns a PendingResult with the achievement id and
 * Status, while load returns all achievements in a releasable buffer.
 */
package com.renlavel.android.gms.games.achievement;

import android.content.Intent;

import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Releasable;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;

/**
 * Loads and updates the current player's achievements (Games.Achievements).
 */
public interface Achievements {

    Intent getAchievementsIntent(RenlavelClient client);

    /**
     * forceReload is passed through with the request.
     */
    PendingResult<LoadAchievementsResult> load(RenlavelClient client, boolean forceReload);

    void reveal(RenlavelClient client, String id);

    PendingResult<UpdateAchievementResult> revealImmediate(RenlavelClient client, String id);

    void unlock(RenlavelClient client, String id);

    PendingResult<UpdateAchievementResult> unlockImmediate(RenlavelClient client, String id);

    /**
     * numSteps adds to the current steps; setSteps gives the new count instead.
     */
    void increment(RenlavelClient client, String id, int numSteps);

    PendingResult<UpdateAchievementResult> incrementImmediate(RenlavelClient client, String id, int numSteps);

    void setSteps(RenlavelClient client, String id, int numSteps);

    PendingResult<UpdateAchievementResult> setStepsImmediate(RenlavelClient client, String id, int numSteps);

    /**
     * Names the achievement the update was about, with the request's Status.
     */
    interface UpdateAchievementResult extends Result {
        String getAchievementId();
    }

    /**
     * Holds a buffer, so callers release it once they are done with it.
     */
    interface LoadAchievementsResult extends Result, Releasable {
        AchievementBuffer getAchievements();
    }
}
