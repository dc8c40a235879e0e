/*
 * Serves the Players API by turning each player query or friend change into one
 * LoadCurrentPlayerImpl request, and that request object is also its own result. The request
 * starts work in its constructor. It either answers from the local SQLite cache or hands itself to
 * VGameUtils.doProcess, and it later takes the reply through setStatus, which parses the reply
 * into player buffers. Every public loader wraps the request in a PendingResult: await returns the
 * request at once, and setResultCallback stores the callback on it. Results are announced by
 * posting a runnable to the client's looper. PlayersImpl keeps the cached current player and a
 * social-info map, and request objects write that cached player.
 */
package com.renlavel.android.gms.games.internal.api;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesStatusCodes;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.PlayerSocialInfo;
import com.renlavel.android.gms.games.Players;
import com.renlavel.android.gms.games.leaderboard.VClientUserProfileDialog;
import com.renlavel.android.gms.games.ui.activities.VClientUserFriendsManagerActivity;
import com.renlavel.android.gms.games.ui.activities.VClientUserProfileScreenActivity;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * currentPlayerObj is written by setCurrentPlayer, by a request on a cache hit, and by a
 * successful single-player reply. It is read without any locking, so it holds whatever the last
 * writer stored.
 */
public final class PlayersImpl implements Players {
    /**
     * Each action constant is sent as the action value of the request JSON, and it picks the
     * branch taken in the request constructor and in setStatus. The constructor compares
     * ADD_PLAYER and REMOVE_PLAYER by reference, so callers must pass these constants themselves,
     * not equal strings.
     */
    private static final String ADD_PLAYER = "addplayer";
    private static final String LOAD_CONNECTED_PLAYERS = "loadconnectedplayers";
    private static final String LOAD_CURRENT_PLAYER = "loadplayer";
    private static final String LOAD_FRIENDS = "loadfriends";
    private static final String LOAD_INVITABLE_PLAYERS = "loadinvitableplayers";
    private static final String LOAD_RECENT_PLAYERS = "recentlyplayedplayers";
    private static final String LOAD_SEARCH_PLAYER = "search";
    private static final String LOAD_SEARCH_PLAYERS_FRIEND = "searchfriend";
    private static final String LOAD_SUGGESTED_FRIENDS = "suggested";
    private static final String REMOVE_PLAYER = "removeplayer";
    private static final String ACHIEVEMENT_INTENT_ACTION_INVITE_PLAYER = "com.veniso.android.games.INVITE_PLAYERS";

    /**
     * Null until setCurrentPlayer or a current-player request fills it, and set back to null by
     * resetcurrentPlayer; getCurrentPlayerId reads its id and gives an empty string while it is
     * null.
     */
    private Player currentPlayerObj = null;
    private String currentPlayerId = "";
    /**
     * Merged by setCurrentPlayerSocialInfo with putAll and never emptied in this class, so keys
     * pile up across calls and a repeated key keeps the newest value.
     */
    private HashMap<String, PlayerSocialInfo> currentPlayerSocialinfo = new HashMap<String, PlayerSocialInfo>();

    public PlayersImpl() {

    }

    /**
     * Drops only the cached player and leaves the social-info map as it is; getCurrentPlayerId
     * returns an empty string until a request or setCurrentPlayer stores a new player.
     */
    public void resetcurrentPlayer(){
        this.currentPlayerObj = null;
    }

