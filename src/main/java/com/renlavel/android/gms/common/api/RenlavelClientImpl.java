/*
 * Connects a game to the games service and keeps the client-side session state. On construction it
 * reads the game ID, channel and testing flag, then gathers device, location, language and
 * external configuration into a request map, and binds VGamesService. connect() runs on a
 * background thread. It flushes pending achievement and leaderboard submissions, then either
 * starts the PROFILE_INTENT_ACTION_VIEW activity or reports success at once. The outcome comes
 * back through the static callbackListener, which sets isconnected and calls the current
 * ConnectionCallbacks. Sign-out and profile deletion clear the connected player in the VGameUtils
 * store and notify the registered callbacks, while most feature toggles are plain fields read back
 * through getters.
 */
package com.renlavel.android.gms.common.api;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.GameServiceBinder;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.VGamesService;
import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.GameBuffer;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesStatusCodes;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.ProfileOperations;
import com.renlavel.android.gms.games.achievement.AchievementBuffer;
import com.renlavel.android.gms.games.internal.api.GamesMetadataImpl;
import com.renlavel.android.gms.games.internal.api.PlayersImpl;
import com.renlavel.android.gms.games.internal.api.ProfileOperationImpl;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.multiplayer.InvitationEntity;
import com.renlavel.android.gms.games.tournament.TournamentListener;
import com.renlavel.android.gms.games.ui.activities.SocialPlatforms;
import com.renlavel.android.gms.games.ui.adapters.UserData;
import com.renlavel.android.social.login.SocialSignInHelper;
import com.renlavel.localization.MLanguage;
import com.renlavel.localization.TextConstants;
import com.tornero.exception.handling.VErrorHandler;
import com.tornero.push.tppoosh.adapters.PCustomAdapterRenlavel;
import com.tornero.push.tppoosh.adapters.TokenRequestListenr;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Several fields are static: callbackListener, resultListener, currentPlatform, LEADERBOARDS_VER
 * and disableloading. Their values are therefore shared by every instance in the process, and the
 * last instance to write one wins.
 */
public final class RenlavelClientImpl implements RenlavelClient {

    RenlavelClient.InviteHelper inviteHelper;
    /**
     * connect handles six result words in res: customlogin, obsolete, servicedown, error, success
     * and getapiclient. code and message are passed on only for servicedown, and the listener is
     * used to answer getapiclient.
     */
    public interface ActivityResultCallback
    {
        void onActivityResult(String res,String json, ResultListener resultListener,String code,String message);
    }

    /**
     * Replaced on every connect() and by setRsultCallbackListener, so only the most recent
     * assignment receives results.
     */
    public static ActivityResultCallback callbackListener;
    boolean profileiconvisible=true;
    boolean feedpostOptionEnablePhoto=true;
    boolean feedpostOptionEnableVideo=true;
    String requiredLanguage="";
    boolean tournamentAccessEnabled=true;
    boolean feedsCommentAccessEnabled=true;
    boolean chatAccessEnabled=true;
    boolean feedsPostAccessEnabled=true;
    private static final String PROFILE_INTENT_ACTION_VIEW = "com.veniso.android.games.VIEW_PROFILE_SCREEN";
    TournamentListener tournamentListener;
    private static boolean isLoginScreenAccessed=false;
    public static boolean LOGS_ENABLED=false;
    /**
     * Overwritten with the listener passed to each delivered result, before the result word is
     * examined.
     */
    public static ResultListener resultListener;
    private boolean mBound;
    /**
     * Static, so setPlatform on any instance changes the value getPlatform returns on all of them.
     */
    public static int currentPlatform = 0;

