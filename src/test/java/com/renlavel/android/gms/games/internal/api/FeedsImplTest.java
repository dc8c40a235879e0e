package com.renlavel.android.gms.games.internal.api;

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

import java.util.ArrayList;
import java.util.HashMap;

/** Games.Feeds for several games at once: each game's feeds come back under its id, with its game. */
@RunWith(RobolectricTestRunner.class)
public class FeedsImplTest extends FeedsTestBase {

    @Test
    public void feedsOfSeveralGamesByGameId() throws Exception {
        String mine = Games.GamesMetadata.getCurrentGameID(client), other = "com.example.othergame";
        seed("here", 1, me, "{score:70}");
        server.data.getJSONArray("feeds").put(new JSONObject("{feedid:'there', type:1, score:9, ts:1, gameid:'" + other + "', pp:'" + me + "'}"));
        HashMap<String, FeedRequest> asked = new HashMap<>();
        for (String game : new String[]{mine, other}) {
            FeedRequest request = new FeedRequest();
            request.gameId = game;
            request.feedType.add(1);
            asked.put(game, request);
        }
        Feeds.FeedsResult[] result = new Feeds.FeedsResult[1];
        Games.Feeds.getFeedsByGameId(client, asked, 10, me).setResultCallback(r -> result[0] = r);
        waitFor(() -> result[0] != null);
        HashMap<String, ArrayList<Feed>> feeds = result[0].getRequestedFeedData();
        assertEquals(70, feeds.get(mine).get(0).getScore());
        Feed there = feeds.get(other).get(0);
        assertEquals(9, there.getScore());
        assertEquals("Other Game", there.getGame().getDisplayName());
    }
}
