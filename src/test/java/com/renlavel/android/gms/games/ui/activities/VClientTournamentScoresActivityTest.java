package com.renlavel.android.gms.games.ui.activities;

import static com.renlavel.android.gms.games.ui.activities.TournamentsSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.tournament.TournamentPlayedResult;
import com.renlavel.android.gms.games.tournament.TournamentScore;
import com.renlavel.android.gms.games.tournament.Tournaments;
import com.renlavel.localization.TextConstants;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubHttpsServer;

import java.io.FileInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Job 2 (VIEW_TOURNAMENT_SCORES): scores, join, paid entry, verification, play, score submission, claims; and job 5, the refused join. */
@RunWith(RobolectricTestRunner.class)
public class VClientTournamentScoresActivityTest {
    TournamentsSupport t;
    RenlavelClient client;

    @Before
    public void signIn() throws Exception {
        t = new TournamentsSupport();
        client = UnityPlayerActivity.client;
    }

    @After
    public void stop() throws Exception {
        t.stop();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    VClientTournamentScoresActivity openDetail(String id, HashMap<String, String> wallet) {
        Games.Tournaments.openTournamentDetailAct(client, id, wallet, t, "");
        return t.open(VClientTournamentScoresActivity.class);
    }

    Tournaments.SubmitScoreResult submit(long score) throws Exception {
        Tournaments.SubmitScoreResult[] result = new Tournaments.SubmitScoreResult[1];
        Games.Tournaments.submitScoreImmediate(client, "daily", score).setResultCallback(r -> result[0] = r);
        await(() -> result[0] != null);
        assertEquals(0, result[0].getStatus().getStatusCode());
        return result[0];
    }

    @Test
    public void joinPlayAndSubmitScores() throws Exception {
        t.tournament("daily").put("joined", new JSONObject().put(t.bob, 1)).put("scores", new JSONObject().put(t.bob, 300));
        VClientTournamentScoresActivity screen = openDetail("daily", null);
        View join = TournamentsSupport.joinButton(screen);
        assertEquals("Bob", text(screen.findViewById(R.id.n_vg_rank2_name))); // rank 1 sits in the middle of the podium
        assertEquals(TextConstants.M_TOURNAMENTS_Screen_TEXT_JOIN, text(join.findViewById(R.id.n_vg_id_join)));

        join.performClick();
        await(() -> TextConstants.M_TOURNAMENTS_Screen_JOIN_SUCCESS.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(TextConstants.M_TOURNAMENTS_Screen_TEXT_PLAY, text(join.findViewById(R.id.n_vg_id_join)));
        join.performClick();
        assertEquals("[play daily 1  ]", t.heard.toString());
        assertTrue(screen.isFinishing());

        // the game plays and submits; newBest comes from the local tournamentscores table (a first score is stored only)
        assertFalse(submit(100).getScoreData().isNewBest());
        assertTrue(submit(150).getScoreData().isNewBest());
        assertFalse(submit(90).getScoreData().isNewBest());
        Games.Tournaments.submitScore(client, "", "daily", 400);
        await(() -> t.game.server.seen.stream().filter("tournament."::equals).count() == 4);

        Tournaments.TournamentScoreResult[] top = new Tournaments.TournamentScoreResult[2];
        Games.Tournaments.loadTournamentScore(client, "daily", 1, 0, "").setResultCallback(r -> top[0] = r);
        Games.Tournaments.loadTournamentCenteredScore(client, "daily", 1, 0, "").setResultCallback(r -> top[1] = r);
        await(() -> top[0] != null && top[1] != null);
        TournamentScore first = top[0].getTournamentScore().get(0), mine = top[1].getTournamentScore().get(0);
        assertEquals("1 Ann 400", first.getDisplayRank() + " " + first.getScoreHolder().getDisplayName() + " " + first.getDisplayScore());
        assertEquals(2, top[1].getTopScores().getCount());
        assertEquals("Ann", mine.getScoreHolder().getDisplayName());
    }

    @Test
    public void paidEntryVerifiesTheEmailByOtpAndConfirmsTheWalletDeduction() throws Exception {
        t.tournament("duel").put("verifiedplayer", 1); // a verified email is required
        HashMap<String, String> wallet = new HashMap<>();
        wallet.put("coins", "120");
        VClientTournamentScoresActivity screen = openDetail("duel", wallet);
        View join = TournamentsSupport.joinButton(screen);
        assertEquals("50", text(join.findViewById(R.id.n_vg_id_join)));

        join.performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.verifyEmail)).setText("ann@example.com");
        verify.findViewById(R.id.btnVerifyEmail).performClick();
        await(() -> verify.findViewById(R.id.verifyOTP).getVisibility() == View.VISIBLE);
        ((EditText) verify.findViewById(R.id.verifyOTP)).setText(t.game.server.otp("ann@example.com"));
        verify.findViewById(R.id.btnVerifyEmail).performClick();
        await(() -> ShadowDialog.getLatestDialog() != verify);
        assertEquals(1, Games.Players.getCurrentPlayer(client).getVerifiedProfileType());

        Dialog deduct = ShadowDialog.getLatestDialog();
        assertTrue(text(deduct.findViewById(R.id.desc)).contains("120"));
        deduct.findViewById(R.id.alertYes).performClick();
        await(() -> TextConstants.M_TOURNAMENTS_Screen_JOIN_SUCCESS.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(t.tournament("duel").getJSONObject("joined").has(t.ann));
        join.performClick();
        assertEquals("[deduct 50 coins, play duel 1 coins 50]", t.heard.toString());
    }

    @Test
    public void payPerPlayEntryIsPaidThroughTheServer() throws Exception {
        t.tournament("duel").put("entry", new JSONObject().put("txntype", 2).put("etype", 2).put("curr", "gems").put("val", "5")
                .put("currurl", t.tournament("duel").getJSONObject("entry").getString("currurl"))).put("joined", new JSONObject().put(t.ann, 1));
        HashMap<String, String> wallet = new HashMap<>();
        wallet.put("gems", "8");
        View join = TournamentsSupport.joinButton(openDetail("duel", wallet));
        join.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertYes).performClick();
        await(() -> t.game.server.seen.contains("tournament.payentry"));
        await(() -> TextConstants.M_TOURNAMENTS_Screen_TEXT_PLAY.equals(text(join.findViewById(R.id.n_vg_id_join))));
        assertEquals(1, t.tournament("duel").getJSONObject("tokens").getInt(t.ann));
        join.performClick();
        assertEquals("[play duel 2 gems 5]", t.heard.toString());
    }

