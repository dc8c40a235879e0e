package com.renlavel.android.gms.games.tournament;

import android.os.Bundle;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Releasable;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.games.leaderboard.ScoreSubmissionData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An interface for interacting with Tournaments.
 */
public interface Tournaments {
    /**
     * Returns the listener used by the all-tournaments screen; nothing in this interface states
     * when it is set or whether it may be null.
     */
    TournamentListener getAllTournamentListener();

    /**
     * Returns the listener used by the tournament detail screen, kept apart from the
     * all-tournaments listener so each screen reports to its own caller.
     */
    TournamentListener getDetailTournamentListener();

    /**
     * Wallet source map used for the all-tournaments screen, keyed and valued by strings as passed
     * to openAllTournamentsAct.
     */
    HashMap<String, String> getUserWalletMap();
    /**
     * Wallet source map used for the detail screen, matching the walletSource passed to
     * openTournamentDetailAct.
     */
    HashMap<String, String> getUserWalletMapDetail();


    /**
     * Opens Tournament detail UI
     *
     * @param mRenlavelClient
     * @param tournamentId
     * @param walletSource
     * @param listener
     * @param transitionName
     */
    void openTournamentDetailAct(final RenlavelClient mRenlavelClient, final String tournamentId, final HashMap<String, String> walletSource,
                                 final TournamentListener listener, String transitionName);

    /**
     * Same as the five-argument overload, with an extra flag telling the detail screen it was
     * reached through a deep link rather than from the list.
     */
    void openTournamentDetailAct(final RenlavelClient mRenlavelClient, final String tournamentId, final HashMap<String, String> walletSource,
                                 final TournamentListener listener, String transitionName,
                                 boolean isTournamentDetailDeepLinked);
    /**
     * Opens Tournament detail UI
     *
     * @param mRenlavelClient
     * @param tournamentId
     * @param walletSource
     * @param play - listener for the tournament UI
     */
    void openTournamentDetailActandPlay(final RenlavelClient mRenlavelClient, final String tournamentId,
                                        final HashMap<String, String> walletSource,
                                        final TournamentListener play, String transitionName,
                                        Bundle bundle);

    /**
     * Opens All Tournaments UI
     *
     * @param mRenlavelClient
     * @param walletSource
     * @param listener
     * @param transitionName
     */
    void openAllTournamentsAct(final RenlavelClient mRenlavelClient,
                               final HashMap<String, String> walletSource, final TournamentListener listener, String transitionName);

    /**
     * Same as the four-argument overload, with a flag passed on for the case where a detail screen
     * is deep linked from the list.
     */
    void openAllTournamentsAct(final RenlavelClient mRenlavelClient,
                               final HashMap<String, String> walletSource, final TournamentListener listener, String transitionName,
                               boolean isTournamentDetailDeepLinked);
   
    /**
     * Load metadata for playable tournaments.
     *
     * @param mRenlavelClient object of renlavel client
     * @param tournamentId Tournament ID to load.
     * @param forceReload True if you don't want to use a cached copy, false if a cached copy
     *         is acceptable.
     * @param language - language code
     * @return  The value of {@link TournamentMetadataResult} that specifies if the load request
     *         succeeded or not.
     * */
    PendingResult<TournamentMetadataResult> loadTournamentMetadata(final RenlavelClient mRenlavelClient,
                                                                   final String tournamentId,
                                                                   final boolean forceReload,
                                                                   final String language);

    /**
     * Loads metadata without naming a tournament id, so the result may hold several tournaments in
     * its buffer.
     */
    PendingResult<TournamentMetadataResult> loadTournamentMetadata(final RenlavelClient mRenlavelClient,
                                                                   final boolean forceReload,
                                                                   final String language);

