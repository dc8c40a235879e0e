/*
 * Serves as the static entry point of the games client. It holds one shared instance of each
 * feature facade, the API descriptor and scope, and process-wide flags about app updates. signOut
 * disconnects the given client and hands back a PendingResult whose one-argument setResultCallback
 * clears the connected player for the current game in the local SQLite store, resets the players
 * facade and reports a status to the callback. BaseGamesApiMethodImpl is a single result type
 * implementing every facade result interface, with a latch that lets a caller block until a status
 * arrives.
 */
package com.renlavel.android.gms.games;

import android.content.Intent;
import android.view.View;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.Api;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Scope;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.games.achievement.AchievementBuffer;
import com.renlavel.android.gms.games.achievement.Achievements;
import com.renlavel.android.gms.games.challenges.ChallengeBuffer;
import com.renlavel.android.gms.games.challenges.Challenges;
import com.renlavel.android.gms.games.comments.Comments;
import com.renlavel.android.gms.games.comments.CommentsBuffer;
import com.renlavel.android.gms.games.event.Events;
import com.renlavel.android.gms.games.features.FeatureAccesibilityListener;
import com.renlavel.android.gms.games.internal.api.AchievementsImpl;
import com.renlavel.android.gms.games.internal.api.ChallengesImpl;
import com.renlavel.android.gms.games.internal.api.CommentsImpl;
import com.renlavel.android.gms.games.internal.api.EventsImpl;
import com.renlavel.android.gms.games.internal.api.FeedsImpl;
import com.renlavel.android.gms.games.internal.api.GamesMetadataImpl;
import com.renlavel.android.gms.games.internal.api.InvitationsImpl;
import com.renlavel.android.gms.games.internal.api.LeaderboardsImpl;
import com.renlavel.android.gms.games.internal.api.MultiplayerImpl;
import com.renlavel.android.gms.games.internal.api.NotificationsImpl;
import com.renlavel.android.gms.games.internal.api.PlayersImpl;
import com.renlavel.android.gms.games.internal.api.ProfileOperationImpl;
import com.renlavel.android.gms.games.internal.api.QuestsImpl;
import com.renlavel.android.gms.games.internal.api.RealTimeMultiplayerImpl;
import com.renlavel.android.gms.games.internal.api.RequestsImpl;
import com.renlavel.android.gms.games.internal.api.SavedGamesImpl;
import com.renlavel.android.gms.games.internal.api.SnapshotsImpl;
import com.renlavel.android.gms.games.internal.api.TournamentsImpl;
import com.renlavel.android.gms.games.internal.api.TurnBasedMultiplayerImpl;
import com.renlavel.android.gms.games.leaderboard.Leaderboard;
import com.renlavel.android.gms.games.leaderboard.LeaderboardBuffer;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScore;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.leaderboard.Leaderboards;
import com.renlavel.android.gms.games.leaderboard.ScoreSubmissionData;
import com.renlavel.android.gms.games.multiplayer.InvitationBuffer;
import com.renlavel.android.gms.games.multiplayer.Invitations;
import com.renlavel.android.gms.games.multiplayer.Multiplayer;
import com.renlavel.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.renlavel.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.renlavel.android.gms.games.quest.Quests;
import com.renlavel.android.gms.games.request.Requests;
import com.renlavel.android.gms.games.savedgames.SavedGame;
import com.renlavel.android.gms.games.savedgames.SavedGames;
import com.renlavel.android.gms.games.snapshot.Snapshot;
import com.renlavel.android.gms.games.snapshot.SnapshotContents;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadata;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.renlavel.android.gms.games.snapshot.Snapshots;
import com.renlavel.android.gms.games.tournament.Reward;
import com.renlavel.android.gms.games.tournament.Tournament;
import com.renlavel.android.gms.games.tournament.TournamentBuffer;
import com.renlavel.android.gms.games.tournament.TournamentPlayedResult;
import com.renlavel.android.gms.games.tournament.TournamentScoreBuffer;
import com.renlavel.android.gms.games.tournament.Tournaments;
import com.renlavel.android.gms.social.feed.Feed;
import com.renlavel.android.gms.social.feed.FeedBuffer;
import com.renlavel.android.gms.social.feed.Feeds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class Games {


    /**
     * Process-wide holder shared by every caller. It is null until setFeatureAccesibilityListener
     * runs, and each call replaces the previous listener.
     */
    private static FeatureAccesibilityListener featureAccesibilityListener;

    public static FeatureAccesibilityListener getFeatureAccesibilityListener() {
        return featureAccesibilityListener;
    }

    public static void setFeatureAccesibilityListener(FeatureAccesibilityListener featureAccesibilityListener) {
        Games.featureAccesibilityListener = featureAccesibilityListener;
    }

    /**
     * API below is constructed with this scope and the name Games.API.
     */
    public static final Scope SCOPE_GAMES = new Scope("http://gs1.games-service.example/api/gsReq.php");
    public static final Api<GamesOptions> API = new Api<GamesOptions>("Games.API",SCOPE_GAMES);
    /**
     * Each facade from here on is created once when Games is first loaded and is shared by all
     * callers. The ones declared final cannot be replaced, while ProfileOperations through
     * Comments are plain public statics that any code can reassign.
     */
    public static final GamesMetadata GamesMetadata = new
            GamesMetadataImpl();
    public static final Achievements Achievements = new AchievementsImpl();
    public static final Snapshots Snapshots = new SnapshotsImpl();
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_PLAYER_IDS = "players";
    public static final Notifications Notifications = new NotificationsImpl();

    public static final Events Events = new EventsImpl();
    public static final Leaderboards Leaderboards = new LeaderboardsImpl();
    public static final Invitations Invitations = new InvitationsImpl();
    public static final TurnBasedMultiplayer TurnBasedMultiplayer = new TurnBasedMultiplayerImpl();
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayerImpl();
    public static final Multiplayer multiplayer = new MultiplayerImpl();
    public static final Players Players =new PlayersImpl();
    public static final Quests Quests = new QuestsImpl();
    public static final Requests Requests = new RequestsImpl();
    public static ProfileOperationImpl ProfileOperations = new ProfileOperationImpl();
    public static Challenges Challenges = new ChallengesImpl();
    public static TournamentsImpl Tournaments = new TournamentsImpl();
    public static FeedsImpl Feeds = new FeedsImpl();
    public static SavedGamesImpl SavedGames = new SavedGamesImpl();
    public static Comments Comments = new CommentsImpl();

    public static Intent getSettingsIntent(RenlavelClient apiClientlocal) {
        Intent settingIntent = new Intent();
        return settingIntent;
    }

    public static void working(RenlavelClient apiClientlocal){

    }
    /**
     * The update state is public, mutable and static, so any code may set it directly, and the
     * accessors below only read it. Until something assigns them, the values are false, false and
     * an empty string.
     */
    public static boolean isUpdateAviable = false;
    public static boolean isForceUpdate = false;
    public static String updateURL= "";
    public static boolean isUpdateAviable() {
        return isUpdateAviable;
    }

    public static boolean isForceUpdate() {
        return isForceUpdate;
    }

    public static String getupdateURL() {
        return updateURL;
    }


    public static String getAppId(RenlavelClient apiClientlocal) {
        String appId="";
        return appId;
    }

    public static String getCurrentAccountName(RenlavelClient apiClientlocal) {
        String CurrentAccountName="";
        return CurrentAccountName;
    }

    public static void setGravityForPopups(RenlavelClient apiClientlocal, int gravity) {
    }

    public static void setViewForPopups(RenlavelClient apiClientlocal, View contentView) {
    }


    /**
     * If disconnect throws, the exception is printed and swallowed and the method returns null, so
     * callers must handle a null result. Disconnecting happens at once, but the local sign-out
     * bookkeeping runs only later, when a callback is registered through the one-argument
     * setResultCallback.
     */
    public static PendingResult<Status> signOut(RenlavelClient apiClientlocal) {
        PendingResult<Status> pendingResult = null;
        try {
            apiClientlocal.disconnect();



            // In this anonymous result, await returns null and cancel, isCanceled, the timed
            // setResultCallback and addBatchCallback do no work; only the untimed
            // setResultCallback acts.
            pendingResult = new PendingResult<Status>() {
                @Override
                public Status await() {
                    return null;
                }

                @Override
                public Status await(long time, TimeUnit units) {
                    return null;
                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public void setResultCallback(ResultCallback<Status> callback) {
                    // clear the connected player stored for the current game
                    HashMap<String, String> serverParams = new HashMap<>();
                    // The game id comes from the shared GamesMetadata facade for this client, and
                    // an empty connectedPlayer value marks that no player is connected.
                    serverParams.put("gameId", GamesMetadata.getCurrentGameID(apiClientlocal));
                    serverParams.put("connectedPlayer", "");
                    // updateGameData returns a count, and the branch below treats any value above
                    // 0 as success. For example, 1 leads to status 0 and 0 leads to status 7003.
                    int updateGameData = VGameUtils.getSqliteInstance().updateGameData(serverParams);
                    if (updateGameData > 0) {
                        // Local game details and the cached current player are cleared only after
                        // the update succeeds, so a failed update leaves both as they were. The
                        // cast to PlayersImpl cannot fail because Players is final and initialised
                        // with a PlayersImpl.
                        VGameUtils.getSqliteInstance().clearGameDetails();
                        ((PlayersImpl) Players).resetcurrentPlayer();
                        // Both branches build their status through
                        // GamesStatusCodes.createStatusInstance, and the callback is called
                        // exactly once either way.
                        callback.onResult(GamesStatusCodes.createStatusInstance(0));
                    } else {
                        callback.onResult(GamesStatusCodes.createStatusInstance(7003));
                    }

                }

                @Override
                public void setResultCallback(ResultCallback<Status> callback, long time, TimeUnit units) {

                }

                @Override
                public void addBatchCallback(final BatchCallback callback) {

                }
            };

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pendingResult;


    }

    /**
     * The options carry no settings. builder returns a Builder whose build makes a fresh, empty
     * GamesOptions on each call.
     */
    public static class GamesOptions implements Api.ApiOptions {

        public static Builder builder() {

            return new Builder();
        }

        static final class Builder {

            public GamesOptions build() {

                return new GamesOptions();
            }
        }
    }

    /**
     * One class implements every result interface of the facades, so a single request object can
     * be handed back as whichever result type a call declares. In this class each accessor returns
     * null or 0 or does nothing, and the protected fields plus the latch hold the request's state.
     */
    public static class BaseGamesApiMethodImpl<R>
            implements
            Leaderboards.SubmitScoreResult,
            Leaderboards.LeaderboardMetadataResult,
            Leaderboards.LoadScoresResult,
            Leaderboards.LoadPlayerScoreResult,
            Achievements.UpdateAchievementResult,
            Achievements.LoadAchievementsResult,
            GamesMetadata.LoadGamesResult,
            Players.LoadPlayersResult,
            Invitations.LoadInvitationsResult,
            TurnBasedMultiplayer.UpdateMatchResult,
            TurnBasedMultiplayer.LeaveMatchResult,
            TurnBasedMultiplayer.InitiateMatchResult,
            TurnBasedMultiplayer.LoadMatchesResult,
            TurnBasedMultiplayer.LoadMatchResult,
            TurnBasedMultiplayer.CancelMatchResult,
            Snapshots.LoadSnapshotsResult,
            Snapshots.CommitSnapshotResult,
            Snapshots.DeleteSnapshotResult,
            Snapshots.OpenSnapshotResult,
            Players.AddRemovePlayersResult,
            ProfileOperations.ProfileRequestResult,
            ProfileOperations.LoadFriendsResult,
            Tournaments.TournamentMetadataResult,
            Tournaments.TournamentScoreResult,
            Tournaments.TournamentResult,
            Feeds.FeedsResult,
            Feeds.SubmitFeedResult,
            Tournaments.SubmitScoreResult,
            Tournaments.RewardResult,
            Challenges.LoadChallengesResult,
            SavedGames.DeleteSavedGameResult,
            SavedGames.LoadSavedGameResult, SavedGames.SaveResult,
            ProfileOperations.InitResult, Comments.CommentsResult,
            Tournaments.TournamentPlayedResults {

        // These protected fields are the state that subclasses fill in; of the methods shown here,
        // only awaitResponse reads one (responseLatch).
        protected Status currentstatus;
        protected RenlavelClient renlavelClient;
        protected String requestType = "";
        protected HashMap<String, Object> serverParams;
        protected String currentGameId;
        // Counted down by a subclass's setStatus, so that awaitResponse can wait for the result.
        protected final CountDownLatch responseLatch = new CountDownLatch(1);

        /**
         * Waits until setStatus has run, then returns this request.
         */
        public BaseGamesApiMethodImpl<R> awaitResponse() {
            // If the waiting thread is interrupted, the interrupt flag is set again so callers up
            // the stack can see it. This object is then returned even though no status may have
            // arrived yet.
            try {
                responseLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return this;
        }

        /**
         * Waits until setStatus has run or the time is up, then returns this request.
         */
        public BaseGamesApiMethodImpl<R> awaitResponse(long timeout, TimeUnit units) {
            // await returns false on timeout and that value is dropped here, so after return a
            // caller must inspect the status itself to tell a timeout from a delivered one. The
            // latch starts at 1, so a single countDown releases every waiter, and because it never
            // resets each object answers one request only.
            try {
                responseLatch.await(timeout, units);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return this;
        }


        @Override
        public Status getStatus() {
            return null;
        }

        // The body is empty here, so this method does not count down responseLatch. awaitResponse
        // without a timeout returns only after some other code counts the latch down.
        public void setStatus(Status status, String requestType) {

        }


        // Ignores its argument here and leaves the serverParams field unchanged.
        public void setServerparams(HashMap<String, Object> serverParams) {

        }

        public HashMap<String, Object> getServerparams() {
            return null;
        }

        public ResultCallback getresultCallback() {
            return null;
        }

        // Like the accessors that follow to the end of the class, returns null here; only an
        // override can hand back other data.
        @Override
        public String getConflictId() {
            return null;
        }

        @Override
        public Snapshot getConflictingSnapshot() {
            return null;
        }

        @Override
        public SnapshotContents getResolutionSnapshotContents() {
            return null;
        }

        @Override
        public TournamentScoreBuffer getTournamentScore() {
            return null;
        }

        @Override
        public Tournament getTournament() {
            return null;
        }

        @Override
        public String getTournamentId() {
            return null;
        }

        @Override
        public LoadMatchesResponse getMatches() {
            return null;
        }

        @Override
        public TurnBasedMatch getMatch() {
            return null;
        }

        @Override
        public String getMatchId() {
            return null;
        }

        // Does nothing here, so a caller may call it any number of times.
        @Override
        public void release() {

        }

        @Override
        public int getJoinStatus() {
            return 0;
        }

        @Override
        public PlayerBuffer getMultipleProfiles() {
            return null;
        }

        @Override
        public PlayerBuffer getFriends() {
            return null;
        }

        @Override
        public PlayerBuffer getPlayerFriends() {
            return null;
        }

        @Override
        public TournamentScoreBuffer getTopScores() {
            return null;
        }

        @Override
        public TournamentBuffer getTournaments() {
            return null;
        }

        @Override
        public ArrayList<TournamentPlayedResult> getPlayedResults() {
            return null;
        }

        @Override
        public ChallengeBuffer getChallenges() {
            return null;
        }

        @Override
        public ArrayList<String> getClaimedSuccessIds() {
            return null;
        }

        @Override
        public GameBuffer getGames() {
            return null;
        }

        @Override
        public String getSubmissionStatus() {
            return null;
        }

        @Override
        public ScoreSubmissionData getScoreData() {
            return null;
        }

        @Override
        public ArrayList<Reward> getAllRewards() {
            return null;
        }

        @Override
        public View getSnapView() {
            return null;
        }

        @Override
        public String getPlayerId() {
            return null;
        }

        @Override
        public Player getPlayerProfile() {
            return null;
        }

        @Override
        public Player getLoginPlayer() {
            return null;
        }

        // Overload of getFriends taking a type string; like the no-argument form, it returns null
        // here.
        @Override
        public ArrayList<String> getFriends(String type) {
            return null;
        }

        @Override
        public PlayerBuffer getSuggestedFBContacts() {
            return null;
        }

        @Override
        public PlayerBuffer getSuggestedLocalContacts() {
            return null;
        }

        @Override
        public PlayerBuffer getSuggestedGoogleContacts() {
            return null;
        }

        @Override
        public SavedGame getSavedGame() {
            return null;
        }

        @Override
        public CommentsBuffer getComments() {
            return null;
        }


        @Override
        public SnapshotMetadataBuffer getSnapshots() {
            return null;
        }

        @Override
        public LeaderboardBuffer getLeaderboards() {
            return null;
        }

        @Override
        public LeaderboardScoreBuffer getScores() {
                return null;
        }

        @Override
        public Leaderboard getLeaderboard() {
            return null;
        }

        @Override
        public LeaderboardScore getScore() {
            return null;
        }

        @Override
        public Snapshot getSnapshot() {
            return null;
        }

        @Override
        public String getSnapshotId() {
            return null;
        }

        @Override
        public SnapshotMetadata getSnapshotMetadata() {
            return null;
        }

        @Override
        public PlayerBuffer getPlayers() {
            return null;
        }

        @Override
        public InvitationBuffer getInvitations() {
            return null;
        }

        @Override
        public AchievementBuffer getAchievements() {
            return null;
        }
        @Override
        public String getAchievementId() {
            return null;
        }
        @Override
        public FeedBuffer getFeedData() {
            return null;
        }

        // Maps string keys to lists of Feed. It returns null here, so callers must check for null
        // before reading it.
        @Override
        public HashMap<String, ArrayList<Feed>> getRequestedFeedData() {
            return null;
        }


    }
}
