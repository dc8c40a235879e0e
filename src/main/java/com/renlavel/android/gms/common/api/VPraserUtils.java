package com.renlavel.android.gms.common.api;

import android.util.Base64;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.internal.api.GamesMetadataImpl;
import com.renlavel.android.gms.games.savedgames.SavedGame;
import com.renlavel.android.gms.games.savedgames.SavedGameEntity;
import com.renlavel.android.gms.games.tournament.TournamentScore;
import com.renlavel.android.gms.games.tournament.TournamentScoreBuffer;
import com.renlavel.android.gms.games.tournament.TournamentScoreEntity;
import com.renlavel.android.gms.games.ui.activities.SocialPlatforms;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers that turn server JSON responses into saved games, players and tournament score
 * buffers, plus the shared tag constants and version fields they use.
 */
public class VPraserUtils {

    public final static String TAG_HOST = "ip";
    public final static String TAG_LOCATION = "loc";
    public final static String TAG_PORT = "port";
    public final static String TAG_PLAYERID = "playerID";

    public final static String TAG_REQQUERY = "reqQuery";
    public final static String TAG_GAMESPEC_REQ = "gamespcfcreq";
    public final static String TAG_MSGTYPE = "msgtype";

    public final static String TAG_TOURNAMENT_VERSION = "tournamentver";
    public final static String TAG_TOURNAMENTS = "tournament";
    public final static String TAG_TOURNAMENT_META = "tournamentmeta";
    public final static String TAG_TOURNAMENT_ID = "id";
    public final static String TAG_TOURNAMENT_VERIFY_PLAYER_TYPE = "verifiedplayer";
    public final static String TAG_TOURNAMENT_RESULTS = "tournamentresults";
    public final static String TAG_TOURNAMENT_DATA = "tournamentdata";
    public final static String TAG_TOURNAMENT_REWARDS = "tournamentrewards";
    public final static String TAG_TOURNAMENT_REWARD = "reward";
    public final static String TAG_TOURNAMENT_CLAIMED = "claimed";
    public final static String TAG_TOURNAMENT_CLAIM_VALUE = "value";
    public final static String TAG_TOURNAMENT_CLAIM_TYPE = "type";
    public final static String TAG_TOURNAMENT_CLAIM_TEXT = "text";
    public final static String TAG_CLAIMED_TOURNAMENT_IDS= "claimedtournamentids";
    public final static String TAG_MAX_RESULTS = "maxresults";

    public final static String TAG_WAIT_TIME = "waittime";
    public final static String TAG_PAGE = "page";

    public final static String TAG_DATA = "data";
    public final static String TAG_PROFILE_OBJ = "profile";

    /**
     * Several tags share the value "id". Which field is meant depends on the object being read.
     */
    public final static String TAG_PROFILEID = "id";
    public final static String TAG_EXCLUSIVE_BIT_MASK = "exclusive_bit_mask";
    public final static String TAG_CLIENT_ID = "clientid";
    public final static String TAG_VARIANT = "variant";

    public final static String TAG_PLAYERS_ID = "id";
    public final static String TAG_PLAYERS_OBJ = "players";
    public final static String TAG_PLAYERS_NAME = "name";
    public final static String TAG_PLAYERS_LEVEL= "level";
    public final static String TAG_PLAYERS_TITLE = "title";
    public final static String TAG_PLAYERS_ICON = "profileicon";
    public final static String TAG_PLAYERS_PROFILE_IMG ="profilehiresimg";
    public final static String TAG_PLAYERS_PTR_IMG = "bannerimgport";
    public final static String TAG_PLAYERS_BNR_IMG = "bannerimgland";
    public final static String TAG_PLAYERS_LAST_PLAYED_TS = "lastplayedwts";

