/*
 * Keeps an MQTT connection for a bound Android service that carries real-time room traffic,
 * invitations, challenges and turn-based match updates, and hands each incoming message to
 * registered listener sets or to system notifications. initClient stores the game and player ids
 * and the looper on which updateUI later posts every listener call. initSubscription builds the
 * room topic list and broker settings before doConnect replaces the shared static client. Incoming
 * payloads go from the client callback through notifyUser, which parses the JSON header, drops
 * messages that concern the local participant and dispatches by msgtype through
 * fireRoomUpdateListeners or the notification helpers. Outgoing data is either published at once
 * on the caller's thread or queued to a PublishHandler on the HandlerThread that onCreate starts,
 * so onCreate must run before any queued publish, while AlarmManager broadcasts and a one-second
 * Timer drive wake-ups, shutdown periods and the room reconnection deadline.
 */
package com.renlavel.android.gms.common;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.RenlavelClientImpl;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.challenges.Challenge;
import com.renlavel.android.gms.games.challenges.OnChallengeReceivedListener;
import com.renlavel.android.gms.games.externals.RealtimeMessageNativeHandler;
import com.renlavel.android.gms.games.multiplayer.ConnectionUpdateListener;
import com.renlavel.android.gms.games.multiplayer.Invitation;
import com.renlavel.android.gms.games.multiplayer.InvitationEntity;
import com.renlavel.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.renlavel.android.gms.games.multiplayer.Participant;
import com.renlavel.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.renlavel.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.renlavel.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.renlavel.android.gms.games.multiplayer.realtime.Room;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomConfig;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.renlavel.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatchEntity;
import com.renlavel.localization.TextConstants;
import com.renlavel.processing.VProcess_Req_Res;
import com.tornero.push.tppoosh.adapters.PCustomAdapterRenlavel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;

public class VGamesService extends Service {

    static final String TAG = "MqttService";
    public static final String API_VERSION = "1.0";
    /**
     * Broadcast action for the periodic ping alarm; scheduleNextPing always builds its
     * PendingIntent with request code 55, so each new schedule cancels and replaces the previous
     * alarm instead of stacking a second one.
     */
    public static final String MQTT_PING_ACTION = "com.veniso.android.games.mqtt.PING";
    /**
     * Broadcast action for the room ping alarm; scheduleNextPingRtm uses request code 201 for it,
     * keeping it apart from the ordinary ping alarm even though both are broadcasts from this
     * service.
     */
    public static final String MQTT_PING_ACTION_RTM = "com.veniso.android.games.mqtt.PING_RTM";
    public static String MQTT_SHUTDOWN_COMMAND = "com.veniso.android.games.mqtt.shutdown_command";
    /**
     * Shared-preferences file that holds the sleep flag: setShutDownPeriod writes true under
     * sleepPrefsKey when a persisted shutdown is scheduled, and the API task writes false when the
     * server reply carries no sleep time.
     */
    public static final String PREFERENCE_KEY = "pushService";
    protected static final String sleepPrefsKey = "sleep";
    public static final int REALTIME_ROOM_RECONNECT_MAX_TIMEOUT = 65;
    /**
     * Fallback room reconnection timeout in seconds; the initRoomListensers overloads keep a
     * caller's timer only inside 5 to 65, so a timer of 3 or 70 becomes 32 while a timer of 40
     * stays 40.
     */
    public static final int REALTIME_ROOM_RECONNECT_TIMEOUT = 32;

    /**
     * Fixed notification id for challenge notifications; because every challenge notification is
     * posted under this same id, a newer challenge replaces the one already shown rather than
     * adding another entry.
     */
    public static final int MQTT_NOTIFICATION_UPDATE = 2;

    /**
     * Endpoint that PingServerFortopicsTask posts device and player fields to; its JSON reply can
     * replace the broker host and port and sets the client id, user name, password and sleep time.
     */
    private static String apiURL = "http://gs1.pushgate.example/api/mqttConn.php";
    /**
     * Single MQTT client shared through a static field; doConnect drops and rebuilds it, and
     * onDestroy and cleanRoom set it to null after a forced disconnect, so callers check it for
     * null and for isConnected before publishing.
     */
    public static MqttAsyncClient client;

    /**
     * Room server configuration from initSubscription; it supplies the room id used in every room
     * topic and the isCNE flag that decides whether payloads pass through VProcess_Req_Res, and
     * both room cleanups set it back to null.
     */
    private VServerConfig currentServerConfig;
    boolean useTimerforRtm = true;
    private Room currentRoom;
    private RoomConfig currentRoomConfig;
    /**
     * Default broker host and port; initSubscription overwrites them from the server config and
     * the API reply can overwrite them again, and doConnect joins them into the tcp URI.
     */
    private String brokerHostName = "203.0.113.10";
    private String brokerPortNumber = "1883";
    /**
     * Host, port and client id of the connection being replaced, recorded by doConnect just before
     * it builds the new client.
     */
    private String previousBrokerHostName = "";
    private String previousBrokerPortNumber = "";
    private String previousClientId = "";
    /**
     * Sleep time in seconds parsed from the API reply field "toff"; any value above zero makes
     * onPostExecute schedule a persisted shutdown alarm that many seconds ahead.
     */
    private long sleepTime = 0L;
    /**
     * Seconds until the first wake alarm that onCreate sets through setServiceScheduler.
     */
    private short checkkeepAliveSeconds = 20;
    /**
     * Interval of the ordinary ping alarm, 2 * 60 = 120 seconds, added to the current time in
     * scheduleNextPing.
     */
    private short pinginSeconds = 2 * 60;
    /**
     * Interval of the room ping alarm in seconds, added to the current time in
     * scheduleNextPingRtm.
     */
    private short pinginRtmSeconds = 10;
    /**
     * Time in milliseconds recorded whenever onStartCommand finds no connected client; later
     * connected starts compare its hour of day with the current hour to decide on a shutdown.
     */
    private long lastTimeStamp = 0;
    private long WAIT_FOR_COMPLETITION = 5;
    /**
     * Player and game ids set by initClient or reloaded from the USERINFO preferences; they form
     * the "<gameid>/<playerid>" topic and the participant id "<roomid>_<playerid>" used throughout
     * room messages.
     */
    private String sCurrentGamesPlayerID = "";
    private String sCurrentGameID = "";
    /**
     * Client id and credentials taken from the API reply; initSubscription also overwrites the
     * client id from the room config before connecting.
     */
    private String mqttServerClientId = "";
    private String mqttServerUserID = "";
    private String mqttServerPaswrd = "";
    private SharedPreferences sPrefs = null;
    /**
     * Listener sets for room messages, room status and room updates; being HashSets, registering
     * the same listener twice keeps one entry, so it is called once per event.
     */
    private final Set<RealTimeMessageReceivedListener> realTimeMessageReceivedListeners = new HashSet<>();
    private final Set<RoomStatusUpdateListener> roomStatusUpdateListeners = new HashSet<>();
    private final Set<RoomUpdateListener> roomUpdateListeners = new HashSet<>();
    /**
     * Listener sets for invitations, challenges and turn-based updates; when one of these holds a
     * listener the matching event goes to the app instead of becoming a system notification.
     */
    private final Set<OnInvitationReceivedListener> mInvitationReceivedListener = new HashSet<>();
    private final Set<OnChallengeReceivedListener> mChallengeReceivedListener = new HashSet<>();
    private final Set<OnTurnBasedMatchUpdateReceivedListener> mMatchUpdateListener = new HashSet<>();
    /**
     * One-shot pending items: each getter returns the stored value and clears it, so a second call
     * returns null.
     */
    private Invitation pendingInvitation = null;
    private TurnBasedMatch pendingTurnbasedMtach = null;
    /**
     * Created only when the platform is PL_UNITY; room messages then go to it directly instead of
     * being posted to the looper.
     */
    private RealtimeMessageNativeHandler mNativeMessageHandler = null;
    /**
     * The five room topics built by initSubscription; they are subscribed after each connect and
     * reconnect and unsubscribed by both room cleanups.
     */
    private ArrayList<String> currGameSubscriptions = new ArrayList<>();
    /**
     * Topics subscribed on every successful connect without a listener; onStartCommand adds the
     * "<gameid>/<playerid>" topic here at most once.
     */
    private ArrayList<String> normalMessageSubTopics = new ArrayList<>();

    private NotificationManager mNotificationManager;
    /**
     * Device and package fields filled by vGetmSettings; the finally block there replaces any null
     * with an empty string.
     */
    private String sIMEI = "", sIMSI = "", s_IMSI = "", sMCC = "", sMNC = "", sPkg = "";
    private IBinder localbinder = new MyLocalBinder();
    private boolean isPingProcess = true;
    public static final int MAX_MQTT_CLIENTID_LENGTH = 22;
    /**
     * Receives connection-lost, reconnected and not-in-room events; connectionLost only reacts
     * while this and currentRoom are both set.
     */
    private ConnectionUpdateListener connectionUpdateListener = null;
    /**
     * Seconds the reconnection timer waits before cleaning up the room; connectionLost replaces a
     * value of zero or less with 32.
     */
    private int connectionRetryTime = 0;
    /**
     * Looper taken from the client in initClient; updateUI posts listener runnables to it.
     */
    private Looper mLooper;
    /**
     * Built lazily by updateUI on the first post and reused afterwards, so it stays bound to the
     * looper present at that first post.
     */
    Handler uiupdateHandler = null;
    /**
     * The local player's own participant in the current room, looked up as "<roomid>_<playerid>";
     * notifyUser and the publish methods compare participant ids against it to skip the local
     * player.
     */
    private Participant currentRealTimeParticipant;
    /**
     * Reconnection countdown task and the Timer that runs it; the task is replaced on each start,
     * while the Timer is created once and reused.
     */
    TimerTask retryTimerTask;
    Timer rtm_network_retry_timer;
    public static final String MQTT_WAKE_ACTION = "com.veniso.android.games.mqtt.WAKE.SERVICE";
    public static final String MQTT_SHUT_DWN_WAKE_ACTION = "com.veniso.android.games.mqtt.WAKE.SERVICE_SHUTDOWN";
    /**
     * Guards onStartCommand's reload of ids from preferences; onPostExecute clears it when the API
     * task ends.
     */
    boolean isApiRequestAlive = false;
    int messageCounter = 1;
    long actualTime = 0L;
    int pingFailCounter = 0;


    public Participant getCurrentParticipant() {
        return this.currentRealTimeParticipant;
    }

    /**
     * Returns the stored invitation and clears the field, so the invitation is handed out at most
     * once.
     */
    public Invitation getPendingInvitation() {
        Invitation invitation = pendingInvitation;
        pendingInvitation = null;
        return invitation;
    }

    /**
     * Same hand-off rule as getPendingInvitation, applied to the pending turn-based match.
     */
    public TurnBasedMatch getPendingTurnBasedMatch() {
        TurnBasedMatch invitation = pendingTurnbasedMtach;
        pendingTurnbasedMtach = null;
        return invitation;
    }

    public Room getCurrentRoom() {
        return this.currentRoom;
    }

