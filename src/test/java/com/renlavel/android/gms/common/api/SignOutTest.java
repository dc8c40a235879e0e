/*
 * Robolectric tests showing that each way of leaving signs the guest out. The ways are the
 * client's signOut, the sign-out dialog's confirm button, deleting the profile, and Games.signOut,
 * which changes only local state. Each test begins with signInAsGuest and ends with
 * assertSignedOut. The server's seen list shows which calls reached it.
 */
package com.renlavel.android.gms.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.SignOutDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing out, deleting the profile, and the local sign-out forget the connected player. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest extends GameServicesTestBase {

    @Test
    public void signOutTellsTheServerAndForgetsThePlayer() throws Exception {
        signInAsGuest();
        client.signOut();
        waitFor(() -> received.contains("onSignedOut true"));
        assertTrue(server.seen.contains("logout"));
        assertSignedOut();
    }

    @Test
    public void signOutDialogSignsOut() throws Exception {
        signInAsGuest();
        SignOutDialog dialog = new SignOutDialog(game, client);
        dialog.show();
        dialog.findViewById(R.id.n_vg_signout_confirm).performClick();
        waitFor(() -> received.contains("onSignedOut true"));
        assertSignedOut();
    }

    @Test
    public void deletedProfileIsForgotten() throws Exception {
        signInAsGuest();
        client.deleteLoggedinUser();
        waitFor(() -> received.contains("onProfiledeleted"));
        assertTrue(server.seen.contains("deleteplayer"));
        assertSignedOut();
    }

    @Test
    public void localSignOutSendsNothing() throws Exception {
        signInAsGuest();
        // Games.signOut is awaited as a pending result: status 0 means it succeeded, and the
        // absence of logout in seen shows that no request was sent.
        assertEquals(0, await(Games.signOut(client)).getStatusCode());
        assertFalse(server.seen.contains("logout"));
        assertSignedOut();
    }

    /**
     * All three must hold: the client is disconnected, there is no current player, and no login is
     * stored for the game's context.
     */
    void assertSignedOut() {
        assertFalse(client.isConnected());
        assertNull(Games.Players.getCurrentPlayer(client));
        assertFalse(Games.ProfileOperations.isUserLoggedIn(game));
    }
}
