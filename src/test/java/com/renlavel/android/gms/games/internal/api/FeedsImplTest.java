/*
 * Tests Games.Feeds against the test server: one call fetching type-1 feeds for two games, each
 * answered under its own game id, and a video post whose video and picture files must be
 * downloadable afterwards with the same bytes. Results come through callbacks stored in
 * one-element arrays and awaited with waitFor. download is the helper that fetches a stored URL.
 */
package com.renlavel.android.gms.games.internal.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.social.feed.Feed;
import com.renlavel.android.gms.social.feed.FeedRequest;
import com.renlavel.android.gms.social.feed.Feeds;
import com.renlavel.android.gms.social.feed.FeedsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

/** Games.Feeds: feeds of several games at once, each under its game's id; a video post uploads the video and its picture. */
@RunWith(RobolectricTestRunner.class)
public class FeedsImplTest extends FeedsTestBase {

    @Test
    public void feedsOfSeveralGamesByGameId() throws Exception {
        String mine = Games.GamesMetadata.getCurrentGameID(client), other = "com.example.othergame";
        // Seeds the current game's feed with score 70 for the player.
        seed("here", 1, me, "{score:70}");
        // A second feed is put straight into server data under the other game's id, so only that
        // game's request can return it.
        server.data.getJSONArray("feeds").put(new JSONObject("{feedid:'there', type:1, score:9, ts:1, gameid:'" + other + "', pp:'" + me + "'}"));
        HashMap<String, FeedRequest> asked = new HashMap<>();
        // One FeedRequest per game, keyed by its gameId and asking only for feed type 1; the reply
        // map is expected to use the same keys.
        for (String game : new String[]{mine, other}) {
            FeedRequest request = new FeedRequest();
            request.gameId = game;
            request.feedType.add(1);
            asked.put(game, request);
        }
        Feeds.FeedsResult[] result = new Feeds.FeedsResult[1];
        // The lambda cannot assign a local variable, so the result goes into a one-element array
        // that waitFor polls.
        Games.Feeds.getFeedsByGameId(client, asked, 10, me).setResultCallback(r -> result[0] = r);
        waitFor(() -> result[0] != null);
        HashMap<String, ArrayList<Feed>> feeds = result[0].getRequestedFeedData();
        assertEquals(70, feeds.get(mine).get(0).getScore());
        Feed there = feeds.get(other).get(0);
        assertEquals(9, there.getScore());
        // The display name comes from the other game's data on the server, not from the feed, so
        // each feed is matched with its own game.
        assertEquals("Other Game", there.getGame().getDisplayName());
    }

    @Test
    public void videoPostUploadsTheVideoAndItsPicture() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4"), frame = new File(video.getParent(), "frame.jpg");
        // Only byte equality is checked after upload, so these short arrays just need to be
        // distinct, known contents.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Files.write(frame.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        // Type 2 with video1 and imagePath set makes this a video post with its picture.
        FeedRequest post = new FeedRequest(); // as VClientFeedPostAct sends a picked video with its first frame
        post.gameId = Games.GamesMetadata.getCurrentGameID(client);
        post.text1 = "my run";
        post.video1 = video.getPath();
        post.imagePath = frame.getPath();
        post.feedType.add(2);
        ArrayList<FeedRequest> posts = new ArrayList<>();
        posts.add(post);
        Feeds.SubmitFeedResult[] result = new Feeds.SubmitFeedResult[1];
        Games.Feeds.submitFeed(client, posts).setResultCallback(r -> result[0] = r);
        waitFor(() -> result[0] != null);
        assertEquals(0, result[0].getStatus().getStatusCode());
        // Nothing is seeded in this test, so the posted feed is the first stored one.
        JSONObject feed = server.data.getJSONArray("feeds").getJSONObject(0);
        // video1 and image1 hold URLs to the uploaded files; downloading them and comparing bytes
        // proves both were uploaded unchanged.
        assertArrayEquals(Files.readAllBytes(video.toPath()), download(feed.getString("video1")));
        assertArrayEquals(Files.readAllBytes(frame.toPath()), download(feed.getString("image1")));
    }

    /**
     * Opens the URL, reads the whole body into memory and closes the stream through
     * try-with-resources, even when reading fails.
     */
    public static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
