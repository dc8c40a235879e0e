/*
 * Drives challenges through TournamentsSupport's signed-in game and its server data. One test
 * sends a challenge as the other player, takes the push the server queued for this player, feeds
 * it to the messaging service and waits for the registered listener. The other sends two
 * challenges, opens the list through the plugin host, declines one, accepts the other, passes the
 * screen's result back to the host and submits a result twice. The listener is unregistered before
 * the support is stopped.
 */
package com.renlavel.example.games.pluginsupport;

import static com.renlavel.android.gms.games.SignedInGame.result;
import static com.renlavel.android.gms.games.SignedInGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.challenges.Challenge;
import com.renlavel.android.gms.games.ui.activities.TournamentsSupport;
import com.renlavel.android.gms.games.ui.activities.VClientChallengesActivity;
import com.tornero.push.tppoosh.firebase.VMFirebaseMessagingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** A challenge sent to the player arrives by push, is listed on VIEW_CHALLENGES, accepted through the plugin host and answered. */
@RunWith(RobolectricTestRunner.class)
public class ChallengesUIHelperActivityTest {
    TournamentsSupport t;
    /**
     * Challenges handed to the listener, in arrival order; both tests pass received::add as that
     * listener.
     */
    final List<Challenge> received = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        t = new TournamentsSupport();
    }

    @After
    public void stop() throws Exception {
        Games.Challenges.unregisterChallengeListener(t.g.client);
        t.stop();
    }

    /** Bob's game challenges Ann (challengePlayer, as Games.Challenges sends it); the reply is the server's. */
    JSONObject bobChallengesAnn(long score) throws Exception {
        // A challengeplayer action from the other player to the signed-in one, with the given
        // score on leaderboard lb_wins, nested under the current game id in gamespcfcreq and sent
        // as the other player.
        JSONObject challenge = new JSONObject().put("action", "challengeplayer").put("challenger_id", t.g.otherId)
                .put("acceptor_id", t.g.playerId).put("challengerscore", score).put("leaderboardid", "lb_wins");
        return t.g.as(t.g.otherId, new JSONObject().put("gamespcfcreq", new JSONObject()
                .put(Games.GamesMetadata.getCurrentGameID(t.g.client), new JSONObject().put("challenges", challenge))));
    }

    @Test
    public void challengeReachesTheChallengedPlayerByPush() throws Exception {
        Games.Challenges.registerChallengeListener(t.g.client, received::add);
        assertEquals(0, bobChallengesAnn(420).getJSONObject("reqQuery").getInt("statuscode"));

        JSONObject push = t.g.server.data.getJSONArray("pushes").getJSONObject(0); // what the server sends Ann's device over FCM
        // The first queued push must be addressed to this player; its msg and adapkey are copied
        // into a RemoteMessage, as the device would receive them.
        assertEquals(t.g.playerId, push.getString("to"));
        Bundle data = new Bundle();
        data.putString("msg", push.getJSONObject("data").getString("msg"));
        data.putString("adapkey", push.getJSONObject("data").getString("adapkey"));
        Robolectric.setupService(VMFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        waitFor(() -> received.size() == 1);
        assertEquals("Bob 420", received.get(0).getChallengerName() + " " + received.get(0).getChallengerScore());
    }

    @Test
    public void launchListsTheChallengesAndHandsTheAcceptedOneToTheListener() throws Exception {
        bobChallengesAnn(300);
        bobChallengesAnn(350);
        JSONArray challenges = t.g.server.data.getJSONArray("challenges");
        ChallengesUIHelperActivity.launch(t.g.game, received::add, t.g.client, new int[]{0, 1}, new String[]{"lb_wins"});
        // The host activity that launch started is built by open, and the screen the host starts
        // for a result is then built from that captured intent.
        ChallengesUIHelperActivity host = TournamentsSupport.open(t.g.game, ChallengesUIHelperActivity.class);
        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
        VClientChallengesActivity screen = Robolectric.buildActivity(VClientChallengesActivity.class, new Intent(opened.intent)).setup().get();
        ListView list = screen.findViewById(R.id.n_vg_id_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        row(list, 0).findViewById(R.id.n_vg_challenge_ignore_btn).performClick(); // the first is declined
        // Waiting for challengestate 2 on the first stored challenge keeps the accept click from
        // running before the decline is stored.
        waitFor(() -> challenges.optJSONObject(0).optInt("challengestate") == 2);
        // Row 0 is read again: after the decline the challenge at position 0 is the one with score
        // 350, as the check below confirms.
        row(list, 0).findViewById(R.id.n_vg_challenge_accept_btn).performClick(); // the second accepted
        // The host gets the screen's result code and intent as the platform would deliver them;
        // only after this does the listener hold the accepted challenge and the host finish.
        shadowOf(host).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Challenge accepted = received.get(0);
        assertEquals("Bob 350", accepted.getChallengerName() + " " + accepted.getChallengerScore());
        assertTrue(host.isFinishing());

        // the game plays and answers the challenge with its score; a second answer is refused with the server's code
        for (int status : new int[]{0, 13204}) {
            // result waits for the pending result; the loop value is the status each call in turn
            // must return.
            assertEquals(status, result(Games.Challenges.submitResult(t.g.client, accepted.getChallengeId(), "lb_wins", t.g.playerId, 500, true, "")).getStatus().getStatusCode());
        }
        // The answered challenge ends with challengestate 1 and winner 2 in the server's stored
        // data.
        assertEquals("1 2", challenges.getJSONObject(1).getInt("challengestate") + " " + challenges.getJSONObject(1).getInt("winner"));
    }

    /**
     * getView with a null convertView inflates a new row, so its buttons can be clicked without
     * laying out the ListView.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