    /**
     *
     * @param mRenlavelClient object of renlavel client
     * @param maxLimit max limit
     * @param forceReload True if you don't want to use a cached copy, false if a cached copy
     *         is acceptable.
     * @param language - language code
     * @return  The value of {@link TournamentMetadataResult} that specifies if the load request
     *         succeeded or not.
     * */
    PendingResult<TournamentMetadataResult> loadTournamentMetadata(final RenlavelClient mRenlavelClient,
                                                                   final int maxLimit,
                                                                   final boolean forceReload,
                                                                   final String language);

    /**
     * Gets the {@link TournamentScoreResult} for loadTournamentScore() requests.
     */
    public interface TournamentScoreResult extends Result {

        /**
         * Get all the scores loaded for the tournament.
         *
         * @return The tournament score buffer.
         */
        TournamentScoreBuffer getTournamentScore();

        /**
         * Top scores are a separate buffer from getTournamentScore, so callers can show the
         * leaders apart from the requested window of scores.
         */
        TournamentScoreBuffer getTopScores();

        /**
         * The tournament the scores belong to, carried with the result so callers need no second
         * load.
         */
        Tournament getTournament();

    }


    /**
     * Claim the reward.
     *
     * @param mGoogleApiClient RenlavelClient object of renlavel client
     * @param tournamentId TournamentId from which the reward can be claimed.
     * @param rewardId Reward Id to claim.
     * @return The value of {@link RewardResult} that specifies if the
     * claim request success or failure.
     */
    PendingResult<RewardResult> claimReward(final RenlavelClient mGoogleApiClient,
                                            final String tournamentId,
                                            final String rewardId);

    /**
     * Claim the reward.
     *
     * @param mGoogleApiClient RenlavelClient object of renlavel client
     * @param tournamentId TournamentIds from which the reward can be claimed.
     * @param rewardId Reward Id to claim.
     * @return The value of {@link RewardResult} that specifies if the
     * claim request success or failure.
     */
    PendingResult<RewardResult> claimReward(final RenlavelClient mGoogleApiClient,
                                            final ArrayList<String> tournamentId,
                                            final String rewardId);

    /**
     * Gets the {@link RewardResult} for claimReward() requests.
     */
    public interface RewardResult extends Releasable, Result{


        /**
         * Contains successfully claimed ids.
         * @return contains the list of successfully claimed ids
         */
        ArrayList<String> getClaimedSuccessIds();
    }

    /**
     * Gets the {@link TournamentMetadataResult} for loadTournamentMetadata() requests.
     */
    public interface TournamentMetadataResult extends Releasable, Result {
        /**
         * Get tournament data buffer.
         * 
         * @return tournament buffer.
         */
        TournamentBuffer getTournaments();

        /**
         * Get all rewards.
         *
         * @return list of rewards.
         */
        ArrayList<Reward> getAllRewards();
    }

    /***
     * Get the report of joined tournaments.
     */
    public interface TournamentPlayedResults extends Releasable, Result  {

        /**
         * @return the played tournament results
         */
        ArrayList<TournamentPlayedResult> getPlayedResults();
    }

    /**
     * Load the played tournament results of a player.
     *
     * @param mGoogleApiClient object of renlavel client.
     */
    PendingResult<TournamentPlayedResults>
            loadTournamentPlayedResults(final RenlavelClient mGoogleApiClient, final String playerId);


    /**
     * Interface for leaving a tournament.
     *
     * @param mGoogleApiClient object of renlavel client.
     * @param tournamentId     tournament id to leave
     *
     * @return  The value of {@link Result} that specifies if the request
     *         succeeded or not.
     */
    PendingResult<Result> leaveTournament(final RenlavelClient mGoogleApiClient,
                                          final String tournamentId,
                                          final String payment);

    /**
     * Interface for declining a tournament.
     *
     * @param mGoogleApiClient object of renlavel client.
     * @param tournamentId     tournament id to decline
     * @return  The value of {@link TournamentResult} that specifies if the request
     *         succeeded or not.
     */
    PendingResult<TournamentResult> decline(
            final RenlavelClient mGoogleApiClient,
            final String tournamentId,
            final String payment);



