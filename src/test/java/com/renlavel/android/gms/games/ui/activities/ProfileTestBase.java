package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.bottombar.MeowBottomNavigation;
import com.unity3d.player.TestGame;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.GameServicesServer;

/** The profile screens' tests: the game started and its player (Alice) signed in, as TestGame does it; the screens' steps. */
public abstract class ProfileTestBase {
    protected GameServicesServer server;
    protected Activity game;
    protected RenlavelClient client;
    protected String me;

    @Before
    public void signIn() throws Exception {
        // Called before TestGame is built, so each test begins as a new game process.
        TestGame.newProcess();
        TestGame started = new TestGame();
        server = started.server;
        // The player is added before signing in, which uses the returned id.
        me = server.addPlayer("Alice", "alice@example.com", "", "secret1");
        game = started.signIn(me).launcher;
        // The client is read from UnityPlayerActivity only after sign-in.
        client = UnityPlayerActivity.client;
    }

    @After
    public void stopServer() {
        // Each test gets its own server from signIn, so each one is stopped here.
        server.stop();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // await returns false on timeout. The assertion then fails the test instead of letting it
        // go on.
        assertTrue("timed out", TestGame.await(done));
    }

    /** Opens my profile as the game does (showProfileScreen) and turns to its profile page. */
    protected VClientMyProfileScreenActivity myProfile() throws InterruptedException {
        // The game activity is the launcher, so the screen appears as the game's next started
        // activity.
        Games.ProfileOperations.showProfileScreen(client, Games.Players.getCurrentPlayer(client), game);
        VClientMyProfileScreenActivity screen = open(VClientMyProfileScreenActivity.class, shadowOf(game).getNextStartedActivity());
        ViewPager pager = screen.findViewById(R.id.pagerprof);
        // The pager's adapter is set later, so the bottom bar is clicked only after it is there.
        waitFor(() -> pager.getAdapter() != null);
        ((MeowBottomNavigation) screen.findViewById(R.id.n_vg_bottomNavigation)).getChildAt(1).performClick();
        waitFor(() -> screen.findViewById(R.id.n_vg_edit_profile) != null);
        return screen;
    }

    /** Picks a row of the profile page's popup (0 edit profile, 1 sign out, 2 delete account). */
    protected static void popup(Activity screen, int row) {
        popup(screen, R.id.n_vg_edit_profile, row);
    }

    /** Opens the popup menu of this button and picks a row. */
    protected static void popup(Activity screen, int button, int row) {
        screen.findViewById(button).performClick();
        // The popup window is not in the activity's views. It is found as the application's latest
        // popup window.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_listvw);
        // The row's view, position and id are all given as row.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the screen is ready to
        // use.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