    /**
     * Returns the MyLocalBinder instance, whose getService gives bound callers this service so
     * they can call its public methods directly.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return localbinder;
    }

    @Override
    public void onCreate() {
        // With no network, arm a wake alarm 10 seconds ahead and force-disconnect any static
        // client left over from an earlier instance.
        if (!isOnline()) {
            setShutDownPeriod(10L, false);
        }

        // Publishing runs on its own thread at priority 10, the background level in
        // android.os.Process, so PublishHandler messages never block the caller or the main
        // thread.
        handlerThread = new HandlerThread("MyHandlerThread", 10);
        handlerThread.start();
        publishHandler = new PublishHandler(handlerThread.getLooper());
        // Arm the first wake alarm checkkeepAliveSeconds (20) seconds from now, replacing any
        // earlier alarm with the same request code.
        setServiceScheduler(checkkeepAliveSeconds);
        super.onCreate();
    }

    /**
     * Replaces the room listeners with those from a RoomConfig; clearing all three sets first
     * stops the previous room's listeners from receiving events of the new room. With a null
     * config the sets are still cleared, while connectionUpdateListener and connectionRetryTime
     * keep their old values.
     */
    public void initRoomListensers(RoomConfig room) {

        try {
            if (this.realTimeMessageReceivedListeners != null)
                this.realTimeMessageReceivedListeners.clear();

            if (roomStatusUpdateListeners != null)
                roomStatusUpdateListeners.clear();

            if (roomUpdateListeners != null)
                roomUpdateListeners.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }

        this.currentRoomConfig = room;
        if (currentRoomConfig != null) {
            connectionUpdateListener = currentRoomConfig.getConnectionUpdateListener();
            int timer = this.currentRoomConfig.getConnectionretrytimer();
            // Clamp the retry timer: a value outside 5 to 65 seconds, such as 0 or 90, becomes
            // REALTIME_ROOM_RECONNECT_TIMEOUT (32); 30 is kept as is.
            if (timer < 5 || timer > 65) {
                timer = REALTIME_ROOM_RECONNECT_TIMEOUT;
            }
            this.connectionRetryTime = timer;
            if (this.currentRoomConfig.getMessageReceivedListener() != null)
                this.realTimeMessageReceivedListeners.add(this.currentRoomConfig.getMessageReceivedListener());
            if (this.currentRoomConfig.getRoomStatusUpdateListener() != null)
                this.roomStatusUpdateListeners.add(this.currentRoomConfig.getRoomStatusUpdateListener());
            if (this.currentRoomConfig.getRoomUpdateListener() != null)
                this.roomUpdateListeners.add(this.currentRoomConfig.getRoomUpdateListener());
        }
    }

    /**
     * Adds listeners to the existing sets without clearing them, so listeners from earlier
     * registrations keep receiving events; null arguments are skipped.
     */
    public void initRoomListensers(RealTimeMessageReceivedListener realTimeMessageReceivedListener, RoomStatusUpdateListener roomStatusUpdateListener, RoomUpdateListener roomUpdateListener) {

        if (realTimeMessageReceivedListener != null)
            this.realTimeMessageReceivedListeners.add(realTimeMessageReceivedListener);
        if (roomStatusUpdateListener != null)
            this.roomStatusUpdateListeners.add(roomStatusUpdateListener);
        if (roomUpdateListener != null)
            this.roomUpdateListeners.add(roomUpdateListener);

    }

    /**
     * Like the three-listener overload but also replaces connectionUpdateListener, even with null,
     * and sets the retry time after the same 5 to 65 clamp, so a timer of 4 becomes 32.
     */
    public void initRoomListensers(RealTimeMessageReceivedListener realTimeMessageReceivedListener, RoomStatusUpdateListener roomStatusUpdateListener, RoomUpdateListener roomUpdateListener, ConnectionUpdateListener paramConnectionUpdateistener, int timer) {
        this.connectionUpdateListener = paramConnectionUpdateistener;
        if (timer < 5 || timer > 65) {
            timer = REALTIME_ROOM_RECONNECT_TIMEOUT;
        }
        this.connectionRetryTime = timer;
        if (realTimeMessageReceivedListener != null)
            this.realTimeMessageReceivedListeners.add(realTimeMessageReceivedListener);
        if (roomStatusUpdateListener != null)
            this.roomStatusUpdateListeners.add(roomStatusUpdateListener);
        if (roomUpdateListener != null)
            this.roomUpdateListeners.add(roomUpdateListener);

    }

    /**
     * Adds without a null check; hanldeChallengeNotification skips null entries when it calls the
     * listeners.
     */
    public void setChallengeListener(OnChallengeReceivedListener pListener) {
        this.mChallengeReceivedListener.add(pListener);
    }

