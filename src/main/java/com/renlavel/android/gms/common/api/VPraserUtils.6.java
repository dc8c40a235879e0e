package com.renlavel.android.gms.common.api;
import com.renlavel.android.gms.games.GameEntity;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.comments.Comment;
import com.renlavel.android.gms.games.comments.CommentsBuffer;
import com.renlavel.android.gms.games.leaderboard.Leaderboard;
import com.renlavel.android.gms.games.leaderboard.LeaderboardBuffer;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.tournament.Tournament;
import com.renlavel.android.gms.games.tournament.TournamentBuffer;
import com.renlavel.android.gms.games.tournament.TournamentScore;
import com.renlavel.android.gms.games.tournament.TournamentScoreBuffer;
import com.renlavel.android.gms.games.tournament.TournamentScoreEntity;
import com.renlavel.android.gms.social.feed.Feed;
import com.renlavel.android.gms.social.feed.FeedEntity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn the server's JSON reply into tournament score buffers and per-game feed
 * lists. Every method catches its own exceptions and logs them, so callers get null or a partial
 * result instead of an exception.
 */
public class VPraserUtils {

    private static String TAG_FEED = "feed";
    private static String TAG_FEED_DATA = "data";
    private static String TAG_FEED_ID = "feedid";
    private static String TAG_FEED_TYPE = "type";
    private static String TAG_FEED_TS = "ts";
    private static String TAG_FEED_PP = "pp";

    private static String TAG_FEED_SP = "sp";
    private static String TAG_FEED_TEXT1 = "text1";
    private static String TAG_FEED_IMAGE1 = "image1";
    private static String TAG_FEED_VIDEO1 = "video1";
    private static String TAG_FEED_SUBTYPE = "subtype";
    private static String TAG_FEED_SUBTYPE_VAL = "subtypeval";
    private static String TAG_FEED_SCORE = "score";

    private static String TAG_FEED_BG_IMG = "bgUrl";

    private static String TAG_FEED_FEATURED_PLAYERS = "pids";


