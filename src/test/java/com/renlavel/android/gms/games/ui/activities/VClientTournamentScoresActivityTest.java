/*
 * Drives the tournament detail screen and the tournaments client against a local server. Each test
 * edits the server's tournament records through TournamentsSupport, before or during the run. Each
 * test signs in afresh in signIn and shuts the support down in stop. openDetail opens the screen
 * with an optional wallet map and passes the support object as the listener, whose heard list
 * records what the screen reports back to the game, such as play, deduct and claim. Server changes
 * made after a screen has loaded show up only on its next request, which the refused-join test
 * relies on.
 */
package com.renlavel.android.gms.games.ui.activities;

import static com.renlavel.android.gms.games.SignedInGame.result;
import static com.renlavel.android.gms.games.SignedInGame.waitFor;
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
import java.util.HashMap;

/** VIEW_TOURNAMENT_SCORES: scores, join, paid entry, verification, play, score submission, claims, and the refused join. */
@RunWith(RobolectricTestRunner.class)
public class VClientTournamentScoresActivityTest {
    /**
     * Support object owning the signed-in game, its server and the listener record; it is replaced
     * before every test.
     */
    TournamentsSupport t;
    RenlavelClient client;

    @Before
    public void signIn() throws Exception {
        t = new TournamentsSupport();
        client = t.g.client;
    }

    @After
    public void stop() throws Exception {
        t.stop();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * A null wallet passes no balances. t.open builds the activity the call started, as this
     * class.
     */
    VClientTournamentScoresActivity openDetail(String id, HashMap<String, String> wallet) {
        Games.Tournaments.openTournamentDetailAct(client, id, wallet, t, "");
        return t.open(VClientTournamentScoresActivity.class);
    }

    /**
     * Fails the test unless the server answers status 0, so callers only ever see successful
     * submissions.
     */
    Tournaments.SubmitScoreResult submit(long score) throws Exception {
        Tournaments.SubmitScoreResult submitted = result(Games.Tournaments.submitScoreImmediate(client, "daily", score));
        assertEquals(0, submitted.getStatus().getStatusCode());
        return submitted;
    }

    @Test
    public void joinPlayAndSubmitScores() throws Exception {
        // Another player is seeded as joined with 300, so the podium has an entry before the
        // signed-in player joins.
        t.tournament("daily").put("joined", new JSONObject().put(t.g.otherId, 1)).put("scores", new JSONObject().put(t.g.otherId, 300));
        VClientTournamentScoresActivity screen = openDetail("daily", null);
        View join = TournamentsSupport.joinButton(screen);
        assertEquals("Bob", text(screen.findViewById(R.id.n_vg_rank2_name))); // rank 1 sits in the middle of the podium
        assertEquals(TextConstants.M_TOURNAMENTS_Screen_TEXT_JOIN, text(join.findViewById(R.id.n_vg_id_join)));

        // The first click joins. The label switches from join to play only after the server
        // confirms, which the success toast shows.
        join.performClick();
        waitFor(() -> TextConstants.M_TOURNAMENTS_Screen_JOIN_SUCCESS.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(TextConstants.M_TOURNAMENTS_Screen_TEXT_PLAY, text(join.findViewById(R.id.n_vg_id_join)));
        // The second click on the same button now plays: it tells the listener and closes the
        // screen so the game can run.
        join.performClick();
        assertEquals("[play daily 1  ]", t.heard.toString());
        assertTrue(screen.isFinishing());

        // the game plays and submits; newBest comes from the local tournamentscores table (a first score is stored only)
        assertFalse(submit(100).getScoreData().isNewBest());
        // The sequence 100, 150, 90 checks the comparison: only 150 beats the stored best of 100,
        // and 90 loses to 150.
        assertTrue(submit(150).getScoreData().isNewBest());
        assertFalse(submit(90).getScoreData().isNewBest());
        // This submission is not immediate, so the test waits on the server rather than a result.
        // Four requests named exactly tournament. match the four scores sent.
        Games.Tournaments.submitScore(client, "", "daily", 400);
        waitFor(() -> t.g.server.seen.stream().filter("tournament."::equals).count() == 4);

        // With 400 the signed-in player tops the other player's 300. So the one-entry first page
        // holds rank 1, and the centred load finds the same player while its top scores count both
        // players.
        TournamentScore first = result(Games.Tournaments.loadTournamentScore(client, "daily", 1, 0, "")).getTournamentScore().get(0);
        Tournaments.TournamentScoreResult centred = result(Games.Tournaments.loadTournamentCenteredScore(client, "daily", 1, 0, ""));
        TournamentScore mine = centred.getTournamentScore().get(0);
        assertEquals("1 Ann 400", first.getDisplayRank() + " " + first.getScoreHolder().getDisplayName() + " " + first.getDisplayScore());
        assertEquals(2, centred.getTopScores().getCount());
        assertEquals("Ann", mine.getScoreHolder().getDisplayName());
    }

    @Test
    public void paidEntryVerifiesTheEmailByOtpAndConfirmsTheWalletDeduction() throws Exception {
        t.tournament("duel").put("verifiedplayer", 1); // a verified email is required
        HashMap<String, String> wallet = new HashMap<>();
        wallet.put("coins", "120");
        // The 120 coins in the wallet cover the entry price, which the button shows as 50.
        VClientTournamentScoresActivity screen = openDetail("duel", wallet);
        View join = TournamentsSupport.joinButton(screen);
        assertEquals("50", text(join.findViewById(R.id.n_vg_id_join)));

        // Joining first asks for email verification. The first click on btnVerifyEmail sends the
        // code and reveals the OTP field; the second submits the code the server generated.
        join.performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.verifyEmail)).setText("ann@example.com");
        verify.findViewById(R.id.btnVerifyEmail).performClick();
        waitFor(() -> verify.findViewById(R.id.verifyOTP).getVisibility() == View.VISIBLE);
        ((EditText) verify.findViewById(R.id.verifyOTP)).setText(t.g.server.otp("ann@example.com"));
        verify.findViewById(R.id.btnVerifyEmail).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != verify);
        assertEquals(1, Games.Players.getCurrentPlayer(client).getVerifiedProfileType());

