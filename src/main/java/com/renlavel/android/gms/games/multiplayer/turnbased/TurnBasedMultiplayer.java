/*
 * Contract for turn-based play. It covers three kinds of call: intents for the inbox and opponent
 * picking, listener registration, and match operations. Most operations return a PendingResult
 * typed by one of the nested result interfaces; decline, dismiss and listener calls return
 * nothing. Every call takes the client first, and the overloads of a call differ only in optional
 * data they add.
 */
package com.renlavel.android.gms.games.multiplayer.turnbased;

import android.content.Intent;

import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Releasable;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.games.multiplayer.ParticipantResult;

import java.util.List;

/**
 * Turn-based multiplayer API (Games.TurnBasedMultiplayer).
 */
public interface TurnBasedMultiplayer {

    Intent getInboxIntent(RenlavelClient client);

    /**
     * unregisterMatchUpdateListener takes no listener, so it cannot choose among several; pair
     * each registration with one unregistration on the same client.
     */
    void registerMatchUpdateListener(RenlavelClient client, OnTurnBasedMatchUpdateReceivedListener listener);

    void unregisterMatchUpdateListener(RenlavelClient client);

    Intent getSelectOpponentsIntent(RenlavelClient client, int minPlayers, int maxPlayers);

    /**
     * Adds an allowAutomatch flag to the two-bound form above.
     */
    Intent getSelectOpponentsIntent(RenlavelClient client, int minPlayers, int maxPlayers,
            boolean allowAutomatch);

    PendingResult<InitiateMatchResult> createMatch(RenlavelClient client, TurnBasedMatchConfig config);

    PendingResult<InitiateMatchResult> rematch(RenlavelClient client, String matchId);

    PendingResult<InitiateMatchResult> acceptInvitation(RenlavelClient client, String invitationId);

    void declineInvitation(RenlavelClient client, String invitationId);

    void dismissInvitation(RenlavelClient client, String invitationId);

    /**
     * The three takeTurn forms differ only in participant results: none, varargs or a list.
     */
    PendingResult<UpdateMatchResult> takeTurn(RenlavelClient client, String matchId, byte[] matchData,
            String pendingParticipantId);

    PendingResult<UpdateMatchResult> takeTurn(RenlavelClient client, String matchId, byte[] matchData,
            String pendingParticipantId, ParticipantResult... results);

    PendingResult<UpdateMatchResult> takeTurn(RenlavelClient client, String matchId, byte[] matchData,
            String pendingParticipantId, List<ParticipantResult> results);

    /**
     * The short form passes neither match data nor participant results; the other two add them as
     * varargs or a list.
     */
    PendingResult<UpdateMatchResult> finishMatch(RenlavelClient client, String matchId);

    PendingResult<UpdateMatchResult> finishMatch(RenlavelClient client, String matchId, byte[] matchData,
            ParticipantResult... results);

    PendingResult<UpdateMatchResult> finishMatch(RenlavelClient client, String matchId, byte[] matchData,
            List<ParticipantResult> results);

    PendingResult<LeaveMatchResult> leaveMatch(RenlavelClient client, String matchId);

    /**
     * Unlike leaveMatch, this form also names the pending participant.
     */
    PendingResult<LeaveMatchResult> leaveMatchDuringTurn(RenlavelClient client, String matchId,
            String pendingParticipantId);

    PendingResult<CancelMatchResult> cancelMatch(RenlavelClient client, String matchId);

    void dismissMatch(RenlavelClient client, String matchId);

    /**
     * matchTurnStatuses is an array of turn-status codes that selects which matches to load.
     */
    PendingResult<LoadMatchesResult> loadInboxData(RenlavelClient client, int[] matchTurnStatuses);

    PendingResult<LoadMatchesResult> loadMatchesByStatus(RenlavelClient client, int[] matchTurnStatuses);

    /**
     * Adds a sort order for invitations to the form above.
     */
    PendingResult<LoadMatchesResult> loadMatchesByStatus(RenlavelClient client, int invitationSortOrder,
            int[] matchTurnStatuses);

    PendingResult<LoadMatchResult> loadMatch(RenlavelClient client, String matchId);

    int getMaxMatchDataSize(RenlavelClient client);

    /**
     * Each result extends Result; only LoadMatchesResult is also Releasable, as it carries
     * buffers.
     */
    interface InitiateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    interface UpdateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    interface LeaveMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    interface LoadMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    /**
     * Only the id of the cancelled match comes back, not a TurnBasedMatch.
     */
    interface CancelMatchResult extends Result {
        String getMatchId();
    }

    interface LoadMatchesResult extends Result, Releasable {
        LoadMatchesResponse getMatches();
    }
}
