package com.renlavel.android.gms.common.api;
import com.renlavel.android.gms.games.GameEntity;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.challenges.Challenge;
import com.renlavel.android.gms.games.challenges.ChallengeBuffer;
import com.renlavel.android.gms.games.comments.Comment;
import com.renlavel.android.gms.games.comments.CommentsBuffer;
import com.renlavel.android.gms.games.leaderboard.Leaderboard;
import com.renlavel.android.gms.games.leaderboard.LeaderboardBuffer;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.tournament.Tournament;
import com.renlavel.android.gms.games.tournament.TournamentBuffer;
import com.renlavel.android.gms.games.tournament.TournamentScoreBuffer;
import com.renlavel.android.gms.social.feed.Feed;
import com.renlavel.android.gms.social.feed.FeedBuffer;
import com.renlavel.android.gms.social.feed.FeedEntity;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Util class to parse data received from server
 */
public class VPraserUtils {

    private static String TAG_FEED_ID = "feedid";
    private static String TAG_FEED_TYPE = "type";
    private static String TAG_FEED_PP = "pp";
    private static String TAG_FEED_SP = "sp";
    private static String TAG_FEED_TEXT1 = "text1";
    private static String TAG_FEED_IMAGE1 = "image1";
    private static String TAG_FEED_VIDEO1 = "video1";
    private static String TAG_FEED_BG_IMG = "bgUrl";
    private static String TAG_FEED_TS = "ts";
    private static String TAG_FEED_SCORE = "score";
    private static String TAG_FEED_SUBTYPE = "subtype";
    private static String TAG_FEED_SUBTYPE_VAL = "subtypeval";
    private static String TAG_FEED_FEATURED_PLAYERS = "pids";

    private static String TAG_FEED = "feed";
    private static String TAG_FEED_DATA = "data";
    public static String TAG_CHALLENGES = "challenges";


