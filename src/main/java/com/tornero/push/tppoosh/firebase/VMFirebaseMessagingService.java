/*
 * Fans out Firebase Cloud Messaging events to the adapters registered in PooshAdapterHelper. On
 * creation it initializes the helper and notifies each adapter it can build. On a new token it
 * starts an asynchronous instance ID request and passes the resulting token to every adapter. On a
 * message it forwards the "msg" data value to a global listener and to the adapters named in the
 * "adapkey" JSON array. All paths read the shared map mAdapterClassnames, tag their calls with the
 * provider name, and catch their own exceptions.
 */
package com.tornero.push.tppoosh.firebase;

import listeners.ServiceListenerHolder;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tornero.push.tppoosh.adapters.PCustomAdapter;
import com.tornero.push.tppoosh.adapters.PooshAdapterHelper;
import com.tornero.push.tppoosh.utils.VThirdPartyServiceListener;

import java.util.Map;

import org.json.JSONArray;

public class VMFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "VMFirebaseMsgService";
    /**
     * Provider label passed as the first argument to every adapter and listener call made here.
     */
    private final String SERVICE_PROVIDER = "Firebase";

    public VMFirebaseMessagingService() {

    }


    /**
     * Static, so every instance of the service shares one lock for starting token requests.
     */
    private static Object object = new Object();

    /**
     * Called when the InstanceID token is updated; fetches the current token
     * and hands it to every registered adapter.
     */
    @Override
    public void onNewToken(String token) {
        // The lock covers only starting the request; the completion callback runs later, outside
        // it.
        synchronized (object) {
            try {

                Log.d(TAG, "fcmmmfireeeee messaging servie onNewToken: " + token);

                final String name_app = "[DEFAULT]";

                FirebaseApp firebaseApp = FirebaseApp.getInstance(name_app);

                if (firebaseApp != null) {

                    FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance(firebaseApp);
                    if (firebaseInstanceId != null) {

                        // The incoming token argument is only logged; adapters receive the token
                        // read from this request's result instead.
                        firebaseInstanceId.getInstanceId().addOnCompleteListener(
                                new OnCompleteListener<InstanceIdResult>() {
                                    @Override
                                    public void onComplete(Task<InstanceIdResult> task) {
                                        try {
                                            if (task != null) {
                                                if (task.isSuccessful()) {
                                                    if (task.getResult() != null) {
                                                        String token = task.getResult().getToken();
                                                        // Null or empty tokens are dropped, so adapters
                                                        // never see them.
                                                        if (token != null && !token.equals("")) {
                                                            // Map values are class names that getAdapterInstance
                                                            // turns into instances; a null instance is skipped
                                                            // without stopping the loop.
                                                            for (Map.Entry<String, String> entry : PooshAdapterHelper.mAdapterClassnames.entrySet()) {
                                                                PCustomAdapter pCustomAdapter = PooshAdapterHelper.getAdapterInstance(getApplicationContext(), entry.getValue());
                                                                if (pCustomAdapter != null)
                                                                    pCustomAdapter.onTokenUpdate(SERVICE_PROVIDER, token);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "fcmmmfireeeee  onCreate:VMFirebaseMessagingService ");


        try {

            // The helper is initialized with the application context before its map is read below;
            // any exception here silently ends creation handling.
            PooshAdapterHelper.init(getApplicationContext());
            Log.d(TAG, "fcmmmfireeeee vsdk onCreate: ");


            for (Map.Entry<String, String> entry : PooshAdapterHelper.mAdapterClassnames.entrySet()) {

                PCustomAdapter pCustomAdapter = PooshAdapterHelper.getAdapterInstance(getApplicationContext(), entry.getValue());
                if (pCustomAdapter != null)
                    pCustomAdapter.onMessagingServiceCreated(SERVICE_PROVIDER);

            }

        } catch (Exception e) {

        }
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {

            if (remoteMessage == null)
                return;

            if (remoteMessage.getData() == null)
                return;


            // Data messages without a "msg" key are ignored entirely.
            if (remoteMessage.getData().containsKey("msg")) {
                Log.d(TAG, "fireeeeeeeee :::: Message data payload: " + remoteMessage.getData().get("msg"));
                Log.d(TAG, "fireeeeeeeee :::: Message data adap key: " + remoteMessage.getData().get("adapkey"));


                String adapKey = null;
                String msg = remoteMessage.getData().get("msg");

                if (remoteMessage.getData().containsKey("adapkey")) {
                    adapKey = remoteMessage.getData().get("adapkey");
                    // The value must parse as a JSON array of adapter keys, for example ["a","b"];
                    // a malformed value throws, the outer catch swallows it, and nothing is
                    // delivered, not even to the listener.
                    JSONArray jsonArray = new JSONArray(adapKey);

                    // A null or empty message skips both the listener and the adapters.
                    if (msg != null && !msg.equals("")) {
                        // The global listener gets the message first, whatever keys are listed.
                        VThirdPartyServiceListener listener = ServiceListenerHolder.listener;
                        if (listener != null) {
                            listener.onMessageReceived(SERVICE_PROVIDER, msg);
                        }

                        // Separate try, so an adapter failure ends only the remaining adapter
                        // loop; the listener has already been notified.
                        try {
                            Log.d(TAG, "fcmmmfireeeee vsdk onCreate: ");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                String adap = jsonArray.getString(i);
                                // Keys absent from the map are skipped; with ["a","x"] and only
                                // "a" registered, just adapter "a" is called, and a key listed
                                // twice is delivered twice.
                                if (PooshAdapterHelper.mAdapterClassnames.containsKey(adap)) {
                                    PCustomAdapter pCustomAdapter = PooshAdapterHelper.getAdapterInstance(getApplicationContext(), PooshAdapterHelper.mAdapterClassnames.get(adap));
                                    if (pCustomAdapter != null)
                                        pCustomAdapter.onMessageReceived(SERVICE_PROVIDER, msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }


        } catch (Exception e) {

        }
    }
}
