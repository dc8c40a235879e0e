/*
 * Declares four callbacks for handling access to feed posts, feed comments, tournaments and chat.
 */
package com.renlavel.android.gms.games.features;

public interface FeatureAccesibilityListener {

    public void onHandleFeedsPostAccess();
    public void onHandleFeedsCommentAccess();

    public void onHandleTournamentAccess();
    public void onHandleChatAccess();

}
