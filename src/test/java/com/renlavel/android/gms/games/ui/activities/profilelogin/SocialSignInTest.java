/*
 * Checks the Facebook and Google buttons on the sign-in screen of a test game, plus a Facebook
 * login that the player abandons. signedOut starts each test from a new process with no Facebook
 * user, no access token and no Google account. Each test then sets only the static account its
 * path needs before calling press. press starts the game, clicks the button whose SocialPlatforms
 * tag has the given type, and builds the login activity that click started, which then talks to
 * the local server.
 */
package com.renlavel.android.gms.games.ui.activities.profilelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.activities.SocialPlatforms;
import com.renlavel.localization.TextConstants;
import com.unity3d.player.TestGame;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sign-in screen's Facebook and Google buttons sign the player in through the social login. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
    /**
     * Set by press. stop stops this game's server, so it assumes every test calls press.
     */
    TestGame game;

    @Before
    public void signedOut() throws Exception {
        TestGame.newProcess();
        // Clearing these static fields matters because they keep their values between tests; a
        // left-over user would make the cancel test log in.
        FacebookSdk.user = null;
        AccessToken.setCurrentAccessToken(null);
        GoogleSignIn.account = null;
    }

    @After
    public void stop() {
        game.server.stop();
    }

    /** Starts the game, presses the login-type button of this type and runs the login activity it starts. */
    void press(int type) throws Exception {
        game = new TestGame().start();
        assertTrue(TestGame.await(() -> game.signIn.findViewById(R.id.layout_social) != null));
        ViewGroup buttons = game.signIn.findViewById(R.id.layout_social);
        // Every child is checked, so any button whose tag type matches is clicked.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i).findViewById(R.id.n_vg_login);
            if (((SocialPlatforms) button.getTag()).type == type) button.performClick();
        }
        Intent login = shadowOf(game.signIn).getNextStartedActivity();
        // The login activity named by the started intent is built and run through its lifecycle,
        // because Robolectric only records a started intent.
        Robolectric.buildActivity(Class.forName(login.getComponent().getClassName()).asSubclass(Activity.class), login).setup();
    }

    @Test
    public void googleButtonSignsIn() throws Exception {
        // The login activity reads the Google account set here. Type 5 is the button this Google
        // test presses.
        GoogleSignIn.account = new GoogleSignInAccount("Ann", "ann@example.com", "g1", Uri.parse("https://img.example/ann.png"));
        press(5);
        assertTrue(TestGame.await(() -> game.connected != null));
        String id = Games.Players.getCurrentPlayerId(UnityPlayerActivity.client);
        // The server stores the Google id under social.google for the new player.
        assertEquals("g1", game.server.players.get(id).getJSONObject("social").getJSONObject("google").getString("id"));
        assertEquals("Ann", Games.Players.getCurrentPlayer(UnityPlayerActivity.client).getDisplayName());
    }

    @Test
    public void facebookButtonSignsIn() throws Exception {
        FacebookSdk.user = new JSONObject().put("id", "f1").put("name", "Bo").put("email", "bo@example.com");
        press(4);
        assertTrue(TestGame.await(() -> game.connected != null));
        assertEquals("Bo", Games.Players.getCurrentPlayer(UnityPlayerActivity.client).getDisplayName());
        // The server must also have seen a sociallogin request.
        assertTrue(game.server.seen.contains("sociallogin"));
    }

    /** The player backs out of Facebook's login: onFailed tells the player to try again and the sign-in screen stays. */
    @Test
    public void cancelledLoginReachesOnFailed() throws Exception {
        // No Facebook user is set, so the login cannot succeed: the failure toast appears and no
        // player is created.
        press(4);
        assertTrue(TestGame.await(() -> TextConstants.M_LOGIN_FAILED_TRY_AGAIN.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(game.signIn.isFinishing());
        assertNull(game.connected);
        assertTrue(game.server.players.isEmpty());
    }
}
