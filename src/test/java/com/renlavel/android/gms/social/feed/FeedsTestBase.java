package com.renlavel.android.gms.social.feed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.internal.api.FeedsImpl;
import com.renlavel.android.gms.games.ui.activities.ProfileTestBase;
import com.renlavel.android.gms.games.ui.activities.VClientMyProfileScreenActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The feed screens' tests: the profile tests' signed-in game (ProfileTestBase) with no feed-post
 * callback left from an earlier test; feeds the server holds; the feeds page opened by VIEW_FEEDS.
 */
public abstract class FeedsTestBase extends ProfileTestBase {
    /** The screen feedsPage() opened. */
    protected VClientMyProfileScreenActivity screen;
    /**
     * Kept next to the screen, so a test can drive the activity's lifecycle after feedsPage().
     */
    protected ActivityController<VClientMyProfileScreenActivity> screenController;

    @Override
    @Before
    public void signIn() throws Exception {
        // The callback is static and outlives a test. It is cleared before sign-in so a post made
        // here never reaches a callback set by an earlier test.
        FeedsImpl.feedPostCallback = null;
        super.signIn();
    }

    /** A feed the server holds (as if sent earlier); the newest is added last. */
    protected void seed(String id, int type, String by, String fields) throws Exception {
        // The server's data must already hold a "feeds" array. getJSONArray throws if it is
        // missing.
        JSONArray feeds = server.data.getJSONArray("feeds");
        // ts is 1000 plus the count before this feed: the first seed gets 1000, the second 1001.
        // So each later seed is newer.
        feeds.put(new JSONObject(fields).put("feedid", id).put("type", type).put("pp", by)
                .put("gameid", Games.GamesMetadata.getCurrentGameID(client)).put("ts", 1000 + feeds.length()));
    }

    /** The feeds page (VClientFragFeeds), opened as the game opens it (VIEW_FEEDS), once its first load is in. */
    protected RecyclerView feedsPage() throws InterruptedException {
        return feedsPage(Games.Feeds.getFeedsActivityIntent(client));
    }

    /** The feeds page opened by this VIEW_FEEDS intent, once its first load is in. */
    protected RecyclerView feedsPage(Intent intent) throws InterruptedException {
        screenController = Robolectric.buildActivity(VClientMyProfileScreenActivity.class, intent).setup();
        screen = screenController.get();
        // The list belongs to a fragment that is added after setup. Until then findViewById
        // returns null.
        waitFor(() -> screen.findViewById(R.id.recyclreview_feeds) != null);
        RecyclerView list = screen.findViewById(R.id.recyclreview_feeds);
        // Waits for more than one item, so a list holding a single row still counts as not loaded.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    /** Scrolls the list to the row at position and lays it out; returns its holder. */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Runs the work posted by the scroll before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        // Without an explicit size the list stays unmeasured in the test and binds no rows. 480 x
        // 800 gives it room to lay out the scrolled-to row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Null if the row at position was not laid out.
        return list.findViewHolderForAdapterPosition(position);
    }
}
