package com.renlavel.android.gms.games.leaderboard;

import android.app.Activity;
import android.content.Intent;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Releasable;
import com.renlavel.android.gms.common.api.Result;

/**
 * Interface for leaderboard.
 */
public interface Leaderboards {
    /**
     * Loads the leaderboard metadata.
     *
     * @param renlavelClient The RenlavelClient to use when retrieving leaderboard metadata.
     * @param forceReload If true, this call will clear any locally cached data and attempt to fetch the latest
     *     data from the server. This would commonly be used for something like a user-initiated
     *     refresh. Normally, this should be set to {@code false} to gain advantages of data
     *     caching.
     * @return An instance of a {@link PendingResult} instance that will provide a
     *     {@link LeaderboardMetadataResult} object to the specified callback.
     */
    PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(RenlavelClient renlavelClient,
                                                                     boolean forceReload);

    /**
     * Loads the leaderboard metadata for the given leaderboard ID.
     *
     * @param renlavelClient The RenlavelClient to use when retrieving leaderboard metadata.
     * @param leaderboardId The ID of the leaderboard to load metadata for.
     * @param forceReload If true, this call will clear any locally cached data and attempt to fetch the latest
     *     data from the server. This would commonly be used for something like a user-initiated
     *     refresh. Normally, this should be set to {@code false} to gain advantages of data
     *     caching.
     * @return An instance of a {@link PendingResult} instance that will provide a
     *     {@link LeaderboardMetadataResult} object to the specified callback.
     */
    PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(RenlavelClient renlavelClient,
                                                                     String leaderboardId, boolean forceReload);

    /**
     * Loads the leaderboard metadata.
     *
     * @param renlavelClient The RenlavelClient to use when retrieving leaderboard metadata.
     * @param language The language to use when returning data.
     * @param forceReload If true, this call will clear any locally cached data and attempt to fetch the latest
     *     data from the server. This would commonly be used for something like a user-initiated
     *     refresh. Normally, this should be set to {@code false} to gain advantages of data
     *     caching.
     * @return An instance of a {@link PendingResult} instance that will provide a
     *     {@link LeaderboardMetadataResult} object to the specified callback.
     */
    PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(RenlavelClient renlavelClient,
                                                                     boolean forceReload, String language);

