/*
 * Implements the achievements API on top of a local SQLite cache and a server request pipeline.
 * Each load, reveal, unlock and increment call builds an UpdateImpl or LoadImpl, and its
 * constructor does the work at once: it builds the request map, touches the cache, and either
 * hands itself to VGameUtils.doProcess or, for a cached load, completes immediately. setStatus
 * receives the outcome: it maps the status code, updates the buffer or the pending queue, counts
 * down responseLatch and posts the stored ResultCallback onto the client's looper. The
 * PendingResult wrappers only store the callback and forward await.
 */
package com.renlavel.android.gms.games.internal.api;

import android.content.Intent;
import android.os.Handler;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesStatusCodes;
import com.renlavel.android.gms.games.achievement.Achievement;
import com.renlavel.android.gms.games.achievement.AchievementBuffer;
import com.renlavel.android.gms.games.achievement.AchievementEntity;
import com.renlavel.android.gms.games.achievement.Achievements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AchievementsImpl implements Achievements {


    private static final String ACHIEVEMENT_INTENT_ACTION_VIEW_ACH = "com.veniso.android.games.VIEW_ACHIEVEMENTS";


    /**
     * Operation names. Each is stored as requestType, and setStatus compares against it to pick
     * how the response is handled.
     */
    private static final String ACHIEVEMENT_OPERATION_LOAD = "getachievements";
    private static final String ACHIEVEMENT_OPERATION_UNLOCK = "unlockach";
    private static final String ACHIEVEMENT_OPERATION_INCREMENT = "incach";
    private static final String ACHIEVEMENT_OPERATION_REVEAL = "revealach";


    @Override
    public Intent getAchievementsIntent(RenlavelClient renlavelClient) {
        final Intent intent = new Intent(ACHIEVEMENT_INTENT_ACTION_VIEW_ACH);
        // Limiting the intent to the client's own package means only an activity in that app can
        // receive it.
        intent.setPackage(renlavelClient.getContext().getPackageName());
        return intent;
    }

    @Override
    public PendingResult<LoadAchievementsResult> load(RenlavelClient renlavelClient, final boolean b) {
        final LoadImpl localUpdateinsnace = new LoadImpl(ACHIEVEMENT_OPERATION_LOAD,b, renlavelClient);

        return new PendingResult<LoadAchievementsResult>() {
            @Override
            public void setResultCallback(ResultCallback<LoadAchievementsResult> loadAchievementsResultResultCallback) {
                // Only stores the callback. It is read when the posted Runnable runs, so it must
                // be set before the client's looper handles that Runnable, for example right after
                // load() on the same looper thread.
                localUpdateinsnace.loadResultObject = loadAchievementsResultResultCallback;
            }

            @Override
            public void setResultCallback(ResultCallback<LoadAchievementsResult> loadAchievementsResultResultCallback, long l, TimeUnit timeUnit) {
                // The timeout is ignored; this behaves like the untimed overload.
                localUpdateinsnace.loadResultObject = loadAchievementsResultResultCallback;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public LoadAchievementsResult await() {
                // Waits until the result is set (from the cache or the server's answer).
                return localUpdateinsnace.awaitResponse();
            }

            @Override
            public LoadAchievementsResult await(long l, TimeUnit timeUnit) {
                return localUpdateinsnace.awaitResponse(l, timeUnit);
            }

            @Override
            public void addBatchCallback(BatchCallback batchCallback) {

            }
        };
    }

    @Override
    public void reveal(RenlavelClient renlavelClient, String s) {

        // Fire-and-forget: the constructor sends the request and updates the cache, then the
        // object is discarded, so no result callback is ever delivered.
        new UpdateImpl(s, ACHIEVEMENT_OPERATION_REVEAL, -1, renlavelClient);
    }

    @Override
    public PendingResult<UpdateAchievementResult> revealImmediate(RenlavelClient renlavelClient, String s) {
        final UpdateImpl localUpdateinsnace = new UpdateImpl(s, ACHIEVEMENT_OPERATION_REVEAL, -1, renlavelClient);

        return new PendingResult<UpdateAchievementResult>() {
            @Override
            public void setResultCallback(ResultCallback<UpdateAchievementResult> loadAchievementsResultResultCallback) {
                localUpdateinsnace.updateresultobject = loadAchievementsResultResultCallback;
            }

            @Override
            public void setResultCallback(ResultCallback<UpdateAchievementResult> loadAchievementsResultResultCallback, long l, TimeUnit timeUnit) {
                localUpdateinsnace.updateresultobject = loadAchievementsResultResultCallback;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public UpdateAchievementResult await() {
                return localUpdateinsnace.awaitResponse();
            }

            @Override
            public UpdateAchievementResult await(long l, TimeUnit timeUnit) {
                return localUpdateinsnace.awaitResponse(l, timeUnit);
            }

            @Override
            public void addBatchCallback(BatchCallback batchCallback) {

            }
        };
    }

    @Override
    public void unlock(RenlavelClient renlavelClient, String s) {

        new UpdateImpl(s, ACHIEVEMENT_OPERATION_UNLOCK, -1, renlavelClient);

    }

    @Override
    public PendingResult<UpdateAchievementResult> unlockImmediate(RenlavelClient renlavelClient, String s) {
        final UpdateImpl localUpdateinsnace = new UpdateImpl(s, ACHIEVEMENT_OPERATION_UNLOCK, -1, renlavelClient);

        return new PendingResult<UpdateAchievementResult>() {
            @Override
            public void setResultCallback(ResultCallback<UpdateAchievementResult> loadAchievementsResultResultCallback) {
                localUpdateinsnace.updateresultobject = loadAchievementsResultResultCallback;
            }

            @Override
            public void setResultCallback(ResultCallback<UpdateAchievementResult> loadAchievementsResultResultCallback, long l, TimeUnit timeUnit) {
                localUpdateinsnace.updateresultobject = loadAchievementsResultResultCallback;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public UpdateAchievementResult await() {
                return localUpdateinsnace.awaitResponse();
            }

            @Override
            public UpdateAchievementResult await(long l, TimeUnit timeUnit) {
                return localUpdateinsnace.awaitResponse(l, timeUnit);
            }

            @Override
            public void addBatchCallback(BatchCallback batchCallback) {

            }
        };
    }

    @Override
    public void increment(RenlavelClient renlavelClient, String s, int i) {
        // The amount i goes into the request unchanged, while the cache stores the accumulated,
        // clamped total.
        new UpdateImpl(s, ACHIEVEMENT_OPERATION_INCREMENT, i, renlavelClient);

    }

    @Override
    public PendingResult<UpdateAchievementResult> incrementImmediate(RenlavelClient renlavelClient, String s, int i) {
        final UpdateImpl localUpdateinsnace = new UpdateImpl(s, ACHIEVEMENT_OPERATION_INCREMENT, i, renlavelClient);

        return new PendingResult<UpdateAchievementResult>() {
            @Override
            public void setResultCallback(ResultCallback<UpdateAchievementResult> loadAchievementsResultResultCallback, long l, TimeUnit timeUnit) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public UpdateAchievementResult await() {
                return localUpdateinsnace.awaitResponse();
            }

            @Override
            public UpdateAchievementResult await(long l, TimeUnit timeUnit) {
                return localUpdateinsnace.awaitResponse(l, timeUnit);
            }

            @Override
            public void addBatchCallback(BatchCallback batchCallback) {

            }

            @Override
            public void setResultCallback(ResultCallback<UpdateAchievementResult> updateAchievementResultResultCallback) {
                localUpdateinsnace.setResultcallback(updateAchievementResultResultCallback);
            }
        };
    }



    @Override
    public void setSteps(RenlavelClient renlavelClient, String s, int i) {

    }

    @Override
    public PendingResult<UpdateAchievementResult> setStepsImmediate(RenlavelClient renlavelClient, String s, int i) {
        return null;
    }








    /**
     * Serves as both the request and its own result: the constructor builds and dispatches the
     * request, and setStatus fills in the Status that getStatus returns.
     */
    private static class UpdateImpl extends Games.BaseGamesApiMethodImpl<UpdateAchievementResult>{

        private final String achievementID;
        private RenlavelClient renlavelClient;
        /**
         * Both stay -1 for an operation name outside the three known ones.
         */
        private int achType = -1;
        private int achState = -1;
        /**
         * Starts as the caller's value (the increment, or -1). The cache merge overwrites it with
         * the stored step total, and setStatus later queues that value.
         */
        private int currentStepValue;

        private ResultCallback<UpdateAchievementResult> updateresultobject;
        /**
         * Always this; the posted Runnable passes it to the callback as the result.
         */
        private UpdateImpl mInstace;

        public UpdateImpl(String localachievementID, String operationtype, int currentStepValue, RenlavelClient localmoitribeClient) {

            this.achievementID = localachievementID;
            this.renlavelClient = localmoitribeClient;
            this.requestType = operationtype;
            this.currentStepValue = currentStepValue;
            mInstace = this;
            serverParams = new HashMap<String, Object>();

            // Increment gives type 1 and state 1, reveal gives 0 and 1, and unlock gives 0 and 0.
            // Type 1 is the only value that makes the cache merge add steps.
            if(requestType.equalsIgnoreCase(ACHIEVEMENT_OPERATION_INCREMENT)){
                achType = 1;
                achState = 1;

            }else if(requestType.equalsIgnoreCase(ACHIEVEMENT_OPERATION_REVEAL)){
                achType = 0;
                achState = 1;
            }else if(requestType.equalsIgnoreCase(ACHIEVEMENT_OPERATION_UNLOCK)){
                achType = 0;
                achState = 0;

                // The unlock toast appears before any request is built or sent, so it shows
                // whatever the request's outcome.
                VGameUtils.showUnlockedToast(achievementID, ACHIEVEMENT_OPERATION_UNLOCK);
            }


            ArrayList<Achievement> Achlist = new ArrayList<Achievement>();
            // The entity carries the caller's raw currentStepValue, because the cache merge below
            // runs only afterwards.
            AchievementEntity achievement = new AchievementEntity(
                    1, achievementID, achType, "",
                    "", "", "", 0xFFFFFFFF, null, achState, currentStepValue, 0, 0);

            Achlist.add(achievement);

            AchievementBuffer achbuf = new AchievementBuffer(Achlist);

            try {
                JSONObject gamespcfcreq = new JSONObject();

                // The request has the shape serverParams["gamespcfcreq"] = {gameId:
                // {"achievements": JSON of the one-entry buffer}}. A null conversion becomes an
                // empty string.
                org.json.JSONObject achreq = VPraserUtils.createRequestjson(achbuf);

                if(achreq != null)
                    gamespcfcreq.put("achievements", achreq);
                else
                    gamespcfcreq.put("achievements", "");

                JSONObject gamesspcfcreq = new JSONObject();

                String gameid = Games.GamesMetadata.getCurrentGameID(renlavelClient);

                // Without a game id the outer object stays empty, but it is still put into
                // serverParams.
                if(gameid != null)
                    gamesspcfcreq.put(gameid, gamespcfcreq);

                new JSONArray();

                serverParams.put("gamespcfcreq", gamesspcfcreq);

            }catch (Exception e){
                // JSON errors are printed and swallowed. The request is still dispatched below,
                // possibly without gamespcfcreq.
                e.printStackTrace();
            }

            //cache the achievement
            try {
                HashMap<String, String> cachehm = new HashMap<>();
                cachehm.put("achState", ""+achState);
                cachehm.put("achievementId", achievementID);

                AchievementBuffer ab = null;

                try {
                    // The lookup compares ids case-insensitively and stops at the first match.
                    ab = VGameUtils.getSqliteInstance().getAllAchievements();

                    if(ab != null && ab.getCount() > 0){
                        Achievement loadmyAch = null;
                        for(Achievement ach:ab){
                            if(ach.getAchievementId().equalsIgnoreCase(achievementID)){
                                loadmyAch = ach;
                                break;
                            }
                        }
                        if(loadmyAch != null){
                           int loadcurrentSteps = loadmyAch.getCurrentSteps();
                           int loadtotalSteps = loadmyAch.getTotalSteps();
                           // Reveal and unlock pass -1, which is no step count: they keep the
                           // cached steps.
                           int updatedSteps = loadcurrentSteps + (achType == 1 ? this.currentStepValue : 0);
                            // Clamped to the total: cached 7 of 10 plus an increment of 5 gives
                            // 12, stored as 10; an increment of 2 gives 9.
                            if(updatedSteps > loadtotalSteps){
                                this.currentStepValue = loadtotalSteps;
                            }else {
                                this.currentStepValue = updatedSteps;
                            }
                        }
                    }

                }catch (Exception e){
                    // A failed lookup is ignored, and the passed value is written unchanged, just
                    // as when the id is not cached.
                    e.printStackTrace();
                }

                cachehm.put("currentSteps", ""+this.currentStepValue);

                VGameUtils.getSqliteInstance().updateKey(cachehm);
            }catch (Exception e){
                e.printStackTrace();
            }

            if(requestType.equalsIgnoreCase(ACHIEVEMENT_OPERATION_INCREMENT)){
                // Shown only after the cache write has been attempted.
                VGameUtils.showUnlockedToast(achievementID, ACHIEVEMENT_OPERATION_INCREMENT);
            }

            // Dispatch comes last, after serverParams and the merged step count are in place,
            // because this object itself is what gets handed over.
            VGameUtils.getinstance().doProcess(renlavelClient, this);
        }

        @Override
        public HashMap<String, Object> getServerparams() {
            return serverParams;
        }

        @Override
        public String getAchievementId() {
            return achievementID;
        }

        @Override
        public Status getStatus() {
            return currentstatus;
        }

        @Override
        public void setStatus(Status status, String serverresponse) {
            // The handling runs only once: requestType is cleared at the end, so any later call
            // goes straight to the latch. A null status also skips the handling but still counts
            // down.
            if(status != null && !requestType.equals("")) {
                int statuscode = status.getStatusCode();
                if(statuscode == 0){
                    // Example: transport code 0 with a server code of 0 yields 3003; a nonzero
                    // server code replaces it.
                    statuscode = 3003;
                    // the server's own error (e.g. an unknown achievement id) is passed on
                    int servercode = VPraserUtils.getServerStatusCode(serverresponse); if (servercode != 0) statuscode = servercode;
                    if(requestType.equals(ACHIEVEMENT_OPERATION_INCREMENT)){

                    }else if(requestType.equals(ACHIEVEMENT_OPERATION_REVEAL)){

                    }else if(requestType.equals(ACHIEVEMENT_OPERATION_UNLOCK)){

                    }
                }else if(statuscode == 6){
                    // request failed: keep the update to send it later
                    statuscode = 3000;

                    // All three operations queue the same five fields. stepvalue is the merged
                    // total when the id was cached, otherwise the passed value. Codes other than 0
                    // and 6 pass through unchanged.
                    HashMap<String, String> dataupdate = new HashMap<String, String>();

                    if(requestType.equals(ACHIEVEMENT_OPERATION_INCREMENT)){
                        dataupdate.put("achievementId", achievementID);
                        dataupdate.put("stepvalue", ""+currentStepValue);
                        dataupdate.put("timestamp", ""+System.currentTimeMillis());
                        dataupdate.put("achtype", ""+achType);
                        dataupdate.put("achstate", ""+achState);
                    }else if(requestType.equals(ACHIEVEMENT_OPERATION_REVEAL)){
                        dataupdate.put("achievementId", achievementID);
                        dataupdate.put("stepvalue", ""+currentStepValue);
                        dataupdate.put("timestamp", ""+System.currentTimeMillis());
                        dataupdate.put("achtype", ""+achType);
                        dataupdate.put("achstate", ""+achState);
                    }else if(requestType.equals(ACHIEVEMENT_OPERATION_UNLOCK)){
                        dataupdate.put("achievementId", achievementID);
                        dataupdate.put("stepvalue", ""+currentStepValue);
                        dataupdate.put("timestamp", ""+System.currentTimeMillis());
                        dataupdate.put("achtype", ""+achType);
                        dataupdate.put("achstate", ""+achState);
                    }

                    VGameUtils.getSqliteInstance().recordpendingAchievement(dataupdate);
                }

                currentstatus = GamesStatusCodes.createStatusInstance(statuscode);

                // With no looper, the stored callback is never invoked for this request.
                if(renlavelClient.getLooper() != null) {
                    Runnable updatecallback = new Runnable(){
                        @Override
                        public void run() {
                            // The callback is read when the Runnable runs, not when it is posted,
                            // so a callback set in between is still called.
                            if(updateresultobject != null && mInstace != null) {
                                updateresultobject.onResult(mInstace);
                            }
                        }
                    };

                    Handler eventpost = new Handler(renlavelClient.getLooper());
                    eventpost.post(updatecallback);
                }
            }

            requestType = "";
            // Counted down on every call, including those that skipped the handling above.
            responseLatch.countDown();
        }

        public void setResultcallback(ResultCallback<UpdateAchievementResult> updateAchievementResultResultCallback) {
            updateresultobject = updateAchievementResultResultCallback;
        }
    }


    /**
     * Loads all achievements: from SQLite when the cache has entries and forceReload is false,
     * otherwise from the server.
     */
    private static class LoadImpl extends Games.BaseGamesApiMethodImpl<Achievements.LoadAchievementsResult>{

        private ResultCallback<Achievements.LoadAchievementsResult> loadResultObject;
        private boolean forceReload = false;
        private String requestType = "";
        private AchievementBuffer achievementBuffer = null;
        private RenlavelClient renlavelClient;
        private LoadImpl mInstace = null;
        private Status currentstatus;

        public LoadImpl(String requestType, boolean forceReload, RenlavelClient renlavelClient) {
            this.renlavelClient = renlavelClient;
            this.requestType = requestType;
            this.forceReload = forceReload;
            currentGameId = Games.GamesMetadata.getCurrentGameID(renlavelClient);
            mInstace = this;
            serverParams = new HashMap<String, Object>();

            achievementBuffer = VGameUtils.getSqliteInstance().getAllAchievements();

            // Example: with 12 cached achievements and forceReload false, no request is made. An
            // empty cache or forceReload true sends {gameId: {"achievements": {"action":
            // "getachievements"}}} under gamespcfcreq.
            if(achievementBuffer == null || achievementBuffer.getCount() <= 0 || forceReload == true) {
                try {
                    JSONObject actionspcfction = new JSONObject();
                    actionspcfction.put("action", requestType);

                    JSONObject gamespcfcreq = new JSONObject();
                    gamespcfcreq.put("achievements", actionspcfction);
                    JSONObject gamesspcfcreq = new JSONObject();

                    String gameid = Games.GamesMetadata.getCurrentGameID(renlavelClient);

                    if (gameid != null)
                        gamesspcfcreq.put(gameid, gamespcfcreq);

                    new JSONArray();

                    serverParams.put("gamespcfcreq", gamesspcfcreq);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Until setStatus runs, achievementBuffer still holds whatever the cache returned,
                // which can be non-empty when forceReload is true.
                VGameUtils.getinstance().doProcess(renlavelClient, this);
            }else{
                // cached achievements are delivered without a server request
                if(this.renlavelClient.getLooper() != null) {
                    Runnable updatecallback = new Runnable(){
                        @Override
                        public void run() {
                            if(loadResultObject != null && mInstace != null) {
                                loadResultObject.onResult(mInstace);
                            }
                        }
                    };

                    // Posting defers the callback, so a setResultCallback made right after load()
                    // on the looper thread is in place when it runs.
                    Handler eventpost = new Handler(this.renlavelClient.getLooper());
                    eventpost.post(updatecallback);
                }
                currentstatus = GamesStatusCodes.createStatusInstance(0);
                // Clearing requestType makes any later setStatus skip redelivery. The latch is
                // released at once because no request was sent.
                this.requestType = "";
                responseLatch.countDown();
            }

        }

        @Override
        public AchievementBuffer getAchievements() {
            return achievementBuffer;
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
        public void setStatus(Status status, String serverresponse) {
            if(status != null && !requestType.equals("")) {
                int statuscode = status.getStatusCode();
                if(statuscode == 0){
                    statuscode = 0;

                    if(requestType.equals(ACHIEVEMENT_OPERATION_LOAD)){
                        // The parsed response replaces the cached buffer; currentGameId was
                        // captured in the constructor.
                        achievementBuffer = VPraserUtils.getAchfromjson(serverresponse, currentGameId);
                    }
                }else if(statuscode == 6){
                    // Code 6 becomes 4 and drops the buffer, so getAchievements returns null.
                    // Other codes keep the buffer from the constructor.
                    statuscode = 4;

                    if(requestType.equals(ACHIEVEMENT_OPERATION_LOAD)){
                        achievementBuffer = null;
                    }
                }

                currentstatus = GamesStatusCodes.createStatusInstance(statuscode);

                if(renlavelClient.getLooper() != null) {
                    Runnable updatecallback = new Runnable(){
                        @Override
                        public void run() {
                            if(loadResultObject != null && mInstace != null) {
                                loadResultObject.onResult(mInstace);
                            }
                        }
                    };

                    Handler eventpost = new Handler(renlavelClient.getLooper());
                    eventpost.post(updatecallback);
                }
            }

            requestType = "";
            responseLatch.countDown();
        }
    }
}
