/*
 * Signs in as a guest, then runs each profile operation against the test server, checking either
 * the returned player or the status code and message. The order matters: the email set by
 * updateProfile is the one the OTP, forgot-password and lookup calls then use.
 */
package com.renlavel.android.gms.games.internal.api;

import static org.junit.Assert.assertEquals;

import com.renlavel.android.gms.common.api.GameServicesTestBase;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.ProfileOperations.ProfileRequestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in player's profile operations reach the server and bring back its status and message. */
@RunWith(RobolectricTestRunner.class)
public class ProfileOperationsTest extends GameServicesTestBase {

    @Test
    public void profileOperationsBringBackTheServersAnswer() throws Exception {
        signInAsGuest();
        String me = Games.Players.getCurrentPlayerId(client);
        ProfileOperationImpl ops = Games.ProfileOperations;

        // Sets the player's email and display name; the reply carries the updated login player.
        ProfileRequestResult updated = await(ops.updateProfile(client, "gus@example.com", "", "", "", "Gus", "", me, ""));
        assertEquals("Gus", updated.getLoginPlayer().getDisplayName());
        // Right after guest sign-in an empty old password is accepted, while a wrong one gives
        // 13001.
        assertEquals(0, await(ops.updatePassword(client, "", "pw1234")).getStatus().getStatusCode());
        assertStatus(13001, "Incorrect old password", await(ops.updatePassword(client, "nope", "pw9999")).getStatus());

        assertStatus(0, "OTP sent", await(ops.generateOTP(client, "", "gus@example.com")).getStatus());
        // The OTP is read back from the server for that email; verifying it returns the same
        // player.
        assertEquals(me, await(ops.verifyOTP(client, "gus@example.com", "", server.otp("gus@example.com"))).getLoginPlayer().getPlayerId());
        assertStatus(0, "Password reset instructions sent", await(ops.forgotPassword(client, "gus@example.com", "")).getStatus());
        // An unknown email gives 13008 with its message.
        assertStatus(13008, "User is not registered", await(ops.getUserProfile(client, "nobody@example.com", "")).getStatus());
    }

    /**
     * Code and message are joined into one string so a failed assert shows both at once.
     */
    static void assertStatus(int code, String message, Status status) {
        assertEquals(code + " " + message, status.getStatusCode() + " " + status.getStatusMessage());
    }
}
