package com.renlavel.android.gms.games.leaderboard;

import com.renlavel.android.gms.games.Game;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A leaderboard as sent by the server ("leadermeta") or stored in the leaderboards table: the
 * collection and time-span types arrive as JSON object text ({"label": value, ...}).
 */
public final class LeaderboardEntity implements Leaderboard {

    private final String leaderboardId;
    private final String displayName;
    private final String iconImageUrl;
    private final int scoreOrder;
    private final HashMap<String, Integer> collections;
    private final HashMap<String, Integer> timespans;
    private final Game game;

    /** version and variants are not kept (callers pass null variants). */
    public LeaderboardEntity(int version, String leaderboardId, String displayName, String iconImageUrl,
            int scoreOrder, String collectionsJson, String timespansJson, Game game, Object variants) {
        this.leaderboardId = leaderboardId;
        this.displayName = displayName;
        this.iconImageUrl = iconImageUrl;
        this.scoreOrder = scoreOrder;
        // Bad collection or time-span text never fails the constructor. parseTypes turns it into
        // an empty or partial map.
        this.collections = parseTypes(collectionsJson);
        this.timespans = parseTypes(timespansJson);
        this.game = game;
    }

    /** Label -> int value of a JSON object text, in its order; an empty map when the text is not a JSON object. */
    private static HashMap<String, Integer> parseTypes(String json) {
        // The LinkedHashMap behind the HashMap type keeps the text's key order. For example,
        // {"public":0,"social":1} iterates public, then social.
        HashMap<String, Integer> types = new LinkedHashMap<String, Integer>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getInt throws on a value it cannot read as a number, and the loop stops there.
                // So {"a":1,"b":"x","c":3} gives {a=1}. A fractional value is truncated: 1.9
                // becomes 1.
                types.put(key, obj.getInt(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return types;
    }

    @Override
    public String getLeaderboardId() {
        return leaderboardId;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getIconImageUrl() {
        return iconImageUrl;
    }

    @Override
    public int getScoreOrder() {
        return scoreOrder;
    }

    /**
     * Both map getters return the map the entity holds, not a copy. A caller's changes show in
     * later reads.
     */
    @Override
    public HashMap<String, Integer> getformattedCollections() {
        return collections;
    }

    @Override
    public HashMap<String, Integer> getformattedTimespans() {
        return timespans;
    }

    @Override
    public Game getGame() {
        return game;
    }
}