    /**
     * Interface for paying the tournament entry.
     *
     * @param mGoogleApiClient object of renlavel client.
     * @param tournamentId     tournament id to payforEntry
     * @return  The value of {@link Result} that specifies if the request
     *         succeeded or not.
     */
    PendingResult<Result> payForEntry(
            final RenlavelClient mGoogleApiClient,
            final String tournamentId,
            final String payment);

    /**
     * Returns a PendingResult, unlike the void submitScore overloads that take a platformSKUID.
     */
    PendingResult<Result> submitScore(final RenlavelClient mRenlavelClient,
                                      final String tournamentId,
                                      final long score);

    /**
     * Interface for joining a tournament.
     *
     * @param mGoogleApiClient object of renlavel client.
     * @param tournamentId     tournament id to join
     * @return  The value of {@link TournamentResult} that specifies if the request
     *         succeeded or not.
     */
    PendingResult<TournamentResult> join(
            final RenlavelClient mGoogleApiClient,
            final String tournamentId,
            final String payment);

    /**
     * Load the score data for a tournament.
     *
     * @param mRenlavelClient            The client that owns the tournament.
     * @param tournamentId     The ID of the tournament.
     * @param timeSpan         The time span to load tournament scores.
     * @param collection       The collection to load tournament scores.
     * @param playerId         Indicates whose scores should be in focus.
     * @return The value of {@link TournamentScoreResult} that specifies if the load request
     *         succeeded or not.
     */
    PendingResult<TournamentScoreResult> loadTournamentScore(final RenlavelClient mRenlavelClient,
                                                             final String tournamentId,
                                                             final int timeSpan,
                                                             final int collection,
                                                             final String playerId);
    /**
     * Load the centered score data for a tournament.
     *
     * @param mGoogleApiClient   The client that owns the tournament.
     * @param tournamentId     The ID of the tournament.
     * @param timeSpan         The time span to load tournament scores.
     * @param collection       The collection to load tournament scores.
     * @param playerId         Indicates whose scores should be in focus.
     * @return The value of {@link TournamentScoreResult} that specifies if the load request
     *         succeeded or not.
     */
    PendingResult<TournamentScoreResult> loadTournamentCenteredScore(
            final RenlavelClient mGoogleApiClient,
            final String tournamentId,
            final int timeSpan,
            final int collection,
            final String playerId);

    /**
     * Interface for score submission.
     */
    public interface SubmitScoreResult extends Releasable, Result {

        /**
         * Get the score data.
         *
         * @return The score data.
         */
        ScoreSubmissionData getScoreData();
    }

    /**
     * Returns the score submission data in SubmitScoreResult, where submitScore returns only a
     * plain Result.
     */
    PendingResult<SubmitScoreResult> submitScoreImmediate(
            final RenlavelClient mGoogleApiClient,
            final String tournamentId,
            final long score);

    /**
     * Void overload: the caller receives no result, so success or failure cannot be observed
     * through this call.
     */
    void submitScore(final RenlavelClient mRenlavelClient,
                     final String tournamentId,
                     final long score, final String platformSKUID);
    /**
     * Immediate submission that also carries a platformSKUID and returns the score data.
     */
    PendingResult<SubmitScoreResult> submitScoreImmediate(
            final RenlavelClient mGoogleApiClient,
            final String tournamentId,
            final long score, final String platformSKUID);

    /**
     * Same parameters as the other void submitScore but with platformSKUID before score; the
     * argument order tells the two overloads apart.
     */
    void submitScore(final RenlavelClient mRenlavelClient,
                     final String tournamentId, final String platformSKUID,
                     final long score);

    /**
     * Interface for Tournament result.
     */
    public interface TournamentResult extends Releasable, Result {
        /**
         * Returns the ID of the Tournament.
         * @return The ID of the Tournament.
         */
        String getTournamentId();

        /**
         * Join status as an int code; its meaning is not defined in this interface.
         */
        int getJoinStatus();
    }

}
