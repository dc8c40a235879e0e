/*
 * Tests getFeedSnapView, which inflates a list of recent feeds into a box supplied by the caller.
 * Feeds are seeded through FeedsTestBase, the snap view is requested, and the test waits for both
 * the result callback and the inflated child before it inspects rows by index. The first test taps
 * a picture, a video and the "see more" row and checks what each one starts. The second asks only
 * for the feed types it seeded. It then checks the height of the banner row and the headings and
 * score of the tournament and leaderboard rows.
 */
package com.renlavel.android.gms.games.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.social.feed.FeedRequest;
import com.renlavel.android.gms.social.feed.Feeds;
import com.renlavel.android.gms.social.feed.FeedsTestBase;
import com.renlavel.listvideoplay.mvideoplayer.ui.VideoPlayerView;
import com.renlavel.localization.TextConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

/** The "see more" snap view (getFeedSnapView): the game's layout gets the latest feeds; a picture opens full screen, a video plays in its row; "see more" opens the game's feeds page. */
@RunWith(RobolectricTestRunner.class)
public class SeeMoreFeedsAdapterTest extends FeedsTestBase {

    @Test
    public void snapViewShowsFeedsOpensPicturesAndPlaysVideos() throws Exception {
        // Media URLs are served by the test base's server, so the feeds point at reachable
        // addresses.
        String picture = server.url("/p.png"), video = server.url("/v.mp4");
        // ShadowMediaPlayer plays only data sources it has media info for; here that is a 5000 ms
        // clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        seed("pic", 2, me, "{text1:'pic', image1:'" + picture + "'}");
        seed("clip", 5, me, "{text1:'clip', video1:'" + video + "'}");
        LinearLayout screen = new LinearLayout(game), box = new LinearLayout(game); // the box sits in a LinearLayout: its params are set as such
        screen.addView(box);
        game.setContentView(screen);
        Feeds.FeedsResult[] result = new Feeds.FeedsResult[1];
        Games.Feeds.getFeedSnapView(game, client, Games.GamesMetadata.getCurrentGameID(client), box, 5, me).setResultCallback(r -> result[0] = r);
        // Both conditions are needed: the callback can fire before the list has been added to the
        // box.
        waitFor(() -> result[0] != null && box.getChildCount() == 1);
        LinearLayoutListView list = box.findViewById(R.id.vertical_list);
        assertEquals(3, list.getChildCount()); // both feeds, newest first, and "see more"

        // The clip was seeded after the picture, so with newest first the picture is row 1 and the
        // clip is row 0.
        list.getChildAt(1).findViewById(R.id.n_vg_imageview_layout).performClick();
        // The picture screen is started through the application context, so it is read from the
        // application's shadow.
        assertEquals(picture, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("imgaeurl"));

        list.getChildAt(0).findViewById(R.id.n_vg_imgvw_play_video).performClick();
        VideoPlayerView player = list.getChildAt(0).findViewById(R.id.n_vg_item_video_player_view);
        // Playback starts asynchronously after the tap, so the test waits until the player exists
        // and is playing.
        waitFor(() -> player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying());

        list.getChildAt(2).findViewById(R.id.load_more).performClick(); // "see more": the game's feeds page
        Intent feeds = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.veniso.android.games.VIEW_FEEDS", feeds.getAction());
        // The feeds page receives the current game's id.
        assertEquals(Games.GamesMetadata.getCurrentGameID(client), feeds.getStringExtra("GAME_ID"));
    }

    @Test
    public void snapViewShowsLeaderboardAndTournamentScoresAndAnEmptyRowForANewerType() throws Exception {
        // The same single score entry, 70, is shared by the leaderboard feed and the tournament
        // feed.
        String score = "{playerid:'" + me + "', rank:'1', score:'70', scorets:'1'}";
        // The banner declares a 16:9 width-to-height ratio.
        seed("banner", 6, me, "{wtratio:16, htratio:9}");
        seed("board", 7, me, "{leaderboardid:'lb', leaderboards:{lb:{leadermeta:{id:'lb', name:'Top', scoreorder:1, icon:'', colltype:{All:1}, timespantype:{Daily:0}},"
                + " leaderdata:{id:'lb', coll:'1', timespan:'2', data:[" + score + "]}}}}");
        seed("cup", 8, me, "{tournamentid:'t', tournament:{t:{tournamentmeta:{id:'t', name:'Cup', ldesc:'', sdesc:'', icon:'', largeimg:'', jstatus:1},"
                + " tournamentdata:{data:[" + score + "]}}}}");
        seed("newer", 9, me, "{text1:'newer'}");
        LinearLayout screen = new LinearLayout(game), box = new LinearLayout(game);
        screen.addView(box);
        game.setContentView(screen);
        FeedRequest request = new FeedRequest();
        request.gameId = Games.GamesMetadata.getCurrentGameID(client);
        // Only the four seeded types are requested.
        request.feedType.addAll(Arrays.asList(6, 7, 8, 9));
        Feeds.FeedsResult[] result = new Feeds.FeedsResult[1];
        Games.Feeds.getFeedSnapView(game, client, request, box, 5, me).setResultCallback(r -> result[0] = r);
        waitFor(() -> result[0] != null && box.getChildCount() == 1);
        LinearLayoutListView list = box.findViewById(R.id.vertical_list);
        assertEquals(5, list.getChildCount()); // the newer type's empty row, the tournament, the leaderboard, the 16:9 banner, "see more"
        // The banner image is as tall as the display's width times 9/16, using integer division; a
        // display 1080 pixels wide would give 607.
        assertEquals(game.getResources().getDisplayMetrics().widthPixels * 9 / 16, list.getChildAt(3).findViewById(R.id.n_vg_id_redirect_img).getLayoutParams().height);
        // Rows 1 and 2 are the tournament and the leaderboard; both show the high-score heading
        // and the seeded score.
        for (int i = 1; i <= 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(i == 1 ? TextConstants.M_ALL_FEEDS_Screen_TOURNAMENTS_HEADING : TextConstants.M_ALL_FEEDS_Screen_LEADERBOARD_HEADING,
                    ((TextView) row.findViewById(R.id.n_vg_leaderboardGameName)).getText().toString());
            assertEquals(TextConstants.M_ALL_FEEDS_Screen_HIGHSCORE_HEADING, ((TextView) row.findViewById(R.id.n_vg_highScoresText)).getText().toString());
            assertEquals("70", ((TextView) row.findViewById(R.id.n_vg_playerScore)).getText().toString());
        }
    }
}
