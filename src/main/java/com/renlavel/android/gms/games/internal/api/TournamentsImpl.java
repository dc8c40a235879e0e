/*
 * Opens tournament screens through explicit intents, and runs tournament actions as JSON requests
 * handed to VGameUtils for processing. Each network action is a private result class. Its
 * constructor fills serverParams with a gamespcfcreq object keyed by game ID and hands the object
 * off. Its setStatus later parses the reply tag, stores a Status and posts the stored
 * ResultCallback to the client's looper. The public methods wrap these objects in PendingResult
 * adapters whose await returns the same object at once. Wallet maps and listeners given to the
 * launch methods are kept on this instance and exposed through getters.
 */
package com.renlavel.android.gms.games.internal.api;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesStatusCodes;
import com.renlavel.android.gms.games.leaderboard.ScoreSubmissionData;
import com.renlavel.android.gms.games.tournament.Reward;
import com.renlavel.android.gms.games.tournament.Tournament;
import com.renlavel.android.gms.games.tournament.TournamentBuffer;
import com.renlavel.android.gms.games.tournament.TournamentListener;
import com.renlavel.android.gms.games.tournament.TournamentPlayedResult;
import com.renlavel.android.gms.games.tournament.TournamentScoreBuffer;
import com.renlavel.android.gms.games.tournament.TournamentScoreEntity;
import com.renlavel.android.gms.games.tournament.Tournaments;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TournamentsImpl implements Tournaments
{
    
    /**
     * Intent actions for the two screens. Each launch sets the package to the calling context's
     * own package name, so the intent can only resolve to an activity inside that package.
     */
    private static final String TOURNAMENT_META_INTENT             = "com.veniso.android.games.VIEW_TOURNAMENTS";
    private static final String TOURNAMENT_TOPSCORES_INTENT        = "com.veniso.android.games.VIEW_TOURNAMENT_SCORES";
    /**
     * Action names written into the request's "action" field. The result classes also compare
     * their stored requestType against these names in setStatus to pick which parser runs. An
     * empty requestType means the reply has already been handled.
     */
    private static final String TOURNAMENT_DECLINE                 = "decline";
    private static final String TOURNAMENT_JOIN                    = "join";
    private static final String TOURNAMENT_CLAIM                   = "claimreward";
    private static final String TOURNAMENT_LEAVE                   = "leave";
    private static final String TOURNAMENT_SUBMIT_SCORE            = "submitscore";
    private static final String TOURNAMENT_SUBMIT_SCORE_TAG        = "submitscoretag";
    private static final String TOURNAMENT_SUBMIT_SCORE_IMME       = "submitscoreimmediate";
    private static final String TOURNAMENT_SUBMIT_SCORE_IMME_TAG   = "submitscoreimmediatetag";
    private static final String TOURNAMENT_TOP_SCORE               = "gettournamentdata";
    private static final String TOURNAMENT_METADATA_LOAD           = "gettournamentmeta";
    private static final String TOURNAMENT_LOAD_TOURNAMENT_RESULTS = "gettournamentresults";
    private static final String TOURNAMENT_PAY_FOR_ENTRY           = "payentry";
    /**
     * Listeners from the most recent launch of each screen kind. Every launch that passes its
     * guard assigns its listener unconditionally, so passing null clears the previous listener,
     * and a second launch replaces the first.
     */
    TournamentListener          detailTournamentListener;
    TournamentListener          allTournamentListener;
    /**
     * Copy of the wallet map from the last all-tournaments launch that passed a non-empty map. It
     * stays null until such a call, so callers of getUserWalletMap must handle null.
     */
    public HashMap<String, String> userWalletMap = null;
    
    @Override
    public HashMap<String, String> getUserWalletMap()
    {
        
        return userWalletMap;
    }
    
    /**
     * Detail-screen counterpart of userWalletMap. It is written only by the three detail launch
     * methods, so the list screen and the detail screen keep separate wallet data.
     */
    public HashMap<String, String> userWalletMapDetail = null;
    
    @Override
    public HashMap<String, String> getUserWalletMapDetail()
    {
        
        return userWalletMapDetail;
    }
    
    /**
     * Stores the wallet map and listener, then starts the all-tournaments screen in a new task,
     * passing only the game ID. This overload adds no directplay extra, so the screen sees that
     * key absent rather than false. A null client makes the whole call a no-op, including listener
     * storage.
     */
    @Override
    public void openAllTournamentsAct(RenlavelClient renlavelClient,
            HashMap<String, String> userWalletMap, TournamentListener tournamentListener,
            String gameId)
    {
        if (renlavelClient != null) {
            // A null or empty map leaves the earlier copy untouched. For example, a call with {}
            // after one with {coins=5} still exposes coins=5. The map is cleared and refilled
            // rather than replaced, so a reference already obtained from getUserWalletMap sees the
            // new contents.
            if (userWalletMap != null && userWalletMap.size() > 0) {
                if (this.userWalletMap == null)
                {
                    this.userWalletMap = new HashMap<String, String>();
                }
                this.userWalletMap.clear();
                this.userWalletMap.putAll(userWalletMap);
            }
            this.allTournamentListener = tournamentListener;
            final Intent detailIntent = new Intent(TOURNAMENT_META_INTENT);
            detailIntent.setPackage(renlavelClient.getContext()
                    .getPackageName());
            detailIntent.putExtra("gameid", gameId);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from the client's context even when
            // that context is not an Activity.
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            renlavelClient.getContext()
                    .startActivity(detailIntent);
        }
        
    }
    
    /**
     * Opens the score screen for one tournament. A null client, a null tournament ID or the empty
     * string makes the call do nothing: the wallet map and listener are not stored either.
     * equalsIgnoreCase against "" is true only for the empty string.
     */
    @Override
    public void openTournamentDetailAct(RenlavelClient renlavelClient,
            String tournamentId, HashMap<String, String> userWalletMap,
            TournamentListener tournamentListener, String gameId)
    {
        if (renlavelClient != null && tournamentId != null
                && !tournamentId.equalsIgnoreCase(""))
        {
            final Intent detailIntent = new Intent(TOURNAMENT_TOPSCORES_INTENT);
            detailIntent.setPackage(renlavelClient.getContext()
                    .getPackageName());
            // Follows the same keep-if-empty rule as the all-tournaments launch, but writes the
            // separate detail map. A detail launch therefore never changes what getUserWalletMap
            // returns.
            if (userWalletMap != null && userWalletMap.size() > 0) {
                if (this.userWalletMapDetail == null)
                {
                    this.userWalletMapDetail = new HashMap<String, String>();
                }
                this.userWalletMapDetail.clear();
                this.userWalletMapDetail.putAll(userWalletMap);
            }
            this.detailTournamentListener = tournamentListener;
            detailIntent.putExtra("tournamentid", tournamentId);
            detailIntent.putExtra("gameid", gameId);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            renlavelClient.getContext()
                    .startActivity(detailIntent);
        }
    }
    
    /**
     * Same flow as the four-argument launch, plus a boolean directplay extra that the receiving
     * screen can read. The map handling and listener replacement are identical.
     */
    @Override
    public void openAllTournamentsAct(RenlavelClient renlavelClient,
            HashMap<String, String> userWalletMap, TournamentListener tournamentListener,
            String gameId, boolean directPlay)
    {
        if (renlavelClient != null) {
            
            if (userWalletMap != null && userWalletMap.size() > 0) {
                if (this.userWalletMap == null)
                {
                    this.userWalletMap = new HashMap<String, String>();
                }
                this.userWalletMap.clear();
                this.userWalletMap.putAll(userWalletMap);
            }
            
            this.allTournamentListener = tournamentListener;
            final Intent detailIntent = new Intent(TOURNAMENT_META_INTENT);
            detailIntent.setPackage(renlavelClient.getContext()
                    .getPackageName());
            detailIntent.putExtra("gameid", gameId);
            detailIntent.putExtra("directplay", directPlay);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            renlavelClient.getContext()
                    .startActivity(detailIntent);
        }
        
    }
    
    /**
     * Detail launch with an explicit directplay flag. Its guard, detail-map handling and listener
     * replacement match the overload without the flag.
     */
    @Override
    public void openTournamentDetailAct(RenlavelClient renlavelClient,
            String tournamentId, HashMap<String, String> userWalletMap,
            TournamentListener tournamentListener, String gameId, boolean directPlay)
    {
        
        if (renlavelClient != null && tournamentId != null
                && !tournamentId.equalsIgnoreCase(""))
        {
            final Intent detailIntent = new Intent(TOURNAMENT_TOPSCORES_INTENT);
            detailIntent.setPackage(renlavelClient.getContext()
                    .getPackageName());
            
            if (userWalletMap != null && userWalletMap.size() > 0) {
                if (this.userWalletMapDetail == null)
                {
                    this.userWalletMapDetail = new HashMap<String, String>();
                }
                this.userWalletMapDetail.clear();
                this.userWalletMapDetail.putAll(userWalletMap);
            }
            
            this.detailTournamentListener = tournamentListener;
            detailIntent.putExtra("tournamentid", tournamentId);
            detailIntent.putExtra("gameid", gameId);
            detailIntent.putExtra("directplay", directPlay);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            renlavelClient.getContext()
                    .startActivity(detailIntent);
        }
        
    }
    
    /**
     * Detail launch that also carries a Bundle under the playintent extra. directplay is forced to
     * false here, whatever the caller intended, so the screen gets both the bundle and a false
     * flag.
     */
    @Override
    public void openTournamentDetailActandPlay(RenlavelClient renlavelClient,
            String tournamentId, HashMap<String, String> userWalletMap,
            TournamentListener tournamentListener, String gameId, Bundle playIntent)
    {
        if (renlavelClient != null && tournamentId != null
                && !tournamentId.equalsIgnoreCase(""))
        {
            final Intent detailIntent = new Intent(TOURNAMENT_TOPSCORES_INTENT);
            detailIntent.setPackage(renlavelClient.getContext()
                    .getPackageName());
            if (userWalletMap != null && userWalletMap.size() > 0) {
                if (this.userWalletMapDetail == null)
                {
                    this.userWalletMapDetail = new HashMap<String, String>();
                }
                this.userWalletMapDetail.clear();
                this.userWalletMapDetail.putAll(userWalletMap);
            }
            this.detailTournamentListener = tournamentListener;
            detailIntent.putExtra("tournamentid", tournamentId);
            detailIntent.putExtra("gameid", gameId);
            detailIntent.putExtra("directplay", false);
            detailIntent.putExtra("playintent", playIntent);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            renlavelClient.getContext()
                    .startActivity(detailIntent);
        }
    }
    
    @Override
    public TournamentListener getDetailTournamentListener()
    {
        return detailTournamentListener;
    }
    
    @Override
    public TournamentListener getAllTournamentListener()
    {
        return allTournamentListener;
    }
    
    /**
     * Requests the played-results list with an empty tournament ID and status filter 1. The
     * request is handed off inside the LoadMetaImpl constructor, before any callback exists. The
     * adapter below must therefore cope with the reply arriving either before or after
     * setResultCallback.
     */
    @Override
    public PendingResult<TournamentPlayedResults> loadTournamentPlayedResults(
            RenlavelClient renlavelClient, final String gameId)
    {
        final LoadMetaImpl loadMetaImpl = new LoadMetaImpl(
                TournamentsImpl.TOURNAMENT_LOAD_TOURNAMENT_RESULTS, false,
                renlavelClient, "",1,gameId);
        try
        {
            return new PendingResult<TournamentPlayedResults>()
            {
                
                // await does not block and ignores its timeout arguments. It returns the
                // LoadMetaImpl at once, so getStatus and getPlayedResults may still be null if no
                // reply has been processed.
                @Override
                public TournamentPlayedResults await()
                {
                    
                    return loadMetaImpl;
                }
                
                @Override
                public TournamentPlayedResults await(long arg0, TimeUnit arg1)
                {
                    
                    return loadMetaImpl;
                }
                
                // cancel has no effect and isCanceled always reports false. The request was
                // already handed off in the constructor and nothing here can withdraw it.
                @Override
                public void cancel()
                {
                    
                }
                
                // Stores the callback in the played-results slot, then calls sendCallback.
                // sendCallback posts the callback at once if a status already exists; otherwise
                // the callback waits for setStatus to post it when the reply arrives.
                @Override
                public void setResultCallback(
                        ResultCallback<TournamentPlayedResults> resultCallback)
                {
                    loadMetaImpl.tournamentPlayedResultsResultCallback = resultCallback;
                    loadMetaImpl.sendCallback();
                }
                
                // The timed overload only stores the callback and never calls sendCallback.
                // Delivery therefore depends on setStatus running after this call. If the reply
                // was already handled, requestType is empty and nothing posts the callback.
                @Override
                public void setResultCallback(
                        ResultCallback<TournamentPlayedResults> resultCallback,
                        long arg1, TimeUnit arg2)
                {
                    loadMetaImpl.tournamentPlayedResultsResultCallback = resultCallback;
                }
                
                @Override
                public void addBatchCallback(
                        com.renlavel.android.gms.common.api.PendingResult.BatchCallback arg0)
                {
                    
                }
                
                @Override
                public boolean isCanceled()
                {
                    
                    return false;
                }
            };
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // Reached only when building the adapter throws. The caller then receives null instead of
        // a PendingResult.
        return null;
    }
    
    /**
     * Loads tournament metadata with status filter 1 and an empty tournament ID, so no single
     * tournament is named. The reply fills the tournament buffer and the rewards list from the
     * same tag.
     */
    @Override
    public PendingResult<TournamentMetadataResult> loadTournamentMetadata(
            RenlavelClient renlavelClient, boolean forceReload, final String gameId)
    {
        
        // LoadMetaImpl is built outside the try. An exception escaping its constructor therefore
        // reaches the caller instead of becoming a null return.
        final LoadMetaImpl loadMetaImpl = new LoadMetaImpl(
                TournamentsImpl.TOURNAMENT_METADATA_LOAD, forceReload, renlavelClient, "",1,gameId);
        try
        {
            return new PendingResult<TournamentMetadataResult>()
            {
                
                @Override
                public TournamentMetadataResult await()
                {
                    
                    return loadMetaImpl;
                }
                
                @Override
                public TournamentMetadataResult await(long arg0, TimeUnit arg1)
                {
                    
                    return loadMetaImpl;
                }
                
                @Override
                public void cancel()
                {
                    
                }
                
                // Parks the callback in loadMetaResultObject and asks sendCallback to replay an
                // already recorded result. Without a recorded result, setStatus posts the callback
                // when the metadata reply arrives.
                @Override
                public void setResultCallback(ResultCallback<TournamentMetadataResult> resultCallback)
                {
                    loadMetaImpl.loadMetaResultObject = resultCallback;
                    loadMetaImpl.sendCallback();
                }
                
                // Timed variant: it stores the callback without a replay, and the timeout is
                // ignored.
                @Override
                public void setResultCallback(ResultCallback<TournamentMetadataResult> resultCallback,
                        long arg1, TimeUnit arg2)
                {
                    loadMetaImpl.loadMetaResultObject = resultCallback;
                }
                
                @Override
                public void addBatchCallback(
                        com.renlavel.android.gms.common.api.PendingResult.BatchCallback arg0)
                {
                    
                }
                
                @Override
                public boolean isCanceled()
                {
                    
                    return false;
                }
            };
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Same metadata load, but the caller's tStatus is sent as the tstatus field instead of the
     * fixed 1 that the other metadata overloads send. The rest of the flow matches the unfiltered
     * load.
     */
    @Override
    public PendingResult<TournamentMetadataResult> loadTournamentMetadata(
            RenlavelClient renlavelClient, int tStatus, boolean forceReload, final String gameId)
    {
        
        final LoadMetaImpl loadMetaImpl = new LoadMetaImpl(
                TournamentsImpl.TOURNAMENT_METADATA_LOAD, forceReload, renlavelClient, "",tStatus,gameId);
        try
        {
            return new PendingResult<TournamentMetadataResult>()
            {
                
                @Override
                public TournamentMetadataResult await()
                {
                    
                    return loadMetaImpl;
                }
                
                @Override
                public TournamentMetadataResult await(long arg0, TimeUnit arg1)
                {
                    
                    return loadMetaImpl;
                }
                
                @Override
                public void cancel()
                {
                    
                }
                
                // The callback is cleared after its first delivery. Calling this again after
                // delivery replays the same stored result to the new callback, because the status
                // is still set.
                @Override
                public void setResultCallback(ResultCallback<TournamentMetadataResult> resultCallback)
                {
                    loadMetaImpl.loadMetaResultObject = resultCallback;
                    loadMetaImpl.sendCallback();
                }
                
                @Override
                public void setResultCallback(ResultCallback<TournamentMetadataResult> resultCallback,
                        long arg1, TimeUnit arg2)
                {
                    loadMetaImpl.loadMetaResultObject = resultCallback;
                }
                
                @Override
                public void addBatchCallback(BatchCallback callback)
                {
                }
                
                @Override
                public boolean isCanceled()
                {
                    return false;
                }
            };
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Claims the reward for one tournament by wrapping its ID in a one-element list. A null or
     * empty ID skips the request entirely and the method returns null, so the caller gets no
     * PendingResult to attach a callback to.
     */
    @Override
    public PendingResult<RewardResult> claimReward(
            RenlavelClient renlavelClient, String singleTournamentId,final String gameId)
    {
        if (singleTournamentId != null
                && singleTournamentId.length() > 0)
        {
            final ArrayList<String> alTournamentIds = new ArrayList<String>();
            alTournamentIds.add(singleTournamentId);
            // The separate tournamentId argument is passed as empty. The server sees the claimed
            // ID only inside the claimids array, for example claimids ["t9"] for a call with "t9".
            final LoadRewardImpl loadMetaImpl = new LoadRewardImpl(
                    TournamentsImpl.TOURNAMENT_CLAIM, renlavelClient, "",
                    alTournamentIds,gameId);
            try
            {
                return new PendingResult<RewardResult>()
                {
                    
                    @Override
                    public RewardResult await()
                    {
                        
                        return loadMetaImpl;
                    }
                    
                    @Override
                    public RewardResult await(long arg0, TimeUnit arg1)
                    {
                        
                        return loadMetaImpl;
                    }
                    
                    @Override
                    public void cancel()
                    {
                        
                    }
                    
                    // Parks the callback and lets sendCallback replay a result that already
                    // arrived. This is the same two-path delivery that the metadata adapters use.
                    @Override
                    public void setResultCallback(ResultCallback<RewardResult> resultCallback)
                    {
                        loadMetaImpl.loadMetaResultObject = resultCallback;
                        loadMetaImpl.sendCallback();
                    }
                    
                    @Override
                    public void setResultCallback(ResultCallback<RewardResult> resultCallback,
                            long arg1, TimeUnit arg2)
                    {
                        loadMetaImpl.loadMetaResultObject = resultCallback;
                    }
                    
                    @Override
                    public void addBatchCallback(
                            com.renlavel.android.gms.common.api.PendingResult.BatchCallback arg0)
                    {
                        
                    }
                    
                    @Override
                    public boolean isCanceled()
                    {
                        
                        return false;
                    }
                };
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Claims rewards for several tournaments in one request. Unlike the single-ID overload there
     * is no guard: a null or empty list still sends a claim action, just without a claimids field.
     */
    @Override
    public PendingResult<RewardResult> claimReward(
            RenlavelClient renlavelClient,
            ArrayList<String> alTournamentIds, final String gameId)
    {
        final LoadRewardImpl loadMetaImpl = new LoadRewardImpl(
                TournamentsImpl.TOURNAMENT_CLAIM, renlavelClient, "",
                alTournamentIds,gameId);
        try
        {
            return new PendingResult<RewardResult>()
            {
                
                @Override
                public RewardResult await()
                {
                    
                    return loadMetaImpl;
                }
                
                @Override
                public RewardResult await(long arg0, TimeUnit arg1)
                {
                    
                    return loadMetaImpl;
                }
                
                @Override
                public void cancel()
                {
                    
                }
                
                // Delivery works the same as in the single-ID claim: the callback is stored, then
                // replayed if a status is already present.
                @Override
                public void setResultCallback(ResultCallback<RewardResult> resultCallback)
                {
                    loadMetaImpl.loadMetaResultObject = resultCallback;
                    loadMetaImpl.sendCallback();
                }
                
                @Override
                public void setResultCallback(ResultCallback<RewardResult> resultCallback,
                        long arg1, TimeUnit arg2)
                {
                    loadMetaImpl.loadMetaResultObject = resultCallback;
                }
                
                @Override
                public void addBatchCallback(
                        com.renlavel.android.gms.common.api.PendingResult.BatchCallback arg0)
                {
                    
                }
                
                @Override
                public boolean isCanceled()
                {
                    
                    return false;
                }
            };
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Metadata load scoped to one tournament. strTournamentID goes into the tournamentid field
     * with tstatus 1, and the reply is parsed by the same tournament and reward parsers as the
     * unscoped load.
     */
    @Override
    public PendingResult<TournamentMetadataResult> loadTournamentMetadata(
            RenlavelClient renlavelClient, String strTournamentID,
            boolean forceReload,final String gameId)
    {
        
        final LoadMetaImpl loadMetaImpl = new LoadMetaImpl(
                TournamentsImpl.TOURNAMENT_METADATA_LOAD, forceReload, renlavelClient,
                strTournamentID,1,gameId);
        try
        {
            return new PendingResult<TournamentMetadataResult>()
            {
                
                @Override
                public TournamentMetadataResult await()
                {
                    
                    return loadMetaImpl;
                }
                
                @Override
                public TournamentMetadataResult await(long arg0, TimeUnit arg1)
                {
                    
                    return loadMetaImpl;
                }
                
                @Override
                public void cancel()
                {
                    
                }
                
                // Stores the callback and triggers the replay path, so a reply that arrived before
                // this call is still delivered.
                @Override
                public void setResultCallback(ResultCallback<TournamentMetadataResult> resultCallback)
                {
                    loadMetaImpl.loadMetaResultObject = resultCallback;
                    loadMetaImpl.sendCallback();
                }
                
                @Override
                public void setResultCallback(ResultCallback<TournamentMetadataResult> resultCallback,
                        long arg1, TimeUnit arg2)
                {
                    loadMetaImpl.loadMetaResultObject = resultCallback;
                    
                }
                
                @Override
                public void addBatchCallback(
                        com.renlavel.android.gms.common.api.PendingResult.BatchCallback arg0)
                {
                    
                }
                
                @Override
                public boolean isCanceled()
                {
                    
                    return false;
                }
            };
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Loads one page of tournament scores with iscentric false. Here the LoadTopscoresImpl
     * constructor sits inside the try, so any exception during request setup becomes a null
     * return.
     */
    @Override
    public PendingResult<TournamentScoreResult> loadTournamentScore(
            RenlavelClient renlavelClient, String strTournamentID, int maxResults,
            int page,final String gameId)
    {
        try
        {
            final LoadTopscoresImpl loadTopscoresImpl = new LoadTopscoresImpl(
                    TournamentsImpl.TOURNAMENT_TOP_SCORE, renlavelClient,
                    strTournamentID, maxResults, false, page,gameId);
            return new PendingResult<TournamentScoreResult>()
            {
                
                // await returns the result object immediately; both score buffers stay null until
                // a successful reply is parsed.
                @Override
                public TournamentScoreResult await()
                {
                    
                    return loadTopscoresImpl;
                }
                
                @Override
                public TournamentScoreResult await(long arg0, TimeUnit arg1)
                {
                    
                    return loadTopscoresImpl;
                }
                
                @Override
                public void cancel()
                {
                    
                }
                
                // Only stores the callback; LoadTopscoresImpl has no replay method. Delivery
                // happens when setStatus's posted runnable runs, because that runnable reads the
                // field at run time.
                @Override
                public void setResultCallback(ResultCallback<TournamentScoreResult> arg0)
                {
                    loadTopscoresImpl.loadResultObject = arg0;
                    
                }
                
                @Override
                public void setResultCallback(ResultCallback<TournamentScoreResult> arg0,
                        long arg1, TimeUnit arg2)
                {
                    loadTopscoresImpl.loadResultObject = arg0;
                }
                
                @Override
                public void addBatchCallback(
                        com.renlavel.android.gms.common.api.PendingResult.BatchCallback arg0)
                {
                    
                }
                
                @Override
                public boolean isCanceled()
                {
                    
                    return false;
                }
            };
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Same score request as loadTournamentScore but with iscentric true. Both send the
     * gettournamentdata action, so the request differs only in that flag and whatever the page and
     * size values are.
     */
    @Override
    public PendingResult<TournamentScoreResult> loadTournamentCenteredScore(
            RenlavelClient renlavelClient, String strTournamentID, int maxResults,
            int page,final String gameId)
    {
        try
        {
            final LoadTopscoresImpl loadTopscoresImpl = new LoadTopscoresImpl(
                    TournamentsImpl.TOURNAMENT_TOP_SCORE, renlavelClient,
                    strTournamentID, maxResults, true, page, gameId);
            return new PendingResult<TournamentScoreResult>()
            {
                
                @Override
                public TournamentScoreResult await()
                {
                    
                    return loadTopscoresImpl;
                }
                
                @Override
                public TournamentScoreResult await(long arg0, TimeUnit arg1)
                {
                    
                    return loadTopscoresImpl;
                }
                
                @Override
                public void cancel()
                {
                    
                }
                
                // Like the top-score adapter, this only records the callback for setStatus's
                // runnable to pick up.
                @Override
                public void setResultCallback(ResultCallback<TournamentScoreResult> arg0)
                {
                    loadTopscoresImpl.loadResultObject = arg0;
                    
                }
                
                @Override
                public void setResultCallback(ResultCallback<TournamentScoreResult> arg0,
                        long arg1, TimeUnit arg2)
                {
                    loadTopscoresImpl.loadResultObject = arg0;
                }
                
                @Override
                public void addBatchCallback(
                        com.renlavel.android.gms.common.api.PendingResult.BatchCallback arg0)
                {
                    
                }
                
                @Override
                public boolean isCanceled()
                {
                    
                    return false;
                }
            };
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return null;
    }

    /**
     * Sends a join action for one tournament. On a fully successful reply, getJoinStatus on the
     * result becomes 1 and getTournamentId returns the requested ID.
     */
    @Override
    public PendingResult<TournamentResult> join(RenlavelClient renlavelClient,
            String strTournamentID,final String gameId)
    {
        try
        {
            final TournamentActivitiesImpl loadTopscoresImpl = new TournamentActivitiesImpl(
                    TournamentsImpl.TOURNAMENT_JOIN, renlavelClient,
                    strTournamentID,gameId);
            return new PendingResult<TournamentResult>()
            {
                
                @Override
                public TournamentResult await()
                {
                    
                    return loadTopscoresImpl;
                }
                
                @Override
                public TournamentResult await(long arg0, TimeUnit arg1)
                {
                    
                    return loadTopscoresImpl;
                }
                
                @Override
                public void cancel()
                {
                    
                }
                
                // The posted runnable reads loadResultObject only when the looper runs it. A
                // callback set after setStatus but before that runnable executes is still
                // delivered.
                @Override
                public void setResultCallback(ResultCallback<TournamentResult> arg0)
                {
                    loadTopscoresImpl.loadResultObject = arg0;
                    
                }
                
                @Override
                public void setResultCallback(ResultCallback<TournamentResult> arg0,
                        long arg1, TimeUnit arg2)
                {
                    loadTopscoresImpl.loadResultObject = arg0;
                }
                
                @Override
                public void addBatchCallback(
                        com.renlavel.android.gms.common.api.PendingResult.BatchCallback arg0)
                {
                    
                }
                
                @Override
                public boolean isCanceled()
                {
                    
                    return false;
                }
            };
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return null;
    }

    /**
     * Sends a decline action. Success leaves getJoinStatus at 2, the same value it starts with, so
     * join status alone does not distinguish a decline from a join that failed.
     */
    @Override
    public PendingResult<TournamentResult> decline(RenlavelClient renlavelClient,
            String strTournamentID, final String gameId)
    {
        try
        {
            final TournamentActivitiesImpl loadTopscoresImpl = new TournamentActivitiesImpl(
                    TournamentsImpl.TOURNAMENT_DECLINE, renlavelClient,
                    strTournamentID,gameId);
            return new PendingResult<TournamentResult>()
            {
                
                @Override
                public TournamentResult await()
                {
                    
                    return loadTopscoresImpl;
                }
                
                @Override
                public TournamentResult await(long arg0, TimeUnit arg1)
                {
                    
                    return loadTopscoresImpl;
                }
                
                @Override
                public void cancel()
                {
                    
                }
                
                // Stored for setStatus's runnable; there is no replay path in
                // TournamentActivitiesImpl.
                @Override
                public void setResultCallback(ResultCallback<TournamentResult> arg0)
                {
                    loadTopscoresImpl.loadResultObject = arg0;
                    
                }
                
                @Override
                public void setResultCallback(ResultCallback<TournamentResult> arg0,
                        long arg1, TimeUnit arg2)
                {
                    loadTopscoresImpl.loadResultObject = arg0;
                }
                
                @Override
                public void addBatchCallback(
                        com.renlavel.android.gms.common.api.PendingResult.BatchCallback arg0)
                {
                    
                }
                
                @Override
                public boolean isCanceled()
                {
                    
                    return false;
                }
            };
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Fire-and-forget submission. The SubmitScoreImpl does its local record and hands itself off
     * in the constructor, then is dropped, so the caller cannot observe the outcome. The parameter
     * order puts gameId before tournamentId, unlike the other submit overloads.
     */
    @Override
    public void submitScore(RenlavelClient renlavelClient, String gameId,
            String tournamentId, long score)
    {
        new SubmitScoreImpl(TournamentsImpl.TOURNAMENT_SUBMIT_SCORE,
                renlavelClient, tournamentId, score,"", gameId);
    }
    
    /**
     * Leaves a tournament. On a code-0 transport reply, the Status given to the callback carries
     * the server's reqQuery msg as its message, along with the mapped code.
     */
    @Override
    public PendingResult<Result> leaveTournament(
            RenlavelClient renlavelClient, String strTournamentID,final String gameId)
    {
        try
        {
            final leaveTourImpl loadTopscoresImpl = new leaveTourImpl(
                    TournamentsImpl.TOURNAMENT_LEAVE, renlavelClient,
                    strTournamentID,gameId);
            return new PendingResult<Result>()
            {
                
                @Override
                public Result await()
                {
                    
                    return loadTopscoresImpl;
                }
                
                @Override
                public Result await(long arg0, TimeUnit arg1)
                {
                    
                    return loadTopscoresImpl;
                }
                
                @Override
                public void cancel()
                {
                    
                }
                
                // Stored in leavetournamentResult, which the runnable posted by setStatus reads at
                // run time. It is not cleared after delivery.
                @Override
                public void setResultCallback(ResultCallback<Result> arg0)
                {
                    loadTopscoresImpl.leavetournamentResult = arg0;
                    
                }
                
                @Override
                public void setResultCallback(ResultCallback<Result> arg0,
                        long arg1, TimeUnit arg2)
                {
                    loadTopscoresImpl.leavetournamentResult = arg0;
                }
                
                @Override
                public void addBatchCallback(
                        com.renlavel.android.gms.common.api.PendingResult.BatchCallback arg0)
                {
                    
                }
                
                @Override
                public boolean isCanceled()
                {
                    
                    return false;
                }
            };
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Pays the entry for a tournament. Its request layout and status mapping mirror
     * leaveTournament, including the server message on the Status.
     */
    @Override
    public PendingResult<Result> payForEntry(
            RenlavelClient renlavelClient, String strTournamentID,final String gameId)
    {
        try
        {
            final payForEntryImpl loadTopscoresImpl = new payForEntryImpl(
                    TournamentsImpl.TOURNAMENT_PAY_FOR_ENTRY, renlavelClient,
                    strTournamentID,gameId);
            return new PendingResult<Result>()
            {
                
                @Override
                public Result await()
                {
                    
                    return loadTopscoresImpl;
                }
                
                @Override
                public Result await(long arg0, TimeUnit arg1)
                {
                    
                    return loadTopscoresImpl;
                }
                
                @Override
                public void cancel()
                {
                    
                }
                
                // Stored for the runnable that setStatus posts; the timed overload below behaves
                // the same and ignores its timeout.
                @Override
                public void setResultCallback(ResultCallback<Result> arg0)
                {
                    loadTopscoresImpl.payForEntryresult = arg0;
                    
                }
                
                @Override
                public void setResultCallback(ResultCallback<Result> arg0,
                        long arg1, TimeUnit arg2)
                {
                    loadTopscoresImpl.payForEntryresult = arg0;
                }
                
                @Override
                public void addBatchCallback(
                        com.renlavel.android.gms.common.api.PendingResult.BatchCallback arg0)
                {
                    
                }
                
                @Override
                public boolean isCanceled()
                {
                    
                    return false;
                }
            };
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Submits a score for the current game, because the game ID is passed as empty. The adapter is
     * typed for Result, but await returns the SubmitScoreResult itself, so a cast reaches
     * getScoreData.
     */
    @Override
    public PendingResult<Result> submitScore(RenlavelClient renlavelClient,
            String strTournamentID, long score)
    {
        try
        {
            final SubmitScoreImpl loadTopscoresImpl = new SubmitScoreImpl(
                    TournamentsImpl.TOURNAMENT_SUBMIT_SCORE, renlavelClient,
                    strTournamentID, score, "", "");
            return new PendingResult<Result>()
            {
                
                @Override
                public SubmitScoreResult await()
                {
                    
                    return loadTopscoresImpl;
                }
                
                @Override
                public SubmitScoreResult await(long arg0, TimeUnit arg1)
                {
                    
                    return loadTopscoresImpl;
                }
                
                @Override
                public void cancel()
                {
                    
                }
                
                // Stores into submitscoreresult, the Result-typed slot. SubmitScoreImpl posts this
                // slot and loadResultObject from the same runnable, each in its own try.
                @Override
                public void setResultCallback(ResultCallback<Result> arg0)
                {
                    loadTopscoresImpl.submitscoreresult = arg0;
                    
                }
                
                @Override
                public void setResultCallback(ResultCallback<Result> arg0,
                        long arg1, TimeUnit arg2)
                {
                    loadTopscoresImpl.submitscoreresult = arg0;
                }
                
                @Override
                public void addBatchCallback(
                        com.renlavel.android.gms.common.api.PendingResult.BatchCallback arg0)
                {
                    
                }
                
                @Override
                public boolean isCanceled()
                {
                    
                    return false;
                }
            };
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Tagged fire-and-forget submission for the current game. The tag travels inside the score
     * entity in the request and is copied into the ScoreSubmissionData when the reply succeeds.
     */
    @Override
    public void submitScore(RenlavelClient renlavelClient, String tournamentId,
            long score, String strScoreTag)
    {
        new SubmitScoreImpl(TournamentsImpl.TOURNAMENT_SUBMIT_SCORE_TAG,
                renlavelClient, tournamentId, score, strScoreTag, "");
    }
    
    /**
     * Immediate submission using the submitscoreimmediate action. As in every submit path, the
     * score is also recorded locally in the constructor before the request is handed off.
     */
    @Override
    public PendingResult<SubmitScoreResult> submitScoreImmediate(RenlavelClient renlavelClient,
            String tournamentId, long score)
    {
        try
        {
            final SubmitScoreImpl submitScoreImpl = new SubmitScoreImpl(
                    TournamentsImpl.TOURNAMENT_SUBMIT_SCORE_IMME, renlavelClient,
                    tournamentId, score, "","");
            return new PendingResult<SubmitScoreResult>()
            {
                
                @Override
                public SubmitScoreResult await()
                {
                    
                    return submitScoreImpl;
                }
                
                @Override
                public SubmitScoreResult await(long arg0, TimeUnit arg1)
                {
                    
                    return submitScoreImpl;
                }
                
                @Override
                public void cancel()
                {
                    
                }
                
                // Fills loadResultObject, the SubmitScoreResult-typed slot, which the shared
                // runnable invokes first.
                @Override
                public void setResultCallback(ResultCallback<SubmitScoreResult> arg0)
                {
                    submitScoreImpl.loadResultObject = arg0;
                    
                }
                
                @Override
                public void setResultCallback(ResultCallback<SubmitScoreResult> arg0,
                        long arg1, TimeUnit arg2)
                {
                    submitScoreImpl.loadResultObject = arg0;
                }
                
                @Override
                public void addBatchCallback(
                        com.renlavel.android.gms.common.api.PendingResult.BatchCallback arg0)
                {
                    
                }
                
                @Override
                public boolean isCanceled()
                {
                    
                    return false;
                }
            };
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Tagged immediate submission: the same flow with the tag action and strScoreTag placed in the
     * score entity.
     */
    @Override
    public PendingResult<SubmitScoreResult> submitScoreImmediate(RenlavelClient renlavelClient,
            String tournamentId, long score, String strScoreTag)
    {
        try
        {
            final SubmitScoreImpl submitScoreImpl = new SubmitScoreImpl(
                    TournamentsImpl.TOURNAMENT_SUBMIT_SCORE_IMME_TAG, renlavelClient,
                    tournamentId, score, strScoreTag, "");
            return new PendingResult<SubmitScoreResult>()
            {
                
                @Override
                public SubmitScoreResult await()
                {
                    
                    return submitScoreImpl;
                }
                
                @Override
                public SubmitScoreResult await(long arg0, TimeUnit arg1)
                {
                    
                    return submitScoreImpl;
                }
                
                @Override
                public void cancel()
                {
                    
                }
                
                @Override
                public void setResultCallback(ResultCallback<SubmitScoreResult> arg0)
                {
                    submitScoreImpl.loadResultObject = arg0;
                    
                }
                
                @Override
                public void setResultCallback(ResultCallback<SubmitScoreResult> arg0,
                        long arg1, TimeUnit arg2)
                {
                    submitScoreImpl.loadResultObject = arg0;
                }
                
                @Override
                public void addBatchCallback(
                        com.renlavel.android.gms.common.api.PendingResult.BatchCallback arg0)
                {
                    
                }
                
                @Override
                public boolean isCanceled()
                {
                    
                    return false;
                }
            };
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Result object for both the metadata load and the played-results load. The two result types
     * share one class, and requestType decides which parser runs and which callback is posted.
     * Delivery has two paths: setStatus posts a callback already set, and sendCallback replays for
     * a callback set afterwards.
     */
    private static class LoadMetaImpl extends
            Games.BaseGamesApiMethodImpl<TournamentMetadataResult>
    {
        private boolean forceReload = false;
        private Status currentstatus;
        private String requestType = "";
        TournamentBuffer tournamentBuffer = null;
        ArrayList<TournamentPlayedResult> tournamentPlayedResults = null;
        ArrayList<Reward> rewardsList = null;
        /**
         * Two callback slots, because this class backs two PendingResult types. Each adapter fills
         * just the slot matching its own request kind.
         */
        ResultCallback<TournamentMetadataResult> loadMetaResultObject;
        ResultCallback<TournamentPlayedResults> tournamentPlayedResultsResultCallback;
        /**
         * Self-reference used inside the anonymous Runnables, where this would name the Runnable
         * rather than the result object.
         */
        LoadMetaImpl mInstace = null; 
        private String tournamentId = "";
        /**
         * Sent as tstatus. It is 1 unless the four-argument loadTournamentMetadata passes another
         * value.
         */
        private int tournamentType = 1;
        
        public LoadMetaImpl(String requestType, boolean forceReload,
                RenlavelClient renlavelClient, String tournamentId,int tournamentType,
                String gameId)
        {
            this.renlavelClient = renlavelClient;
            this.requestType = requestType;
            this.forceReload = forceReload;
            mInstace = this;
            this.tournamentId = tournamentId;
            // A fresh map for each request object, so separate requests never share parameters.
            serverParams = new HashMap<String, Object>();
            // An explicit, non-empty game ID wins; otherwise the current game ID is read from the
            // client. The chosen value keys the request and is also the ID the parsers read the
            // reply under.
            if(gameId!=null && gameId.length()>0)
            {
                currentGameId = gameId;
            }
            else{
                currentGameId = Games.GamesMetadata
                    .getCurrentGameID(this.renlavelClient);
            }
            this.tournamentType = tournamentType;
            try
            {
                // Example: game ID g1 and a metadata load give gamespcfcreq =
                // {"g1":{"tournament":{"action":"gettournamentmeta","tournamentid":"","tstatus":1}}}.
                JSONObject tournamentJson = new JSONObject();
                tournamentJson.put("action", this.requestType);
                tournamentJson.put("tournamentid", this.tournamentId);
                tournamentJson.put("tstatus", this.tournamentType);
                JSONObject jTourJson = new JSONObject();
                jTourJson.put("tournament", tournamentJson);
                
                JSONObject gamespcfcreq = new JSONObject();
                // With no usable game ID, gamespcfcreq is sent as an empty object, so the request
                // carries no tournament block at all.
                if(currentGameId!=null && !currentGameId.equalsIgnoreCase(""))
                {
                    gamespcfcreq.put(currentGameId, jTourJson);
                }
                
                serverParams.put("gamespcfcreq", gamespcfcreq);
                
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // Called last, so serverParams is complete when this object is handed over; the reply
            // later comes back through setStatus.
            VGameUtils.getinstance().doProcess(renlavelClient, this);
        }
        
        @Override
        public ArrayList<Reward> getAllRewards()
        {
            // Null until a code-0 metadata reply is parsed, and also null for a played-results
            // load.
            return rewardsList;
        }
        
        @Override
        public TournamentBuffer getTournaments()
        {
            return (tournamentBuffer != null) ? tournamentBuffer : null;
        }
        
        @Override
        public void setServerparams(HashMap<String, Object> serverParams)
        {
            // Replaces the whole map built in the constructor, including its gamespcfcreq entry.
            this.serverParams = serverParams;
            
        }
        
        @Override
        public HashMap<String, Object> getServerparams()
        {
            return serverParams;
        }
        
        @Override
        public Status getStatus()
        {
            return currentstatus;
        }
        
        /**
         * Replays a result only when a status already exists, meaning the response came before the
         * callback. Otherwise the status is set to code 0.
         */
        private void sendCallback()
        {
            if (renlavelClient.getLooper() != null && getStatus() != null)
            {
                Runnable myRunnable = new Runnable() {
                    public void run()
                    {
                        if (loadMetaResultObject != null
                                && mInstace != null)
                        {
                            loadMetaResultObject
                                    .onResult(mInstace);
                            loadMetaResultObject = null; // posted by setStatus and sendCallback alike; it runs once
                        }
                        if (tournamentPlayedResultsResultCallback != null
                                && mInstace != null)
                        {
                            tournamentPlayedResultsResultCallback
                                    .onResult(mInstace);
                            tournamentPlayedResultsResultCallback = null;
                        }
                    }
                };
                // Posting to a Handler on the client's looper runs the callback on that looper's
                // thread, whichever thread called setResultCallback.
                new Handler(renlavelClient.getLooper()).post(myRunnable);
            }
            else
            {
                // The status set here makes a later setResultCallback replay at once, even before
                // any reply, with this code-0 status. setStatus still overwrites it when the reply
                // arrives.
                currentstatus = GamesStatusCodes.createStatusInstance(0);
            }
        }
        
        @Override
        public ArrayList<TournamentPlayedResult> getPlayedResults()
        {
            // Null unless a code-0 reply to the played-results action has been parsed.
            return tournamentPlayedResults;
        }
        
        @Override
        public void setStatus(Status status, String tag)
        {
            
            // requestType is emptied at the end of every handled reply, so this guard lets only
            // the first reply count. A null status is ignored the same way and leaves any earlier
            // status in place.
            if (status == null || requestType.equals(""))
            {
                requestType = "";
                return;
            }
            
            int resultCode = status.getStatusCode();
            int actualResultCode = resultCode;
            // Code 0 parses the tag body. A metadata reply fills tournamentBuffer and rewardsList
            // from the same tag, both read under currentGameId. A played-results reply fills only
            // tournamentPlayedResults.
            if (resultCode == 0)
            {
                actualResultCode = 0;
                if (requestType.equals(TOURNAMENT_METADATA_LOAD))
                {
                    tournamentBuffer = VPraserUtils
                            .getTournamentsfromjson(tag,
                                    currentGameId);
                    rewardsList = VPraserUtils
                            .getAllRewardsfromjson(tag,
                                    currentGameId);
                }
                else if (requestType
                        .equals(TOURNAMENT_LOAD_TOURNAMENT_RESULTS))
                {
                    tournamentPlayedResults = VPraserUtils
                            .getAllTournamentResults(tag,
                                    currentGameId);
                }
            }
            else
                if (resultCode == 6)
                {
                    actualResultCode = 4;
                    if (requestType.equals(TOURNAMENT_METADATA_LOAD))
                    {
                        tournamentBuffer = null;
                    }
                }
            
            currentstatus = GamesStatusCodes
                    .createStatusInstance(actualResultCode);
            
            // Each request kind posts only its own callback slot, so a played-results reply never
            // fires loadMetaResultObject from this path.
            if (renlavelClient.getLooper() != null)
            {
                
                if (requestType.equals(TOURNAMENT_METADATA_LOAD) && loadMetaResultObject != null) // a later callback gets it from sendCallback
                {
                    Runnable myRunnable = new Runnable() {
                        public void run()
                        {
                            if (loadMetaResultObject != null
                                    && mInstace != null)
                            {
                                loadMetaResultObject
                                        .onResult(mInstace);
                                loadMetaResultObject = null;
                            }
                        }
                    };
                    new Handler(renlavelClient.getLooper()).post(myRunnable);
                }
                else
                    if (requestType
                            .equals(TOURNAMENT_LOAD_TOURNAMENT_RESULTS) && tournamentPlayedResultsResultCallback != null)
                    {
                        Runnable myRunnable = new Runnable() {
                            public void run()
                            {
                                if (tournamentPlayedResultsResultCallback != null
                                        && mInstace != null)
                                {
                                    tournamentPlayedResultsResultCallback
                                            .onResult(mInstace);
                                    tournamentPlayedResultsResultCallback = null;
                                }
                            }
                        };
                        new Handler(renlavelClient.getLooper()).post(myRunnable);
                    }
            }
            // Marks the reply as consumed, so the guard at the top ignores any later setStatus
            // call.
            requestType = "";
            
        }
        
    }
    
    /**
     * Result object for reward claims. It follows LoadMetaImpl's two-path delivery: setStatus
     * posts a callback that is already set, and sendCallback replays the stored result for a
     * callback set later.
     */
    private static class LoadRewardImpl extends
            Games.BaseGamesApiMethodImpl<RewardResult>
    {
        private Status currentstatus;
        private String requestType = "";
        ResultCallback<RewardResult> loadMetaResultObject;
        LoadRewardImpl mInstace = null; 
        private String tournamentId = "";
        /**
         * Copy of the IDs sent in claimids. It is separate from the caller's list, so later
         * changes to that list do not alter the request.
         */
        private ArrayList<String> claimTournamentIds = new ArrayList<String>();
        /**
         * Starts as an empty list, so getClaimedSuccessIds is non-null before any reply. A code-0
         * claim reply replaces it with the parsed list.
         */
        private ArrayList<String> claimTournamentIdsResult = new ArrayList<String>();
        
        public LoadRewardImpl(String requestType, RenlavelClient renlavelClient,
                String tournamentId,ArrayList<String> arrayListIds,String gameId)
        {
            this.renlavelClient = renlavelClient;
            this.requestType = requestType;
            mInstace = this;
            this.tournamentId = tournamentId;
            serverParams = new HashMap<String, Object>();
            
            if(gameId!=null && gameId.length()>0)
            {
                currentGameId = gameId;
            }
            else
            {
                currentGameId = Games.GamesMetadata
                    .getCurrentGameID(this.renlavelClient);
            }
            try
            {
                JSONObject tournamentJson = new JSONObject();
                tournamentJson.put("action", this.requestType);
                tournamentJson.put("tournamentid", this.tournamentId);
                
                // Example: IDs ["t1","t2"] give claimids ["t1","t2"] in list order. A null or
                // empty list leaves the field out.
                if (arrayListIds != null && arrayListIds.size() > 0)
                {
                    claimTournamentIds.clear();
                    claimTournamentIds.addAll(arrayListIds);
                    
                    JSONArray jArray = new JSONArray();
                    for (int iCount = 0; iCount < claimTournamentIds.size(); iCount++)
                    {
                        jArray.put(claimTournamentIds.get(iCount));
                    }
                    tournamentJson.put("claimids", jArray);
                }
                
                JSONObject jTourJson = new JSONObject();
                jTourJson.put("tournament", tournamentJson);
                
                JSONObject gamespcfcreq = new JSONObject();
                if(currentGameId!=null && !currentGameId.equalsIgnoreCase(""))
                {
                    gamespcfcreq.put(currentGameId, jTourJson);
                }
                serverParams.put("gamespcfcreq", gamespcfcreq);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // Called after serverParams is fully built, matching the order used by the other
            // result classes.
            VGameUtils.getinstance().doProcess(renlavelClient, this);
        }

        @Override
        public ArrayList<String> getClaimedSuccessIds()
        {
            return claimTournamentIdsResult;
        }
        
        @Override
        public void setServerparams(HashMap<String, Object> serverParams)
        {
            this.serverParams = serverParams;
            
        }
        
        @Override
        public HashMap<String, Object> getServerparams()
        {
            return serverParams;
        }
        
        @Override
        public Status getStatus()
        {
            return currentstatus;
        }
        
        /**
         * Same rule as LoadMetaImpl: a result is replayed only if a status exists; otherwise the
         * status is set to code 0.
         */
        private void sendCallback()
        {
            if (renlavelClient.getLooper() != null && getStatus() != null)
            {
                Runnable myRunnable = new Runnable() {
                    public void run()
                    {
                        if (loadMetaResultObject != null
                                && mInstace != null)
                        {
                            loadMetaResultObject
                                    .onResult(mInstace);
                            loadMetaResultObject = null;
                        }
                    }
                };
                new Handler(renlavelClient.getLooper()).post(myRunnable);
            }
            else
            {
                // As in LoadMetaImpl, this early status lets a later setResultCallback replay
                // before any reply has arrived.
                currentstatus = GamesStatusCodes.createStatusInstance(0);
            }
        }
        
        @Override
        public void setStatus(Status status, String tag)
        {
            // Same single-use guard as LoadMetaImpl. requestType is emptied at the end, so repeat
            // replies stop here.
            if (status == null || requestType.equals(""))
            {
                requestType = "";
                return;
            }
            
            int resultCode = status.getStatusCode();
            int actualResultCode = resultCode;
            // Only the claim action parses the tag, into the list of tournament IDs the server
            // reports as claimed.
            if (resultCode == 0)
            {
                actualResultCode = 0;
                if (requestType.equals(TOURNAMENT_CLAIM))
                {
                    claimTournamentIdsResult = VPraserUtils
                            .getRewardDataFromJson(tag,
                                    currentGameId);
                }
            }
            else
                if (resultCode == 6)
                {
                    actualResultCode = 4;
                    if (requestType.equals(TOURNAMENT_METADATA_LOAD))
                    {
                        claimTournamentIdsResult = null;
                    }
                }
            
            currentstatus = GamesStatusCodes
                    .createStatusInstance(actualResultCode);
            
            // The runnable re-checks the slot, so a callback already delivered by sendCallback is
            // not fired twice.
            if (renlavelClient.getLooper() != null && loadMetaResultObject != null) // a later callback gets it from sendCallback
            {
                Runnable myRunnable = new Runnable() {
                    public void run()
                    {
                        if (loadMetaResultObject != null
                                && mInstace != null)
                        {
                            loadMetaResultObject
                                    .onResult(mInstace);
                            loadMetaResultObject = null;
                        }
                    }
                };
                new Handler(renlavelClient.getLooper()).post(myRunnable);
                
            }
            requestType = "";
        }
        
    }
    
    /**
     * Result object for score pages. Unlike LoadMetaImpl it has no replay method: the callback is
     * read when setStatus's posted runnable runs, and it is not cleared afterwards.
     */
    private static class LoadTopscoresImpl extends
            Games.BaseGamesApiMethodImpl<TournamentScoreResult>
    {
        private boolean isCentric = false;
        private int maxResults;
        private Status currentstatus;
        private String requestType = "";
        private String tournamentId;
        /**
         * Both buffers come from the same reply tag through different parsers. They stay null
         * until a reply whose transport code and statuscode are both 0.
         */
        private TournamentScoreBuffer tournamentScoreBuffer = null;
        private TournamentScoreBuffer tournamentTopScoreBuffer = null;
        /**
         * Built from the reply's tournament block; remains null if no entry there holds
         * tournamentmeta.
         */
        Tournament currTournament = null;
        ResultCallback<TournamentScoreResult> loadResultObject;
        private LoadTopscoresImpl mInstace = null;
        /**
         * This field hides the inherited renlavelClient, so this class and the base class do not
         * share the same field.
         */
        protected RenlavelClient renlavelClient;
        
        public LoadTopscoresImpl(String requestType,
                RenlavelClient renlavelClient, String tournamentId,
                int maxResults, boolean isCentric, int page, String currentGameID)
        {
            // Declared outside the try, so the second block still runs, and the request is still
            // handed off, if the first block fails.
            JSONObject tournamentJson = null;
            this.renlavelClient = renlavelClient;
            this.requestType = requestType;
            this.tournamentId = tournamentId;
            this.maxResults = maxResults;
            this.isCentric = isCentric;
            mInstace = this;
            serverParams = new HashMap<String, Object>();
            
            if(currentGameID!=null && currentGameID.length()>0)
            {
                currentGameId= currentGameID;
            }
            else
            {
                currentGameId= Games.GamesMetadata
                    .getCurrentGameID(this.renlavelClient);
            }
            
            try
            {
                tournamentJson = new JSONObject();
                tournamentJson.put("action", this.requestType);
                tournamentJson.put("tournamentid", this.tournamentId);
                tournamentJson.put("iscentric", this.isCentric);
                // maxresults and page are sent as strings: maxResults 25 and page 2 become "25"
                // and "2". iscentric stays a JSON boolean.
                tournamentJson.put("maxresults", "" + this.maxResults);
                tournamentJson.put("page", "" + page);
                
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            
            try
            {
                JSONObject jTourJson = new JSONObject();
                jTourJson.put("tournament", tournamentJson);
                
                JSONObject gamespcfcreq = new JSONObject();
                if(currentGameId!=null && !currentGameId.equalsIgnoreCase(""))
                {
                    gamespcfcreq.put(currentGameId, jTourJson);
                }
                serverParams.put("gamespcfcreq", gamespcfcreq);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            
            VGameUtils.getinstance().doProcess(this.renlavelClient, this);
        }
        
        @Override
        public TournamentScoreBuffer getTopScores()
        {
            return tournamentTopScoreBuffer;
        }
        
        @Override
        public Tournament getTournament()
        {
            return currTournament;
        }
        
        @Override
        public TournamentScoreBuffer getTournamentScore()
        {
            // An empty buffer is reported as null, so a page with getCount() of 0 looks the same
            // to callers as a failed load.
            return (tournamentScoreBuffer != null
                    && tournamentScoreBuffer.getCount() > 0) ? tournamentScoreBuffer
                    : null;
        }
        
        @Override
        public HashMap<String, Object> getServerparams()
        {
            return serverParams;
        }
        
        @Override
        public Status getStatus()
        {
            return currentstatus;
        }
        
        @Override
        public void setStatus(Status status, String tag)
        {
            // The default 4 is what a code-6 reply and an unparsable body end up with, since
            // neither path assigns another value.
            int actualResultCode = 4;
            if (status != null && !requestType.equals(""))
            {
                int resultCode = status.getStatusCode();
                if (resultCode == 0)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(tag);
                        JSONObject reqQueJsonObject = jsonObject.getJSONObject("reqQuery");
                        // A missing msg key throws here and lands in the catch below, leaving code
                        // 4 and dropping the score buffer.
                        reqQueJsonObject.getString("msg").trim();
                        // A missing statuscode counts as 0, so a reply without it is treated as
                        // success.
                        int iStatusCode = reqQueJsonObject.optInt("statuscode", 0);
                        if (iStatusCode == 0)
                        {
                            
                            if (requestType
                                    .equals(TOURNAMENT_TOP_SCORE))
                            {
                                tournamentScoreBuffer = VPraserUtils
                                        .getTournamentscorefronjson(
                                                tag, currentGameId,
                                                tournamentId);
                                tournamentTopScoreBuffer = VPraserUtils
                                        .getTournamentTop3Scorefronjson(
                                                tag, currentGameId,
                                                tournamentId);
                                try
                                {
                                    // Walks gamespcfcreq[currentGameId].tournament and builds
                                    // currTournament from each entry that holds tournamentmeta,
                                    // passing that entry's key along. With several such entries,
                                    // the last one visited wins.
                                    if(jsonObject.has("gamespcfcreq"))
                                    {
                                        JSONObject gamespcfcreqobj = jsonObject.getJSONObject("gamespcfcreq");
                                        if(gamespcfcreqobj!=null && currentGameId!=null && !currentGameId.equalsIgnoreCase("") && gamespcfcreqobj.has(currentGameId))
                                        {
                                            JSONObject gameObje = gamespcfcreqobj.getJSONObject(currentGameId);
                                            if(gameObje!=null && gameObje.has("tournament"))
                                            {
                                                JSONObject tourObj = gameObje.getJSONObject("tournament");
                                                if(tourObj!=null)
                                                {
                                                    Iterator<String> keys = tourObj.keys();
                                                    while (keys.hasNext())
                                                    {
                                                        String key = keys.next();
                                                        // An entry that is not an object, such as the version
                                                        // string, gives null and is skipped.
                                                        JSONObject jsonObj = tourObj.optJSONObject(key);
                                                        if(jsonObj!=null)
                                                        {
                                                            if(jsonObj.has("tournamentmeta"))
                                                            {
                                                                currTournament = VPraserUtils.getTournament(jsonObj.optJSONObject("tournamentmeta"), jsonObj.optJSONObject("tournamentreward"), key);
                                                            }
                                                        }
                                                    }
                                                }
                                                
                                            }
                                        }
                                    }
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                
                            }
                            actualResultCode = 0;
                        }
                        else
                        {
                            // A nonzero server statuscode becomes the Status code directly, for
                            // example 3 gives 3, and the score buffer is dropped.
                            actualResultCode = iStatusCode ;
                            tournamentScoreBuffer = null;
                        }
                    }catch (Exception ex)
                    {
                        tournamentScoreBuffer = null;
                        ex.printStackTrace();
                    }
                }
                else
                    if (resultCode == 6)
                    {
                        // A code-6 reply keeps the default 4 and drops the score buffer.
                        if (requestType
                                .equals(TOURNAMENT_TOP_SCORE)
                                || requestType
                                        .equals(TOURNAMENT_TOP_SCORE))
                        {
                            tournamentScoreBuffer = null;
                        }
                    }
                    else
                    {
                        // Any other transport code passes through unchanged as the Status code.
                        actualResultCode = resultCode;
                    }
            }
            else
            {
                // -1 marks a null status or a reply after the first. There is no early return, so
                // such a call still overwrites the status and posts the callback again.
                actualResultCode = -1;
            }
            currentstatus = GamesStatusCodes
                    .createStatusInstance(actualResultCode);
            
            if (renlavelClient.getLooper() != null)
            {
                Runnable myRunnable = new Runnable() {
                    public void run()
                    {
                        // The callback stays set after onResult, so every runnable posted by
                        // setStatus invokes it.
                        if (loadResultObject != null
                                && mInstace != null)
                        {
                            loadResultObject
                                    .onResult(mInstace);
                        }
                    }
                };
                new Handler(renlavelClient.getLooper()).post(myRunnable);
            }
            requestType = "";
        }
        
    }
    
    /**
     * Result object for join and decline. Its delivery and status mapping follow
     * LoadTopscoresImpl; the extra state is a join flag and the tournament ID, which is blanked
     * when the action fails.
     */
    private static class TournamentActivitiesImpl extends
            Games.BaseGamesApiMethodImpl<TournamentResult>
    {
        private Status currentstatus;
        private String requestType = "";
        private String tournamentId;
        ResultCallback<TournamentResult> loadResultObject;
        private TournamentActivitiesImpl mInstace = null;
        /**
         * 2 until a successful join sets 1; a successful decline writes 2 again.
         */
        private int iJoinStatus = 2;
        protected RenlavelClient renlavelClient;
        
        @Override
        public int getJoinStatus(){
            return iJoinStatus;
        }
        
        @Override
        public String getTournamentId()
        {
            // Both a null and an empty ID come back as "", so callers need no null check.
            if(tournamentId != null && !tournamentId.equalsIgnoreCase("") ) return tournamentId;
            return "";
        }
        
        public TournamentActivitiesImpl(String requestType,
                RenlavelClient renlavelClient, String tournamentId,final String gameId)
        {
            JSONObject tournamentJson = null;
            this.renlavelClient = renlavelClient;
            this.requestType = requestType;
            this.tournamentId = tournamentId;
            mInstace = this;
            serverParams = new HashMap<String, Object>();
            if(gameId!=null && gameId.length()>0)
            {
                currentGameId = gameId;
            }
            else
            {
                currentGameId = Games.GamesMetadata
                    .getCurrentGameID(this.renlavelClient);
            }
            try
            {
                tournamentJson = new JSONObject();
                tournamentJson.put("action", this.requestType);
                tournamentJson.put("tournamentid", this.tournamentId);
                
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            
            try
            {
                JSONObject jTourJson = new JSONObject();
                jTourJson.put("tournament", tournamentJson);
                
                JSONObject gamespcfcreq = new JSONObject();
                if(currentGameId!=null && !currentGameId.equalsIgnoreCase(""))
                {
                    gamespcfcreq.put(currentGameId, jTourJson);
                }
                serverParams.put("gamespcfcreq", gamespcfcreq);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            
            VGameUtils.getinstance().doProcess(this.renlavelClient, this);
        }
        
        @Override
        public HashMap<String, Object> getServerparams()
        {
            return serverParams;
        }
        
        @Override
        public Status getStatus()
        {
            return currentstatus;
        }
        
        @Override
        public void setStatus(Status status, String tag)
        {
            int actualResultCode = 4;
            if (status != null && !requestType.equals(""))
            {
                int resultCode = status.getStatusCode();
                if (resultCode == 0)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(tag);
                        JSONObject reqQueJsonObject = jsonObject.getJSONObject("reqQuery");
                        // A missing msg throws into the catch below, which blanks the ID and keeps
                        // code 4.
                        reqQueJsonObject.getString("msg").trim();
                        int iStatusCode = reqQueJsonObject.optInt("statuscode", 0);
                        if (iStatusCode == 0)
                        {
                            
                            if (requestType.equals(TOURNAMENT_JOIN))
                            {
                                iJoinStatus = 1;
                            }
                            else if (requestType.equals(TOURNAMENT_DECLINE))
                            {
                                iJoinStatus = 2;
                            }
                            actualResultCode = 0;
                        }
                        else
                        {
                            actualResultCode = iStatusCode ;
                            // A rejected action blanks the ID, so getTournamentId reports "" for
                            // that failure while the Status carries the server's code.
                            tournamentId = "";
                        }
                    }catch (Exception ex)
                    {
                        tournamentId = "";
                        ex.printStackTrace();
                    }
                }
                else
                    if (resultCode == 6)
                    {
                        if (requestType.equals(TOURNAMENT_JOIN)
                                || requestType
                                .equals(TOURNAMENT_DECLINE))
                        {
                            // Code 6 keeps status 4 and nulls the ID; getTournamentId still turns
                            // that into "".
                            tournamentId = null;
                        }
                    }
                    else
                    {
                        // Other transport codes pass through unchanged, and the ID and join flag
                        // keep their values.
                        actualResultCode = resultCode;
                    }
            }
            else
            {
                // -1 for a null status or any reply after the first. The callback is posted again
                // in either case.
                actualResultCode = -1;
            }
            currentstatus = GamesStatusCodes
                    .createStatusInstance(actualResultCode);
            
            if (renlavelClient.getLooper() != null)
            {
                Runnable myRunnable = new Runnable() {
                    public void run()
                    {
                        if (loadResultObject != null
                                && mInstace != null)
                        {
                            loadResultObject
                                    .onResult(mInstace);
                        }
                    }
                };
                new Handler(renlavelClient.getLooper()).post(myRunnable);
            }
            requestType = "";
        }
        
    }
    
    /**
     * Result object for leaving a tournament. It keeps no parsed data: the Status built in
     * setStatus carries the outcome code and the server's msg text. currentstatus, renlavelClient
     * and serverParams are fields inherited from the base class.
     */
    private static class leaveTourImpl extends
            Games.BaseGamesApiMethodImpl<Result>
    {
        private String requestType = "";
        private String tournamentId;
        ResultCallback<Result> leavetournamentResult;
        private leaveTourImpl mInstace = null;
        
        public leaveTourImpl(String requestType,
                RenlavelClient renlavelClient, String tournamentId,final String gameId)
        {
            JSONObject tournamentJson = null;
            this.renlavelClient = renlavelClient;
            this.requestType = requestType;
            this.tournamentId = tournamentId;
            mInstace = this;
            serverParams = new HashMap<String, Object>();
            try
            {
                tournamentJson = new JSONObject();
                tournamentJson.put("action", this.requestType);
                tournamentJson.put("tournamentid", this.tournamentId);
                
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            
            try
            {
                JSONObject jTourJson = new JSONObject();
                jTourJson.put("tournament", tournamentJson);
                
                JSONObject gamespcfcreq = new JSONObject();
                // The current game ID is looked up every time, but it is used only when gameId is
                // null or empty. If both are missing, gamespcfcreq goes out empty.
                String currentGameID = Games.GamesMetadata
                        .getCurrentGameID(this.renlavelClient);
                
                if(gameId!=null && !gameId.equals(""))
                {
                    gamespcfcreq.put(gameId, jTourJson);
                }
                else
                {
                    if(currentGameID!=null)
                    {
                        gamespcfcreq.put(currentGameID, jTourJson);
                    }
                }
                serverParams.put("gamespcfcreq", gamespcfcreq);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            
            VGameUtils.getinstance().doProcess(this.renlavelClient, this);
        }
        
        @Override
        public HashMap<String, Object> getServerparams()
        {
            return serverParams;
        }
        
        @Override
        public Status getStatus()
        {
            return currentstatus;
        }
        
        @Override
        public void setStatus(Status status, String tag)
        {
            // The default 6 is kept only by a code-6 reply. Every other failure path below sets 4,
            // and a code-0 reply sets 0 or the server's statuscode.
            int actualResultCode = 6;
            String strStatusMsg = "";
            if (status != null && !requestType.equals(""))
            {
                int resultCode = status.getStatusCode();
                if (resultCode == 0)
                {
                    actualResultCode = 0;
                    try
                    {
                        JSONObject jsonObject = new JSONObject(tag);
                        JSONObject reqQueJsonObject = jsonObject
                                .getJSONObject("reqQuery");
                        // The trimmed server msg becomes the Status message. If msg is missing,
                        // getString throws, the code becomes 4 and the message stays empty.
                        strStatusMsg = reqQueJsonObject.getString("msg").trim();
                        int iStatusCode = reqQueJsonObject.optInt("statuscode", 0);
                        if (iStatusCode == 0)
                        {
                            
                        } else
                        {
                            actualResultCode = iStatusCode;
                        }
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                        actualResultCode = 4;
                    }
                } else
                    if (resultCode == 6)
                    {
                        strStatusMsg = "";
                    }
                    else
                    {
                        actualResultCode = 4;
                    }
            }
            else
            {
                // A null status or a repeat reply gives 4, and the callback is still posted.
                actualResultCode = 4;
            }
            currentstatus = GamesStatusCodes.createStatusInstance(
                    actualResultCode, strStatusMsg);
            
            if (renlavelClient.getLooper() != null)
            {
                Runnable myRunnable = new Runnable() {
                    public void run()
                    {
                        // Exceptions thrown by the caller's onResult are caught and printed, so
                        // they do not escape the posted runnable.
                        try
                        {
                            if (leavetournamentResult != null
                                    && mInstace != null)
                            {
                                leavetournamentResult
                                        .onResult(mInstace);
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                };
                new Handler(renlavelClient.getLooper()).post(myRunnable);
            }
            requestType = "";
        }
        
    }
    
    /**
     * Result object for paying a tournament entry. Its request layout, status mapping and delivery
     * match leaveTourImpl; only the action name and the callback field differ.
     */
    private static class payForEntryImpl extends
            Games.BaseGamesApiMethodImpl<Result>
    {
        private String requestType = "";
        private String tournamentId;
        ResultCallback<Result> payForEntryresult;
        private payForEntryImpl mInstace = null;
        
        public payForEntryImpl(String requestType,
                RenlavelClient renlavelClient, String tournamentId, final String gameId)
        {
            JSONObject tournamentJson = null;
            this.renlavelClient = renlavelClient;
            this.requestType = requestType;
            this.tournamentId = tournamentId;
            mInstace = this;
            serverParams = new HashMap<String, Object>();
            try
            {
                tournamentJson = new JSONObject();
                tournamentJson.put("action", this.requestType);
                tournamentJson.put("tournamentid", this.tournamentId);
                
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            
            try
            {
                JSONObject jTourJson = new JSONObject();
                jTourJson.put("tournament", tournamentJson);
                
                JSONObject gamespcfcreq = new JSONObject();
                String currentGameID = Games.GamesMetadata
                        .getCurrentGameID(this.renlavelClient);
                
                if(gameId!=null && !gameId.equals(""))
                {
                    gamespcfcreq.put(gameId, jTourJson);
                }
                else
                {
                    if(currentGameID!=null)
                    {
                        gamespcfcreq.put(currentGameID, jTourJson);
                    }
                }
                
                serverParams.put("gamespcfcreq", gamespcfcreq);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            
            VGameUtils.getinstance().doProcess(this.renlavelClient, this);
        }
        
        @Override
        public HashMap<String, Object> getServerparams()
        {
            return serverParams;
        }
        
        @Override
        public Status getStatus()
        {
            return currentstatus;
        }
        
        @Override
        public void setStatus(Status status, String tag)
        {
            // Example: a code-0 reply with reqQuery {"msg":" ok ","statuscode":2} yields a Status
            // with code 2 and message "ok" after the trim.
            int actualResultCode = 6;
            String strStatusMsg = "";
            if (status != null && !requestType.equals(""))
            {
                int resultCode = status.getStatusCode();
                if (resultCode == 0)
                {
                    actualResultCode = 0;
                    try
                    {
                        JSONObject jsonObject = new JSONObject(tag);
                        JSONObject reqQueJsonObject = jsonObject
                                .getJSONObject("reqQuery");
                        strStatusMsg = reqQueJsonObject.getString("msg").trim();
                        int iStatusCode = reqQueJsonObject.optInt("statuscode", 0);
                        if (iStatusCode == 0)
                        {
                        }
                        else
                        {
                            actualResultCode = iStatusCode;
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        actualResultCode = 4;
                    }
                }
                else
                    if (resultCode == 6)
                    {
                        strStatusMsg = "";
                    }
                    else
                    {
                        actualResultCode = 4;
                    }
            }
            else
            {
                actualResultCode = 4;
            }
            currentstatus = GamesStatusCodes.createStatusInstance(
                    actualResultCode, strStatusMsg);
            
            if (renlavelClient.getLooper() != null)
            {
                Runnable myRunnable = new Runnable() {
                    public void run()
                    {
                        try
                        {
                            // The slot is read at run time and not cleared, so a repeat setStatus
                            // delivers again.
                            if (payForEntryresult != null
                                    && mInstace != null)
                            {
                                payForEntryresult
                                        .onResult(mInstace);
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                };
                new Handler(renlavelClient.getLooper()).post(myRunnable);
            }
            requestType = "";
        }
        
    }
    
    /**
     * Result object for every score submission variant. Its constructor builds the request through
     * VPraserUtils, records the score through VGameUtils.getSqliteInstance(), then hands itself
     * off. setStatus builds a ScoreSubmissionData on success and posts both callback slots.
     */
    private static class SubmitScoreImpl extends
            Games.BaseGamesApiMethodImpl<SubmitScoreResult>
    {
        
        private ScoreSubmissionData scoreResult;
        private Status currentstatus;
        private String requestType = "";
        private String tournamentId;
        private String scoretag;
        private long score;
        ResultCallback<SubmitScoreResult> loadResultObject;
        /**
         * Result-typed slot used by the submitScore overload that returns PendingResult<Result>;
         * the immediate overloads fill loadResultObject instead.
         */
        ResultCallback<Result> submitscoreresult;
        private SubmitScoreImpl mInstace = null;
        /**
         * Value returned by the local record call. It stays false if that call throws, and is
         * copied into ScoreSubmissionData on success.
         */
        private boolean isNewBestScore = false;
        
        public SubmitScoreImpl(String requestType, RenlavelClient renlavelClient,
                String tournamentId, long score, String scoretag,String gameId)
        {
            
            this.renlavelClient = renlavelClient;
            this.requestType = requestType;
            this.tournamentId = tournamentId;
            this.score = score;
            
            mInstace = this;
            this.scoretag = scoretag;
            serverParams = new HashMap<String, Object>();
            
            ArrayList<TournamentScoreEntity> alMaxSubTournemntArray = new ArrayList<TournamentScoreEntity>();
            // The score and the current epoch milliseconds are passed as strings; for example,
            // score 1500 becomes "1500". The two leading arguments are empty and the last is 0.
            TournamentScoreEntity oTournamentScoreEntity = new TournamentScoreEntity(
                    "", "", "" + score, "" + System.currentTimeMillis(), null, tournamentId, scoretag, 0);
            alMaxSubTournemntArray.add(oTournamentScoreEntity);
            
            TournamentScoreBuffer buffer = new TournamentScoreBuffer(
                    alMaxSubTournemntArray);
            // VPraserUtils turns the one-entry buffer into the tournament block. Unlike the other
            // classes, this block is not built from the action name, so requestType only steers
            // setStatus.
            JSONObject tournamentJson = VPraserUtils
                    .createsubmitscoreTournamentRequestQuery(buffer);
            
            try
            {
                JSONObject jTourJson = new JSONObject();
                jTourJson.put("tournament", tournamentJson);
                
                JSONObject gamespcfcreq = new JSONObject();
                // The game ID falls back to the client's current one when gameId is null or empty.
                // The fire-and-forget and immediate overloads pass "", so they always take this
                // fallback.
                String currentGameID = Games.GamesMetadata
                        .getCurrentGameID(this.renlavelClient);
                
                if(gameId!=null && !gameId.equals(""))
                {
                    gamespcfcreq.put(gameId, jTourJson);
                }
                else
                {
                    if(currentGameID!=null)
                    {
                        gamespcfcreq.put(currentGameID, jTourJson);
                    }
                }
                
                serverParams.put("gamespcfcreq", gamespcfcreq);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            
            try
            {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("tournamentId", tournamentId);
                map.put("score", score + "");
                // variant is always empty for tournament scores.
                map.put("variant", "");
                // Pattern yyyy/MM/dd h:m uses a 12-hour hour with no AM/PM marker and unpadded
                // fields. So 21:05 and 09:05 on the same day both format with the time part 9:5.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd h:m");
                String strCurrentDate = sdf.format(Calendar.getInstance()
                        .getTime());
                
                map.put("date",
                        strCurrentDate);
                
                // The local record runs before the hand-off and does not depend on the server's
                // answer, so a submission the server rejects is still recorded locally.
                isNewBestScore = VGameUtils.getSqliteInstance()
                        .recordTournamentScores(map);
                
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            
            VGameUtils.getinstance().doProcess(this.renlavelClient, this);
            
        }
        
        @Override
        public ScoreSubmissionData getScoreData()
        {
            return scoreResult;
        }
        
        @Override
        public HashMap<String, Object> getServerparams()
        {
            return serverParams;
        }
        
        @Override
        public Status getStatus()
        {
            return currentstatus;
        }
        
        @Override
        public void setStatus(Status status, String tag)
        {
            // The default 6 survives only for a code-6 reply; every other failure sets 4.
            // ScoreSubmissionData is built only when the transport code and the statuscode are
            // both 0.
            int actualResultCode = 6;
            if (status != null && !requestType.equals(""))
            {
                int resultCode = status.getStatusCode();
                if (resultCode == 0)
                {
                    actualResultCode = 0;
                    try
                    {
                        JSONObject jsonObject = new JSONObject(tag);
                        JSONObject reqQueJsonObject = jsonObject
                                .getJSONObject("reqQuery");
                        // A missing msg throws here, which clears scoreResult and sets 4 in the
                        // catch below.
                        reqQueJsonObject.getString("msg")
                                .trim();
                        
                        int iStatusCode = reqQueJsonObject.optInt("statuscode", 0);
                        if (iStatusCode == 0)
                        {
                            // The first and third arguments are empty. The data carries the
                            // tournament ID, the submitted score, the tag and the local best-score
                            // flag.
                            scoreResult = new ScoreSubmissionData("", tournamentId,
                                    "",score, scoretag, isNewBestScore);
                        }
                        else
                        {
                            actualResultCode = iStatusCode;
                            scoreResult = null;
                        }
                    }
                    catch (Exception ex)
                    {
                        scoreResult = null;
                        ex.printStackTrace();
                        actualResultCode = 4;
                    }
                }
                else
                    if (resultCode == 6)
                    {
                        scoreResult = null;
                    }
                    else
                    {
                        scoreResult = null;
                        actualResultCode = 4;
                    }
            }
            else
            {
                scoreResult = null;
                actualResultCode = 4;
            }
            // Unlike leaveTourImpl, the server msg is not carried over; the Status message is
            // always empty here.
            currentstatus = GamesStatusCodes.createStatusInstance(
                    actualResultCode, "");
            
            if (renlavelClient.getLooper() != null)
            {
                Runnable myRunnable = new Runnable() {
                    public void run()
                    {
                        // Each slot is invoked in its own try, so an exception from the first
                        // callback does not stop the second. When both are set, both receive this
                        // same object.
                        try
                        {
                            if (loadResultObject != null
                                    && mInstace != null)
                            {
                                loadResultObject
                                        .onResult(mInstace);
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        
                        try
                        {
                            if (submitscoreresult != null
                                    && mInstace != null)
                            {
                                submitscoreresult
                                        .onResult(mInstace);
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        
                    }
                };
                new Handler(renlavelClient.getLooper()).post(myRunnable);
            }
            // There is no early return on a repeat reply: a second call clears scoreResult,
            // records 4 and posts both callbacks again.
            requestType = "";
        }
        
    }
    
}
