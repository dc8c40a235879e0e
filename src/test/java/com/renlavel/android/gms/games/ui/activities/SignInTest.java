package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renlavel.android.gms.common.api.GameServicesTestBase;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: connect shows the sign-in screen; an email registration signs the player in; the next connect goes straight through. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends GameServicesTestBase {

    @Test
    public void registerByEmailThenConnectAgain() throws Exception {
        VClientProfileEditScreenActivity screen = connect();
        chooseLoginType(screen, 1);
        type(screen, R.id.login_emailid, "ann@example.com");
        press(screen, R.id.login_verifybtn);
        toastAfter(screen); // 13008: not registered, the screen asks for a name and a password
        type(screen, R.id.login_username, "Annie");
        type(screen, R.id.login_pwd, "secret1");
        type(screen, R.id.login_confirm_pwd, "secret1");
        press(screen, R.id.login_loginbtn);
        waitFor(() -> received.contains("onConnected"));
        assertEquals("Annie", Games.Players.getCurrentPlayer(client).getDisplayName());
        assertTrue(screen.isFinishing());

        received.clear();
        server.seen.clear();
        restartGame();
        VClientProfileEditScreenActivity again = connect();
        waitFor(() -> received.contains("onConnected"));
        assertTrue(again.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(server.seen.contains("game.loadgamedata"));
    }
}