    public final static String TAG_LEADERBOARD = "leaderboards";
    public final static String TAG_LEADERBOARD_ID = "id";
    public final static String TAG_LEADERBOARD_NAME = "name";
    public final static String TAG_LEADERBOARD_SCORE_ORDER = "scoreorder";
    public final static String TAG_LEADERBOARD_TIMESPAN_TYPE = "timespantype";
    public final static String TAG_LEADERBOARD_COLL_TYPE = "colltype";
    public final static String TAG_LEADERBOARD_ICON = "icon";
    /**
     * TAG_LEADERBOARD_VERSION and TAG_LEADERBOARD_VER both name "leaderver", so either constant
     * reads the same field.
     */
    public final static String TAG_LEADERBOARD_VERSION = "leaderver";
    public final static String TAG_LEADERBOARD_META_OBJ_DAT = "leadermeta";
    public final static String TAG_LEADERBOARD_VER = "leaderver";
    public final static String TAG_LEADERBOARD_LEADERDATA_OBJ = "leaderdata";
    public final static String TAG_LEADERBOARD_LEADERDATA_ID = "id";
    public final static String TAG_LEADERBOARD_LEADERDATA_COLL = "coll";
    public final static String TAG_LEADERBOARD_LEADERDATA_TIMESPAN = "timespan";
    public final static String TAG_LEADERBOARD_LEADERDATA_DATA_OBJ = "data";
    public final static String TAG_LEADERBOARD_LEADERDATA_DATA_PLAYERID = "playerid";
    public final static String TAG_LEADERBOARD_LEADERDATA_DATA_SCORE = "score";
    public final static String TAG_LEADERBOARD_LEADERDATA_DATA_RANK = "rank";
    public final static String TAG_LEADERBOARD_LEADERDATA_DATA_TIMESTAMP = "scorets";

    public final static String TAG_SUBMITSCORE_LEADER_ID = "id";
    public final static String TAG_SUBMITSCORE_PLAYER_ID = "playerid";
    public final static String TAG_SUBMITSCORE_FORMATSCORE = "formatscore";
    public final static String TAG_SUBMITSCORE_RAWSCORE = "rawscore";
    public final static String TAG_SUBMITSCORE_NEWBEST = "newbest";
    public final static String TAG_SUBMITSCORE_SCORETAG = "scoretag";


    public final static String TAG_CNE = "cne";

    public final static String TAG_ACHIEVEMENTS = "achievements";
    public final static String TAG_ACHVERSION = "achver";
    public final static String TAG_ACHIEVEMENTS_OBJ_DATA = "data";
    public final static String TAG_ACHID = "achID";
    public final static String TAG_ACHNAME = "achName";
    public final static String TAG_ACHDESC = "achDesc";
    public final static String TAG_ACHXP = "achXP";
    public final static String TAG_ACHTYPE = "achType";
    public final static String TAG_ACHSTATE = "achState";
    public final static String TAG_ACHTS = "achTS";
    public final static String TAG_ACHREVEALIMG = "achRevealImg";
    public final static String TAG_ACHUNLOCKIMG = "achUnlockImg";
    public final static String TAG_ACHTOTALSTEPS = "achTotalSteps";
    public final static String TAG_ACHCURRSTEPS = "achCurrSteps";

    public final static String TAG_GAME_VERSIONs = "gamever";
    public final static String TAG_GAME_OBJ = "game";
    public final static String TAG_GAME_PRIMARY_CATEG = "pricat";
    public final static String TAG_GAME_SECONDARY_CATEG = "seccat";
    public final static String TAG_GAME_ID = "id";
    public final static String TAG_GAME_NAME = "name";
    public final static String TAG_GAME_DESC = "desc";

    public final static String TAG_GAME_LEADERBOARD_COUNT = "leadercount";
    public final static String TAG_GAME_ACEH_COUNT = "achcont";
    public final static String TAG_GAME_IS_SNAPSHOT = "issnap";
    public final static String TAG_GAME_IS_RTM = "isrtm";
    public final static String TAG_GAME_IS_TURNBASED ="istbm";
    public final static String TAG_GAME_IS_GAMEPADSUPPORT = "isgamepad";
    public final static String TAG_GAME_LIVE_PLAYERS_COUNT = "lpcount";
    public final static String TAG_GAME_THEME_COL = "tcol";
    public final static String TAG_GAME_DEV_NAME = "devname";
    public final static String TAG_GAME_FEATURED_IMG = "featuredimgurl";
    public final static String TAG_GAME_HIRES_IMAGE = "hiresurl";
    public final static String TAG_GAME_SHARE_URL = "shareurl";
    public final static String TAG_GAME_ICON = "gameiconurl";

