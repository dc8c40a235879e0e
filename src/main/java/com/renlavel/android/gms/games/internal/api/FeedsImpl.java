/*
 * Implements the feeds API in two ways: it builds intents that open the feed screens and the
 * posting screen, and it sends load, submit, like and delete requests as nested JSON parameters.
 * Each request is a LoadFeedsImpl or FeedSubmitImpl object whose constructor puts everything under
 * "gamespcfcreq", keyed by game id, and hands itself to VGameUtils at once. When a response
 * arrives, setStatus parses it into the object's own fields, reports server code 6 as code 4, and
 * posts the stored ResultCallback on the client's looper. The returned PendingResult wrappers only
 * hand back that same object and store the callback in it.
 */
package com.renlavel.android.gms.games.internal.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesStatusCodes;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.activities.VClientFeedPostAct;
import com.renlavel.android.gms.games.ui.adapters.LinearLayoutListView;
import com.renlavel.android.gms.games.ui.adapters.SeeMoreFeedsAdapter;
import com.renlavel.android.gms.social.feed.Feed;
import com.renlavel.android.gms.social.feed.FeedBuffer;
import com.renlavel.android.gms.social.feed.FeedRequest;
import com.renlavel.android.gms.social.feed.Feeds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no instance state of its own, so one instance can serve any number of calls; the only field
 * outside the per-request objects is the static feedPostCallback.
 */
public class FeedsImpl implements Feeds{

    /**
     * Intent action for the feed list screen; every intent built from it is limited to the host
     * application's package by setPackage.
     */
    private static final String SHOW_FEEDS_META_INTENT ="com.veniso.android.games.VIEW_FEEDS";
    /**
     * Request-type tags: each request object stores one, and setStatus uses it to choose how the
     * response is parsed and whether a callback is posted.
     */
    private static final String SUBMIT_FEEDS = "submitfeed";
    private static final String DELETE_FEEDS = "deletefeed";
    /**
     * Every load request sends this value as the JSON "action", even when the object's own tag is
     * GET_FEEDS_TYPE2 or GET_FEEDS_VIEW.
     */
    private static final String GET_FEEDS = "getfeed";
    private static final String GET_FEEDS_TYPE2 = "getfeed2";
    private static final String LIKE_FEED = "likefeed";
    private static final String GET_FEEDS_VIEW = "getfeedview";
    /**
     * Static and shared across all instances and threads: the callback-taking
     * openFeedPostingActivity overloads overwrite it, so the last caller wins, and the overload
     * without a callback leaves whatever value is already there.
     */
    public static FeedPostCallback feedPostCallback;
    @Override
    public Intent getFeedsActivityIntent(RenlavelClient renlavelClient) {
        Intent intent = null;
        if(renlavelClient != null){
            intent = new Intent(SHOW_FEEDS_META_INTENT);
            intent.setPackage(renlavelClient.getContext().getPackageName());
        }
        return intent;
    }

    @Override
    public Intent getFeedsActivityIntent(RenlavelClient renlavelClient, String gameId) {
        Intent intent = null;
        if(renlavelClient != null && gameId != null && !gameId.equals("")){
            intent = new Intent(SHOW_FEEDS_META_INTENT);
            intent.putExtra("GAME_ID",gameId);
            intent.setPackage(renlavelClient.getContext().getPackageName());
        }
        return intent;
    }

    @Override
    public void openFeedPostingActivity(RenlavelClient renlavelClient, Activity activity) {
        if(renlavelClient != null){
            Intent intent = new Intent(activity,VClientFeedPostAct.class);
            intent.setPackage(renlavelClient.getContext().getPackageName());
            activity.startActivity(intent);
        }
    }


