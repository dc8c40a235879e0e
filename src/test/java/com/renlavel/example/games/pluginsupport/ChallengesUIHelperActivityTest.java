package com.renlavel.example.games.pluginsupport;

import static com.renlavel.android.gms.games.ui.activities.TournamentsSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.challenges.Challenge;
import com.renlavel.android.gms.games.ui.activities.TournamentsSupport;
import com.renlavel.android.gms.games.ui.activities.VClientChallengesActivity;
import com.tornero.push.tppoosh.firebase.VMFirebaseMessagingService;
import com.unity3d.player.UnityPlayerActivity;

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

/** Job 4: challenges sent (and pushed to the challenged player), listed on VIEW_CHALLENGES, accepted through the plugin host, answered. */
@RunWith(RobolectricTestRunner.class)
public class ChallengesUIHelperActivityTest {
    TournamentsSupport t;
    RenlavelClient client;
    final List<Challenge> received = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        t = new TournamentsSupport();
        client = UnityPlayerActivity.client;
    }

    @After
    public void stop() throws Exception {
        Games.Challenges.unregisterChallengeListener(client);
        t.stop();
    }

    @Test
    public void challengeSentReachesTheChallengedPlayerByPush() throws Exception {
        Games.Challenges.registerChallengeListener(client, received::add);
        Result[] sent = new Result[1];
        Games.Challenges.challengePlayer(client, t.ann, t.bob, "lb1", 420).setResultCallback(r -> sent[0] = r);
        await(() -> sent[0] != null);
        assertEquals(0, sent[0].getStatus().getStatusCode());

        JSONObject push = t.game.server.data.getJSONArray("pushes").getJSONObject(0); // what the server sends Bob over FCM
        assertEquals(t.bob, push.getString("to"));
        Bundle data = new Bundle();
        data.putString("msg", push.getJSONObject("data").getString("msg"));
        data.putString("adapkey", push.getJSONObject("data").getString("adapkey"));
        Robolectric.setupService(VMFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        await(() -> received.size() == 1);
        assertEquals("Ann 420 " + Games.GamesMetadata.getCurrentGameID(client), received.get(0).getChallengerName() + " " + received.get(0).getChallengerScore() + " " + received.get(0).getGameId());
    }

    @Test
    public void launchListsTheChallengesAndHandsTheAcceptedOneToTheListener() throws Exception {
        JSONArray challenges = t.game.server.data.getJSONArray("challenges"); // Bob challenged Ann twice
        for (String id : new String[]{"c1", "c2"}) {
            challenges.put(new JSONObject().put("challengeid", id).put("leaderboardid", "lb1").put("challenger_id", t.bob).put("acceptor_id", t.ann)
                    .put("challengerscore", 300).put("challengestate", 0).put("gamename", "Snakes and Ladders 3D"));
        }
        ChallengesUIHelperActivity.launch(t.game.launcher, received::add, client, new int[]{0, 1}, new String[]{"lb1"});
        ChallengesUIHelperActivity host = TournamentsSupport.open(t.game.launcher, ChallengesUIHelperActivity.class);
        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
        VClientChallengesActivity screen = Robolectric.buildActivity(VClientChallengesActivity.class, new Intent(opened.intent)).setup().get();
        ListView list = screen.findViewById(R.id.n_vg_id_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        row(list, 0).findViewById(R.id.n_vg_challenge_ignore_btn).performClick(); // c1 declined
        await(() -> challenges.optJSONObject(0).optInt("challengestate") == 2);
        row(list, 0).findViewById(R.id.n_vg_challenge_accept_btn).performClick(); // c2 accepted
        shadowOf(host).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("c2 Bob", received.get(0).getChallengeId() + " " + received.get(0).getChallengerName());
        assertTrue(host.isFinishing());

        Result[] played = new Result[1]; // the game plays and answers the challenge with its score
        Games.Challenges.submitResult(client, "c2", "lb1", t.ann, 500, true, "").setResultCallback(r -> played[0] = r);
        await(() -> played[0] != null);
        assertEquals("1 2", challenges.getJSONObject(1).getInt("challengestate") + " " + challenges.getJSONObject(1).getInt("winner"));
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
