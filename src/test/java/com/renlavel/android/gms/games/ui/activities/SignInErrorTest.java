/*
 * Drives the sign-in screen into a rejection from the server and checks that the toast shows the
 * server's message word for word. Each test adds a player to the server and picks a login type (1
 * for email, 2 for phone). It then verifies the identifier and logs in with a wrong credential.
 * The empty received list at the end shows that the game heard no connection event.
 */
package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renlavel.android.gms.common.api.GameServicesTestBase;
import com.renlavel.android.gms.games.R;
import com.renlavel.localization.TextConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A wrong password and an unknown OTP come back as the server's error status, whose message the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class SignInErrorTest extends GameServicesTestBase {

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        server.addPlayer("Bob", "bob@example.com", "", "right1");
        VClientProfileEditScreenActivity screen = connect();
        chooseLoginType(screen, 1);
        type(screen, R.id.login_emailid, "bob@example.com");
        press(screen, R.id.login_verifybtn);
        // This first toast is consumed so that the next toastAfter returns the login result and
        // not this prompt.
        toastAfter(screen); // known: the screen asks for the password
        type(screen, R.id.login_pwd, "wrong1");
        press(screen, R.id.login_loginbtn);
        assertEquals("Incorrect password", toastAfter(screen));
        assertTrue(received.isEmpty());
    }

    @Test
    public void unknownOtpShowsTheServersMessage() throws Exception {
        // The player has a phone number but no password, so only the OTP path is available to him.
        server.addPlayer("Cat", "", "+91-9876543210", "");
        VClientProfileEditScreenActivity screen = connect();
        chooseLoginType(screen, 2);
        type(screen, R.id.login_countrycode, "+91");
        type(screen, R.id.login_emailid, "9876543210");
        press(screen, R.id.login_verifybtn);
        toastAfter(screen); // known, OTP only: the screen offers to send an OTP
        press(screen, R.id.view_getotp);
        assertEquals(TextConstants.M_OTP_SUCC_PHONE, toastAfter(screen));
        // 12345 is not the OTP the server issued for this number, so the login is refused with the
        // server's message.
        type(screen, R.id.login_otp, "12345");
        press(screen, R.id.login_loginbtn);
        assertEquals("Invalid OTP", toastAfter(screen));
        // A failed login leaves received empty, because no connection callback reached the game.
        assertTrue(received.isEmpty());
    }
}
