/*
 * Tests the feeds page that FeedsTestBase.feedsPage opens over feeds seeded on the server. In each
 * test here, row 0 of the list is a header, so posts start at row 1 and item counts include it.
 * Seeded feeds show up newest first. The tests click rows, toggle friends, refresh, load more
 * pages, like posts and play video, then check both the adapter and server.data.
 */
package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.jzvideoplayer.VJzvd;
import com.renlavel.android.gms.social.feed.FeedsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The feeds page (ui.md 1.2): its own game's or the game the intent names, every feed type the server sends, the friends/all toggle, pull to refresh, paging, likes, full-screen image, video. */
@RunWith(RobolectricTestRunner.class)
public class VClientFragFeedsTest extends FeedsTestBase {

    @Test
    public void everyFeedTypeGetsARow() throws Exception {
        // Seeds one feed of each type from 0 to 5; type 2 appears twice, once with a video.
        seed("beat", 0, me, "{score:50}");
        seed("high", 1, me, "{score:70}");
        seed("post", 2, me, "{text1:'hi'}");
        seed("video", 2, me, "{text1:'clip', video1:'" + server.url("/v.mp4") + "'}");
        seed("shared", 3, me, "{text1:'shared'}");
        seed("image", 4, me, "{text1:'pic', image1:'" + server.url("/i.png") + "'}");
        seed("sharedvideo", 5, me, "{text1:'clip2', video1:'" + server.url("/w.mp4") + "'}");
        RecyclerView list = feedsPage();
        List<Integer> types = new ArrayList<>();
        // The loop starts at 1 to skip the header row.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            assertNotNull(row(list, i));
            // Newest first: sharedvideo and video get view type 10; image, shared and post get 3;
            // high gets 2; beat gets 1.
            types.add(list.getAdapter().getItemViewType(i));
        }
        assertEquals("[10, 3, 3, 10, 3, 2, 1]", types.toString()); // newest first; 4 and 5 in the post and video rows
    }

    @Test
    public void feedsOfTheGameTheIntentNames() throws Exception {
        String other = "com.example.othergame";
        seed("here", 2, me, "{text1:'here'}");
        // This feed is added directly with gameid set to the other game, so it appears only when
        // the intent names that game.
        server.data.getJSONArray("feeds").put(new JSONObject("{feedid:'there', type:2, text1:'there', ts:1, gameid:'" + other + "', pp:'" + me + "'}"));
        // The intent built for another game's id makes the page show that game's feeds instead of
        // this game's.
        RecyclerView list = feedsPage(Games.Feeds.getFeedsActivityIntent(client, other));
        assertEquals(2, list.getAdapter().getItemCount()); // friends header + the other game's post
        assertEquals("there", ((TextView) row(list, 1).itemView.findViewById(R.id.n_vg_scoreText)).getText().toString());
    }

    @Test
    public void friendsToggleAndPullToRefresh() throws Exception {
        String bob = server.addPlayer("Bob", "bob@example.com", "", "pw"), carol = server.addPlayer("Carol", "carol@example.com", "", "pw");
        boolean[] added = new boolean[1];
        Games.Players.addPlayers(client, bob).setResultCallback(r -> added[0] = true); // Bob is a friend, Carol is not
        waitFor(() -> added[0]);
        seed("mine", 2, me, "{text1:'mine'}");
        seed("his", 2, bob, "{text1:'his'}");
        seed("hers", 2, carol, "{text1:'hers'}");
        RecyclerView list = feedsPage();
        assertEquals(4, list.getAdapter().getItemCount()); // friends header + all three posts
        // The toggle and the swipe layout sit two levels above the list.
        View page = (View) list.getParent().getParent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the toggle's fade-in ends
        page.findViewById(R.id.n_vg_feed_togle).findViewById(R.id.layout_type_toggle).performClick(); // to friends
        // In friends mode Carol's post is dropped, leaving the header, Bob's post and mine.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("his", ((TextView) row(list, 1).itemView.findViewById(R.id.n_vg_scoreText)).getText().toString());
        // This post is seeded after the toggle, so only a refresh can bring it in.
        seed("mine2", 2, me, "{text1:'again'}");
        SwipeRefreshLayout swipe = page.findViewById(R.id.mSwipeLayout);
        swipe.setRefreshing(true);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh(); // the pull
        // The wait needs both conditions: the new post has arrived and the page has cleared the
        // spinner.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && !swipe.isRefreshing());
        // With four items and "again" in row 1, the friends filter is still on and the newest post
        // comes first.
        assertEquals("again", ((TextView) row(list, 1).itemView.findViewById(R.id.n_vg_scoreText)).getText().toString());
    }

    @Test
    public void pagingLoadsEveryPost() throws Exception {
        // Posts 0 to 12 are seeded, and post 0 is the oldest.
        for (int i = 0; i < 13; i++) seed("p" + i, 2, me, "{text1:'post " + i + "'}");
        RecyclerView list = feedsPage();
        // The first page holds 10 posts, post 12 down to post 3, plus the header.
        assertEquals(11, list.getAdapter().getItemCount());
        row(list, 10); // the end of the first page: the next one is asked for
        // The count is 14 because it is the header plus all 13 posts; row 13 is the oldest, post
        // 0.
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("post 0", ((TextView) row(list, 13).itemView.findViewById(R.id.n_vg_scoreText)).getText().toString());
    }

    @Test
    public void likeAndUnlikeUpdateTheCount() throws Exception {
        String bob = server.addPlayer("Bob", "bob@example.com", "", "pw");
        seed("his", 2, bob, "{text1:'his'}");
        RecyclerView list = feedsPage();
        View like = row(list, 1).itemView.findViewById(R.id.n_vg_like_feed);
        // The count on screen updates as soon as the button is clicked, before the server answers.
        like.performClick();
        TextView count = row(list, 1).itemView.findViewById(R.id.n_vg_text_feed_like_count);
        assertEquals("1", count.getText().toString());
        // The server's feed has no likes array until the like request arrives.
        waitFor(() -> likes() != null);
        assertEquals("[\"" + me + "\"]", likes().toString());
        row(list, 1).itemView.findViewById(R.id.n_vg_like_feed).performClick();
        assertEquals("0", ((TextView) row(list, 1).itemView.findViewById(R.id.n_vg_text_feed_like_count)).getText().toString());
        // The second click unlikes the post, and the server's likes array empties.
        waitFor(() -> likes().length() == 0);
    }

    JSONArray likes() {
        // Reads the first feed's likes, and returns null when the array is absent.
        return server.data.optJSONArray("feeds").optJSONObject(0).optJSONArray("likes");
    }

    @Test
    public void imageOpensFullScreen() throws Exception {
        String url = server.url("/i.png");
        seed("image", 2, me, "{text1:'pic', image1:'" + url + "'}");
        RecyclerView list = feedsPage();
        row(list, 1).itemView.findViewById(R.id.n_vg_imageview_layout).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(url, started.getStringExtra("imgaeurl"));
        VClientFullScreenFeedImageActivity full = open(VClientFullScreenFeedImageActivity.class, started);
        assertEquals(View.VISIBLE, full.findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void videoPlaysPausesGoesFullScreenAndStopsWhenTheScreenPauses() throws Exception {
        seed("video", 2, me, "{text1:'clip', video1:'" + server.url("/v.mp4") + "'}");
        RecyclerView list = feedsPage();
        VJzvd player = row(list, 1).itemView.findViewById(R.id.v_jz_video);
        list.scrollBy(0, 1); // fully visible: it starts
        // The static CURRENT_JZVD points at this row's player once playback starts.
        assertSame(player, VJzvd.CURRENT_JZVD);
        assertEquals(VJzvd.STATE_PLAYING, player.state);
        ViewGroup controls = (ViewGroup) player;
        // The controls have no ids, so the last two children are taken as play/pause and full
        // screen.
        View playPause = controls.getChildAt(controls.getChildCount() - 2), fullScreen = controls.getChildAt(controls.getChildCount() - 1);
        playPause.performClick();
        assertEquals(VJzvd.STATE_PAUSE, player.state);
        // Playback is resumed here so that the final check shows the screen's pause stopping the
        // video, not this button.
        playPause.performClick();
        fullScreen.performClick();
        assertEquals(VJzvd.SCREEN_FULLSCREEN, player.screen);
        fullScreen.performClick();
        assertEquals(VJzvd.SCREEN_NORMAL, player.screen);
        // Pausing the activity through its controller pauses the video that is playing.
        screenController.pause();
        assertEquals(VJzvd.STATE_PAUSE, player.state);
    }
}
