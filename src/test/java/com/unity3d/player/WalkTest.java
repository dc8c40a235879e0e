/*
 * Drives the game's sign-in and profile screens in Robolectric with native graphics at a 360 x 740
 * dp portrait size, reaching each control by a touch sent through the view tree rather than by
 * calling it directly. newPlayerWalksInByTouch starts a fresh TestGame, opens and leaves the email
 * and phone forms, plays as guest, then opens the profile screen, its profile tab and its edit
 * menu, checking each screen once it has settled. tap turns a view into a point in its window;
 * checkControls walks a tree through check, which uses used to pick the views worth checking and
 * checkOnScreen to test their size and place.
 */
package com.unity3d.player;

import static com.renlavel.android.gms.common.api.GameServicesTestBase.loginButton;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.activities.VClientMyProfileScreenActivity;
import com.renlavel.bottombar.MeowBottomNavigation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A new player on a 360 x 740 dp phone goes in by touch from the start: every control and text on the way has a size, lies on the screen and takes its touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port")
public class WalkTest {
    TestGame game;

    @After
    public void stop() {
        game.server.stop();
    }

    @Test
    public void newPlayerWalksInByTouch() throws Exception {
        TestGame.newProcess();
        game = new TestGame().start();
        Activity signIn = game.signIn;
        assertTrue(TestGame.await(() -> signIn.findViewById(R.id.layout_social) != null
                && ((ViewGroup) signIn.findViewById(R.id.layout_social)).getChildCount() > 0)); // the game's data loads first
        View buttons = signIn.findViewById(R.id.layout_social);
        // Checked only after the await above, so the row of login buttons is filled and has been
        // laid out.
        checkControls(signIn.getWindow().getDecorView());

        // Back must bring the buttons back before the next type is tapped, so the phone tap lands
        // on the sign-in screen and not on the email form.
        for (int type : new int[]{1, 2}) { // Email, Phone
            tap(loginButton(signIn, type));
            assertTrue(TestGame.await(() -> signIn.findViewById(R.id.login_emailid) != null && signIn.findViewById(R.id.login_emailid).isShown()));
            checkControls(signIn.getWindow().getDecorView());
            signIn.onBackPressed();
            assertTrue(TestGame.await(buttons::isShown));
        }

        tap(loginButton(signIn, 6)); // Play as guest
        assertTrue(TestGame.await(() -> game.connected != null));

        // the game's profile button
        Games.ProfileOperations.showProfileScreen(UnityPlayerActivity.client, Games.Players.getCurrentPlayer(UnityPlayerActivity.client), game.launcher);
        // showProfileScreen only asks the launcher to start an activity, and Robolectric starts
        // none; the test takes that intent from the launcher's shadow and builds the activity from
        // it, with visible() attaching its window so views get a size and count as shown.
        VClientMyProfileScreenActivity profile = Robolectric.buildActivity(VClientMyProfileScreenActivity.class,
                shadowOf(game.launcher).getNextStartedActivity()).setup().visible().get();
        ViewPager pager = profile.findViewById(R.id.pagerprof);
        // The pager's adapter arrives after setup, so checking sooner would see an empty pager.
        assertTrue(TestGame.await(() -> pager.getAdapter() != null));
        checkControls(profile.getWindow().getDecorView());
        MeowBottomNavigation tabs = profile.findViewById(R.id.n_vg_bottomNavigation);
        tap(tabs.getChildAt(1)); // the profile tab
        assertTrue(TestGame.await(() -> pager.getCurrentItem() == 1 && profile.findViewById(R.id.n_vg_edit_profile) != null));
        checkControls(profile.getWindow().getDecorView());
        tap(profile.findViewById(R.id.n_vg_edit_profile));
        // The edit button opens a popup window, which is not part of the activity's decor view, so
        // its root is fetched from the application's shadow and checked on its own.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        assertTrue(TestGame.await(menu::isShown));
        checkControls(menu);
    }

    /** Touches the middle of the view as a finger would: the touch goes to whatever lies on top there. */
    static void tap(View view) throws InterruptedException {
        View root = view.getRootView();
        checkOnScreen(view, root, false);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: a view at (20, 100) that is 200 x 48 px is touched at
        // (120, 124).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent at the root, so the view on top at that point gets the touch; a control covered by
        // another one does not react, and the await that follows fails.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestGame.await(() -> true);
    }

    /** Each shown control, text and picture has a size, lies on the screen unless it scrolls into view, and no sibling lies over a control or text. */
    static void checkControls(View root) {
        check(root, root, false);
    }

    private static void check(View view, View root, boolean scrolls) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) return;
        // Empty containers may be 0 px; only views with a click listener, text or a picture must
        // have a size and lie on the screen.
        if (used(view)) checkOnScreen(view, root, scrolls);
        if (!(view instanceof ViewGroup)) return;
        // Passed down as a parameter, so it holds for everything below a list, scroll view or
        // pager but not for their siblings.
        scrolls |= view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView || view instanceof ViewPager;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View below = group.getChildAt(i);
            check(below, root, scrolls);
            // Only clickable children and children with text are guarded; a later sibling is the
            // one drawn on top, so just those after i are compared with them.
            if (!below.isShown() || !(below.hasOnClickListeners() || below instanceof TextView && used(below))) continue;
            for (int j = i + 1; j < group.getChildCount(); j++) {
                View above = group.getChildAt(j);
                // The bounds are in the parent's coordinates, which siblings share;
                // Rect.intersects ignores edges that only touch, so (0,0,100,40) and (0,40,100,80)
                // pass, while (0,30,100,70) fails.
                assertTrue(name(above) + " covers " + name(below), !above.isShown() || !used(above) || !Rect.intersects(
                        new Rect(below.getLeft(), below.getTop(), below.getRight(), below.getBottom()),
                        new Rect(above.getLeft(), above.getTop(), above.getRight(), above.getBottom())));
            }
        }
    }

    private static boolean used(View view) {
        return view.hasOnClickListeners() || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
    }

    private static String name(View view) {
        // Views without an id are named by toString.
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
    }

    /** The view has a size and, unless it scrolls into view, lies on the screen. */
    private static void checkOnScreen(View view, View root, boolean scrolls) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect bounds = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        assertTrue(name(view) + " is 0 px: " + bounds, view.getWidth() > 0 && view.getHeight() > 0);
        // contains counts edges, so a view exactly filling the root passes; a view at x 300 that
        // is 80 px wide, on a root 360 px wide, fails.
        assertTrue(name(view) + " is off the screen: " + bounds, scrolls || new Rect(0, 0, root.getWidth(), root.getHeight()).contains(bounds));
    }
}