    /**
     * Values intended for setPlatform; nothing in this class checks that the passed value is one
     * of them.
     */
    public class GPlatform {
        public static final int PL_ANDROID = 0;
        public static final int PL_COCOS = 1;
        public static final int PL_UNITY = 2;
    }
    public static String GAME_META_STRING="com.renlavel.android.gms.games.APP_ID";
    public void setInviteHelper(InviteHelper inviteHelper)
    {
        this.inviteHelper=inviteHelper;
    }
    public InviteHelper getInviteHelper()
    {
        return this.inviteHelper;
    }
    public boolean isFeedpostOptionEnablePhoto()
    {
        return feedpostOptionEnablePhoto;
    }
    public boolean isFeedpostOptionEnableVideo()
    {
        return feedpostOptionEnableVideo;
    }
    public boolean profileIconVisibility()
    {
        return profileiconvisible;
    }
    public void setRequiredLanguage(String language)
    {
        this.requiredLanguage=language;
    }
    public void setHideProfileIconVisibility(boolean visible)
    {
        profileiconvisible=visible;
    }
    public void setFeedpostOptions(boolean enablePost,boolean enableVideo)
    {
        feedpostOptionEnablePhoto = enablePost;
        feedpostOptionEnableVideo =enableVideo;
    }
    /**
     * Builds the login button list from the JSON stored by getLoginMataData(0), one
     * SocialPlatforms per top-level key whose value is an object. Missing fields default to type
     * -1 and empty strings. Any parse failure stops the loop and returns the entries collected so
     * far, or an empty list when nothing is stored.
     */
    private ArrayList<SocialPlatforms> parseLoginTypes() {
        ArrayList<SocialPlatforms> socialPlatforms = new ArrayList<>();
        try{
            String str = VGameUtils.getSqliteInstance().getLoginMataData(0);
            if(str!=null && !str.equals("")){
                JSONObject jsonObject = new JSONObject(str);
                if(jsonObject!=null){
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()){
                        String key = it.next();
                        if(key!=null && !key.equals("")){
                            JSONObject val = jsonObject.getJSONObject(key);
                            if(val!=null){
                                SocialPlatforms platforms = new SocialPlatforms();
                                platforms.type = val.optInt("type",-1);
                                platforms.icon = val.optString("icon","");
                                platforms.buttonText = val.optString("text","");
                                platforms.tcolor = val.optString("tcolor","");
                                platforms.color = val.optString("color","");
                                socialPlatforms.add(platforms);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return socialPlatforms;
    }
    public void setTournamentAccessEnabled(boolean tournamentAccessEnabled)
    {
        this.tournamentAccessEnabled=tournamentAccessEnabled;
    }
    public void setFeedsCommentAccessEnabled(boolean feedsCommentAccessEnabled)
    {
        this.feedsCommentAccessEnabled=feedsCommentAccessEnabled;
    }
    public void setChatAccessEnabled(boolean chatAccessEnabled)
    {
        this.chatAccessEnabled=chatAccessEnabled;
    }
    public void setFeedsPostAccessEnabled(boolean feedsPostAccessEnabled)
    {
        this.feedsPostAccessEnabled=feedsPostAccessEnabled;
    }
    public boolean isTournamentAccessEnabled()
    {
        return tournamentAccessEnabled;
    }
    public boolean isFeedsCommentAccessEnabled()
    {
        return feedsCommentAccessEnabled;
    }
    public boolean isChatAccessEnabled()
    {
        return chatAccessEnabled;
    }
    public boolean isFeedsPostAccessEnabled()
    {
        return feedsPostAccessEnabled;
    }

    public boolean isInBoxAct()
    {
        // Substring match on the class name passed to the constructor; a null name counts as not
        // being in the inbox.
        return classname==null?false:classname.contains("ui.activities.VClientInboxActivity");
    }
    @Override
    public UserData getPubDetails() {
        return cPublisherUserData;
    }

    @Override
    public void setPlatform(int platform) { this.currentPlatform = platform; }

    @Override
    public int getPlatform() {
        return this.currentPlatform;
    }

    /**
     * Requests server-side profile deletion and then clears the connected player locally.
     * Callbacks are notified only when the final status is 0. The status field is shared with
     * signOut, so concurrent calls overwrite each other's result.
     */
    @Override
    public void deleteLoggedinUser() {
        try {
            isProcessingRequest=true;
            // Placeholder result that stays in place if the callback never gets a status from the
            // server.
            status = GamesStatusCodes.createStatusInstance(-9998,"Internal Error");
            Games.ProfileOperations.deleteProfile(RenlavelClientImpl.this).setResultCallback(new ResultCallback<Result>() {
                @Override
                public void onResult(Result tempResult) {
                    isProcessingRequest = false;
                    String errorDesc = "";
                    int errorCode = 0;
                    // A missing result or status keeps the placeholder, and errorDesc is
                    // normalised so it is never null when passed on.
                    if(tempResult!=null && tempResult.getStatus()!=null) {
                        errorCode = tempResult.getStatus().getStatusCode();
                        errorDesc = tempResult.getStatus().getStatusMessage();
                        errorDesc = errorDesc == null ? "" : errorDesc;
                        status = GamesStatusCodes.createStatusInstance(errorCode,errorDesc);
                    }
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("gameId", Games.GamesMetadata.getCurrentGameID(RenlavelClientImpl.this));
                        params.put("connectedPlayer", "");
                        // Blanking connectedPlayer for the current game ID returns the number of
                        // rows updated. That count, not the server code, decides the final status.
                        int result = VGameUtils.getSqliteInstance().updateGameData(params);

                        ((GamesMetadataImpl) (Games.GamesMetadata)).refreshGameData();

                        // A positive count wipes the stored game details, resets the cached player
                        // and reports 0 with the server's message. A count of 0 reports the same
                        // -9998 placeholder as the start.
                        if (result > 0) {
                            VGameUtils.getSqliteInstance().clearGameDetails();
                            ((PlayersImpl) (Games.Players)).resetcurrentPlayer();
                            status = GamesStatusCodes.createStatusInstance(0,errorDesc);
                        } else {
                            status = GamesStatusCodes.createStatusInstance(-9998,"Internal Error");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even when the local update throws, so isconnected always ends false
                        // after a deletion attempt.
                        disconnect();
                    }

                    // Indexed loop over the shared list, which may hold null entries (the
                    // constructor adds its callbacks unchecked). onProfiledeleted fires only on
                    // success; a failure produces no notification at all.
                    for (int i = 0; i < apiConnectioncallbacks.size(); i++) {
                        if (apiConnectioncallbacks.get(i) != null && status.getStatusCode()== 0) {
                            apiConnectioncallbacks.get(i).onProfiledeleted();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as deleteLoggedinUser with the -9999 placeholder. On local success it also
     * truncates saved games. It then performs the social sign-out and reports to each callback
     * whether the final status was 0.
     */
    @Override
    public void signOut() {

        try {
            isProcessingRequest=true;
            status = GamesStatusCodes.createStatusInstance(-9999,"Internal Error");
            Games.ProfileOperations.logout(RenlavelClientImpl.this).setResultCallback(new ResultCallback<Result>() {
                @Override
                public void onResult(Result tempResult) {
                    try {
                        isProcessingRequest = false;
                        String errorDesc = "";
                        int errorCode = 0;
                        if(tempResult!=null && tempResult.getStatus()!=null) {
                            errorCode = tempResult.getStatus().getStatusCode();
                            errorDesc = tempResult.getStatus().getStatusMessage();
                            errorDesc = errorDesc == null ? "" : errorDesc;
                            status = GamesStatusCodes.createStatusInstance(errorCode,errorDesc);
                        }
                        try {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("gameId", Games.GamesMetadata.getCurrentGameID(RenlavelClientImpl.this));
                            params.put("connectedPlayer", "");
                            int result = VGameUtils.getSqliteInstance().updateGameData(params);

                            ((GamesMetadataImpl) (Games.GamesMetadata)).refreshGameData();
                            if (result > 0) {
                                VGameUtils.getSqliteInstance().clearGameDetails();
                                ((PlayersImpl) (Games.Players)).resetcurrentPlayer();
                                status = GamesStatusCodes.createStatusInstance(0,errorDesc);
                                // Saved games are removed only when the connected-player update
                                // touched at least one row.
                                VGameUtils.getSqliteInstance().truncateSavedGames();
                            }
                            else
                            {
                                status = GamesStatusCodes.createStatusInstance(-9999,"Internal Error");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            disconnect();
                        }
                        // Runs after the local cleanup whether or not it succeeded.
                        SocialSignInHelper.doSocialLogOut(mContext);
                        // Unlike profile deletion, every non-null callback hears the outcome, with
                        // true only for status 0.
                        for (int i = 0; i < apiConnectioncallbacks.size(); i++) {
                            if (apiConnectioncallbacks.get(i) != null) {
                                if (status.getStatusCode() == 0) {
                                    apiConnectioncallbacks.get(i).onSignedOut(true);
                                } else {
                                    apiConnectioncallbacks.get(i).onSignedOut(false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the one-off connect outcome (onConnected, failure, custom UI, obsolete, service
     * down). fireOnconnected clears it afterwards, while apiConnectioncallbacks keeps every
     * registered listener for sign-out and deletion events.
     */
    RenlavelClient.ConnectionCallbacks currentApiConnectioncallbacks;
    private final Context mContext;
    private final ArrayList<RenlavelClient.ConnectionCallbacks> apiConnectioncallbacks = new ArrayList<>();
    /**
     * Sent as "clientid" in the request map; stays -1 only if the constructor is bypassed.
     */
    private int clientId = -1;
    private String packageName;
    private FragmentActivity fragmentActivity;
    private View viewForPopups;
    private int popUpGravity;
    Status status;
    private String classname;
    private Looper mainLooper;

    private Account account;

    private HashMap<String, Object> initialParams = new HashMap<>();

    /**
     * Device and network identifiers filled by vGetmSettings; each is normalised to "" when
     * unavailable.
     */
    private  String sIMEI = "",sIMSI = "",s_IMSI="",sMCC = "",sMNC = "";
    private  String sLocation = "";
    private String GAME_ID="",CHANNEL_ID="";
    private boolean RTM_TESTING_ENABLED=false;
    /**
     * Guards connect() against overlapping runs. Sign-out and deletion also set it and clear it in
     * their callbacks, so a connect attempted while they are pending returns without doing
     * anything.
     */
    private boolean isProcessingRequest=false;
    private String PLAYER_ID="";
    private int ACHIEVEMENTS_VER = 0;
    private static String playerId = "";
    private int GAME_VER = 0;
    /**
     * Static, unlike GAME_VER and ACHIEVEMENTS_VER, so one instance loading versions for a game
     * changes the value another instance sends.
     */
    private static int LEADERBOARDS_VER = 0;
    private final String API_VER = "5.0";
    private final String API_TYPE = "and";
    public boolean isconnected=false;
    private boolean usecustomloginUi=false;
    private boolean disableLoginToast=false;

    /**
     * Request type for the initial load; LoadPendingTransactionsImpl.setStatus compares it only in
     * its error-6 branch.
     */
    private static final String LOAD_DATA = "initalreq";
    /**
     * Request type used by connect() when flushing queued achievement and leaderboard submissions.
     */
    private static final String PENDING_TRANS = "pendtrans";

    private  String GAME_META_CHANNEL_STRING = "com.renlavel.android.gms.games.CHANNEL_ID";

    private String RTM_TESTING_ENABLED_META_TAG = "com.renlavel.android.gms.games.RTM_TESTING_ENABLED";

    private UserData cPublisherUserData = null,cCustomUserData=null;


    /**
     * One-shot request that uploads pending achievements and leaderboard scores. All the work
     * starts in the constructor. setStatus receives the server outcome and deletes the uploaded
     * rows only on status 0, so a failed upload leaves them queued for the next connect.
     */
    private static class LoadPendingTransactionsImpl extends Games.BaseGamesApiMethodImpl<RenlavelClient.ConnectionCallbacks>
    {

        private Status currentstatus;
        private String requestType = "";
        private LoadPendingTransactionsImpl mInstace = null;
        AchievementBuffer achbuff = null;
        LeaderboardScoreBuffer leaderbuff = null;

        public LoadPendingTransactionsImpl(String requestType,RenlavelClientImpl client)
        {
            this.requestType = requestType;
            this.mInstace = this;
            serverParams = new HashMap<>();
            serverParams.put("reqQuery",this.requestType);
            // The pending buffers are kept as fields because setStatus must delete exactly the
            // rows that were sent.
            achbuff = VGameUtils.getSqliteInstance().getpendingAchievements();
            if (achbuff!=null && achbuff.getCount() > 0)
            {
                JSONObject reqjson = VPraserUtils.createRequestjson(achbuff);
                // Map key spelling is part of the request format and must stay as it stands.
                serverParams.put("achieviements",reqjson);
            }
            leaderbuff = VGameUtils.getSqliteInstance().getpendingleaderboards();

            if (leaderbuff!=null && leaderbuff.getCount() > 0) {
                try {
                    JSONArray reqQuery = VPraserUtils.createsubmitscoreRequestQuery(leaderbuff);
                    JSONObject leaderQueryObj = new JSONObject();
                    if (reqQuery!=null) {
                        leaderQueryObj.put("submitscore", reqQuery);
                    }
                    // Added even if createsubmitscoreRequestQuery returned null, in which case the
                    // leaderboard object is empty.
                    serverParams.put("leaderboard",leaderQueryObj);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // With nothing pending, no request is sent and setStatus is never called for this
            // instance.
            if ((leaderbuff!=null && leaderbuff.getCount() > 0) || (achbuff!=null && achbuff.getCount() > 0)) {
                VGameUtils.getinstance().doProcess(client,this);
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
         * Acts only on the first call with a non-null status. requestType is cleared at the end,
         * so later calls fall through without deleting anything.
         */
        @Override
        public void setStatus(Status status,String requestType) {
            try {
                if (status != null && !this.requestType.equals("")) {
                    int errorCode = status.getStatusCode();
                    // Both branches delete both pending sets, so a success clears achievements and
                    // leaderboard scores together even when only one of them was non-empty.
                    if (errorCode == 0) {
                        if (achbuff != null && achbuff.getCount() > 0) {
                            VGameUtils.getSqliteInstance().deleterecordfromPendingAchievements(achbuff);
                            VGameUtils.getSqliteInstance().deleterecordfromPendingleaderboards(leaderbuff);
                        }
                        else if (leaderbuff != null && leaderbuff.getCount() > 0) {
                            VGameUtils.getSqliteInstance().deleterecordfromPendingAchievements(achbuff);
                            VGameUtils.getSqliteInstance().deleterecordfromPendingleaderboards(leaderbuff);
                        }

                    }
                    else if (errorCode == 6) {
                        if (this.requestType.equals(LOAD_DATA)) {

                        }

                    }
                }
                // Reached after any non-null or null status, which disarms this instance for
                // further results.
                this.requestType = "";
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Static and set once the external provider class is missing. From then on loadExternalparams
     * returns immediately for every instance, skipping even the cached SharedPreferences read.
     */
    public static boolean disableloading = false;
    //object for handling external parameters and related methods====
    private JSONObject externalParams = null;
    /**
     * Returns true only when the "mautologin" value is the string "1"; a missing key defaults to
     * "0", and a numeric 1 is converted to "1" by optString.
     */
    public boolean isExternalAutoLoginEnabled()
    {
        if(externalParams==null || externalParams.toString().equalsIgnoreCase(""))
        {
            return false;
        }
        boolean autologin = false;
        String autologinstring = externalParams.optString("mautologin","0");
        if(autologinstring.equals("1"))
        {
            autologin = true;
        }
        return autologin;
    }
    /**
     * Returns "" when no external parameters are loaded or the "mbrandimg" key is absent.
     */
    public String getExternalBrandimg()
    {
        if(externalParams==null || externalParams.toString().equalsIgnoreCase(""))
        {
            return "";
        }
        return externalParams.optString("mbrandimg","");
    }

    /**
     * Restores the selected language from the LANG_CONFIG preferences unless
     * ProfileOperationImpl.langchange is set. Each missing field keeps the current MLanguage
     * value, except shortcode, which falls back to MLanguage.device_locale.
     */
    public static void LoadLanguageConfig(Context mContext) {
        try {
            if (mContext != null && !ProfileOperationImpl.langchange) {
                SharedPreferences langConfigPrefs = mContext.getApplicationContext().getSharedPreferences("LANG_CONFIG", 0);
                String str = langConfigPrefs.getString("lang_config", "");
                if (!(str == null || str.equalsIgnoreCase(""))) {

                    JSONObject json = new JSONObject(str);
                    if (json.length() > 0) {
                        // For example, a stored {"shortcode":"fr","version":3} sets the language
                        // to fr and version 3 and leaves the file, font and shortcode-file values
                        // unchanged.
                        MLanguage.selectedLanguage = json.optString("shortcode", MLanguage.device_locale);
                        MLanguage.selectedLanguageVersion = json.optInt("version", MLanguage.selectedLanguageVersion);
                        MLanguage.selectedLanguageFileUrl = json.optString("file", MLanguage.selectedLanguageFileUrl);
                        MLanguage.selectedLanguageFontFile = json.optString("font", MLanguage.selectedLanguageFontFile);
                        MLanguage.selectedLanguageShortCodeFile = json.optString("shortcodes", MLanguage.selectedLanguageShortCodeFile);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists only the short code and version. A later LoadLanguageConfig therefore never
     * restores file, font or shortcodes from this entry and keeps the in-memory values for them.
     */
    public static void saveLanguageConfig(Context mContext) {
        if ((mContext == null) || (mContext == null)) {
            return;
        }
        try {
            SharedPreferences langConfigPrefs = mContext.getApplicationContext().getSharedPreferences("LANG_CONFIG", 0);
            JSONObject json = new JSONObject();
            json.put("shortcode", MLanguage.selectedLanguage);
            json.put("version", MLanguage.selectedLanguageVersion);
            SharedPreferences.Editor editor = langConfigPrefs.edit();
            editor.putString("lang_config", json.toString());
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills externalParams in priority order. The cached EXT_PARAMS value comes first, then the
     * map returned by the reflective ConfigProvider.getUniqParams, which replaces it when
     * non-empty. The winner is written back to the cache, so the provider's last result survives
     * even if it later returns nothing.
     */
    private void loadExternalparams(Context vcontext)
    {
        try {
            if (disableloading)
                return;
            if (vcontext != null) {
                SharedPreferences pref = vcontext.getApplicationContext().getSharedPreferences("EXT_PARAMS",0);
                if (pref != null) {
                    String str = pref.getString("extvalues","");
                    if(!(str == null || str.equalsIgnoreCase("")))
                    {
                        JSONObject json = new JSONObject(str);
                        if (json.length() > 0)
                        {
                            externalParams = json;
                        }
                    }
                }
            }
            Class<?> cl = null;
            try {
                cl =  Class.forName("com.external.params.provider.ConfigProvider");
            } catch (ClassNotFoundException e) {
                // Only a missing class sets the flag. A missing method or an invoke failure lands
                // in the outer catch and leaves loading enabled for the next call.
                disableloading = true;
            }
            if (cl!=null)
            {
                Method methd = cl.getMethod("getUniqParams", String.class);
                if (methd!=null)
                {
                    // Static invocation with an empty argument; a result that is not a HashMap
                    // fails the cast and is only logged.
                    Object res = (HashMap<String,String>)methd.invoke(null, "");
                    if (res!=null)
                    {
                        HashMap<String,String> params = (HashMap<String, String>) res;
                        if(params!=null && params.size() > 0)
                        {

                            JSONObject json = new JSONObject(params);
                            if(json.length() > 0)
                            {
                                externalParams = json;
                            }
                        }
                    }
                }
            }

            // Writes back whatever won, including an unchanged cached value, so the cache always
            // mirrors externalParams after a successful load.
            if(vcontext!=null && externalParams!=null && externalParams.length() > 0 ) {
                if (vcontext!=null) {
                    SharedPreferences pref = vcontext.getApplicationContext().getSharedPreferences("EXT_PARAMS",0);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("extvalues", externalParams.toString());
                    editor.commit();
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds initialParams in place and never clears it. Keys added only conditionally
     * ("appversioncode", "tpparams", "rtm_test") therefore keep their earlier values when a later
     * call skips them. Steps run in order because later keys depend on the language, external and
     * telephony values loaded first.
     */
    private void refreshParams() {
        //======External parameters load ========
        try {
            LoadLanguageConfig(mContext);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        loadExternalparams(mContext);
        try {
            vGetmSettings();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            // A negative version code is never reported; a lookup failure leaves any earlier
            // "appversioncode" entry in place.
            PackageInfo pinfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(),0);
            int versionCode = pinfo.versionCode;
            if (versionCode >= 0) {
                initialParams.put("appversioncode",""+versionCode);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        initialParams.put("clientid",""+clientId);
        initialParams.put("ap",packageName);
        // Identifiers are re-read on each refresh, and each helper returns "" rather than null
        // when unavailable.
        initialParams.put("udaid", getAndroidID(mContext));
        initialParams.put("mc", getMacAddress(mContext));
        // sLocation is filled asynchronously by getAddress, so a refresh made before that thread
        // finishes sends the previous value, initially "".
        initialParams.put("loc",sLocation);
        initialParams.put("cc",sMCC);
        initialParams.put("nc",sMNC);
        initialParams.put("im",sIMEI);
        initialParams.put("is",s_IMSI);
        initialParams.put("apiv",API_VER);
        initialParams.put("api",API_TYPE);
        initialParams.put("pcc",VGameUtils.GetCountryZipCode(mContext));
        initialParams.put("channel",CHANNEL_ID);
        initialParams.put("locale",MLanguage.device_locale);
        // A requested language overrides the selected one with version 0. fireOnconnected clears
        // the request after a connection, so later refreshes send the selected language again.
        if (requiredLanguage!=null && !requiredLanguage.equals("")) {
            initialParams.put("sellanguage",requiredLanguage);
            initialParams.put("sellanguagever",0);
        } else {
            initialParams.put("sellanguage", MLanguage.selectedLanguage);
            initialParams.put("sellanguagever", MLanguage.selectedLanguageVersion);
        }

        if (externalParams!=null && externalParams.length() > 0) {
            initialParams.put("tpparams", externalParams);
        }

        Game gameDetails = null;
        try
        {
            // With a known GAME_ID the versions and current game come from the store. Otherwise
            // getGameDatafromDb fills GAME_ID from the first stored game, and gameDetails stays
            // null, which makes "playerid" empty on this pass.
            if (GAME_ID!=null && !GAME_ID.equalsIgnoreCase("")) {
                getVesrions(GAME_ID);
                gameDetails = Games.GamesMetadata.getCurrentGame(this);
            }
            else
            {
                getGameDatafromDb();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if(RTM_TESTING_ENABLED)
            {
                initialParams.put("rtm_test","1");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        initialParams.put("achver",""+ACHIEVEMENTS_VER);
        initialParams.put("leaderver",""+LEADERBOARDS_VER);
        initialParams.put("gamever",""+GAME_VER);
        // Timestamp taken per refresh, so each call to getInitialParams returns a fresh "ts".
        initialParams.put("ts", "" + System.currentTimeMillis());
        initialParams.put(GAME_CONSTANT_KEY, "" + GAME_ID);
        try
        {
            // Player ID precedence: the game's connected player, then
            // Games.Players.getCurrentPlayerId. If both are empty, PLAYER_ID is sent, which is
            // then "" or null as returned by getConnectedPlayer.
            if (gameDetails!=null) {
                PLAYER_ID = gameDetails.getConnectedPlayer();
                if (PLAYER_ID != null && !PLAYER_ID.equalsIgnoreCase("")) {
                    initialParams.put("playerid",PLAYER_ID);
                } else {
                    String currentPlayerId = Games.Players.getCurrentPlayerId(this);
                    if (currentPlayerId != null && !currentPlayerId.equalsIgnoreCase(""))
                        initialParams.put("playerid",currentPlayerId);
                    else
                        initialParams.put("playerid",PLAYER_ID);

                }
            }
            else
            {
                // An exception before this point leaves the previous "playerid" entry untouched.
                initialParams.put("playerid","");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        JSONObject gameId = null;
        try {
            gameId = new JSONObject();
            gameId.put(GAME_CONSTANT_KEY,GAME_ID);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // Sent even if building the object failed, in which case the value is an empty or null
        // JSONObject.
        initialParams.put("game",gameId);

    }
    public String getGameId()
    {
        return GAME_ID;
    }
    private final String GAME_CONSTANT_KEY = "appid";
    /**
     * Copies the three stored version numbers for appId. If a key is missing, unboxing the null
     * throws and is caught, so fields assigned before it keep the new values and later ones keep
     * their old values.
     */
    private void getVesrions(String appId)
    {
        try {
            if(VGameUtils.getSqliteInstance()!=null)
            {
                HashMap<String,Integer> vermap = VGameUtils.getSqliteInstance().getversions(appId);
                if (vermap!=null && vermap.size() > 0) {
                    GAME_VER = vermap.get("gamever");
                    ACHIEVEMENTS_VER = vermap.get("achver");
                    LEADERBOARDS_VER = vermap.get("leaderver");
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Only the first game in the buffer is used. GAME_ID stays unchanged when the store has no
     * games.
     */
    private void getGameDatafromDb()
    {
        try {
            GameBuffer gamebuffer = VGameUtils.getSqliteInstance().getGameDetails();
            if (gamebuffer!=null && gamebuffer.getCount() > 0) {
                Iterator<Game> gameIt = gamebuffer.iterator();
                for (;gameIt.hasNext();) {
                    GAME_ID = gameIt.next().getApplicationId();
                    break;
                }
                getVesrions(GAME_ID);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public ArrayList<RenlavelClient.ConnectionCallbacks> getConnectionCallbacks()
    {
        return apiConnectioncallbacks;
    }
    boolean	isBrowasable=false;
    boolean	disablelogout=false;
    boolean isProfileiconvisible=true;
    boolean feedpostingvisibility=true;

    /**
     * Picks, among enabled providers, the last known fix with the smallest accuracy radius.
     * Providers with no fix are skipped, and null is returned when none has one or the lookup
     * throws.
     */
    private Location getLastKnownLocation(Context context) {
        Location bestLocation = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null) {
                    if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy())
                    {
                        bestLocation = l;
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return bestLocation;
    }

    /**
     * Resolves the best last known location to a "Locality, Country" string on a new thread and
     * writes it into sLocation. It returns immediately, and failures such as a missing geocoder
     * backend are only logged.
     */
    public void getAddress(final Context context)
    {
         new Thread()
        {
            @Override
            public void run() {

                try {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                    Location location = getLastKnownLocation(context);
                    List<Address> addresses = null;
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    if (location!=null) {
                        // Up to 100 candidate addresses are requested but only the first is used.
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 100);
                    }

                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        if (address!=null) {
                            if (address.getLocality()!=null) {
                                // For locality "Springfield" and country "Freedonia" this yields
                                // "Springfield, Freedonia". A missing locality leaves the previous
                                // sLocation as the prefix.
                                sLocation = address.getLocality() == null ? "" : address.getLocality() + ", ";
                            }

                            if (address.getCountryName()!=null) {
                                sLocation += (address.getCountryName() == null ? "" : address.getCountryName());
                            }
                            else if (sLocation.contains(","))
                            {
                                // Without a country the trailing separator is dropped, so
                                // "Springfield, " becomes "Springfield " with the space kept.
                                sLocation = sLocation.replace(",","");
                            }
                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }.start();

    }
    /**
     * Builds the JSON handed to web views from the current player and friends list. Any failure,
     * including no current player, returns null rather than a partial object. "level" is always 0,
     * and "friends" is present only when the list is non-empty.
     */
    @Override
    public JSONObject getWebviewParams() {

        try {
            Player player = Games.Players.getCurrentPlayer(this);
            JSONObject parent = new JSONObject();
            JSONObject playerinfo = new JSONObject();
            playerinfo.put("id", player.getPlayerId());
            playerinfo.put("bannerimgland", player.getBannerImageLandscapeUrl());
            playerinfo.put("bannerimgport", player.getBannerImagePortraitUrl());
            playerinfo.put("name", player.getDisplayName());
            playerinfo.put("profileicon", player.getIconImageUrl());
            playerinfo.put("profilehiresimg", player.getHiResImageUrl());
            playerinfo.put("level",0);
            playerinfo.put("title", player.getTitle());
            ArrayList<String> friendsList = Games.Players.getFriendsList(this,player.getPlayerId());
            if (friendsList.size()>0)
            {
                JSONArray playersarr = new JSONArray();
                for (int i = 0;i < friendsList.size();i++)
                {
                    playersarr.put(friendsList.get(i));
                }
                playerinfo.put("friends", playersarr);
            }
            parent.put("playerinfo", playerinfo);
            parent.put("playerid",player.getPlayerId());
            return parent;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Removing an unregistered listener does nothing; a listener that is also
     * currentApiConnectioncallbacks still receives connect outcomes.
     */
    @Override
	public void unregisterConnectionCallbacks(
			RenlavelClient.ConnectionCallbacks listener) {
        try
        {
            if (apiConnectioncallbacks!=null) {
                apiConnectioncallbacks.remove(listener);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
	}
    /**
     * True only when the permission is both declared in the manifest and currently granted. A
     * lookup failure returns false.
     */
    public boolean hasPermission(String androidPermissionName, Context ctx) {
        Boolean hasPermission = false;
        PackageInfo info = null;
        try {
            info = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (p.equals(androidPermissionName)) {
                        if (ctx.checkCallingOrSelfPermission(androidPermissionName) == PackageManager.PERMISSION_GRANTED) {
                            hasPermission = true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasPermission;
    }
    /**
     * Returns "" when ACCESS_WIFI_STATE is not granted or the platform reports no address.
     */
    public static String getMacAddress(Context context)
    {
        String macAddr = null;
        if(VGameUtils.checkPermissionGranted("android.permission.ACCESS_WIFI_STATE",context)) {
            WifiManager wimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wimanager.getConnectionInfo();
            macAddr = wInfo.getMacAddress();
        }
        macAddr=macAddr==null?"":macAddr;
        return macAddr;
    }
    /**
     * Normalises a missing Settings.Secure.ANDROID_ID to "".
     */
    public static String getAndroidID(Context ctx)
    {
        String androidId = Settings.Secure.getString(ctx.getApplicationContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId==null?"":androidId;
    }

    /**
     * Reads subscriber and device IDs when READ_PHONE_STATE passes both permission checks. Any
     * failure still runs the finally block, so every identifier ends as a string, never null.
     */
    private  void vGetmSettings()
    {
        try
        {
            if(VGameUtils.checkPermissionGranted("android.permission.READ_PHONE_STATE",mContext))
            {
                try {
                    if(hasPermission("android.permission.READ_PHONE_STATE",mContext))
                    {
                        TelephonyManager telephonyMngr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

                        sIMSI = telephonyMngr.getSubscriberId();
                        sIMEI = telephonyMngr.getDeviceId();

                        if (sIMSI!=null && sIMSI.length() > 0) {
                            // MCC is the first three IMSI digits and MNC the remainder, e.g.
                            // "310260123456789" gives MCC "310" and MNC "260123456789". An IMSI
                            // shorter than three characters throws and leaves MCC and MNC
                            // unchanged.
                            sMCC = sIMSI.substring(0, 3);
                            sMNC = sIMSI.substring(3);
                        }
                        if(sIMSI==null)
                            sIMSI = "";
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    if (sIMEI==null)
                    {
                        sIMEI = "";
                    }
                    if(sMCC==null)
                    {
                        sMCC = "";
                    }
                    if(sMNC==null)
                    {
                        sMNC = "";
                    }
                    if (sIMSI==null)
                    {
                        sIMSI = "";
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean isBoundToService() {
        return mBound;
    }

    /**
     * Returns null until onServiceConnected has run, and again once the service disconnects.
     */
    public VGamesService getGamesService() {
        if (isBoundToService() && myService!=null) {
            return myService;
        }
        return null;
    }

    @Override
    public void setTournamentActionListener(TournamentListener lis) {
        this.tournamentListener =lis;
    }
    
	@Override
	public void setProfileScreenvisibility(boolean iconvisible) {
		isProfileiconvisible=iconvisible;
		
	}

	@Override
	public boolean getProfileScreenvisibility() {
		return isProfileiconvisible;
	}
	@Override
	public void setFeedpostingvisibility(boolean postvisiblity) {
        feedpostingvisibility = postvisiblity;
		
	}

	@Override
	public boolean getFeedpostingvisibility() {
		return feedpostingvisibility;
	}
@Override
public void setBrowseRenlavel(boolean isBrowsable)
{
	this.isBrowasable=isBrowsable;
}

    @Override
    public void disableLogout()
    {
        disablelogout=true;
    }

    @Override
    public boolean isLogoutDisabled()
    {
        return disablelogout;
    }
	@Override
	public boolean isBrowsable()
	{
		return isBrowasable;
	}

	@Override
	public TournamentListener getTournamentActionListener() {
		return tournamentListener;
	}

    String providername="com.liveplay.provider";

	/**
	 * The listener always becomes the current connect target, even when it is already registered.
	 * It is added to the list only once, and null is never added here.
	 */
	@Override
	public void registerConnectionCallbacks(final ConnectionCallbacks listener) {
        currentApiConnectioncallbacks = listener;
        if (listener!=null && apiConnectioncallbacks !=null && !apiConnectioncallbacks.contains(listener))
            apiConnectioncallbacks.add(listener);
	}
	@Override
	public boolean getuseCustomLogin() {
		return usecustomloginUi;
	}
    
    @Override
    public boolean disableLoginToast() {
        
        return disableLoginToast;
    }

	@Override
	public boolean isConnected()
    {
        // Becomes true only on a "success" result inside connect; disconnect, sign-out and
        // deletion reset it.
        return this.isconnected;
	}

	@Override
	public boolean isConnecting() {
		// Always false, even while connect() is running.
		return false;
	}

	@Override
	public void reconnect() {
	}

	/**
	 * Only flips the local flag; the service binding and stored player data are untouched.
	 */
	@Override
	public void disconnect() {
		this.isconnected=false;
	}

	@Override
	public Looper getLooper() {
		return mainLooper;
    }

	@Override
	public Context getContext() {
        return  mContext;
	}

	@Override
	public void dump(String arg0, FileDescriptor arg1, PrintWriter arg2,
			String[] arg3) {
	}

	/**
	 * Returns immediately; the work runs on a new thread, and results arrive through
	 * callbackListener or fireOnconnected. A second call while a request is in progress returns
	 * after loading text constants and recording the existing player ID.
	 */
	@Override
	public void connect()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TextConstants.loadFromLocal();
                // Captured before the guard so updateFCMToken can tell whether a player logged in
                // during this session.
                existingplayerID = VGameUtils.getSqliteInstance().checkIfLogin();
                if (isProcessingRequest)
                    return;
                isProcessingRequest = true;
                try{
                    // Replacing the static listener here means results from an earlier connect are
                    // handled by this instance from now on.
                    callbackListener = new ActivityResultCallback() {
                        @Override
                        public void onActivityResult(String res, String json, ResultListener listener, String code, String message) {
                            resultListener = listener;
                            // Each non-success branch clears isProcessingRequest and isconnected
                            // before notifying, so a new connect can start from inside the
                            // callback.
                            if(res.equalsIgnoreCase("customlogin"))
                            {
                                isProcessingRequest = false;
                                isconnected = false;
                                try {
                                    if (currentApiConnectioncallbacks!=null)
                                        currentApiConnectioncallbacks.onHandleCustomUI(parseLoginTypes());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if(res.equalsIgnoreCase("obsolete"))
                            {
                                isProcessingRequest = false;
                                isconnected = false;
                                try {
                                    if (currentApiConnectioncallbacks!=null)
                                        currentApiConnectioncallbacks.onAPiObsolete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if(res.equalsIgnoreCase("servicedown"))
                            {
                                isProcessingRequest = false;
                                isconnected = false;
                                try {
                                    if (currentApiConnectioncallbacks!=null)
                                        currentApiConnectioncallbacks.onServiceDown(code, message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if(res.equalsIgnoreCase("error"))
                            {
                                isProcessingRequest = false;
                                isconnected = false;
                                // The failure is delivered on the client's Looper via
                                // sendCooncetionFailResult, not on the calling thread.
                                final ConnectionResult rs = new ConnectionResult(8);
                                sendCooncetionFailResult(rs);
                            }
                            else if(res.equalsIgnoreCase("success"))
                            {
                                isProcessingRequest = false;
                                isconnected = true;
                                // Callbacks fire before the service is initialised, and before the
                                // push token update is started on its own thread.
                                fireOnconnected();
                                try {
                                    if (myService!=null)
                                        myService.initClient(RenlavelClientImpl.this,true);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                updateFCMToken(getContext());
                            }
                            else if(res.equalsIgnoreCase("getapiclient"))
                            {
                                // Answers a query for the client instance without changing
                                // connection state.
                                listener.deliverresult("apiclient","",RenlavelClientImpl.this);
                            }
                        }
                    };
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                try {
                    // Constructed only for its side effect: the constructor sends any queued
                    // submissions.
                    LoadPendingTransactionsImpl loadPendingTransactionsInstance = new LoadPendingTransactionsImpl(PENDING_TRANS, RenlavelClientImpl.this);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if(isconnected==false) {
                    Intent intent = new Intent(PROFILE_INTENT_ACTION_VIEW);
                    intent.setPackage(packageName);
                    // Required because mContext is the application context, which can start an
                    // activity only into a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("action", "load");
                    intent.putExtra("currentclass",classname);
                    try {
                        if (cCustomUserData != null && cCustomUserData.toJson() != null && cCustomUserData.toJson().length() > 0) {
                            intent.putExtra("customuserdata", cCustomUserData.toJson().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The flag is left set; it is cleared only when one of the result words is
                    // delivered through callbackListener.
                    mContext.startActivity(intent);
                }
                // When already connected, the screen is skipped and onConnected fires directly.
                if (isconnected == true)
                {
                    isProcessingRequest = false;
                    fireOnconnected();
                }

            }
        }).start();
	}
    /**
     * Delivers the pending bundle to the current connect target once, then clears that target.
     * Later connect outcomes reach only a listener registered again before the next connect.
     */
    void fireOnconnected()
    {
        // Drops any requested language so the next refreshParams reports the selected language.
        setRequiredLanguage("");
        try {
            if (currentApiConnectioncallbacks!=null) {
                Bundle bd = getPendingBundle();
                currentApiConnectioncallbacks.onConnected(bd);
            }
            currentApiConnectioncallbacks = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Player ID seen at the start of the last connect; "" until connect runs.
     */
    String existingplayerID = "";
    /**
     * Sends the push token to the server as a profile update carrying only the player ID and
     * token. Empty tokens and the absence of a logged-in player are ignored.
     */
    void updatePushToken(final String token)
    {
        try
        {
            if (token==null || token.equalsIgnoreCase(""))
                return;
            Player p = Games.Players.getCurrentPlayer(this);
            if(p==null || p.getPlayerId().equals(""))
                return;
            Games.ProfileOperations.updateProfile(RenlavelClientImpl.this,"","","","","","",p.getPlayerId(),token).setResultCallback(new ResultCallback<ProfileOperations.ProfileRequestResult>() {
                @Override
                public void onResult(ProfileOperations.ProfileRequestResult profileRequestResult) {
                    try {
                        if (mContext != null) {
                            SharedPreferences pref = mContext.getApplicationContext().getSharedPreferences("FCM_TOKEN", 0);
                            SharedPreferences.Editor editor = pref.edit();
                            // Runs on any result, successful or not: the sent token is kept as
                            // "inittoken" and the pending "token" slot is emptied so it is not
                            // sent again.
                            editor.putString("inittoken", token);
                            editor.putString("token", "");
                            editor.commit();
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Sends a stored pending token when there is one. Otherwise a new token is requested only when
     * no player was logged in at connect time but one is now. For example, "" at connect and "p42"
     * afterwards triggers a request, while "p42" at both points sends nothing.
     */
    private void updateFCMToken(final Context context)
    {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mContext != null) {
                            SharedPreferences pref = mContext.getApplicationContext().getSharedPreferences("FCM_TOKEN", 0);
                            String token = pref.getString("token", "");
                            if (token==null || token.equals(""))
                            {
                                boolean requestToken = false;
                                try {
                                    String playerid = VGameUtils.getSqliteInstance().checkIfLogin();
                                    if (existingplayerID!=null && playerid!=null && existingplayerID.equalsIgnoreCase("") && !playerid.equalsIgnoreCase("")) {
                                        requestToken = true;
                                    }
                                }catch (Exception e)
                                {

                                    e.printStackTrace();
                                }
                                if (requestToken) {
                                    PCustomAdapterRenlavel.getFcmToken(context, new TokenRequestListenr() {
                                        @Override
                                        public void onToken(String source, String token) {
                                            try {
                                                if (token!=null && !token.equalsIgnoreCase(""))
                                                    updatePushToken(token);
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // The pending-token path ends here whether or not a request was
                                // made; the token arrives later through onToken.
                                return;
                            }
                            updatePushToken(token);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }).start();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Posts the failure to the client's Looper. With no Looper nothing is delivered. A null
     * current callback throws inside the runnable and is only logged, while the finally still
     * clears isProcessingRequest.
     */
    private void sendCooncetionFailResult(final ConnectionResult result)
    {
        if (getLooper()!=null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        currentApiConnectioncallbacks.onConnectionFailed(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        isProcessingRequest = false;
                    }
                }
            };
            Handler handler = new Handler(getLooper());
            handler.post(r);
        }
    }

    /**
     * Collects one-shot launch data for onConnected. Each item is removed from its store once
     * read, so it is delivered to only one connection.
     */
    private Bundle getPendingBundle() {
        Bundle bd = new Bundle();
        String tournamentId = ProfileOperationImpl.retriveTournamentInfo(this, providername);
        if(tournamentId!=null && tournamentId.length()>0){
            bd.putString("tournid", tournamentId);
        }
        // The tournament ID is unset whether or not one was found.
        ProfileOperationImpl.unsetTounrmentId(this,providername,"");
        try {
            // Both bounds require a non-zero fromval. With fromval 0, toval is ignored; a negative
            // fromval yields only "serdown_to".
            if (GamesMetadataImpl.fromval!=0 && GamesMetadataImpl.fromval>=0) {
                bd.putString("serdown_from", "" + GamesMetadataImpl.fromval);
            }
            if (GamesMetadataImpl.fromval!=0 && GamesMetadataImpl.toval>=0) {
                bd.putString("serdown_to", "" + GamesMetadataImpl.toval);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            SharedPreferences pref = this.getContext().getSharedPreferences("VGMS", 0);
            if (pref!=null) {
                if (pref.contains("invitation")) {
                    String invitationstring = pref.getString("invitation", "");
                    if(!(invitationstring == null || invitationstring.equals(""))) {
                        JSONObject invitationjson = new JSONObject(invitationstring);
                        InvitationEntity invitationEntity = VPraserUtils.getInvitation(invitationjson, null);
                        // Stored even when parsing returned null. The preference is removed only
                        // for a non-null invitation, so an unparseable one is retried on the next
                        // connection.
                        bd.putParcelable("invitation", invitationEntity);
                        if (invitationEntity != null) {
                            SharedPreferences.Editor editor = pref.edit();
                            editor.remove("invitation");
                            editor.commit();
                        }
                    }
                }
                if (pref.contains("turn_based_match")) {
                    String turnbasedmatchstring = pref.getString("turn_based_match", "");
                    if(!(turnbasedmatchstring == null || turnbasedmatchstring.equals(""))) {
                        JSONObject turnbasedmatchjson = new JSONObject(turnbasedmatchstring);
                        bd.putParcelable("turn_based_match", VPraserUtils.getTurnbasedMatch(turnbasedmatchjson));
                        // The match entry is removed whenever the string was non-empty and parsing
                        // did not throw, regardless of the parsed value.
                        if (turnbasedmatchstring != null) {
                            SharedPreferences.Editor editor = pref.edit();
                            editor.remove("turn_based_match");
                            editor.commit();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bd;
    }

    /**
     * The manifest and preference reads come before refreshParams because the request map includes
     * GAME_ID, CHANNEL_ID and the testing flag. The service bind starts afterwards and completes
     * asynchronously.
     */
    public RenlavelClientImpl(Context context, int clientId, String packageName, Looper looper, RenlavelClient.ConnectionCallbacks tempCallbacks, String className, View view, FragmentActivity activity, int gravity,final UserData data,UserData customdata,boolean usecustomloginui,boolean disablelog) {

        if(context!=null)
        {
            try
            {
                VGameUtils.init(context);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Keeps only the application context; this is why connect() must add
        // FLAG_ACTIVITY_NEW_TASK.
        mContext = context.getApplicationContext();
        this.clientId = clientId;
        this.packageName = packageName;
        this.currentApiConnectioncallbacks = tempCallbacks;
        // Added without a null or duplicate check, so the list may contain null; the notification
        // loops skip null entries.
        apiConnectioncallbacks.add(tempCallbacks);
        this.mainLooper = looper;
        this.classname = className;
        this.viewForPopups = view;
        this.fragmentActivity = activity;
        this.popUpGravity = gravity;
        cPublisherUserData = data;
        cCustomUserData=customdata;
        try {
            getAddress(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        readGameidfromManifest();
        readChannelfromManifest();
        readTestingParamFromManifest();
        refreshParams();
        initGamesService();
        try
        {
            VErrorHandler.register(mContext);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        this.usecustomloginUi = usecustomloginui;
        this.disableLoginToast=disablelog;
    }
    /**
     * A non-empty "productId" in the MOBILE preferences takes precedence. Otherwise the manifest
     * meta-data value is used, and any failure there, such as a missing meta-data bundle, leaves
     * CHANNEL_ID as "".
     */
    private void readChannelfromManifest() {
        try {
            if (mContext != null) {

                SharedPreferences channelPref = mContext.getSharedPreferences("MOBILE",0);

                if (channelPref != null) {

                    if (channelPref.contains("productId")) {
                        CHANNEL_ID = channelPref.getString("productId","");
                    }

                    if(!(CHANNEL_ID == null || CHANNEL_ID.length() <= 0)) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ApplicationInfo ai = mContext.getApplicationContext().getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            CHANNEL_ID = bundle.getString(GAME_META_CHANNEL_STRING);
        } catch (Exception e) {
            CHANNEL_ID = "";
            e.printStackTrace();
        }
    }
    /**
     * A failure leaves GAME_ID empty, which makes refreshParams fall back to the first stored
     * game.
     */
    private void readGameidfromManifest()
	{
		try {
			GAME_ID = Games.GamesMetadata.getCurrentGameID(mContext);
		} catch (Exception e) {
            GAME_ID = "";
			e.printStackTrace();
		}
    }
    /**
     * Reads a boolean manifest flag defaulting to false. A missing meta-data bundle throws and
     * also resolves to false.
     */
    private void readTestingParamFromManifest() {
        try	{
            ApplicationInfo ai = mContext.getApplicationContext().getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            RTM_TESTING_ENABLED = bundle.getBoolean(RTM_TESTING_ENABLED_META_TAG,false);
        }
        catch (Exception e)
        {
            RTM_TESTING_ENABLED = false;
            e.printStackTrace();
        }
    }
    private VGamesService myService;
    public void initGamesService()
    {

        try {
            Intent intent = new Intent(getContext(), VGamesService.class);
            // BIND_AUTO_CREATE starts the service if needed. mBound and myService are set later,
            // in onServiceConnected.
            getContext().bindService(intent, myConnection, Context.BIND_AUTO_CREATE);
        }catch (Exception e)
        {

            e.printStackTrace();
        }
    }
    private ServiceConnection myConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                GameServiceBinder myBinder = (GameServiceBinder) service;
                myService = (VGamesService) myBinder.getService();
                // Set only after the binder cast succeeds, so a failed cast leaves the client
                // unbound.
                mBound = true;
                if (getLooper()!=null) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                        }
                    };
                    Handler handler = new Handler(getLooper());
                    handler.post(r);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // myService keeps its last value, but getGamesService returns null while unbound.
            mBound = false;
        }
    };
	@Override
	public ConnectionResult blockingConnect() {
		// Always null; connection outcomes are delivered only through the callbacks used by
		// connect().
		return null;
	}

	@Override
	public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
		return null;
	}

	@Override
	public PendingResult<Status> clearDefaultAccountAndReconnect() {
		return null;
	}

	@Override
	public ConnectionResult getConnectionResult(Api<?> api) {
		return null;
	}

	@Override
	public int getSessionId() {
		return 0;
	}

	@Override
	public boolean hasConnectedApi(Api<?> api) {
		return false;
	}

	@Override
	public boolean isConnectionCallbacksRegistered(
			ConnectionCallbacks listener) {
		// Always true, whether or not the listener is in apiConnectioncallbacks.
		return true;
	}



    @Override
    public void stopAutoManage(FragmentActivity unused) {

    }
    
    /**
     * Replaces the static listener that connect() installs; a later connect() overwrites it again.
     */
    public static void setRsultCallbackListener(ActivityResultCallback callback) {
        callbackListener = callback;
    }
    
    public interface ResultListener
    {
         /**
          * Implemented by the caller of onActivityResult; connect uses it to return this client
          * for the "getapiclient" result.
          */
         void deliverresult(String res,String json, RenlavelClient arg);
    }

    @Override
    public HashMap<String,Object> getInitialParams()
    {
        // Returns the live map after a full rebuild, so callers see later refreshes and any
        // changes they make affect this client.
        refreshParams();
        return initialParams;
    }
}