    /**
     * With showDialog true, this builds and shows the profile dialog on the activity's UI thread.
     * Otherwise it opens the profile screen activity and passes showDialog on as false. Errors are
     * printed and swallowed, so the caller never learns that opening failed.
     */
    public void openUserProfile(final RenlavelClient paramRenlavelClient, final Activity mActivity, final String playerid,boolean showDialog){
        if (showDialog) {
            // Returns before posting anything, because both runOnUiThread and the dialog
            // constructor need the activity.
            if (mActivity == null) return;
                try{
                    // The try only covers posting the runnable; an exception thrown later inside
                    // run happens on the UI thread, outside this handler.
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            VClientUserProfileDialog profile = new VClientUserProfileDialog(mActivity,paramRenlavelClient,playerid);
                            profile.show();
                        }
                    });

                }catch(Exception e)
                {
                    e.printStackTrace();
                }


        }else
        {
            try {
                // On this branch the activity is handed over without the null check the dialog
                // branch makes.
                VClientUserProfileScreenActivity.openAct( mActivity, playerid,showDialog);
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the id from the cached player object, not from the currentPlayerId field, and ignores
     * the client argument; returns an empty string when no player is cached.
     */
    public String getCurrentPlayerId(RenlavelClient GoogleApiClient_client){
        if(currentPlayerObj!=null)
            return currentPlayerObj.getPlayerId();

        return "";
    }
    public void setCurrentPlayerSocialInfo(RenlavelClient GoogleApiClient_client,HashMap<String, PlayerSocialInfo> playerInfo){
        // putAll merges into the existing map, so an incoming entry replaces an old one with the
        // same key; a null map makes putAll throw a NullPointerException.
        currentPlayerSocialinfo.putAll(playerInfo);
    }
    public HashMap<String, PlayerSocialInfo> getCurrentPlayerSocialInfoList(RenlavelClient GoogleApiClient_client){
        // Returns the stored map itself rather than a copy, so changes the caller makes show up in
        // later calls and in what setCurrentPlayerSocialInfo merges into.
        return currentPlayerSocialinfo;
    }
    public Player getCurrentPlayer(RenlavelClient GoogleApiClient_client){
        // May return null when no player has been stored or after resetcurrentPlayer.
        return currentPlayerObj;
    }

    public void setCurrentPlayer(Player player){
        currentPlayerObj = player;
    }

    public Intent getPlayerSearchIntent(RenlavelClient GoogleApiClient_client){
        // Always returns null, so a caller must check the result before starting an activity with
        // it.
        return null;
    }

    /**
     * Sends the suggested action with the page and the given contact strings; a null client
     * returns null rather than a PendingResult. The constructor may answer from cached suggestions
     * instead of the server when the last successful fetch is under two whole days old.
     */
    public PendingResult<LoadPlayersResult> LoadSuggestedFriends(RenlavelClient client,String requestedPlayerid, JSONArray contactList,int page){

        if (client == null) {
            return null;
        }
        try {
            // Arguments in order are: request type, client, forceReload, owner, page, single
            // player id, id list, forceServer, requested player id, search types, search text and
            // contacts. The request is built and started inside this constructor, before any
            // callback can be attached.
            LoadCurrentPlayerImpl locadCurrentplfrnds = new LoadCurrentPlayerImpl(PlayersImpl.LOAD_SUGGESTED_FRIENDS, client,false,this,page,"",null,false,requestedPlayerid,null,"",contactList);

            final LoadCurrentPlayerImpl frndListfinal = locadCurrentplfrnds;

            // Neither await overload blocks; both return the request at once, even before
            // setStatus has filled it, so getStatus may still be null. The callback is read only
            // when the posted runnable runs, so it must be set before the client's looper runs
            // that runnable, or the result is dropped. cancel, addBatchCallback and the timeout
            // arguments have no effect, and isCanceled is always false.
            PendingResult<LoadPlayersResult> _getPlayerIds =   new PendingResult<LoadPlayersResult>(){

                @Override
                public LoadPlayersResult await() {
                    return frndListfinal;
                }

                @Override
                public LoadPlayersResult await(long l, TimeUnit timeUnit) {
                    return frndListfinal;
                }

                @Override
                public void cancel() {

                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback) {
                    // Each call overwrites the stored callback, so only the most recently set one
                    // receives the result.
                    frndListfinal.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback, long l, TimeUnit timeUnit) {
                    frndListfinal.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };

            return _getPlayerIds;
        }catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the stored friend list for playerId from SQLite as a JSON array of strings; for
     * example the text ["a","b"] yields a list holding a and b. A null or empty string, a parse
     * error part-way through the array, or any other exception all yield a new empty list. The
     * result is therefore never null.
     */
    public ArrayList<String> getFriendsList(RenlavelClient client,String playerId){
        try {
            ArrayList<String> list = new ArrayList<String>();
            String frndlist = VGameUtils.getSqliteInstance().getFriends(playerId);
            if (frndlist != null && !frndlist.equalsIgnoreCase("")) {
                try {
                    org.json.JSONArray frnds = new org.json.JSONArray(frndlist);
                    for (int i = 0; i < frnds.length(); i++) {
                        list.add(frnds.getString(i));
                    }
                    return list;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return  new ArrayList<String>();

    }

    /**
     * Opens the friends manager only when a client is given, though the client itself is not
     * passed on; a failure to start the activity is printed and swallowed.
     */
    public void openFriendsListActivity(RenlavelClient client,Activity activity,String playerId,String title){
       if(client != null){
            try {
                VClientUserFriendsManagerActivity.openAct(activity,playerId,title);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Works like searchPlayers but also sends reqplayerid when requestedPlayerid is non-empty, and
     * the reply is parsed into playerBuffer in the same way. A null client returns null.
     */
    public PendingResult<LoadPlayersResult> searchPlayersFriend(RenlavelClient client,int[] searchTypes,String searchTxt,int page,String requestedPlayerid){

        if (client == null) {
            return null;
        }
        try {
            // For types {1, 2}, text ab, page 0 and requested id r1, the request holds action
            // searchfriend, stype [1,2], search ab, reqplayerid r1, page "0" and maxresults 25.
            LoadCurrentPlayerImpl locadCurrentplfrnds = new LoadCurrentPlayerImpl(PlayersImpl.LOAD_SEARCH_PLAYERS_FRIEND, client,false,this,page,"",null,false,requestedPlayerid,searchTypes,searchTxt,null);

            final LoadCurrentPlayerImpl frndListfinal = locadCurrentplfrnds;

            PendingResult<LoadPlayersResult> _getPlayerIds =   new PendingResult<LoadPlayersResult>(){

                @Override
                public LoadPlayersResult await() {
                    return frndListfinal;
                }

                @Override
                public LoadPlayersResult await(long l, TimeUnit timeUnit) {
                    return frndListfinal;
                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback) {
                    frndListfinal.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback, long l, TimeUnit timeUnit) {
                    frndListfinal.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }
            };

            return _getPlayerIds;
        }catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends no requested player id. A null or empty searchTypes array leaves stype out, but search
     * is always added for this action.
     */
    public PendingResult<LoadPlayersResult> searchPlayers(RenlavelClient client,int[] searchTypes,String searchTxt,int page){

        if (client == null) {
            return null;
        }
        try {
            LoadCurrentPlayerImpl locadCurrentplfrnds = new LoadCurrentPlayerImpl(PlayersImpl.LOAD_SEARCH_PLAYER, client,false,this,page,"",null,false,"",searchTypes,searchTxt,null);

            final LoadCurrentPlayerImpl frndListfinal = locadCurrentplfrnds;

            PendingResult<LoadPlayersResult> _getPlayerIds =   new PendingResult<LoadPlayersResult>(){

                @Override
                public LoadPlayersResult await() {
                    return frndListfinal;
                }

                @Override
                public LoadPlayersResult await(long l, TimeUnit timeUnit) {
                    return frndListfinal;
                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback) {
                    frndListfinal.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback, long l, TimeUnit timeUnit) {
                    frndListfinal.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }
            };

            return _getPlayerIds;
        }catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * The reply is parsed into friendsBuffer rather than playerBuffer, so results are read through
     * getFriends() on the result.
     */
    public PendingResult<LoadPlayersResult> LoadPlayerFriends(RenlavelClient client,String requestedPlayerid,int page){

        if (client == null) {
            return null;
        }
        try {
            LoadCurrentPlayerImpl locadCurrentplfrnds = new LoadCurrentPlayerImpl(PlayersImpl.LOAD_FRIENDS, client,false,this,page,"",null,false,requestedPlayerid,null,"",null);

            final LoadCurrentPlayerImpl frndListfinal = locadCurrentplfrnds;

            PendingResult<LoadPlayersResult> _getPlayerIds =   new PendingResult<LoadPlayersResult>(){

                @Override
                public LoadPlayersResult await() {
                    return frndListfinal;
                }

                @Override
                public LoadPlayersResult await(long l, TimeUnit timeUnit) {
                    return frndListfinal;
                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback) {
                    frndListfinal.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback, long l, TimeUnit timeUnit) {
                    frndListfinal.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }
            };

            return _getPlayerIds;
        }catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Reads the cached player's friend ids from SQLite and sends them with forceServer set, so the
     * request always goes to doProcess and never uses the player cache. With no stored ids the
     * constructor posts status 9001 and sends nothing. This also happens when no player is cached
     * and the lookup runs with an empty id. This method has no try, so a constructor exception
     * reaches the caller.
     */
    public PendingResult<LoadPlayersResult> LoadCurrentPlayerFriends(RenlavelClient client){

        if (client == null) {
            return null;
        }else{
            ArrayList<String> list = this.getFriendsList(client,this.getCurrentPlayerId(client));
            // A non-empty id list sets isMorePlayers. The reply then fills playerBuffer with all
            // the friends and leaves the cached current player alone.
            LoadCurrentPlayerImpl locadCurrentplfrnds = new LoadCurrentPlayerImpl(PlayersImpl.LOAD_CURRENT_PLAYER, client,false,this,-1,"",list,true,"",null,"",null);

            final LoadCurrentPlayerImpl frndListfinal = locadCurrentplfrnds;

            PendingResult<LoadPlayersResult> _getPlayerIds =   new PendingResult<LoadPlayersResult>(){

                @Override
                public LoadPlayersResult await() {
                    return frndListfinal;
                }

                @Override
                public LoadPlayersResult await(long l, TimeUnit timeUnit) {
                    return frndListfinal;
                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback) {
                    frndListfinal.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback, long l, TimeUnit timeUnit) {
                    frndListfinal.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }
            };

            return _getPlayerIds;
        }


    }
    /**
     * Without fetchFromServer this takes the constructor's cache path. It scans the SQLite player
     * details for playerId, stores a match as the current player and posts status 0. If the cache
     * gives null, the request goes to doProcess instead, and the last player in the reply becomes
     * the current player. The constructor runs before the try, which only guards creating the
     * wrapper.
     */
    public PendingResult<LoadPlayersResult> loadPlayer(RenlavelClient client,String playerId){

        final LoadCurrentPlayerImpl inviteinsnace = new LoadCurrentPlayerImpl(LOAD_CURRENT_PLAYER, client, false, this,-1,playerId,null,false,"",null,"",null);

        try {
            return new PendingResult<LoadPlayersResult>() {
                @Override
                public LoadPlayersResult await() {
                    return inviteinsnace;
                }

                @Override
                public LoadPlayersResult await(long l, TimeUnit timeUnit) {
                    return inviteinsnace;
                }

                @Override
                public void cancel() {

                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback) {
                    inviteinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback, long l, TimeUnit timeUnit) {
                    inviteinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A non-empty id list sets isMorePlayers, which skips the cache and sends every id. The reply
     * fills playerBuffer and does not change the current player. A null or empty list sends
     * loadplayer with no playerid key, and that takes the cache path.
     */
    public PendingResult<LoadPlayersResult> loadPlayers(RenlavelClient client,ArrayList<String> playerIds){

        final LoadCurrentPlayerImpl inviteinsnace = new LoadCurrentPlayerImpl(LOAD_CURRENT_PLAYER, client, false, this,-1,"",playerIds,false,"",null,"",null);

        try {
            return new PendingResult<LoadPlayersResult>() {
                @Override
                public LoadPlayersResult await() {
                    return inviteinsnace;
                }

                @Override
                public LoadPlayersResult await(long l, TimeUnit timeUnit) {
                    return inviteinsnace;
                }

                @Override
                public void cancel() {

                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback) {
                    inviteinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback, long l, TimeUnit timeUnit) {
                    inviteinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * fetchFromServer is passed in as forceReload; true skips the SQLite cache, so the request
     * always goes to doProcess.
     */
    public PendingResult<LoadPlayersResult> loadPlayer(RenlavelClient client,String playerId,boolean fetchFromServer){

        final LoadCurrentPlayerImpl inviteinsnace = new LoadCurrentPlayerImpl(LOAD_CURRENT_PLAYER, client, fetchFromServer, this,-1,playerId,null,false,"",null,"",null);

        try {
            return new PendingResult<LoadPlayersResult>() {
                @Override
                public LoadPlayersResult await() {
                    return inviteinsnace;
                }

                @Override
                public LoadPlayersResult await(long l, TimeUnit timeUnit) {
                    return inviteinsnace;
                }

                @Override
                public void cancel() {

                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback) {
                    inviteinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback, long l, TimeUnit timeUnit) {
                    inviteinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * forceReload is stored, but the constructor only checks it for loadplayer requests, so this
     * action always calls doProcess. A successful reply fills playerBuffer with invitable players
     * and also fills friendsBuffer.
     */
    public PendingResult<LoadPlayersResult> loadInvitablePlayers(RenlavelClient client,int page,boolean forceReload){
        final LoadCurrentPlayerImpl inviteinsnace = new LoadCurrentPlayerImpl(LOAD_INVITABLE_PLAYERS, client, forceReload,this,page,"",null,false,"",null,"",null);

        try {
            return new PendingResult<LoadPlayersResult>() {
                @Override
                public LoadPlayersResult await() {
                    return inviteinsnace;
                }

                @Override
                public LoadPlayersResult await(long l, TimeUnit timeUnit) {
                    return inviteinsnace;
                }

                @Override
                public void cancel() {

                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback) {
                    inviteinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback, long l, TimeUnit timeUnit) {
                    inviteinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The same request as loadInvitablePlayers with forceReload false and last sent as the page.
     * Since the page is added only when it is not -1, passing -1 sends no page key.
     */
    public PendingResult<LoadPlayersResult> loadMoreInvitablePlayers(RenlavelClient client,int last){
        final LoadCurrentPlayerImpl currentplayerinsnace = new LoadCurrentPlayerImpl(LOAD_INVITABLE_PLAYERS,client,false,this,last,"",null,false,"",null,"",null);

        try{
            return new PendingResult<LoadPlayersResult>() {
                @Override
                public LoadPlayersResult await() {
                    return currentplayerinsnace;
                }

                @Override
                public LoadPlayersResult await(long l, TimeUnit timeUnit) {
                    return currentplayerinsnace;
                }

                @Override
                public void cancel() {

                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback) {
                    currentplayerinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback, long l, TimeUnit timeUnit) {
                    currentplayerinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        }catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
    /**
     * As with invitable players, force does not change the constructor's path for this action; a
     * successful reply goes through parseRecentPlayedPlayers into playerBuffer.
     */
    public PendingResult<LoadPlayersResult> loadRecentlyPlayedWithPlayers(RenlavelClient client, int page, boolean force) {

        final LoadCurrentPlayerImpl currentplayerinsnace = new LoadCurrentPlayerImpl(LOAD_RECENT_PLAYERS,client,force,this,page,"",null,false,"",null,"",null);

        try{
            return new PendingResult<LoadPlayersResult>() {
                @Override
                public LoadPlayersResult await() {
                    return currentplayerinsnace;
                }

                @Override
                public LoadPlayersResult await(long l, TimeUnit timeUnit) {
                    return currentplayerinsnace;
                }

                @Override
                public void cancel() {

                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback) {
                    currentplayerinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback, long l, TimeUnit timeUnit) {
                    currentplayerinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        }catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Identical to loadRecentlyPlayedWithPlayers called with force false.
     */
    public PendingResult<LoadPlayersResult> loadMoreRecentlyPlayedWithPlayers(RenlavelClient client,int page){
        final LoadCurrentPlayerImpl currentplayerinsnace = new LoadCurrentPlayerImpl(LOAD_RECENT_PLAYERS,client,false,this,page,"",null,false,"",null,"",null);

        try{
            return new PendingResult<LoadPlayersResult>() {
                @Override
                public LoadPlayersResult await() {
                    return currentplayerinsnace;
                }

                @Override
                public LoadPlayersResult await(long l, TimeUnit timeUnit) {
                    return currentplayerinsnace;
                }

                @Override
                public void cancel() {

                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback) {
                    currentplayerinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback, long l, TimeUnit timeUnit) {
                    currentplayerinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        }catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
    /**
     * Passes -1 as the page, so no page key is sent; forceReload does not alter the path for this
     * action either, and the reply is parsed into playerBuffer.
     */
    public PendingResult<LoadPlayersResult> loadConnectedPlayers(RenlavelClient client,boolean forceReload){
        final LoadCurrentPlayerImpl currentplayerinsnace = new LoadCurrentPlayerImpl(LOAD_CONNECTED_PLAYERS,client,forceReload,this,-1,"",null,false,"",null,"",null);

        try{
            return new PendingResult<LoadPlayersResult>() {
                @Override
                public LoadPlayersResult await() {
                    return currentplayerinsnace;
                }

                @Override
                public LoadPlayersResult await(long l, TimeUnit timeUnit) {
                    return currentplayerinsnace;
                }

                @Override
                public void cancel() {

                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback) {
                    currentplayerinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void setResultCallback(ResultCallback<LoadPlayersResult> loadPlayersResultResultCallback, long l, TimeUnit timeUnit) {
                    currentplayerinsnace.loadResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        }catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The result goes to the add/remove callback, not the load callback, and the same request
     * object serves as the AddRemovePlayersResult. When the client is disconnected and has a
     * looper, the constructor posts status -1111 and returns without sending. On success the pair
     * of the current player and friendid is recorded in the SQLite friend store.
     */
    public PendingResult<AddRemovePlayersResult> addPlayers(RenlavelClient client, String friendid){

        final LoadCurrentPlayerImpl currentplayerinsnace = new LoadCurrentPlayerImpl(ADD_PLAYER,client,false,this,-1,friendid,null,false,"",null,"",null);

        try{
            return new PendingResult<AddRemovePlayersResult>() {
                @Override
                public AddRemovePlayersResult await() {
                    return currentplayerinsnace;
                }

                @Override
                public AddRemovePlayersResult await(long l, TimeUnit timeUnit) {
                    return currentplayerinsnace;
                }

                @Override
                public void cancel() {

                }

                @Override
                public void setResultCallback(ResultCallback<AddRemovePlayersResult> loadPlayersResultResultCallback) {
                    // Stores the callback in addRemoveResultObject, the field both the
                    // disconnected path in the constructor and the add/remove branch of setStatus
                    // notify.
                    currentplayerinsnace.addRemoveResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void setResultCallback(ResultCallback<AddRemovePlayersResult> loadPlayersResultResultCallback, long l, TimeUnit timeUnit) {
                    currentplayerinsnace.addRemoveResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        }catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }


    /**
     * Mirrors addPlayers with the removeplayer action; on success the pair is removed from the
     * SQLite friend store instead of added.
     */
    public PendingResult<AddRemovePlayersResult> removePlayers(RenlavelClient client, String friendid){
        final LoadCurrentPlayerImpl currentplayerinsnace = new LoadCurrentPlayerImpl(REMOVE_PLAYER,client,false,this,-1,friendid,null,false,"",null,"",null);

        try{
            return new PendingResult<AddRemovePlayersResult>() {
                @Override
                public AddRemovePlayersResult await() {
                    return currentplayerinsnace;
                }

                @Override
                public AddRemovePlayersResult await(long l, TimeUnit timeUnit) {
                    return currentplayerinsnace;
                }

                @Override
                public void cancel() {

                }

                @Override
                public void setResultCallback(ResultCallback<AddRemovePlayersResult> loadPlayersResultResultCallback) {
                    currentplayerinsnace.addRemoveResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void setResultCallback(ResultCallback<AddRemovePlayersResult> loadPlayersResultResultCallback, long l, TimeUnit timeUnit) {
                    currentplayerinsnace.addRemoveResultObject = loadPlayersResultResultCallback;
                }

                @Override
                public void addBatchCallback(BatchCallback batchCallback) {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        }catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
    public Intent getCompareProfileIntent(RenlavelClient client, Player player){
        // Always returns null, so callers must check before using the intent.
        return null;
    }

    /**
     * Holds one request together with its result. The constructor builds the JSON request into
     * serverParams under the key players and starts it, setStatus parses the reply, and the
     * getters expose the buffers. requestType is cleared at the end of setStatus, so each instance
     * handles at most one reply. serverParams and currentGameId are declared in the base class.
     */
    private static class LoadCurrentPlayerImpl extends Games.BaseGamesApiMethodImpl<LoadPlayersResult> {

        /**
         * Null until a path decides the status, so a caller reading getStatus straight after await
         * may see null.
         */
        private Status currentstatus = null;
        /**
         * Only one of the two callbacks is used per request: setStatus notifies
         * addRemoveResultObject for add and remove, and loadResultObject for every other action.
         */
        private ResultCallback<LoadPlayersResult> loadResultObject = null;
        private ResultCallback<AddRemovePlayersResult> addRemoveResultObject = null;
        private PlayerBuffer playerBuffer = null;
        /**
         * Always this; the posted runnables pass it to onResult, because inside an anonymous
         * Runnable this would mean the Runnable itself.
         */
        private LoadCurrentPlayerImpl mInstace = null;
        private PlayersImpl playerImplobj = null;
        private String playerId = "";
        private boolean forceReload;
        /**
         * True only when a non-empty id list was given and no single playerId followed. It makes
         * loadplayer requests skip the cache and keep every returned player instead of setting the
         * current player.
         */
        private boolean isMorePlayers = false;
        private String requestedPlayerid = "";
        /**
         * Set to an empty string when setStatus finishes, which makes any later setStatus call
         * skip its work.
         */
        private String requestType = "";
        private PlayerBuffer friendsBuffer = null;
        protected RenlavelClient renlavelClient = null;
        /**
         * Suggested players split by source index 0, 1 and 2, matching both the
         * getSuggestedPlayers indices and the three suggested-contact parsers.
         */
        private PlayerBuffer playerBufferContacts = null;
        private PlayerBuffer playerBufferFB = null;
        private PlayerBuffer playerBufferGoogle = null;

        /**
         * No shown path calls a callback directly; each posts to the client's looper. So a caller
         * on that looper thread can attach the callback after the constructor returns and still
         * receive the result.
         */
        public LoadCurrentPlayerImpl(String requestType, final RenlavelClient GoogleApiClient_client, boolean forceReload,PlayersImpl playerImpl,int last,String playerId,ArrayList<String> playerIds,boolean forceServer,String requestedPlayerid,int[] stypes,String txt,JSONArray contactList) {

            this.renlavelClient = GoogleApiClient_client;
            this.requestType = requestType;
            this.forceReload = forceReload;
            this.mInstace = this;
            this.playerImplobj = playerImpl;
            this.playerId = playerId;
            serverParams = new HashMap<String, Object>();
            // Fetched before the client null check; it is used later when parsing a single-player
            // reply into the current player.
            currentGameId = Games.GamesMetadata.getCurrentGameID(GoogleApiClient_client);
            this.requestedPlayerid = requestedPlayerid;
            if(GoogleApiClient_client != null){
                try{
                   // When a disconnected client is given the add or remove constant, the posted
                   // runnable sets status -1111 and notifies the add/remove callback, and only
                   // then calls connect. If no callback was set in time, no reconnect happens. The
                   // early return leaves serverParams without a players entry, and nothing is
                   // sent.
                   if(!GoogleApiClient_client.isConnected() && (requestType == ADD_PLAYER || requestType == REMOVE_PLAYER)){
                       if (GoogleApiClient_client != null) {
                           // Without a looper nothing is posted and construction carries on, so a
                           // disconnected add or remove still reaches doProcess.
                           if (GoogleApiClient_client.getLooper() != null) {

                               Runnable r = new Runnable() {
                                   public void run() {
                                         currentstatus = GamesStatusCodes.createStatusInstance(-1111);
                                          if (addRemoveResultObject != null && mInstace != null) {

                                                  addRemoveResultObject.onResult(mInstace);
                                                  GoogleApiClient_client.connect();
                                          }
                                   }
                               };

                               Handler h = new Handler(GoogleApiClient_client.getLooper());
                               h.post(r);
                               return;
                           }
                       }
                   }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // For loadPlayer with id p1 the request is action loadplayer, playerid ["p1"] and
            // maxresults 25. page and reqplayerid are left out because the page is -1 and the
            // requested id is empty.
            JSONObject reqparm = null;
            try {
                reqparm = new JSONObject();
                reqparm.put("action", this.requestType);
                org.json.JSONArray freindslist = new org.json.JSONArray();
                // Ids are copied in list order; an empty list leaves the array empty, so playerid
                // is left out unless a single playerId is added below.
                if( playerIds != null && playerIds.size() > 0){
                    isMorePlayers = true;
                    for(int i=0;i<playerIds.size();i++) {
                        freindslist.put(playerIds.get(i));
                    }
                }
                // forceServer with no ids ends the request here: status 9001 is posted to the load
                // callback and nothing is sent. Without a looper the status is still set, but no
                // callback is posted.
                if((playerIds == null || playerIds.size() <= 0) && forceServer){
                    currentstatus = GamesStatusCodes.createStatusInstance(9001);
                    if (GoogleApiClient_client.getLooper() != null) {
                        Runnable r = new Runnable() {
                            public void run() {
                                if (loadResultObject != null && mInstace != null) {

                                    loadResultObject.onResult(mInstace);

                                }
                            }
                        };

                        Handler h = new Handler(GoogleApiClient_client.getLooper());
                        h.post(r);
                    }
                    return;
                }
                // A single playerId is appended after any listed ids and clears isMorePlayers. The
                // reply is then treated as one current player, even when a list was also given.
                if(playerId != null && !playerId.equalsIgnoreCase("")){
                    isMorePlayers = false;
                    freindslist.put(this.playerId);
                }

                // Only non-empty contact strings are kept, and contacts is added only if at least
                // one remains; for example ["", "123"] sends contacts ["123"].
                if(this.requestType.equalsIgnoreCase(LOAD_SUGGESTED_FRIENDS) && contactList != null && contactList.length() > 0){
                    org.json.JSONArray contactarray = new org.json.JSONArray();
                    for(int i=0;i<contactList.length();i++){
                        String phnstr = contactList.getString(i);
                        if(phnstr != null && !phnstr.equals("")) {
                            contactarray.put(phnstr);
                        }
                    }
                    if(contactarray.length() > 0)
                        reqparm.put("contacts", contactarray);

                }
                // Both search actions always carry search, while stype is added only for a
                // non-empty type array, with the numbers copied in order.
                if(this.requestType.equalsIgnoreCase(LOAD_SEARCH_PLAYER) || this.requestType.equalsIgnoreCase(LOAD_SEARCH_PLAYERS_FRIEND)){
                    if(stypes != null && stypes.length > 0){
                        org.json.JSONArray searchbjlist = new org.json.JSONArray();
                        for(int i=0;i<stypes.length;i++) {
                            searchbjlist.put(stypes[i]);
                        }
                        reqparm.put("stype", searchbjlist);
                    }
                    reqparm.put("search", txt);
                }
                if(freindslist.length() > 0)
                    reqparm.put("playerid", freindslist);

                if(this.requestedPlayerid != null && !this.requestedPlayerid.equals(""))
                {
                    reqparm.put("reqplayerid", this.requestedPlayerid);
                }
                // The page is sent as a string, so page 3 becomes "3"; -1 means no paging and
                // leaves the key out.
                if(last != -1) {
                    reqparm.put("page", last + "");
                }
                // Every action asks for at most 25 results.
                reqparm.put("maxresults", 25);
            }catch (Exception ex){
                // A JSON error is printed, and the partly filled object is still stored under
                // players and dispatched.
                ex.printStackTrace();
            }
            serverParams.put("players", reqparm);
            // forceServer always goes to doProcess. Otherwise, a loadplayer request with
            // forceReload false and no id list is answered from the SQLite player cache when the
            // cache gives a buffer.
            if(forceServer) {
                VGameUtils.getinstance().doProcess(this.renlavelClient, this);
            }else if(this.requestType.equalsIgnoreCase(LOAD_CURRENT_PLAYER) && forceReload == false && isMorePlayers == false) {
                // getPlayerDetails takes no id, so the match against playerId happens in the loop
                // below.
                playerBuffer = VGameUtils.getSqliteInstance().getPlayerDetails();

                if (playerBuffer != null && forceReload == false) {
                    // The first cached player whose id equals playerId, ignoring case, becomes the
                    // current player. If none matches, the cached player stays as it was, and
                    // status 0 is still posted with the whole cache in playerBuffer.
                    for (Player to : playerBuffer) {
                        if (to != null && to.getPlayerId().equalsIgnoreCase(this.playerId)) {
                            this.playerImplobj.currentPlayerObj = to;
                            break;
                        }
                    }
                    currentstatus = GamesStatusCodes.createStatusInstance(0);
                    if (this.renlavelClient.getLooper() != null) {

                        Runnable r = new Runnable() {
                            public void run() {

                                // Ugly looking way to notify an async call has completed.
                                if (loadResultObject != null && mInstace != null) {
                                    loadResultObject.onResult(mInstace);

                                }
                            }
                        };

                        Handler h = new Handler(this.renlavelClient.getLooper());
                        h.post(r);
                    }
                } else {
                    VGameUtils.getinstance().doProcess(this.renlavelClient, this);
                }
            }else{
                // Suggested friends go to the server once two or more whole days have passed since
                // the saved timestamp. Within that window, cached lists for sources 0, 1 and 2 are
                // read from SQLite and status 0 is posted. With no saved timestamp the request
                // goes to the server.
                if(this.requestType.equalsIgnoreCase(LOAD_SUGGESTED_FRIENDS)){
                    boolean needProcess = is2DaysCompleted();
                    if (needProcess) {
                        VGameUtils.getinstance().doProcess(this.renlavelClient, this);
                    } else {
                        // Only whether ts exists matters here; saveSuggestedConatcsTimeStamp
                        // writes it after a successful suggested reply.
                        SharedPreferences settingsuggestedts = renlavelClient.getContext().getSharedPreferences("SUGGESTED_TS", 0);
                        if(settingsuggestedts.contains("ts")){
                            try {
                                playerBufferContacts = VGameUtils.getSqliteInstance().getSuggestedPlayers(0);
                                playerBufferFB = VGameUtils.getSqliteInstance().getSuggestedPlayers(1);
                                playerBufferGoogle = VGameUtils.getSqliteInstance().getSuggestedPlayers(2);

                                if (this.renlavelClient != null) {
                                    if (this.renlavelClient.getLooper() != null) {

                                        Runnable r = new Runnable() {
                                            public void run() {
                                                // Status 0 is set inside the runnable, so getStatus
                                                // stays null until the looper runs it.
                                                currentstatus = GamesStatusCodes.createStatusInstance(0);
                                                if (loadResultObject != null && mInstace != null) {
                                                    loadResultObject.onResult(mInstace);

                                                }
                                            }
                                        };

                                        Handler h = new Handler(this.renlavelClient.getLooper());
                                        h.post(r);
                                    }
                                }
                          }catch(Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            VGameUtils.getinstance().doProcess(this.renlavelClient, this);
                        }
                    }
                }else {
                    // Every other action goes straight to doProcess: search, friends, invitable,
                    // recent, connected, add, remove, and loadplayer when forced or given a list.
                    VGameUtils.getinstance().doProcess(this.renlavelClient, this);
                }
            }

        }

        /**
         * Filled only by a successful loadfriends or loadinvitableplayers reply; null for every
         * other action.
         */
        public PlayerBuffer getFriends(){
            return friendsBuffer;
        }

        /**
         * Null before a reply and after a non-zero transport or reply status; suggested requests
         * leave it null and fill the three suggested buffers instead.
         */
        public PlayerBuffer getPlayers(){
            return playerBuffer;
        }
        public PlayerBuffer getSuggestedLocalContacts(){
            return playerBufferContacts;
        }
        public PlayerBuffer getSuggestedFBContacts(){
            return playerBufferFB;
        }
        public PlayerBuffer getSuggestedGoogleContacts(){
            return playerBufferGoogle;
        }
        /**
         * Cleared to an empty string when the transport status or the reply's statuscode is
         * non-zero, but kept when the reply fails to parse.
         */
        public String getPlayerId(){
            return playerId;
        }
        public ArrayList<String> getFriends(String playerId){
            // Always returns null; friend ids are read through PlayersImpl.getFriendsList instead.
            return null;
        }
        public HashMap<String, Object> getServerparams() {
            return serverParams;
        }

        /**
         * Counts whole days by integer division of the elapsed milliseconds by 86,400,000. A stamp
         * 50 hours old gives 180,000,000 / 86,400,000 = 2 and returns true, while 47 hours gives 1
         * and returns false. A missing stamp reads as 0, so diffDays stays 0 and the result is
         * false; a stamp in the future gives a negative count, also false.
         */
        private boolean is2DaysCompleted(){
            long ts = getSuggestedConatcsTimeStamp();
            long form_ts = System.currentTimeMillis();
            long to_ts = ts;
            int diffDays=0;
            if(ts > 0) {
                Date from = new Date(form_ts);
                Date to = new Date(to_ts);
                long diff = from.getTime() - to.getTime();
                diffDays = (int) (diff / (24 * 60 * 60 * 1000));
            }
            if(diffDays >= 2)
                return  true;

            return  false;
        }
        /**
         * Reads ts from the SUGGESTED_TS preferences, returning 0 when the client, its context or
         * the key is missing.
         */
        private long getSuggestedConatcsTimeStamp(){
            if(this.renlavelClient != null){
                if(this.renlavelClient.getContext() != null){
                    SharedPreferences sp = this.renlavelClient.getContext().getSharedPreferences("SUGGESTED_TS",0);
                    if(sp.contains("ts"))
                    {
                        return sp.getLong("ts",0);
                    }
                }
            }
            return 0;
        }
        /**
         * Stores the current time as ts with a synchronous commit. It is called only from a
         * successful suggested reply, so a failed fetch does not restart the two-day window.
         */
        private void saveSuggestedConatcsTimeStamp(){
            if(this.renlavelClient != null){
                if(this.renlavelClient.getContext() != null){
                    SharedPreferences settingsuggestedts = this.renlavelClient.getContext().getSharedPreferences("SUGGESTED_TS", 0);
                    SharedPreferences.Editor ed = settingsuggestedts.edit();
                    ed.putLong("ts",System.currentTimeMillis());
                    ed.commit();
                }
            }
        }
        public Status getStatus() {
            return currentstatus;
        }

        /**
         * Takes the transport status and the raw reply text, reduces them to one final status
         * code, fills the buffers for the action and posts the matching callback. The reply must
         * be a JSON object whose reqQuery object holds msg; a missing statuscode there counts as
         * -899.
         */
        public void setStatus(Status current_status,String response) {
            // Only handle the response when a status, a pending request type and a response are present.
            if (current_status != null &&  requestType.equals("") == false && response != null)
            {
                Status status = current_status;
                int finalStatusCode = 0;
                // A non-zero transport status skips parsing entirely and ends as status 6.
                int statusCode = status.getStatusCode();
                if (statusCode==0)
                {
                    try {

                        // A reply that is not JSON, or that lacks reqQuery or msg, throws here and
                        // ends as status 6 with the buffers left as they were.
                        JSONObject reqQuery = new JSONObject(response).getJSONObject("reqQuery");
                        String reqMsg = reqQuery.getString("msg").trim();
                        // The default -899 is non-zero, so a reply without statuscode takes the
                        // failure branch and -899 becomes the final status code.
                        int reqStatuscode = reqQuery.optInt("statuscode", -899);

                        if (reqStatuscode==0) {
                            if(this.requestType.equals(LOAD_CURRENT_PLAYER)){
                                // With an id list the whole reply becomes playerBuffer. With a
                                // single id each parsed player is assigned in turn, so the last
                                // one in the buffer becomes the cached current player.
                                if(this.isMorePlayers){
                                     playerBuffer = VPraserUtils.getPlayerbufferfromjson(response);
                                }else {
                                    playerBuffer = VPraserUtils.getcurrentPlayerfromjson(response, currentGameId);
                                    if(playerBuffer != null) {
                                        for (Player to : playerBuffer) {
                                            this.playerImplobj.currentPlayerObj = to;
                                        }
                                    }
                                }
                            }else if(this.requestType.equalsIgnoreCase(LOAD_SEARCH_PLAYER)|| this.requestType.equalsIgnoreCase(LOAD_SEARCH_PLAYERS_FRIEND)){
                                playerBuffer = VPraserUtils.getPlayerbufferfromjson(response);
                            }else if(this.requestType.equalsIgnoreCase(LOAD_FRIENDS)){
                                // Friends go into friendsBuffer, while playerBuffer keeps whatever
                                // it held before.
                                friendsBuffer = VPraserUtils.parseFriends(response);
                            }else if(this.requestType.equalsIgnoreCase(LOAD_SUGGESTED_FRIENDS)){
                                // The timestamp is saved before parsing, so the two-day window
                                // restarts even if a parser then throws; that exception ends as
                                // status 6.
                                saveSuggestedConatcsTimeStamp();
                                playerBufferContacts = VPraserUtils.parseSuggestedContacts(response);
                                playerBufferFB = VPraserUtils.parseSuggestedFBContacts(response);
                                playerBufferGoogle = VPraserUtils.parseSuggestedGoogleContacts(response);
                            }else if(this.requestType.equalsIgnoreCase(LOAD_RECENT_PLAYERS)){
                                playerBuffer = VPraserUtils.parseRecentPlayedPlayers(response);
                            }else if(this.requestType.equalsIgnoreCase(LOAD_CONNECTED_PLAYERS)){
                                playerBuffer = VPraserUtils.parseConnectedPlayers(response);
                            }else if(this.requestType.equalsIgnoreCase(LOAD_INVITABLE_PLAYERS)){
                                // Fills both buffers from the same reply, so one invitable
                                // response serves both getPlayers and getFriends.
                                playerBuffer = VPraserUtils.parseInvitablePlayers(response);
                                friendsBuffer = VPraserUtils.parseFriends(response);
                            }else if(this.requestType.equalsIgnoreCase(ADD_PLAYER)){
                                try {
                                     if(reqStatuscode == 0) {
                                         // The friendship row is keyed by the current player from
                                         // Games.Players.getCurrentPlayer and this.playerId. With
                                         // no current player or an empty id, nothing is written,
                                         // yet status 0 is still reported.
                                         Player currentusr = Games.Players.getCurrentPlayer(this.renlavelClient);
                                         if (currentusr != null && currentusr.getPlayerId() != null && !currentusr.getPlayerId().equals("")) {
                                             VGameUtils.getSqliteInstance().addFriends(currentusr.getPlayerId(), this.playerId);
                                         }
                                     }else{
                                         playerId = "";
                                         finalStatusCode = 6;
                                     }
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                            else if(this.requestType.equalsIgnoreCase(REMOVE_PLAYER)){
                                try {
                                    if(reqStatuscode == 0) {
                                        Player currentusr = Games.Players.getCurrentPlayer(this.renlavelClient);
                                        if (currentusr != null && currentusr.getPlayerId() != null && !currentusr.getPlayerId().equals("")) {
                                            // Removes the same pair that addPlayers would have
                                            // added, again skipping the write when there is no
                                            // usable current player id.
                                            VGameUtils.getSqliteInstance().removeFriends(currentusr.getPlayerId(), this.playerId);
                                        }
                                    }else{
                                        playerId = "";
                                        finalStatusCode = 6;
                                    }
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }else{
                            // A non-zero reply code clears playerBuffer and playerId and is passed
                            // through unchanged as the final status, so callers see the reply's
                            // own code.
                            playerBuffer = null;
                            playerId = "";
                            reqMsg = TextConstants.M_SOMETING_WRONG;
                            finalStatusCode = reqStatuscode;
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                        finalStatusCode = 6;
                    }
                }else{
                    playerBuffer = null;
                    playerId = "";
                    String reqMsg = TextConstants.M_SOMETING_WRONG;
                    finalStatusCode = 6;
                }

                // Callbacks are posted rather than called directly, so they run on the client's
                // looper thread; without a looper the status is still set, but no callback fires.
                currentstatus = GamesStatusCodes.createStatusInstance(finalStatusCode);
                        // Notify the callback that matches the request type on the client's looper.
                      if(requestType.equalsIgnoreCase(ADD_PLAYER) || requestType.equalsIgnoreCase(REMOVE_PLAYER)){
                          if (renlavelClient.getLooper() != null) {

                              Runnable r = new Runnable() {
                                  public void run() {
                                      if (addRemoveResultObject != null && mInstace != null) {

                                          addRemoveResultObject.onResult(mInstace);

                                      }
                                  }
                              };

                              Handler h = new Handler(renlavelClient.getLooper());
                              h.post(r);
                          }
                      }else {
                          if (renlavelClient.getLooper() != null) {

                              Runnable r = new Runnable() {
                                  public void run() {
                                      if (loadResultObject != null && mInstace != null) {

                                          loadResultObject.onResult(mInstace);

                                      }
                                  }
                              };

                              Handler h = new Handler(renlavelClient.getLooper());
                              h.post(r);
                          }
                      }

            }
            // Runs even when the guard above failed, so a setStatus call with a null argument also
            // ends the request, and any later reply is ignored.
            requestType = "";
        }
    }
}