    public final static String TAG_IS_AUTOMATCH = "isautomatch";
    public final static String TAG_REAL_TIME_ROOM = "rtm";
    public final static String TAG_REAL_TIME_ROOME = "rtme";
    public final static String TAG_USER_UNIQUID = "userid";
    public final static String TAG_MAX_AUTOMATCH_PLAYERS = "max_automatch_players";
    public final static String TAG_MIN_AUTOMATCH_PLAYERS = "min_automatch_players";
    /**
     * The JSON key is "wait_time" with an underscore, distinct from TAG_WAIT_TIME "waittime".
     */
    public final static String TAG_MATCH_MAKING_TIMOUT_RTM = "wait_time";
    public final static String TAG_TOTAL_ROOM_SIZE = "room_size";
    public final static String TAG_ROOM = "room";
    public final static String TAG_AUTOMATCHCRITERIA = "automatchcriteria";

    public final static String TAG_PARTICIPANTID = "participantid";
    public final static String TAG_SEREVR = "server";
    public final static String TAG_PARTICIPANTS = "participants";
    public final static String TAG_IS_PARTICIPAN_CONNECTED = "isconnected";
    public final static String TAG_PARTICIPAN_STATUS = "status";
    public final static String TAG_PARTICIPAN_RESULT = "result";
    public final static String TAG_PARTICIPAN_PLACING = "placing";

    public final static String TAG_PARTICIPANT_TS = "connectedts";
    public final static String TAG_ROOMDESC = "roomdesc";


    public final static String TAG_ROOMSTATUS = "roomstatus";

    public final static String TAG_ROOMID = "roomid";
    public final static String TAG_ROOM_SHORT_CODE = "roomscid";
    public final static String TAG_CREATORID = "creatorid";
    /**
     * Shares the value "creationtimestamp" with TAG_INV_CREATION_TS, while the turn-based form
     * uses "creationts".
     */
    public final static String TAG_CREATIONTIMESTAMP = "creationtimestamp";


    public final static String TAG_SAVEDGAME = "savegame";
    public final static String TAG_SAVEDGAME_TS = "ts";
    public final static String TAG_SAVEDGAME_DATA = "data";

    private static String TAG_FEED = "feed";
    private static String TAG_FEED_BG_IMG = "bgUrl";
    private static String TAG_FEED_DATA = "data";
    private static String TAG_FEED_FEATURED_PLAYERS = "pids";
    private static String TAG_FEED_GAMEID = "gameid";
    private static String TAG_FEED_ID = "feedid";
    private static String TAG_FEED_IMAGE1 = "image1";
    private static String TAG_FEED_PP = "pp";
    private static String TAG_FEED_SCORE = "score";
    private static String TAG_FEED_SP = "sp";
    private static String TAG_FEED_SUBTYPE = "subtype";
    private static String TAG_FEED_SUBTYPE_VAL = "subtypeval";
    private static String TAG_FEED_TEXT1 = "text1";
    private static String TAG_FEED_TS = "ts";
    private static String TAG_FEED_TYPE = "type";
    private static String TAG_FEED_VIDEO1 = "video1";

    private static String TAG_INV_AVAIL_AUTO_SLOTS = "availableautomatchslots";
    private static String TAG_INV_CREATION_TS = "creationtimestamp";
    private static String TAG_INV_GAME_OBJ = "game";
    /**
     * Public and not final, unlike its neighbours, so other code can reassign this key at runtime.
     */
    public static String TAG_INV_ID = "invitationid";
    private static String TAG_INV_OBJ = "invitations";
    private static String TAG_INV_PARTICIPANT_OBJ = "participant";
    private static String TAG_INV_TYPE = "invitationtype";
    private static String TAG_INV_VARIANT = "variant";

