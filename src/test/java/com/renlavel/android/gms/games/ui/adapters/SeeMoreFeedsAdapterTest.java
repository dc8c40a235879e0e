package com.renlavel.android.gms.games.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.social.feed.Feeds;
import com.renlavel.android.gms.social.feed.FeedsTestBase;
import com.renlavel.listvideoplay.mvideoplayer.ui.VideoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The "see more" snap view (getFeedSnapView): the game's layout gets the latest feeds; a picture opens full screen, a video plays in its row; "see more" opens the game's feeds page. */
@RunWith(RobolectricTestRunner.class)
public class SeeMoreFeedsAdapterTest extends FeedsTestBase {

    @Test
    public void snapViewShowsFeedsOpensPicturesAndPlaysVideos() throws Exception {
        // Both URLs point at the test server, so the picture intent and the media player get its
        // paths.
        String picture = server.url("/p.png"), video = server.url("/v.mp4");
        // Robolectric's media player only plays data sources registered here. This one has a 5000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        seed("pic", 2, me, "{text1:'pic', image1:'" + picture + "'}");
        // Seeded last, so it gets the later ts (1001 against 1000) and becomes row 0. The picture
        // is row 1.
        seed("clip", 5, me, "{text1:'clip', video1:'" + video + "'}");
        LinearLayout screen = new LinearLayout(game), box = new LinearLayout(game); // the box sits in a LinearLayout: its params are set as such
        screen.addView(box);
        game.setContentView(screen);
        Feeds.FeedsResult[] result = new Feeds.FeedsResult[1];
        Games.Feeds.getFeedSnapView(game, client, Games.GamesMetadata.getCurrentGameID(client), box, 5, me).setResultCallback(r -> result[0] = r);
        // The callback and the view inflated into box arrive separately, so the test waits for
        // both.
        waitFor(() -> result[0] != null && box.getChildCount() == 1);
        LinearLayoutListView list = box.findViewById(R.id.vertical_list);
        assertEquals(3, list.getChildCount()); // both feeds, newest first, and "see more"

        list.getChildAt(1).findViewById(R.id.n_vg_imageview_layout).performClick();
        // The full-screen activity gets the picture URL under the extra key "imgaeurl", spelled as
        // the code reads it.
        assertEquals(picture, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("imgaeurl"));

        list.getChildAt(0).findViewById(R.id.n_vg_imgvw_play_video).performClick();
        VideoPlayerView player = list.getChildAt(0).findViewById(R.id.n_vg_item_video_player_view);
        // Playback starts asynchronously after the click, so the test polls rather than checking
        // once.
        waitFor(() -> player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying());

        list.getChildAt(2).findViewById(R.id.load_more).performClick(); // "see more": the game's feeds page
        Intent feeds = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.veniso.android.games.VIEW_FEEDS", feeds.getAction());
        assertEquals(Games.GamesMetadata.getCurrentGameID(client), feeds.getStringExtra("GAME_ID"));
    }
}
