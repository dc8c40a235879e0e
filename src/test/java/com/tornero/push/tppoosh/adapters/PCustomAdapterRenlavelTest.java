/*
 * Robolectric tests that feed the Firebase messaging service a new token or data messages and
 * check where each ends up: in the FCM_TOKEN or VGMS preferences, in the player record on the
 * local game-services server, in registered game listeners, or in posted notifications. Tests that
 * need a server build a TestGame, and stop() shuts that server down. push() wraps a message in
 * FCM's data bundle and addresses it to this adapter. TestGame.await pumps the main looper until a
 * condition holds, because replies arrive on other threads.
 */
package com.tornero.push.tppoosh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.renlavel.android.gms.common.VGamesService;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.challenges.Challenge;
import com.renlavel.android.gms.games.challenges.OnChallengeReceivedListener;
import com.renlavel.android.gms.games.internal.api.ChallengesImpl;
import com.renlavel.android.gms.games.multiplayer.Invitation;
import com.renlavel.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.tornero.push.tppoosh.firebase.VMFirebaseMessagingService;
import com.unity3d.player.TestGame;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import listeners.ServiceListenerHolder;

/** Push jobs of the game-services adapter: the token reaches the server, messages reach the game or a notification. */
@RunWith(RobolectricTestRunner.class)
public class PCustomAdapterRenlavelTest {
    final Application app = RuntimeEnvironment.getApplication();
    TestGame game;

    @After
    public void stop() {
        // The third test never builds a TestGame, so game stays null there and there is no server
        // to stop.
        if (game != null) game.server.stop();
    }

    /**
     * The asserts call this again, and the same puts give the same text, so the result can be
     * compared with what the adapter stored.
     */
    static String invitation() throws Exception {
        return new JSONObject().put("invitationid", "inv-1").put("invitationtype", 0).put("variant", 1)
                .put("game", new JSONObject().put("id", "snl3d").put("name", "Snakes and Ladders 3D"))
                .put("participant", new JSONObject().put("participantid", "p-2").put("id", "2002").put("name", "Ravi")).toString();
    }