    private static String TAG_MULTIPLE_PROFILES = "mprofiles";

    private static String TAG_SNAP_ASPECT_RATIO = "imgaspectration";
    private static String TAG_SNAP_CHANGE_PENDING = "haschangepending";
    private static String TAG_SNAP_CONTENT = "content";
    private static String TAG_SNAP_CONTENT_OBJ = "snapshotcontent";
    private static String TAG_SNAP_COVER_IMG = "snapshotcoverimgurl";
    private static String TAG_SNAP_DATA_OBJ = "data";
    private static String TAG_SNAP_DESC = "desc";
    private static String TAG_SNAP_DEVICE_NAME = "devicename";
    private static String TAG_SNAP_GAME_OBJ = "game";
    private static String TAG_SNAP_ID = "snapshotid";
    private static String TAG_SNAP_METADATA_OBJ = "snapshotmetadata";
    private static String TAG_SNAP_MODIFIED_TS = "lastmodifiedts";
    private static String TAG_SNAP_OBJ = "snapshots";
    private static String TAG_SNAP_PLAYED_TIME = "lastplayedtime";
    private static String TAG_SNAP_PLAYER_OBJ = "player";
    private static String TAG_SNAP_PROGRESS_VAL = "progressval";
    private static String TAG_SNAP_TITLE = "title";
    private static String TAG_SNAP_UNIQUE_NAME = "uniquename";

    private static String TAG_TNB_AVIL_AUTO_SLOTS = "availautomatchslots";
    private static String TAG_TNB_CAN_REMCH = "canrematch";
    private static String TAG_TNB_CREATION_TS = "creationts";
    private static String TAG_TNB_CREATORID = "creatorid";
    private static String TAG_TNB_CURR_MCH_DATA = "currmatchdata";
    private static String TAG_TNB_DESC = "desc";
    private static String TAG_TNB_DESC_PARTICIPANTID = "descparticipantid";
    /**
     * Public and final, while the other turn-based tags are private.
     */
    public final static String TAG_TNB_EXCLUSIVE_BIT_MASK = "exclusivebitmask";
    private static String TAG_TNB_GAME = "game";
    private static String TAG_TNB_IS_LOCAL_MODIFY = "islocalmodified";
    private static String TAG_TNB_LAST_UPDATED_TS = "lastupdatedts";
    private static String TAG_TNB_LAST_UPDATERID = "lastupdaterid";
    private static String TAG_TNB_MATCHID = "matchid";
    private static String TAG_TNB_MATCH_NO = "matchnumber";
    private static String TAG_TNB_MAX_AUTO_PLAYERS = "maxautomatchplayers";
    private static String TAG_TNB_MIN_AUTO_PLAYERS = "minautomatchplayers";
    private static String TAG_TNB_OBJ = "tbm";
    private static String TAG_TNB_PARTICIPANTS = "participants";
    private static String TAG_TNB_PEND_PART_ID = "pendingparticipantid";
    private static String TAG_TNB_PREV_MCH_DATA = "prevmatchdata";
    private static String TAG_TNB_REMCHID = "rematchid";
    private static String TAG_TNB_STATUS = "status";
    private static String TAG_TNB_TURN_STATUS = "turnstatus";
    private static String TAG_TNB_VARIANT = "variant";
    private static String TAG_TNB_VER = "version";

    /**
     * Cached version values shared by all callers. An empty string means no value, and such values
     * are left out of the stored version map.
     */
    private static String achver = "";
    private static String leaderVer = "";
    private static String gamesVer = "";
    private static String gameid = "";


    /**
     * A static mutable list shared across the process. Callers see one another's changes.
     */
    public static ArrayList<SocialPlatforms> socialPatforms = new ArrayList<SocialPlatforms>();

