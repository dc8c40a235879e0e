/*
 * Runs the social login helper from a bare activity for Google and Facebook. The helper starts a
 * login activity, which the test builds from that intent, and the account or user placed in the
 * static SDK fields reaches the listener as a name, email, id and image map. A cancelled Google
 * sign-in screen reports a failure instead, and log-out clears both the Facebook token and the
 * Google account. Each test starts signed out of both.
 */
package com.torletor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.renlavel.android.social.login.SocialLoginListener;
import com.renlavel.android.social.login.SocialSignInHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set only by the listener that login passes, onSuccess for user and onFailed for failure, so
     * a test can tell which path ran.
     */
    private HashMap<String, String> user;
    private String failure;

    @Before
    public void signedOut() {
        FacebookSdk.user = null;
        AccessToken.setCurrentAccessToken(null);
        GoogleSignIn.account = null;
    }

    /** Starts the login as the profile screen does and opens the login activity the login class starts. */
    private Activity login(String type, Class<? extends Activity> tranActivity) {
        SocialSignInHelper.doSocialLogin(caller, type, new SocialLoginListener() {
            public void onSuccess(HashMap<String, String> data) { user = data; }
            public void onFailed(String msg) { failure = msg; }
        });
        // The login activity is built from the caller's next started intent, and the main looper
        // is idled so work posted during setup, including the listener call, is done before login
        // returns.
        Activity tran = Robolectric.buildActivity(tranActivity, shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tran;
    }

    @Test
    public void googleAccountReachesTheListener() {
        GoogleSignIn.account = new GoogleSignInAccount("Ann", "ann@example.com", "g1", Uri.parse("https://img.example/ann.png"));
        login("google", GoogleLoginTranActivity.class);
        assertEquals(Map.of("name", "Ann", "email", "ann@example.com", "id", "g1", "image", "https://img.example/ann.png"), user);
    }

    @Test
    public void facebookUserReachesTheListener() throws Exception {
        FacebookSdk.user = new JSONObject().put("id", "f1").put("name", "Bo").put("email", "bo@example.com");
        login("facebook", FacebookLoginTranActivity.class);
        // The Facebook user carries no image field; the expected image is the Graph profile
        // picture URL built from its id f1.
        assertEquals(Map.of("name", "Bo", "email", "bo@example.com", "id", "f1",
                "image", "https://graph.facebook.com/f1/picture?type=large"), user);
    }

    @Test
    public void cancelledSignInScreenReachesOnFailed() {
        Activity tran = login("google", GoogleLoginTranActivity.class);
        ShadowActivity.IntentForResult signIn = shadowOf(tran).getNextStartedActivityForResult();
        // The hub is set up with no account chosen, and the result code and intent it leaves are
        // passed back to the login activity, which then reports the failure.
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).setup().get();
        shadowOf(tran).receiveResult(signIn.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Google Sign In failed,try again!", failure);
        assertNull(user);
    }

    @Test
    public void logOutSignsOutOfBoth() {
        AccessToken.setCurrentAccessToken(new AccessToken());
        GoogleSignIn.account = new GoogleSignInAccount("Ann", null, "g1", null);
        SocialSignInHelper.doSocialLogOut(caller);
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(GoogleSignIn.getLastSignedInAccount(caller));
    }
}