    /**
     * Returns the tournament scores for one game. The result is null when "statuscode" in
     * "reqQuery" is non-zero, when parsing throws before any buffer is built, or when no player
     * list can be resolved. tId is passed through but does not filter the scores.
     */
    public static TournamentScoreBuffer getTournamentscorefronjson(String jsonString, String gameId, String tId)
    {
        TournamentScoreBuffer scoreBuffer = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONObject reqQuery = json.getJSONObject("reqQuery");
            // optInt defaults to 0, so a reply whose "reqQuery" has no "statuscode" is treated as
            // success. A missing "reqQuery" itself throws and is caught below.
            if (reqQuery.optInt("statuscode") == 0) {
                if (json.has("gamespcfcreq")) {

                    JSONObject data = (JSONObject) json.getJSONObject("gamespcfcreq");
                    if (data != null) {

                        // A null or empty gameId, or one not present under "gamespcfcreq", leaves
                        // the result null without an error.
                        if (data != null && gameId != null
                                && !gameId.equalsIgnoreCase("")
                                && data.has(gameId)) {

                            JSONObject obj = data.getJSONObject(gameId);
                            if (obj != null) {
                                if (obj.has("tournament")) {
                                    JSONObject obj2 = obj.getJSONObject("tournament");
                                    scoreBuffer = getTournamentScorebufferJson(obj2, jsonString, tId);
                                }

                            }
                        }

                    }
                }
            } else {
                return null;
            }
        } catch (Exception je) {
            je.printStackTrace();
        }
        return scoreBuffer;
    }

    /*
    * this function returns the tournament score buffer
    * jsonObject: tournament json whose entries hold "tournamentdata", players are resolved from teamFeedJson
    * */
    private static TournamentScoreBuffer getTournamentScorebufferJson(
            JSONObject jsonObject,
            String teamFeedJson,
            String tournamentId) {
        TournamentScoreBuffer buffer = null;
        try {
            // getPList failures are only logged; the empty map then causes the null return below.
            HashMap<String, Player> mHMap = new HashMap<String, Player>();
            try {
                mHMap = getPList(teamFeedJson);
            } catch (Exception e){
                e.printStackTrace();
            }
            // With no players resolved there is no score buffer at all, even if score rows exist.
            // The caller then gets null rather than an empty buffer.
            if (mHMap == null || mHMap.size() == 0){
                return null;
            }
            if (jsonObject != null) {
                Iterator<String> iterator = jsonObject.keys();
                ArrayList<TournamentScore> list = new ArrayList<TournamentScore>();
                while(iterator.hasNext())
                {
                    String key = iterator.next();
                    JSONObject tournmentObject;
                    try {
                        tournmentObject = (JSONObject) jsonObject.get(key);
                        if (tournmentObject != null){
                            JSONObject data = tournmentObject.getJSONObject("tournamentdata");
                            if (data == null){
                                // Returns null for the whole call when any tournament lacks
                                // "tournamentdata", discarding scores already collected from
                                // earlier keys. In practice getJSONObject throws rather than
                                // returning null, and the JSONException handler below then skips
                                // only this key.
                                return null;
                            }
                            JSONArray dataArray  = (JSONArray)data.getJSONArray("data");

                            for(int i =0; i < dataArray.length(); i++)
                            {
                                JSONObject obj2 = (JSONObject) dataArray.getJSONObject(i);
                                String playerid = obj2.getString("playerid");
                                String rank = obj2.getString("rank");
                                int rewardVal = obj2.optInt("rewardval", 0);
                                String score = obj2.getString("score");
                                String score_ts = obj2.getString("scorets");
                                // A linear scan over the player map for a key equal to playerid.
                                // It gives the same result as a direct get: the last matching
                                // entry wins, and the player stays null when the id is unknown.
                                // The score row is still added with a null player.
                                Iterator it = mHMap.entrySet().iterator();
                                Player player = null;
                                while(it.hasNext()) {
                                    Map.Entry pair = (Map.Entry) it.next();
                                    if (pair.getKey().equals(playerid)){
                                        player = mHMap.get(pair.getKey());
                                    }

                                }
                                // Both empty strings are passed to the entity as is. rewardVal
                                // falls back to 0 when "rewardval" is missing or not numeric.
                                list.add(new TournamentScoreEntity(
                                        playerid,
                                        rank,
                                        score,
                                        score_ts,
                                        player,
                                        "",
                                        "",
                                        rewardVal));
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                // Scores from every tournament key are merged into one buffer in key iteration
                // order, which JSONObject does not promise to keep. No filtering by tournamentId
                // takes place here; that parameter is unused.
                buffer = new TournamentScoreBuffer(list);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return buffer;
    }

    /*
    * this function parses the feed json and returns the feeds grouped by game id
    *
    * */
    public static HashMap<String, ArrayList<Feed>> getFeedMapFromJson(
            String teamFeedJson,
            ArrayList<String> listGameIDs) {

        HashMap<String, ArrayList<Feed>> feedMap = new HashMap<>();
        try {
            HashMap<String, Player> playersMap = new HashMap<>();
            JSONObject teamJsonObject = new JSONObject(teamFeedJson);
            JSONObject reqQuery = teamJsonObject.getJSONObject("reqQuery");
            if (reqQuery.optInt("statuscode") == 0) {
                HashMap<String, Player> mHMap = new HashMap<String, Player>();
                try {
                    mHMap = getPList(teamFeedJson);
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Player lookups below tolerate an empty map: feeds are still built, just with
                // null players.
                if (mHMap != null && mHMap.size() > 0){
                    playersMap.putAll(mHMap);
                }
                if (teamJsonObject.has("gamespcfcreq")) {

                    JSONObject data = (JSONObject) teamJsonObject.getJSONObject("gamespcfcreq");
                    if (data != null) {
                        if (listGameIDs != null && listGameIDs.size() > 0) {
                            for (int i = 0; i < listGameIDs.size(); i++) {

                                String gameID = (String) listGameIDs.get(i);
                                // Ids that are null, empty, or absent under "gamespcfcreq" are
                                // skipped without an entry in the result.
                                if (data != null && gameID != null
                                        && !gameID.equalsIgnoreCase("")
                                        && data.has(gameID)) {

                                    JSONObject obj = data.getJSONObject(gameID);

                                    // This game entity is built from the outer id but is
                                    // overwritten per entry further down; a failure here is logged
                                    // only.
                                    GameEntity gameEntity = null;
                                    try {
                                        if (obj != null) {
                                            if (obj.has("game")) {
                                                gameEntity = getGameEntity(obj.getJSONObject("game"));
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }



                                    // an error in one game's feed stops only that game's feed
                                    try {
                                    if (obj != null) {
                                        if (obj.has(TAG_FEED)) {
                                            JSONObject feediobj = obj.getJSONObject(TAG_FEED);
                                            if (feediobj != null) {
                                                if (feediobj != null) {
                                                    if (feediobj.has(TAG_FEED_DATA)) {
                                                        JSONArray jsonArrayData = feediobj.getJSONArray(TAG_FEED_DATA);
                                                        // A game whose "feed.data" array is empty adds
                                                        // nothing to the map.
                                                        if (jsonArrayData != null && jsonArrayData.length() > 0) {

                                                            for (int j = 0; j < jsonArrayData.length(); j++) {

                                                                JSONObject tempjsonOnject = (JSONObject) jsonArrayData.get(j);
                                                                if (tempjsonOnject != null) {
                                                                    // A missing "type" yields -1, so downstream code
                                                                    // must tolerate an unknown type.
                                                                    int type = tempjsonOnject.optInt(TAG_FEED_TYPE,
                                                                            -1);
                                                                    String feedid = tempjsonOnject.optString(
                                                                            TAG_FEED_ID, "");
                                                                    String pUserId = tempjsonOnject.optString(
                                                                            TAG_FEED_PP, "");
                                                                    Player player = null;
                                                                    // The poster's id comes from "pp". When that id is
                                                                    // absent or unknown, the player is null.
                                                                    if (playersMap.containsKey(pUserId)) {
                                                                        player = playersMap.get(pUserId);
                                                                    }
                                                                    PlayerBuffer playerBuffer = null;
                                                                    ArrayList<Player> listPlayers = new ArrayList();

                                                                    JSONArray featuredPlayersIdsArray = null;
                                                                    if (tempjsonOnject.has(TAG_FEED_SP)) {
                                                                        featuredPlayersIdsArray = tempjsonOnject.getJSONArray(TAG_FEED_SP);
                                                                    }
                                                                    if (featuredPlayersIdsArray != null && featuredPlayersIdsArray.length() > 0) {
                                                                        for (int k = 0; k < featuredPlayersIdsArray.length(); k++) {

                                                                            // Ids in "sp" that are not among the resolved
                                                                            // players are skipped silently. The buffer stays
                                                                            // null rather than empty when none match, so
                                                                            // consumers must accept a null PlayerBuffer.
                                                                            if (playersMap.containsKey(featuredPlayersIdsArray.get(k))){
                                                                                listPlayers.add(playersMap.get(featuredPlayersIdsArray.get(k)));
                                                                            }
                                                                        }
                                                                        if (listPlayers.size() > 0) {
                                                                            playerBuffer = new PlayerBuffer(listPlayers);
                                                                        }
                                                                    }

                                                                    // A missing "ts" falls back to the current time, in
                                                                    // milliseconds, at parse time. Entries without a
                                                                    // timestamp therefore sort as newest.
                                                                    long ts = tempjsonOnject.optLong(
                                                                            TAG_FEED_TS, System.currentTimeMillis());

                                                                    long score = tempjsonOnject.optLong(TAG_FEED_SCORE, 0);
                                                                    String text1 = tempjsonOnject.optString(TAG_FEED_TEXT1, "");
                                                                    String image1 = tempjsonOnject.optString(TAG_FEED_IMAGE1, "");
                                                                    String video1 = tempjsonOnject.optString(TAG_FEED_VIDEO1, "");
                                                                    String subtype = tempjsonOnject.optString(TAG_FEED_SUBTYPE, "");
                                                                    String subtypeVal = tempjsonOnject.optString(TAG_FEED_SUBTYPE_VAL, "");

                                                                    String leaderboardId = tempjsonOnject.optString("leaderboardid", "");
                                                                    int flc = tempjsonOnject.optInt("flc", 0);
                                                                    int fsc = tempjsonOnject.optInt("fsc", 0);
                                                                    int fcc = tempjsonOnject.optInt("fcc", 0);

                                                                    int isliked = tempjsonOnject.optInt("isliked", 0);

                                                                    CommentsBuffer cBuffer = null;
                                                                    ArrayList<Comment> listcomments = new ArrayList<Comment>();
                                                                    JSONArray commentsShortTextArray = null;
                                                                    if (tempjsonOnject != null && tempjsonOnject.has("comments")) {
                                                                        commentsShortTextArray = tempjsonOnject.getJSONArray("comments");
                                                                        if (commentsShortTextArray != null && commentsShortTextArray.length() > 0) {

                                                                            for (int k = 0; k < commentsShortTextArray.length(); k++) {

                                                                                // Comments are resolved against the same player map.
                                                                                // Null results are dropped, and the comments buffer
                                                                                // stays null when none survive.
                                                                                Comment comment = getCommentsbufferfromJsonObject(
                                                                                        commentsShortTextArray.getJSONObject(k),
                                                                                        feedid,
                                                                                        playersMap);

                                                                                if (comment != null) {

                                                                                    listcomments.add(comment);
                                                                                }
                                                                            }
                                                                        }
                                                                        if (listcomments != null && listcomments
                                                                                .size() > 0) {
                                                                            cBuffer = new CommentsBuffer(listcomments);
                                                                        }
                                                                    }

                                                                    // All four default to 0 when their keys are absent.
                                                                    int widthRatio = 0;
                                                                    int heightRatio = 0;
                                                                    int height = 0;
                                                                    int width = 0;
                                                                    // The four size fields are read as strings and
                                                                    // parsed, so a numeric JSON value works through
                                                                    // optString's conversion. Any non-integer text, such
                                                                    // as "1.5", throws NumberFormatException.
                                                                    try {
                                                                        widthRatio = Integer.parseInt(tempjsonOnject.optString(
                                                                                "wtratio", "0"));
                                                                        heightRatio = Integer.parseInt(tempjsonOnject.optString(
                                                                                "htratio", "0"));

                                                                        width = Integer.parseInt(tempjsonOnject.optString(
                                                                                "wt", "0"));
                                                                        height = Integer.parseInt(tempjsonOnject.optString(
                                                                                "ht", "0"));

                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                        widthRatio = 0;
                                                                        heightRatio = 0;
                                                                        height = 0;
                                                                    }

                                                                    String bgUrl = tempjsonOnject.optString(TAG_FEED_BG_IMG, "");

                                                                    String gameid = tempjsonOnject.optString("gameid", "");

                                                                    // The game is taken again from this entry's own
                                                                    // "gameid", not from the outer game id. This
                                                                    // replaces the entity built above, so a feed entry
                                                                    // filed under one game can carry another game's
                                                                    // entity when "gameid" names a different key in
                                                                    // "gamespcfcreq". If "gameid" is absent or not a key
                                                                    // there, the game is left null.
                                                                    gameEntity = null;
                                                                    if (gameid != null && data.has(gameid)) {
                                                                        JSONObject gameObj = data.getJSONObject(gameid);
                                                                        if (gameObj != null) {
                                                                            if (gameObj.has("game")) {
                                                                                gameEntity = getGameEntity(gameObj.getJSONObject("game"));
                                                                            }
                                                                        }
                                                                    }

                                                                    LeaderboardBuffer mLeaderboardBuffer = null;
                                                                    Leaderboard leaderboard = null;
                                                                    LeaderboardScoreBuffer leaderboardScoreBuffer = null;
                                                                    // A leaderboard is looked up only when the entry
                                                                    // names one, and only among the "leaderboards" of
                                                                    // the outer game object, not of the entry's
                                                                    // "gameid". If several buffer items share the id,
                                                                    // the last match wins. The score buffer is rebuilt
                                                                    // for each match.
                                                                    if (!leaderboardId.equals("")) {
                                                                        try {
                                                                            if (obj != null) {
                                                                                if (obj.has("leaderboards")) {
                                                                                    JSONObject leaderboardObject = obj.getJSONObject("leaderboards");
                                                                                    mLeaderboardBuffer = getbufferfromJsonObject(leaderboardObject, gameEntity);
                                                                                    if (mLeaderboardBuffer != null && mLeaderboardBuffer.getCount() > 0) {
                                                                                        for (int k = 0; k < mLeaderboardBuffer.getCount(); k++) {
                                                                                            Leaderboard current = mLeaderboardBuffer.get(k);
                                                                                            if (current != null) {
                                                                                                if (current.getLeaderboardId().equals(leaderboardId)) {
                                                                                                    leaderboard = current;
                                                                                                    leaderboardScoreBuffer = getScorebufferfromJsonObject(leaderboardObject, teamFeedJson, leaderboardId);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }catch (Exception e){
                                                                            e.printStackTrace();
                                                                        }
                                                                    }

                                                                    String tournamentId = tempjsonOnject.optString("tournamentid", "");
                                                                    Tournament tournament = null;
                                                                    TournamentScoreBuffer tournamentscoreBuffer = null;
                                                                    // Same pattern as the leaderboard lookup: the
                                                                    // tournament must be under the outer game's
                                                                    // "tournament" object. The score buffer built here
                                                                    // holds scores from all tournaments in that object,
                                                                    // not only the matched id.
                                                                    if (!tournamentId.equals("")) {
                                                                        try {
                                                                            if (obj != null) {
                                                                                if (obj.has("tournament")) {
                                                                                    JSONObject tournamentObject = obj.getJSONObject("tournament");

                                                                                    TournamentBuffer tournamentbuffer = getTournamentbufferfromJson(tournamentObject);
                                                                                    if (tournamentbuffer != null && tournamentbuffer.getCount() > 0) {
                                                                                        for (int k = 0; k < tournamentbuffer.getCount(); k++) {
                                                                                            Tournament current = tournamentbuffer.get(k);
                                                                                            if (current != null) {
                                                                                                if (current.getTournamentId().equals(tournamentId)) {
                                                                                                    tournament = current;
                                                                                                    String tournamentFeedJson = teamFeedJson;
                                                                                                    tournamentscoreBuffer = getTournamentScorebufferJson(tournamentObject, tournamentFeedJson, tournamentId);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }catch (Exception e){
                                                                            e.printStackTrace();
                                                                        }
                                                                    }

                                                                    // Built in its own try after the other fields, so an
                                                                    // error here cannot lose the score, leaderboard or
                                                                    // tournament data already gathered for this entry.
                                                                    PlayerBuffer featuredplayers = null;
                                                                    try {
                                                                        ArrayList<Player> listPlayersfeaturedPlayers = new ArrayList();

                                                                        JSONArray featuredPlayersIdsArray2 = null;
                                                                        if (tempjsonOnject.has(TAG_FEED_FEATURED_PLAYERS)) {
                                                                            featuredPlayersIdsArray2 = tempjsonOnject.getJSONArray(TAG_FEED_FEATURED_PLAYERS);
                                                                        }
                                                                        // Same resolution as for "sp", but for "pids". It
                                                                        // has its own try so that a bad "pids" value leaves
                                                                        // featured players null without dropping the feed
                                                                        // entry.
                                                                        if (featuredPlayersIdsArray2 != null && featuredPlayersIdsArray2.length() > 0) {
                                                                            for (int k = 0; k < featuredPlayersIdsArray2.length(); k++) {

                                                                                if (playersMap.containsKey(featuredPlayersIdsArray2.get(k))){
                                                                                    listPlayersfeaturedPlayers.add(playersMap.get(featuredPlayersIdsArray2.get(k)));
                                                                                }
                                                                            }
                                                                            if (listPlayersfeaturedPlayers.size() > 0) {
                                                                                featuredplayers = new PlayerBuffer(listPlayersfeaturedPlayers);
                                                                            }
                                                                        }
                                                                    }catch (Exception e){
                                                                        e.printStackTrace();
                                                                    }

                                                                    // Only the exact value 1 counts as liked. A missing
                                                                    // key (default 0), 2 or -1 all give false.
                                                                    boolean isLiked = isliked == 1;

                                                                    FeedEntity feedEntity = new FeedEntity(
                                                                            type,
                                                                            feedid,
                                                                            player,
                                                                            playerBuffer,
                                                                            gameEntity,
                                                                            ts,
                                                                            score, text1,
                                                                            image1,
                                                                            video1,
                                                                            subtype,
                                                                            subtypeVal,
                                                                            leaderboard,
                                                                            leaderboardScoreBuffer,
                                                                            tournament,
                                                                            tournamentscoreBuffer,
                                                                            bgUrl,
                                                                            widthRatio,
                                                                            heightRatio,
                                                                            width,
                                                                            height,
                                                                            cBuffer,
                                                                            flc,
                                                                            fcc,
                                                                            fsc,
                                                                            isLiked,
                                                                            featuredplayers
                                                                            );


                                                                    // Feeds are grouped by the entry's own "gameid", not
                                                                    // by the outer id being walked. Entries from several
                                                                    // outer games can therefore land in one list.
                                                                    // Entries without "gameid" all share the default key
                                                                    // from optString.
                                                                    if (feedMap.containsKey(gameid)) {
                                                                        ArrayList<Feed> feeds = feedMap.get(gameid);
                                                                        feeds.add(feedEntity);

                                                                    } else {
                                                                        ArrayList<Feed> feed = new ArrayList<>();
                                                                        feed.add(feedEntity);
                                                                        feedMap.put(gameid, feed);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    }
                }
            } else {
                // A failed status returns null rather than an empty map, so callers must tell
                // "server error" (null) from "no feeds" (empty map).
                return null;
            }
        } catch (Exception je) {
            // Errors outside the per-game try, such as invalid JSON text or a missing "reqQuery",
            // end up here, and the method returns the map as filled so far, possibly empty.
            je.printStackTrace();
        }
        return feedMap;
    }

}
