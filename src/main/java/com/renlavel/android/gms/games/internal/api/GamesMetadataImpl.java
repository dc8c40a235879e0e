/*
 * Loads metadata for the current game or for a given game id and hands it to the caller as a
 * LoadGamesResult. Both loadGame overloads build a request object, wrap it in a PendingResult
 * whose await returns that object at once, and call processData before returning. processData
 * either finds a usable record in the local store from VGameUtils.getSqliteInstance() or builds a
 * JSON request in the inherited serverParams and passes itself to
 * VGameUtils.getinstance().doProcess. Results reach the callback as a post to the client's Looper,
 * from sendCallback or setStatus. The outer instance keeps the id override and currentGameObj,
 * which LoadGameImpl updates.
 */
package com.renlavel.android.gms.games.internal.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.RenlavelClientImpl;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.GameBuffer;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesMetadata;
import com.renlavel.android.gms.games.GamesStatusCodes;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.ui.adapters.UserData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class GamesMetadataImpl implements GamesMetadata {
    /**
     * Sent as "action" in the request JSON and compared in setStatus to decide whether the payload
     * is parsed as game data.
     */
    private static final String LOAD_GAME_DATA = "loadgamedata";
    /**
     * Null until a LoadGameImpl finds a local match or parses a response; read by getCurrentGame
     * and refreshGameData.
     */
    private Game currentGameObj = null;
    private String GameId = "";
    /**
     * When non-empty, both getCurrentGameID overloads return it instead of reading the manifest.
     */
    public String RENLAVEL_ID = "";

    public GamesMetadataImpl() {

    }


    @Override
    public void setCurrentGameId(String game_id) {
        // Null or "" re-enables the manifest lookup, because TextUtils.isEmpty treats both as
        // empty.
        RENLAVEL_ID = game_id;
    }
    @Override
    public String getCurrentGameID(Context context) {
        // Stays "" when any step throws, such as a missing package or a null metaData bundle;
        // Bundle.getString gives null when the key is absent.
        String gameid = "";
        try {
            if (!TextUtils.isEmpty(RENLAVEL_ID)) {
                return RENLAVEL_ID;
            }


                gameid = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(RenlavelClientImpl.GAME_META_STRING);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameid;
    }

    @Override
    public String getCurrentGameID(RenlavelClient client) {
        String gameid = "";
        try {
            if (!TextUtils.isEmpty(RENLAVEL_ID)) {
                return RENLAVEL_ID;
            }

                Context context = client.getContext();
                gameid = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(RenlavelClientImpl.GAME_META_STRING);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return gameid;
    }

    @Override
    public Game getCurrentGame(RenlavelClient client) {
        // Only returns the cached object and never loads; null before a successful load or when
        // client is null.
        if (client != null) {
            return currentGameObj;
        }
        return null;
    }


    public static long toval = 0;
    public static long fromval = 0;


    @Override
    public PendingResult<LoadGamesResult> loadGame(RenlavelClient renlavelClient, String gameid) {
        LoadSpecificGameImpl gameinsnace = new LoadSpecificGameImpl(LOAD_GAME_DATA, renlavelClient, gameid);
        try {
            // await ignores the timeout and returns the request object even before setStatus has
            // run, in which case getStatus() is null.
            PendingResult<LoadGamesResult> loadPlayerCallback = new PendingResult<LoadGamesResult>() {
                @Override
                public LoadGamesResult await() {
                    return gameinsnace;
                }

                @Override
                public LoadGamesResult await(long timeout, TimeUnit unit) {
                    return gameinsnace;
                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadGamesResult> callback) {
                    // sendCallback posts only if a status already exists; otherwise the later
                    // setStatus call delivers to the stored callback.
                    gameinsnace.loadResultObject = callback;
                    gameinsnace.sendCallback();
                }

                @Override
                public void setResultCallback(ResultCallback<LoadGamesResult> callback, long time, TimeUnit unit) {
                    // Only stores the callback, so delivery waits for a later setStatus post; time
                    // and unit are not read.
                    gameinsnace.loadResultObject = callback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }
            };
            // processData runs before the PendingResult is returned, so a status can already exist
            // when the caller attaches a callback.
            gameinsnace.processData();


            return loadPlayerCallback;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if an exception escapes; processData catches its own exceptions.
        return null;
    }

    @Override
    public PendingResult<LoadGamesResult> loadGame(RenlavelClient renlavelClient) {

        // Passing this lets the request write currentGameObj on the outer instance.
        LoadGameImpl gameinsnace = new LoadGameImpl(LOAD_GAME_DATA, renlavelClient, this);
        try {
            PendingResult<LoadGamesResult> loadPlayerCallback = new PendingResult<LoadGamesResult>() {
                @Override
                public LoadGamesResult await() {
                    return gameinsnace;
                }

                @Override
                public LoadGamesResult await(long timeout, TimeUnit unit) {
                    return gameinsnace;
                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadGamesResult> callback) {
                    gameinsnace.loadResultObject = callback;
                    gameinsnace.sendCallback();
                }

                @Override
                public void setResultCallback(ResultCallback<LoadGamesResult> callback, long time, TimeUnit unit) {
                    gameinsnace.loadResultObject = callback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }
            };
            gameinsnace.processData();


            return loadPlayerCallback;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Call only after a load has set currentGameObj; otherwise the comparison throws, the
     * exception is printed and nothing changes. When several stored records match, the last one
     * wins.
     */
    public void refreshGameData() {
        try {


            GameBuffer gamebuffer = VGameUtils.getSqliteInstance().getGameDetails();
            if (gamebuffer != null && gamebuffer.getCount() > 0) {
                for (int i = 0; i < gamebuffer.getCount(); i++) {
                    Game game = gamebuffer.get(i);
                    if (game != null && game.getApplicationId().equals(currentGameObj.getApplicationId())) {
                        currentGameObj = game;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves as both the request handed to doProcess and the LoadGamesResult passed to the
     * callback; serverParams and currentGameId come from the base class.
     */
    private static class LoadGameImpl extends Games.BaseGamesApiMethodImpl<GamesMetadata.LoadGamesResult> {
        /**
         * Cleared to "" at the end of setStatus, after which further setStatus calls are ignored.
         */
        private String requestType = LOAD_GAME_DATA;
        private Status currentstatus;
        private GameBuffer gameBuffer = null;
        private ResultCallback<GamesMetadata.LoadGamesResult> loadResultObject;
        private RenlavelClient renlavelClient;
        /**
         * Self reference so the posted Runnable can hand this object to onResult.
         */
        private LoadGameImpl mInstace = null;
        private GamesMetadataImpl gameMetaDataimpl = null;
        String GAME_ID = "";
        /**
         * Filled only from a successful server response whose parsed game has a non-empty
         * application id.
         */
        private PlayerBuffer multipleProfiles = null;

        public LoadGameImpl(String requestType, RenlavelClient renlavelClient, GamesMetadataImpl gameMetaDataimpl) {
            this.renlavelClient = renlavelClient;
            this.requestType = requestType;
            this.gameMetaDataimpl = gameMetaDataimpl;
            mInstace = this;
        }


        @Override
        public GameBuffer getGames() {
            return gameBuffer;
        }

        @Override
        public PlayerBuffer getMultipleProfiles() {
            return multipleProfiles;
        }

        @Override
        public HashMap<String, Object> getServerparams() {
            return serverParams;
        }


        private void sendCallback() {
            // Needs both a Looper and a status; without a Looper no callback is delivered from
            // here.
            if (renlavelClient.getLooper() != null && getStatus() != null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (loadResultObject != null && mInstace != null) {
                            loadResultObject.onResult(mInstace);
                            loadResultObject = null; // posted by setStatus and sendCallback alike; it runs once
                        }
                    }
                };

                // The Handler runs onResult on the client's Looper thread, not on the thread that
                // set the callback.
                new android.os.Handler(renlavelClient.getLooper()).post(runnable);
            }
        }


        /**
         * Adds install=true to serverParams only the first time, tracked by an "isnew" key in the
         * private "new" preferences. commit writes synchronously, so the marker is stored before
         * the request goes out. serverParams must already exist, so this runs after the map is
         * created.
         */
        void checkPrefs() {
            SharedPreferences prefs = renlavelClient.getContext().getSharedPreferences("new", Context.MODE_PRIVATE);
            if (!prefs.contains("isnew")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isnew", true);
                editor.commit();

                serverParams.put("install", true);
            }
        }

        public void processData() {
            //Get the game id from the manifest

            try {
                // The resolved id goes into both GAME_ID and the inherited currentGameId, which
                // drives the local match and the JSON key; an exception leaves GAME_ID as "".
                GAME_ID = Games.GamesMetadata.getCurrentGameID(renlavelClient.getContext());
                currentGameId = GAME_ID;

            } catch (Exception e) {
                e.printStackTrace();
                GAME_ID = "";
            }

            //check if game exists in local db
            Game game = null;
            try {

                // Loads every stored game; a failure is treated like an empty store, which leads
                // to a server request.
                this.gameBuffer = VGameUtils.getSqliteInstance().getGameDetails();
            } catch (Exception ex) {
                ex.printStackTrace();
                this.gameBuffer = null;
            }
            try {


                if (gameBuffer != null && gameBuffer.getCount() > 0) {

                    // Case-insensitive match on application id; if several records match, the last
                    // one is used.
                    for (Game gameobject : gameBuffer) {

                        if (this.currentGameId != null && gameobject != null && gameobject.getApplicationId()!=null && gameobject.getApplicationId().equalsIgnoreCase(currentGameId)) {
                            game = gameobject;
                        }
                    }
                }


                // A local hit also needs a non-empty connected player. It sets status 0
                // synchronously and sends nothing, so sendCallback delivers once the caller
                // attaches a callback.
                if (game != null && game.getConnectedPlayer() != null && !game.getConnectedPlayer().equalsIgnoreCase("")) {
                    gameMetaDataimpl.currentGameObj = game;


                    this.currentstatus = GamesStatusCodes.createStatusInstance(0);

                } else {


                    // A fresh map per request keeps earlier parameters out of this one.
                    serverParams = new HashMap<String, Object>();
                    checkPrefs();



                    try {
                        JSONObject jsongameparams = new JSONObject();
                        jsongameparams.put("action", requestType);


                        JSONObject jsonParams = new JSONObject();

                        jsonParams.put("game", jsongameparams);


                        // For id "abc" the result is {"abc":{"game":{"action":"loadgamedata"}}};
                        // with an empty or null id it stays {}.
                        JSONObject jsonGameSpecifcRequest = new JSONObject();
                        if (this.currentGameId != null && !currentGameId.equalsIgnoreCase("")) {
                            jsonGameSpecifcRequest.put(currentGameId, jsonParams);
                        }
                        serverParams.put("gamespcfcreq", jsonGameSpecifcRequest);


                        // The "profaction" entry with publogin details is added only when the
                        // client has pub details.
                        UserData pubDetails = renlavelClient.getPubDetails();
                        JSONObject profileparams = new JSONObject();
                        if (pubDetails != null) {


                            try {

                                JSONObject pubparams = new JSONObject();
                                pubparams.put("userid", pubDetails.getUserId());
                                pubparams.put("pubid", pubDetails.getPublisherId());
                                pubparams.put("username", pubDetails.getUserName());
                                pubparams.put("email", pubDetails.getEmailId());
                                pubparams.put("phno", pubDetails.getMobileNumber());

                                JSONObject pubProfileDetails =new JSONObject();
                                pubProfileDetails.put("action", "publogin");
                                pubProfileDetails.put("pubparams", pubparams);

                                serverParams.put("profaction", pubProfileDetails);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    // Until setStatus is called, getStatus() stays null and sendCallback posts
                    // nothing.
                    VGameUtils.getinstance().doProcess(renlavelClient, this);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public Status getStatus() {
            return currentstatus;
        }

        /**
         * Handles one response. An outer code of 0 is replaced by reqQuery.statuscode, defaulting
         * to 4 when that key is absent; the game data is parsed only if the result is still 0.
         * Example: outer 0 with {"reqQuery":{"msg":"ok","statuscode":0}} parses; outer 0 with no
         * statuscode gives 4; outer 6 becomes 4; other codes pass through.
         */
        @Override
        public void setStatus(Status status, String gamedata) {

            if (status != null && !requestType.equals("")) {
                int statusCode = status.getStatusCode();
                if (statusCode == 0) {
                    String msgtosend = "";
                    try {
                        // If gamedata is not JSON or lacks reqQuery or msg, statuscode is never
                        // read, so statusCode stays 0 and parsing still goes ahead.
                        JSONObject jsonGetObject = new JSONObject(gamedata);
                        JSONObject reqResponse = jsonGetObject.getJSONObject("reqQuery");
                        //Reading status
                        msgtosend = reqResponse.getString("msg").trim();
                        statusCode = reqResponse.optInt("statuscode", 4);


                        //call checking logic of version updates
                        VPraserUtils.parseVersionServiceDown(gamedata);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (statusCode == 0) {


                        if (requestType.equals(LOAD_GAME_DATA)) {
                            if (gamedata != null && !gamedata.equals("")) {
                                this.gameBuffer = VPraserUtils.getGamedatafromjson(gamedata, currentGameId);

                                if (gameBuffer != null) {
                                    // Leaves currentGameObj set to the last game in the parsed
                                    // buffer.
                                    Iterator<Game> setgameObj = gameBuffer.iterator();
                                    while (setgameObj.hasNext()) {
                                        gameMetaDataimpl.currentGameObj = setgameObj.next();
                                    }

                                }

                                try {
                                    if (gameMetaDataimpl.currentGameObj != null) {

                                        String gameId = gameMetaDataimpl.currentGameObj.getApplicationId();
                                        //If Game ID is valid
                                        if (gameId != null) {
                                            if (!gameId.equals("")) {
                                                multipleProfiles = VPraserUtils.parseMultipleProfiles(gamedata);

                                            }
                                        }

                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                                try {
                                    //fetching values from sqlite
                                    GameBuffer all_gameBuffer = VGameUtils.getSqliteInstance().getGameDetails();
                                    if (all_gameBuffer != null && all_gameBuffer.getCount() > 0) {
                                        for (int i = 0; i < all_gameBuffer.getCount(); i++) {
                                            Game gotGame = all_gameBuffer.get(i);
                                            if (gotGame != null && gotGame.getApplicationId().equals(currentGameId)) {
                                                gameMetaDataimpl.currentGameObj = gotGame;
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } else {
                                // An empty payload clears the buffer even with status 0.
                                this.gameBuffer = null;
                            }
                        }
                    }
                } else if (statusCode == 6) {
                    // The empty if block means code 6 only changes the reported status to 4.
                    statusCode = 4;
                    if (requestType.equals(LOAD_GAME_DATA)) {


                    }
                }
                // A status is set even for failures, so a callback attached later still gets a
                // result through sendCallback.
                currentstatus = GamesStatusCodes.createStatusInstance(statusCode);

                // Same posting as sendCallback, without the status check, because the status was
                // just set.
                if (renlavelClient.getLooper() != null) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (loadResultObject != null && mInstace != null) {
                                loadResultObject.onResult(mInstace);
                                loadResultObject = null;
                            }
                        }
                    };

                    new android.os.Handler(renlavelClient.getLooper()).post(runnable);
                }


            }
            // Runs even when status was null, so any call uses up the request and later calls do
            // nothing.
            this.requestType = "";
        }
    }


    /**
     * Loads a caller-supplied game id straight from the server. Unlike LoadGameImpl it skips the
     * local store, sends no install or profile parameters, never changes currentGameObj, and
     * parses with getspecificGamedatafromjson.
     */
    private static class LoadSpecificGameImpl extends Games.BaseGamesApiMethodImpl<GamesMetadata.LoadGamesResult> {
        private String requestType = LOAD_GAME_DATA;
        private Status currentstatus;
        private GameBuffer gameBuffer = null;
        private ResultCallback<GamesMetadata.LoadGamesResult> loadResultObject;
        private RenlavelClient renlavelClient;
        private LoadSpecificGameImpl mInstace = null;
        String GAME_ID = "";
        private PlayerBuffer multipleProfiles = null;

        public LoadSpecificGameImpl(String requestType, RenlavelClient renlavelClient, String gameid) {
            this.renlavelClient = renlavelClient;
            this.requestType = requestType;
            GAME_ID = gameid;
            // Sets the inherited currentGameId that processData uses as the JSON key.
            currentGameId = gameid;
            mInstace = this;
        }


        @Override
        public GameBuffer getGames() {
            return gameBuffer;
        }

        @Override
        public HashMap<String, Object> getServerparams() {
            return serverParams;
        }


        private void sendCallback() {
            if (renlavelClient.getLooper() != null && getStatus() != null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (loadResultObject != null && mInstace != null) {
                            loadResultObject.onResult(mInstace);
                            loadResultObject = null;
                        }
                    }
                };

                new android.os.Handler(renlavelClient.getLooper()).post(runnable);
            }
        }

        /**
         * Builds only the "gamespcfcreq" entry; a null or empty id sends {}.
         */
        public void processData() {

            try {
                serverParams = new HashMap<String, Object>();

                try {
                    JSONObject jsongameparams = new JSONObject();
                    jsongameparams.put("action", requestType);

                    JSONObject jsonParams = new JSONObject();

                    jsonParams.put("game", jsongameparams);

                    JSONObject jsonGameSpecifcRequest = new JSONObject();
                    if (this.currentGameId != null && !currentGameId.equalsIgnoreCase("")) {
                        jsonGameSpecifcRequest.put(currentGameId, jsonParams);
                    }
                    serverParams.put("gamespcfcreq", jsonGameSpecifcRequest);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                VGameUtils.getinstance().doProcess(renlavelClient, this);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public Status getStatus() {
            return currentstatus;
        }

        /**
         * Uses the same status rules as LoadGameImpl.setStatus but does not call
         * parseVersionServiceDown.
         */
        @Override
        public void setStatus(Status status, String gamedata) {

            if (status != null && !requestType.equals("")) {
                int statusCode = status.getStatusCode();
                if (statusCode == 0) {
                    String msgtosend = "";
                    try {
                        JSONObject jsonGetObject = new JSONObject(gamedata);
                        JSONObject reqResponse = jsonGetObject.getJSONObject("reqQuery");
                        //Reading status
                        msgtosend = reqResponse.getString("msg").trim();
                        statusCode = reqResponse.optInt("statuscode", 4);


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (statusCode == 0) {


                        if (requestType.equals(LOAD_GAME_DATA)) {
                            if (gamedata != null && !gamedata.equals("")) {
                                // The parsed buffer stays on this object; it is exposed through
                                // getGames and not copied to the outer instance.
                                this.gameBuffer = VPraserUtils.getspecificGamedatafromjson(gamedata, currentGameId);


                            } else {
                                this.gameBuffer = null;
                            }
                        }
                    }
                } else if (statusCode == 6) {
                    statusCode = 4;
                }
                currentstatus = GamesStatusCodes.createStatusInstance(statusCode);

                if (renlavelClient.getLooper() != null) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (loadResultObject != null && mInstace != null) {
                                loadResultObject.onResult(mInstace);
                                loadResultObject = null;
                            }
                        }
                    };

                    new android.os.Handler(renlavelClient.getLooper()).post(runnable);
                }


            }
            // As in LoadGameImpl, any call uses up the request.
            this.requestType = "";
        }
    }
}
