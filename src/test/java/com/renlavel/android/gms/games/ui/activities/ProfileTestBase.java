package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.bottombar.MeowBottomNavigation;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.GameServicesServer;

/**
 * The profile screens' tests: a new game process with the server stand-in, and the game's player
 * signed in as the game can do it, through Games.ProfileOperations.initializeRenlavel.
 */
public abstract class ProfileTestBase {
    protected GameServicesServer server;
    protected Activity game;
    protected RenlavelClient client;
    protected String me;

    @Before
    public void signIn() throws Exception {
        server = new GameServicesServer();
        VGameUtils.serverURL = server.url();
        for (Object[] f : new Object[][]{{RenlavelClient.Builder.class, "renlavelClient"}, {VGameUtils.class, "sqliteHelper"}}) {
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null); // a new process: a new client and database
        }
        Games.Players.setCurrentPlayer(null);
        me = server.addPlayer("Alice", "alice@example.com", "", "secret1");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        client = new RenlavelClient.Builder(game).addApi(Games.API).build();
        Games.ProfileOperations.initializeRenlavel(client, me).setResultCallback(r -> { });
        waitFor(client::isConnected);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper's posted work until done holds; replies arrive on the request threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens my profile as the game does (showProfileScreen) and turns to its profile page. */
    protected VClientMyProfileScreenActivity myProfile() throws InterruptedException {
        Games.ProfileOperations.showProfileScreen(client, Games.Players.getCurrentPlayer(client), game);
        VClientMyProfileScreenActivity screen = open(VClientMyProfileScreenActivity.class, shadowOf(game).getNextStartedActivity());
        ViewPager pager = screen.findViewById(R.id.pagerprof);
        waitFor(() -> pager.getAdapter() != null);
        ((MeowBottomNavigation) screen.findViewById(R.id.n_vg_bottomNavigation)).getChildAt(1).performClick();
        waitFor(() -> screen.findViewById(R.id.n_vg_edit_profile) != null);
        return screen;
    }

    /** Picks a row of the profile page's popup (0 edit profile, 1 sign out, 2 delete account). */
    protected static void popup(Activity screen, int row) {
        screen.findViewById(R.id.n_vg_edit_profile).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_listvw);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Starts the activity the intent names (or resolves to), as the system would. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
