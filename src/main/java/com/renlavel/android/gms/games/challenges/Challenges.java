/*
 * Declares the challenge calls a game makes through a client: opening the challenge list, loading
 * challenges, issuing a challenge, submitting the acceptor's result, and registering for pushed
 * challenges. Each call that takes a gameId has an overload without it, and loads return a
 * releasable buffer of Challenge objects.
 */
package com.renlavel.android.gms.games.challenges;

import android.content.Intent;

import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Releasable;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;

/**
 * Score challenges between players (Games.Challenges).
 */
public interface Challenges {

    /**
     * Takes the same two filters as loadChallenges, challenge types and leaderboard ids, so the
     * list screen and a direct load can ask for the same selection.
     */
    Intent getAllChallengesIntent(RenlavelClient client, int[] challengeTypes, String[] leaderboardIds);

    PendingResult<LoadChallengesResult> loadChallenges(RenlavelClient client, int[] challengeTypes, String[] leaderboardIds);

    PendingResult<LoadChallengesResult> loadChallenges(RenlavelClient client, String gameId, int[] challengeTypes, String[] leaderboardIds);

    PendingResult<Result> challengePlayer(RenlavelClient client, String challengingPlayerId, String acceptingPlayerId, String leaderboardId, long scorePosted);

    PendingResult<Result> challengePlayer(RenlavelClient client, String gameId, String challengingPlayerId, String acceptingPlayerId, String leaderboardId, long scorePosted);

    PendingResult<Result> submitResult(RenlavelClient client, String challengeUniqueId, String leaderboardId, String acceptorId, long accepterScore, boolean isChallengeAccepted, String developerText);

    PendingResult<Result> submitResult(RenlavelClient client, String gameId, String challengeUniqueId, String leaderboardId, String acceptorId, long accepterScore, boolean isChallengeAccepted, String developerText);

    void registerChallengeListener(RenlavelClient client, OnChallengeReceivedListener listener);
    void unregisterChallengeListener(RenlavelClient client);
    /**
     * Being Releasable as well as a Result, it leaves the caller to release it after reading
     * getChallenges.
     */
    interface LoadChallengesResult extends Result, Releasable {
        ChallengeBuffer getChallenges();
    }
}