    /**
     * Exceptions from storing the response are logged and swallowed, so callers cannot tell
     * whether anything was stored.
     */
    public static void parseInitialResponse(String response, String pre_productName){
        try{
            commonFunToStoreAllData(response, pre_productName);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static SavedGame getSavedgamefromjson(String response, String snapshotID){
        SavedGame shParam = null;
        try{
            JSONObject responseObj = new JSONObject(response);
            try{
                // getJSONObject throws when reqQuery is absent. The inner catch then logs the
                // error and the method returns null, even if savegame data is present.
                JSONObject reqQuery = responseObj.getJSONObject(TAG_REQQUERY);
                if (responseObj.has(TAG_GAMESPEC_REQ)) {
                    JSONObject gamespecreqobj = responseObj.getJSONObject(TAG_GAMESPEC_REQ);
                    // A null or empty snapshot id, or one that is not a key under gamespcfcreq,
                    // gives null rather than an exception. The snapshot id is used directly as the
                    // JSON key.
                    if(gamespecreqobj == null || snapshotID == null || snapshotID.equalsIgnoreCase("") || !gamespecreqobj.has(snapshotID)){
                        return null;
                    }
                    JSONObject savedgameObj = gamespecreqobj.getJSONObject(snapshotID);
                    if(savedgameObj == null || !savedgameObj.has(TAG_SAVEDGAME)){
                        return null;
                    }

                    JSONObject challengeObj = savedgameObj.getJSONObject(TAG_SAVEDGAME);
                    if(challengeObj == null){
                        return null;
                    }
                    // A missing data field becomes an empty string, which skips decoding below.
                    String savedgamedata = challengeObj.optString(TAG_SAVEDGAME_DATA, "");
                    // A missing ts field becomes 0, so the entity always gets a timestamp value.
                    Long playedTime = challengeObj.optLong(TAG_SAVEDGAME_TS, 0);
                    // Starts as an empty array so SavedGameEntity never receives null data when no
                    // payload is present.
                    byte[] data = "".getBytes();

                    if(savedgamedata != null && savedgamedata.length() > 0){
                        // The Base64 payload is decoded and then passed through a String using the
                        // default charset before being turned back into bytes. Byte sequences that
                        // are not valid in that charset may therefore not come back unchanged.
                        data = new String(Base64.decode(savedgamedata, Base64.DEFAULT)).getBytes();
                    }

                    shParam = new SavedGameEntity(data, playedTime);
                }

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The result is null when gamespcfcreq is absent or any lookup fails. It is an entity only
        // when every level down to savegame exists.
        return shParam;
    }

    /**
     * Builds the version map for the game row. Only non-empty cached values are included, so
     * existing stored versions are not overwritten with blanks.
     */
    private static void updateAllVersions(String gameID){
        try{
            HashMap<String, String> versMap = new HashMap<String, String>();
            // The cached static gameid takes precedence over the argument. The argument is used
            // only while the cache is empty or null.
            if(gameid != null && !gameid.equalsIgnoreCase("")){
                versMap.put("gameId", gameid);
            }else if(gameID != null){
                versMap.put("gameId", gameID);
            }
            if(leaderVer != null && !leaderVer.equalsIgnoreCase("")){
                versMap.put("leaderboardsver", leaderVer);
            }
            if(achver != null && !achver.equalsIgnoreCase("")){
                versMap.put("achievementsversion", achver);
            }
            if(gamesVer != null && !gamesVer.equalsIgnoreCase("")){
                versMap.put("gamesversion", gamesVer);
            }

            // The update runs only when a game id was found. Version values without a game id are
            // dropped, because the row could not be matched.
            if(versMap.size() >0 && versMap.containsKey("gameId")){
                VGameUtils.getSqliteInstance().updateVersions(versMap);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the id of the first player in the profile, or an empty string when there is no
     * profile or parsing fails.
     */
    public static String updateGameData(String key, String response){
        String playerId = "";
        try{
            Player p = null;
            JSONObject responseObj = new JSONObject(response);
            JSONObject profileobj = null;
            if(responseObj.has(TAG_PROFILE_OBJ)){
                profileobj = responseObj.getJSONObject(TAG_PROFILE_OBJ);
                PlayerBuffer playerlist = getcurrentPlayerbuffer(profileobj);
                // Only the first player of the buffer is used. Any further entries are ignored.
                for (Player player : playerlist) {
                    p = player;
                    break;
                }
            }else{
                return playerId;
            }

            // If the profile yields no players, p is still null here. The resulting exception is
            // caught below, and the method returns an empty string without touching the database.
            playerId = p.getPlayerId();

            // The stored row is keyed by the passed key as gameId, with the first player recorded
            // as connectedPlayer.
            HashMap<String, String> updateMaap = new HashMap<String, String>();
            updateMaap.put("gameId", key);
            updateMaap.put("connectedPlayer", playerId);
            VGameUtils.getSqliteInstance().updateGameData(updateMaap);
            ((GamesMetadataImpl) Games.GamesMetadata).refreshGameData();

        }catch (Exception e){
            e.printStackTrace();
            // Any failure gives the same empty-string result as a missing profile.
            return "";
        }
        return playerId;
    }


    /**
     * Stores all data from the response first, then parses the player list from the same response.
     * A failure while storing does not stop the player parsing.
     */
    public static PlayerBuffer getcurrentPlayerfromjson(String response, String pre_productName){
        PlayerBuffer playerlist = null;
        try{
            commonFunToStoreAllData(response, pre_productName);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            JSONObject responseObj = new JSONObject(response);
            JSONObject profileobj = null;
            if(responseObj.has(TAG_PROFILE_OBJ)) {
                profileobj = responseObj.getJSONObject(TAG_PROFILE_OBJ);

                playerlist = VPraserUtils.getcurrentPlayerbuffer(profileobj);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Null when the response has no profile object or cannot be parsed.
        return playerlist;
    }




    /**
     * Builds one flat list of top-3 scores from every tournament entry in the object. Entries from
     * several tournaments end up side by side in one buffer.
     */
    private static TournamentScoreBuffer getTournamentTop3ScorebufferJson(
            JSONObject tournamentobjObj, String key, String playerid) {
        TournamentScoreBuffer tsb = null;
        try{
            HashMap<String, Player> playerslist = new HashMap<String, Player>();
            try{
                // A failure while loading the player map is logged. The empty map created above is
                // kept, which leads to a null result.
                playerslist = getPList(key);
            }catch (Exception playEx){
                playEx.printStackTrace();
            }

            // With no known players, the result is null rather than an empty buffer.
            if(playerslist != null && playerslist.size() != 0){
                if(tournamentobjObj != null) {
                    ArrayList<TournamentScore> tournamentScoreList = new ArrayList<TournamentScore>();
                    // The order of the buffer follows the key order this JSONObject yields, not
                    // rank order across tournaments.
                    Iterator<?> keys = tournamentobjObj.keys();
                    while (keys.hasNext()) {
                        String currentKey = (String) keys.next();
                        try{
                            // A value that is not a JSONObject throws ClassCastException. That is
                            // not a JSONException, so it falls through to the outer catch and the
                            // whole result becomes null.
                            JSONObject tournamentdatatemp=(JSONObject)tournamentobjObj.get(currentKey);
                            if(tournamentdatatemp != null){
                                // getJSONObject throws when tournamentdata or top3 is missing. The
                                // per-key catch below skips only that tournament.
                                JSONObject tournamentdata = tournamentdatatemp.getJSONObject(TAG_TOURNAMENT_DATA);

                                if(tournamentdata == null){
                                    return null;
                                }
                                JSONArray top3 = tournamentdata.getJSONArray("top3");
                                if (top3 != null && top3.length() > 0) {
                                    for (int i = 0; i < top3.length(); i++) {
                                        JSONObject c = top3.getJSONObject(i);
                                        // All four fields are required. A missing one throws and
                                        // skips the rest of this tournament's top3, but entries
                                        // already added are kept.
                                        String pid = c.getString("playerid");
                                        String rank = c.getString("rank");
                                        String score = c.getString("score");
                                        String scorets = c.getString("scorets");
                                        // The reward value defaults to 0 when absent. The string
                                        // score tag passed alongside it is always empty.
                                        int scoretag = c.optInt("rewardval", 0);
                                        String scoreTag = "";
                                        Player p = null;
                                        // Scans the whole map for the matching id. p stays null
                                        // for players not in the map, and the entity is still
                                        // created with a null player.
                                        for (Map.Entry<String, Player> entry : playerslist
                                                .entrySet()) {
                                            if (entry.getKey().equals(pid)) {
                                                p = playerslist.get(entry.getKey());
                                            }
                                        }

                                        TournamentScoreEntity tse = new TournamentScoreEntity(
                                                pid, rank, score, scorets, p,"", scoreTag,scoretag);
                                        tournamentScoreList.add(tse);
                                    }
                                }
                            }
                        }catch (JSONException jr){
                            jr.printStackTrace();
                        }
                    }
                    // Created even when no entries were parsed, so an empty buffer means
                    // tournaments were present but none yielded scores.
                    tsb = new TournamentScoreBuffer(tournamentScoreList);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return tsb;
    }

    /**
     * Returns null on a non-zero status code, a missing or empty key, or a missing tournament
     * object. Otherwise it returns whatever the builder produces.
     */
    public static TournamentScoreBuffer getTournamentTop3Scorefronjson(
            String response, String key, String playerid) {
        TournamentScoreBuffer tsb = null;
        try{
            JSONObject responseObj = new JSONObject(response);
            JSONObject reqQuery = responseObj.getJSONObject(TAG_REQQUERY);
            // A missing statuscode reads as 0 and is treated as success.
            int statusCode = reqQuery.optInt("statuscode");
            if(statusCode != 0)
                return null;
            if (responseObj.has(TAG_GAMESPEC_REQ)) {
                JSONObject achobj = responseObj.getJSONObject(TAG_GAMESPEC_REQ);
                // The key selects the game entry under gamespcfcreq. A null or empty key never
                // matches.
                if(achobj == null || key == null || key.equalsIgnoreCase("") || !achobj.has(key)){
                    return null;
                }
                JSONObject gamesobj = achobj.getJSONObject(key);
                if(gamesobj == null ||
                        !gamesobj.has(TAG_TOURNAMENTS)){
                    return null;
                }
                JSONObject tournamentobjObj = gamesobj.getJSONObject(TAG_TOURNAMENTS);
                // The raw response string is passed where the builder expects the key it uses to
                // load players.
                tsb = getTournamentTop3ScorebufferJson(tournamentobjObj,response, playerid);

            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return tsb;
    }

    /**
     * These challenge tags are public and not final, so they can be changed by other code after
     * class load.
     */
    public static String TAG_CHALLENGES = "challenges";
    public static String TAG_CHALLENGE_ID = "challengeid";
    public static String TAG_CHALLENGE_LEADERBOARD_ID = "leaderboardid";
    public static String TAG_CHALLENGER_ID = "challenger_id";
    public static String TAG_CHALLENGER_NAME = "challenger_name";
    public static String TAG_CHALLENGER_IMG = "challenger_img";
    public static String TAG_ACCEPTER_ID = "acceptor_id";
    public static String TAG_ACCEPTER_NAME = "acceptor_name";
    public static String TAG_ACCEPTER_IMG = "acceptor_img";
    public static String TAG_CHALLENGE_STATE = "challengestate";
    public static String TAG_CHALLENGE_SCORE = "challengerscore";
    public static String TAG_ACCEPTER_SCORE = "acceptorscore";
    public static String TAG_DEVELOPER_TXT = "developertext";
    public static String TAG_TIMESTAMP = "timestamp";
    public static String TAG__CHA_GAME_NAME = "gamename";
    public static String TAG__CHA_GAME_ID = "gameid";
    public static String TAG__CHA_GAME_ICON = "gameiconurl";
    public static String TAG_CHA_WINNER = "winner";
    public static String TAG_CHALLENGE_TYPE = "challengetype";

}