        // The verification dialog is replaced by the deduction confirmation, which states the
        // wallet balance of 120.
        Dialog deduct = ShadowDialog.getLatestDialog();
        assertTrue(text(deduct.findViewById(R.id.desc)).contains("120"));
        deduct.findViewById(R.id.alertYes).performClick();
        waitFor(() -> TextConstants.M_TOURNAMENTS_Screen_JOIN_SUCCESS.equals(ShadowToast.getTextOfLatestToast()));
        // Only after confirmation does the server list the player as joined. The next click then
        // tells the game to deduct 50 coins before play.
        assertTrue(t.tournament("duel").getJSONObject("joined").has(t.g.playerId));
        join.performClick();
        assertEquals("[deduct 50 coins, play duel 1 coins 50]", t.heard.toString());
    }

    @Test
    public void payPerPlayEntryIsPaidThroughTheServer() throws Exception {
        // Replaces the entry with a gems payment of 5, keeping the existing currency url, and
        // marks the player as already joined. So the click goes straight to paying for a play.
        t.tournament("duel").put("entry", new JSONObject().put("txntype", 2).put("etype", 2).put("curr", "gems").put("val", "5")
                .put("currurl", t.tournament("duel").getJSONObject("entry").getString("currurl"))).put("joined", new JSONObject().put(t.g.playerId, 1));
        HashMap<String, String> wallet = new HashMap<>();
        wallet.put("gems", "8");
        View join = TournamentsSupport.joinButton(openDetail("duel", wallet));
        join.performClick();
        // Confirming the dialog sends a payentry request. The button reads play only once the
        // server grants a token, and play then reports the entry to the game without a deduct
        // call.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertYes).performClick();
        waitFor(() -> t.g.server.seen.contains("tournament.payentry"));
        waitFor(() -> TextConstants.M_TOURNAMENTS_Screen_TEXT_PLAY.equals(text(join.findViewById(R.id.n_vg_id_join))));
        assertEquals(1, t.tournament("duel").getJSONObject("tokens").getInt(t.g.playerId));
        join.performClick();
        assertEquals("[play duel 2 gems 5]", t.heard.toString());
    }

    @Test
    public void endedTournamentsClaimTheRewardOrRedeemTheCoupon() throws Exception {
        // One second in the past marks both tournaments as ended, with the player joined and
        // scored, so each screen shows a claim button.
        long over = System.currentTimeMillis() - 1000;
        for (String id : new String[]{"daily", "duel"}) {
            t.tournament(id).put("joined", new JSONObject().put(t.g.playerId, 1)).put("scores", new JSONObject().put(t.g.playerId, 10)).put("expdt", over);
        }
        VClientTournamentScoresActivity screen = openDetail("daily", null);
        View claim = TournamentsSupport.joinButton(screen);
        screen.findViewById(R.id.n_vg_txtvw_seemore).performClick(); // ranks 1-5 win: the table shows 3, the split dialog all
        assertEquals(5, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.vg_all_rewards)).getChildCount());
        // An ended tournament with an unclaimed reward labels the button as claim. After the click
        // it turns to claimed, and the listener hears both the claim start and its result.
        assertEquals(TextConstants.M_TOURNAMENTS_Screen_TEXT_CLAIM, text(claim.findViewById(R.id.n_vg_id_join)));
        claim.performClick();
        waitFor(() -> TextConstants.M_TOURNAMENTS_Screen_TEXT_CLAIMED.equals(text(claim.findViewById(R.id.n_vg_id_join))));
        assertEquals("[claiming [daily], claimed true [Daily Cup : coins : true : 500]]", t.heard.toString());

        VClientTournamentScoresActivity duel = openDetail("duel", null);
        TournamentsSupport.joinButton(duel).performClick(); // a coupon reward (type 4) is redeemed on the web
        // The coupon screen is started from the duel screen and loads the server's coupon page.
        VClientCouponRedeemWebView coupon = TournamentsSupport.open(duel, VClientCouponRedeemWebView.class);
        WebView page = coupon.findViewById(R.id.rewardClaim);
        assertEquals(t.g.server.url("/coupon"), shadowOf(page).getLastLoadedUrl());
        // the claim site's certificate is the stand-in's own: pinned (R.raw.auth_renlavel_com), so an SSL error on it proceeds
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new FileInputStream(StubHttpsServer.DIR + "/stub.pem"));
        // A one-element array lets the anonymous handler record that proceed was called.
        boolean[] proceeded = new boolean[1];
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            public void proceed() { proceeded[0] = true; }
            public void cancel() { }
        }, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate(cert), t.g.server.url("/coupon")));
        assertTrue(proceeded[0]);
        ((VClientCouponRedeemWebView.JsHandler) shadowOf(page).getJavascriptInterface("Android")).moveToNextScreen("done");
        assertEquals(Activity.RESULT_OK, shadowOf(coupon).getResultCode());
        assertTrue(coupon.isFinishing());
    }

    @Test
    public void joinRefusedWhenTheTournamentFilledOrClosedShowsTheFailure() throws Exception {
        View join = TournamentsSupport.joinButton(openDetail("daily", null));
        // The change lands after the screen has loaded, so the screen still offers join and only
        // the server refuses it.
        t.tournament("daily").put("maxplayers", 1).put("joined", new JSONObject().put(t.g.otherId, 1)); // Bob took the last place meanwhile
        join.performClick();
        waitFor(() -> TextConstants.M_TOURNAMENTS_Screen_JOIN_FAILED.equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the label stays on join.
        assertEquals(TextConstants.M_TOURNAMENTS_Screen_TEXT_JOIN, text(join.findViewById(R.id.n_vg_id_join)));

        // Once the end time has passed, a direct join is refused too, with join status 2. The
        // player is still not listed as joined.
        t.tournament("daily").put("expdt", System.currentTimeMillis() - 1000);
        Tournaments.TournamentResult refused = result(Games.Tournaments.join(client, "daily", ""));
        assertEquals(13202, refused.getStatus().getStatusCode()); // the server's "closed"
        assertEquals(2, refused.getJoinStatus());
        assertFalse(t.tournament("daily").getJSONObject("joined").has(t.g.playerId));
    }

    @Test
    public void declineLeaveAndPlayedResults() throws Exception {
        // Join and decline each return a join status with the tournament id: 1 for this join and 2
        // for this decline.
        Tournaments.TournamentResult joined = result(Games.Tournaments.join(client, "duel", "")), declined = result(Games.Tournaments.decline(client, "daily", ""));
        assertEquals("1 duel, 2 daily", joined.getJoinStatus() + " " + joined.getTournamentId() + ", " + declined.getJoinStatus() + " " + declined.getTournamentId());
        // The leave message carries the tournament's name, and afterwards the player is gone from
        // the joined list.
        assertEquals("You left Coin Duel", result(Games.Tournaments.leaveTournament(client, "duel", "")).getStatus().getStatusMessage());
        assertFalse(t.tournament("duel").getJSONObject("joined").has(t.g.playerId));

        // Both players joined the ended tournament, and the other player has the higher score of
        // 20. So the player's played result is rank 2, with its claim value of 200.
        t.tournament("daily").put("joined", new JSONObject().put(t.g.playerId, 1).put(t.g.otherId, 1)).put("scores", new JSONObject().put(t.g.playerId, 10).put(t.g.otherId, 20))
                .put("expdt", System.currentTimeMillis() - 1000);
        TournamentPlayedResult played = result(Games.Tournaments.loadTournamentPlayedResults(client, "")).getPlayedResults().get(0);
        assertEquals("Daily Cup 2 200", played.tournamentName + " " + played.rank + " " + played.claimVal);
    }
}
