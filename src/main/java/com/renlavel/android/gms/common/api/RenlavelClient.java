/*
 * Declares the client contract for a game-service connection: connect, disconnect and status
 * queries, feature toggles for chat, tournaments, feeds and profile screens, and several callback
 * interfaces. Builder gathers settings from a Context and creates a single RenlavelClientImpl,
 * kept in a static field shared by every Builder. After the first build, later builders return
 * that same instance and their settings are not applied. The one exception is
 * addConnectionCallbacks, which registers directly on the existing instance. The methods below the
 * "ignored" marker return the builder without recording their arguments.
 */
package com.renlavel.android.gms.common.api;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.tournament.TournamentListener;
import com.renlavel.android.gms.games.ui.activities.SocialPlatforms;
import com.renlavel.android.gms.games.ui.adapters.UserData;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public interface RenlavelClient {

    /**
     * Interface fields are implicitly public static final, so this flag is a constant false and
     * cannot be switched at runtime.
     */
    public static boolean isAutoGuestLogin = false;

    ConnectionResult blockingConnect();

    ConnectionResult blockingConnect(long timeout, TimeUnit unit);

    public PendingResult<Status> clearDefaultAccountAndReconnect();

    public void connect();

    public void disconnect();

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    public ConnectionResult getConnectionResult(Api<?> api);

    public Context getContext();

    public Looper getLooper();

    public int getSessionId();

    public boolean hasConnectedApi(Api<?> api);

    public boolean isBoundToService();

    public boolean isConnected();

    public boolean isConnecting();

    public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks);

    public void reconnect();

    public void registerConnectionCallbacks(ConnectionCallbacks callbacks);

    public void stopAutoManage(FragmentActivity activity);

    public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks);

    void deleteLoggedinUser();
    void setFeedpostingvisibility(boolean isFeedpostingvisibility);

    boolean getFeedpostingvisibility();

    void setProfileScreenvisibility(boolean isProfileScreen);

    boolean getProfileScreenvisibility();

    boolean profileIconVisibility();

    void setPlatform(int platform);

    int getPlatform();

    void setInviteHelper(InviteHelper inviteHelper);

    InviteHelper getInviteHelper();

    HashMap<String,Object> getInitialParams();

    void setChatAccessEnabled(boolean chatAccessEnabled);
    void setTournamentAccessEnabled(boolean isTournamentAccessEnabled);
    boolean isTournamentAccessEnabled();
    boolean isChatAccessEnabled();

    void setFeedsPostAccessEnabled(boolean feedsAccessEnabled);

    void setFeedsCommentAccessEnabled(boolean feedsAccessEnabled);

    boolean isFeedsPostAccessEnabled();

    boolean isFeedsCommentAccessEnabled();

    void setFeedpostOptions(boolean feedpostOptionEnablePhoto, boolean feedpostOptionEnableVideo);

    boolean isFeedpostOptionEnablePhoto();

    boolean isFeedpostOptionEnableVideo();


    void setRequiredLanguage(String serveConfig);

    void disableLogout();

    public boolean isLogoutDisabled();
    void setTournamentActionListener(TournamentListener tournamentActionListener);
    TournamentListener getTournamentActionListener();
    public UserData getPubDetails();
    public void setHideProfileIconVisibility(boolean visibility);
    public JSONObject getWebviewParams();
    public void  signOut();
    public void setBrowseRenlavel(boolean isBrrOnly);
    public boolean isBrowsable();
     boolean isInBoxAct();

    public boolean getuseCustomLogin();
    public boolean disableLoginToast();

    /**
     * A single-method hook that the implementation receives through setInviteHelper.
     */
    public static interface InviteHelper
    {
        public void inviteUser();
    }

    public final class Builder {

        /**
         * Static, so it is shared by all Builder instances and outlives any one builder. Its first
         * build decides the settings for the whole class lifetime.
         */
        static RenlavelClientImpl renlavelClient;
        private final Context mContext;
        private Looper mainLooper;
        private String packageName;
        /**
         * No builder method changes this, so build always passes -1.
         */
        private int clientId = -1;
        private int apiVersionCode = -1;
        private Account account;
        private FragmentActivity fragmentActivity;
        private View viewForPopups;
        private int popUpGravity;
        ConnectionCallbacks currencallback;
        private final Map<Api<?>, Api.ApiOptions> apis = new HashMap<>();
        private UserData cPublisherUserdata = null;
        private UserData cCustomUserdata = null;

        private boolean useCustomLogin=false;
        private boolean disableLoginToast=false;
        private String classname;

        /**
         * Takes the main looper, the package name and the runtime class name of the context; when
         * an Activity is passed, that is the Activity's class.
         */
        public Builder(Context context) {
            mContext = context;
            mainLooper = context.getMainLooper();
            packageName = context.getPackageName();
            classname = context.getClass().getName();
        }

        public Builder setCustomUserDataForDirectLogin(UserData userdata) {
            cCustomUserdata = userdata;
            return this;
        }

        public Builder setPublisherUserDetails(UserData userdata) {
            cPublisherUserdata = userdata;
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            // Each call replaces the stored callback, so only the last one set before build
            // reaches the constructor.
            currencallback = callbacks;
            try {
                // If a client already exists, the callback is registered on it at once, because
                // build would not create a new instance to pass it to.
                if (renlavelClient != null && currencallback != null)
                    renlavelClient.registerConnectionCallbacks(currencallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }



        public Builder setViewForPopups(View view) {
            viewForPopups = view;
            return this;
        }

        public Builder addApiIfAvailable(Api<? extends Api.ApiOptions.NotRequiredOptions> api, Scope... scopes) {
            // The api is recorded with null options, and the scopes are not stored.
            apis.put(api, null);
            return this;
        }


        public Builder setAccountName(@Nullable String accountName) {
            // A null name clears the account. Otherwise the account is created with the type
            // "com.renlavel".
            account = accountName == null ? null : new Account(accountName, "com.renlavel");
            return this;
        }

        public Builder useDefaultAccount() {
            // Uses a placeholder account name in place of a real one.
            return setAccountName("<<default account>>");
        }

        public Builder setGravityForPopups(int gravity) {
            popUpGravity = gravity;
            return this;
        }

        public Builder setuseCustomLogin() {
            useCustomLogin=true;
            return this;
        }
        public Builder setDisableLoginToast() {
            disableLoginToast=true;
            return this;
        }
        public RenlavelClient build() {
            // Only the first build creates the client. Later calls return the same instance even
            // if this builder's fields differ.
            if (renlavelClient == null)
                renlavelClient = new RenlavelClientImpl(mContext, clientId, packageName, mainLooper, currencallback, classname, viewForPopups, fragmentActivity, popUpGravity,cPublisherUserdata,cCustomUserdata,useCustomLogin,disableLoginToast);
            return renlavelClient;
        }

        //-------------- Following options are ignored -----------//
        public Builder addApi(Api<Games.GamesOptions> api) {
            return this;
        }

        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public <O extends Api.ApiOptions.HasOptions> Builder addApiIfAvailable(Api<O> api, O options, Scope... scopes) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        /**
         * The callbacks passed here are not kept, so onCheckServerAuthorization and
         * onUploadServerAuthCode are not wired by this builder.
         */
        public Builder requestServerAuthCode(String s, ServerAuthCodeCallbacks callbacks) {
            return this;
        }

        public Builder setHandler(Handler h) {
            return this;
        }

    }

    public static interface ConnectionProgressReportCallbacks {
        void onReportAccountValidation(final ConnectionResult connectionResult);
        void onReportServiceBinding(final ConnectionResult connectionResult);
    }

    public static interface ConnectionCallbacks {
        /**
         * These are the cause values passed to onConnectionSuspended.
         */
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;
        void onConnected(@Nullable Bundle bundle);
        void onConnectionFailed(ConnectionResult connectionResult);
        void onConnectionSuspended(int cause);
        void onSignedOut(boolean success);
        void onHandleCustomUI(ArrayList<SocialPlatforms> socialPlatformsArrayList);
        void onProfiledeleted();
        void onAPiObsolete();
        void onServiceDown(String message,String serviceid);
    }

    public static interface ServerAuthCodeCallbacks {

        /**
         * The constructor is private, so instances come only from the two factories. The
         * not-required result carries null scopes, so callers should check isAuthRequired before
         * reading getScopes.
         */
        public static class CheckResult {
            private boolean authRequired;
            private Set<Scope> scopes;

            public static CheckResult newAuthNotRequiredResult() {
                return new CheckResult(false, (Set<Scope>)null);
            }

            public static CheckResult newAuthRequiredResult(Set<Scope> scopes) {
                return new CheckResult(true, scopes);
            }

            private CheckResult(boolean isAuthRequired, Set<Scope> scopes) {
                authRequired = isAuthRequired;
                this.scopes = scopes;
            }

            public boolean isAuthRequired() {
                return authRequired;
            }

            public Set<Scope> getScopes() {
                return scopes;
            }
        }

        /**
         * Given a server id and the requested scopes, this returns a CheckResult saying whether
         * authorization is needed.
         */
        CheckResult onCheckServerAuthorization(String sServerId, Set<Scope> scopes);
        boolean onUploadServerAuthCode(String sServerId, String sAuthCode);
    }
}
