/*
 * Turns incoming push payloads into game invitation and challenge events. Registered listeners get
 * these events on the main thread; when there are none, a system notification is posted instead.
 * The listener sets and the action receiver are static, so every instance the factory creates
 * shares them, while the handler, notification manager and downloaded bitmap belong to each
 * instance. onMessageReceived parses the payload and routes it to hanldeChallengeNotification or
 * handleRealtimeNotification. The invitation path first calls registerBroadcast, so the accept and
 * decline buttons of its notification have a receiver for the m_open_game and close_notification
 * actions. onTokenUpdate saves a refreshed token to shared preferences.
 */
package com.tornero.push.tppoosh.adapters;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.challenges.Challenge;
import com.renlavel.android.gms.games.challenges.OnChallengeReceivedListener;
import com.renlavel.android.gms.games.multiplayer.Invitation;
import com.renlavel.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.renlavel.localization.TextConstants;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class PCustomAdapterRenlavel
implements PCustomAdapter{
    private static final String TAG = "PCustomAdapterRenlavel";
    /**
     * The static listener sets are shared by all instances, and being HashSets, adding the same
     * listener twice keeps a single entry. The add and remove methods are synchronized on the
     * class.
     */
    private static Set<OnInvitationReceivedListener> mInvitationReceivedListener = new HashSet<>();
    private static Set<OnChallengeReceivedListener> mOnchallengeReceivedListener = new HashSet<>();
    /**
     * The receiver now registered and the context it was registered with, kept together so the
     * next registerBroadcast can unregister it from that same context.
     */
    private static BroadcastReceiver sActionReceiver = null;
    private static Context sActionReceiverContext = null;
    private Context mContext = null;
    private Looper mLooper;
    /**
     * Created lazily by updateUI on the main looper of mContext.
     */
    Handler uiupdateHandler = null;
    /**
     * Set by handleRealtimeNotification; the action receiver uses it to cancel every notification,
     * so it stays null until an invitation notification has been built.
     */
    NotificationManager manager;
    Notification.Builder builder = null;
    /**
     * The last downloaded inviter picture. It is recycled before a new download replaces it, and
     * the posted notify runnable reads it later.
     */
    Bitmap bitmap;
    PendingIntent contentIntent = null;
    Intent notificationIntent = null;
    /**
     * Channel for challenge notifications on API 26 and above; invitation notifications use
     * "notif_channel_07" instead.
     */
    String ChannelID = "poosh_channel_06";

    public PCustomAdapterRenlavel(Context context) {
        mContext = context;
    }

    //OnChallengeReceivedListener
    public static synchronized void setChallengesListener(OnChallengeReceivedListener mChallengeListener) {
        if (mOnchallengeReceivedListener != null){
            // A null listener can be added; delivery loops skip null entries.
            mOnchallengeReceivedListener.add(mChallengeListener);
        }
    }
    //unregisterChallengeReceived
    public static synchronized void unregisterChallengesListener(OnChallengeReceivedListener listener){
        try {
            if (mOnchallengeReceivedListener != null && mOnchallengeReceivedListener.size() > 0){
                // Removing a listener that was never added leaves the set unchanged.
                mOnchallengeReceivedListener.remove(listener);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same contract as setChallengesListener, for invitation listeners.
     */
    public static synchronized void setmInvitationReceivedListener(OnInvitationReceivedListener mListener) {
        if (mInvitationReceivedListener != null){
            mInvitationReceivedListener.add(mListener);
        }
    }

    public static synchronized void unregisterInvitationListener(OnInvitationReceivedListener listener){
        try {
            if (mInvitationReceivedListener != null && mInvitationReceivedListener.size() > 0){
                mInvitationReceivedListener.remove(listener);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void getFcmToken(Context mContext, final TokenRequestListenr tokenListnere){
        try {
            // The token arrives later through tokenListnere, and nothing is returned here; when
            // Firebase gives no token, the listener is never called.
            PooshAdapterHelper.getLatestFCMToken(mContext, tokenListnere);}
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTokenUpdate(String token,String str) {
        Log.d(TAG, "fireeeee  Refreshed token received");
        try {
            // Only the second argument is saved, and a null or empty value leaves the stored token
            // as it was.
            if (mContext != null && str != null && !str.equals("")){
                SharedPreferences sharedPreferences = mContext.getApplicationContext().getSharedPreferences("FCM_TOKEN", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The same value goes under both keys, and commit writes it synchronously before
                // the method returns.
                editor.putString("inittoken", str);
                editor.putString("token", str);
                editor.commit();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMessageReceived(String token,String str) {
        try {
            Challenge challenge = null;
            // The payload is expected to be JSON. If parsing fails, str keeps its raw text and is
            // handled as an invitation below.
            if (str != null && !str.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // For example, {"invitation":"<data>"} replaces str with the inner string, and
                    // getInvitation parses that string below.
                    if (jsonObject.has("invitation")){
                        str = jsonObject.getString("invitation");
                    }
                    if (jsonObject.has("challenge")){
                        String jsonStr = jsonObject.optString("challenge");
                        JSONObject temObj = new JSONObject(jsonStr);
                        // The challenge is parsed from str by VPraserUtils; only a non-null result
                        // selects the challenge path.
                        challenge = VPraserUtils.getChallengeData(str);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Log.d(TAG, "fireeeeeeeee:::Message:::"+str);
            // The codes 20 and 4 are the values each handler checks before it delivers to
            // listeners.
            if (challenge != null){
                hanldeChallengeNotification(challenge, 20);
            }
            else {
                // Any payload without a parsed challenge, including non-JSON text, takes the
                // invitation path.
                Invitation invitationObj = VPraserUtils.getInvitation(null,str);
                handleRealtimeNotification(invitationObj, 4);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binary payloads and service-creation events are not acted on.
     */
    @Override
    public void onMessageReceived(String s, byte[] bytes) {
    }

    @Override
    public void onMessagingServiceCreated(String s) {

    }

    @Override
    public void onTokenServiceCreated(String s) {

    }

    private void updateUI(Runnable r){
        // Posts r to the main looper of mContext, creating the looper and handler on first use;
        // with a null context the runnable is dropped.
        if (mContext != null) {
            if (mLooper == null) {
                mLooper = mContext.getMainLooper();
            }
            if (uiupdateHandler == null && mLooper != null){
                uiupdateHandler = new Handler(mLooper);
            }
            if (mLooper != null) {
                uiupdateHandler.post(r);
            }
        }
    }

    /**
     * Registers a fresh receiver on every call after unregistering the previous one, so only one
     * stays registered.
     */
    private void registerBroadcast(){
        // The class lock guards the static receiver fields against other instances. Unregistering
        // goes through the saved context because a receiver must be removed from the context that
        // registered it; a failure such as an already removed receiver is logged and ignored.
        synchronized (PCustomAdapterRenlavel.class) {
            if (sActionReceiver != null && sActionReceiverContext != null) {
                try {
                    sActionReceiverContext.unregisterReceiver(sActionReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sActionReceiver = null;
            sActionReceiverContext = null;
        }
        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Either action first clears every notification posted through manager, including
                // the invitation whose button was pressed.
                if (manager != null){
                    manager.cancelAll();
                }
                if (mContext != null && intent != null && intent.getAction() != null) {
                    if (intent.getAction().equals("m_open_game")) {
                        // Accept opens the launcher activity of the app's own package.
                        String pkgName = mContext.getApplicationContext().getPackageName();
                        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(pkgName);
                        mContext.startActivity(launchIntent);
                    }
                    else if (intent.getAction().equals("close_notification")) {
                        // Decline deletes the invitation string that handleRealtimeNotification
                        // stored in the VGMS preferences.
                        SharedPreferences sharedPrefs = mContext.getSharedPreferences("VGMS", Context.MODE_PRIVATE);
                        if (sharedPrefs != null && sharedPrefs.contains("invitation")) {
                            String invitationStr = sharedPrefs.getString("invitation", "");
                            if(invitationStr != null && !invitationStr.equals("")) {
                                SharedPreferences.Editor editor = sharedPrefs.edit();
                                editor.remove("invitation");
                                editor.commit();
                            }
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("close_notification");
        filter.addAction("m_open_game");
        // The receiver stays registered on mContext until the next registerBroadcast call replaces
        // it.
        mContext.registerReceiver(mReceiver, filter);
        synchronized (PCustomAdapterRenlavel.class) {
            sActionReceiver = mReceiver;
            sActionReceiverContext = mContext;
        }
    }



    private void hanldeChallengeNotification(final Challenge challengeObj,int notifCode){
        boolean handled = false;
        try {
            // Listeners get the challenge only for code 20. With an empty set the challenge is
            // shown as a system notification instead.
            if (notifCode == 20) {
                Set<OnChallengeReceivedListener> listener = mOnchallengeReceivedListener;
                if (listener != null && listener.size() > 0 && challengeObj != null) {
                    updateUI(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable iterates the live static set when it runs on the main
                            // thread, so listeners added or removed in the meantime are reflected.
                            for (OnChallengeReceivedListener object : mOnchallengeReceivedListener) {
                                if (object != null) {
                                    object.onChallengeDataReceived(challengeObj);
                                }
                            }
                        }
                    });
                    handled = true;
                }
            }
            // A null challenge with no listeners produces nothing.
            if (handled || challengeObj == null) {
                return;
            }
            handleChallengeNotificationWithRemoteView(challengeObj);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleChallengeNotificationWithRemoteView(final Challenge challengeObj){
        try {
            try {
                String pkgName = mContext.getApplicationContext().getPackageName();
                notificationIntent = mContext.getPackageManager().getLaunchIntentForPackage(pkgName);
                // Tapping opens the app's launcher activity. Request code 0 with
                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent built from the same
                // intent.
                contentIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0,
                        notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationManager mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // Builders on API 26 and above need a channel id; that channel is created below
                // before notify runs.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                    builder = new Notification.Builder(mContext.getApplicationContext(),ChannelID);
                }
                else {
                    builder = new Notification.Builder(mContext.getApplicationContext());
                }
                builder.setContentIntent(contentIntent);
                builder.setSmallIcon(android.R.drawable.ic_dialog_info);
                Bitmap mLargeIconBitmap = null;
                try {
                    // The icon is fetched synchronously on the calling thread, and an IOException
                    // just leaves the notification without a large icon.
                    URL url = new URL(challengeObj.getIconUrl());
                    mLargeIconBitmap = BitmapFactory.decodeStream((InputStream) url.getContent());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (mLargeIconBitmap != null) {
                    builder.setLargeIcon(mLargeIconBitmap);
                }
                builder.setAutoCancel(true);
                builder.setContentTitle(challengeObj.getGameName());
                builder.setContentText(challengeObj.getChallengerName() + " " + TextConstants.M_Notifications_CHALLENGED_YOU + " " + challengeObj.getGameName());
                if (builder != null && mNotifyManager != null) {
                    final Notification notification = builder.build();
                    // These defaults and FLAG_ONLY_ALERT_ONCE apply below API 26; from API 26 the
                    // channel's HIGH importance governs sound and vibration.
                    notification.defaults |= Notification.DEFAULT_LIGHTS;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        // Creating a channel whose id already exists does not add a second one, so
                        // this runs on every notification.
                        NotificationChannel notificationChannel = new NotificationChannel(ChannelID, "Notification", importance);
                        notificationChannel.setDescription("renlavel");
                        notificationChannel.setLightColor(Color.CYAN);
                        notificationChannel.canShowBadge();
                        notificationChannel.setShowBadge(true);
                        mNotifyManager.createNotificationChannel(notificationChannel);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // With the fixed id 0, each new challenge notification replaces
                                // the previous one.
                                mNotifyManager.notify(0, notification);
                            }
                        });
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mNotifyManager.notify(0, notification);
                            }
                        });
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleRealtimeNotification(final Invitation invitationObj,int notifCode){
        try {
            boolean handled = false;
            // The receiver is registered first, so the notification buttons built below always
            // have a live receiver.
            registerBroadcast();
            try {
                if(notifCode == 4 && mInvitationReceivedListener != null && mInvitationReceivedListener.size() > 0 && invitationObj != null){
                    int i = 0;
                    for (OnInvitationReceivedListener object1 : mInvitationReceivedListener) {
                        if (object1 != null && invitationObj != null){
                            i++;
                        }
                    }
                    // handled is set only when at least one listener is non-null. For example, a
                    // set holding only null gives i = 0, so the posted runnable delivers nothing
                    // and the notification is still built.
                    if (i > 0){
                        handled = true;
                    }
                    updateUI(new Runnable() {
                        @Override
                        public void run() {
                            for (OnInvitationReceivedListener object1 : mInvitationReceivedListener) {
                                if (object1 != null){
                                    if(invitationObj != null){
                                        object1.onInvitationReceived(invitationObj);
                                    }
                                }
                            }
                        }
                    });
                }

                if(handled){
                    return;
                }
                // Reached only when no listener handled the invitation. Its toString is saved
                // under "invitation" so the decline action can remove it.
                SharedPreferences sharedPrefs = mContext.getApplicationContext().getSharedPreferences("VGMS", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                if (invitationObj != null && invitationObj.toString() != null && !invitationObj.toString().equals("")) {
                    editor.putString("invitation", invitationObj.toString());
                }
                // commit runs even when nothing was put.
                editor.commit();

                String gameName = invitationObj.getGame().getDisplayName();
                String invitaterName = invitationObj.getInviter().getDisplayName();
                String player_name = invitaterName + " " + TextConstants.M_Notifications_INVITED_YOU + " " + gameName;

                // The expanded view uses the library's invitation layout, filled in below with
                // names, localized texts and the inviter image.
                final RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.ng_view_rtm_notification);
                NotificationCompat.Builder builder = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    builder = new NotificationCompat.Builder(mContext, "notif_channel_07");
                }
                else {
                    builder = new NotificationCompat.Builder(mContext);
                }

                builder.setAutoCancel(true);

                try {

                    String profilePicUrl = "";
                    try {
                        profilePicUrl = invitationObj.getInviter().getIconImageUrl();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Only URLs starting with "http" are downloaded, and the previous bitmap
                        // is recycled first, so at most one picture is held.
                        if (profilePicUrl != null && profilePicUrl.startsWith("http")) {
                            try {
                                if (bitmap != null) {
                                    bitmap.recycle();
                                    bitmap = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            URL newurl = new URL(profilePicUrl);
                            // The download runs on the calling thread. On failure bitmap stays
                            // null, and the image view falls back to the app icon.
                            bitmap = BitmapFactory.decodeStream(newurl.openConnection().getInputStream());
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    int icon = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).icon;
                    final int iconNotification = mContext.getResources().getIdentifier("n_moi_notification_icon", "drawable", mContext.getPackageName());
                    if (icon == 0) {
                        icon = android.R.drawable.ic_dialog_info;
                    }
                    // The small icon prefers the app drawable "n_moi_notification_icon". If that
                    // lookup returns 0, the app icon is used, or ic_dialog_info when the app icon
                    // is also 0.
                    int smallIconRef = iconNotification != 0 ? iconNotification : icon;
                    builder.setContentTitle(player_name).setSmallIcon(smallIconRef).setAutoCancel(true).setColor(Color.parseColor("#E1ECF4"));
                    try {
                        if (bitmap != null) {
                            builder.setLargeIcon(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final Notification foregroundNote = builder.build();
                    // bigContentView holds the same RemoteViews object, so the texts and image set
                    // after build still appear when notify runs later on the main thread.
                    foregroundNote.bigContentView = remoteViews;
                    foregroundNote.flags |= Notification.FLAG_AUTO_CANCEL;
                    remoteViews.setTextViewText(R.id.invitername, invitaterName);
                    remoteViews.setTextViewText(R.id.body, " " + TextConstants.M_Notifications_INVITED_YOU + " " + gameName);
                    remoteViews.setTextViewText(R.id.n_vg_notif_accept, TextConstants.M_Notifications_ACCEPT);
                    remoteViews.setTextViewText(R.id.n_vg_notif_decline,TextConstants.M_Notifications_DECLINED);

                    Intent intent1 = new Intent("m_open_game");
                    // The accept button broadcasts m_open_game and the decline button
                    // close_notification. Request code 0 with FLAG_CANCEL_CURRENT means each call
                    // replaces the previous PendingIntent for the same action.
                    PendingIntent pendingIntent1 = PendingIntent.getBroadcast(mContext, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    remoteViews.setOnClickPendingIntent(R.id.notif_accept, pendingIntent1);

                    Intent intent2 = new Intent("close_notification");
                    PendingIntent pendingIntent2 = PendingIntent.getBroadcast(mContext, 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    remoteViews.setOnClickPendingIntent(R.id.notif_decline, pendingIntent2);
                    // Kept in the field so the action receiver can cancel these notifications.
                    manager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                    try {
                        final int appIconResIdfinal = icon;
                        Runnable runnnableNotification = new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    if (bitmap != null) {
                                        remoteViews.setImageViewBitmap(R.id.user_image, bitmap);
                                    } else {
                                        remoteViews.setImageViewResource(R.id.user_image, appIconResIdfinal);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The cast keeps the low 32 bits of the time in milliseconds.
                                // Invitations posted at different milliseconds therefore get
                                // different ids and stack instead of replacing each other, and an
                                // id can be negative.
                                int m_N_ID = (int) System.currentTimeMillis();

                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    NotificationChannel notificationChannel = null;
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    // Recreating "notif_channel_07" with the same id each time
                                    // does not add a duplicate channel.
                                    notificationChannel = new NotificationChannel("notif_channel_07", "Notification", importance);
                                    notificationChannel.setDescription("Hello");
                                    notificationChannel.setLightColor(Color.CYAN);
                                    notificationChannel.canShowBadge();
                                    notificationChannel.setShowBadge(true);
                                    manager.createNotificationChannel(notificationChannel);
                                    manager.notify(m_N_ID, foregroundNote);
                                } else {
                                    manager.notify(m_N_ID, foregroundNote);
                                }
                            }
                        };

                        new Handler(mContext.getApplicationContext().getMainLooper()).post(runnnableNotification);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
