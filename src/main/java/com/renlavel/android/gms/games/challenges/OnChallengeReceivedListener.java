package com.renlavel.android.gms.games.challenges;

/**
 * Told when a challenge arrives by push while the game runs.
 */
public interface OnChallengeReceivedListener {
    /**
     * Gets the same Challenge type that loadChallenges puts in its ChallengeBuffer.
     */
    void onChallengeDataReceived(Challenge challenge);
}