    /**
     * Returns the specified leaderboard's score for the current player.
     *
     * @param renlavelClient The RenlavelClient to use when retrieving score data.
     * @param leaderboardId The ID of the leaderboard to load player metadata for.
     * @param span A time span representing, such as: daily, weekly and all time.
     * @param leaderboardCollection The leaderboard collection (for example: public or social).
     * @return An instance of a {@link PendingResult} instance that will provide a {@link
     *     LoadPlayerScoreResult} object to the specified callback.
     */
    PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            RenlavelClient renlavelClient, String leaderboardId, int span, int leaderboardCollection);

    /**
     * Loads a specified range of scores starting from the top of the given leaderboard.
     *
     * @param renlavelClient The RenlavelClient to use when retrieving score data.
     * @param leaderboardId The ID of the leaderboard to load score data for.
     * @param span A time span representing, such as: daily, weekly and all time.
     * @param leaderboardCollection The leaderboard collection (for example: public or social).
     * @param maxResults The maximum number of leaderboard entries to return.
     * @return An instance of a {@link PendingResult} instance that will provide a
     *     {@link LoadScoresResult} object to the specified callback.
     */
    PendingResult<LoadScoresResult> loadTopScores(RenlavelClient renlavelClient, String leaderboardId,
                                                  int span, int leaderboardCollection, int maxResults);

    /**
     * Loads a specified range of scores starting from the top of the given leaderboard.
     *
     * @param renlavelClient The RenlavelClient to use when retrieving score data.
     * @param leaderboardId The ID of the leaderboard to load score data for.
     * @param span A time span representing, such as: daily, weekly and all time.
     * @param leaderboardCollection The leaderboard collection (for example: public or social).
     * @param maxResults The maximum number of leaderboard entries to return.
     * @param forceReload If true, this call will clear any locally cached data and attempt to fetch the latest
     *     data from the server. This would commonly be used for something like a user-initiated
     *     refresh. Normally, this should be set to {@code false} to gain advantages of data
     *     caching.
     * @return An instance of a {@link PendingResult} instance that will provide a
     *     {@link LoadScoresResult} object to the specified callback.
     */
    PendingResult<LoadScoresResult> loadTopScores(RenlavelClient renlavelClient, String leaderboardId,
                                                  int span, int leaderboardCollection, int maxResults, boolean forceReload);

    /**
     * Loads a specified range of scores starting from the top of the given leaderboard.
     *
     * @param renlavelClient The RenlavelClient to use when retrieving score data.
     * @param leaderboardId The ID of the leaderboard to load score data for.
     * @param scoreTag An additional string parameter for the request.
     * @param span A time span representing, such as: daily, weekly and all time.
     * @param leaderboardCollection The leaderboard collection (for example: public or social).
     * @param maxResults The maximum number of leaderboard entries to return.
     * @return An instance of a {@link PendingResult} instance that will provide a
     *     {@link LoadScoresResult} object to the specified callback.
     */
    PendingResult<LoadScoresResult> loadTopScores(RenlavelClient renlavelClient, String leaderboardId,
                                                  String scoreTag, int span, int leaderboardCollection, int maxResults);

    /**
     * Loads the page of score entries following the given score buffer's page.
     *
     * @param renlavelClient The RenlavelClient to use when retrieving score data.
     * @param prevResults A {@link LeaderboardScoreBuffer} obtained from an earlier
     *     leaderboard scores request.
     * @param maxResults The maximum number of leaderboard entries to return.
     * @param pageDirection Which <code>PageDirection</code> you want to get: next or previous.
     * @return An instance of a {@link PendingResult} instance that will provide a
     *     {@link LoadScoresResult} object to the specified callback.
     */
    PendingResult<LoadScoresResult> loadMoreScores(RenlavelClient renlavelClient, LeaderboardScoreBuffer prevResults,
                                                   int maxResults, int pageDirection);

    /**
     * Loads another page of score entries of the given leaderboard.
     *
     * @param renlavelClient The RenlavelClient to use when retrieving score data.
     * @param leaderboardId The ID of the leaderboard to load score data for.
     * @param span A time span representing, such as: daily, weekly and all time.
     * @param leaderboardCollection The leaderboard collection (for example: public or social).
     * @param maxResults The maximum number of leaderboard entries to return.
     * @param pageDirection Which <code>PageDirection</code> you want to get: next or previous.
     * @return An instance of a {@link PendingResult} instance that will provide a
     *     {@link LoadScoresResult} object to the specified callback.
     */
    PendingResult<LoadScoresResult> loadMoreScores(RenlavelClient renlavelClient, String leaderboardId,
                                                   int span, int leaderboardCollection, int maxResults, int pageDirection);

    /**
     * Loads another page of score entries of the given leaderboard.
     *
     * @param renlavelClient The RenlavelClient to use when retrieving score data.
     * @param leaderboardId The ID of the leaderboard to load score data for.
     * @param scoreTag An additional string parameter for the request.
     * @param span A time span representing, such as: daily, weekly and all time.
     * @param leaderboardCollection The leaderboard collection (for example: public or social).
     * @param maxResults The maximum number of leaderboard entries to return.
     * @param pageDirection Which <code>PageDirection</code> you want to get: next or previous.
     * @return An instance of a {@link PendingResult} instance that will provide a
     *     {@link LoadScoresResult} object to the specified callback.
     */
    PendingResult<LoadScoresResult> loadMoreScores(RenlavelClient renlavelClient, String leaderboardId,
                                                   String scoreTag, int span, int leaderboardCollection, int maxResults,
                                                   int pageDirection);

    /**
     * Loads scores in scope around the current player's best score on the specified leaderboard.
     *
     * @param renlavelClient The RenlavelClient to use when retrieving score data.
     * @param leaderboardId The ID of the leaderboard to load score data for.
     * @param span A time span representing, such as: daily, weekly and all time.
     * @param leaderboardCollection The leaderboard collection (for example: public or social).
     * @param maxResults The maximum number of leaderboard entries to return.
     * @return An instance of a {@link PendingResult} instance that will provide a
     *     {@link LoadScoresResult} object to the specified callback.
     */
    PendingResult<LoadScoresResult> loadPlayerCenteredScores(RenlavelClient renlavelClient,
                                                             String leaderboardId, int span, int leaderboardCollection, int maxResults);

    /**
     * Loads scores in scope around the current player's best score on the specified leaderboard.
     *
     * @param renlavelClient The RenlavelClient to use when retrieving score data.
     * @param leaderboardId The ID of the leaderboard to load score data for.
     * @param span A time span representing, such as: daily, weekly and all time.
     * @param leaderboardCollection The leaderboard collection (for example: public or social).
     * @param maxResults The maximum number of leaderboard entries to return.
     * @param forceReload If true, this call will clear any locally cached data and attempt to fetch the latest
     *     data from the server. This would commonly be used for something like a user-initiated
     *     refresh. Normally, this should be set to {@code false} to gain advantages of data
     *     caching.
     * @return An instance of a {@link PendingResult} instance that will provide a
     *     {@link LoadScoresResult} object to the specified callback.
     */
    PendingResult<LoadScoresResult> loadPlayerCenteredScores(RenlavelClient renlavelClient,
                                                             String leaderboardId, int span, int leaderboardCollection, int maxResults,
                                                             boolean forceReload);

    /**
     * Returns an intent for viewing a leaderboard.
     *
     * @param renlavelClient The RenlavelClient to use when looking up leaderboard metadata.
     * @param leaderboardId The ID of the leaderboard.
     * @return An {@link Intent} for starting a built-in UI for viewing
     *     leaderboards.
     */
    Intent getLeaderboardIntent(RenlavelClient renlavelClient, String leaderboardId);

    /**
     * Returns an intent for viewing a leaderboard.
     *
     * @param renlavelClient The RenlavelClient to use when looking up leaderboard metadata.
     * @param leaderboardId The ID of the leaderboard.
     * @param span A time span representing, such as: daily, weekly and all time.
     * @return An {@link Intent} for starting a built-in UI for viewing
     *     leaderboards.
     */
    Intent getLeaderboardIntent(RenlavelClient renlavelClient, String leaderboardId, int span);

    /**
     * Returns an intent for viewing a leaderboard.
     *
     * @param renlavelClient The RenlavelClient to use when looking up leaderboard metadata.
     * @param leaderboardId The ID of the leaderboard.
     * @param leaderboardCollection The leaderboard collection (for example: public or social).
     * @return An {@link Intent} for starting a built-in UI for viewing
     *     leaderboards.
     */
    Intent getLeaderboardIntent(RenlavelClient renlavelClient, String leaderboardId,
                                String leaderboardCollection);

    /**
     * Displays a list of leaderboards.
     *
     * @param renlavelClient The RenlavelClient to use when looking up leaderboard metadata.
     * @return An {@link Intent} for starting a built-in UI listing of
     *     leaderboards.
     */
    Intent getAllLeaderboardsIntent(RenlavelClient renlavelClient);

    /**
     * Displays a list of leaderboards.
     *
     * @param renlavelClient The RenlavelClient to use when looking up leaderboard metadata.
     * @param leaderboardId The ID of the highlighted leaderboard.
     * @return An {@link Intent} for starting a built-in UI for listing of
     *     leaderboards.
     */
    Intent getAllLeaderboardsIntent(RenlavelClient renlavelClient, String leaderboardId);

    /**
     * Submits a raw score to the specified leaderboard.
     * @param renlavelClient
     * @param leaderboardId
     * @param rawScore
     */
    void submitScore(RenlavelClient renlavelClient, String leaderboardId, long rawScore);

    /**
     * Same as the three-argument submitScore, with a score tag sent along with the raw score.
     */
    void submitScore(RenlavelClient renlavelClient, String leaderboardId, long rawScore, String inScoreTag);

    /**
     * Unlike submitScore, this returns a pending result whose SubmitScoreResult carries the
     * submission data.
     */
    PendingResult<SubmitScoreResult> submitScoreImmediate(RenlavelClient renlavelClient, String leaderboardId, long rawScore);

    /**
     * Tagged form of submitScoreImmediate; the tag is recorded with the submitted score.
     */
    PendingResult<SubmitScoreResult> submitScoreImmediate(RenlavelClient renlavelClient, String leaderboardId, long rawScore, String inScoreTag);

    /** Submits a score to the specified leaderboard.
     * @param activity
     * @param renlavelClient
     * @param leaderboardId   The ID of the leaderboard
     * @param score    The raw (long) score value
     * @param scoreTag  The score tag that is associated with the recorded value.
     * @param highlightName
     * @param showTopScore
     * @param setBeforeKitkat
     * @param allowDuplicateScores
     * @return  Pending result providing a {@link LoadScoresResult}.
     */
    PendingResult<LoadScoresResult> submitScore(Activity activity, RenlavelClient renlavelClient, String leaderboardId, long score, String scoreTag, String highlightName,
                                                boolean showTopScore, boolean setBeforeKitkat, boolean allowDuplicateScores);


    /**
     * The contract for results returned by {@link #submitScoreImmediate(RenlavelClient, String, long)} or
     * {@link #submitScoreImmediate(RenlavelClient, String, long, String)}. */
    public interface SubmitScoreResult extends Result, Releasable {
        /** Returns the score data from the submit score operation  */
        public ScoreSubmissionData getScoreData();
    }
    /**
     * The contract for results returned by
     * {@link #loadLeaderboardMetadata(RenlavelClient, boolean)}, {@link
     * #loadLeaderboardMetadata(RenlavelClient, boolean, String)}, or {@link
     * #loadLeaderboardMetadata(RenlavelClient, String, boolean)}.
     */
    interface LeaderboardMetadataResult extends Result, Releasable {

        /** Returns the {@link LeaderboardBuffer} of leaderboard metadata object. */
        LeaderboardBuffer getLeaderboards();
    }

    /**
     * The contract for results returned by {@link
     * #loadCurrentPlayerLeaderboardScore(RenlavelClient, String, int, int)}.
     */
    interface LoadPlayerScoreResult extends Result {

        /** Returns a {@link LeaderboardScore} object representing the player's score data. */
        LeaderboardScore getScore();
    }

    /**
     * The contract for results returned by {@link #loadTopScores(RenlavelClient, String, int, int, int)}, {@link
     * #loadPlayerCenteredScores(RenlavelClient, String, int, int, int)}, or {@link #loadMoreScores(RenlavelClient, LeaderboardScoreBuffer,
     * int, int)}.
     */
    interface LoadScoresResult extends Result, Releasable {

        /** Returns a {@link Leaderboard} object. */
        Leaderboard getLeaderboard();

        /** Returns a {@link LeaderboardScoreBuffer} of score data. */
        LeaderboardScoreBuffer getScores();
    }
}
