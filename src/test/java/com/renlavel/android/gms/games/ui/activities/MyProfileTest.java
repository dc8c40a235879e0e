package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.bottombar.MeowBottomNavigation;
import com.renlavel.localization.TextConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My profile screen, its two pages and bottom bar, and the profile page's popup. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest extends ProfileTestBase {

    @Test
    public void pagesEditProfileAndSignOut() throws Exception {
        VClientMyProfileScreenActivity screen = myProfile();
        ViewPager pager = screen.findViewById(R.id.pagerprof);
        // myProfile has already turned to page 1; bottom-bar child 0 turns back to page 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Alice", ((TextView) screen.findViewById(R.id.my_user_name)).getText().toString());
        ((MeowBottomNavigation) screen.findViewById(R.id.n_vg_bottomNavigation)).getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());

        popup(screen, 0);
        // The edit row starts VClientUpdateProfile for a result and leaves this screen open for
        // the sign-out step.
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VClientUpdateProfile.class.getName(), edit.getComponent().getClassName());
        popup(screen, 1);
        // Confirms sign-out in the dialog. The request completes asynchronously, so the test waits
        // for the screen to finish before checking the toast and the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(screen::isFinishing);
        assertEquals(TextConstants.M_SURE_LOGOUT_succ, ShadowToast.getTextOfLatestToast());
        assertTrue(server.seen.contains("logout"));
    }

    @Test
    public void deleteAccountNeedsTheWordAndTheTick() throws Exception {
        VClientMyProfileScreenActivity screen = myProfile();
        popup(screen, 2);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.del_accnt).performClick();
        // With nothing typed the button shows toast 2; after typing "Delete" with the box unticked
        // it shows toast 1. Only with both does it open the confirmation dialog.
        assertEquals(TextConstants.M_TYPE_DELETE_MY_ACCOUNT_TOAST_2, ShadowToast.getTextOfLatestToast());
        ((TextView) ask.findViewById(R.id.delete_edittxt)).setText("Delete");
        ask.findViewById(R.id.del_accnt).performClick();
        assertEquals(TextConstants.M_TYPE_DELETE_MY_ACCOUNT_TOAST_1, ShadowToast.getTextOfLatestToast());
        ((CheckBox) ask.findViewById(R.id.n_vg_show_pwd_check)).setChecked(true);
        ask.findViewById(R.id.del_accnt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The progress indicator is visible while the delete request runs.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.n_vg_signout_prog).getVisibility());
        waitFor(screen::isFinishing);
        // After deletion the client is disconnected and there is no current player.
        assertFalse(client.isConnected());
        assertTrue(server.seen.contains("deleteplayer"));
        assertNull(Games.Players.getCurrentPlayer(client));
    }
}
