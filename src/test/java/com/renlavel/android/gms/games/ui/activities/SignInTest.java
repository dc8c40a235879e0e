package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.renlavel.android.gms.common.api.GameServicesTestBase;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.adapters.UserData;
import com.renlavel.localization.TextConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Connect shows the sign-in screen, where a player registers (email and password, or phone and OTP) and signs in; a signed-in player goes straight through. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends GameServicesTestBase {

    @Test
    public void registerByEmailThenConnectAgain() throws Exception {
        VClientProfileEditScreenActivity screen = registerByEmail("ann@example.com");
        assertTrue(screen.isFinishing());

        received.clear();
        server.seen.clear();
        restartGame();
        VClientProfileEditScreenActivity again = connect();
        waitFor(() -> received.contains("onConnected"));
        assertTrue(again.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(server.seen.contains("game.loadgamedata"));
    }

    @Test
    public void directLoginRegistersTheGivenMobileNumberBesideAUserId() throws Exception {
        UserData rita = new UserData();
        rita.setUserName("Rita");
        rita.setMobileNumber("5550100");
        rita.setUserId("rita-7");
        java.lang.reflect.Field kept = RenlavelClient.Builder.class.getDeclaredField("renlavelClient");
        kept.setAccessible(true);
        kept.set(null, null); // the game builds its client with the custom user data
        client = new RenlavelClient.Builder(game).addApi(Games.API).setCustomUserDataForDirectLogin(rita).build();
        connect();
        waitFor(() -> !server.players.isEmpty());
        assertEquals("5550100", server.players.values().iterator().next().getString("phno"));
    }

    @Test
    public void registerByEmailWithSubdomainAndTrailingSpace() throws Exception {
        registerByEmail("ann@mail.Example-1.co.uk ");
    }

    /** Registers "Annie" with the given email on the sign-in screen and waits until the game is connected as her. */
    private VClientProfileEditScreenActivity registerByEmail(String email) throws Exception {
        VClientProfileEditScreenActivity screen = connect();
        chooseLoginType(screen, 1);
        type(screen, R.id.login_emailid, email);
        press(screen, R.id.login_verifybtn);
        toastAfter(screen); // 13008: not registered, the screen asks for a name and a password
        type(screen, R.id.login_username, "Annie");
        type(screen, R.id.login_pwd, "secret1");
        type(screen, R.id.login_confirm_pwd, "secret1");
        press(screen, R.id.login_loginbtn);
        waitFor(() -> received.contains("onConnected"));
        assertEquals("Annie", Games.Players.getCurrentPlayer(client).getDisplayName());
        return screen;
    }

    @Test
    public void phoneRegistrationByOtpThenSavedProfileSignsInByOtp() throws Exception {
        VClientProfileEditScreenActivity screen = connect();
        chooseLoginType(screen, 2);
        type(screen, R.id.login_countrycode, "+91");
        type(screen, R.id.login_emailid, "9000000001");
        press(screen, R.id.login_verifybtn);
        toastAfter(screen); // 13008, OTP only: an OTP is sent for the registration
        type(screen, R.id.login_username, "Dana");
        type(screen, R.id.login_otp, server.otp("9000000001"));
        press(screen, R.id.login_loginbtn);
        waitFor(() -> server.seen.contains("createotp"));
        assertEquals(TextConstants.M_Login_Screen_REG_SUCCESS, toastAfter(screen));

        await(Games.signOut(client)); // registered on this device, then signed out
        restartGame();
        VClientProfileEditScreenActivity next = connect();
        ((ListView) next.findViewById(R.id.listView)).performItemClick(null, 0, 0); // Dana's number, saved on this device
        shadowOf(Looper.getMainLooper()).idle();
        press(next, R.id.view_getotp);
        waitFor(() -> next.findViewById(R.id.login_otp).getVisibility() == View.VISIBLE);
        type(next, R.id.login_otp, server.otp("9000000001"));
        press(next, R.id.login_loginbtn);
        waitFor(() -> received.contains("onConnected"));
        assertEquals("Dana", Games.Players.getCurrentPlayer(client).getDisplayName());
    }
}
