/*
 * Implements the profile operations of a games client: sign-up, login, OTP flows, password and
 * profile changes, friend lookup, logout, deletion, language change and the initial handshake.
 * Each network operation builds a request object whose serverParams map holds the fields to send,
 * and wraps it in an anonymous PendingResult that starts the request only when a result callback
 * is set. The three private request classes share one cycle: the constructor fills serverParams,
 * processRequest hands the object to VGameUtils.doProcess, setStatus turns a transport status plus
 * JSON reply body into a Status, and sendCallback posts the stored callback to the client's
 * looper. Static helpers read and write player and tournament ids through a content provider whose
 * authority is the game id. The static targetLanguage and langchange fields carry a language
 * switch from changeLanguage into LoadImpl.
 */
package com.renlavel.android.gms.games.internal.api;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.RenlavelClientImpl;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.GameBuffer;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesMetadata;
import com.renlavel.android.gms.games.GamesStatusCodes;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.ProfileOperations;
import com.renlavel.android.gms.games.ui.activities.VClientMyProfileScreenActivity;
import com.renlavel.localization.MLanguage;
import com.renlavel.localization.TextConstants;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileOperationImpl implements ProfileOperations {

    /**
     * Intent actions used by getProfileViewIntent and its social variant: the first when the
     * requested id matches the current player, the second for anyone else.
     */
    private String PROFILE_INTENT_ACTION_VIEW_PROFILE ="com.veniso.android.games.VIEW_MY_PROFILE";
    private String PROFILE_INTENT_ACTION_VIEW_PROFILE_OTHERS ="com.veniso.android.games.VIEW_PROFILE_OTHRES";

    /**
     * Operation names sent as the "action" value and compared again in setStatus to choose how a
     * reply is parsed, so a value here controls both the request and its response handling.
     */
    private static final String PROFILE_OP_UPDATE = "update";
    private static final String PROFILE_OP_CREATE = "create";
    private static final String PROFILE_OP_LOGIN = "login";

    private static final String PROFILE_CHANGE_LANG = "changelang";

    private static final String PROFILE_CHNAGE_PWD = "changepwd";
    private static final String FORGOT_PLAYER_ID = "forgotpassword";

    /**
     * LOAD_FRIENDS makes the LoadImpl constructor build a "players" entry instead of "profaction";
     * LOGOUT and DELETE_PROFILE go through LogoutImpl rather than LoadImpl.
     */
    private static final String LOAD_FRIENDS = "loadplayer";
    private static final String VERIFY_USER = "verify";
    private static final String DELETE_PROFILE = "deleteplayer";
    private static final String LOGOUT = "logout";
    private static final String SOCIAL_LOGIN = "sociallogin";
    private static final String CREATE_WITH_OTP = "createotp";

    private static final String LOGIN_WITH_OTP = "loginotp";
    private static final String GENERATE_OTP = "genotp";
    private static final String VERIFY_WITH_OTP = "verifyotp";
    /**
     * Static state shared by all requests: changeLanguage sets both before building its LoadImpl,
     * whose constructor reads them; LoadImpl.setStatus sets langchange back to false on every
     * reply, and a successful language change also empties targetLanguage.
     */
    static String targetLanguage = "";
    public static boolean langchange = false;


    /**
     * Starts the profile activity only when the client is non-null, connected and reports the
     * profile screen as visible; otherwise nothing happens. FLAG_ACTIVITY_NEW_TASK lets the start
     * work from a non-Activity context, which Android otherwise rejects. Any exception, such as a
     * missing activity, is printed and swallowed.
     */
    @Override
    public void showProfileScreen(RenlavelClient apiClient, Player player, Context context) {
        try {

            if (apiClient != null && apiClient.isConnected()&&apiClient.getProfileScreenvisibility()) {

                Intent profileCardInt = new Intent(context, VClientMyProfileScreenActivity.class);

                // This putExtra overload compiles only if Player is Parcelable or Serializable, so
                // the activity receives the whole player object under "playerdata".
                profileCardInt.putExtra("playerdata", player);
                profileCardInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(profileCardInt);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the "deleteplayer" action through LogoutImpl. Nothing goes to the server until
     * setResultCallback is called, and every call to it sends the request again; the timed
     * overload ignores its timeout.
     */
    @Override
    public PendingResult<Result> deleteProfile(RenlavelClient apiClient) {

        final LogoutImpl logoutInstance = new LogoutImpl(DELETE_PROFILE, apiClient);
        return new PendingResult<Result>() {
            @Override
            public void setResultCallback(ResultCallback<Result> resultCallback) {
                // The callback is stored before the request starts so the runnable posted by
                // sendCallback finds it when the reply arrives.
                logoutInstance.logoutOperationResult = resultCallback;
                logoutInstance.processRequest();
            }

            @Override
            public void setResultCallback(ResultCallback<Result> resultCallback, long l, TimeUnit timeUnit) {
                logoutInstance.logoutOperationResult = resultCallback;
                logoutInstance.processRequest();
            }

            // cancel has no effect and isCanceled always returns false, so a started request
            // always runs to its callback.
            @Override
            public void cancel() {
            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            // Returns the request object at once without waiting; its getStatus stays null until
            // setStatus has produced a status.
            @Override
            public ProfileRequestResult await() {
                return logoutInstance;
            }

            @Override
            public Result await(long l, TimeUnit timeUnit) {
                return logoutInstance;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };

    }

    /**
     * Same pattern as deleteProfile with the "logout" action. It does not disconnect the client or
     * clear local data; signOut is the method that does those.
     */
    @Override
    public PendingResult<Result> logout(RenlavelClient apiClient) {
        final LogoutImpl logoutInstance = new LogoutImpl(LOGOUT, apiClient);
        return new PendingResult<Result>() {
            @Override
            public void setResultCallback(ResultCallback<Result> resultCallback) {
                logoutInstance.logoutOperationResult = resultCallback;
                logoutInstance.processRequest();
            }

            @Override
            public void setResultCallback(ResultCallback<Result> resultCallback, long l, TimeUnit timeUnit) {
                logoutInstance.logoutOperationResult = resultCallback;
                logoutInstance.processRequest();
            }

            @Override
            public void cancel() {
            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public ProfileRequestResult await() {
                return logoutInstance;
            }

            @Override
            public Result await(long l, TimeUnit timeUnit) {
                return logoutInstance;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
    }

    /**
     * Request object for logout and delete. Its serverParams is a single "profaction" entry
     * holding {"action": actionName}, and the instance itself is handed to the callback as the
     * Result.
     */
    private static class LogoutImpl extends Games.BaseGamesApiMethodImpl<Object> {
        /**
         * Set by the PendingResult and nulled after it fires, so a callback runs at most once per
         * setResultCallback.
         */
        private ResultCallback<Result> logoutOperationResult;
        private Status currentstatus;
        /**
         * Self-reference used inside the posted Runnable, where plain this would mean the
         * Runnable.
         */
        LogoutImpl mInstane;

        public LogoutImpl(String actionName, RenlavelClient apiClient) {

            renlavelClient = apiClient;
            requestType = actionName;
            mInstane = this;
            // The game id is captured once at construction, before the request is sent.
            currentGameId = Games.GamesMetadata.getCurrentGameID(renlavelClient);
            serverParams = new HashMap<String, Object>();
            // JSONObject.put declares a checked JSONException, hence the try; on failure
            // serverParams stays empty.
            try {
                JSONObject params = new JSONObject();
                params.put("action", requestType);
                serverParams.put("profaction", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public HashMap<String, Object> getServerparams() {
            return serverParams;
        }

        @Override
        public Status getStatus() {
            return currentstatus;
        }

        /**
         * Maps the outcome to a Status. Transport 0 with a body: reqQuery.msg is trimmed and
         * reqQuery.statuscode is used, defaulting to 6; e.g. {"reqQuery":{"msg":" ok
         * ","statuscode":0}} gives code 0 with "ok". A missing msg or unparsable body gives 6 with
         * the generic text. Transport 0 with a null or empty body gives 6. Transport 6 becomes 4
         * with the no-network message; any other transport code becomes 6.
         */
        @Override
        public void setStatus(Status status, String setResultcallback) {
            // requestType is emptied after the first call, so a later call keeps the earlier
            // status; a null status skips the mapping but sendCallback still runs.
            if (status != null && !(requestType.equals(""))) {
                int intStatus = status.getStatusCode();
                String str_errorMsg = "";
                int intStatus_MOI;
                if (intStatus == 0) {
                    if (setResultcallback == null || setResultcallback.equals("")) {
                        intStatus_MOI = 6;
                        str_errorMsg = TextConstants.M_SOMETING_WRONG;
                    } else {
                        try {
                            JSONObject apiResponse = new JSONObject(setResultcallback);
                            JSONObject error = apiResponse.getJSONObject("reqQuery");
                            str_errorMsg = error.getString("msg").trim();
                            intStatus_MOI = error.optInt("statuscode", 6);

                        } catch (Exception e) {
                            e.printStackTrace();
                            intStatus_MOI = 6;
                            str_errorMsg = TextConstants.M_SOMETING_WRONG;

                        }
                    }
                } else {
                    if (intStatus == 6) {
                        intStatus_MOI = 4;
                        str_errorMsg = "No network available,Please try again!";
                    } else {
                        intStatus_MOI = 6;
                        str_errorMsg = TextConstants.M_SOMETING_WRONG;
                    }
                }
                currentstatus = GamesStatusCodes.createStatusInstance(intStatus_MOI, str_errorMsg);
            }
            // sendCallback runs before requestType is cleared; it only posts when a status exists.
            sendCallback();
            requestType ="";
        }

        /**
         * The actual send is delegated; the reply is expected to come back through setStatus on
         * this same object.
         */
        public void processRequest() {
            VGameUtils.getinstance().doProcess(renlavelClient,this);
        }

        /**
         * Posts the callback to the client's looper so it runs on that thread, not the caller's.
         * With no looper or no status nothing is posted and the callback never fires.
         */
        private void sendCallback() {

            if (renlavelClient.getLooper() != null && getStatus() != null) {

                Runnable newTask = new Runnable() {
                    @Override
                    public void run() {

                        if (logoutOperationResult != null && mInstane != null) {
                            logoutOperationResult.onResult(mInstane);
                            logoutOperationResult = null;
                        }
                    }
                };
                Handler loopehandler = new Handler(renlavelClient.getLooper());
                loopehandler.post(newTask);

            }
        }
    }



    /**
     * Inserts {"id": gameName, "plid": playerId} as JSON text under column "plid" into the "ids"
     * path of the provider whose authority is gameId. Failures, including a missing provider, are
     * printed and swallowed.
     */
    public static void setPlayerInfo(RenlavelClient apiClient,String gameId,String gameName,String playerId) {

        try {
            Uri uri = Uri.parse("content://" + gameId + "/ids");
            ContentValues values = new ContentValues();

            JSONObject playerobj = new JSONObject();
            playerobj.put("id",gameName);
            playerobj.put("plid",playerId);
            values.put("plid", playerobj.toString());
            apiClient.getContext().getContentResolver().insert(uri, values);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Same as setPlayerInfo but for tournaments: JSON {"id": gameName, "tourid": tounrmentId}
     * under column "tid" at the "tid" path.
     */
    public static void setTounrmentInfo(RenlavelClient apiClient,String gameId,String gameName,String tounrmentId) {

        try {

            Uri uri = Uri.parse("content://" + gameId + "/tid");
            ContentValues values = new ContentValues();
            JSONObject tourobj = new JSONObject();
            tourobj.put("id",gameName);
            tourobj.put("tourid",tounrmentId);

            values.put("tid", tourobj.toString());
            apiClient.getContext().getContentResolver().insert(uri, values);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes playerid as-is under "plid" at the "ids" path, not wrapped in JSON as setPlayerInfo
     * does; the effect of this insert depends on the provider.
     */
    public static void unsetPlayerID(RenlavelClient apiClient,String gameId,String playerid) {

        try {

            Uri uri = Uri.parse("content://" + gameId + "/ids");
            ContentValues values = new ContentValues();
            values.put("plid",playerid);
            apiClient.getContext().getContentResolver().insert(uri, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Queries the "ids" path sorted by "name" and reads column "ids" of every row, keeping the
     * last row's value. Returns an empty string when the cursor is null, has no rows, or the query
     * throws.
     */
    public static String retrivePlayerID(RenlavelClient apiClient,String gameId) {

        String playerid = "";
        try {

            Uri uri = Uri.parse("content://" + gameId + "/ids");

            Cursor c = apiClient.getContext().getContentResolver().query(uri, null, null, null, "name");

            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        String gameid = c.getString(c.getColumnIndex("ids"));
                        playerid = gameid;
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return playerid;
    }
    /**
     * Tournament counterpart of unsetPlayerID: inserts the raw id under "tid" at the "tid" path.
     */
    public static void unsetTounrmentId(RenlavelClient apiClient,String gameId,String tounrmentid) {

        try {

            Uri uri = Uri.parse("content://" + gameId + "/tid");
            ContentValues values = new ContentValues();
            values.put("tid",tounrmentid);
            apiClient.getContext().getContentResolver().insert(uri, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads column "tid" from every row at the "tid" path and returns the last one; a null cursor
     * returns the empty string at once, as does any exception before a row is read.
     */
    public static String retriveTournamentInfo(RenlavelClient apiClient,String gameId) {

        String tournamentid = "";
        try {

            Uri uri = Uri.parse("content://" + gameId + "/tid");

            Cursor c = apiClient.getContext().getContentResolver().query(uri, null, null, null, "name");
            if (c == null) {
                return  tournamentid;
            }
            if (c.moveToFirst()) {
                do {
                    String gameid = c.getString(c.getColumnIndex("tid"));
                    tournamentid = gameid;
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tournamentid;
    }



    /**
     * Purely local check against the SQLite game table, with no server call. It finds the first
     * Game whose application id equals the current game id; the user counts as logged in when that
     * record's connected player is non-empty. Any exception, including a record with a null
     * application id, yields false.
     */
    @Override
    public boolean isUserLoggedIn(Activity context) {
        boolean loginSatus = false;
        try {

            String gameId = Games.GamesMetadata.getCurrentGameID(context.getApplicationContext());
            GameBuffer game = VGameUtils.getSqliteInstance(context).getGameDetails();

            if (game != null && game.getCount() > 0) {
                String connectedPlayer = null;
                for (int index = 0; index < game.getCount(); index++) {
                    Game gameIns = game.get(index);
                    if (gameIns != null) {
                        if (gameIns.getApplicationId().equals(gameId)) {
                            connectedPlayer = gameIns.getConnectedPlayer();
                            break;
                        }
                    }

                }
                if (connectedPlayer != null && connectedPlayer.length() > 0) {
                    loginSatus = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginSatus;

    }

    /**
     * Opens a plain-text share chooser target with the game URL. Nothing happens when the client
     * or current game is null or the URL is null or empty; a startActivity failure is printed and
     * swallowed.
     */
    @Override
    public void shareGame(final RenlavelClient apiClient) {
        if (apiClient != null) {
            try {
                Game currentGame = Games.GamesMetadata.getCurrentGame(apiClient);
                if (currentGame != null) {
                    if (currentGame.getGameUrl() != null && !currentGame.getGameUrl().equalsIgnoreCase("")) {
                        Intent share_Intent = new Intent();
                        share_Intent.setAction(Intent.ACTION_SEND);
                        share_Intent.putExtra(Intent.EXTRA_TEXT,"Hey check out new Game : "+currentGame.getGameUrl());
                        share_Intent.setType("text/plain");
                        share_Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // started from the application context
                        apiClient.getContext().startActivity(share_Intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends "genotp". The constructor's third and fourth arguments are email then phone, so
     * emailid becomes "emailid" and mobilenumber "phno". A successful reply sets no player; the
     * callback is kept in generateotpResult.
     */
    @Override
    public PendingResult<Result> generateOTP(final RenlavelClient apiClient, String mobilenumber,String emailid) {
        final LoadImpl loadInstance = new LoadImpl(GENERATE_OTP, apiClient,emailid,mobilenumber,"","","","",(String) null,"","","",false,null,"");
        return new PendingResult<Result>() {
            @Override
            public void setResultCallback(ResultCallback<Result> resultCallback) {
                loadInstance.generateotpResult = resultCallback;
                loadInstance.processRequest();
            }

            @Override
            public void setResultCallback(ResultCallback<Result> resultCallback, long l, TimeUnit timeUnit) {
                loadInstance.generateotpResult = resultCallback;
                loadInstance.processRequest();
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public ProfileRequestResult await() {
                return loadInstance;
            }

            @Override
            public Result await(long l, TimeUnit timeUnit) {
                return loadInstance;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
    }

    /**
     * Disconnects the client as soon as this is called, before any callback is set. The returned
     * PendingResult does only local work, and only in the single-argument setResultCallback; the
     * timed overload does nothing and both awaits return null. If disconnect throws, null is
     * returned.
     */
    @Override
    public PendingResult<Result> signOut(final RenlavelClient apiClientlocal) {
        PendingResult<Result> pendingstatus= null;

        try {

            apiClientlocal.disconnect();


            PendingResult<Result> finalsignoutstatus = new PendingResult<Result>() {
                @Override
                public void setResultCallback(ResultCallback<Result> callback) {
                    try {

                        // Clears connectedPlayer for the current game; a positive row count means
                        // a record existed and was updated.
                        HashMap<String, String> gameData = new HashMap<String, String>();
                        String appId = Games.GamesMetadata.getCurrentGameID(apiClientlocal);
                        gameData.put("gameId", appId);
                        gameData.put("connectedPlayer", "");
                        // With count 0 the callback gets -9999 "Internal Error" and the local
                        // tables and current player are left untouched.
                        int count = VGameUtils.getSqliteInstance().updateGameData(gameData);
                        if (count > 0) {
                            VGameUtils.getSqliteInstance().clearGameDetails();
                            ((PlayersImpl) Games.Players).resetcurrentPlayer();


                            Status signoutstatus = GamesStatusCodes.createStatusInstance(0, "");
                            // The callback runs synchronously on the caller's thread, unlike the
                            // request classes which post to the looper.
                            callback.onResult(signoutstatus);
                        } else {
                            Status signoutstatus = GamesStatusCodes.createStatusInstance(-9999, "Internal Error");
                            callback.onResult(signoutstatus);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void setResultCallback(ResultCallback<Result> callback, long l, TimeUnit timeUnit) {

                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;

                }

                @Override
                public Result await() {
                    return null;
                }

                @Override
                public Result await(long l, TimeUnit timeUnit) {
                    return null;
                }

                @Override
                public void addBatchCallback(BatchCallback callback) {

                }
            };
            pendingstatus = finalsignoutstatus;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pendingstatus;
    }

    /**
     * Builds but does not start the intent. The own-profile action is chosen when the current
     * player's id equals playerId ignoring case, e.g. "AbC" against "abc"; otherwise the
     * other-player action. setPackage limits resolution to this app. The extra keys are read as
     * written by the receiving screen, with shreable going into "showbackbutton". If a call after
     * the intent is created throws, the partly filled intent is returned; an earlier failure
     * returns null.
     */
    @Override
    public Intent getProfileViewIntentWithSocialOptions(RenlavelClient renlavelClient, String playerId, boolean enablegetlaeders, boolean enablegettour, boolean shreable, String maintitle) {
        Intent profileViewIntent = null;
        try {
            Player currentPlayer = Games.Players.getCurrentPlayer(renlavelClient);
            if (currentPlayer != null && (currentPlayer.getPlayerId() != null && currentPlayer.getPlayerId().equalsIgnoreCase(playerId))) {
                profileViewIntent = new Intent(PROFILE_INTENT_ACTION_VIEW_PROFILE);
            } else {
                profileViewIntent = new Intent(PROFILE_INTENT_ACTION_VIEW_PROFILE_OTHERS);
            }
            profileViewIntent.setPackage(renlavelClient.getContext().getPackageName());
            profileViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            profileViewIntent.putExtra("playerid", playerId);
            profileViewIntent.putExtra("displayleader", enablegetlaeders);
            profileViewIntent.putExtra("displaytour", enablegettour);
            profileViewIntent.putExtra("showbackbutton", shreable);
            profileViewIntent.putExtra("maintitile", maintitle);
        } catch (Exception e) {

        }
        return profileViewIntent;

    }

    /**
     * Same selection and flags as the social variant, with only the "playerid" extra.
     */
    @Override
    public Intent getProfileViewIntent(RenlavelClient renlavelClient, String playerId) {
        Intent profileViewIntent = null;
        try {
            Player currentPlayer = Games.Players.getCurrentPlayer(renlavelClient);
            if (currentPlayer != null && (currentPlayer.getPlayerId() != null && currentPlayer.getPlayerId().equalsIgnoreCase(playerId))) {
                profileViewIntent = new Intent(PROFILE_INTENT_ACTION_VIEW_PROFILE);
            } else {
                profileViewIntent = new Intent(PROFILE_INTENT_ACTION_VIEW_PROFILE_OTHERS);
            }
            profileViewIntent.setPackage(renlavelClient.getContext().getPackageName());
            profileViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            profileViewIntent.putExtra("playerid", playerId);
        } catch (Exception e) {

        }
        return profileViewIntent;
    }

    /**
     * Sets the static flags immediately, and the LoadImpl constructor switches MLanguage to the
     * target language before anything is sent, so the local language changes even if the server
     * call fails. The request carries only "langchange": true. A null client returns null; a null
     * targetlang leaves serverParams empty.
     */
    @Override
    public PendingResult<Result> changeLanguage(final RenlavelClient renlavelClient,String targetlang) {
        if (renlavelClient != null) {
            langchange = true;
            targetLanguage = targetlang;
            final LoadImpl loadInstance = new LoadImpl(PROFILE_CHANGE_LANG, renlavelClient, "", "", "", "", "", "", (String) null, "", "", "", false, null, "");
            return new PendingResult<Result>() {
                @Override
                public void setResultCallback(ResultCallback<Result> resultCallback) {
                    loadInstance.changeLangResult = resultCallback;
                    loadInstance.processRequest();
                }

                @Override
                public void setResultCallback(ResultCallback<Result> resultCallback, long l, TimeUnit timeUnit) {
                    loadInstance.changeLangResult = resultCallback;
                    loadInstance.processRequest();
                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public ProfileRequestResult await() {
                    return loadInstance;
                }

                @Override
                public Result await(long l, TimeUnit timeUnit) {
                    return loadInstance;
                }

                @Override
                public void addBatchCallback(BatchCallback callback) {

                }
            };

        }

        return null;

    }

    /**
     * Sends "create". name goes out as both "name" and "userid", photoBytes as "profilehiresimg",
     * is_autocreate as the string "isguest". On success the reply's player becomes getLoginPlayer
     * and the stored game data is updated. A null client returns null.
     */
    @Override
    public PendingResult<ProfileRequestResult> registerUser(final RenlavelClient apiClient, String useremail, String mobilenumber, String photoBytes, String password, String name, String accessToken, boolean is_autocreate) {
        if (apiClient != null) {
            final LoadImpl loadInstance = new LoadImpl(PROFILE_OP_CREATE, apiClient, useremail, mobilenumber, password, photoBytes, name, accessToken, (String) null, "", "", "", is_autocreate, null, "");
            return new PendingResult<ProfileRequestResult>() {
                @Override
                public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback) {
                    loadInstance.profileResult = resultCallback;
                    loadInstance.processRequest();
                }

                @Override
                public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback, long l, TimeUnit timeUnit) {
                    loadInstance.profileResult = resultCallback;
                    loadInstance.processRequest();
                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public ProfileRequestResult await() {
                    return loadInstance;
                }

                @Override
                public ProfileRequestResult await(long l, TimeUnit timeUnit) {
                    return loadInstance;
                }

                @Override
                public void addBatchCallback(BatchCallback callback) {

                }
            };
        }
        return null;
    }

    /**
     * A non-null socialData switches the action to "sociallogin" and is attached as "social";
     * username travels in the "emailid" field. A null client returns null.
     */
    @Override
    public PendingResult<ProfileRequestResult> loginUser(RenlavelClient apiClient, String username, String mobilenumber, String password, JSONObject socialData) {
        if (apiClient != null) {
            String actionname = PROFILE_OP_LOGIN;
            if (socialData != null) {
                actionname = SOCIAL_LOGIN;
            }
            final LoadImpl loadInstance = new LoadImpl(actionname, apiClient, username, mobilenumber, password, "", "", "", (String) null, "", "", "", false, socialData, "");
            return new PendingResult<ProfileRequestResult>() {
                @Override
                public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback) {
                    loadInstance.profileResult = resultCallback;
                    loadInstance.processRequest();
                }

                @Override
                public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback, long l, TimeUnit timeUnit) {
                    loadInstance.profileResult = resultCallback;
                    loadInstance.processRequest();
                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public ProfileRequestResult await() {
                    return loadInstance;
                }

                @Override
                public ProfileRequestResult await(long l, TimeUnit timeUnit) {
                    return loadInstance;
                }

                @Override
                public void addBatchCallback(BatchCallback callback) {

                }
            };
        }
        return null;
    }

    /**
     * Sends "loginotp" with the otp. On success setStatus stores the player and game data but does
     * not make it the current player; only verifyOTP does that.
     */
    @Override
    public PendingResult<ProfileRequestResult> LoginWithOTP(RenlavelClient renlavelClient, String emailid, String mobilenumber, String otp) {

        if (renlavelClient != null) {
            String actionname = LOGIN_WITH_OTP;


            final LoadImpl loadInstance = new LoadImpl(actionname, renlavelClient, emailid, mobilenumber, "", "", "", "", (String) null, "", "", otp, false, null, "");
            return new PendingResult<ProfileRequestResult>() {
                @Override
                public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback) {
                    loadInstance.profileResult = resultCallback;
                    loadInstance.processRequest();
                }

                @Override
                public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback, long l, TimeUnit timeUnit) {
                    loadInstance.profileResult = resultCallback;
                    loadInstance.processRequest();
                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public ProfileRequestResult await() {
                    return loadInstance;
                }

                @Override
                public ProfileRequestResult await(long l, TimeUnit timeUnit) {
                    return loadInstance;
                }

                @Override
                public void addBatchCallback(BatchCallback callback) {

                }
            };
        }
        return null;
    }

    /**
     * Sends "createotp"; name goes out as "name" and "userid", alongside email, phone and otp.
     */
    @Override
    public PendingResult<ProfileRequestResult> CreateWithOTP(RenlavelClient renlavelClient, String name, String emailid, String mobilenumber, String otp) {

        if (renlavelClient != null) {
            String actionname = CREATE_WITH_OTP;


            final LoadImpl loadInstance = new LoadImpl(actionname, renlavelClient, emailid, mobilenumber, "", "", name, "", (String) null, "", "", otp, false, null, "");
            return new PendingResult<ProfileRequestResult>() {
                @Override
                public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback) {
                    loadInstance.profileResult = resultCallback;
                    loadInstance.processRequest();
                }

                @Override
                public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback, long l, TimeUnit timeUnit) {
                    loadInstance.profileResult = resultCallback;
                    loadInstance.processRequest();
                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public ProfileRequestResult await() {
                    return loadInstance;
                }

                @Override
                public ProfileRequestResult await(long l, TimeUnit timeUnit) {
                    return loadInstance;
                }

                @Override
                public void addBatchCallback(BatchCallback callback) {

                }
            };
        }
        return null;
    }
    /**
     * Sends "verifyotp". On success the parsed player is both returned by getLoginPlayer and set
     * as the current player.
     */
    @Override
    public PendingResult<ProfileRequestResult> verifyOTP(RenlavelClient renlavelClient, String mailid, String mobilenumber, String otp) {

        if (renlavelClient != null) {
            String actionname = VERIFY_WITH_OTP;


            final LoadImpl loadInstance = new LoadImpl(actionname, renlavelClient, mailid, mobilenumber, "", "", "", "", (String) null, "", "", otp, false, null, "");
            return new PendingResult<ProfileRequestResult>() {
                @Override
                public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback) {
                    loadInstance.profileResult = resultCallback;
                    loadInstance.processRequest();
                }

                @Override
                public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback, long l, TimeUnit timeUnit) {
                    loadInstance.profileResult = resultCallback;
                    loadInstance.processRequest();
                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public ProfileRequestResult await() {
                    return loadInstance;
                }

                @Override
                public ProfileRequestResult await(long l, TimeUnit timeUnit) {
                    return loadInstance;
                }

                @Override
                public void addBatchCallback(BatchCallback callback) {

                }
            };
        }
        return null;
    }


    /**
     * Sends "changepwd" with the new password as "pwd" and oldpassword as "opwd"; a success reply
     * is parsed like a login.
     */
    @Override
    public PendingResult<ProfileRequestResult> updatePassword(RenlavelClient moitributeClient, String oldpassword,String password) {

        final LoadImpl loadInstance = new LoadImpl(PROFILE_CHNAGE_PWD, moitributeClient, "", "", password, "", "", "", (String) null, "", "", "", false, null, oldpassword);
        return new PendingResult<ProfileRequestResult>() {
            @Override
            public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback) {
                loadInstance.profileResult = resultCallback;
                loadInstance.processRequest();
            }

            @Override
            public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback, long l, TimeUnit timeUnit) {
                loadInstance.profileResult = resultCallback;
                loadInstance.processRequest();
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public ProfileRequestResult await() {
                return loadInstance;
            }

            @Override
            public ProfileRequestResult await(long l, TimeUnit timeUnit) {
                return loadInstance;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };


    }

    /**
     * Sends "update" with any non-empty profile fields; a non-empty playerid is added as a
     * top-level "playerid" next to "profaction", and gfcmid as "gfcmid".
     */
    @Override
    public PendingResult<ProfileRequestResult> updateProfile(final RenlavelClient apiClient, String useremail, String mobilenumber, String password, String photoBytes, String name, String acctok, String playerid, String gfcmid) {
        final LoadImpl loadInstance = new LoadImpl(PROFILE_OP_UPDATE, apiClient, useremail, mobilenumber, password, photoBytes, name, acctok, (String) null, playerid, gfcmid, "", false, null, "");
        return new PendingResult<ProfileRequestResult>() {
            @Override
            public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback) {
                loadInstance.profileResult = resultCallback;
                loadInstance.processRequest();
            }

            @Override
            public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback, long l, TimeUnit timeUnit) {
                loadInstance.profileResult = resultCallback;
                loadInstance.processRequest();
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public ProfileRequestResult await() {
                return loadInstance;
            }

            @Override
            public ProfileRequestResult await(long l, TimeUnit timeUnit) {
                return loadInstance;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };


    }

    /**
     * playerids must be JSON array text such as ["p1","p2"], which becomes the "playerid" array
     * under "players". Text that is not a valid array is printed and dropped, leaving only the
     * action. The result list is read through getFriends.
     */
    @Override
    public PendingResult<LoadFriendsResult> loadFriends(final RenlavelClient moitributeClient, String playerids) {

        final LoadImpl loadInstance = new LoadImpl(LOAD_FRIENDS, moitributeClient, "", "", "", "", "", "", playerids, "", "", "", false, null, "");
        return new PendingResult<LoadFriendsResult>() {
            @Override
            public void setResultCallback(ResultCallback<LoadFriendsResult> resultCallback) {
                loadInstance.loadFriendsResult = resultCallback;
                loadInstance.processRequest();

            }

            @Override
            public void setResultCallback(ResultCallback<LoadFriendsResult> resultCallback, long l, TimeUnit timeUnit) {
                loadInstance.loadFriendsResult = resultCallback;
                loadInstance.processRequest();
            }

            @Override
            public void cancel() {
            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public LoadFriendsResult await() {
                return loadInstance;
            }

            @Override
            public LoadFriendsResult await(long l, TimeUnit timeUnit) {
                return loadInstance;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };


    }

    /**
     * Sends "forgotpassword". Because of the constructor's argument positions, playerName is sent
     * as "emailid" and useremail as "phno". A success reply carries no player.
     */
    @Override
    public PendingResult<ProfileRequestResult> forgotPassword(RenlavelClient apiClient, String playerName, String useremail) {
        final LoadImpl loadInstance = new LoadImpl(FORGOT_PLAYER_ID, apiClient, playerName, useremail, "", "", "", "", (String) null, "", "", "", false, null, "");
        return new PendingResult<ProfileRequestResult>() {
            @Override
            public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback) {
                loadInstance.profileResult = resultCallback;
                loadInstance.processRequest();
            }

            @Override
            public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback, long l, TimeUnit timeUnit) {

                loadInstance.profileResult = resultCallback;
                loadInstance.processRequest();

            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public ProfileRequestResult await() {
                return loadInstance;
            }

            @Override
            public ProfileRequestResult await(long l, TimeUnit timeUnit) {
                return loadInstance;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
    }

    /**
     * Sends "verify" with emaiaid as "emailid" and enquiryString as "phno". Status 0 yields the
     * parsed player without changing the current player; status 13008 has its body passed to
     * parseloginmata.
     */
    @Override
    public PendingResult<ProfileRequestResult> getUserProfile(final RenlavelClient apiClient, String emaiaid, String enquiryString) {

        final LoadImpl loadInstance = new LoadImpl(VERIFY_USER, apiClient, emaiaid, enquiryString, "", "", "", "", (String) null, "", "", "", false, null, "");
        return new PendingResult<ProfileRequestResult>() {
            @Override
            public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback) {
                loadInstance.profileResult = resultCallback;
                loadInstance.processRequest();
            }

            @Override
            public void setResultCallback(ResultCallback<ProfileRequestResult> resultCallback, long l, TimeUnit timeUnit) {

                loadInstance.profileResult = resultCallback;
                loadInstance.processRequest();

            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public ProfileRequestResult await() {
                return loadInstance;
            }

            @Override
            public ProfileRequestResult await(long l, TimeUnit timeUnit) {
                return loadInstance;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
    }

    /**
     * One request object per LoadImpl operation. It keeps the inputs, builds serverParams in the
     * constructor, parses the reply in setStatus, and has four callback slots of which each
     * operation sets exactly one.
     */
    private static class LoadImpl extends Games.BaseGamesApiMethodImpl<Object> {
        private Status currentstatus;
        private ResultCallback<Result> generateotpResult;
        /**
         * OTP and oldPassword default to empty strings, but the constructor overwrites them from
         * its arguments.
         */
        String userEmailid, phoneNumber, password, imagedData, Name, accessToken, sPlayerId, OTP="",oldPassword = "";
        private ResultCallback<LoadFriendsResult> loadFriendsResult;
        private ResultCallback<ProfileRequestResult> profileResult;
        String username;
        LoadImpl mInstane;
        /**
         * Result of getLoginPlayer: the last player parsed from a successful reply, null
         * otherwise.
         */
        Player playerIntance;
        PlayerBuffer friendsList = null;
        boolean isautocreate = false;
        private ResultCallback<Result> changeLangResult;
        String sgfcmid;

        /**
         * The fifteen arguments are positional, so callers put values in a slot by position and
         * that slot decides the JSON key. Three layouts are built: language change puts only
         * "langchange"; friend loading puts "players"; every other action puts "profaction" plus
         * an optional "playerid".
         */
        public LoadImpl(String actionname, RenlavelClient apiClient, String useremail, String mobilenumber, String password, String photoBytes, String Name, String accesToken, String sPlayerIds, String playerid, String gfcmid,String OTP,boolean isautocreate,JSONObject socialLogin, String oldpassword) {
            this.oldPassword = oldpassword;
            renlavelClient = apiClient;
            requestType = actionname;
            this.OTP = OTP;
            this.sgfcmid = gfcmid;
            this.userEmailid = useremail;
            phoneNumber = mobilenumber;
            this.password = password;
            imagedData = photoBytes;
            this.Name = Name;
            this.isautocreate = isautocreate;
            accessToken = accesToken;
            mInstane = this;
            sPlayerId = playerid;
            currentGameId = Games.GamesMetadata.getCurrentGameID(renlavelClient);


            serverParams = new HashMap<String, Object>();
            if (requestType.equalsIgnoreCase(PROFILE_CHANGE_LANG)) {
                if (langchange && targetLanguage != null) {

                    // The language is applied here, at construction, with version 1.
                    MLanguage.selectedLanguage = targetLanguage;
                    MLanguage.selectedLanguageVersion = 1;
                    serverParams.put("langchange", langchange);

                }
            } else if (requestType.equalsIgnoreCase(LOAD_FRIENDS)) {

                JSONObject params = null;

                try {
                    params = new JSONObject();
                    params.put("action", requestType);
                    // A null or empty id list sends the action alone with no "playerid" key.
                    if (sPlayerIds != null && !sPlayerIds.equalsIgnoreCase("")) {
                        JSONArray array = new JSONArray(sPlayerIds);
                        params.put("playerid", array);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                serverParams.put("players", params);

            } else {

                try {
                    JSONObject playerparams = new JSONObject();
                    playerparams.put("action", requestType);

                    if (userEmailid != null && !(userEmailid.equals(""))) {
                        playerparams.put("emailid", userEmailid);
                    }
                    String hiresimg="";
                    try {

                        // hiresimg simply mirrors imagedData; null and empty both omit
                        // "profilehiresimg".
                        hiresimg = imagedData;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Always present, as the string "true" or "false".
                    playerparams.put("isguest", "" + this.isautocreate);

                    if(sgfcmid!=null && !sgfcmid.equals(""))
                    {
                        playerparams.put("gfcmid", sgfcmid);
                    }

                    if (hiresimg != null && !(hiresimg.equals(""))) {
                        playerparams.put("profilehiresimg", hiresimg);
                    }

                    if (OTP != null && !(OTP.equals(""))) {
                        playerparams.put("otp",  this.OTP);
                    }

                    // The same name is sent twice, under "name" and under "userid".
                    if (Name != null && !(Name.equals(""))) {
                        playerparams.put("name", Name);
                    }

                    if (Name != null && !(Name.equals(""))) {
                        playerparams.put("userid", Name);
                    }


                    if (this.password != null && !(this.password.equals(""))) {
                        playerparams.put("pwd", this.password);
                    }

                    if (oldPassword != null && !oldPassword.equals("")) {
                        playerparams.put("opwd", oldPassword);
                    }

                    // Always written; with org.json on Android a null value removes the key, so a
                    // null token leaves "acctok" absent.
                    playerparams.put("acctok", accessToken);

                    if (phoneNumber != null && !(phoneNumber.equals(""))) {
                        playerparams.put("phno", phoneNumber);
                    }

                    if (socialLogin != null) {
                        try {
                            playerparams.put("social", socialLogin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    serverParams.put("profaction", playerparams);
                    // Every caller except updateProfile passes an empty string here; a null value
                    // would throw after "profaction" is already stored, and the catch keeps it.
                    if (!(sPlayerId.equals("")))
                        serverParams.put("playerid", sPlayerId);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Same delegation as LogoutImpl; the reply comes back through setStatus.
         */
        public void processRequest() {
            VGameUtils.getinstance().doProcess(renlavelClient,this);
        }

        @Override
        public HashMap<String, Object> getServerparams() {
            return serverParams;
        }

        @Override
        public Status getStatus() {
            return currentstatus;
        }

        /**
         * Null until a successful "loadplayer" reply has been parsed.
         */
        @Override
        public PlayerBuffer getFriends() {
            return friendsList;
        }

        /**
         * Status mapping matches LogoutImpl, then a reply code of 0 fills results by action.
         * Login-type actions keep the last parsed player and update game data; "verify" and
         * "verifyotp" keep the player, and "verifyotp" also makes it current; "loadplayer" fills
         * friendsList; "changelang" clears targetLanguage; "forgotpassword" and "genotp" keep 0
         * with nothing parsed. Example: a login reply with statuscode 0 and one profile gives code
         * 0, the reply's msg, and that player. A non-zero reply code is passed through with no
         * player.
         */
        @Override
        public void setStatus(Status status, String setResultcallback) {
            // Reset before anything else so a later request does not reuse the language flag, even
            // when status is null.
            langchange = false;
            if (status != null) {
                if (!(requestType.equals(""))) {
                    int intStatus = status.getStatusCode();

                    int intStatus_MOI;
                    String str_errorMsg = "";
                    if (intStatus == 0) {
                        if (setResultcallback == null || setResultcallback.equals("")) {
                            intStatus_MOI = 6;
                            str_errorMsg = TextConstants.M_SOMETING_WRONG;
                            playerIntance = null;
                        } else {
                            try {
                                JSONObject in_json = new JSONObject(setResultcallback);

                                JSONObject represponse = in_json.getJSONObject("reqQuery");

                                str_errorMsg = represponse.getString("msg").trim();

                                intStatus_MOI = represponse.optInt("statuscode", 6);

                                // For "verify", code 13008 still has its body parsed; the code
                                // then flows through as a non-zero status and the player is set to
                                // null.
                                if (intStatus_MOI == 13008) {
                                    try {
                                        if (requestType.equals(VERIFY_USER)) {
                                            if (TextUtils.isEmpty(setResultcallback)) {
                                            } else {
                                                VPraserUtils.parseloginmata(setResultcallback);
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (intStatus_MOI == 0) {

                                    // Players are parsed against the game id captured at
                                    // construction, while the game data update uses the id fetched
                                    // again from the client just below.
                                    if (requestType.equals(PROFILE_OP_LOGIN) || requestType.equals(PROFILE_CHNAGE_PWD) || requestType.equals(SOCIAL_LOGIN) || requestType.equals(PROFILE_OP_UPDATE) || requestType.equals(PROFILE_OP_CREATE) || requestType.equals(LOGIN_WITH_OTP) || requestType.equals(CREATE_WITH_OTP)) {


                                        String gameId = Games.GamesMetadata.getCurrentGameID(renlavelClient);
                                        PlayerBuffer pobuf = VPraserUtils.getcurrentPlayerfromjson(setResultcallback,currentGameId);
                                        if (pobuf != null && pobuf.getCount() > 0) {
                                            // The buffer is walked to its end, so with several
                                            // players the last one wins.
                                            for (Player player : pobuf) {
                                                playerIntance = player;
                                            }
                                            if (gameId != null) {
                                                try {
                                                    VPraserUtils.updateGameData(gameId, setResultcallback);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            playerIntance = null;
                                        }
                                    }  else if (requestType.equals(PROFILE_CHANGE_LANG)) {
                                        langchange = false;
                                        targetLanguage = "";
                                    } else if (requestType.equals(VERIFY_USER)) {
                                        PlayerBuffer pobuf = VPraserUtils.getcurrentPlayerfromjson(setResultcallback,currentGameId);
                                        if (pobuf != null && pobuf.getCount() > 0) {
                                            for (Player player : pobuf) {
                                                playerIntance = player;
                                            }

                                        } else {
                                            playerIntance = null;
                                        }
                                    }else if(requestType.equals(FORGOT_PLAYER_ID)){
                                    }else if (requestType.equals(LOAD_FRIENDS)) {
                                        friendsList = VPraserUtils.getPlayerbufferfromjson(setResultcallback);
                                    }else if (requestType.equals(GENERATE_OTP)) {
                                    }else if (requestType.equals(VERIFY_WITH_OTP)) {

                                        PlayerBuffer pobuf = VPraserUtils.getcurrentPlayerfromjson(setResultcallback,currentGameId);
                                        if (pobuf != null && pobuf.getCount() > 0) {
                                            for (Player player : pobuf) {
                                                playerIntance = player;
                                            }

                                        } else {
                                            playerIntance = null;
                                        }
                                        if(playerIntance!=null){
                                            Games.Players.setCurrentPlayer(playerIntance);
                                        }
                                    } else {
                                        intStatus_MOI = 6;
                                        str_errorMsg = TextConstants.M_SOMETING_WRONG;
                                        playerIntance = null;
                                        friendsList = null;
                                    }

                                } else {
                                    playerIntance = null;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                intStatus_MOI = 6;
                                str_errorMsg = TextConstants.M_SOMETING_WRONG;
                                playerIntance = null;
                            }
                        }
                    } else {
                        if (intStatus == 6) {
                            intStatus_MOI = 4;
                            str_errorMsg = "No network available,Please try again!";
                            playerIntance = null;
                        } else {
                            intStatus_MOI = 6;
                            str_errorMsg = TextConstants.M_SOMETING_WRONG;
                            playerIntance = null;
                        }

                    }

                    // currentstatus stays null when status is null or requestType was already
                    // cleared, and then sendCallback posts nothing.
                    currentstatus = GamesStatusCodes.createStatusInstance(intStatus_MOI, str_errorMsg);
                }
            }

           // Runs even for a repeated call; the callback slot was nulled after the first delivery,
           // so it does not fire twice.
           sendCallback();
            requestType ="";
        }

        /**
         * Valid only after the callback has fired; before that it is null.
         */
        @Override
        public Player getLoginPlayer() {
            return playerIntance;

        }
        /**
         * Posts one runnable that fires every non-null slot and nulls each after use, so each
         * callback fires at most once. Nothing is posted without a looper or a status.
         */
        private void sendCallback() {

            if (renlavelClient.getLooper() != null && getStatus() != null){
                Runnable newTask = new Runnable() {
                    @Override
                    public void run() {
                        if (loadFriendsResult != null && mInstane != null) {
                            loadFriendsResult.onResult(mInstane);
                            loadFriendsResult = null;
                        }
                        if (profileResult != null && mInstane != null) {
                            profileResult.onResult(mInstane);
                            profileResult = null;
                        }
                        if (generateotpResult != null && mInstane != null) {
                            generateotpResult.onResult(mInstane);
                            generateotpResult = null;
                        }

                        if (changeLangResult != null && mInstane != null) {
                            changeLangResult.onResult(mInstane);
                            changeLangResult = null;
                        }
                    }
                };
                Handler loopehandler = new Handler(renlavelClient.getLooper());
                loopehandler.post(newTask);

            }
        }
    }


    /**
     * Starts the initial handshake with action "initalreq" and the given player id; the same
     * PendingResult pattern applies, and the callback receives the InitReqImpl itself.
     */
    @Override
    public PendingResult<InitResult> initializeRenlavel(final RenlavelClient renlavelClient, String plid) {

        final InitReqImpl loadInstance = new InitReqImpl("initalreq", renlavelClient, plid);
        return new PendingResult<InitResult>() {
            @Override
            public void setResultCallback(ResultCallback<InitResult> resultCallback) {
                loadInstance.initResult = resultCallback;
                loadInstance.processRequest();
            }

            @Override
            public void setResultCallback(ResultCallback<InitResult> resultCallback, long l, TimeUnit timeUnit) {
                loadInstance.initResult = resultCallback;
                loadInstance.processRequest();
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public InitResult await() {
                return loadInstance;
            }

            @Override
            public InitResult await(long l, TimeUnit timeUnit) {
                return loadInstance;
            }

            @Override
            public void addBatchCallback(PendingResult.BatchCallback batchCallback) {

            }
        };
    }

    /**
     * Its private requestType hides the inherited field, so clearing it in setStatus affects only
     * this class. intStatus, not the Status code, decides in sendCallback whether the client is
     * marked connected.
     */
    private static class InitReqImpl extends Games.BaseGamesApiMethodImpl<RenlavelClient.ConnectionCallbacks> {
        private ResultCallback<InitResult> initResult;
        private String requestType = "";
        private InitReqImpl mInstace = null;
        /**
         * -1 until setStatus runs; 0 only on the successful path through loadPlayerdata.
         */
        int intStatus = -1;
        /**
         * Filled from the reply; when true, loadPlayerdata opens the profile screen after the
         * login toast.
         */
        boolean enableProfileScreen = false;
        private String playerId = "";
        String str_errorMsg = "";

        /**
         * Builds a flat parameter map: "action", "initreq" as "true", and "playerid". When the
         * private "FCM_TOKEN" preferences hold a non-empty "inittoken", a "profaction" update with
         * that token as "gfcmid" is added too.
         */
        public InitReqImpl(String actionName, RenlavelClient apiClient, String playerid) {
            this.requestType = actionName;
            mInstace = this;
            renlavelClient = apiClient;
            currentGameId = Games.GamesMetadata.getCurrentGameID(renlavelClient);
            serverParams = new HashMap<String, Object>();

            serverParams.put("action", this.requestType);
            serverParams.put("initreq", "true");

             try
             {
                 SharedPreferences fcmTokenPrefs = renlavelClient.getContext().getSharedPreferences("FCM_TOKEN", Context.MODE_PRIVATE);
                 // The default is the empty string, so null only comes back if null was stored.
                 String fcmtoken = fcmTokenPrefs.getString("inittoken", "");
                 if (fcmtoken != null && !fcmtoken.equals("")) {
                     JSONObject profaction = new JSONObject();
                     profaction.put("action", "update");
                     profaction.put("gfcmid", fcmtoken);
                     serverParams.put("profaction", profaction);
                 }

             }
             catch (Exception e)
             {
                 e.printStackTrace();
             }


            // Put last and always, even when playerid is null, which HashMap accepts.
            serverParams.put("playerid", playerid);
        }



        @Override
        public HashMap<String, Object> getServerparams() {
            return serverParams;
        }

        public void processRequest() {
            VGameUtils.getinstance().doProcess(renlavelClient,this);
        }

        @Override
        public Status getStatus() {
            return currentstatus;
        }

        /**
         * Transport 0 with a body reads reqQuery.msg and reqQuery.statuscode, defaulting to 0, so
         * a body without "statuscode" counts as success; parseInitialResponse and
         * TextConstants.loadFromLocal then run whatever the code is. Code 0 starts the
         * asynchronous success path. Any other code, such as -3 or -4, is passed straight through
         * with the reply's msg. A non-zero transport status is passed through unchanged with an
         * empty message.
         */
        @Override
        public void setStatus(Status status,
                              String setResultcallback) {

            if (status != null) {
                if (!(requestType.equals(""))) {
                    intStatus = status.getStatusCode();
                    if (intStatus == 0) {
                        // An empty body is reported as status 6.
                        if (setResultcallback == null || setResultcallback.equals("")) {
                            intStatus = 6;
                            currentstatus = new Status(intStatus, str_errorMsg);
                            sendCallback();
                        } else {
                            try {
                                intStatus = 0;
                                JSONObject in_json = new JSONObject(setResultcallback);
                                JSONObject represponse = in_json.getJSONObject("reqQuery");
                                str_errorMsg = represponse.getString("msg").trim();
                                // Example: {"reqQuery":{"msg":"hi"}} yields intStatus 0 and the
                                // success branch.
                                intStatus = represponse.optInt("statuscode", 0);
                                try {
                                    VPraserUtils.parseInitialResponse(setResultcallback, currentGameId);
                                }catch (Exception e){e.printStackTrace();}

                                TextConstants.loadFromLocal();

                                switch (intStatus) {
                                    case 0:

                                        try {
                                            // playerId is first taken from updateGameData and then
                                            // replaced below by the current player's id if that
                                            // lookup succeeds.
                                            playerId = VPraserUtils.updateGameData(Games.GamesMetadata.getCurrentGameID(renlavelClient), setResultcallback);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // The flag is read from gamespcfcreq, then the current
                                            // game id, then game, then initprofileview; a missing
                                            // level or a parse error leaves it false.
                                            if (in_json.has("gamespcfcreq")) {
                                                JSONObject gamecfreq = in_json.getJSONObject("gamespcfcreq");
                                                if (currentGameId != null && !currentGameId.equalsIgnoreCase("") && gamecfreq != null) {
                                                    if (gamecfreq.has(currentGameId)) {
                                                        JSONObject gameobj = gamecfreq.getJSONObject(currentGameId);
                                                        if (gameobj != null) {

                                                            if (gameobj.has("game")) {
                                                                JSONObject gameinfo = gameobj.getJSONObject("game");
                                                                if (gameinfo != null) {
                                                                    if (gameinfo.has("initprofileview")) {
                                                                        enableProfileScreen = gameinfo.getBoolean("initprofileview");
                                                                    }

                                                                }

                                                            }
                                                        }

                                                    }
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // Each player in "profile" is set as current in turn,
                                            // so the last one stays current; a missing "profile"
                                            // is caught and the earlier playerId is kept.
                                            PlayerBuffer currentplayer = VPraserUtils.getcurrentPlayerbuffer(in_json.getJSONObject("profile"));
                                            if (currentplayer != null) {
                                                for (Player player : currentplayer) {
                                                    Games.Players.setCurrentPlayer(player);
                                                }
                                            }
                                            playerId = Games.Players.getCurrentPlayerId(renlavelClient);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // In this branch no callback is sent yet: it arrives later
                                        // from loadGame, through loadPlayerdata on success or as
                                        // status 1 otherwise.
                                        PendingResult<GamesMetadata.LoadGamesResult> result = Games.GamesMetadata.loadGame(renlavelClient);
                                        result.setResultCallback(new ResultCallback<GamesMetadata.LoadGamesResult>() {
                                            @Override
                                            public void onResult(GamesMetadata.LoadGamesResult result) {

                                                if (result != null && (result.getStatus() != null && result.getStatus().getStatusCode() == 0)) {
                                                    loadPlayerdata(playerId);
                                                } else {
                                                    intStatus = 1;
                                                    currentstatus = new Status(intStatus, str_errorMsg);
                                                    sendCallback();
                                                }
                                            }
                                        });

                                        break;
                                    // -3, -4 and the default case behave the same: the reply code
                                    // and message go straight to the callback.
                                    case -3:

                                        currentstatus = new Status(intStatus, str_errorMsg);
                                        sendCallback();

                                        break;
                                        case -4:
                                        currentstatus = new Status(intStatus, str_errorMsg);
                                        sendCallback();

                                        break;
                                    default: {
                                        currentstatus = new Status(intStatus, str_errorMsg);

                                        sendCallback();
                                    }
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                intStatus = 6;
                                currentstatus = new Status(intStatus, TextConstants.M_SOMETING_WRONG);
                                sendCallback();
                            }


                        }

                    } else {

                        // intStatus becomes 4 or 6 while the Status carries the raw transport
                        // code; either way it is non-zero, so the client is not marked connected.
                        if (intStatus == 6) {
                            intStatus = 4;
                            currentstatus = new Status(status.getStatusCode(), str_errorMsg);
                            sendCallback();
                        } else {
                            intStatus = 6;
                            currentstatus = new Status(status.getStatusCode(), str_errorMsg);
                            sendCallback();
                        }


                    }

                }
            }
            requestType ="";
        }

        /**
         * Succeeds when a current player exists with a non-empty id: it posts the login toast and
         * optional profile screen, then reports status 0. The toast runnable is posted only when
         * the client is not in box activity and has a looper; both posts go to the same looper, so
         * the toast runs before the init callback. With no player or an empty id it reports status
         * 1.
         */
        public void loadPlayerdata(final String playerId) {
            try {

                final Player player = Games.Players.getCurrentPlayer(renlavelClient);

                if (player != null && !player.getPlayerId().equalsIgnoreCase("")) {
                    if (renlavelClient != null && (!renlavelClient.isInBoxAct() && renlavelClient != null && renlavelClient.getLooper() != null)) {
                        Runnable newTask = new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    VGameUtils.showLoginSuccessToast(renlavelClient, player);

                                    if (enableProfileScreen && renlavelClient.getContext() != null) {
                                        Player currentPlayer = Games.Players.getCurrentPlayer(renlavelClient);
                                        Games.ProfileOperations.showProfileScreen(renlavelClient, currentPlayer, renlavelClient.getContext());

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        Handler loopehandler = new Handler(renlavelClient.getLooper());
                        loopehandler.post(newTask);
                    }
                    intStatus = 0;
                    currentstatus = GamesStatusCodes.createStatusInstance(0, "");
                    sendCallback();

                } else {
                    intStatus = 1;
                    currentstatus = GamesStatusCodes.createStatusInstance(1, "");
                    sendCallback();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception the status reuses whatever intStatus holds, which is 0 when
                // reached from the success path.
                currentstatus = GamesStatusCodes.createStatusInstance(intStatus, "");

                sendCallback();
            }
        }

        /**
         * The runnable sets the client's isconnected to true only when intStatus is 0 at the time
         * it runs, just before the callback; this relies on the client being a RenlavelClientImpl.
         * No looper or no status means no callback.
         */
        private void sendCallback() {

            if (renlavelClient.getLooper() != null && getStatus() != null) {

                Runnable newTask = new Runnable() {
                    @Override
                    public void run() {

                        if (initResult != null && mInstace != null) {

                            if (intStatus == 0) {
                                ((RenlavelClientImpl) renlavelClient).isconnected = true;
                            }

                            initResult.onResult(mInstace);
                            initResult = null;

                        }
                    }
                };
                Handler loopehandler = new Handler(renlavelClient.getLooper());
                loopehandler.post(newTask);

            }
        }
    }

}