    /** FCM's data message: msg for the adapters named (by md5) in adapkey. */
    void push(JSONObject msg) {
        Bundle data = new Bundle();
        data.putString("msg", msg.toString());
        // adapkey is a JSON array of md5 hashes of adapter class names; the service looks these up
        // among the adapters it loaded, and a hash it did not load reaches no adapter.
        data.putString("adapkey", "[\"" + PooshAdapterHelper.md5("PCustomAdapterRenlavel") + "\"]");
        // setupService runs onCreate, which loads the adapters from manifest meta-data, so every
        // push goes through a newly created service.
        Robolectric.setupService(VMFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void tokenReachesTheServerWithUpdateProfileAfterSignIn() throws Exception {
        game = new TestGame();
        String id = game.server.addPlayer("Asha", "asha@example.com", "", "pw");
        // The argument is not used; the service reads the token back from Firebase, which is why
        // the next line fetches it the same way.
        Robolectric.setupService(VMFirebaseMessagingService.class).onNewToken("read back from Firebase");
        String token = FirebaseInstanceId.getInstance(FirebaseApp.getInstance(FirebaseApp.DEFAULT_APP_NAME)).getInstanceId().getResult().getToken();

        game.signIn(id);
        SharedPreferences prefs = app.getSharedPreferences("FCM_TOKEN", Context.MODE_PRIVATE);
        // The pending token is cleared once the profile update carrying it is sent. await gives
        // false after 600 passes of 50 ms (about 30 s), which fails the assert.
        assertTrue(TestGame.await(() -> prefs.getString("token", "?").isEmpty())); // sent, so no longer pending
        assertTrue(game.server.seen.contains("update"));
        // The server keeps the push token in the player's gfcmid field.
        assertEquals(token, game.server.players.get(id).optString("gfcmid"));
        // inittoken keeps the sent token after the pending one is cleared.
        assertEquals(token, prefs.getString("inittoken", ""));
    }

    @Test
    public void invitationAndChallengeReachTheGamesListeners() throws Exception {
        game = new TestGame();
        VGamesService service = Robolectric.setupService(VGamesService.class);
        // Binding to VGamesService is answered by this in-process service, so the client can
        // connect without another app.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VGamesService.class), service.onBind(null));
        game.start();
        List<Invitation> invitations = new ArrayList<>();
        List<Challenge> challenges = new ArrayList<>();
        OnInvitationReceivedListener invited = invitations::add;
        OnChallengeReceivedListener challenged = challenges::add;
        List<String> heard = new ArrayList<>();
        ServiceListenerHolder.listener = (provider, msg) -> heard.add(msg); // the global hook hears every message first
        Games.Invitations.registerInvitationListener(UnityPlayerActivity.client, invited);
        ((ChallengesImpl) Games.Challenges).registerChallengeListener(UnityPlayerActivity.client, challenged);
        // The listeners and the hook are static, so finally clears them even when an assert fails;
        // otherwise later tests would see them.
        try {
            push(new JSONObject().put("invitation", invitation()));
            push(new JSONObject().put("challenge", new JSONObject().put("challengeid", "ch-1").put("challenger_name", "Ravi").toString()));
            assertTrue(TestGame.await(() -> invitations.size() == 1 && challenges.size() == 1));
        } finally {
            ServiceListenerHolder.listener = null;
            Games.Invitations.unregisterInvitationListener(UnityPlayerActivity.client);
            ((ChallengesImpl) Games.Challenges).unregisterChallengeListener(UnityPlayerActivity.client);
        }
        assertEquals("inv-1", invitations.get(0).getInvitationId());
        assertEquals("Ravi", invitations.get(0).getInviter().getDisplayName());
        assertEquals("ch-1", challenges.get(0).getChallengeId());
        // One call per push: the hook sees both messages, even though the game's listeners also
        // handled them.
        assertEquals(2, heard.size());
        // When a listener takes a message, no notification is posted.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void withNoListenerNotificationsAreShownAndTheInvitationsButtonsOpenTheGameOrDropIt() throws Exception {
        // No game runs and no listener is registered here, so each message becomes a notification.
        push(new JSONObject().put("challenge", new JSONObject().put("challengeid", "ch-1").put("challenger_name", "Ravi").toString()));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(TestGame.await(() -> shadowOf(manager).size() == 1));
        push(new JSONObject().put("invitation", invitation()));
        assertTrue(TestGame.await(() -> shadowOf(manager).size() == 2));
        // ID 0 is the challenge's fixed notification ID; the invitation is whichever other
        // notification is present.
        Notification challenge = shadowOf(manager).getNotification(0); // the challenge's fixed id
        assertNotNull(challenge);
        Notification invited = shadowOf(manager).getAllNotifications().stream().filter(n -> n != challenge).findFirst().get();
        assertEquals(R.layout.ng_view_rtm_notification, invited.bigContentView.getLayoutId());
        SharedPreferences vgms = app.getSharedPreferences("VGMS", Context.MODE_PRIVATE);
        // The invitation's JSON is kept verbatim in VGMS for the buttons to act on.
        assertEquals(invitation(), vgms.getString("invitation", ""));

        app.sendBroadcast(new Intent("m_open_game")); // Accept
        // A condition that is already true gives one looper pass, enough for the broadcast
        // receiver to run.
        TestGame.await(() -> true);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), opened.getComponent().getClassName());
        // Accepting opens the game and leaves the stored invitation in place.
        assertEquals(invitation(), vgms.getString("invitation", ""));

        app.sendBroadcast(new Intent("close_notification")); // Decline
        TestGame.await(() -> true);
        // Declining removes the stored invitation.
        assertFalse(vgms.contains("invitation"));
    }
}
