/*
 * Checks three ways of sharing the game, and each one must end in an ACTION_SEND whose text ends
 * with the store link in URL. The first test adds a friend so that my profile has a friends strip,
 * then taps its first row; that row opens a chooser wrapping the send intent. The same test then
 * calls shareGame directly, and its intent is recorded on the application rather than on the
 * profile activity. The second test opens another player's profile and picks Share from its popup
 * menu.
 */
package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share the game, from "#addfrnds" on my profile's friends strip, from ProfileOperations.shareGame and from another player's profile menu. */
@RunWith(RobolectricTestRunner.class)
public class ShareGameTest extends ProfileTestBase {
    /**
     * Only the end of EXTRA_TEXT is compared, so any message text placed before the link can
     * change without failing these tests.
     */
    static final String URL = "https://play.google.com/store/apps/details?id=com.fennozo.snakesandladders3d";

    @Test
    public void shareTheGamesLink() throws Exception {
        boolean[] added = new boolean[1];
        // The friend add runs asynchronously, and the one-element array lets the lambda set a flag
        // that waitFor polls until the callback has run.
        Games.Players.addPlayers(client, server.addPlayer("Bobby", "bob@example.com", "", "pw1234")).setResultCallback(r -> added[0] = true);
        waitFor(() -> added[0]);
        VClientMyProfileScreenActivity profile = myProfile();
        // The click starts the chooser from the profile activity, so the profile's shadow records
        // it, not the application's shadow.
        FriendsTest.row(profile.findViewById(R.id.recyclreview_friends), 0).performClick(); // "#addfrnds"
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(URL));

        Games.ProfileOperations.shareGame(client);
        // shareGame is given only the client, with no activity, so its intent shows up on the
        // application's shadow.
        send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(URL));
    }

    @Test
    public void shareFromAnotherPlayersProfileMenu() throws Exception {
        String bob = server.addPlayer("Bobby", "bob@example.com", "", "pw1234");
        VClientUserProfileScreenActivity screen = open(VClientUserProfileScreenActivity.class,
                Games.ProfileOperations.getProfileViewIntentWithSocialOptions(client, bob, false, false, true, "Bobby"));
        // The menu button exists only after the profile has loaded, so the popup cannot be opened
        // before this wait.
        waitFor(() -> screen.findViewById(R.id.dropdownbutton) != null);
        popup(screen, R.id.dropdownbutton, 2); // "Share"
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(URL));
    }
}