    /**
     * Builds one FeedEntity per item in the "data" array of each requested feed id, in the order
     * of feedIds and then array order. Returns null on a non-zero status, a parse failure of the
     * outer JSON, a missing "gamespcfcreq" object, or when no feed item was built.
     */
    public static FeedBuffer getFeedBufferFromJson(String feedsdata, ArrayList<String> feedIds
    ) {
        try {
            final HashMap<String, Player> friendsmap = new HashMap<String, Player>();
            JSONObject jsonobj = new JSONObject(feedsdata);
            // A missing "reqQuery" object throws and is caught below, so the result is null. A
            // missing "statuscode" reads as 0 and counts as success.
            int statuscode = jsonobj.getJSONObject("reqQuery").optInt("statuscode");
            if (statuscode != 0) {
                return null;
            }
            HashMap<String, Player> map = new HashMap<String, Player>();
            try {
                // A failure while reading the player list is only logged. Parsing then goes on
                // with an empty map, so every player reference resolves to null or is dropped.
                map = getPList(feedsdata);
                if (map != null && map.size() > 0) {
                    friendsmap.putAll(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Feeds, games, leaderboards and tournaments all share this one object. Each is looked
            // up by its own key: a feed id, or the game id carried by a feed item.
            if (jsonobj.has("gamespcfcreq")) {
                JSONObject jsongamepcfcreq = jsonobj.getJSONObject("gamespcfcreq");
                ArrayList<Feed> mfeeds = new ArrayList<Feed>();

                // A null or empty feedIds list yields no feeds, so the method returns null.
                if (feedIds != null && feedIds.size() > 0) {

                    for (int k = 0; k < feedIds.size(); k++) {
                        String fid = feedIds.get(k);
                        // Null, empty or unknown ids are skipped silently. An id listed twice
                        // produces its feeds twice.
                        if (jsongamepcfcreq != null && fid != null && !fid.equalsIgnoreCase("") && jsongamepcfcreq.has(fid)) {
                            JSONObject jsonobjFinal = jsongamepcfcreq.getJSONObject(fid);

                            // This is guarded on its own so that a bad "game" object doesn't stop
                            // the feed items below from parsing.
                            try {
                                if (jsonobjFinal != null && jsonobjFinal.has("game")) {
                                    JSONObject jsongame = jsonobjFinal.getJSONObject("game");
                                    VPraserUtils.getGameEntity(jsongame);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // An exception thrown by any single item drops that item and every
                            // later item of the same feed id. Earlier items stay in the list, and
                            // other feed ids go on parsing.
                            try {
                                if (jsonobjFinal != null && jsonobjFinal.has(TAG_FEED)) {
                                    JSONObject jsonFeed = jsonobjFinal.getJSONObject(TAG_FEED);
                                    if (jsonFeed != null) {
                                        if (jsonFeed != null && jsonFeed.has(TAG_FEED_DATA)) {
                                            JSONArray jdata = jsonFeed.getJSONArray(TAG_FEED_DATA);
                                            if (jdata != null && jdata.length() > 0) {
                                                for (int i = 0; i < jdata.length(); i++) {
                                                    // The cast throws if an array element is not a JSON
                                                    // object. The catch above then ends the rest of this
                                                    // feed id.
                                                    JSONObject fgame = (JSONObject) jdata.get(i);
                                                    if (fgame != null) {
                                                        // When "type" is absent it defaults to -1, which
                                                        // keeps it apart from any real type number.
                                                        int type = fgame.optInt(TAG_FEED_TYPE, -1);
                                                        String mfeedid = fgame.optString(TAG_FEED_ID, "");
                                                        String mpp = fgame.optString(TAG_FEED_PP, "");
                                                        Player pp = null;
                                                        for (int j = 0; j < friendsmap.size(); j++) {
                                                            Player player = friendsmap.get(j);
                                                        }
                                                        pp = null;
                                                        // The primary player stays null when its id is
                                                        // absent from the player list.
                                                        if (friendsmap.containsKey(mpp)) {
                                                            pp = friendsmap.get(mpp);
                                                        }
                                                        PlayerBuffer fsp = null;
                                                        ArrayList<Player> spall = new ArrayList<>();
                                                        JSONArray spa = null;
                                                        // Secondary player ids that aren't in the player
                                                        // list are left out. If none match, fsp stays null
                                                        // rather than an empty buffer.
                                                        if (fgame.has(TAG_FEED_SP)) {
                                                            spa = fgame.getJSONArray(TAG_FEED_SP);
                                                        }
                                                        if (spa != null && spa.length() > 0) {
                                                            for (int l = 0; l < spa.length(); l++) {
                                                                if (friendsmap.containsKey(spa.get(l))) {
                                                                    spall.add(friendsmap.get(spa.get(l)));
                                                                }
                                                            }
                                                            if (spall != null) {
                                                                if (spall.size() > 0) {
                                                                    fsp = new PlayerBuffer(spall);
                                                                }
                                                            }
                                                        }

                                                        // A missing timestamp falls back to the parse time,
                                                        // so such items look as if they were posted now.
                                                        long feedts = fgame.optLong(TAG_FEED_TS, System.currentTimeMillis());
                                                        long score = fgame.optLong(TAG_FEED_SCORE, 0);
                                                        String text1 = fgame.optString(TAG_FEED_TEXT1, "");
                                                        String img1 = fgame.optString(TAG_FEED_IMAGE1, "");
                                                        String vdo1 = fgame.optString(TAG_FEED_VIDEO1, "");
                                                        String subtype = fgame.optString(TAG_FEED_SUBTYPE, "");
                                                        String subtypeval = fgame.optString(TAG_FEED_SUBTYPE_VAL, "");
                                                        String lbid = fgame.optString("leaderboardid", "");
                                                        String bgimg = fgame.optString(TAG_FEED_BG_IMG, "");
                                                        // These flags default to 0 when absent. "isliked" is
                                                        // later treated as liked only when it equals exactly
                                                        // 1.
                                                        int fsltype = fgame.optInt("flc", 0);
                                                        int fscmttype = fgame.optInt("fsc", 0);
                                                        int fcmttype = fgame.optInt("fcc", 0);
                                                        int isliked = fgame.optInt("isliked", 0);
                                                        CommentsBuffer comments = null;
                                                        ArrayList<Comment> comarr = new ArrayList<>();
                                                        // Comments that parse to null are skipped. With no
                                                        // usable comment, comments stays null rather than an
                                                        // empty buffer.
                                                        if (fgame != null && fgame.has("comments")) {
                                                            JSONArray cmntarr = fgame.getJSONArray("comments");
                                                            if (cmntarr != null && cmntarr.length() > 0) {
                                                                for (int l = 0; l < cmntarr.length(); l++) {
                                                                    Comment comment = getCommentsbufferfromJsonObject(cmntarr.getJSONObject(l), mfeedid, friendsmap);
                                                                    if (comment != null) {
                                                                        comarr.add(comment);
                                                                    }
                                                                }
                                                                if (comarr.size() > 0) {
                                                                    comments = new CommentsBuffer(comarr);
                                                                }
                                                            }
                                                        }
                                                        int imgratioW = 0;
                                                        int imgratioH = 0;
                                                        int imgsizeW = 0;
                                                        int imgsizeH = 0;
                                                        // The four fields are read as strings and parsed as
                                                        // ints. One bad value stops the parsing there, and
                                                        // the ratios fall back to 0, while sizes already
                                                        // read keep their value. For example, wtratio "16",
                                                        // htratio "9", wt "x" leaves both ratios at 0 and
                                                        // both sizes at 0.
                                                        try {
                                                            imgratioW = Integer.parseInt(fgame.optString("wtratio", "0"));
                                                            imgratioH = Integer.parseInt(fgame.optString("htratio", "0"));
                                                            imgsizeW = Integer.parseInt(fgame.optString("wt", "0"));
                                                            imgsizeH = Integer.parseInt(fgame.optString("ht", "0"));
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            imgratioW = 0;
                                                            imgratioH = 0;
                                                            imgsizeH = 0;
                                                        }
                                                        GameEntity game = null;
                                                        JSONObject jsongamepcfc = null;
                                                        // The item's "gameid" picks the game entry from the
                                                        // shared object. An unknown id leaves game null, and
                                                        // with it the leaderboard.
                                                        String gamecannonicalname = fgame.optString("gameid", "");
                                                        if (jsongamepcfcreq != null && jsongamepcfcreq.has(gamecannonicalname)) {
                                                            jsongamepcfc = jsongamepcfcreq.getJSONObject(gamecannonicalname);
                                                            if (jsongamepcfc != null && jsongamepcfc.has("game")) {
                                                                JSONObject jsongame = jsongamepcfc.getJSONObject("game");
                                                                game = VPraserUtils.getGameEntity(jsongame);
                                                            }
                                                        }
                                                        Leaderboard leaderboard = null;
                                                        LeaderboardScoreBuffer scorebuff = null;
                                                        // A leaderboard is attached only when the item names
                                                        // one and the same game entry carries a matching
                                                        // "leaderboards" object. A failure here is logged,
                                                        // and the item is still built without it.
                                                        if (!lbid.equals("")) {//load leaderboard if id not empty
                                                            try {
                                                                if (jsongamepcfc != null && jsongamepcfc.has("leaderboards")) {//contains leaderboards details
                                                                    JSONObject leadarray = jsongamepcfc.getJSONObject("leaderboards");
                                                                    LeaderboardBuffer lbb = null;
                                                                    lbb = VPraserUtils.getbufferfromJsonObject(leadarray, game);
                                                                    if (lbb != null) {
                                                                        if (lbb.getCount() > 0) {
                                                                            for (int m = 0; m < lbb.getCount(); m++) {
                                                                                Leaderboard leaderboard1 = lbb.get(m);
                                                                                if (leaderboard1 != null) {
                                                                                    // If more than one leaderboard has this id, the last
                                                                                    // match wins. Its scores are parsed from the full
                                                                                    // response for that id.
                                                                                    if (leaderboard1.getLeaderboardId().equals(lbid)) {//leaderboard matching the feed's leaderboard id
                                                                                        leaderboard = leaderboard1;
                                                                                        scorebuff = getScorebufferfromJsonObject(leadarray, feedsdata, lbid);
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

                                                        // The tournament is looked up from the same game
                                                        // entry as the leaderboard.
                                                        String tournamentid = fgame.optString("tournamentid", "");
                                                        JSONObject jsontournamentgame = null;
                                                        if (jsongamepcfcreq != null && jsongamepcfcreq.has(gamecannonicalname)) {
                                                            jsontournamentgame = jsongamepcfcreq.getJSONObject(gamecannonicalname);
                                                            if (jsontournamentgame != null && jsontournamentgame.has("game")) {
                                                                VPraserUtils.getGameEntity(jsontournamentgame.getJSONObject("game"));
                                                            }
                                                        }


                                                        Tournament tournament = null;
                                                        TournamentScoreBuffer tournamentscore = null;
                                                        // This follows the same rules as the leaderboard:
                                                        // the last matching id wins, and a failure leaves
                                                        // tournament and tournamentscore null without
                                                        // dropping the item.
                                                        if (!tournamentid.equals("")) {//load tournament if id not empty
                                                            try {
                                                                if (jsontournamentgame != null && jsontournamentgame.has("tournament")) {//contains tournament details
                                                                    JSONObject tournamentjson = jsontournamentgame.getJSONObject("tournament");
                                                                    TournamentBuffer tournamentbuffer = null;
                                                                    tournamentbuffer = VPraserUtils.getTournamentbufferfromJson(tournamentjson);
                                                                    if (tournamentbuffer != null) {
                                                                        if (tournamentbuffer.getCount() > 0) {
                                                                            for (int m = 0; m < tournamentbuffer.getCount(); m++) {
                                                                                Tournament tournament1 = tournamentbuffer.get(m);
                                                                                if (tournament1 != null) {
                                                                                    if (tournament1.getTournamentId().equals(tournamentid)) {//tournament matching the feed's tournament id
                                                                                        tournament = tournament1;
                                                                                        tournamentscore = getTournamentScorebufferJson(tournamentjson, feedsdata, tournamentid);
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


                                                        // Featured player ids not found in the player list
                                                        // are left out. When none match, mftplayers stays
                                                        // null, and a parse failure here only loses this
                                                        // field.
                                                        PlayerBuffer mftplayers = null;
                                                        try {
                                                            ArrayList<Player> fplayer = new ArrayList<>();
                                                            JSONArray ftpidsarray = null;
                                                            if (fgame.has(TAG_FEED_FEATURED_PLAYERS)) {
                                                                ftpidsarray = fgame.getJSONArray(TAG_FEED_FEATURED_PLAYERS);
                                                            }
                                                            if (ftpidsarray != null && ftpidsarray.length() > 0) {
                                                                for (int l = 0; l < ftpidsarray.length(); l++) {
                                                                    if (friendsmap.containsKey(ftpidsarray.get(l))) {
                                                                        fplayer.add(friendsmap.get(ftpidsarray.get(l)));
                                                                    }
                                                                }
                                                                if (fplayer.size() > 0) {
                                                                    mftplayers = new PlayerBuffer(fplayer);
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }


                                                        // The argument order must match the FeedEntity
                                                        // constructor. Note that the comment counts go in as
                                                        // fcc before fsc here, the reverse of the order they
                                                        // are read above.
                                                        FeedEntity fgc = new FeedEntity(type, mfeedid, pp, fsp, game, feedts, score, text1, img1, vdo1, subtype, subtypeval,
                                                                leaderboard, scorebuff, tournament, tournamentscore, bgimg, imgratioW, imgratioH, imgsizeW, imgsizeH, comments, fsltype, fcmttype, fscmttype, isliked == 1, mftplayers);
                                                        mfeeds.add(fgc);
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
                // An empty result is reported as null, never as an empty buffer.
                if (mfeeds.size() > 0) {
                    FeedBuffer feedBuffer = new FeedBuffer(mfeeds);
                    return feedBuffer;
                }
            }
        } catch (Exception e) {
            // Any uncaught failure, including invalid JSON in feedsdata, ends in a null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the challenges of one game from the shared "gamespcfcreq" object. Returns null when
     * the data, the game id or the challenge list is missing or empty, or when parsing fails.
     */
    public static ChallengeBuffer getChallengesFromJson(String dataString, String gameid) {

        ChallengeBuffer challengeBuffer = null;
        try {
            HashMap<String, Player> friendsmap = new HashMap<String, Player>();
            try {
                // A failure while reading players is logged, and the map stays empty, so
                // challenges parse without player details.
                friendsmap = VPraserUtils.getPList(dataString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null or empty response gives null without trying to parse it.
            if (dataString != null && !dataString.equals("")) {
                JSONObject resjson = new JSONObject(dataString);
                if (resjson != null && resjson.has("gamespcfcreq")) {
                    JSONObject jsongamepriv = resjson.getJSONObject("gamespcfcreq");
                    // The game id must match a key exactly. A null or empty id gives null.
                    if (jsongamepriv != null && gameid != null && !gameid.equals("") && jsongamepriv.has(gameid)) {
                        JSONObject jsongame = jsongamepriv.getJSONObject(gameid);
                        if (jsongame != null && jsongame.has(VPraserUtils.TAG_CHALLENGES)) {
                            JSONObject jchallengeobj = jsongame.getJSONObject(VPraserUtils.TAG_CHALLENGES);
                            if (jchallengeobj != null && jchallengeobj.has("data")) {
                                JSONArray jchallengearr = jchallengeobj.getJSONArray("data");
                                ArrayList<Challenge> challengelist = new ArrayList<>();
                                // A non-object element throws, and the catch below discards every
                                // challenge gathered so far, so the result is null.
                                for (int k = 0; k < jchallengearr.length(); k++) {
                                    JSONObject jchallenge = jchallengearr.getJSONObject(k);
                                    if (jchallengearr != null) {
                                        Challenge challenge = null;
                                        // Challenges that parse to null are skipped.
                                        challenge = VPraserUtils.getChallengeData(jchallenge, friendsmap);
                                        if (challenge != null) {
                                            challengelist.add(challenge);
                                        }
                                    }
                                }
                                // If no challenge parsed, the method returns null rather than an
                                // empty buffer.
                                if (challengelist.size() > 0) {
                                    challengeBuffer = new ChallengeBuffer(challengelist);
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return challengeBuffer;
    }
}
