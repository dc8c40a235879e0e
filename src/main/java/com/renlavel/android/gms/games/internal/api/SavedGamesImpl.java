/*
 * Loads, saves and deletes one saved game per player, kept in a local SQLite table reached through
 * VGameUtils and, when the device is online, synchronised with the server. Each public method
 * builds a SavedGameImpl that holds the request type, the client and an optional entity, and wraps
 * it in a PendingResult. Work starts only when a result callback is set, which runs
 * processRequest. Offline, processRequest answers from the database. Online, it builds server
 * params, passes itself to VGameUtils.doProcess, and handles the reply in setStatus, which
 * compares local and server copies by timestamp. Every path that completes ends in
 * setResultCallback, which posts the matching callback to the client's looper and then clears
 * requestType.
 */
package com.renlavel.android.gms.games.internal.api;

import android.os.Handler;
import android.util.Base64;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesStatusCodes;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.savedgames.SavedGame;
import com.renlavel.android.gms.games.savedgames.SavedGameEntity;
import com.renlavel.android.gms.games.savedgames.SavedGames;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class SavedGamesImpl implements SavedGames {



    /**
     * These tags become SavedGameImpl.requestType and are also sent as the "action" field. The
     * inner class compares against the literals "load", "save" and "delete" without case, so the
     * values must stay equal to those literals.
     */
    private static final String SAVED_GAME_LOAD                 = "load";
    private static final String SAVED_GAME_SAVE                 = "save";
    private static final String SAVED_GAME_DELETE               = "delete";

    /**
     * Clear the saved games in db.
     */
    @Override
    public void clearSavedGames() {
        // Database errors are printed and swallowed, so the caller gets no sign that the truncate
        // failed.
        try{
            if(VGameUtils.getSqliteInstance() != null){
                VGameUtils.getSqliteInstance().truncateSavedGames();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetch the local saved games;
     * @param client The games client.
     * @return result
     */
    @Override
    public PendingResult<LoadSavedGameResult> load(RenlavelClient client) {
        // The same SavedGameImpl runs the request and is also the LoadSavedGameResult passed to
        // the callback.
        final SavedGameImpl snaploadInstance = new SavedGameImpl(SAVED_GAME_LOAD, client, null);
        try{
            return new PendingResult<SavedGames.LoadSavedGameResult>() {
                // await returns the instance at once without starting processRequest, so its
                // status and saved game stay null unless a callback has already been set and the
                // request has completed.
                @Override
                public LoadSavedGameResult await() {
                    return snaploadInstance;
                }
                @Override
                public LoadSavedGameResult await(long duration, TimeUnit unit) {
                    return snaploadInstance;
                }

                // Setting a callback is what starts the request: the callback is stored first,
                // then processRequest runs. A second call runs the request again. The timed
                // overload ignores its duration and unit.
                @Override
                public void setResultCallback(ResultCallback<LoadSavedGameResult> resultCallback) {
                    snaploadInstance.loadResultObject = resultCallback;
                    snaploadInstance.processRequest();
                }
                @Override
                public void setResultCallback(ResultCallback<LoadSavedGameResult> resultCallback, long duration, TimeUnit unit) {
                    snaploadInstance.loadResultObject = resultCallback;
                    snaploadInstance.processRequest();
                }
                // Batch callbacks and cancel do nothing, and isCanceled reports false in every
                // case.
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
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only if building the anonymous PendingResult throws.
        return null;
    }
    /**
     * Saves the current local data to playg service.
     * @param client The games client.
     * @param data The current data.
     * @return result.
     */
    @Override
    public PendingResult<SaveResult> save(RenlavelClient client, byte[] data) {
        // The entity is stamped with the current wall-clock time in milliseconds. Load and
        // setStatus compare this timestamp with the player's and the server's to pick the newer
        // copy.
        SavedGameEntity entity = new SavedGameEntity(data, System.currentTimeMillis());
        final SavedGameImpl snemptyImpl = new SavedGameImpl(SAVED_GAME_SAVE,client, entity);
        try{
            return new PendingResult<SavedGames.SaveResult>() {
                @Override
                public SaveResult await() {
                    return snemptyImpl;
                }

                @Override
                public SaveResult await(long duration, TimeUnit unit) {
                    return snemptyImpl;
                }

                // As in load, storing the save callback and then running processRequest is the
                // only thing that starts the save.
                @Override
                public void setResultCallback(ResultCallback<SaveResult> resultCallback) {
                    snemptyImpl.saveResultObject = resultCallback;
                    snemptyImpl.processRequest();
                }
                @Override
                public void setResultCallback(ResultCallback<SaveResult> resultCallback, long duration, TimeUnit unit) {
                    snemptyImpl.saveResultObject = resultCallback;
                    snemptyImpl.processRequest();
                }

                @Override
                public void addBatchCallback(BatchCallback callback) {

                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Deletes the local data from db, as well from playg service.
     * @param client The games client.
     * @return result.
     */

    @Override
    public PendingResult<DeleteSavedGameResult> delete(RenlavelClient client) {
        // Delete carries no entity. Offline it clears the local table at once; online the table is
        // cleared when setStatus receives the server reply.
        final SavedGameImpl snaploadInstance = new SavedGameImpl(SAVED_GAME_DELETE, client, null);
        try{
            return new PendingResult<SavedGames.DeleteSavedGameResult>() {
                @Override
                public DeleteSavedGameResult await() {
                    return snaploadInstance;
                }
                @Override
                public DeleteSavedGameResult await(long duration, TimeUnit unit) {
                    return snaploadInstance;
                }

                @Override
                public void setResultCallback(ResultCallback<DeleteSavedGameResult> resultCallback) {
                    snaploadInstance.deleteResultObject = resultCallback;
                    snaploadInstance.processRequest();
                }
                @Override
                public void setResultCallback(ResultCallback<DeleteSavedGameResult> resultCallback, long duration, TimeUnit unit) {
                    snaploadInstance.deleteResultObject = resultCallback;
                    snaploadInstance.processRequest();
                }
                @Override
                public void addBatchCallback(BatchCallback callback) {

                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One instance acts both as the request and as the load, save or delete result. getSavedGame
     * and getStatus answer for whichever type requestType names.
     */
    private static class SavedGameImpl extends Games.BaseGamesApiMethodImpl<Object> {
        /**
         * Only the callback that matches requestType is set and invoked. The other two stay null.
         */
        private ResultCallback<LoadSavedGameResult>loadResultObject;
        private ResultCallback<SaveResult>saveResultObject;
        private ResultCallback<DeleteSavedGameResult>deleteResultObject;

        /**
         * Stays null until a request path assigns it, so getStatus returns null before then.
         */
        private Status currentstatus;
        /**
         * Set to "" once a callback has been posted. setStatus then ignores any further replies
         * for this instance.
         */
        private String requestType      = "";
        /**
         * A self-reference, handed to doProcess and to callbacks from the anonymous inner classes.
         */
        private SavedGameImpl mInstace  = null;

        private RenlavelClient renlavelClient;
        /**
         * The copy returned by getSavedGame. By contrast, savedgame is the input entity for a save
         * and is null for load and delete.
         */
        private SavedGame responseSavedGame;
        private SavedGame savedgame         = null;
        public SavedGameImpl(String requesttype, RenlavelClient moitribeclient, SavedGame data){
            try {
                responseSavedGame           = null;
                this.renlavelClient         = moitribeclient;
                this.requestType            = requesttype;
                this.mInstace               = this;
                this.savedgame              = data;

               // serverParams and currentGameId are inherited fields. If the game ID lookup fails
               // it falls back to "", which setStatus later uses as the parse key.
               serverParams                 = new HashMap<>();
                try {
                    currentGameId = Games.GamesMetadata.getCurrentGameID(this.renlavelClient.getContext());
                }catch (Exception e ){
                    e.printStackTrace();
                    currentGameId = "";
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        //implement interface methods
        @Override
        public SavedGame getSavedGame() {
            return responseSavedGame;
        }
        @Override
        public void setServerparams(HashMap<String, Object> params) {
            // Replaces the whole map. A map set after processRequest has run will not contain the
            // "gamespcfcreq" entry.
            serverParams =  params;
        }
        @Override
        public HashMap<String, Object> getServerparams() {
            return serverParams;
        }

        /**
         * Offline, load, save and delete work against the local database only; online, the request is
         * wrapped as {gameId: {"savegame": {action, ts[, data]}}} under "gamespcfcreq".
         */
        public void processRequest(){
            try{
                // Checked on every run, so the same request can be answered locally or remotely
                // depending on connectivity at that moment.
                if(VGameUtils.isOnline(renlavelClient.getContext()) == false){
                    // Offline load returns the local row with status 17, or null with status 18
                    // when no row exists.
                    if(requestType.equalsIgnoreCase("load")){
                        SavedGame data = VGameUtils.getSqliteInstance().getSavedGame();
                        if(data != null){
                            responseSavedGame = data;
                            currentstatus  = GamesStatusCodes.createStatusInstance(17);
                        }else{
                            responseSavedGame = data;
                            currentstatus  = GamesStatusCodes.createStatusInstance(18);
                        }
                        setResultCallback();
                    }else if(requestType.equalsIgnoreCase("save")){
                        // Offline save writes the entity with status 0. A null entity writes
                        // nothing and gives status 19.
                        if(savedgame  != null){
                            VGameUtils.getSqliteInstance().insertSavedGame(savedgame);
                            currentstatus  = GamesStatusCodes.createStatusInstance(0);
                        }else{
                            currentstatus  = GamesStatusCodes.createStatusInstance(19);
                        }
                        setResultCallback();
                    }else if(requestType.equalsIgnoreCase("delete")){
                        // Offline delete always clears the table and reports status 0.
                        VGameUtils.getSqliteInstance().truncateSavedGames();
                        currentstatus  = GamesStatusCodes.createStatusInstance(0);
                        setResultCallback();
                    }
                    // Stops here so that no server request is built while offline.
                    return;
                }

                JSONObject savegameobj = new JSONObject();
                if(requestType.equalsIgnoreCase("load")){
                    // Compares the local timestamp with the one recorded on the player. Example:
                    // local 1000 and player 1000 returns the local row at once with status 0.
                    // Local 1500 against 1000 pushes the local row through sendUpdateTOServer and
                    // waits for it. Local 800, or a missing row or player, asks the server to
                    // load.
                    SavedGame data = VGameUtils.getSqliteInstance().getSavedGame();
                    Player player  = Games.Players.getCurrentPlayer(renlavelClient);
                    if(data != null && player != null){
                        if(data.getTimeStamp() == player.getSavedGameTimeStamp()) {
                            //As both are equal return from here itself.
                            responseSavedGame = data;
                            currentstatus = GamesStatusCodes.createStatusInstance(0);
                            setResultCallback();
                            return;
                        }else if(data.getTimeStamp() > player.getSavedGameTimeStamp()){
                            sendUpdateTOServer(data);
                            return;
                        }else{
                            savegameobj.put("action",requestType);
                            savegameobj.put("ts", System.currentTimeMillis());
                        }
                    }else{
                        savegameobj.put("action",requestType);
                        savegameobj.put("ts", System.currentTimeMillis());
                    }
                }else if(requestType.equalsIgnoreCase("save")){
                    savegameobj.put("action",requestType);
                    // Save sends the entity's own timestamp as ts, not the current time, so the
                    // server and local copies carry the same value for later comparisons.
                    savegameobj.put("ts", savedgame.getTimeStamp());
                    if(savedgame  != null){
                        // The local row is written before the server is contacted, so it is
                        // replaced whatever the server later replies.
                        VGameUtils.getSqliteInstance().insertSavedGame(savedgame);
                        try {
                            // Base64 DEFAULT adds line breaks; trim strips the trailing one. If
                            // encoding fails the "data" field is left out, but the request is
                            // still sent.
                            String encodedprofileimage  = Base64.encodeToString(savedgame.getData(), Base64.DEFAULT).trim();
                            savegameobj.put("data", encodedprofileimage);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else if(requestType.equalsIgnoreCase("delete")){
                    savegameobj.put("action",requestType);
                    savegameobj.put("ts", System.currentTimeMillis());
                }
                // Builds {gameId: {"savegame": {action, ts[, data]}}}.
                JSONObject savedgameobject = new JSONObject();
                savedgameobject.put("savegame", savegameobj);
                JSONObject gameinfojson = new JSONObject();
                // This local variable hides the inherited field and re-reads the game ID from the
                // client for the JSON key. With a null ID the wrapper stays empty but is still
                // sent.
                String currentGameId = Games.GamesMetadata.getCurrentGameID(renlavelClient);
                if(currentGameId != null) {
                    gameinfojson.put(currentGameId, savedgameobject);
                }
                serverParams.put("gamespcfcreq", gameinfojson);
                // The server reply reaches this same instance through setStatus.
                VGameUtils.getinstance().doProcess(renlavelClient, mInstace);
            }catch (Exception e){
                // If anything above throws, setResultCallback is never reached, so no callback
                // fires.
                e.printStackTrace();
            }
        }
        @Override
        public Status getStatus() {
            return currentstatus;
        }
        @Override
        public void setStatus(Status status, String jsonstring) {
            // A null status delivers no callback.
            if(status != null) {
                // An empty requestType means a callback was already posted, so late or repeated
                // replies are dropped.
                if(requestType.equals(""))
                    return;
                int servecode           = status.getStatusCode();
                // The server code is reduced to two outcomes: 0 stays 0 and any other code becomes
                // 4.
                int responsecode        = 4;
                if(servecode == 0)
                    responsecode    = 0;
                if(requestType.equalsIgnoreCase("load")){
                    try {
                        // The server copy is parsed using the game ID taken in the constructor.
                        // Example: server 2000 and local 1500 stores and returns the server copy;
                        // local 2500 and server 2000 returns the local one; equal timestamps
                        // return the local one; with no local row the server copy is inserted and
                        // returned.
                        SavedGame data = VPraserUtils.getSavedgamefromjson(jsonstring, currentGameId);
                        SavedGame localdata = VGameUtils.getSqliteInstance().getSavedGame();
                        // If the reply holds no game or a timestamp of 0 or less,
                        // responseSavedGame is left unchanged. The status still follows the server
                        // code.
                        if(data != null && data.getTimeStamp() > 0) {
                            if(localdata != null && data.getTimeStamp() > localdata.getTimeStamp()){
                                //UPDATE
                                // Update the local data to db.
                                VGameUtils.getSqliteInstance().insertSavedGame(data);
                                responseSavedGame = data;
                            }else if(localdata != null && localdata.getTimeStamp() > data.getTimeStamp()){
                                responseSavedGame = localdata;
                            }else{
                                if(localdata != null) {
                                    responseSavedGame = localdata;
                                }else{
                                    // no local data so insert the new saved game.
                                    // Update the local data to db.
                                    VGameUtils.getSqliteInstance().insertSavedGame(data);
                                    responseSavedGame = data;
                                }
                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(requestType.equalsIgnoreCase("delete")){
                    //delete locally.
                    VGameUtils.getSqliteInstance().truncateSavedGames();

                    // Set only when the reply carries a game with a positive timestamp. Otherwise
                    // getSavedGame returns null for a delete.
                    SavedGame data = VPraserUtils.getSavedgamefromjson(jsonstring, currentGameId);
                    if(data != null && data.getTimeStamp() > 0){
                        responseSavedGame = data; // Object just to check with server was delete successfully or not.
                    }
                }else if(requestType.equalsIgnoreCase("save")){
                    // Returns the local row written in processRequest. On success the player's
                    // saved-game timestamp is set to that row's, so the next online load finds
                    // them equal and skips the server.
                    SavedGame rdata = VGameUtils.getSqliteInstance().getSavedGame();
                    if(rdata != null){
                        try {
                            responseSavedGame = rdata;
                            if(responsecode == 0) {
                                Player player = Games.Players.getCurrentPlayer(renlavelClient);
                                if(player != null){
                                    player.setSavedGameTimeStamp(rdata.getTimeStamp());
                                    Games.Players.setCurrentPlayer(player);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                // Set after the branch for every request type, from the reduced server code.
                currentstatus = GamesStatusCodes.createStatusInstance(responsecode);
                setResultCallback();
            }
        }

        private void setResultCallback(){
            try{
                // With no looper nothing is posted, requestType is not cleared and no callback
                // ever fires.
                if(renlavelClient.getLooper() != null){
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if(requestType.equalsIgnoreCase("load")){
                                if(loadResultObject != null && mInstace != null){
                                    loadResultObject.onResult(mInstace);
                                }
                            }else if(requestType.equalsIgnoreCase("delete")){
                                if(deleteResultObject != null && mInstace != null){
                                    deleteResultObject.onResult(mInstace);
                                }
                            }else if(requestType.equalsIgnoreCase("save")){
                                if(saveResultObject != null && mInstace != null){
                                    saveResultObject.onResult(mInstace);
                                }
                            }
                            // Clearing requestType after dispatch makes the instance ignore any
                            // further setStatus calls.
                            requestType = "";
                        }
                    };
                    Handler handler =  new Handler(renlavelClient.getLooper());
                    // The callback runs later on the looper's thread, not inside processRequest or
                    // setStatus.
                    handler.post(runnable);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        private void sendUpdateTOServer(final SavedGame savedgame){
            //update server with latest saved game.
            try {
                // Runs a separate save through Games.SavedGames.save. That save stamps the same
                // bytes with the current time, so the stored timestamp becomes newer than the
                // row's previous one.
                Games.SavedGames.save(renlavelClient, savedgame.getData()).setResultCallback(new ResultCallback<SaveResult>() {
                    @Override
                    public void onResult(SaveResult result) {
                        // A successful save whose result holds a game with a positive timestamp
                        // supplies the response. Any other outcome falls back to the local copy
                        // that was pushed.
                        if(result != null && result.getStatus().getStatusCode() == 0){
                            SavedGame savedgameres = result.getSavedGame();
                            if (savedgameres != null && savedgameres.getTimeStamp() > 0) {
                                responseSavedGame = savedgameres;
                            } else {
                                responseSavedGame = savedgame;
                            }
                        }else{
                            responseSavedGame = savedgame;
                        }
                        // The load reports status 0 whether or not the push succeeded.
                        currentstatus = GamesStatusCodes.createStatusInstance(0);
                        setResultCallback();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