    /**
     * Removal is skipped when the set is empty; any exception is printed instead of thrown.
     */
    public void unregisterChallengeListener(OnChallengeReceivedListener pListener) {

        try {
            if (this.mChallengeReceivedListener != null && this.mChallengeReceivedListener.size() > 0)
                this.mChallengeReceivedListener.remove(pListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers the listener both here and with the static PCustomAdapterRenlavel adapter;
     * synchronized with unregisterInvitationListener so adding and removing do not interleave on
     * this instance.
     */
    public synchronized void setInvitationListener(OnInvitationReceivedListener pListener) {
        this.mInvitationReceivedListener.add(pListener);
        PCustomAdapterRenlavel.setmInvitationReceivedListener(pListener);
    }

    public void setMatchUpdateListener(OnTurnBasedMatchUpdateReceivedListener listener) {
        this.mMatchUpdateListener.add(listener);
    }

    /**
     * Removal is skipped when the set is empty; a listener that was never added leaves the set
     * unchanged.
     */
    public void unregisterMatchUpdateListener(OnTurnBasedMatchUpdateReceivedListener listener) {
        try {
            if (this.mMatchUpdateListener != null && this.mMatchUpdateListener.size() > 0)
                this.mMatchUpdateListener.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The local removal and the adapter removal each have their own try, so a failure in the first
     * does not keep the listener registered with the adapter.
     */
    public synchronized void unregisterInvitationListener(OnInvitationReceivedListener listner) {
        try {
            if (mInvitationReceivedListener != null && mInvitationReceivedListener.size() > 0)
                this.mInvitationReceivedListener.remove(listner);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            PCustomAdapterRenlavel.unregisterInvitationListener(listner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the game and player ids from the client and writes them to the USERINFO preferences,
     * so onStartCommand can rebuild the player topic after the service restarts with empty fields.
     * It also keeps the client's looper for updateUI; with sleeping set it runs onStartCommand
     * directly, whose logic ignores the intent. A null client does nothing.
     */
    public void initClient(RenlavelClient client, boolean sleeping) {
        if (client != null) {
            try {
                this.sCurrentGameID = Games.GamesMetadata.getCurrentGameID(client);
                this.sCurrentGamesPlayerID = Games.Players.getCurrentPlayerId(client);

                try {
                    sPrefs = getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
                    if (sPrefs != null) {
                        SharedPreferences.Editor editor = sPrefs.edit();
                        if (editor != null) {
                            editor.putString("gameid", this.sCurrentGameID);
                            editor.putString("playerid", this.sCurrentGamesPlayerID);
                            // commit writes synchronously, so the ids are on disk before
                            // onStartCommand may read them below.
                            editor.commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.mLooper = client.getLooper();
                if (sleeping) {
                    onStartCommand(null, 0, 1);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a listener runnable to the client's looper; the handler is built on the first call and
     * reused, and nothing is posted while mLooper is null.
     */
    private void updateUI(Runnable runnable) {
        if (this.uiupdateHandler == null) {
            this.uiupdateHandler = new Handler(mLooper);
        }
        if (this.mLooper != null) {
            uiupdateHandler.post(runnable);
        }
    }

    public void setroomUpdateListener(RoomUpdateListener roomUpdateListener) {
        if (roomUpdateListener != null) {
            this.roomUpdateListeners.add(roomUpdateListener);
        }
    }

    /**
     * Checks connectivity and connection age each time the service is started or woken. Offline,
     * or on any exception, it arms a 10-second wake alarm and force-disconnects. When connected it
     * compares hours; when not connected it records the time and reloads the ids. It always
     * returns START_STICKY, so the system recreates the service after killing it.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (isOnline()) {
                if (VGamesService.client != null && client.isConnected()) {
                    Date date = new Date(System.currentTimeMillis());

                    // Format "dd:HH:mm" and take element 1 of the split, which is the hour of day;
                    // at 14:35 on the 7th the string is "07:14:35" and dateValue becomes 14.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd:HH:mm");
                    String dateStr = sdf.format(date);

                    int dateValue = 0;
                    if (dateStr != null && dateStr.length() > 0 && dateStr.contains(":")) {
                        String[] arry = dateStr.split(":");
                        dateValue = Integer.parseInt(arry[1]);
                    }


                    // The same hour extraction applied to lastTimeStamp, the last moment a start
                    // found no connected client.
                    Date date1 = new Date(this.lastTimeStamp);

                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd:HH:mm");
                    String dateStr1 = sdf1.format(date1);

                    int dateValue1 = 0;

                    if (dateStr1 != null && dateStr1.length() > 0 && dateStr1.contains(":")) {
                        String[] arry1 = dateStr1.split(":");
                        dateValue1 = Integer.parseInt(arry1[1]);
                    }

                    // A gap of four or more hours of day triggers a shutdown period; with the
                    // current hour 15 and the stored hour 10, diff is 5, so a wake alarm is set 10
                    // seconds ahead and the client is disconnected.
                    int diff = dateValue - dateValue1;
                    if (diff >= 4) {
                        setShutDownPeriod(10L, false);
                    }
                } else {
                    // Record when a start last found the client missing or disconnected; later
                    // connected starts measure their hour difference from this moment.
                    this.lastTimeStamp = System.currentTimeMillis();
                    if (!isApiRequestAlive) {
                        try {
                            // Reload the ids saved by initClient, since after a restart the
                            // in-memory fields are empty strings.
                            sPrefs = getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
                            if (sPrefs != null) {
                                if (sPrefs.contains("gameid")) {
                                    this.sCurrentGameID = sPrefs.getString("gameid", "");
                                }

                                if (sPrefs.contains("playerid")) {
                                    this.sCurrentGamesPlayerID = sPrefs.getString("playerid", "");
                                }


                                // Build the player topic only when both ids are present; game "g1"
                                // and player "p7" give "g1/p7", added once because of the contains
                                // check and subscribed on the next successful connect.
                                if (!this.sCurrentGameID.equalsIgnoreCase("") && !this.sCurrentGamesPlayerID.equalsIgnoreCase("")) {
                                    String topic_f = this.sCurrentGameID + "/" + this.sCurrentGamesPlayerID;
                                    if (topic_f != null && !topic_f.equals("") && !this.normalMessageSubTopics.contains(topic_f)) {
                                        this.normalMessageSubTopics.add(topic_f);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (this.sCurrentGamesPlayerID != null && (!this.sCurrentGamesPlayerID.equals("")) && this.sCurrentGameID != null && (!this.sCurrentGameID.equals(""))) {
                        }
                    }
                }

            } else {
                setShutDownPeriod(10L, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setShutDownPeriod(10L, false);
        }
        return START_STICKY;
    }

    /**
     * Cancels any wake alarm with request code 100 and arms a new exact one interval seconds from
     * now. setShutDownPeriod uses the same action with request code 0, so its PendingIntent is a
     * different one and neither call replaces the other's alarm.
     */
    private void setServiceScheduler(long interval) {
        try {
            Intent alarmIntent = new Intent(MQTT_WAKE_ACTION);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 100, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmMgr.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent alarmIntent;
            PendingIntent pendingIntent;
            int timeinsconds = (int) interval;
            Calendar wakeUpTime = Calendar.getInstance();
            alarmIntent = new Intent(MQTT_WAKE_ACTION);
            pendingIntent = PendingIntent.getBroadcast(this, 100, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            wakeUpTime.add(Calendar.SECOND, timeinsconds);
            AlarmManager am =
                    (AlarmManager) getSystemService(ALARM_SERVICE);
            // setExactAndAllowWhileIdle fires even in Doze on API 23 and later, setExact is used
            // from API 19, and older releases only have the inexact set; all three use RTC_WAKEUP
            // so the device wakes for the broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(), pendingIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(), pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the leave-room message before the forced disconnect so the room server hears of the
     * departure, then sets the static client to null so later calls see no client.
     */
    public void onDestroy() {
        try {
            if (client != null) {
                leaveRoomwhiledisconnecting();
                client.disconnectForcibly();
                client = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    MqttCallbackExtended mqttExtendedecallback;
    Timer pingTimer;

    /**
     * Publishes a leave-room JSON for the current room if one exists; room "r9" and player "p7"
     * give participantid "r9_p7" on topic "rtm/r9/server". It goes through the immediate
     * publishMessage overload with no callback, so it is encoded when isCNE is set and silently
     * returns -1 if the client is not connected.
     */
    void leaveRoomwhiledisconnecting() {

        try {
            if (this.currentRoom != null && currentRoom.getRoomId() != null && !this.currentRoom.getRoomId().equals("")) {
                JSONObject obj = new JSONObject();
                obj.put("msgtype", VMessageConstants.MSG_TYPE_LEAVE_ROOM);
                obj.put("roomid", this.currentRoom.getRoomId());
                obj.put("participantid", this.currentRoom.getRoomId() + "_" + this.sCurrentGamesPlayerID);
                String data = obj.toString();
                String mTopic = "rtm/" + this.currentRoom.getRoomId() + "/server";
                this.publishMessage(null, mTopic, data.getBytes(), "", false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the shared client with a new one for the current broker settings and starts an
     * asynchronous connect; on success the player and room topics are subscribed and a join
     * message follows. Any exception while building or connecting arms a 10-second wake alarm and
     * force-disconnects.
     */
    private void doConnect(String usr, String pwd) {
        try {
            String localClientID = mqttServerClientId;
            try {
                if (client != null) {
                    // Detach the callback first so late events from the old connection no longer
                    // reach this service, then leave the room and disconnect with zero quiesce
                    // time.
                    client.setCallback(null);
                    if (client.isConnected()) {
                        leaveRoomwhiledisconnecting();
                        client.disconnect(0);
                    }
                }
            } catch (MqttException e1) {
                // ignored, the old client is dropped anyway
            }
            client = null;
            previousBrokerHostName = brokerHostName;
            previousBrokerPortNumber = brokerPortNumber;
            previousClientId = localClientID;
            String curr_serverURI = "tcp://" + brokerHostName + ":" + brokerPortNumber;
            client = new MqttAsyncClient(curr_serverURI, mqttServerClientId, new MemoryPersistence());
            options = new MqttConnectOptions();
            // cleanSession false asks the broker to keep subscriptions and queued QoS 1 messages
            // for this client id across reconnects; keep-alive is 2 seconds, connect timeout 5
            // seconds, and the client reconnects on its own after a drop.
            options.setCleanSession(false);
            options.setUserName(usr);
            options.setPassword(pwd.toCharArray());
            options.setMaxInflight(50000);
            options.setKeepAliveInterval(2);
            options.setConnectionTimeout(5);
            options.setAutomaticReconnect(true);

            try {
                // While in a room, register a last-will message: if the link drops without a clean
                // disconnect the broker publishes a connection-lost JSON for "<roomid>_<playerid>"
                // to "rtm/<roomid>/server" at QoS 1, not retained, encoded the same way as normal
                // payloads.
                if (this.currentRoom != null && this.currentRoom.getRoomId() != null && this.sCurrentGamesPlayerID != null && (!this.currentRoom.getRoomId().equalsIgnoreCase("")) && (!this.sCurrentGamesPlayerID.equalsIgnoreCase(""))) {
                    JSONObject obj1 = new JSONObject();
                    obj1.put("msgtype", VMessageConstants.MSG_TYPE_CONNECTION_LOST);
                    obj1.put("roomid", this.currentRoom.getRoomId());
                    obj1.put("participantid", this.currentRoom.getRoomId() + "_" + this.sCurrentGamesPlayerID);
                    String data = obj1.toString();
                    if (currentServerConfig.isCNE()) {
                        data = VProcess_Req_Res.encode(currentServerConfig.getCNE(), "", data);
                    }
                    byte[] byt = data.getBytes("UTF-8");
                    options.setWill("rtm/" + this.currentRoom.getRoomId() + "/server", byt, 1, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mqttExtendedecallback = new MqttCallbackExtended() {

                @Override
                public void connectComplete(boolean reconnect, String s) {

                    try {
                        if (reconnect && client != null) {
                            stopConectionRetryingTimer();
                            subscribetoTopics(currGameSubscriptions, new IMqttActionListener() {
                                @Override
                                public void onSuccess(IMqttToken asyncActionToken) {
                                    try {
                                        if (currentServerConfig != null && currentServerConfig.getRoom() != null && (!currentServerConfig.getRoom().equals("")) && (sCurrentGamesPlayerID != null && (!sCurrentGamesPlayerID.equals("")))) {
                                            JSONObject obj1 = new JSONObject();
                                            obj1.put("msgtype", VMessageConstants.MSG_TYPE_REJOINED);
                                            obj1.put("roomid", currentServerConfig.getRoom());
                                            obj1.put("participantid", currentServerConfig.getRoom() + "_" + sCurrentGamesPlayerID);
                                            String data = obj1.toString();
                                            publishRelaibleMessage("rtm/" + currentServerConfig.getRoom() + "/server", data);
                                            // Wait 6 seconds for the server to answer the rejoin;
                                            // a still-connected or not-in-room message stops this
                                            // countdown, otherwise the room is cleaned up and
                                            // listeners are told of the disconnect.
                                            startConectionRetryingTimer(6);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                                    Runnable rannable_1 = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (currentRoom != null && roomStatusUpdateListeners != null && roomStatusUpdateListeners.size() > 0) {
                                                    for (RoomStatusUpdateListener listener : roomStatusUpdateListeners) {
                                                        listener.onDisconnectedFromRoom(currentRoom);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    };

                                    updateUI(rannable_1);

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void connectionLost(Throwable cause) {
                    try {
                        if (connectionUpdateListener != null && currentRoom != null) {
                            Runnable rannable_1 = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (connectionUpdateListener != null) {
                                            connectionUpdateListener.onConnectionLostRetrying();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            };
                            updateUI(rannable_1);
                            // A retry time of zero or less, for example when no initRoomListensers
                            // overload set it, falls back to 32 seconds.
                            if (connectionRetryTime <= 0) {
                                connectionRetryTime = REALTIME_ROOM_RECONNECT_TIMEOUT;
                            }
                            startConectionRetryingTimer(connectionRetryTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    try {
                        String msgData = new String(message.getPayload());
                        if (currentServerConfig != null && currentServerConfig.isCNE()) {
                            msgData = VProcess_Req_Res.decode(currentServerConfig.getCNE(), msgData);
                            notifyUser(topic, msgData.getBytes("UTF-8"));
                        } else {
                            notifyUser(topic, message.getPayload());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                }
            };


            // The callback is set before connect so messages that arrive right after the
            // connection opens are already delivered.
            client.setCallback(mqttExtendedecallback);

            // On success the player topics are subscribed without a listener, then initRoom
            // subscribes the room topics and sends the join message.
            client.connect(options, getApplicationContext(), new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {

                    try {
                        if (normalMessageSubTopics != null && normalMessageSubTopics.size() > 0) {
                            subscribetoTopics(normalMessageSubTopics, null);
                        }
                        initRoom();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                }
            });

        } catch (MqttException e) {
            // Any failure while building or connecting the client arms a wake alarm 10 seconds
            // ahead and force-disconnects, so the connection is attempted again later.
            e.printStackTrace();
            setShutDownPeriod(10L, false);
        } catch (Exception e) {
            e.printStackTrace();
            setShutDownPeriod(10L, false);
        }
    }

    /**
     * Connection options of the latest doConnect; replaced on every call.
     */
    MqttConnectOptions options;

    /**
     * Cancels only the task; the Timer thread stays alive so startConectionRetryingTimer can
     * schedule a new task on it.
     */
    private void stopConectionRetryingTimer() {
        try {
            if (retryTimerTask != null) {
                retryTimerTask.cancel();
                retryTimerTask = null;
            }
        } catch (Exception e1) {
            //ignore
        }
    }

    /**
     * Seconds counted by the current retry task; reset to 0 on every start and read and written on
     * the Timer thread.
     */
    int timercount = 0;

    /**
     * Starts a countdown on the Timer thread that gives up the room after about time + 1 seconds.
     * Runs start 1 ms after scheduling and repeat every second, and timercount grows by one per
     * run; with time 6 the run that sees timercount 7, about 7 seconds in, stops the task, cleans
     * the room and tells status listeners of the disconnect.
     */
    private void startConectionRetryingTimer(final int time) {
        try {
            timercount = 0;
            if (retryTimerTask != null) {
                stopConectionRetryingTimer();
            }
            retryTimerTask = new TimerTask() {

                @Override
                public void run() {

                    if (timercount > (time)) {
                        stopConectionRetryingTimer();
                        try {
                            if (currentRoom != null) {
                                try {
                                    // doRoomCleanupTwo keeps the status listeners so the runnable
                                    // below can still notify them.
                                    doRoomCleanupTwo();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Runnable rannable_1 = new Runnable() {
                                    @Override
                                    public void run() {
                                        {


                                            try {
                                                if (roomStatusUpdateListeners != null && roomStatusUpdateListeners.size() > 0) {
                                                    for (RoomStatusUpdateListener listener : roomStatusUpdateListeners) {
                                                        listener.onDisconnectedFromRoom(currentRoom);
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                };
                                updateUI(rannable_1);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    timercount++;

                }
            };
            // One Timer is created for the service's lifetime and reused by later countdowns.
            if (rtm_network_retry_timer == null) {
                rtm_network_retry_timer = new Timer();
            }
            rtm_network_retry_timer.schedule(retryTimerTask, 1, 1 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Subscribes the room topics at QoS 1 and, once the broker confirms them, publishes a
     * join-room message such as participantid "r9_p7" to "rtm/r9/server"; with an empty topic list
     * nothing is subscribed and no join is sent.
     */
    private void initRoom() {
        try {
            if (currGameSubscriptions != null && currGameSubscriptions.size() > 0) {
                String[] topicArry = new String[currGameSubscriptions.size()];
                topicArry = currGameSubscriptions.toArray(topicArry);
                subscribetoTopics(currGameSubscriptions, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        try {
                            if (currentServerConfig != null && currentServerConfig.getRoom() != null && (!currentServerConfig.getRoom().equalsIgnoreCase(""))) {
                                JSONObject obj1 = new JSONObject();
                                obj1.put("msgtype", VMessageConstants.MSG_TYPE_JOIN_ROOM);
                                obj1.put("roomid", currentServerConfig.getRoom());
                                obj1.put("participantid", currentServerConfig.getRoom() + "_" + sCurrentGamesPlayerID);
                                String data = obj1.toString();
                                publishRelaibleMessage("rtm/" + currentServerConfig.getRoom() + "/server", data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The first byte holds the header length; the header follows it, then the payload.
    private void splitdata(byte[] byteData) {
        // For bytes [3,'a','b','c',9,8] the header length is 3, the header text is "abc" and the
        // payload is [9,8]; byteData[0] is a signed byte, so a header longer than 127 bytes reads
        // as negative and the array allocation throws.
        int messagePrtFirstIndex = 0;

        int currentByteLength = byteData[messagePrtFirstIndex];
        int dataLength = byteData.length;
        byte[] topicArray = new byte[currentByteLength];
        int j = 0;
        for (int i = 0; i < currentByteLength; i++) {
            topicArray[i] = byteData[i + 1];
        }
        String mTopic = new String(topicArray);
        topicArray = new byte[dataLength - (currentByteLength + 1)];
        j = 0;
        for (int i = (currentByteLength + 1); i < byteData.length; i++) {
            topicArray[j] = byteData[i];
            j++;
        }
    }

    /**
     * Prepares the room subscription and connects. For room "r9" and player "p7" the topics are
     * "rtm/r9/status", "rtm/r9/message", "rtm/r9/r9_p7", "rtm_umr9" and "rtm_umr9/r9_p7". The
     * local participant is looked up as "r9_p7", so initClient must have set the player id first.
     * With a null room the lookup throws, the exception is printed and no connection is made.
     */
    public void initSubscription(VServerConfig config, Room room) {

        if (this.mNativeMessageHandler == null) {
            // Room messages on this platform go to a native handler, created once and reused for
            // later rooms.
            if (RenlavelClientImpl.currentPlatform == RenlavelClientImpl.GPlatform.PL_UNITY) {
                this.mNativeMessageHandler = new RealtimeMessageNativeHandler();
            }
        }

        this.currentServerConfig = config;
        if (this.currentServerConfig != null) {
            try {
                currGameSubscriptions.clear();
                currGameSubscriptions.add("rtm/" + this.currentServerConfig.getRoom() + "/status");
                currGameSubscriptions.add("rtm/" + this.currentServerConfig.getRoom() + "/message");
                currGameSubscriptions.add("rtm/" + this.currentServerConfig.getRoom() + "/" + this.currentServerConfig.getRoom() + "_" + this.sCurrentGamesPlayerID);
                currGameSubscriptions.add("rtm_um" + this.currentServerConfig.getRoom());
                currGameSubscriptions.add("rtm_um" + this.currentServerConfig.getRoom() + "/" + this.currentServerConfig.getRoom() + "_" + this.sCurrentGamesPlayerID);
                currentRoom = room;
                currentRealTimeParticipant = this.currentRoom.getParticipant(this.currentServerConfig.getRoom() + "_" + this.sCurrentGamesPlayerID);
                // The config's address becomes the broker host and its identifier the port, joined
                // into the URI by doConnect.
                this.brokerHostName = this.currentServerConfig.getAddress();
                this.brokerPortNumber = this.currentServerConfig.getIdentifier();
                this.mqttServerClientId = this.currentServerConfig.getClientid();
                doConnect(this.currentServerConfig.getUsr(), this.currentServerConfig.getPwd());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Subscribes every topic in the list at QoS 1 in a single request; an empty list sends nothing
     * and the listener is never called, and a null client throws inside the try so the listener is
     * not called either.
     */
    private void subscribetoTopics(ArrayList<String> topicList, IMqttActionListener listner) {
        try {
            String[] topicArry = topicList.toArray(new String[topicList.size()]);
            if (topicArry != null && topicArry.length > 0) {
                int[] qolosArray = new int[topicArry.length];
                for (int i = 0; i < topicArry.length; i++) {
                    qolosArray[i] = 1;
                }
                client.subscribe(topicArry, qolosArray, getApplicationContext(), listner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one incoming message and routes it. Topics starting with "rtm_um" carry a
     * length-prefixed JSON header followed by binary payload; all other topics carry plain JSON.
     * Invitations, challenges and turn-based matches go to their own handlers and return; room
     * messages go to message listeners; everything else goes to status and room-update listeners
     * through fireRoomUpdateListeners. Any exception drops the message after printing it.
     */
    private void notifyUser(String topic, byte[] byteData) {
        try {
            String data = "";
            byte[] messageData = new byte[0];
            RealTimeMessage newRtm = null;
            String mTopic = topic;
            boolean dataSentisSelf = false;
            TurnBasedMatchEntity turnbasedmatchobj = null;
            String challengereqId = "";
            int type = -1;
            InvitationEntity invitationObj = null;
            Room roomobj = null;
            List<String> participantIds = new ArrayList<>();
            Challenge challengeObj = null;
            if (mTopic != null && byteData != null && byteData.length > 0) {

                // Both the room-wide "rtm_um<roomid>" and the per-participant
                // "rtm_um<roomid>/<participantid>" topics match this prefix and use the framed
                // format.
                if (mTopic.startsWith("rtm_um")) {
                    // The first byte holds the length of the JSON header, the remaining bytes are the message payload.
                    int currentByteLength = byteData[0];
                    // For a 100-byte message whose first byte is 20, bytes 1 to 20 are the JSON
                    // header and the remaining 79 bytes become messageData.
                    byte[] topicArray = new byte[currentByteLength];

                    for (int i = 0; i < currentByteLength; i++) {
                        topicArray[i] = byteData[i + 1];
                    }
                    data = new String(topicArray);
                    int difLength = byteData.length - (currentByteLength + 1);
                    messageData = new byte[difLength];
                    int j = 0;
                    for (int i = (currentByteLength + 1); i < byteData.length; i++) {
                        messageData[j] = byteData[i];
                        j++;
                    }
                    JSONObject obj = new JSONObject(data);
                    // getInt throws when msgtype is missing, which the outer catch turns into
                    // dropping the message. The unreliable type gets 0 as the third
                    // RealTimeMessage argument and every other type gets 1.
                    type = obj.getInt("msgtype");
                    String mMsgPlayerID_0 = obj.optString("participantid");
                    if (type == VMessageConstants.MSG_TYPE_SEND_UNRELIABLE_MESSAGE) {
                        newRtm = new RealTimeMessage(mMsgPlayerID_0, messageData, 0);
                    } else {
                        newRtm = new RealTimeMessage(mMsgPlayerID_0, messageData, 1);
                    }
                    try {
                        // The sender is also subscribed to the room-wide topic, so its own
                        // messages come back; a header participant id equal to the local one,
                        // compared ignoring case, ends processing here.
                        if (this.currentRealTimeParticipant != null && mMsgPlayerID_0 != null && this.currentRealTimeParticipant.getParticipantId() != null && this.currentRealTimeParticipant.getParticipantId().equalsIgnoreCase(mMsgPlayerID_0)) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Plain JSON path; optInt yields 0 when msgtype is missing, and the branches
                    // below pick what to parse by type.
                    data = new String(byteData);
                    JSONObject obj = new JSONObject(data);
                    type = obj.optInt("msgtype");

                    try {
                        // A non-blocking decline only carries a player name, which each status
                        // listener receives on the looper.
                        if (type == VMessageConstants.MSG_TYPE_ON_PEER_DECLINED_NON_BLOCKING) {
                            try {
                                String string = obj.optString("playername", "");
                                if (this.roomStatusUpdateListeners != null && this.roomStatusUpdateListeners.size() > 0) {
                                    for (RoomStatusUpdateListener listener : this.roomStatusUpdateListeners) {
                                        firenonblocking(listener, string);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (type == VMessageConstants.MSG_TYPE_STILL_CONNECTED_TO_ROOM) {
                            stopConectionRetryingTimer();
                            Runnable rannable_1 = new Runnable() {
                                @Override
                                public void run() {
                                    {
                                        try {
                                            if (connectionUpdateListener != null) {
                                                connectionUpdateListener.onConnected();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                }
                            };
                            updateUI(rannable_1);
                        } else if (type == VMessageConstants.MSG_TYPE_NOT_IN_ROOM) {
                            stopConectionRetryingTimer();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    doRoomCleanup();
                                }
                            }).start();
                            Runnable rannable_1 = new Runnable() {
                                @Override
                                public void run() {
                                    {
                                        try {
                                            if (connectionUpdateListener != null && currentRoom != null) {
                                                connectionUpdateListener.onNotinRoom();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                }
                            };
                            updateUI(rannable_1);
                        } else if (type == VMessageConstants.MSG_TYPE_INVITATION) {
                            String invintationstr = obj.optString("invitation");
                            invitationObj = VPraserUtils.getInvitation(null, invintationstr);
                        } else if (type == VMessageConstants.MSG_TYPE_CHALLENGE) {
                            String challStr = obj.optString("challenge");
                            JSONObject challegeObj = new JSONObject(challStr);
                            challengeObj = VPraserUtils.getChallengeData(data);
                        } else if (type == VMessageConstants.MSG_TYPE_TURN_BASED_MATCH) {
                            try {
                                JSONObject btobj = new JSONObject(data);
                                if (btobj.has("tbm")) {
                                    JSONObject brObj = btobj.getJSONObject("tbm");
                                    if (brObj != null && brObj.has("turnbmatch")) {
                                        turnbasedmatchobj = VPraserUtils.getTurnbasedMatch(brObj.getJSONObject("turnbmatch"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            roomobj = VPraserUtils.getRealtimeRoom(data, false, "", false);
                            if (roomobj != null) {
                                currentRoom = roomobj;
                            }

                            JSONArray parciArry = obj.optJSONArray("participants");
                            if (parciArry != null && parciArry.length() > 0 && this.currentRealTimeParticipant != null && this.currentRealTimeParticipant.getParticipantId() != null) {
                                for (int i = 0; i < parciArry.length(); i++) {
                                    if (parciArry.getString(i) != null && parciArry.getString(i).equalsIgnoreCase(this.currentRealTimeParticipant.getParticipantId())) {
                                        dataSentisSelf = true;
                                    }
                                    participantIds.add(parciArry.getString(i));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Nothing was parsed from the payload, so there is nothing to dispatch.
                if (data.equals("") && messageData.length == 0)
                    return;

                if (type == -1)
                    return;

                // Events about the local participant itself, such as its own join or message, are
                // not passed to its own listeners.
                if (dataSentisSelf && (type == VMessageConstants.MSG_TYPE_SEND_RELIABLE_MESSAGE || type == VMessageConstants.MSG_TYPE_SEND_UNRELIABLE_MESSAGE || type == VMessageConstants.MSG_TYPE_ON_PEER_JOINED || type == VMessageConstants.MSG_TYPE_ON_PEER_LEFT || type == VMessageConstants.MSG_TYPE_ON_PEER_UNREACHABLE || type == VMessageConstants.MSG_TYPE_ON_PEER_NOW_REACHABLE || type == VMessageConstants.MSG_TYPE_ON_P2P_CONNECTED || type == VMessageConstants.MSG_TYPE_ON_P2P_DISCONNECTED)) {
                    return;
                }
                // Invitation types 0 and 2 use the real-time path with accept and decline buttons;
                // all other invitation types use the plain notification path; a null invitation is
                // dropped.
                if (type == VMessageConstants.MSG_TYPE_INVITATION) {
                    if (invitationObj == null) return;
                    if (invitationObj.getInvitationType() == 0 || invitationObj.getInvitationType() == 2) {
                        handleRealtimeNotification(invitationObj, type);
                    } else {
                        showNotification(invitationObj, null, type);
                    }
                    return;
                } else if (type == VMessageConstants.MSG_TYPE_TURN_BASED_MATCH) {
                    showNotification(null, turnbasedmatchobj, type);
                    return;
                } else if (type == VMessageConstants.MSG_TYPE_CHALLENGE) {
                    hanldeChallengeNotification(challengeObj, type);
                    return;
                } else if (type == VMessageConstants.MSG_TYPE_SEND_RELIABLE_MESSAGE || type == VMessageConstants.MSG_TYPE_SEND_UNRELIABLE_MESSAGE) {
                    if (this.realTimeMessageReceivedListeners != null && this.realTimeMessageReceivedListeners.size() > 0) {
                        for (RealTimeMessageReceivedListener listener : this.realTimeMessageReceivedListeners) {
                            fireRoomUpdateListeners(type, listener, null, null, roomobj, challengereqId, participantIds, newRtm);
                        }
                        return;
                    }
                }

                // Each call passes exactly one non-null listener, so fireRoomUpdateListeners
                // decides by type whether that listener has a callback for this event.
                if (this.roomStatusUpdateListeners != null && this.roomStatusUpdateListeners.size() > 0) {
                    for (RoomStatusUpdateListener listener : this.roomStatusUpdateListeners) {
                        fireRoomUpdateListeners(type, null, listener, null, roomobj, challengereqId, participantIds, null);
                    }
                }
                if (this.roomUpdateListeners != null && this.roomUpdateListeners.size() > 0) {
                    // A per-listener try keeps one failing dispatch from stopping the remaining
                    // room-update listeners.
                    Iterator<RoomUpdateListener> iterator = this.roomUpdateListeners.iterator();
                    while (iterator.hasNext()) {

                        try {
                            fireRoomUpdateListeners(type, null, null, iterator.next(), roomobj, challengereqId, participantIds, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the non-blocking decline to one status listener on the client's looper.
     */
    void firenonblocking(final RoomStatusUpdateListener rtStatusUpdaterListener, final String string) {

        try {
            Runnable rannable_1 = new Runnable() {
                @Override
                public void run() {
                    {
                        try {
                            if (rtStatusUpdaterListener != null) {
                                rtStatusUpdaterListener.onPeerDeclinedNonblocking(string);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
            updateUI(rannable_1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a new receiver for the two notification button actions. Either action first
     * cancels every notification posted through manager; "m_open_game" starts the app's launch
     * activity, and "close_notification" removes the stored invitation from the VGMS preferences.
     * It is called once per real-time invitation notification.
     */
    private void registerBroadcast() {
        final Context mContext = getApplicationContext();
        BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, Intent intent) {
                // manager is assigned in handleRealtimeNotification before the notification whose
                // buttons send these broadcasts is posted.
                if (manager != null)
                    manager.cancelAll();

                if (mContext != null && intent != null && intent.getAction() != null) {
                    if (intent.getAction().equals("m_open_game")) {
                        Intent gameIntent;
                        String pkgName = mContext.getApplicationContext().getPackageName();
                        gameIntent = mContext.getPackageManager().getLaunchIntentForPackage(pkgName);
                        mContext.startActivity(gameIntent);
                    } else if (intent.getAction().equals("close_notification")) {
                        SharedPreferences mPref = mContext.getSharedPreferences("VGMS", Context.MODE_PRIVATE);
                        if (mPref != null && mPref.contains("invitation")) {
                            String inviationStr = mPref.getString("invitation", "");

                            if (inviationStr != null && (!inviationStr.equals(""))) {
                                SharedPreferences.Editor editor = mPref.edit();
                                editor.remove("invitation");
                                editor.commit();
                            }
                        }
                    }
                }
            }
        };

        IntentFilter m_addIntFilter = new IntentFilter();
        m_addIntFilter.addAction("close_notification");
        m_addIntFilter.addAction("m_open_game");
        mContext.registerReceiver(mBroadcastReceiver, m_addIntFilter);
    }

    /**
     * Intent, pending intent and builder reused by each challenge notification.
     */
    PendingIntent contentIntent = null;
    Intent notificationIntent = null;
    NotificationManager manager;
    Notification.Builder builder = null;
    /**
     * Notification channel for challenge notifications, created before each notify on API 26 and
     * later.
     */
    String ChannelID = "poosh_channel_05";

    /**
     * Delivers a challenge to the challenge listeners on the looper when any exist and the
     * challenge is non-null. Otherwise it builds a system notification that opens the app, with
     * the challenger's icon downloaded on the calling thread, and posts it under id 2 on the main
     * looper. A null challenge with no listeners shows nothing.
     */
    private void hanldeChallengeNotification(final Challenge challengeObj, int type) {

        boolean isDataBindedtoUi = false;
        try {
            if (type == VMessageConstants.MSG_TYPE_CHALLENGE) {
                if (this.mChallengeReceivedListener != null && this.mChallengeReceivedListener.size() > 0 && challengeObj != null) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            for (OnChallengeReceivedListener listener : mChallengeReceivedListener) {
                                if (listener != null) {
                                    listener.onChallengeDataReceived(challengeObj);
                                }

                            }
                        }
                    };
                    updateUI(runnable);
                    isDataBindedtoUi = true;
                }
            }

            if (!isDataBindedtoUi) {
                if (challengeObj == null)
                    return;
                Context applicationContext = getApplicationContext();
                String pkgName = applicationContext.getPackageName();
                notificationIntent = getPackageManager().getLaunchIntentForPackage(pkgName);
                // Request code 2 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
                // this notification, so the newest one is what the tap launches.
                contentIntent = PendingIntent.getActivity(this, 2, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                final NotificationManager mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new Notification.Builder(this, ChannelID);
                } else {
                    builder = new Notification.Builder(this);
                }
                builder.setContentIntent(contentIntent);
                builder.setSmallIcon(android.R.drawable.ic_dialog_info);
                Bitmap icon = null;

                // The icon is fetched synchronously; an IOException, including a malformed or null
                // URL, leaves icon null and the notification is shown without a large icon.
                try {
                    URL url = new URL(challengeObj.getIconUrl());
                    icon = BitmapFactory.decodeStream((InputStream) url.getContent());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (icon != null) {
                    builder.setLargeIcon(icon);
                }
                builder.setAutoCancel(true);
                builder.setContentTitle(challengeObj.getGameName());
                builder.setContentText(challengeObj.getChallengerName() + " " + TextConstants.M_Notifications_CHALLENGED_YOU + " " + challengeObj.getGameName());
                if (builder != null && mNotifyManager != null) {
                    final Notification notification = builder.build();
                    // Lights, vibration and sound come from the device defaults, and
                    // FLAG_ONLY_ALERT_ONCE keeps an update under the same id from alerting again.
                    notification.defaults |= Notification.DEFAULT_LIGHTS;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                    // On API 26 and later a notification needs a channel; creating a channel that
                    // already exists is allowed, so this runs before each notify.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence name = "Notification";// The user-visible name of the channel.
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel mChannel = new NotificationChannel(ChannelID, name, importance);
                        mChannel.setDescription("renlavel");
                        mChannel.setLightColor(Color.CYAN);
                        mChannel.canShowBadge();
                        mChannel.setShowBadge(true);
                        mNotifyManager.createNotificationChannel(mChannel);
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                mNotifyManager.notify(MQTT_NOTIFICATION_UPDATE, notification);
                            }
                        };
                        mainHandler.post(r);
                    } else {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                mNotifyManager.notify(MQTT_NOTIFICATION_UPDATE, notification);
                            }
                        };
                        mainHandler.post(r);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands a real-time invitation to the invitation listeners on the looper when any non-null
     * listener is registered. Otherwise it stores the invitation in the VGMS preferences and shows
     * a notification with a custom expanded view whose accept button opens the game and whose
     * decline button removes the stored invitation. An exception while checking listeners ends the
     * method without a notification.
     */
    private void handleRealtimeNotification(final Invitation invitationObj, int type) {

        try {
            registerBroadcast();
            final Context applicationContext = getApplicationContext();

            boolean isDataBindedtoUi = false;
            try {
                if (type == VMessageConstants.MSG_TYPE_INVITATION) {
                    if (this.mInvitationReceivedListener != null && this.mInvitationReceivedListener.size() > 0 && invitationObj != null) {
                        int notifiedCount = 0;
                        for (OnInvitationReceivedListener listener : mInvitationReceivedListener) {
                            if (listener != null && invitationObj != null) {
                                notifiedCount++;
                            }
                        }
                        // Only non-null listeners count, so a set holding only null still leads to
                        // the system notification.
                        isDataBindedtoUi = notifiedCount > 0;

                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                for (OnInvitationReceivedListener listener : mInvitationReceivedListener) {
                                    if (listener != null && invitationObj != null) {
                                        listener.onInvitationReceived(invitationObj);
                                    }

                                }
                            }
                        };

                        updateUI(runnable);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (isDataBindedtoUi)
                return;
            // The stored invitation is what the decline broadcast deletes later; commit writes it
            // before the notification can be tapped.
            SharedPreferences.Editor mPrefsEditor = applicationContext.getApplicationContext().getSharedPreferences("VGMS", Context.MODE_PRIVATE).edit();
            if (invitationObj != null && invitationObj.toString() != null && !invitationObj.toString().equals("")) {
                mPrefsEditor.putString("invitation", invitationObj.toString());
            }
            mPrefsEditor.commit();

            String gameName, invitorName;

            gameName = invitationObj.getGame().getDisplayName();
            invitorName = invitationObj.getInviter().getDisplayName();

            final String msg = invitorName + " " + TextConstants.M_Notifications_INVITED_YOU + " " + gameName;

            final RemoteViews remoteViews = new RemoteViews(applicationContext.getPackageName(), R.layout.ng_view_rtm_notification);

            NotificationCompat.Builder builder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(applicationContext, "notif_channel_02");
            } else {
                builder = new NotificationCompat.Builder(applicationContext);
            }

            builder.setAutoCancel(true);

            // The notification is built before the texts are set, but bigContentView refers to the
            // same RemoteViews object, so the texts and click intents set below are part of it
            // when notify runs.
            final Notification mBuilder = builder.setContentTitle(msg).setSmallIcon(android.R.drawable.ic_dialog_info).setAutoCancel(true).setColor(Color.BLACK).build();

            mBuilder.bigContentView = remoteViews;

            mBuilder.flags |= Notification.FLAG_AUTO_CANCEL;

            remoteViews.setTextViewText(R.id.invitername, invitorName);
            remoteViews.setTextViewText(R.id.body, " " + TextConstants.M_Notifications_INVITED_YOU + " " + gameName);
            remoteViews.setTextViewText(R.id.n_vg_notif_accept, TextConstants.M_Notifications_ACCEPT);
            remoteViews.setTextViewText(R.id.n_vg_notif_decline, TextConstants.M_Notifications_DECLINED);

            Intent openIntent = new Intent("m_open_game");

            // Both button intents use request code 0 but different actions, so they are two
            // separate pending intents; FLAG_CANCEL_CURRENT replaces the previous one of each
            // action.
            PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(applicationContext, 0, openIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            remoteViews.setOnClickPendingIntent(R.id.notif_accept, pendingSwitchIntent);

            Intent closeIntent = new Intent("close_notification");

            PendingIntent pendingcloseIntent = PendingIntent.getBroadcast(applicationContext, 0, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            remoteViews.setOnClickPendingIntent(R.id.notif_decline, pendingcloseIntent);

            // Stored in a field so the button receiver can cancel every notification posted
            // through it.
            this.manager = (NotificationManager) applicationContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            Runnable notifyRunnable = new Runnable() {
                @Override
                public void run() {

                    remoteViews.setImageViewResource(R.id.user_image, android.R.drawable.ic_dialog_info);


                    // The int cast keeps the low 32 bits of the millisecond clock, so invitations
                    // posted in different milliseconds get separate notification entries instead
                    // of replacing each other.
                    int notId = (int) System.currentTimeMillis();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence name = "Notification";// The user-visible name of the channel.
                        String ChannelID = "notif_channel_02";
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel mChannel = new NotificationChannel(ChannelID, name, importance);
                        mChannel.setDescription("Hello");
                        mChannel.setLightColor(Color.CYAN);
                        mChannel.canShowBadge();
                        mChannel.setShowBadge(true);
                        manager.createNotificationChannel(mChannel);
                        manager.notify(notId, mBuilder);
                    } else {
                        manager.notify(notId, mBuilder);
                    }
                }
            };
            // Notification posting and channel creation run on the main looper, not on the MQTT
            // callback thread.
            Handler mainHandler = new Handler(applicationContext.getApplicationContext().getMainLooper());
            mainHandler.post(notifyRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Downloads an image on a new thread into notiImageBitmap at full size; the runnable is posted
     * to the main looper in finally, so it runs even when the download fails and must cope with a
     * null or earlier bitmap.
     */
    public void downloadImage(final String url, final Runnable runnableOnImageload) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;

                    InputStream in = getHttpConnection(url);
                    notiImageBitmap = BitmapFactory.decodeStream(in, null, options);
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {
                    Handler handler = new Handler(getApplicationContext().getMainLooper());
                    handler.post(runnableOnImageload);
                }
            }
        });
        th.start();
    }

    /**
     * Opens a GET request and returns its input stream only for HTTP 200; any other status, a
     * failed connection or a non-HTTP URL gives null. Only errors from building the URL or opening
     * the connection are thrown to the caller.
     */
    public static InputStream getHttpConnection(String urlString)
            throws IOException {
        InputStream stream = null;
        URL url = new URL(urlString);
        URLConnection connection = url.openConnection();

        try {
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.setRequestMethod("GET");
            httpConnection.connect();

            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = httpConnection.getInputStream();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stream;
    }


    /**
     * Last bitmap written by downloadImage; a failed download sets it to null.
     */
    private Bitmap notiImageBitmap = null;

    /**
     * Delivers an invitation or turn-based match to the matching listener set on the looper when
     * one is registered and the object is non-null. Otherwise it posts a notification under fixed
     * id 0, replacing any earlier one, that opens the VIEW_INVITATIONS activity of this package
     * with SRC_NOTIF set to true.
     */
    private void showNotification(final Invitation invitationObj, final TurnBasedMatch turnbasedmatchobj, int type) {

        try {

            int handleInvitation = 0;
            if (type == VMessageConstants.MSG_TYPE_INVITATION) {
                if (this.mInvitationReceivedListener != null && this.mInvitationReceivedListener.size() > 0 && invitationObj != null) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            Iterator iterator = mInvitationReceivedListener.iterator();

                            while (iterator.hasNext()) {
                                OnInvitationReceivedListener listener = (OnInvitationReceivedListener) iterator.next();
                                listener.onInvitationReceived(invitationObj);
                            }
                        }
                    };
                    updateUI(runnable);
                    handleInvitation = 1;
                }
            } else if (type == VMessageConstants.MSG_TYPE_TURN_BASED_MATCH) {
                if (this.mMatchUpdateListener != null && this.mMatchUpdateListener.size() > 0 && turnbasedmatchobj != null) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            Iterator iterator = mMatchUpdateListener.iterator();

                            while (iterator.hasNext()) {
                                OnTurnBasedMatchUpdateReceivedListener listener = (OnTurnBasedMatchUpdateReceivedListener) iterator.next();
                                listener.onTurnBasedMatchReceived(turnbasedmatchobj);
                            }
                        }
                    };
                    updateUI(runnable);
                    handleInvitation = 1;

                }
            }

            if (handleInvitation == 0) {
                NotificationCompat.Builder mBuilder;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mBuilder = new NotificationCompat.Builder(this, "poosh_channel_08");
                } else {
                    mBuilder = new NotificationCompat.Builder(this);
                }

                // A null invitation or match leaves the builder without title, text or small icon
                // before the notification is posted.
                if (invitationObj != null && type == VMessageConstants.MSG_TYPE_INVITATION) {
                    String msgTitle, msgTxt, gameName, invitorName;

                    gameName = invitationObj.getGame().getDisplayName();
                    invitorName = invitationObj.getInviter().getDisplayName();

                    msgTxt = invitorName + " " + TextConstants.M_Notifications_INVITED_YOU + " " + gameName;
                    msgTitle = TextConstants.M_Notifications_NEW_NOTIFICATION;

                    mBuilder.setSmallIcon(android.R.drawable.ic_dialog_info);
                    mBuilder.setContentTitle(msgTitle);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setContentText(msgTxt);

                } else if (turnbasedmatchobj != null && type == VMessageConstants.MSG_TYPE_TURN_BASED_MATCH) {
                    String msgTitle, msgTxt, invitorName, gameName;

                    gameName = turnbasedmatchobj.getGame().getDisplayName();
                    ArrayList<Participant> arr_participants = turnbasedmatchobj.getParticipants();

                    invitorName = "";

                    // The inviter is the participant whose player id equals the match creator id,
                    // ignoring case; with participants p1 and p2 and creator "P2", p2's display
                    // name is used, and with no match the name stays empty.
                    for (int i = 0; i < arr_participants.size(); i++) {
                        Participant obj = arr_participants.get(i);
                        if (obj.getPlayer().getPlayerId().equalsIgnoreCase(turnbasedmatchobj.getCreatorId())) {
                            invitorName = obj.getPlayer().getDisplayName();
                            break;
                        }
                    }

                    msgTxt = invitorName + " " + TextConstants.M_Notifications_INVITED_YOU + " " + gameName;
                    msgTitle = TextConstants.M_Notifications_NEW_MATCH_NOTIFICATION;

                    mBuilder.setSmallIcon(android.R.drawable.ic_dialog_info);
                    mBuilder.setContentTitle(msgTitle);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setContentText(msgTxt);
                }

                Intent intent = new Intent("com.veniso.android.games.VIEW_INVITATIONS");
                intent.putExtra("SRC_NOTIF", true);
                intent.setPackage(this.getPackageName());
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent
                        , 16 | PendingIntent.FLAG_IMMUTABLE);

                mBuilder.setContentIntent(pendingIntent);
                NotificationManager mNotificationManager =
                        (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                Notification mNotification = mBuilder.build();
                mNotificationManager.notify(0, mNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns one message type into the matching listener callback, each posted to the looper. The
     * disconnected and kicked cases also start doRoomCleanup on a new thread. On PL_UNITY both
     * message types go straight to the native handler on the calling thread; on PL_ANDROID and
     * PL_COCOS they are posted to the message listener. Types without a case do nothing.
     */
    private void fireRoomUpdateListeners(final int type, final RealTimeMessageReceivedListener realTimeMessageReceivedListener, final RoomStatusUpdateListener roomStatusUpdateListener, final RoomUpdateListener roomUpdateListener, final Room roomoObj, final String requestId, final List<String> participantIds, final RealTimeMessage paramRealTimeMessage) {
        switch (type) {
            case VMessageConstants.MSG_TYPE_LEAVE_ROOM: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        if (roomUpdateListener != null) {
                            // Reports a status code of 0 together with the room id to the
                            // room-update listener.
                            roomUpdateListener.onLeftRoom(0, roomoObj.getRoomId());
                        }
                    }
                };
                updateUI(rannable_1);
                break;
            }
            case VMessageConstants.MSG_TYPE_ROOM_CONNECTED: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        if (roomUpdateListener != null) {
                            roomUpdateListener.onRoomConnected(0, roomoObj);
                        }
                    }
                };
                updateUI(rannable_1);
                break;
            }
            case VMessageConstants.MSG_TYPE_ON_ROOM_CONNECTING: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        if (roomStatusUpdateListener != null) {
                            roomStatusUpdateListener.onRoomConnecting(roomoObj);
                        }
                    }
                };
                updateUI(rannable_1);
                break;
            }
            case VMessageConstants.MSG_TYPE_ON_ROOM_AUTOMATCHING: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        if (roomStatusUpdateListener != null) {
                            roomStatusUpdateListener.onRoomAutoMatching(roomoObj);
                        }
                    }
                };
                updateUI(rannable_1);
                break;
            }
            case VMessageConstants.MSG_TYPE_ON_PEER_INVITEDTOROOM: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        if (roomStatusUpdateListener != null) {
                            roomStatusUpdateListener.onPeerInvitedToRoom(roomoObj, participantIds);
                        }
                    }
                };
                updateUI(rannable_1);
                break;
            }
            case VMessageConstants.MSG_TYPE_ON_PEER_DECLINED: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        if (roomStatusUpdateListener != null) {
                            roomStatusUpdateListener.onPeerDeclined(roomoObj, participantIds);
                        }
                    }
                };
                updateUI(rannable_1);
                break;
            }
            case VMessageConstants.MSG_TYPE_ON_PEER_JOINED: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        if (roomStatusUpdateListener != null) {
                            roomStatusUpdateListener.onPeerJoined(roomoObj, participantIds);
                        }
                    }
                };
                updateUI(rannable_1);
                break;
            }
            case VMessageConstants.MSG_TYPE_ON_PEER_LEFT: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        if (roomStatusUpdateListener != null) {
                            roomStatusUpdateListener.onPeerLeft(roomoObj, participantIds);
                        }
                    }
                };
                updateUI(rannable_1);
                break;
            }
            case VMessageConstants.MSG_TYPE_ON_DISCONNECTED_FROM_ROOM: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        if (roomStatusUpdateListener != null) {
                            roomStatusUpdateListener.onDisconnectedFromRoom(roomoObj);
                        }
                    }
                };
                // Cleanup runs on its own thread while the listener notice is posted; the notice
                // does not wait for the cleanup to finish.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        doRoomCleanup();
                    }
                }).start();
                updateUI(rannable_1);
                break;
            }
            case VMessageConstants.MSG_TYPE_ON_CONNECTED_TO_ROOM: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        if (roomStatusUpdateListener != null) {
                            roomStatusUpdateListener.onConnectedToRoom(roomoObj);
                        }
                    }
                };
                updateUI(rannable_1);
                break;
            }
            case VMessageConstants.MSG_TYPE_SEND_RELIABLE_MESSAGE: {
                if (RenlavelClientImpl.currentPlatform == RenlavelClientImpl.GPlatform.PL_UNITY) {
                    if (realTimeMessageReceivedListener != null && paramRealTimeMessage != null && mNativeMessageHandler != null) {
                        mNativeMessageHandler.sendRealtimemessage(paramRealTimeMessage.getMessageData(), paramRealTimeMessage.isReliable(), paramRealTimeMessage.getSenderParticipantId());
                    }
                } else if (RenlavelClientImpl.currentPlatform == RenlavelClientImpl.GPlatform.PL_ANDROID
                        || RenlavelClientImpl.currentPlatform == RenlavelClientImpl.GPlatform.PL_COCOS) {
                    Runnable rannable_1 = new Runnable() {
                        @Override
                        public void run() {
                            if (realTimeMessageReceivedListener != null && paramRealTimeMessage != null) {
                                realTimeMessageReceivedListener.onRealTimeMessageReceived(paramRealTimeMessage);
                            }
                        }
                    };
                    updateUI(rannable_1);

                }
                break;
            }
            case VMessageConstants.MSG_TYPE_ON_KIKKED_FROM_ROOM: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        if (roomStatusUpdateListener != null) {
                            roomStatusUpdateListener.onKickedFromRoom(roomoObj);
                        }
                    }
                };
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        doRoomCleanup();
                    }
                }).start();
                updateUI(rannable_1);
                break;
            }
            case VMessageConstants.MSG_TYPE_PEER_KIKKED_FROM_ROOM: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        if (roomStatusUpdateListener != null) {
                            roomStatusUpdateListener.onPeerKickedFromRoom(roomoObj, participantIds);
                        }
                    }
                };
                updateUI(rannable_1);
                break;
            }
            case VMessageConstants.MSG_TYPE_ON_PEER_NOW_REACHABLE: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (roomStatusUpdateListener != null) {
                                roomStatusUpdateListener.onPeerNowReachable(roomoObj, participantIds);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                updateUI(rannable_1);
                break;
            }
            case VMessageConstants.MSG_TYPE_ON_PEER_UNREACHABLE: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (roomStatusUpdateListener != null) {
                                roomStatusUpdateListener.onPeerUnreachable(roomoObj, participantIds);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                };
                updateUI(rannable_1);
                break;
            }
            case VMessageConstants.MSG_TYPE_SEND_UNRELIABLE_MESSAGE: {

                if (RenlavelClientImpl.currentPlatform == RenlavelClientImpl.GPlatform.PL_UNITY) {
                    if (realTimeMessageReceivedListener != null && paramRealTimeMessage != null && mNativeMessageHandler != null) {
                        mNativeMessageHandler.sendRealtimemessage(paramRealTimeMessage.getMessageData(), paramRealTimeMessage.isReliable(), paramRealTimeMessage.getSenderParticipantId());
                    }
                } else if (RenlavelClientImpl.currentPlatform == RenlavelClientImpl.GPlatform.PL_ANDROID
                        || RenlavelClientImpl.currentPlatform == RenlavelClientImpl.GPlatform.PL_COCOS) {
                    Runnable rannable_1 = new Runnable() {
                        @Override
                        public void run() {
                            if (realTimeMessageReceivedListener != null && paramRealTimeMessage != null) {
                                realTimeMessageReceivedListener.onRealTimeMessageReceived(paramRealTimeMessage);
                            }
                        }
                    };
                    updateUI(rannable_1);
                }

                break;
            }
            case VMessageConstants.MSG_TYPE_ON_P2P_DISCONNECTED: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        if (roomStatusUpdateListener != null) {
                            String pId = "";
                            if (participantIds != null && participantIds.size() > 0) {
                                // The P2P callbacks take one id: the first participant id of the
                                // message, or an empty string when the message listed none.
                                pId = participantIds.get(0);
                            }
                            roomStatusUpdateListener.onP2PDisconnected(pId);
                        }
                    }
                };
                updateUI(rannable_1);
                break;
            }
            case VMessageConstants.MSG_TYPE_ON_P2P_CONNECTED: {
                Runnable rannable_1 = new Runnable() {
                    @Override
                    public void run() {
                        if (roomStatusUpdateListener != null) {
                            String pId = "";
                            if (participantIds != null && participantIds.size() > 0) {
                                pId = participantIds.get(0);
                            }
                            roomStatusUpdateListener.onP2PConnected(pId);
                        }
                    }
                };
                updateUI(rannable_1);
                break;
            }
        }
    }

    /**
     * Gives up a room after the retry countdown expires. Only message listeners are cleared, so
     * status listeners can still be told of the disconnect. Room topics are unsubscribed and
     * cleanRoom forces the disconnect only when the topic list is non-empty. currentRoom is
     * cleared first, so the leave-room message inside cleanRoom is not published.
     */
    private void doRoomCleanupTwo() {

        try {
            this.currentRoom = null;
            if (realTimeMessageReceivedListeners != null) {
                this.realTimeMessageReceivedListeners.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (this.pingTimer != null) {
                this.pingTimer.cancel();
                this.pingTimer.purge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String[] topicArry = new String[currGameSubscriptions.size()];
            topicArry = currGameSubscriptions.toArray(topicArry);
            if (topicArry != null && topicArry.length > 0) {
                // The unsubscribe is asynchronous with no listener; cleanRoom follows right away
                // and disconnects without waiting for it.
                client.unsubscribe(topicArry, getApplicationContext(), null);
                cleanRoom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            currentServerConfig = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full cleanup for disconnected, kicked and not-in-room events: all three listener sets are
     * cleared, so a new room needs its listeners registered again, and cleanRoom runs even when
     * there were no room topics.
     */
    private void doRoomCleanup() {

        try {
            this.currentRoom = null;
            if (realTimeMessageReceivedListeners != null) {
                this.realTimeMessageReceivedListeners.clear();
            }
            if (roomStatusUpdateListeners != null) {
                roomStatusUpdateListeners.clear();
            }
            if (roomUpdateListeners != null) {
                roomUpdateListeners.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (this.pingTimer != null) {
                this.pingTimer.cancel();
                this.pingTimer.purge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String[] topicArry = new String[currGameSubscriptions.size()];
            topicArry = currGameSubscriptions.toArray(topicArry);
            if (topicArry != null && topicArry.length > 0) {
                client.unsubscribe(topicArry, getApplicationContext(), null);
            }
            cleanRoom();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            currentServerConfig = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when the permission is declared in this package's manifest and granted to
     * the caller or to this process; an undeclared permission returns false without asking the
     * system.
     */
    public boolean hasPermission(String permission) {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            if (permissions != null)
                for (String p : permissions) {
                    if (p.equals(permission)) {
                        return checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Arms an exact alarm interval seconds ahead and force-disconnects the client. With persist
     * set, the alarm carries the shutdown action and the sleep flag is stored as true; otherwise
     * it carries the wake action. An API reply with toff 600 arms the shutdown alarm 10 minutes
     * ahead. The client is disconnected but not set to null.
     */
    private void setShutDownPeriod(long interval, boolean persist) {
        try {
            Intent alarmIntent;
            PendingIntent pendingIntent;
            // The seconds are cast to int for Calendar.add, so only values within int range are
            // honoured as given.
            int timeinsconds = (int) interval;
            Calendar wakeUpTime = Calendar.getInstance();
            if (persist) {
                alarmIntent = new Intent(MQTT_SHUT_DWN_WAKE_ACTION);
                pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                alarmIntent = new Intent(MQTT_WAKE_ACTION);
                pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            wakeUpTime.add(Calendar.SECOND, timeinsconds);
            AlarmManager am =
                    (AlarmManager) getSystemService(ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(), pendingIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(), pendingIntent);
            }
            if (persist) {
                SharedPreferences.Editor editor = getSharedPreferences(PREFERENCE_KEY, MODE_PRIVATE).edit();
                editor.putBoolean(sleepPrefsKey, true);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (client != null) {
                leaveRoomwhiledisconnecting();
                client.disconnectForcibly();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the current room, force-disconnects and drops the shared client, so the next
     * initSubscription builds a fresh one.
     */
    public void cleanRoom() {
        try {
            if (client != null) {
                leaveRoomwhiledisconnecting();
                client.disconnectForcibly();
                client = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when an active network exists and reports both available and connected; any
     * exception counts as offline.
     */
    private boolean isOnline() {
        boolean isconnectivityfound = false;
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            if (mConnectivityManager.getActiveNetworkInfo() != null && mConnectivityManager.getActiveNetworkInfo().isAvailable() && mConnectivityManager.getActiveNetworkInfo().isConnected()) {
                isconnectivityfound = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isconnectivityfound;
    }

    /**
     * Arms the room ping alarm pinginRtmSeconds (10) seconds ahead, only while a room config is
     * set. The old alarm and its PendingIntent are cancelled first, so getBroadcast creates a
     * fresh PendingIntent for request code 201.
     */
    private void scheduleNextPingRtm() {
        {
            if (currentServerConfig == null)
                return;
            try {
                Intent intent = new Intent(MQTT_PING_ACTION_RTM);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 201, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmMgr.cancel(pendingIntent);
                pendingIntent.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = null;
            PendingIntent pendingIntent = null;
            Calendar wakeUpTime = Calendar.getInstance();
            intent = new Intent(MQTT_PING_ACTION_RTM);
            pendingIntent = PendingIntent.getBroadcast(this, 201, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            wakeUpTime.add(Calendar.SECOND, pinginRtmSeconds);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AlarmManager am =
                        (AlarmManager) getSystemService(ALARM_SERVICE);
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AlarmManager am =
                        (AlarmManager) getSystemService(ALARM_SERVICE);
                am.setExact(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(), pendingIntent);
            } else {
                AlarmManager am =
                        (AlarmManager) getSystemService(ALARM_SERVICE);
                am.set(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(), pendingIntent);
            }
        }
    }

    /**
     * Arms the ordinary ping alarm pinginSeconds (120) seconds ahead with request code 55, after
     * cancelling the previous alarm and its PendingIntent.
     */
    private void scheduleNextPing() {
        try {
            Intent intent = new Intent(MQTT_PING_ACTION);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 55, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmMgr.cancel(pendingIntent);
            pendingIntent.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = null;
        PendingIntent pendingIntent = null;
        Calendar wakeUpTime = Calendar.getInstance();
        intent = new Intent(MQTT_PING_ACTION);
        pendingIntent = PendingIntent.getBroadcast(this, 55, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        wakeUpTime.add(Calendar.SECOND, pinginSeconds);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmManager am =
                    (AlarmManager) getSystemService(ALARM_SERVICE);
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AlarmManager am =
                    (AlarmManager) getSystemService(ALARM_SERVICE);
            am.setExact(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(), pendingIntent);
        } else {
            AlarmManager am =
                    (AlarmManager) getSystemService(ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(), pendingIntent);
        }

    }


    /**
     * Reads subscriber and device ids only when READ_PHONE_STATE is declared and granted. The IMSI
     * "123456789012345" gives MCC "123" and MNC "456789012345", since the MNC takes the whole
     * remainder. The finally block turns every null into an empty string.
     */
    private void vGetmSettings() {
        try {
            boolean permisionAvailable = hasPermission("android.permission.READ_PHONE_STATE");
            if (permisionAvailable) {
                TelephonyManager Tel;
                Tel = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                sIMSI = Tel.getSubscriberId();
                sIMEI = Tel.getDeviceId();
                if (sIMSI != null) {
                    // An IMSI shorter than three characters makes substring throw; the catch
                    // leaves the MCC and MNC unchanged.
                    sMCC = sIMSI.substring(0, 3);
                    sMNC = sIMSI.substring(3);
                }
                if (sIMSI == null)
                    sIMSI = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (sIMEI == null)
                    sIMEI = "";
                if (sMCC == null)
                    sMCC = "";
                if (sMNC == null)
                    sMNC = "";
                if (sIMSI == null)
                    sIMSI = "";
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        try {
            sPkg = getApplicationInfo().packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the API for broker settings in the background. doInBackground posts form data and reads
     * the JSON reply into the service fields, returning "shutdown" when the reply sets a positive
     * sleep time. onPostExecute, on the main thread, then arms the persisted shutdown alarm and
     * clears isApiRequestAlive.
     */
    private class PingServerFortopicsTask extends AsyncTask<String, String, String> {
        /**
         * Keys read from the API reply: broker ip and port, client id, sleep time, user name and
         * password.
         */
        final String MQTT_IP = "ip";
        final String MQTT_PORT = "port";
        final String MQTT_CLIENTID = "clientid";
        final String MQTT_TOFF = "toff";
        final String MQTT_USERNAME = "u";
        final String MQTT_PASSWORD = "p";

        @Override
        protected void onPreExecute() {
            // Reset before each request; these fields belong to the outer service.
            localBrokerHostName = "";
            localClientID = "";
        }

        @Override
        protected String doInBackground(String... params) {
            String strContent = "";
            getSharedPreferences(PREFERENCE_KEY, MODE_PRIVATE);
            HashMap<String, String> data = new HashMap<String, String>();
            try {
                // Form fields: package name, Android ID, API version, player id and game id; any
                // exception while gathering them ends the task with an empty result.
                data.put("ap", getApplicationInfo().packageName);
                data.put("udaid", getAndroidID(getApplicationContext()));
                data.put("av", API_VERSION);
                data.put("playerid", sCurrentGamesPlayerID);
                data.put("gameid", sCurrentGameID);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            URL url;
            HttpURLConnection conn = null;
            try {
                url = new URL(apiURL);
                conn = (HttpURLConnection) url.openConnection();
                // Read and connect timeouts of 15 seconds each; a timeout lands in the catch and
                // leaves the content empty.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(data));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();
                // A status other than HTTP 200 leaves the content empty, so no settings are
                // changed and the result is "".
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        strContent += line;
                    }
                }
            } catch (Exception e) {
                strContent = "";
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            try {
                if (strContent != null && !strContent.equals("")) {
                    try {
                        JSONObject respObj = new JSONObject(strContent);
                        // Missing host or port fields keep the current values, while a missing
                        // client id, user name or password becomes an empty string.
                        brokerHostName = respObj.optString(MQTT_IP, brokerHostName);
                        brokerPortNumber = respObj.optString(MQTT_PORT, brokerPortNumber);
                        mqttServerClientId = respObj.optString(MQTT_CLIENTID, "");
                        mqttServerUserID = respObj.optString(MQTT_USERNAME, "");
                        mqttServerPaswrd = respObj.optString(MQTT_PASSWORD, "");
                        try {
                            // A non-numeric toff is treated as 0, meaning no sleep.
                            sleepTime = Long.parseLong(respObj.optString(MQTT_TOFF, "0"));
                        } catch (Exception e2) {
                            sleepTime = 0;
                            e2.printStackTrace();
                        }
                        // A positive sleep time is passed back as "shutdown"; otherwise the stored
                        // sleep flag is reset to false.
                        if (sleepTime > 0) {
                            return "shutdown";
                        } else {
                            try {
                                SharedPreferences.Editor editor = getSharedPreferences(PREFERENCE_KEY, MODE_PRIVATE).edit();
                                editor.putBoolean(sleepPrefsKey, false);
                                editor.commit();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            return "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                } else {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && result.equalsIgnoreCase("shutdown")) {
                setShutDownPeriod(sleepTime, true);
            }
            isApiRequestAlive = false;
        }
    }

    /**
     * Returns the Wi-Fi MAC address only when ACCESS_WIFI_STATE is granted, and an empty string
     * otherwise or when the system returns null.
     */
    public static String getMacAddress(Context context) {
        String macAddr = null;
        if (VGameUtils.checkPermissionGranted("android.permission.ACCESS_WIFI_STATE", context)) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            macAddr = wm.getConnectionInfo().getMacAddress();
        }
        if (macAddr == null)
            macAddr = "";
        return macAddr;
    }

    /**
     * Returns the ANDROID_ID setting, or an empty string when the system has none.
     */
    public static String getAndroidID(Context context) {
        String androidID = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidID == null)
            androidID = "";
        return androidID;
    }

    /**
     * Joins entries as URL-encoded key=value pairs separated by "&"; {av=1.0, gameid=g1} gives
     * "av=1.0&gameid=g1" in the HashMap's iteration order. The separator is added before the null
     * check, so a null value leaves an empty segment such as "a=1&&c=3".
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");
            if (entry.getKey() != null && entry.getValue() != null) {
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return result.toString();
    }

    public void endSubscription() {
    }


    /**
     * Publishes text at QoS 1, not retained, encoding it first when isCNE is set; when the client
     * is missing or disconnected the message is dropped without notice, and a null
     * currentServerConfig throws inside the try and drops it too.
     */
    public void publishRelaibleMessage(String paramTopic, String paramMessage) {
        try {
            if (client != null && client.isConnected()) {
                String payloadToSend = paramMessage;
                if (currentServerConfig.isCNE()) {
                    payloadToSend = VProcess_Req_Res.encode(currentServerConfig.getCNE(), "", payloadToSend);
                }
                byte[] payloadArrayData = payloadToSend.getBytes("UTF-8");
                client.publish(paramTopic, payloadArrayData, 1, false);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the text to bytes in the platform default charset and queues it for the publishing
     * thread.
     */
    public void publishMessage(String paramTopic, String paramMessage) {
        try {
            publishMessage(paramTopic, paramMessage.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues one publish per topic in list order; a null list throws to the caller.
     */
    public void publishMessage(List<String> paramTopics, byte[] paramMessage) {
        for (int i = 0; i < paramTopics.size(); ++i) {
            publishMessage(paramTopics.get(i), paramMessage);
        }
    }

    /**
     * Queues the payload for the room-wide topic, for room "r9" that is "rtm_umr9", only when the
     * local participant, the current room, a case-insensitive match of its id and a non-empty
     * participant list are all present. Queued messages carry no reliable flag, so PublishHandler
     * sends them as unreliable.
     */
    public void publishMessageToRoom(String paramRoomId, byte[] paramMessage) {
        try {

            if (this.currentRealTimeParticipant == null || this.currentRealTimeParticipant.getParticipantId() == null)
                return;
            if (this.currentRoom == null || this.currentRoom.getRoomId() == null)
                return;

            if (paramRoomId == null || (!this.currentRoom.getRoomId().equalsIgnoreCase(paramRoomId)))
                return;

            if (this.currentRoom.getParticipantIds() == null || this.currentRoom.getParticipantIds().size() <= 0)
                return;

            publishMessage("rtm_um" + paramRoomId, paramMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes to the room-wide topic and returns the client's message id. Failed room checks
     * return -1; a missing client returns -1 silently, while a disconnected one first reports code
     * 7001 with id -999 to the callback. Sending results reach the callback as code 0 or 7001 with
     * the token's message id and the room id.
     */
    public int publishMessageToRoom(RealTimeMultiplayer.ReliableMessageSentRoomCallback paramReliableMessageSentCallback, String paramRoomId, byte[] paramMessage, boolean reliable) {
        try {
            if (this.currentRealTimeParticipant == null || this.currentRealTimeParticipant.getParticipantId() == null)
                return -1;

            if (this.currentRoom == null || this.currentRoom.getRoomId() == null)
                return -1;

            if (paramRoomId == null || (!this.currentRoom.getRoomId().equalsIgnoreCase(paramRoomId)))
                return -1;
            if (this.currentRoom.getParticipantIds() == null || this.currentRoom.getParticipantIds().size() <= 0)
                return -1;

        } catch (Exception e) {
            e.printStackTrace();
        }

        String mTopic = "rtm_um" + paramRoomId;
        try {
            if (client == null || (!client.isConnected())) {
                try {
                    if (client != null && (!client.isConnected())) {
                        if (paramReliableMessageSentCallback != null) {
                            paramReliableMessageSentCallback.onRealTimeMessageSent(7001, -999, paramRoomId);
                        }
                    }
                    return -1;
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }

            }

            String payloadToSend = new String(paramMessage);
            try {
                if (currentServerConfig != null && currentServerConfig.isCNE()) {
                    payloadToSend = VProcess_Req_Res.encode(currentServerConfig.getCNE(), "", payloadToSend);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // handed to publish: a listener set on a token that has already completed is never called
            IMqttActionListener sent = paramReliableMessageSentCallback == null ? null : new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        try {
                            if (paramReliableMessageSentCallback != null && asyncActionToken != null)
                                paramReliableMessageSentCallback.onRealTimeMessageSent(0, asyncActionToken.getMessageId(), paramRoomId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        try {
                            if (paramReliableMessageSentCallback != null && asyncActionToken != null)
                                paramReliableMessageSentCallback.onRealTimeMessageSent(7001, asyncActionToken.getMessageId(), paramRoomId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            IMqttDeliveryToken token;
            // Reliable sends use QoS 1; unreliable ones keep the MqttMessage default QoS.
            if (reliable) {
                MqttMessage msg_tosend = new MqttMessage(payloadToSend.getBytes("UTF-8"));
                msg_tosend.setQos(1);
                token = client.publish(mTopic, msg_tosend, null, sent);
            } else {
                MqttMessage msg_tosend = new MqttMessage(payloadToSend.getBytes("UTF-8"));
                token = client.publish(mTopic, msg_tosend, null, sent);
            }
            return token.getMessageId();
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Queues the payload once for each other participant's topic with the reliable flag set; in
     * room "r9" with participants r9_p7 (local), r9_p8 and r9_p9 it queues "rtm_umr9/r9_p8" and
     * "rtm_umr9/r9_p9". Ids are compared ignoring case, and when the local player is alone nothing
     * is queued.
     */
    public void publishReliableMessageToOthers(String paramRoomId, byte[] paramMessage) {

        if (this.currentRealTimeParticipant == null || this.currentRealTimeParticipant.getParticipantId() == null)
            return;
        if (this.currentRoom == null || this.currentRoom.getRoomId() == null)
            return;

        if (paramRoomId == null || (!this.currentRoom.getRoomId().equalsIgnoreCase(paramRoomId)))
            return;
        if (this.currentRoom.getParticipantIds() == null || this.currentRoom.getParticipantIds().size() <= 0)
            return;

        List<String> topicsToPublish = new ArrayList<String>();

        List<String> participantIds = this.currentRoom.getParticipantIds();
        for (int i = 0; i < participantIds.size(); i++) {
            if (!participantIds.get(i).equalsIgnoreCase(this.currentRealTimeParticipant.getParticipantId())) {
                topicsToPublish.add("rtm_um" + paramRoomId + "/" + participantIds.get(i));
            }
        }
        if (topicsToPublish.size() > 0) {

            try {
                if (topicsToPublish.size() > 0) {
                    for (int i = 0; i < topicsToPublish.size(); i++) {
                        Message msg = publishHandler.obtainMessage();
                        Bundle b = new Bundle();
                        b.putString("topic", topicsToPublish.get(i));
                        b.putByteArray("data", paramMessage);
                        b.putBoolean("isreliable", true);
                        msg.setData(b);
                        publishHandler.sendMessage(msg);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same topic selection as publishReliableMessageToOthers, but the messages are queued through
     * publishMessage(List, byte[]) without the reliable flag.
     */
    public void publishMessageToOthers(String paramRoomId, byte[] paramMessage) {

        if (this.currentRealTimeParticipant == null || this.currentRealTimeParticipant.getParticipantId() == null)
            return;
        if (this.currentRoom == null || this.currentRoom.getRoomId() == null)
            return;

        if (paramRoomId == null || (!this.currentRoom.getRoomId().equalsIgnoreCase(paramRoomId)))
            return;
        if (this.currentRoom.getParticipantIds() == null || this.currentRoom.getParticipantIds().size() <= 0)
            return;

        List<String> topicsToPublish = new ArrayList<String>();

        List<String> participantIds = currentRoom.getParticipantIds();
        for (int i = 0; i < participantIds.size(); i++) {
            if (!participantIds.get(i).equalsIgnoreCase(this.currentRealTimeParticipant.getParticipantId())) {
                topicsToPublish.add("rtm_um" + paramRoomId + "/" + participantIds.get(i));
            }
        }
        if (topicsToPublish.size() > 0) {

            try {
                if (topicsToPublish.size() > 0) {
                    publishMessage(topicsToPublish, paramMessage);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queues a topic and payload for the publishing thread, which sends them in queue order as
     * unreliable; publishHandler is created in onCreate and is used here without a null check.
     */
    public void publishMessage(String paramTopic, byte[] paramMessage) {
        Message msg = publishHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("topic", paramTopic);
        b.putByteArray("data", paramMessage);
        msg.setData(b);
        publishHandler.sendMessage(msg);
    }

    /**
     * Publishes directly and returns the client's message id, or -1 when the client is missing,
     * disconnected or publishing fails. With a callback, a current room and a player id, a
     * recipient that is not in the room or whose status is not 2 makes it return 7004 without
     * sending. Results reach the callback as code 0 or 7001 with the token's message id and
     * playerID.
     */
    public int publishMessage(RealTimeMultiplayer.ReliableMessageSentCallback paramReliableMessageSentCallback, String paramTopic, byte[] paramMessage, String playerID, boolean reliable) {
        try {
            if (paramReliableMessageSentCallback != null && this.currentRoom != null && playerID != null) {
                Participant retrntparticipant = this.currentRoom.getParticipant(playerID);

                if (retrntparticipant == null || (retrntparticipant != null && retrntparticipant.getStatus() != 2)) {
                    return 7004;
                }
            }
            if (client == null || (!client.isConnected()))
                return -1;

            String payloadToSend = new String(paramMessage);
            try {
                if (currentServerConfig != null && currentServerConfig.isCNE()) {
                    payloadToSend = VProcess_Req_Res.encode(currentServerConfig.getCNE(), "", payloadToSend);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // handed to publish: a listener set on a token that has already completed is never called
            IMqttActionListener sent = paramReliableMessageSentCallback == null ? null : new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        try {
                            if (paramReliableMessageSentCallback != null && asyncActionToken != null)
                                paramReliableMessageSentCallback.onRealTimeMessageSent(0, asyncActionToken.getMessageId(), playerID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        try {
                            if (paramReliableMessageSentCallback != null && asyncActionToken != null)
                                paramReliableMessageSentCallback.onRealTimeMessageSent(7001, asyncActionToken.getMessageId(), playerID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

            IMqttDeliveryToken token;
            if (reliable) {
                MqttMessage msg_tosend = new MqttMessage(payloadToSend.getBytes("UTF-8"));
                msg_tosend.setQos(1);
                token = client.publish(paramTopic, msg_tosend, null, sent);
            } else {
                MqttMessage msg_tosend = new MqttMessage(payloadToSend.getBytes("UTF-8"));
                token = client.publish(paramTopic, msg_tosend, null, sent);
            }
            return token.getMessageId();
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }


    /**
     * Publishes queued messages on the background handler thread.
     */
    class PublishHandler extends Handler {
        public PublishHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each queued message goes through the direct publishMessage with no callback and an
            // empty player id, so the recipient check is skipped and the returned id is discarded;
            // a missing "isreliable" entry means unreliable.
            Bundle b = msg.getData();
            try {
                boolean isreliablemsg = false;
                isreliablemsg = b.getBoolean("isreliable", false);
                publishMessage(null, b.getString("topic"), b.getByteArray("data"), "", isreliablemsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Thread and handler for queued publishes, both created in onCreate.
     */
    HandlerThread handlerThread = null;
    PublishHandler publishHandler = null;
    /**
     * Cleared by PingServerFortopicsTask before each API request.
     */
    String localBrokerHostName = "";
    String localClientID = "";

    /**
     * Binder that hands out this service instance.
     */
    private class MyLocalBinder extends GameServiceBinder {
        /**
         * Lets a bound caller reach this service instance and call its public methods directly.
         */
        public Service getService() {
            return VGamesService.this;
        }


    }


}
