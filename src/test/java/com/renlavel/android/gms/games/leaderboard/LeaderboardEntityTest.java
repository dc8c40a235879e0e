/*
 * Builds LeaderboardEntity objects straight from constructor arguments and reads the collection
 * and timespan maps produced from the JSON text given. It checks that names map to their numbers
 * in the text's order, and that text which is not a JSON object, or is null, gives empty maps.
 */
package com.renlavel.android.gms.games.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** LeaderboardEntity turns the server's colltype / timespantype JSON text into the maps the screens and the cache read. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardEntityTest {

    @Test
    public void collectionAndTimespanJsonBecomeMapsInServerOrder() {
        // The sixth and seventh arguments are the collection and timespan JSON texts.
        Leaderboard board = new LeaderboardEntity(3, "lb1", "Top", "", 1,
                "{\"Social\":0,\"Public\":1}", "{\"Daily\":0,\"Weekly\":1,\"All Time\":2}", null, null);

        // Key order is asserted, so the maps must keep the order in which keys appear in the text.
        assertEquals(Arrays.asList("Social", "Public"), new ArrayList<>(board.getformattedCollections().keySet()));
        assertEquals(Integer.valueOf(1), board.getformattedCollections().get("Public"));
        assertEquals(Arrays.asList("Daily", "Weekly", "All Time"), new ArrayList<>(board.getformattedTimespans().keySet()));
        assertEquals(Integer.valueOf(2), board.getformattedTimespans().get("All Time"));
    }

    @Test
    public void textThatIsNotAJsonObjectGivesEmptyMaps() {
        // An empty string for collections and null for timespans give no exception, just empty
        // maps.
        Leaderboard board = new LeaderboardEntity(1, "lb2", "Top", "", 0, "", null, null, null);

        assertTrue(board.getformattedCollections().isEmpty());
        assertTrue(board.getformattedTimespans().isEmpty());
    }
}
