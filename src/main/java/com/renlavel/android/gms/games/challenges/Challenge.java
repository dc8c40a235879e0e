package com.renlavel.android.gms.games.challenges;

import com.renlavel.android.gms.games.Player;

/**
 * A score challenge between two players on a leaderboard (see ChallengeEntity).
 */
public interface Challenge {

    String getChallengeId();

    String getLeaderboardId();

    String getChallengerId();

    String getChallengerName();

    String getChallengerImage();

    String getAcceptorId();

    String getAcceptorName();

    String getAcceptorImage();

    /** 1 and 2 are the states the challenge list shows apart. */
    int getChallengeState();

    /**
     * Both scores are long, like the scorePosted and accepterScore values that Challenges sends.
     */
    long getChallengerScore();

    long getAccepterScore();

    String getDeveloperText();

    long getTimestamp();

    /** 0 sent by the player, 1 received. */
    int getChallengeType();

    Player getChallenger();

    /**
     * Gives the players as objects, next to the id, name and image strings above.
     */
    Player getAcceptor();

    String getGameName();

    String getGameId();

    String getIconUrl();

    /** 1 challenger, 2 acceptor, -1 not known. */
    int getWinner();
}