    @Test
    public void endedTournamentsClaimTheRewardOrRedeemTheCoupon() throws Exception {
        long over = System.currentTimeMillis() - 1000;
        for (String id : new String[]{"daily", "duel"}) {
            t.tournament(id).put("joined", new JSONObject().put(t.ann, 1)).put("scores", new JSONObject().put(t.ann, 10)).put("expdt", over);
        }
        VClientTournamentScoresActivity screen = openDetail("daily", null);
        View claim = TournamentsSupport.joinButton(screen);
        screen.findViewById(R.id.n_vg_txtvw_seemore).performClick(); // ranks 1-5 win: the table shows 3, the split dialog all
        assertEquals(5, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.vg_all_rewards)).getChildCount());
        assertEquals(TextConstants.M_TOURNAMENTS_Screen_TEXT_CLAIM, text(claim.findViewById(R.id.n_vg_id_join)));
        claim.performClick();
        await(() -> TextConstants.M_TOURNAMENTS_Screen_TEXT_CLAIMED.equals(text(claim.findViewById(R.id.n_vg_id_join))));
        assertEquals("[claiming [daily], claimed true [Daily Cup : coins : true : 500]]", t.heard.toString());

        VClientTournamentScoresActivity duel = openDetail("duel", null);
        TournamentsSupport.joinButton(duel).performClick(); // a coupon reward (type 4) is redeemed on the web
        VClientCouponRedeemWebView coupon = TournamentsSupport.open(duel, VClientCouponRedeemWebView.class);
        WebView page = coupon.findViewById(R.id.rewardClaim);
        assertEquals(t.game.server.url("/coupon"), shadowOf(page).getLastLoadedUrl());
        // the claim site's certificate is the stand-in's own: pinned (R.raw.auth_renlavel_com), so an SSL error on it proceeds
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new FileInputStream(StubHttpsServer.DIR + "/stub.pem"));
        boolean[] proceeded = new boolean[1];
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            public void proceed() { proceeded[0] = true; }
            public void cancel() { }
        }, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate(cert), t.game.server.url("/coupon")));
        assertTrue(proceeded[0]);
        ((VClientCouponRedeemWebView.JsHandler) shadowOf(page).getJavascriptInterface("Android")).moveToNextScreen("done");
        assertEquals(Activity.RESULT_OK, shadowOf(coupon).getResultCode());
        assertTrue(coupon.isFinishing());
    }

    @Test
    public void joinRefusedWhenTheTournamentFilledOrClosedShowsTheFailure() throws Exception {
        View join = TournamentsSupport.joinButton(openDetail("daily", null));
        t.tournament("daily").put("maxplayers", 1).put("joined", new JSONObject().put(t.bob, 1)); // Bob took the last place meanwhile
        join.performClick();
        await(() -> TextConstants.M_TOURNAMENTS_Screen_JOIN_FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(TextConstants.M_TOURNAMENTS_Screen_TEXT_JOIN, text(join.findViewById(R.id.n_vg_id_join)));

        t.tournament("daily").put("expdt", System.currentTimeMillis() - 1000);
        Tournaments.TournamentResult[] refused = new Tournaments.TournamentResult[1];
        Games.Tournaments.join(client, "daily", "").setResultCallback(r -> refused[0] = r);
        await(() -> refused[0] != null);
        assertEquals(13202, refused[0].getStatus().getStatusCode()); // the server's "closed"
        assertEquals(2, refused[0].getJoinStatus());
        assertFalse(t.tournament("daily").getJSONObject("joined").has(t.ann));
    }

    @Test
    public void declineLeaveAndPlayedResults() throws Exception {
        Tournaments.TournamentResult[] answer = new Tournaments.TournamentResult[2];
        Games.Tournaments.join(client, "duel", "").setResultCallback(r -> answer[0] = r);
        Games.Tournaments.decline(client, "daily", "").setResultCallback(r -> answer[1] = r);
        await(() -> answer[0] != null && answer[1] != null);
        assertEquals("1 duel, 2 daily", answer[0].getJoinStatus() + " " + answer[0].getTournamentId() + ", " + answer[1].getJoinStatus() + " " + answer[1].getTournamentId());

        com.renlavel.android.gms.common.api.Result[] left = new com.renlavel.android.gms.common.api.Result[1];
        Games.Tournaments.leaveTournament(client, "duel", "").setResultCallback(r -> left[0] = r);
        await(() -> left[0] != null);
        assertEquals("You left Coin Duel", left[0].getStatus().getStatusMessage());
        assertFalse(t.tournament("duel").getJSONObject("joined").has(t.ann));

        t.tournament("daily").put("joined", new JSONObject().put(t.ann, 1).put(t.bob, 1)).put("scores", new JSONObject().put(t.ann, 10).put(t.bob, 20))
                .put("expdt", System.currentTimeMillis() - 1000);
        Tournaments.TournamentPlayedResults[] played = new Tournaments.TournamentPlayedResults[1];
        Games.Tournaments.loadTournamentPlayedResults(client, "").setResultCallback(r -> played[0] = r);
        await(() -> played[0] != null);
        TournamentPlayedResult result = played[0].getPlayedResults().get(0);
        assertEquals("Daily Cup 2 200", result.tournamentName + " " + result.rank + " " + result.claimVal);
    }
}
