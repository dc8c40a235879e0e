/*
 * Builds a TournamentEntity with VPraserUtils.getTournament from a server metadata JSON and a
 * reward JSON. It writes the entity to a Parcel, reads it back through CREATOR, and checks fields
 * from both sources: name, start date, prizes, join status, max players, the periods map, the
 * reward's autocredit and the breakdown tiers.
 */
package com.renlavel.android.gms.games.tournament;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.renlavel.android.gms.common.api.VPraserUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A tournament as the server's metadata gives it, passed through a Parcel and read back by CREATOR (as the system does for an Intent or Bundle). */
@RunWith(RobolectricTestRunner.class)
public class TournamentParcelTest {

    @Test
    public void tournamentKeepsItsFieldsThroughAParcel() throws Exception {
        JSONObject meta = new JSONObject("{\"id\": \"daily\", \"name\": \"Daily Cup\", \"ldesc\": \"Best score wins.\", \"sdesc\": \"Free\","
                + " \"icon\": \"https://example.com/d.png\", \"largeimg\": \"https://example.com/dl.png\", \"tstatus\": 1, \"jstatus\": 1,"
                + " \"startdt\": 1000, \"expdt\": 2000, \"maxplayers\": 10, \"playerscount\": 3, \"tournamentprize\": [\"Gold\", \"Silver\"],"
                + " \"periods\": {\"p1\": \"1000_x_2000\"},"
                + " \"reward\": {\"currname\": \"coins\", \"currurl\": \"https://example.com/c.png\", \"breakdown\": [{\"min\": 1, \"max\": 3, \"reward\": 500}]}}");
        // The second object is the reward record; its acredit of 1 should come back from
        // getAutocredit.
        JSONObject reward = new JSONObject("{\"id\": \"daily\", \"name\": \"Daily Cup\", \"type\": 2, \"currname\": \"coins\", \"currvalue\": \"500\", \"acredit\": 1}");
        TournamentEntity sent = VPraserUtils.getTournament(meta, reward, "daily");

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds before reading; otherwise CREATOR would start reading at the end of the written
        // data.
        parcel.setDataPosition(0);
        TournamentEntity got = TournamentEntity.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("Daily Cup", got.getTournamentName());
        assertEquals(1000, got.getStartDate());
        assertEquals(Arrays.asList("Gold", "Silver"), got.getPrizes());
        assertEquals(1, got.getJoinStatus());
        assertEquals(10, got.getMaxPlayers());
        // Each entry of the metadata's "periods" object becomes a key and value in
        // getSubTournamentList.
        assertEquals("1000_x_2000", got.getSubTournamentList().get("p1"));
        assertEquals(1, ((RewardEntity) got.getReward()).getAutocredit());
        // The tier comes from the metadata's reward.breakdown entry, whose max of 3 and reward of
        // 500 must both survive the parcel.
        RewardBreakdown tier = got.getRewardBreakDown().get(0);
        assertEquals(3, tier.getMaxPlayers());
        assertEquals(500, tier.getRewardvalue());
    }
}
