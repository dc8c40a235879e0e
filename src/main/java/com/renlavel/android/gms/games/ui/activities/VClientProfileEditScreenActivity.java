/*
 * Runs a profile sign-in flow and reports its outcome to the static
 * RenlavelClientImpl.callbackListener. onCreate reads the "action" and optional "customuserdata"
 * extras, then asks that listener for an API client. If the action is "load", the game metadata is
 * loaded and a player id is chosen, from either a provider record, the game's connected player or
 * an external auto-login profile. With an id, InitReqImpl sends the initial request, applies the
 * reply, sets the current player and reports "success". Without one, the code registers a custom
 * user, asks for custom login, or shows the profiles fragment. Every result goes through
 * sendConCalback, which finishes the activity once a listener is present.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.RenlavelClientImpl;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesMetadata;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.ProfileOperations;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.internal.api.GamesMetadataImpl;
import com.renlavel.android.gms.games.internal.api.ProfileOperationImpl;
import com.renlavel.android.gms.games.ui.activities.profilelogin.VClientFragEmailLogin;
import com.renlavel.android.gms.games.ui.activities.profilelogin.VClientFragMProfiles;
import com.renlavel.localization.TextConstants;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class VClientProfileEditScreenActivity extends FragmentActivity {
    private RenlavelClient mRenlavelClient = null;
    private FrameLayout loginContainer = null;
    private FrameLayout loginContainer2 = null;
    private String intentAction = "";
    /**
     * Holds the chosen player id. callInitReq, the custom registration callback and InitReqImpl
     * all overwrite it, and InitReqImpl's constructor copies it into the request parameters.
     */
    private String playerId = "";
    private JSONObject customuserdata = null;
    private LinearLayout n_vg_progreebar = null;
    /**
     * Set to true by showProgressbar and to false by closeProgressbar. While it is true,
     * onBackPressed does nothing. Within this class only processCustomUserLogin calls
     * showProgressbar.
     */
    private boolean isLoading = false;
    /**
     * Set from the init reply's "initprofileview" flag. loadPlayerdata reads it to decide whether
     * to open the profile screen after sign-in.
     */
    boolean enableProfileScreen = false;

    @Override
    public void onBackPressed() {
        if(isLoading) {
            return;
        }

        // The email login fragment lives in the second container and the profiles fragment in the
        // first. Each lookup is cast to the type this activity puts there.
        VClientFragEmailLogin selector =  (VClientFragEmailLogin)getSupportFragmentManager().findFragmentById(R.id.n_vg_login_container2);
        VClientFragMProfiles profiles = (VClientFragMProfiles)getSupportFragmentManager().findFragmentById(R.id.n_vg_login_container);


        // A visible email fragment handles back first. If its isBackPressed returns false, the
        // press is consumed. Otherwise the fragment is removed and the profile container is shown
        // again, without finishing the activity.
        if(selector != null && selector.isVisible()) {

            if (!selector.isBackPressed()) {
                return;
            } else {
                getSupportFragmentManager().beginTransaction().remove(selector).commit();
                loginContainer2.setVisibility(View.GONE);
                loginContainer.setVisibility(View.VISIBLE);
                return;

            }
        }

        else
        {  if(profiles != null) {
            // The profiles fragment can veto the back press in the same way, by returning false.
            if(!profiles.isBackPressed()) {
                return;
            }
        }

            // An "error" is reported before the default back handling, so the listener learns that
            // the flow was abandoned.
            sendConCalback("error","","");
            super.onBackPressed();
        }



    }

    public void showProgressbar()
    {
        // The visibility change is posted to the UI thread, so this method can be called from
        // result callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoading = true;
                n_vg_progreebar.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Mirrors showProgressbar. Clearing isLoading on the UI thread lets back presses through
     * again.
     */
    public void closeProgressbar()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                n_vg_progreebar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure here is only printed, so the activity stays open with whatever layout state
        // was reached.
        try
        {
            setContentView(com.renlavel.android.gms.games.R.layout.n_vg_act_editprofile_screen_new);
            Intent intent = getIntent();
            if(intent != null && intent.hasExtra("action")) {
                intentAction = intent.getStringExtra("action");
            }
            try {
                // A missing, empty or unparsable "customuserdata" string leaves customuserdata
                // null, which later rules out the custom-user registration path.
                if (intent != null && intent.hasExtra("customuserdata")) {
                    String custudata = intent.getStringExtra("customuserdata");
                    if (custudata != null && !custudata.equals(""))
                        customuserdata = new JSONObject(custudata);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            n_vg_progreebar = (LinearLayout)findViewById(R.id.n_vg_progreebar);
            // The progress bar is visible from the start. Each result path hides it again, through
            // sendConCalback or the request callbacks.
            n_vg_progreebar.setVisibility(View.VISIBLE);

            loginContainer = (FrameLayout)findViewById(R.id.n_vg_login_container);
            loginContainer2 = (FrameLayout)findViewById(R.id.n_vg_login_container2);

            getRenlavelApiClient();

        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void getRenlavelApiClient() {
        // The client is requested from the shared listener with the key "getapiclient" and is
        // delivered back through deliverresult. When the device is offline or no listener is set,
        // "error" is reported at once.
        if(VGameUtils.isOnline(getApplicationContext()) && RenlavelClientImpl.callbackListener != null) {
            RenlavelClientImpl.callbackListener.onActivityResult("getapiclient", "", new RenlavelClientImpl.ResultListener() {
                @Override
                public void deliverresult(String key, String val, RenlavelClient renlavelClient) {
                    // A null client is ignored here, so setRenlavelClinet runs only for a
                    // delivered client.
                    if(renlavelClient != null) {
                        mRenlavelClient = renlavelClient;
                        setRenlavelClinet();
                    }
                }
            }, "", "");
        } else {
            sendConCalback("error", "", "");
        }
    }

    /**
     * Called from network callbacks, so the work is posted to the UI thread. It hides the progress
     * bar and forwards msg with the from/to values and a null result listener. finish() runs only
     * when a listener exists.
     */
    public void sendConCalback(final String msg, final String fromval, final String toval) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        n_vg_progreebar.setVisibility(View.GONE);
                        if(RenlavelClientImpl.callbackListener != null) {
                            RenlavelClientImpl.callbackListener.onActivityResult(msg, "", null, fromval, toval);
                            finish();
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the action "load", in any letter case, continues the flow. Any other action leaves the
     * activity waiting.
     */
    public void setRenlavelClinet() {
        if(intentAction != null && intentAction.equalsIgnoreCase("load")) {
            loadGameData();
        }
    }

    private void loadGameData() {
        try {
            // Status code 0 with at least one game continues the sign-in. A code of -3 reports
            // "obsolete", and -4 reports "servicedown" with GamesMetadataImpl's from/to values.
            // Everything else, including a null result, reports "error".
            Games.GamesMetadata.loadGame(mRenlavelClient).setResultCallback(new ResultCallback<GamesMetadata.LoadGamesResult>() {
                @Override
                public void onResult(GamesMetadata.LoadGamesResult result) {
                    n_vg_progreebar.setVisibility(View.GONE);
                    if (result != null && result.getStatus().getStatusCode() == 0 && result.getGames() != null && result.getGames().getCount() > 0) {
                        Game mGame = Games.GamesMetadata.getCurrentGame(mRenlavelClient);
                        PlayerBuffer mPlayerbuffer = result.getMultipleProfiles();
                        if(mGame != null) {
                            String playerId = "";

                            // A player id handed over through the provider is taken as the connected player
                            try {
                                // The provider record counts only when its "id" equals this app's
                                // package name and it carries "plid". For example, {"id":"<this
                                // package>","plid":"p7"} yields playerId "p7".
                                String jsonobj = ProfileOperationImpl.retrivePlayerID(mRenlavelClient, "com.liveplay.provider");
                                if (jsonobj != null && jsonobj.length() > 0) {
                                    JSONObject rplayerobj = new JSONObject(jsonobj);
                                    if (rplayerobj.has("id") && rplayerobj.optString("id", "").equalsIgnoreCase(getPackageName()) && rplayerobj.has("plid")) {
                                        playerId = rplayerobj.optString("plid", "");
                                    }
                                }

                                if (playerId != null && playerId.length() > 0) {

                                    // The id is stored as the game's connectedPlayer and the
                                    // cached metadata is refreshed. mGame is then re-read so that
                                    // getConnectedPlayer below returns the stored id. The provider
                                    // record is cleared afterwards, so it is applied only once.
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("gameId", mGame.getApplicationId());
                                    map.put("connectedPlayer", playerId);
                                    VGameUtils.getSqliteInstance().updateGameData(map);
                                    ((GamesMetadataImpl)Games.GamesMetadata).refreshGameData();
                                    mGame = Games.GamesMetadata.getCurrentGame(mRenlavelClient);

                                    ProfileOperationImpl.unsetPlayerID(mRenlavelClient, "com.liveplay.provider", "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            String pkid = mGame.getConnectedPlayer();

                            try {
                                // When external auto-login is enabled, the first profile in the
                                // buffer replaces the connected player, as long as that profile
                                // and its id are non-null.
                                if(((RenlavelClientImpl)mRenlavelClient).isExternalAutoLoginEnabled() && mPlayerbuffer != null && mPlayerbuffer.getCount() > 0) {
                                    if(mPlayerbuffer.get(0) != null && mPlayerbuffer.get(0).getPlayerId() != null) {
                                        pkid = mPlayerbuffer.get(0).getPlayerId();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The branches are tried in a fixed order of priority: a known player
                            // id, then custom user data, then a client-level custom login, then a
                            // profile list, and finally an empty profile list.
                            if(pkid != null && !pkid.equalsIgnoreCase("")) {
                                playerId = pkid;
                                callInitReq(playerId);
                            }else if(customuserdata != null && customuserdata.length() > 0 && (customuserdata.has("uname") || customuserdata.has("uemail") || customuserdata.has("umobile"))) {
                                processCustomUserLogin();
                            } else if(mRenlavelClient != null && mRenlavelClient.getuseCustomLogin()) {
                                sendConCalback("customlogin", "", "");
                            } else if(mPlayerbuffer != null && mPlayerbuffer.getCount() > 0) {
                                loadFragment(new VClientFragMProfiles(mPlayerbuffer, mRenlavelClient));
                            } else {
                                // The fragment is still shown when there are no stored profiles,
                                // but it receives a null buffer.
                                loadFragment(new VClientFragMProfiles(null,mRenlavelClient));
                            }
                        } else {
                            sendConCalback("error", "", "");
                        }

                    } else if (result != null && result.getStatus().getStatusCode() == -3) {
                        sendConCalback("obsolete", "", "");
                    } else if (result != null && result.getStatus().getStatusCode() == -4) {
                        sendConCalback("servicedown", GamesMetadataImpl.fromval + "", GamesMetadataImpl.toval + "");
                    } else {
                        sendConCalback("error", "", "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a user from customuserdata. optString yields "" for any key that is absent, so
     * partial data is still sent. The trailing true is passed through unchanged.
     */
    private void processCustomUserLogin() {
        try {
            showProgressbar();
            Games.ProfileOperations.registerUser(mRenlavelClient, customuserdata.optString("uemail"), customuserdata.optString("umobile"),
                    "", "", customuserdata.optString("uname"), "", true).setResultCallback(new ResultCallback<ProfileOperations.ProfileRequestResult>() {
                @Override
                public void onResult(ProfileOperations.ProfileRequestResult profileRequestResult) {
                    closeProgressbar();
                    if(profileRequestResult != null) {
                        // Only status code 0 with a login player whose id is non-empty reaches
                        // callInitReq. Every other outcome reports "error".
                        if(profileRequestResult.getStatus().getStatusCode() == 0) {
                            Player mPlayer = profileRequestResult.getLoginPlayer();
                            if (mPlayer != null) {
                                // The new id is also placed in the client's initial parameters, in
                                // addition to the activity's playerId.
                                mRenlavelClient.getInitialParams().put("playerid", mPlayer.getPlayerId());
                                playerId = mPlayer.getPlayerId();

                                if (playerId != null && playerId.length() > 0) {
                                    callInitReq(playerId);

                                } else
                                    sendConCalback("error", "", "");

                            }
                            else
                                sendConCalback("error","","");
                        }

                        else
                            sendConCalback("error","","");
                    }
                    else
                        sendConCalback("error","","");

                }
            });

        } catch(Exception e)
        {
            e.printStackTrace();
            sendConCalback("error","","");
        }
    }

    /**
     * Profile fragments go into the first container and all other fragments into the second. The
     * visibilities are swapped so that only one container shows. commitAllowingStateLoss is used
     * because callers run from async callbacks, which may fire after the activity state has been
     * saved.
     */
    public void loadFragment(Fragment mfrag) {
        getSupportFragmentManager();
        FragmentManager mFmanager = getSupportFragmentManager();

        if(mfrag instanceof VClientFragMProfiles) {
            loginContainer2.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
            mFmanager.beginTransaction().add(R.id.n_vg_login_container, mfrag).commitAllowingStateLoss();
        } else {
            loginContainer2.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);
            mFmanager.beginTransaction().add(R.id.n_vg_login_container2, mfrag).commitAllowingStateLoss();
        }

    }

    /**
     * playerId must be set before InitReqImpl is constructed, because the constructor copies
     * activity.playerId into the request parameters and sends the request right away.
     */
    public void callInitReq(String playerid) {
        try {
            n_vg_progreebar.setVisibility(View.VISIBLE);
            playerId = playerid;
            new InitReqImpl("initalreq",this,"","",mRenlavelClient);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static, so it keeps the activity only through the explicit activity field. It both builds
     * the request and handles the reply in setStatus.
     */
    private static class InitReqImpl extends Games.BaseGamesApiMethodImpl<RenlavelClient.ConnectionCallbacks> {
        /**
         * The request type is cleared at the end of setStatus. Because setStatus checks that it is
         * non-empty, any later call skips all handling.
         */
        private String requestType = "";
        private InitReqImpl mInstace = null;
        /**
         * Starts at -1 and records the outcome: 0 for success, the server's status code, 1 for a
         * load failure, or 6 or 4 for failures handled in setStatus.
         */
        int intStatus = -1;
        private VClientProfileEditScreenActivity activity;

        // The request is sent as soon as the object is constructed
        public InitReqImpl(String initalreq, VClientProfileEditScreenActivity history, String from, String to, RenlavelClient mRenlavelClient) {
            requestType = initalreq;
            mInstace = this;
            this.renlavelClient = mRenlavelClient;
            activity = history;

            // Captured once at construction. It is used both to parse the reply and as the key
            // inside "gamespcfcreq".
            this.currentGameId = Games.GamesMetadata.getCurrentGameID(renlavelClient);

            serverParams = new HashMap<String, Object>();
            serverParams.put("action", requestType);
            serverParams.put("initreq", "true");
            serverParams.put("playerid", activity.playerId);

            try {
                // A token stored under "inittoken" in the "FCM_TOKEN" preferences adds a
                // "profaction" entry of the form {"action":"update","gfcmid":token}. If no token
                // is stored, the entry is left out.
                String fcmtoken = renlavelClient.getContext().getSharedPreferences("FCM_TOKEN", Context.MODE_PRIVATE).getString("inittoken", "");

                if (fcmtoken != null && !fcmtoken.equals("")) {
                    JSONObject object = new JSONObject();
                    object.put("action", "update");
                    object.put("gfcmid", fcmtoken);
                    serverParams.put("profaction", object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            VGameUtils.getinstance().doProcess(renlavelClient, mInstace);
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
         * Receives the request status and the raw reply text. The progress bar is hidden in every
         * case before the reply is examined.
         */
        @Override
        public void setStatus(Status currentstatus, String repmsg) {
            if(activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    activity.n_vg_progreebar.setVisibility(View.GONE);
                    }


            });
            if (currentstatus != null && (!requestType.equals(""))) {
                intStatus = currentstatus.getStatusCode();

                // Success needs status 0 and a non-empty reply. The reply must hold "reqQuery"
                // with a "msg" string; if either is missing, getString throws, and the catch
                // records intStatus 6 and reports "error".
                if (intStatus == 0 && repmsg != null && !repmsg.equals("")) {
                    intStatus = 0;
                    try {

                        JSONObject reqobject = new JSONObject(repmsg);
                        JSONObject reqqueryobj = reqobject.getJSONObject("reqQuery");
                        reqqueryobj.getString("msg").trim();
                        // A reply without "statuscode" counts as 0, which is success.
                        int statuscode = reqqueryobj.optInt("statuscode", 0);



                        try {
                            VPraserUtils.parseInitialResponse(repmsg, currentGameId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (statuscode == 0) {
                            try {
                                String gameId = Games.GamesMetadata.getCurrentGameID(renlavelClient);
                                // updateGameData returns the player id taken from the reply, and
                                // that id replaces the activity's playerId.
                                String playerId = VPraserUtils.updateGameData(gameId, repmsg);
                                activity.playerId = playerId;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {

                                // The flag is read from
                                // gamespcfcreq.<currentGameId>.game.initprofileview. For example,
                                // {"gamespcfcreq":{"g1":{"game":{"initprofileview":true}}}} with
                                // currentGameId "g1" enables the profile screen.
                                if(reqobject.has("gamespcfcreq")) {
                                    JSONObject gamespcfcreq = reqobject.getJSONObject("gamespcfcreq");
                                    if (currentGameId != null && !currentGameId.equalsIgnoreCase("") && gamespcfcreq != null && gamespcfcreq.has(currentGameId)) {
                                        JSONObject object = gamespcfcreq.getJSONObject(currentGameId);

                                        if (object != null && object.has("game")) {

                                            JSONObject mgameObj = object.getJSONObject("game");

                                            if (mgameObj != null && mgameObj.has("initprofileview")) {
                                                activity.enableProfileScreen = mgameObj.getBoolean("initprofileview");
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject playersObject = reqobject.getJSONObject("profile");
                                PlayerBuffer mPlayerbuffer = VPraserUtils.getcurrentPlayerbuffer(playersObject);
                                if (mPlayerbuffer != null) {

                                    // Each parsed player is set as current in turn, so the last
                                    // one in the buffer ends up as the current player. The
                                    // activity's playerId is then read back from it.
                                    Iterator<Player> itr = mPlayerbuffer.iterator();
                                    while (itr.hasNext()) {
                                        Player player = itr.next();
                                        Games.Players.setCurrentPlayer(player);

                                    }
                                }
                                activity.playerId = Games.Players.getCurrentPlayerId(renlavelClient);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The game is loaded again so the metadata reflects the updated data
                            // before loadPlayerdata checks the current player.
                            Games.GamesMetadata.loadGame(renlavelClient).setResultCallback(new ResultCallback<GamesMetadata.LoadGamesResult>() {
                                @Override
                                public void onResult(GamesMetadata.LoadGamesResult loadGamesResult) {
                                    if(loadGamesResult != null && loadGamesResult.getStatus() != null && loadGamesResult.getStatus().getStatusCode() == 0) {
                                        loadPlayerdata(activity.playerId);
                                    } else {
                                        intStatus = 1;
                                        activity.sendConCalback("error","","");
                                    }
                                }
                            });

                        } else if (statuscode == -3) {
                            activity.sendConCalback("obsolete", "", "");
                        } else if (statuscode == -4) {
                            activity.sendConCalback("servicedown", GamesMetadataImpl.fromval + "", GamesMetadataImpl.toval + "");
                        } else {
                            intStatus = statuscode;
                            activity.sendConCalback("error", "", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        intStatus = 6;
                        activity.sendConCalback("error", "", "");
                        return;
                    }

                    // Runs after every reply that parsed without an exception, including the -3,
                    // -4 and other-code branches. Only the exception path returns before reaching
                    // it.
                    TextConstants.loadFromLocal();
                } else {
                    // Reached when the status is non-zero or the reply is empty. intStatus already
                    // holds the incoming code here. An incoming code of 6 is therefore recorded as
                    // 4, and any other code, such as 0 with an empty reply, is recorded as 6.
                    if (currentstatus.getStatusCode() == -3) {
                        activity.sendConCalback("obsolete", "", "");
                    } else if (currentstatus.getStatusCode() == -4) {
                        activity.sendConCalback("servicedown", GamesMetadataImpl.fromval + "", GamesMetadataImpl.toval + "");
                    } else if (intStatus == 6) {
                        intStatus = 4;
                        activity.sendConCalback("error", "", "");
                    } else {
                        intStatus = 6;
                        activity.sendConCalback("error", "", "");
                    }
                }
            }
            requestType = "";
        }

        /**
         * The player is re-read from Games.Players rather than taken from the argument, and it
         * must have a non-empty id to count as success.
         */
        public void loadPlayerdata(String mplayerId) {
            try {
                Player mPlayer = Games.Players.getCurrentPlayer(renlavelClient);
                if (mPlayer != null && !mPlayer.getPlayerId().equalsIgnoreCase("")) {

                    // The toast and the optional profile screen are skipped when the client
                    // reports isInBoxAct. "success" is sent in either case.
                    if(renlavelClient != null && !renlavelClient.isInBoxAct()) {
                        VGameUtils.showLoginSuccessToast(renlavelClient, mPlayer);
                        if (activity != null && activity.enableProfileScreen) {
                            if(activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if(activity != null) {
                                                Player mPlayer = Games.Players.getCurrentPlayer(renlavelClient);
                                                // The application context is passed, and
                                                // sendConCalback right after this block finishes the
                                                // activity.
                                                Games.ProfileOperations.showProfileScreen(renlavelClient, mPlayer, activity.getApplicationContext());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }

                    }
                    intStatus = 0;
                    activity.sendConCalback("success", GamesMetadataImpl.fromval + "",GamesMetadataImpl.toval + "");
                } else {
                    intStatus = 1;
                    activity.sendConCalback("error","","");
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

        }

    }


}
