/*
 * Checks which screen each profile intent resolves to, and that the friend button on another
 * player's profile toggles the player in my friend list. My own id resolves to the my-profile
 * screen. The social-options intent for another player carries a custom action that resolves to
 * the user profile screen. The button's label switches between the add and remove texts, and the
 * friend list is checked after each switch.
 */
package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.localization.TextConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another player's profile, reached by VIEW_PROFILE_OTHRES, and adding / removing them as a friend. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest extends ProfileTestBase {

    String screenFor(Intent intent) {
        // This goes through the package manager, so it tests the manifest's intent filters, not
        // just the intent. If nothing matches, resolveActivity returns null and this line throws.
        return game.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void otherPlayersProfileAddsAndRemovesFriend() throws Exception {
        String bob = server.addPlayer("Bobby", "bob@example.com", "", "pw1234");
        assertEquals(VClientMyProfileScreenActivity.class.getName(), screenFor(Games.ProfileOperations.getProfileViewIntent(client, me)));
        Intent other = Games.ProfileOperations.getProfileViewIntentWithSocialOptions(client, bob, false, false, true, "Bobby");
        assertEquals("com.veniso.android.games.VIEW_PROFILE_OTHRES", other.getAction());
        assertEquals(VClientUserProfileScreenActivity.class.getName(), screenFor(other));

        VClientUserProfileScreenActivity screen = open(VClientUserProfileScreenActivity.class, other);
        // The friend button appears only once the profile has loaded.
        waitFor(() -> screen.findViewById(R.id.addfriend_profile) != null);
        assertEquals("Bobby", ((TextView) screen.findViewById(R.id.n_vg_username)).getText().toString());
        TextView friend = screen.findViewById(R.id.addfriend_profile);
        assertEquals(TextConstants.M_PROFILE_ADD_FRIEND, friend.getText().toString());

        friend.performClick();
        // Waiting for the label to change puts the friend-list check after the add has completed.
        waitFor(() -> friend.getText().toString().equals(TextConstants.M_PROFILE_REMOVE_FRIEND));
        assertTrue(Games.Players.getFriendsList(client, me).contains(bob));
        friend.performClick();
        waitFor(() -> friend.getText().toString().equals(TextConstants.M_PROFILE_ADD_FRIEND));
        assertFalse(Games.Players.getFriendsList(client, me).contains(bob));
    }
}