    @Override
    public PendingResult<FeedsResult> getFeedSnapView(Activity callingActivity, final RenlavelClient renlavelClient, FeedRequest req, LinearLayout layout, int feedCount, String playerId) {
        PendingResult<FeedsResult> pendingResult = null;
        if(callingActivity != null && renlavelClient != null && layout != null && feedCount > 0 && req != null){
            ArrayList<FeedRequest> reqlist = new ArrayList<FeedRequest>();
            reqlist.add(req);
            // The constructor sends the request right away, with post type 1 and a loaded count of
            // -1, before this method has returned the PendingResult.
            final LoadFeedsImpl r = new LoadFeedsImpl(GET_FEEDS_VIEW,renlavelClient,reqlist,feedCount,null,1,-1,null,null,layout,callingActivity,playerId,false);
            // Neither await overload blocks: both return the request object at once, whether or
            // not setStatus has filled it yet, and the time limit is ignored.
            pendingResult = new PendingResult<FeedsResult>() {
                @Override
                public FeedsResult await() {
                    return r;
                }

                @Override
                public FeedsResult await(long time, TimeUnit units) {
                    return r;
                }

                @Override
                public void setResultCallback(ResultCallback<FeedsResult> callback) {
                    // The callback is read only when the Runnable posted by setStatus runs, so one
                    // stored after that Runnable has run is never invoked.
                    r.loadFeedsResult = callback;
                }

                @Override
                public void setResultCallback(ResultCallback<FeedsResult> callback, long time, TimeUnit units) {
                    r.loadFeedsResult = callback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        }
        return pendingResult;
    }

    @Override
    public PendingResult<FeedsResult> getFeedSnapView(Activity callingActivity, final RenlavelClient renlavelClient, String gameId, LinearLayout layout, int feedCount, String playerId) {
        PendingResult<FeedsResult> pendingResult = null;
        if(callingActivity != null && renlavelClient != null && layout != null && feedCount > 0){
            ArrayList<FeedRequest> req = new ArrayList<FeedRequest>();
            FeedRequest feedReq = new FeedRequest();
            feedReq.gameId = gameId;
            // Requests feed types 0 through 8, nine values in all, and they are sent in this order
            // in the "type" array.
            feedReq.feedType.add(0);
            feedReq.feedType.add(1);
            feedReq.feedType.add(2);
            feedReq.feedType.add(3);
            feedReq.feedType.add(4);
            feedReq.feedType.add(5);
            feedReq.feedType.add(6);
            feedReq.feedType.add(7);
            feedReq.feedType.add(8);
            req.add(feedReq);
            final LoadFeedsImpl r = new LoadFeedsImpl(GET_FEEDS_VIEW,renlavelClient,req,feedCount,null,1,-1,null,null,layout,callingActivity,playerId,false);
            pendingResult = new PendingResult<FeedsResult>() {
                @Override
                public FeedsResult await() {
                    return r;
                }

                @Override
                public FeedsResult await(long time, TimeUnit units) {
                    return r;
                }

                @Override
                public void setResultCallback(ResultCallback<FeedsResult> callback) {
                    r.loadFeedsResult = callback;
                }

                @Override
                public void setResultCallback(ResultCallback<FeedsResult> callback, long time, TimeUnit units) {
                    r.loadFeedsResult = callback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        }
        return pendingResult;
    }



    @Override
    public void getFeedSnapView(RenlavelClient renlavelClient, String gameId) {

    }

    @Override
    public void loadFeedOverlayIcon(RenlavelClient renlavelClient, String gameId) {

    }

    @Override
    public PendingResult<FeedsResult> getFeedsByAppId(RenlavelClient renlavelClient, ArrayList<FeedRequest> reqInfo, int count, String currentPlayerId) {
        final LoadFeedsImpl r = new LoadFeedsImpl(GET_FEEDS,renlavelClient,reqInfo,count,null,1,-1,null,null,null,null,currentPlayerId,false);
        return new PendingResult<FeedsResult>() {
            @Override
            public FeedsResult await() {
                return r;
            }

            @Override
            public FeedsResult await(long time, TimeUnit units) {
                return r;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback, long time, TimeUnit units) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void addBatchCallback(BatchCallback batchCallback) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        };
    }

    @Override
    public PendingResult<FeedsResult> getFeedsByAppId(RenlavelClient renlavelClient, ArrayList<FeedRequest> reqInfo, int logtype, int count, String currentPlayerId) {
        final LoadFeedsImpl r = new LoadFeedsImpl(GET_FEEDS,renlavelClient,reqInfo,count,null,logtype,-1,null,null,null,null,currentPlayerId,false);
        return new PendingResult<FeedsResult>() {
            @Override
            public FeedsResult await() {
                return r;
            }

            @Override
            public FeedsResult await(long time, TimeUnit units) {
                return r;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback, long time, TimeUnit units) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void addBatchCallback(BatchCallback batchCallback) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        };
    }

    @Override
    public PendingResult<FeedsResult> getFeedsByGameId(RenlavelClient renlavelClient,HashMap<String, FeedRequest> reqInfo, int count, String currentPlayerId, int logtype) {
        // The map's keys are not sent; each entry is keyed in the JSON by its FeedRequest's own
        // gameId.
        final LoadFeedsImpl r = new LoadFeedsImpl(GET_FEEDS_TYPE2,renlavelClient,null,count,reqInfo,logtype,-1,null,null,null,null,currentPlayerId,false);
        return new PendingResult<FeedsResult>() {
            @Override
            public FeedsResult await() {
                return r;
            }

            @Override
            public FeedsResult await(long time, TimeUnit units) {
                return r;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback, long time, TimeUnit units) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void addBatchCallback(BatchCallback batchCallback) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        };
    }

    @Override
    public PendingResult<FeedsResult> getFeedsByGameId(RenlavelClient renlavelClient,HashMap<String, FeedRequest> reqInfo, int count, String currentPlayerId) {
        final LoadFeedsImpl r = new LoadFeedsImpl(GET_FEEDS_TYPE2,renlavelClient,null,count,reqInfo,1,-1,null,null,null,null,currentPlayerId,false);
        return new PendingResult<FeedsResult>() {
            @Override
            public FeedsResult await() {
                return r;
            }

            @Override
            public FeedsResult await(long time, TimeUnit units) {
                return r;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback, long time, TimeUnit units) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void addBatchCallback(BatchCallback batchCallback) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        };
    }

    @Override
    public PendingResult<FeedsResult> getFeedsByGameId(RenlavelClient renlavelClient, ArrayList<FeedRequest> reqInfo, int count, String currentPlayerId) {
        final LoadFeedsImpl r = new LoadFeedsImpl(GET_FEEDS,renlavelClient,reqInfo,count,null,1,-1,null,null,null,null,currentPlayerId,false);
        return new PendingResult<FeedsResult>() {
            @Override
            public FeedsResult await() {
                return r;
            }

            @Override
            public FeedsResult await(long time, TimeUnit units) {
                return r;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback, long time, TimeUnit units) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void addBatchCallback(BatchCallback batchCallback) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        };
    }

    @Override
    public PendingResult<FeedsResult> getFeedsByGameId(RenlavelClient renlavelClient, ArrayList<FeedRequest> reqInfo, int logtype, int count, int loadedCount, ArrayList<String> loadedLeaderBoards, ArrayList<String> loadedTournaments, String currentPlayerId) {
        final LoadFeedsImpl r = new LoadFeedsImpl(GET_FEEDS,renlavelClient,reqInfo,count,null,logtype,loadedCount,loadedLeaderBoards,loadedTournaments,null,null,currentPlayerId,false);
        return new PendingResult<FeedsResult>() {
            @Override
            public FeedsResult await() {
                return r;
            }

            @Override
            public FeedsResult await(long time, TimeUnit units) {
                return r;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback, long time, TimeUnit units) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void addBatchCallback(BatchCallback batchCallback) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        };
    }

    @Override
    public PendingResult<FeedsResult> getFeedsByGameId(RenlavelClient renlavelClient, ArrayList<FeedRequest> reqInfo, int logtype, int count, int loadedCount, ArrayList<String> loadedLeaderBoards, ArrayList<String> loadedTournaments, String currentPlayerId, boolean loadPlayerFriends) {
        final LoadFeedsImpl r = new LoadFeedsImpl(GET_FEEDS,renlavelClient,reqInfo,count,null,logtype,loadedCount,loadedLeaderBoards,loadedTournaments,null,null,currentPlayerId,loadPlayerFriends);
        return new PendingResult<FeedsResult>() {
            @Override
            public FeedsResult await() {
                return r;
            }

            @Override
            public FeedsResult await(long time, TimeUnit units) {
                return r;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback, long time, TimeUnit units) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void addBatchCallback(BatchCallback batchCallback) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        };
    }

    @Override
    public PendingResult<FeedsResult> getFeedsByGameId(RenlavelClient renlavelClient, ArrayList<FeedRequest> reqInfo, int logtype, int count, int loadedCount, String currentPlayerId) {
        final LoadFeedsImpl r = new LoadFeedsImpl(GET_FEEDS,renlavelClient,reqInfo,count,null,logtype,loadedCount,null,null,null,null,currentPlayerId,false);
        return new PendingResult<FeedsResult>() {
            @Override
            public FeedsResult await() {
                return r;
            }

            @Override
            public FeedsResult await(long time, TimeUnit units) {
                return r;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void setResultCallback(ResultCallback<FeedsResult> callback, long time, TimeUnit units) {
                r.loadFeedsResult = callback;
            }

            @Override
            public void addBatchCallback(BatchCallback batchCallback) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        };
    }

    @Override
    public void postImage(RenlavelClient renlavelClient, String filePath) {
        try{
            Intent intent = new Intent(renlavelClient.getContext(),VClientFeedPostAct.class);
            intent.setPackage(renlavelClient.getContext().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("img_path",filePath);
            renlavelClient.getContext().startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void openFeedPostingActivity(RenlavelClient renlavelClient, Activity activity, FeedPostCallback callback) {
        if(renlavelClient != null){
            feedPostCallback = callback;
            Intent intent = new Intent(activity,VClientFeedPostAct.class);
            intent.setPackage(renlavelClient.getContext().getPackageName());
            activity.startActivity(intent);
        }
    }

    @Override
    public void openFeedPostingActivity(RenlavelClient renlavelClient, Activity activity, String gamedID , FeedPostCallback callback) {
        if(renlavelClient != null){
            feedPostCallback = callback;
            Intent intent = new Intent(activity,VClientFeedPostAct.class);
            intent.setPackage(renlavelClient.getContext().getPackageName());
            intent.putExtra("GAME_ID",gamedID);
            activity.startActivity(intent);
        }
    }

    @Override
    public PendingResult<SubmitFeedResult> submitFeed(RenlavelClient renlavelClient, ArrayList<FeedRequest> reqInfo) {
        final FeedSubmitImpl r  = new FeedSubmitImpl(SUBMIT_FEEDS,renlavelClient,reqInfo);
        return new PendingResult<SubmitFeedResult>() {
            @Override
            public SubmitFeedResult await() {
                return r;
            }

            @Override
            public SubmitFeedResult await(long time, TimeUnit units) {
                return r;
            }

            @Override
            public void setResultCallback(ResultCallback<SubmitFeedResult> callback) {
                r.submitFeedsResult = callback;
            }

            @Override
            public void setResultCallback(ResultCallback<SubmitFeedResult> callback, long time, TimeUnit units) {
                r.submitFeedsResult = callback;
            }

            @Override
            public void addBatchCallback(BatchCallback batchCallback) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        };
    }

    @Override
    public PendingResult<Result> likeFeed(RenlavelClient renlavelClient, String gameId, String feedId, boolean like) {
        final FeedSubmitImpl  r  = new FeedSubmitImpl(LIKE_FEED,renlavelClient,gameId,feedId,like);
        return new PendingResult<Result>() {
            @Override
            public Result await() {
                return r;
            }

            @Override
            public Result await(long time, TimeUnit units) {
                return r;
            }

            @Override
            public void setResultCallback(ResultCallback<Result> callback) {
                r.deleteFeedsResult = callback;
            }

            @Override
            public void setResultCallback(ResultCallback<Result> callback, long time, TimeUnit units) {
                r.deleteFeedsResult = callback;
            }

            @Override
            public void addBatchCallback(BatchCallback batchCallback) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        };
    }

    @Override
    public PendingResult<Result> deleteFeed(RenlavelClient renlavelClient, String gameId, String feedId) {
        final FeedSubmitImpl  r  = new FeedSubmitImpl(DELETE_FEEDS,renlavelClient,gameId,feedId);
        return new PendingResult<Result>() {
            @Override
            public Result await() {
                return r;
            }

            @Override
            public Result await(long time, TimeUnit units) {
                return r;
            }

            @Override
            public void setResultCallback(ResultCallback<Result> callback) {
                r.deleteFeedsResult = callback;
            }

            @Override
            public void setResultCallback(ResultCallback<Result> callback, long time, TimeUnit units) {
                r.deleteFeedsResult = callback;
            }

            @Override
            public void addBatchCallback(BatchCallback batchCallback) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        };
    }


    /**
     * One object per load. It is the request handed to VGameUtils and also the FeedsResult
     * returned to the caller. The constructor builds and sends the JSON; setStatus later fills the
     * buffer, map, player, friends and snap view that the getters return.
     */
    private static class LoadFeedsImpl extends Games.BaseGamesApiMethodImpl<FeedsResult> {
        /**
         * Emptied at the end of setStatus, and setStatus does nothing while it is empty, so only
         * the first status delivered is processed.
         */
        private String requestType = "";
        /**
         * The default is always replaced by the constructor's count argument.
         */
        private int feedCount = 15;
        private ArrayList<FeedRequest> feedRequests = new ArrayList<FeedRequest>();
        private FeedBuffer feedsBuffer = null;
        private Status currentstatus;
        private ResultCallback<FeedsResult> loadFeedsResult;
        /**
         * Points to this object; it is the value handed to the callback.
         */
        private LoadFeedsImpl mInstace = null;
        private Player currPlayer = null;
        /**
         * A value of -1 keeps "posttype" out of the JSON.
         */
        private int posttype = 1;
        /**
         * Replaced by the constructor argument, which is null for every caller except the
         * getFeedsByGameId map overloads.
         */
        private HashMap<String,FeedRequest> reqType2 = new HashMap<String, FeedRequest>();
        /**
         * Starts as an empty map, becomes the parsed per-game map after a successful
         * GET_FEEDS_TYPE2 response, and becomes null after a successful GET_FEEDS or
         * GET_FEEDS_VIEW response.
         */
        private HashMap<String,ArrayList<Feed>> req2Response = new HashMap<String, ArrayList<Feed>>();
        /**
         * Game ids in the order the requests were built, duplicates included; the parsers receive
         * this list to match response data to games.
         */
        private ArrayList<String> reqestedGameIds = new ArrayList<String>();
        private int loadedCount = 0;
        /**
         * Target layout for the snap view. It is set to null when there are no feeds to show or
         * the server returns code 6, so getSnapView then returns null.
         */
        private LinearLayout parentView = null;
        private Activity mActivity = null;
        /**
         * Holds the gameId of the last request in the list; the snap-view adapter receives it.
         */
        private String feedGameId = "";
        private String currentPlayerID = "";
        private boolean loadPlayerFriends = false;
        private PlayerBuffer playerFriendsBuffer  = null;

        /**
         * Builds the request as {gameId: {"feed": {...}}}. For example, count 10, type 1,
         * loadedCount -1 and one request for game "g1" with types [0,1] gives "g1" an object with
         * action "getfeed", loaded -1, count 10, type [0,1], posttype 1 and reqplayerid.
         */
        public LoadFeedsImpl(String currRequestType, RenlavelClient renlavelApiClient,
                             ArrayList<FeedRequest> req, int count, HashMap<String,FeedRequest> reqType2, int type, int loadedCount, ArrayList<String> loadedLeaderBoards, ArrayList<String> loadedTournaments, final LinearLayout parentView, Activity mActivity, String currentPlayerId,boolean loadPlayerFriends) {
            renlavelClient = renlavelApiClient;
            this.loadPlayerFriends = loadPlayerFriends;
            requestType = currRequestType;
            this.parentView = parentView;
            mInstace = this;
            // A fresh map for every request; setServerparams can later replace it entirely.
            serverParams = new HashMap<String, Object>();
            feedCount = count;
            this.mActivity = mActivity;
            feedRequests.clear();
            if(req != null && req.size() > 0){
                feedRequests.addAll(req);
            }
            posttype = type;
            this.loadedCount = loadedCount;
            // Looked up once, here, from the client; the rest of this class does not read it.
            currentGameId = Games.GamesMetadata.getCurrentGameID(renlavelApiClient);
            currentPlayerID = currentPlayerId;
            this.reqType2 = reqType2;
            try {
                JSONObject reqGamespoofparams = new JSONObject();
                // The map is used only when no list was given. HashMap iteration order is
                // unspecified, so with several entries the order of requests and of
                // reqestedGameIds is not fixed.
                if(feedRequests == null || feedRequests.size() <= 0){
                    if(reqType2 != null && reqType2.size() > 0){
                        Iterator<Map.Entry<String, FeedRequest>> entries = reqType2.entrySet().iterator();
                        while (entries.hasNext()) {
                            Map.Entry<String, FeedRequest> thisEntry = entries.next();
                            feedRequests.add(thisEntry.getValue());
                        }
                    }

                }
                // Builds one feed object per request. Count, loaded count, ids and player id are
                // the same for every game; only the types, leaderboard, tournament and post type
                // differ per request.
                if(feedRequests != null && feedRequests.size() > 0){
                    reqestedGameIds.clear();
                    for(int i=0;i<feedRequests.size();i++){
                        FeedRequest reqInfo = feedRequests.get(i);
                        JSONObject feedJsonObject = new JSONObject();
                        feedJsonObject.put("action",GET_FEEDS);
                        // The same loaded leaderboard ids are copied into every game's feed
                        // object.
                        if(loadedLeaderBoards != null && loadedLeaderBoards.size() > 0){
                            JSONArray loadids = new JSONArray();
                            for(int m=0;m<loadedLeaderBoards.size();m++){
                                loadids.put(loadedLeaderBoards.get(m));
                            }
                            feedJsonObject.put("loadedldrids",loadids);
                        }

                        if(loadedTournaments != null && loadedTournaments.size() > 0){
                            JSONArray loadids = new JSONArray();
                            for(int m=0;m<loadedTournaments.size();m++){
                                loadids.put(loadedTournaments.get(m));
                            }
                            feedJsonObject.put("loadedtrnids",loadids);
                        }

                        feedJsonObject.put("loaded",this.loadedCount);
                        feedJsonObject.put("ts",System.currentTimeMillis());
                        feedJsonObject.put("count",this.feedCount);
                        org.json.JSONArray subjson1 = new org.json.JSONArray();
                        if(reqInfo.feedType != null && reqInfo.feedType.size() > 0){
                            for(int c=0;c<reqInfo.feedType.size();c++){
                                subjson1.put(reqInfo.feedType.get(c));
                            }
                        }
                        // When a request has no feed types, the "type" key is left out completely
                        // rather than sent as an empty array.
                        if(subjson1.length() > 0){
                            feedJsonObject.put("type",subjson1);
                        }
                        feedJsonObject.put("leaderboardid",reqInfo.leaderboardId);
                        feedJsonObject.put("tournamentid",reqInfo.tournamentId);
                        // The constructor's post type is written first, so the request's own post
                        // type written just below replaces it.
                        if(posttype != -1){
                            feedJsonObject.put("posttype",posttype);
                        }
                        try{
                            // a post type on the request overrides the one given to the constructor
                            if(reqInfo.postType != -1){
                                feedJsonObject.put("posttype",reqInfo.postType);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        feedJsonObject.put("reqplayerid",currentPlayerID);
                        JSONObject feedparams = new JSONObject();
                        feedparams.put("feed",feedJsonObject);
                        // Two requests with the same gameId share one JSON key, so only the later
                        // one is sent, while both ids are still added to reqestedGameIds.
                        reqGamespoofparams.put(reqInfo.gameId,feedparams);
                        feedGameId = reqInfo.gameId;
                        reqestedGameIds.add(reqInfo.gameId);
                    }
                }

                // The friend request asks for page "0" (a string) with at most 10 results. It
                // leaves out reqplayerid when the player id is null or empty.
                if(this.loadPlayerFriends) {
                    JSONObject friendsJson = null;
                    try {
                        friendsJson = new JSONObject();
                        friendsJson.put("action","loadfriends");
                        if (currentPlayerID != null && !currentPlayerID.equals(""))
                            friendsJson.put("reqplayerid", currentPlayerID);
                        friendsJson.put("page","0");
                        friendsJson.put("maxresults",10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If building the friend JSON throws, the partly built or null object is still
                    // stored under "players".
                    serverParams.put("players",friendsJson);
                }

                // Stored even when it has no game entries, for example when both the list and the
                // map were null or empty.
                serverParams.put("gamespcfcreq",reqGamespoofparams);
            }catch(Exception e){
                e.printStackTrace();
            }
            // The request is sent from inside the constructor, so it is under way before any
            // PendingResult exists or any callback has been set.
            VGameUtils.getinstance().doProcess(renlavelApiClient,this);
        }

        @Override
        public HashMap<String, ArrayList<Feed>> getRequestedFeedData(){

            return this.req2Response;
        }

        @Override
        public FeedBuffer getFeedData(){
            if(feedsBuffer != null){
                return feedsBuffer;
            }
            return null;
        }

        @Override
        public PlayerBuffer getPlayerFriends(){
            return playerFriendsBuffer;
        }

        @Override
        public Player getPlayerProfile(){
            return currPlayer;
        }

        @Override
        public View getSnapView(){
            return parentView;
        }

        @Override
        public void setServerparams(HashMap<String, Object> params) {
            serverParams = params;
        }

        @Override
        public HashMap<String, Object> getServerparams() {
            return serverParams;
        }

        @Override
        public Status getStatus() {
            return currentstatus;
        }

        @Override
        public void setStatus(Status status, String resultData) {
            if(status != null && !requestType.equals("")){
                int code = status.getStatusCode();
                if(code == 0){
                    if(requestType.equals(GET_FEEDS)){
                        feedsBuffer = VPraserUtils.getFeedBufferFromJson(resultData,reqestedGameIds);
                        // The current player and the friends are parsed from the same response
                        // text as the feeds.
                        currPlayer = VPraserUtils.getPlayerfromjson(resultData,currentPlayerID);
                        playerFriendsBuffer = VPraserUtils.parseFriends(resultData);
                        req2Response = null;
                    }else if(requestType.equals(GET_FEEDS_TYPE2)){
                        req2Response = VPraserUtils.getFeedMapFromJson(resultData,reqestedGameIds);
                        feedsBuffer = null;
                    }else if (requestType.equals(GET_FEEDS_VIEW)) {
                        feedsBuffer = VPraserUtils.getFeedBufferFromJson(resultData,reqestedGameIds);
                        req2Response = null;
                        // Called before the status is built and the callback posted. When the
                        // client's looper is the main looper, the inflate Runnable is queued
                        // first, so it runs before the callback.
                        inflateFeedsSnapView(currentPlayerID,feedsBuffer);
                    }else if(requestType.equals(DELETE_FEEDS)){

                    }
                }else if(code == 6){
                    // server code 6 is reported as code 4
                    code = 4;
                    if(requestType.equals(GET_FEEDS) || requestType.equals(GET_FEEDS_VIEW)){
                        feedsBuffer = null;
                        parentView = null;
                    }
                }

                // Only the numeric code goes into the status; the response text is not kept in it.
                currentstatus = GamesStatusCodes.createStatusInstance(code);
                // Without a looper no callback is posted, although the status and results are
                // still set.
                if((requestType.equals(GET_FEEDS)  || requestType.equals(GET_FEEDS_TYPE2) || requestType.equals(GET_FEEDS_VIEW) ) && renlavelClient.getLooper() != null){
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // The callback field is read when the Runnable runs, not when it
                                // is posted, so a callback set in between is still invoked.
                                if(LoadFeedsImpl.this.loadFeedsResult != null && mInstace != null){
                                    LoadFeedsImpl.this.loadFeedsResult.onResult(mInstace);
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    };
                    new Handler(renlavelClient.getLooper()).post(r);
                }
            }
            // Runs even when status was null, so after any call the object ignores every later
            // setStatus.
            requestType = "";
        }

        /**
         * Builds a vertical container, then on the main thread inflates the list layout, gives it
         * a SeeMoreFeedsAdapter over the buffer, and appends it to parentView. An empty or null
         * buffer sets parentView to null instead.
         */
        private void inflateFeedsSnapView(final String feedViewerPlayerId,final FeedBuffer feedBuffer) {
            try {
                if (feedBuffer != null && feedBuffer.getCount() > 0 && parentView != null) {
                    try {
                        final LinearLayout.LayoutParams params;
                        LinearLayout viewsubContainer = new LinearLayout(mActivity);
                        params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        viewsubContainer.setLayoutParams(params);
                        viewsubContainer.setOrientation(LinearLayout.VERTICAL);
                        // Views are added only on the main looper, which Android requires, while
                        // setStatus may be running on another thread.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                                View previewview = inflater.inflate(R.layout.n_view_linearlayoutlistview, null);
                                final LinearLayoutListView contentListView = (LinearLayoutListView)previewview.findViewById(R.id.vertical_list);
                                // parentView is forced to full width and wrapped height. Each call
                                // appends a new container and removes no existing children.
                                parentView.setLayoutParams(params);
                                if (feedBuffer != null && feedBuffer.getCount() > 0) {
                                    try {
                                        SeeMoreFeedsAdapter adapter = new SeeMoreFeedsAdapter(mActivity, feedBuffer, feedViewerPlayerId, renlavelClient, feedGameId);
                                        contentListView.setAdapter(adapter);
                                        viewsubContainer.addView(previewview);
                                        parentView.addView(viewsubContainer);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    parentView = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One object per submit, like or delete request, selected by constructor arguments. It builds
     * the JSON, picks a plain or file-upload send, and later reports through whichever of its two
     * callback fields is set.
     */
    private static class FeedSubmitImpl extends Games.BaseGamesApiMethodImpl<SubmitFeedResult> {
        private String requestType = "";
        private Status currentstatus;
        private ResultCallback<SubmitFeedResult> submitFeedsResult;
        private ArrayList<FeedRequest> feedRequests = new ArrayList<FeedRequest>();
        /**
         * Points to this object and is passed to both callback kinds.
         */
        private SubmitFeedResult mInstace = null;
        /**
         * Set by both likeFeed and deleteFeed, and invoked by setStatus just after
         * submitFeedsResult.
         */
        private ResultCallback<Result> deleteFeedsResult;

        /**
         * The single-request form of the list constructor, with the same JSON layout. Its
         * file-path variables keep any path they have been given, since only one request is read.
         */
        public FeedSubmitImpl(String currRequestType, RenlavelClient renlavelApiClient, FeedRequest req) {
            renlavelClient = renlavelApiClient;
            requestType = currRequestType;
            mInstace = this;
            serverParams = new HashMap<String, Object>();
            String imagepath ="";
            String videopath ="";
            try{
                JSONObject reqGamespoofparams = new JSONObject();
                JSONObject feedJsonObject = new JSONObject();
                feedJsonObject.put("action",requestType);
                feedJsonObject.put("ts",System.currentTimeMillis());
                org.json.JSONArray subjson1 = new org.json.JSONArray();
                if(req.feedType != null && req.feedType.size() > 0){
                    for(int c=0;c<req.feedType.size();c++){
                        subjson1.put(req.feedType.get(c));
                    }
                }
                // Unlike the load request, "type" is sent even when it is an empty array.
                feedJsonObject.put("type",subjson1);

                feedJsonObject.put("text1",req.text1);
                if(req.imagePath != null && req.imagePath.length() > 0) {
                    imagepath = req.imagePath;
                    // Only the marker "img" goes into the JSON; the actual file path is passed to
                    // the upload call below.
                    feedJsonObject.put("image1", "img");
                }
                if(req.video1 != null && req.video1.length() > 0) {
                    videopath  = req.video1;
                    feedJsonObject.put("video1", "vid");
                }
                if(req.imgWt > 0){
                    feedJsonObject.put("wt",req.imgWt);
                }
                if(req.imgHt > 0){
                    feedJsonObject.put("ht",req.imgHt);
                }
                if(req.imgHtRatio > 0) {
                    feedJsonObject.put("htratio", req.imgHtRatio);
                }
                if(req.imgWtRatio > 0) {
                    feedJsonObject.put("wtratio", req.imgWtRatio);
                }
                feedJsonObject.put("leaderboardid",req.leaderboardId);
                JSONObject imageIdobj = new JSONObject();
                imageIdobj.put("feed",feedJsonObject);
                reqGamespoofparams.put(req.gameId,imageIdobj);
                serverParams.put("gamespcfcreq",reqGamespoofparams);
            }catch(Exception e){
                e.printStackTrace();
            }
            // Type defaults to 1 when feedType is null or empty; the exception is printed and the
            // plain doProcess path is taken.
            int type = 1;
            try {
                type = req.feedType.get(0);
            }catch(Exception e){
                e.printStackTrace();
            }
            try{
                // The first feed type decides the upload path. For example, type 2 or 5 with both
                // a video and an image uploads both; type 5 with only a video uploads "vid"; type
                // 4 with an image uploads "img". Type 4 with only a video is sent with doProcess,
                // while its JSON still carries "video1".
                if((type == 2 || type == 5) && videopath.length() > 0 && imagepath.length() > 0){
                    VGameUtils.getinstance().doMultipleFileProcess(renlavelApiClient,this,videopath,imagepath);
                }else if((type == 2 || type == 5) && videopath.length() > 0){
                    VGameUtils.getinstance().doFileProcess(renlavelApiClient,this,videopath,"vid");
                }else if((type == 2 || type == 4) && imagepath.length() > 0){
                    VGameUtils.getinstance().doFileProcess(renlavelApiClient,this,imagepath,"img");
                }else{
                    VGameUtils.getinstance().doProcess(renlavelApiClient,this);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * A null list throws from addAll, outside any try block, so the exception reaches the
         * caller of submitFeed.
         */
        public FeedSubmitImpl(String currRequestType, RenlavelClient renlavelApiClient, ArrayList<FeedRequest> req) {
            renlavelClient = renlavelApiClient;
            requestType = currRequestType;
            mInstace = this;
            serverParams = new HashMap<String, Object>();
            feedRequests.clear();
            feedRequests.addAll(req);
            // file paths of the last request decide how the upload is done
            String imagepath ="";
            String videopath ="";
            try{
                JSONObject reqGamespoofparams = new JSONObject();
                for(int i=0;i<feedRequests.size();i++){
                    FeedRequest reqInfo = feedRequests.get(i);
                    JSONObject feedJsonObject = new JSONObject();
                    feedJsonObject.put("action",requestType);
                    feedJsonObject.put("ts",System.currentTimeMillis());
                    org.json.JSONArray subjson1 = new org.json.JSONArray();
                    if(reqInfo.feedType != null && reqInfo.feedType.size() > 0){
                        for(int c=0;c<reqInfo.feedType.size();c++){
                            subjson1.put(reqInfo.feedType.get(c));
                        }
                    }
                    feedJsonObject.put("type",subjson1);

                    feedJsonObject.put("text1",reqInfo.text1);
                    if(reqInfo.imagePath != null && reqInfo.imagePath.length() > 0) {
                        imagepath = reqInfo.imagePath;
                        feedJsonObject.put("image1", "img");
                    } else {
                        // Resetting the path keeps a path from an earlier request from carrying
                        // over to a later one.
                        imagepath = "";
                    }
                    if(reqInfo.video1 != null && reqInfo.video1.length() > 0) {
                        videopath  = reqInfo.video1;
                        feedJsonObject.put("video1", "vid");
                    } else {
                        videopath = "";
                    }

                    if(reqInfo.imgWt > 0){
                        feedJsonObject.put("wt",reqInfo.imgWt);
                    }
                    if(reqInfo.imgHt > 0){
                        feedJsonObject.put("ht",reqInfo.imgHt);
                    }
                    if(reqInfo.imgHtRatio > 0) {
                        feedJsonObject.put("htratio", reqInfo.imgHtRatio);
                    }
                    if(reqInfo.imgWtRatio > 0) {
                        feedJsonObject.put("wtratio", reqInfo.imgWtRatio);
                    }
                    feedJsonObject.put("leaderboardid",reqInfo.leaderboardId);
                    JSONObject imageIdobj = new JSONObject();
                    imageIdobj.put("feed",feedJsonObject);
                    // Requests that share a gameId overwrite each other under the same key, so
                    // only the last one for each game is sent.
                    reqGamespoofparams.put(reqInfo.gameId,imageIdobj);
                }
                serverParams.put("gamespcfcreq",reqGamespoofparams);
            }catch(Exception e){
                e.printStackTrace();
            }
            int type = 1;
            try {
                // The type comes from the first request, while the paths come from the last. For
                // example, a first request of type 4 with an image followed by a type 1 request
                // without one leaves imagepath empty, so doProcess is used and no image is
                // uploaded.
                type = req.get(0).feedType.get(0);
            }catch(Exception e){
                e.printStackTrace();
            }
            try{
                if((type == 2 || type == 5) && videopath.length() > 0 && imagepath.length() > 0){
                    VGameUtils.getinstance().doMultipleFileProcess(renlavelApiClient,this,videopath,imagepath);
                }else if((type == 2 || type == 5) && videopath.length() > 0){
                    VGameUtils.getinstance().doFileProcess(renlavelApiClient,this,videopath,"vid");
                }else if((type == 2 || type == 4) && imagepath.length() > 0){
                    VGameUtils.getinstance().doFileProcess(renlavelApiClient,this,imagepath,"img");
                }else{
                    VGameUtils.getinstance().doProcess(renlavelApiClient,this);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Delete form: sends only "action" and "feedid". A null or empty gameId falls back to the
         * client's current game id, which then keys the JSON.
         */
        public FeedSubmitImpl(String currRequestType, RenlavelClient renlavelApiClient, String gameId, String feedId) {
            renlavelClient = renlavelApiClient;
            requestType = currRequestType;
            mInstace = this;
            serverParams = new HashMap<String, Object>();
            if(gameId != null && gameId.length() > 0)
                currentGameId = gameId;
            else
                currentGameId = Games.GamesMetadata.getCurrentGameID(renlavelClient);
            try{
                JSONObject reqGamespoofparams = new JSONObject();
                JSONObject feedJsonObject = new JSONObject();
                feedJsonObject.put("action",requestType);
                feedJsonObject.put("feedid",feedId);
                JSONObject imageIdobj = new JSONObject();
                imageIdobj.put("feed",feedJsonObject);
                reqGamespoofparams.put(currentGameId,imageIdobj);
                serverParams.put("gamespcfcreq",reqGamespoofparams);
            }catch(Exception e){
                e.printStackTrace();
            }
            try{
                VGameUtils.getinstance().doProcess(renlavelApiClient,this);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Like form: the same as the delete form plus "like", sent as 1 for true and 0 for false.
         */
        public FeedSubmitImpl(String currRequestType, RenlavelClient renlavelApiClient, String gameId, String feedId,boolean like) {
            renlavelClient = renlavelApiClient;
            requestType = currRequestType;
            mInstace = this;
            serverParams = new HashMap<String, Object>();
            if(gameId != null && gameId.length() > 0)
                currentGameId = gameId;
            else
                currentGameId = Games.GamesMetadata.getCurrentGameID(renlavelClient);
            try{
                JSONObject reqGamespoofparams = new JSONObject();
                JSONObject feedJsonObject = new JSONObject();
                feedJsonObject.put("action",requestType);
                feedJsonObject.put("feedid",feedId);
                feedJsonObject.put("like",like ? 1 : 0);
                JSONObject imageIdobj = new JSONObject();
                imageIdobj.put("feed",feedJsonObject);
                reqGamespoofparams.put(currentGameId,imageIdobj);
                serverParams.put("gamespcfcreq",reqGamespoofparams);
            }catch(Exception e){
                e.printStackTrace();
            }
            try{
                VGameUtils.getinstance().doProcess(renlavelApiClient,this);
            }catch(Exception e){
                e.printStackTrace();
            }
        }


        @Override
        public void setServerparams(HashMap<String, Object> params) {
            serverParams = params;
        }

        @Override
        public HashMap<String, Object> getServerparams() {
            return serverParams;
        }

        @Override
        public Status getStatus() {
            return currentstatus;
        }

        @Override
        public String getSubmissionStatus(){
            return "";
        }
        @Override
        public void setStatus(Status status, String resultData) {
            try{
                JSONObject reqJson = new JSONObject(resultData);
                JSONObject statusJson = reqJson.getJSONObject("reqQuery");
                String message = statusJson.getString("msg");
                message = message.trim();
                int code = statusJson.optInt("statuscode",1);
                status = null;
                // Only this code is carried into currentstatus below; the trimmed message is not
                // kept there.
                status = new Status(code,message);
            }catch(Exception e){
                e.printStackTrace();
            }
            if(status != null && !requestType.equals("")){
                int code = status.getStatusCode();
                if(code == 0){
                    if(requestType.equals(SUBMIT_FEEDS)){

                    }else if(requestType.equals(DELETE_FEEDS)){

                    }
                }else if(code == 6){
                    // server code 6 is reported as code 4
                    code = 4;
                }

                currentstatus = GamesStatusCodes.createStatusInstance(code);
                // Unlike the load request, the callbacks are posted for every request type. Each
                // runs in its own try block, so an exception in the submit callback does not stop
                // the like/delete callback.
                if(  renlavelClient.getLooper() != null){
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            try{
                                if(FeedSubmitImpl.this.submitFeedsResult != null && mInstace != null){
                                    FeedSubmitImpl.this.submitFeedsResult.onResult(mInstace);
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            try{
                                if(FeedSubmitImpl.this.deleteFeedsResult != null && mInstace != null){
                                    FeedSubmitImpl.this.deleteFeedsResult.onResult(mInstace);
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    };
                    new Handler(renlavelClient.getLooper()).post(r);
                }
            }
            // Cleared whether or not a status was handled, so any later setStatus call is ignored.
            requestType = "";
        }

    }
}
