/*
 * Turns JSON replies from the game server into player, game, achievement, leaderboard, tournament,
 * room, match, snapshot, feed, challenge and comment objects, and builds JSON request bodies for
 * scores, snapshots and achievements. Most readers first check reqQuery.statuscode and then look
 * under gamespcfcreq, keyed by a package or game id. Several entry points also run
 * commonFunToStoreAllData, which writes game, player, friends, achievement, leaderboard and login
 * data to the store from VGameUtils.getSqliteInstance() and sets static flags. The static fields
 * achver, leaderVer, gamesVer and gameid are overwritten while parsing and read by
 * updateAllVersions, so results depend on call order.
 */
package com.renlavel.android.gms.common.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Base64;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.VServerConfig;
import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.GameBuffer;
import com.renlavel.android.gms.games.GameEntity;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.PlayerEntity;
import com.renlavel.android.gms.games.PlayerSocialInfo;
import com.renlavel.android.gms.games.achievement.Achievement;
import com.renlavel.android.gms.games.achievement.AchievementBuffer;
import com.renlavel.android.gms.games.achievement.AchievementEntity;
import com.renlavel.android.gms.games.challenges.Challenge;
import com.renlavel.android.gms.games.challenges.ChallengeBuffer;
import com.renlavel.android.gms.games.challenges.ChallengeEntity;
import com.renlavel.android.gms.games.comments.Comment;
import com.renlavel.android.gms.games.comments.CommentEntity;
import com.renlavel.android.gms.games.comments.CommentsBuffer;
import com.renlavel.android.gms.games.internal.api.GamesMetadataImpl;
import com.renlavel.android.gms.games.leaderboard.Leaderboard;
import com.renlavel.android.gms.games.leaderboard.LeaderboardBuffer;
import com.renlavel.android.gms.games.leaderboard.LeaderboardEntity;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScore;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreEntity;
import com.renlavel.android.gms.games.leaderboard.ScoreSubmissionData;
import com.renlavel.android.gms.games.multiplayer.Invitation;
import com.renlavel.android.gms.games.multiplayer.InvitationBuffer;
import com.renlavel.android.gms.games.multiplayer.InvitationEntity;
import com.renlavel.android.gms.games.multiplayer.ParticipantEntity;
import com.renlavel.android.gms.games.multiplayer.ParticipantResult;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomEntity;
import com.renlavel.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatchEntity;
import com.renlavel.android.gms.games.savedgames.SavedGame;
import com.renlavel.android.gms.games.savedgames.SavedGameEntity;
import com.renlavel.android.gms.games.snapshot.Snapshot;
import com.renlavel.android.gms.games.snapshot.SnapshotContents;
import com.renlavel.android.gms.games.snapshot.SnapshotContentsEntity;
import com.renlavel.android.gms.games.snapshot.SnapshotEntity;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadata;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadataEntity;
import com.renlavel.android.gms.games.tournament.Reward;
import com.renlavel.android.gms.games.tournament.RewardBreakDownEntitity;
import com.renlavel.android.gms.games.tournament.RewardBreakdown;
import com.renlavel.android.gms.games.tournament.RewardEntity;
import com.renlavel.android.gms.games.tournament.Tournament;
import com.renlavel.android.gms.games.tournament.TournamentBuffer;
import com.renlavel.android.gms.games.tournament.TournamentEntity;
import com.renlavel.android.gms.games.tournament.TournamentPlayedResult;
import com.renlavel.android.gms.games.tournament.TournamentScore;
import com.renlavel.android.gms.games.tournament.TournamentScoreBuffer;
import com.renlavel.android.gms.games.tournament.TournamentScoreEntity;
import com.renlavel.android.gms.games.ui.activities.SocialPlatforms;
import com.renlavel.android.gms.social.feed.Feed;
import com.renlavel.android.gms.social.feed.FeedBuffer;
import com.renlavel.android.gms.social.feed.FeedEntity;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers that turn server JSON responses into saved games, players and tournament score
 * buffers, plus the shared tag constants and version fields they use.
 */
public class VPraserUtils {

    /**
     * JSON key names shared by the request and response code. Most parsers in this class spell the
     * same keys as string literals rather than through these constants, so changing a value here
     * does not change what those parsers read; both places have to be edited together for a key
     * rename to take effect everywhere.
     */
    public final static String TAG_HOST = "ip";
    public final static String TAG_LOCATION = "loc";
    public final static String TAG_PORT = "port";
    public final static String TAG_PLAYERID = "playerID";

    /**
     * reqQuery carries the server's statuscode for a reply. gamespcfcreq is the object whose
     * children are keyed by package or game id, and each child holds that game's sections such as
     * game, achievements, leaderboards, tournament, tbm, challenges or feed, which the methods
     * below look up.
     */
    public final static String TAG_REQQUERY = "reqQuery";
    public final static String TAG_GAMESPEC_REQ = "gamespcfcreq";
    public final static String TAG_MSGTYPE = "msgtype";

    /**
     * Tournament keys. Inside a tournament section, each child keyed by tournament id holds
     * tournamentmeta, an optional tournamentreward and tournamentdata, while tournamentver sits
     * beside them as a plain value that the tournament parsers skip when they iterate over the
     * keys.
     */
    public final static String TAG_TOURNAMENT_VERSION = "tournamentver";
    public final static String TAG_TOURNAMENTS = "tournament";
    public final static String TAG_TOURNAMENT_META = "tournamentmeta";
    /**
     * Several constants in this class share the value "id" (tournament, profile, player,
     * leaderboard, leaderboard data, submit score and game); they name the same JSON key at
     * different nesting levels, so each must be read from the right parent object.
     */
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

    /**
     * Leaderboard keys. A leaderboards section maps each leaderboard id to an object holding
     * leadermeta and, in score replies, leaderdata; leaderver sits beside those ids as a plain
     * value and is parsed to the version number given to every leaderboard.
     */
    public final static String TAG_LEADERBOARD = "leaderboards";
    public final static String TAG_LEADERBOARD_ID = "id";
    public final static String TAG_LEADERBOARD_NAME = "name";
    public final static String TAG_LEADERBOARD_SCORE_ORDER = "scoreorder";
    public final static String TAG_LEADERBOARD_TIMESPAN_TYPE = "timespantype";
    public final static String TAG_LEADERBOARD_COLL_TYPE = "colltype";
    public final static String TAG_LEADERBOARD_ICON = "icon";
    /**
     * TAG_LEADERBOARD_VERSION and TAG_LEADERBOARD_VER hold the same key, leaderver, so either name
     * reads the same value.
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

    /**
     * Achievement keys as read by getAchievementEntity; each achievement entry must carry all of
     * them, plus a playerID value, or that entry is dropped from the buffer.
     */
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

    /**
     * Game keys read by getGameEntity. The gamever value is stored as a string in the static
     * gamesVer and also parsed to an int for the entity, so a non-numeric version is stored as
     * text but gives version 0 in the entity.
     */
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

    /**
     * Realtime room keys. The automatch criteria keys double as the Bundle keys that
     * getRealtimeRoom and getTurnbasedMatch write, so code reading those Bundles uses the same
     * strings as the server JSON.
     */
    public final static String TAG_IS_AUTOMATCH = "isautomatch";
    public final static String TAG_REAL_TIME_ROOM = "rtm";
    public final static String TAG_REAL_TIME_ROOME = "rtme";
    public final static String TAG_USER_UNIQUID = "userid";
    public final static String TAG_MAX_AUTOMATCH_PLAYERS = "max_automatch_players";
    public final static String TAG_MIN_AUTOMATCH_PLAYERS = "min_automatch_players";
    public final static String TAG_MATCH_MAKING_TIMOUT_RTM = "wait_time";
    public final static String TAG_TOTAL_ROOM_SIZE = "room_size";
    public final static String TAG_ROOM = "room";
    public final static String TAG_AUTOMATCHCRITERIA = "automatchcriteria";

    /**
     * Participant keys read by getParticipantFrom; the same participant object also supplies the
     * player fields that getPlayerFromjson reads, so a participant entry carries both sets of keys
     * side by side.
     */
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
    public final static String TAG_CREATIONTIMESTAMP = "creationtimestamp";


    /**
     * Saved game keys: savegame.data is Base64 text and savegame.ts a number, both read by
     * getSavedgamefromjson from the entry of one snapshot id.
     */
    public final static String TAG_SAVEDGAME = "savegame";
    public final static String TAG_SAVEDGAME_TS = "ts";
    public final static String TAG_SAVEDGAME_DATA = "data";

    /**
     * Feed keys, private to this class and read by getFeedMapFromJson and getFeedBufferFromJson.
     * pp is the id of an item's main player, while sp and pids are arrays of player ids that the
     * feed parsers resolve against the reply's top-level players array.
     */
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

    /**
     * Invitation keys read by getInvitation and the invitation loops; TAG_INV_OBJ names the
     * invitations array and TAG_INV_ID, the only public one, names the invitation id inside each
     * entry.
     */
    private static String TAG_INV_AVAIL_AUTO_SLOTS = "availableautomatchslots";
    private static String TAG_INV_CREATION_TS = "creationtimestamp";
    private static String TAG_INV_GAME_OBJ = "game";
    public static String TAG_INV_ID = "invitationid";
    private static String TAG_INV_OBJ = "invitations";
    private static String TAG_INV_PARTICIPANT_OBJ = "participant";
    private static String TAG_INV_TYPE = "invitationtype";
    private static String TAG_INV_VARIANT = "variant";

    /**
     * Key of the array of profile objects read by parseMultipleProfiles.
     */
    private static String TAG_MULTIPLE_PROFILES = "mprofiles";

    /**
     * Snapshot keys. A snapshots object holds a data array whose entries carry snapshotmetadata
     * and, for full loads, snapshotcontent; numeric metadata values are read as strings and
     * parsed, so both number and string forms are accepted.
     */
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

    /**
     * Turn-based match keys read by getTurnbasedMatch. tbm names the section under a game's
     * gamespcfcreq entry that holds turnbmatch or the myturnmatches, theirturnmatches and
     * completedmatches arrays.
     */
    private static String TAG_TNB_AVIL_AUTO_SLOTS = "availautomatchslots";
    private static String TAG_TNB_CAN_REMCH = "canrematch";
    private static String TAG_TNB_CREATION_TS = "creationts";
    private static String TAG_TNB_CREATORID = "creatorid";
    private static String TAG_TNB_CURR_MCH_DATA = "currmatchdata";
    private static String TAG_TNB_DESC = "desc";
    private static String TAG_TNB_DESC_PARTICIPANTID = "descparticipantid";
    /**
     * getTurnbasedMatch reads this key through a literal with the same value, so both spellings
     * stay in step only while the value is unchanged.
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
     * Version and id strings shared across calls. getAchbufferfromjson sets achver,
     * getbufferfromJsonObject sets leaderVer, getGameEntity sets gamesVer and gameid, and
     * updateAllVersions reads all four. Whatever parse ran last wins, including game objects
     * parsed for invitations, feeds, matches or snapshots.
     */
    private static String achver = "";
    private static String leaderVer = "";
    private static String gamesVer = "";
    private static String gameid = "";


    /**
     * Social platform list filled by commonFunToStoreAllData from platform.social. It is public
     * and shared by every caller, and it is replaced only when a reply brings a non-empty array.
     */
    public static ArrayList<SocialPlatforms> socialPatforms = new ArrayList<SocialPlatforms>();

    /**
     * Runs the storing pass on a reply and returns nothing; any error is printed and the caller
     * gets no sign of it.
     */
    public static void parseInitialResponse(String response, String pre_productName){
        try{
            commonFunToStoreAllData(response, pre_productName);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns the save under gamespcfcreq.<snapshotID>.savegame, or null when reqQuery or
     * gamespcfcreq is missing, the id is null or empty, or the path is incomplete. For example
     * savegame {"data": eight Base64 characters, "ts": 42} yields a 6-byte array and played time
     * 42; a missing data value gives a zero-length array and a missing ts gives 0.
     */
    public static SavedGame getSavedgamefromjson(String response, String snapshotID){
        SavedGame shParam = null;
        try{
            JSONObject responseObj = new JSONObject(response);
            try{
                // The value is not used; fetching it makes a reply without reqQuery throw, which
                // the inner catch prints, leaving the result null.
                JSONObject reqQuery = responseObj.getJSONObject(TAG_REQQUERY);
                if (responseObj.has(TAG_GAMESPEC_REQ)) {
                    JSONObject gamespecreqobj = responseObj.getJSONObject(TAG_GAMESPEC_REQ);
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
                    // optString with an empty default means a missing data key and an empty value
                    // take the same path through the length check below.
                    String savedgamedata = challengeObj.optString(TAG_SAVEDGAME_DATA, "");
                    Long playedTime = challengeObj.optLong(TAG_SAVEDGAME_TS, 0);
                    byte[] data = "".getBytes();

                    if(savedgamedata != null && savedgamedata.length() > 0){
                        // Base64.DEFAULT accepts standard Base64, with or without line breaks.
                        // Text that is not valid Base64 throws IllegalArgumentException, which the
                        // inner catch turns into a null result instead of an empty save.
                        data = Base64.decode(savedgamedata, Base64.DEFAULT);
                    }

                    shParam = new SavedGameEntity(data, playedTime);
                }

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return shParam;
    }

    /**
     * Collects the non-empty version strings into a map and passes it to updateVersions under the
     * key gameId. The static gameid set by the last getGameEntity call takes precedence over the
     * argument: with gameid "" and argument "g1" the map holds gameId=g1 plus any versions.
     * Without any game id nothing is written, so versions are never sent unkeyed.
     */
    private static void updateAllVersions(String gameID){
        try{
            HashMap<String, String> versMap = new HashMap<String, String>();
            if(gameid != null && !gameid.equalsIgnoreCase("")){
                versMap.put("gameId", gameid);
            }else if(gameID != null){
                versMap.put("gameId", gameID);
            }
            // Each version is added only when non-empty, so a version that no parse has set yet is
            // left out of the map rather than sent as an empty string.
            if(leaderVer != null && !leaderVer.equalsIgnoreCase("")){
                versMap.put("leaderboardsver", leaderVer);
            }
            if(achver != null && !achver.equalsIgnoreCase("")){
                versMap.put("achievementsversion", achver);
            }
            if(gamesVer != null && !gamesVer.equalsIgnoreCase("")){
                versMap.put("gamesversion", gamesVer);
            }

            if(versMap.size() >0 && versMap.containsKey("gameId")){
                VGameUtils.getSqliteInstance().updateVersions(versMap);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Records the player from the reply's profile as the connected player of game key and returns
     * that player's id. It returns "" when there is no profile or when any step fails, including a
     * profile that getcurrentPlayerbuffer cannot map. The metadata refresh runs only after the
     * store update has returned.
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
                // getcurrentPlayerbuffer builds at most one player, so the first element is the
                // profile's player and the loop exits after it.
                for (Player player : playerlist) {
                    p = player;
                    break;
                }
            }else{
                return playerId;
            }

            playerId = p.getPlayerId();

            HashMap<String, String> updateMaap = new HashMap<String, String>();
            updateMaap.put("gameId", key);
            updateMaap.put("connectedPlayer", playerId);
            // gameId and connectedPlayer are the keys handed to updateGameData. The refresh after
            // it casts Games.GamesMetadata to GamesMetadataImpl, which throws ClassCastException
            // if another implementation is installed; the catch then returns "" even though the
            // store update already ran.
            VGameUtils.getSqliteInstance().updateGameData(updateMaap);
            ((GamesMetadataImpl) Games.GamesMetadata).refreshGameData();

        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
        return playerId;
    }


    /**
     * Stores all data from the reply first, then separately builds the current player buffer from
     * profile. A failure in the storing pass does not stop the player parse, and the result is
     * null when profile is missing or cannot be mapped.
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
        return playerlist;
    }




    /**
     * Builds one score list from the top3 arrays of every tournament in tournamentobjObj. key is
     * the whole reply text, which getPList searches for a players array. Each top3 entry needs
     * playerid, rank, score and scorets, and rewardval defaults to 0. A tournament missing
     * tournamentdata or top3, or an entry lacking a field, throws JSONException and only the rest
     * of that tournament is skipped; scores read before the failure stay.
     */
    private static TournamentScoreBuffer getTournamentTop3ScorebufferJson(
            JSONObject tournamentobjObj, String key, String playerid) {
        TournamentScoreBuffer tsb = null;
        try{
            HashMap<String, Player> playerslist = new HashMap<String, Player>();
            try{
                playerslist = getPList(key);
            }catch (Exception playEx){
                playEx.printStackTrace();
            }

            // An empty player map ends the method with null before any score is read, even when
            // the tournaments carry scores.
            if(playerslist != null && playerslist.size() != 0){
                if(tournamentobjObj != null) {
                    ArrayList<TournamentScore> tournamentScoreList = new ArrayList<TournamentScore>();
                    Iterator<?> keys = tournamentobjObj.keys();
                    while (keys.hasNext()) {
                        String currentKey = (String) keys.next();
                        try{
                            // A value that is not a JSONObject throws ClassCastException, which the
                            // per-key catch below handles by skipping only that key.
                            JSONObject tournamentdatatemp=(JSONObject)tournamentobjObj.get(currentKey);
                            if(tournamentdatatemp != null){
                                JSONObject tournamentdata = tournamentdatatemp.getJSONObject(TAG_TOURNAMENT_DATA);

                                if(tournamentdata == null){
                                    return null;
                                }
                                JSONArray top3 = tournamentdata.getJSONArray("top3");
                                if (top3 != null && top3.length() > 0) {
                                    for (int i = 0; i < top3.length(); i++) {
                                        JSONObject c = top3.getJSONObject(i);
                                        String pid = c.getString("playerid");
                                        String rank = c.getString("rank");
                                        String score = c.getString("score");
                                        String scorets = c.getString("scorets");
                                        // rewardval goes into the integer slot of the score
                                        // entity, while the string tag slot is always given "".
                                        int scoretag = c.optInt("rewardval", 0);
                                        String scoreTag = "";
                                        Player p = null;
                                        // A linear scan for the entry whose key equals pid; an id
                                        // missing from the players array leaves p null, and the
                                        // score is still added without a player.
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
                        }catch (JSONException | ClassCastException jr){
                            jr.printStackTrace();
                        }
                    }
                    // A buffer is returned even when no scores were found, so once players and the
                    // tournament object exist callers get an empty buffer rather than null.
                    tsb = new TournamentScoreBuffer(tournamentScoreList);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return tsb;
    }

    /**
     * Reads gamespcfcreq.<key>.tournament and returns its top3 scores. A non-zero
     * reqQuery.statuscode, a missing reqQuery (the throw is caught) or a missing step on the path
     * gives null. statuscode uses optInt, so a reqQuery without it counts as 0 and passes.
     */
    public static TournamentScoreBuffer getTournamentTop3Scorefronjson(
            String response, String key, String playerid) {
        TournamentScoreBuffer tsb = null;
        try{
            JSONObject responseObj = new JSONObject(response);
            JSONObject reqQuery = responseObj.getJSONObject(TAG_REQQUERY);
            int statusCode = reqQuery.optInt("statuscode");
            if(statusCode != 0)
                return null;
            if (responseObj.has(TAG_GAMESPEC_REQ)) {
                JSONObject achobj = responseObj.getJSONObject(TAG_GAMESPEC_REQ);
                if(achobj == null || key == null || key.equalsIgnoreCase("") || !achobj.has(key)){
                    return null;
                }
                JSONObject gamesobj = achobj.getJSONObject(key);
                if(gamesobj == null ||
                        !gamesobj.has(TAG_TOURNAMENTS)){
                    return null;
                }
                JSONObject tournamentobjObj = gamesobj.getJSONObject(TAG_TOURNAMENTS);
                // The whole response is handed on so the helper can resolve player ids from its
                // top-level players array.
                tsb = getTournamentTop3ScorebufferJson(tournamentobjObj,response, playerid);

            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return tsb;
    }

    /**
     * Challenge keys read by both getChallengeData overloads. They are public and not final, so
     * assigning one at run time changes what those parsers read from then on.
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

    /**
     * Builds a reward from one JSON object, or returns null for a null object or a currvalue that
     * is not a whole number. The text template gets its placeholders replaced: text "Win [currval]
     * [currname]" with currvalue "50" and currname "gems" becomes "Win 50 gems". The url value
     * goes into the desc argument and the replaced text into description; type defaults to 1,
     * acredit and claimsts to 0.
     */
    static RewardEntity parseRewardObject(JSONObject obj) {

        if (obj != null) {
            try {
                String rewardId = obj.optString("id", "");
                String title = obj.optString("name", "");
                String desc = obj.optString("url", "");
                int type = obj.optInt("type", 1);
                String currName = obj.optString("currname", "");
                // currvalue is read as a string and parsed, so both 50 and "50" work; "5.5" or
                // "abc" throws NumberFormatException and the whole reward is dropped as null.
                long currVal = Long.parseLong(obj.optString("currvalue","0"));
                String text = obj.optString("text", "");
                String currLogo = obj.optString("currurl", "");
                // replace swaps every occurrence of each placeholder; a template without
                // placeholders is returned unchanged, and the currency value is inserted in plain
                // decimal form.
                String description = text.replace("[currval]", currVal + "").replace("[currname]", currName);
                String image = obj.optString("exturl", "");
                int acredit = obj.optInt("acredit",0);
                long claimsts = obj.optLong("claimsts",0);
                boolean claimed = obj.optBoolean("claimed", false);
                RewardEntity entity = new RewardEntity(rewardId, title,desc,currName,claimed,type,
                        currVal,description,image,claimsts,currLogo,acredit);
                return entity;

            } catch (Exception e) {
                e.printStackTrace();

            }


        }
        return null;

    }
    /**
     * Lists finished tournament results from gamespcfcreq.<packName>.tournamentresults. Each entry
     * maps id, name, url, currname, currvalue, currurl, rank, ts and partts, with "" or 0 for
     * missing values. A non-object element throws inside the loop, so results after it are dropped
     * and the ones before it are returned. The list is never null.
     */
    public static ArrayList<TournamentPlayedResult> getAllTournamentResults(String data,String packName) {
        ArrayList<TournamentPlayedResult> list = new ArrayList<TournamentPlayedResult>();
        try {
            JSONObject jsonObject = new JSONObject(data);

            try {
                if (jsonObject.has("gamespcfcreq")) {
                    JSONObject gamePco = jsonObject.getJSONObject("gamespcfcreq");
                    // The package key must be non-null and non-empty and present under
                    // gamespcfcreq; otherwise the empty list is returned.
                    if (gamePco != null && packName != null && !packName.equalsIgnoreCase("") &&
                            gamePco.has(packName)) {
                        JSONObject pcfcJason = gamePco.getJSONObject(packName);
                        if (pcfcJason != null && pcfcJason.has("tournamentresults")) {

                            JSONArray array = pcfcJason.getJSONArray("tournamentresults");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    if (obj != null) {
                                        String id = obj.optString("id", "");
                                        String name = obj.optString("name", "");
                                        String desc = obj.optString("url", "");
                                        String currName = obj.optString("currname", "");
                                        long currVal = obj.optLong("currvalue",0);
                                        String currUrl = obj.optString("currurl","");
                                        long rank = obj.optLong("rank", 0);
                                        long ts = obj.optLong("ts", 0);
                                        long partts = obj.optLong("partts", 0);

                                        TournamentPlayedResult result = new TournamentPlayedResult(id, name, desc, currName, currVal,
                                                currUrl, rank, ts, partts);
                                        list.add(result);
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Exception innerException) {

                innerException.printStackTrace();
            }
        } catch (Exception outerException) {

            outerException.printStackTrace();
        }
        return list;
    }


    /**
     * Collects the rewards in gamespcfcreq.<packName>.tournamentrewards through parseRewardObject
     * and returns them in reverse array order, so [A, B, C] comes back as [C, B, A]. Entries that
     * parseRewardObject rejects are skipped without stopping the loop, while a non-object element
     * ends it. The list is never null.
     */
    public static ArrayList<Reward> getAllRewardsfromjson(String data,String packName) {
        ArrayList<Reward> list = new ArrayList<Reward>();
        try {
            JSONObject jsonObject = new JSONObject(data);

            try {
                if (jsonObject.has("gamespcfcreq")) {
                    JSONObject gamePco = jsonObject.getJSONObject("gamespcfcreq");
                    if (gamePco != null && packName != null && !packName.equalsIgnoreCase("") &&
                            gamePco.has(packName)) {
                        JSONObject pcfcJason = gamePco.getJSONObject(packName);
                        if (pcfcJason != null && pcfcJason.has("tournamentrewards")) {
                            JSONArray array = pcfcJason.getJSONArray("tournamentrewards");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    if (obj != null) {
                                        RewardEntity entity = parseRewardObject(obj);
                                        if (entity != null) {
                                            list.add(entity);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Exception innerException) {

                innerException.printStackTrace();
            }
        } catch (Exception outerException) {

            outerException.printStackTrace();
        }

        if (list.size() > 0) {
            Collections.reverse(list);
        }
        return list;
    }



    /**
     * Wraps the profile object in a one-element PlayerBuffer. Missing keys become "" or 0, the
     * last-update time is the current clock and xp is 0, so two parses of the same profile differ
     * in that timestamp. A null obj throws on the first read and yields null.
     */
    public static PlayerBuffer getcurrentPlayerbuffer(JSONObject obj) {
        PlayerBuffer mBuffer = null;
        ArrayList<Player> list = new ArrayList<Player>();
        try {
            String id = obj.optString("id", "");
            String bannerImg = obj.optString("bannerimgland", "");
            String bannerportimg = obj.optString("bannerimgport", "");
            String displayName = obj.optString("name", "");
            String imgUrl = obj.optString("profileicon", "");
            String thumbUrl = obj.optString("profilehiresimg", "");
            String loc = obj.optString("loc", "");
            obj.optString("level", "");
            Long mLastUpDate = System.currentTimeMillis();
            Long xp = 0l;
            String title = obj.optString("title", "");
            String mUserID = obj.optString("userid", "");
            String mEamil = obj.optString("email", "");
            String mPhno = obj.optString("phno", "");
            // savets defaults to 0 and pwdprotect to false; unlike getPlayerFromjson, this path
            // does not set the email and phone login options on the entity.
            long savets = obj.optLong("savets", 0);
            boolean protect = obj.optBoolean("pwdprotect", false);
            int verified =  obj.optInt("verified",0);
            PlayerEntity entity = new PlayerEntity(1, id,  displayName,
                    imgUrl, thumbUrl, mLastUpDate, xp, title, mUserID, null, bannerImg, bannerportimg,
                    mEamil, mPhno,loc,savets,protect,verified);
            list.add(entity);
            mBuffer = new PlayerBuffer(list);

        } catch (Exception e) {
            mBuffer = null;
            e.printStackTrace();
        }
        return mBuffer;
    }

    /**
     * Stores everything in the reply, then returns the game under gamespcfcreq.<packageNam>.game
     * as a one-element buffer, or null when that path is missing. getGameEntity runs once in the
     * storing pass and once for the result, so afterwards the static gamesVer and gameid hold this
     * game's values.
     */
    public static GameBuffer getGamedatafromjson(String data, String packageNam) {
        GameBuffer mBuffer = null;
        try {
            commonFunToStoreAllData(data, packageNam);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {

                e1.printStackTrace();
            }
        }
        try {
            JSONObject jobject = new JSONObject(data);


            if (jobject.has("gamespcfcreq")) {
                JSONObject mObjec = jobject.getJSONObject("gamespcfcreq");
                if (packageNam != null && !packageNam.equalsIgnoreCase("") &&
                        mObjec != null && mObjec.has(packageNam)) {
                    JSONObject obj = mObjec.getJSONObject(packageNam);
                    if (obj.has("game")) {
                        JSONObject gameObj = obj.getJSONObject("game");
                        mBuffer = getGamebuffer(gameObj);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBuffer;
    }
    /**
     * Same lookup as getGamedatafromjson without the storing pass, so nothing is written to the
     * store, although getGameEntity still overwrites the static gamesVer and gameid.
     */
    public static GameBuffer getspecificGamedatafromjson(String data, String packageNam) {
        GameBuffer mBuffer = null;

        try {
            JSONObject jobject = new JSONObject(data);


            if (jobject.has("gamespcfcreq")) {
                JSONObject mObjec = jobject.getJSONObject("gamespcfcreq");
                if (packageNam != null && !packageNam.equalsIgnoreCase("") &&
                        mObjec != null && mObjec.has(packageNam)) {
                    JSONObject obj = mObjec.getJSONObject(packageNam);
                    if (obj.has("game")) {
                        JSONObject gameObj = obj.getJSONObject("game");
                        mBuffer = getGamebuffer(gameObj);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBuffer;
    }




    /**
     * Returns a one-element buffer, or null when obj cannot be turned into a game. getGameEntity
     * catches its own errors, so a null entity is the only failure signal this method sees.
     */
    public static GameBuffer getGamebuffer(JSONObject obj) {
        GameBuffer mBuffer = null;
        ArrayList<Game> list = new ArrayList<Game>();
        try {
            Game entity = getGameEntity(obj);
            if (entity != null) {
                list.add(entity);
                mBuffer = new GameBuffer(list);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBuffer;
    }

    /**
     * Maps a game object to a GameEntity with "" for missing strings, -1 for missing achievement
     * and leaderboard counts and 0 for lpcount. It sets the static gamesVer and gameid, which
     * updateAllVersions later reads. gamever "7" gives version 7; a missing or non-numeric value
     * gives 0. A null obj throws on the first read and yields null, leaving the statics unchanged.
     */
    public static GameEntity getGameEntity(JSONObject obj) {
        GameEntity entity = null;
        try {
            // These assignments come before any other read, so they stick even if a later read or
            // the constructor throws.
            gamesVer = obj.optString("gamever", "");
            gameid  = obj.optString("id", "");
            String name = obj.optString("name", "");

            String primaryCategory = obj.optString("pricat", "");
            String secondryCateegory = obj.optString("seccat", "");
            String desc = obj.optString("desc", "");
            String developer = obj.optString("devname", "");
            String iconimgUrl = obj.optString("gameiconurl", "");
            String hiresurl = obj.optString("hiresurl", "");
            String featredImg = obj.optString("featuredimgurl", "");
            int achiCount = obj.optInt("achcont", -1);
            int leCount = obj.optInt("leadercount", -1);
            // optBoolean accepts true or the string "true" in any case; any other value, or a
            // missing key, gives false.
            boolean isTrn = obj.optBoolean("isrtm", false);
            boolean istbm = false;
            try {
                istbm = obj.optBoolean("istbm", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean snapShotenable = obj.optBoolean("issnap", false);
            String tilecolor = obj.optString("tcol", "");
            // A failed parse is printed and leaves 0, so a game with version text "beta" is built
            // with version 0 rather than rejected.
            int gameVer = 0;
            try {
                gameVer = Integer.parseInt(gamesVer);
            } catch (Exception e) {
                gameVer = 0;
                e.printStackTrace();
            }
            String shareUrl = obj.optString("shareurl", "");
            int lpcont = obj.optInt("lpcount", 0);
            entity = new GameEntity(gameVer, gameid, name, primaryCategory, secondryCateegory, desc,
                    developer, iconimgUrl, hiresurl, featredImg, achiCount, leCount, isTrn, istbm, snapShotenable,
                    true, tilecolor, "", shareUrl, lpcont);

        } catch (Exception e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }


    /**
     * Builds a participant from one JSON object holding both participant fields and the player
     * fields read by getPlayerFromjson. Missing participantid gives "", missing numbers 0 and
     * missing isconnected false. The method is static synchronized, sharing the class lock with
     * getSConfigfromjson and getRealtimeRoom; a room parse holding that lock can still call it
     * because Java locks are reentrant.
     */
    public static synchronized ParticipantEntity getParticipantFrom(JSONObject obj) {

        ParticipantEntity entity = null;
        if (obj != null) {
            try {
                String participantId = obj.optString("participantid");
                int status = obj.optInt("status");
                boolean isConnected = obj.optBoolean("isconnected");
                int result = obj.optInt("result");
                int placeing = obj.optInt("placing");
                long connectedTs = obj.optLong("connectedts",0);
                PlayerEntity pEntity = getPlayerFromjson(obj);
                // placing and result travel in a ParticipantResult tagged with the same
                // participant id as the entity.
                ParticipantResult mResult = new ParticipantResult(participantId, result, placeing);
                entity = new ParticipantEntity(0,
                        participantId, status, pEntity, mResult, isConnected,connectedTs);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }


    /**
     * Maps a player object to a PlayerEntity. optString without a default returns "" for missing
     * keys; savets defaults to 0, pwdprotect to false and verified to 0. The current clock fills
     * both time arguments, so the entity carries parse time, not server time. A null obj throws on
     * the first read and yields null.
     */
    public static PlayerEntity getPlayerFromjson(JSONObject obj) {
        PlayerEntity pEntity = null;
        try {

            String id = obj.optString("id");
            String bannerimgland = obj.optString("bannerimgland");
            String bannerimgport = obj.optString("bannerimgport");
            String displayname = obj.optString("name");
            String iconurl = obj.optString("profileicon");
            String thumpurl = obj.optString("profilehiresimg");
            String title = obj.optString("title");
            String email = obj.optString("email");
            String phno = obj.optString("phno");
            String loc = obj.optString("loc");
            String userid = obj.optString("userid");
            long savats = obj.optLong("savets");
            boolean passwordprotect = obj.optBoolean("pwdprotect",false);
            Long currentTime = System.currentTimeMillis();
            int verfied = obj.optInt("verified",0);
            // Login option defaults differ: emailopt falls back to 1 and phoneopt to 2. They are
            // applied through setters after construction, since the constructor takes no such
            // arguments.
            int emailPermission = obj.optInt("emailopt", 1);
            int phoneOpt = obj.optInt("phoneopt",2);
            pEntity = new PlayerEntity(1,
                    id, displayname, iconurl, thumpurl,
                    currentTime, currentTime, title, userid, null, bannerimgland, bannerimgport, email,
                    phno, loc,savats,passwordprotect,verfied);
            pEntity.setEmailLoginOptions(emailPermission);
            pEntity.setPhoneLoginOptions(phoneOpt);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pEntity;
    }

    /**
     * Reads a realtime room's connection settings from gamespcfcreq.<packageName>.rtm, or .rtme
     * when isRtme is true. The room needs roomid and a server object; ip, port and clientid come
     * back "" when missing, and cne, u and p default to "". Any missing step gives null; for
     * example isRtme true with only rtm present makes the getJSONObject call throw and yields
     * null.
     */
    public static synchronized VServerConfig getSConfigfromjson(String data, String packageName, boolean isRtme) {

        VServerConfig config = null;
        try {

            JSONObject jsonObject = new JSONObject(data);

            try {
                if (jsonObject.has("gamespcfcreq")) {
                    JSONObject gamePco = jsonObject.getJSONObject("gamespcfcreq");
                    if (gamePco != null && packageName != null && !packageName.equalsIgnoreCase("") &&
                            gamePco.has(packageName)) {
                        JSONObject pcfcJason = gamePco.getJSONObject(packageName);
                        // Either section passes this check, but the ternary below then requires
                        // the one chosen by isRtme.
                        if (pcfcJason != null && (pcfcJason.has("rtm") ||
                                pcfcJason.has("rtme"))) {

                            JSONObject object = isRtme ? pcfcJason.getJSONObject("rtme") :
                                    pcfcJason.getJSONObject("rtm") ;

                            JSONObject roomJson = object.getJSONObject("room");

                            String creatorId = roomJson.optString("creatorid");
                            String roomId = roomJson.getString("roomid");


                            // optJSONObject returns null for a missing server, and the next read
                            // then throws NullPointerException, which the inner catch turns into a
                            // null result.
                            JSONObject serverJson = roomJson.optJSONObject("server");
                            String ip = serverJson.optString("ip");
                            String poetString = serverJson.optString("port");
                            String  clientiId = serverJson.optString("clientid");
                            String cne =  serverJson.optString("cne","");
                            String  user = serverJson.optString("u","");
                            String pass = serverJson.optString("p","");
                            config = new VServerConfig(ip, poetString, clientiId, roomId, creatorId,cne,user,pass);
                        }
                    }
                }

            } catch (Exception innerException) {

                innerException.printStackTrace();
            }
        } catch (Exception outerException) {

            outerException.printStackTrace();
        }

        return config;
    }

    /**
     * Builds a RoomEntity. With fromPackage false the room comes from the top-level room key; with
     * true it comes from gamespcfcreq.<packageName>.rtm or .rtme. Any missing step sets jsonObject
     * to null, the room read then throws and null is returned. The room requires
     * automatchcriteria, roomstatus, variant, creationtimestamp, roomid, roomdesc and
     * participants; room_size and wait_time default to 0.
     */
    public static synchronized RoomEntity getRealtimeRoom(String data, boolean fromPackage, String packageName, boolean isRtme) {
        RoomEntity entity = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // the room may sit under the package's "rtm" / "rtme" node instead of at the top level
            if (fromPackage) {
                if (jsonObject.has("gamespcfcreq")) {
                    JSONObject gamePco = jsonObject.getJSONObject("gamespcfcreq");
                    if (gamePco != null && packageName != null && !packageName.equalsIgnoreCase("") &&
                            gamePco.has(packageName)) {
                        JSONObject pcfcJason = gamePco.getJSONObject(packageName);
                        if (isRtme) {
                            if (pcfcJason != null && pcfcJason.has("rtme")) {
                                jsonObject = pcfcJason.getJSONObject("rtme");
                            } else {
                                jsonObject = null;
                            }
                        } else if (pcfcJason != null && pcfcJason.has("rtm")) {
                            jsonObject = pcfcJason.getJSONObject("rtm");
                        } else {
                            jsonObject = null;
                        }
                    } else {
                        jsonObject = null;
                    }
                } else {
                    jsonObject = null;
                }
            }
            JSONObject roomJson = jsonObject.getJSONObject("room");
            // getJSONObject throws when automatchcriteria is absent, so a room without criteria
            // yields null rather than a room with null Bundles.
            JSONObject criteriaJson = roomJson.getJSONObject("automatchcriteria");
            Bundle criteria;
            boolean isAutoMatch;
            if (criteriaJson != null) {
                int minPlayers = criteriaJson.optInt("min_automatch_players");
                int bitMask = criteriaJson.optInt("exclusive_bit_mask");
                int maxPlayers = criteriaJson.optInt("max_automatch_players");
                isAutoMatch = criteriaJson.optBoolean("isautomatch", false);
                // criteria carries min, max and exclusive mask, while extraCriteria below carries
                // only max and mask. Missing numbers become 0 and isautomatch defaults to false.
                criteria = new Bundle();
                criteria.putInt("min_automatch_players", minPlayers);
                criteria.putInt("max_automatch_players", maxPlayers);
                criteria.putInt("exclusive_bit_mask", bitMask);
            } else {
                criteria = null;
                isAutoMatch = false;
            }
            Bundle extraCriteria;
            if (criteriaJson != null) {
                int bitMask = criteriaJson.optInt("exclusive_bit_mask");
                int maxPlayers = criteriaJson.optInt("max_automatch_players");
                isAutoMatch = criteriaJson.optBoolean("isautomatch", false);
                extraCriteria = new Bundle();
                extraCriteria.putInt("max_automatch_players", maxPlayers);
                extraCriteria.putInt("exclusive_bit_mask", bitMask);
            } else {
                extraCriteria = null;
            }
            int roomStatus = roomJson.getInt("roomstatus");
            int roomSize = roomJson.optInt("room_size", 0);
            int waitTime = roomJson.optInt("wait_time", 0);
            String creatorId = roomJson.optString("creatorid");
            int variant = roomJson.getInt("variant");
            long creationTs = roomJson.getLong("creationtimestamp");
            String roomId = roomJson.getString("roomid");
            String roomDesc = roomJson.getString("roomdesc");
            ArrayList<ParticipantEntity> participants = new ArrayList<ParticipantEntity>();
            // Each participant comes from getParticipantFrom; one that fails to map is added as
            // null, so the list length always equals the array length.
            JSONArray array = roomJson.getJSONArray("participants");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    participants.add(getParticipantFrom(array.getJSONObject(i)));
                }
            }
            String roomScId = roomJson.optString("roomscid");
            entity = new RoomEntity(1, roomId, creatorId, creationTs, roomStatus, roomDesc, variant, criteria,
                    participants, waitTime, isAutoMatch, extraCriteria, roomSize, roomScId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Parses achievements only when reqQuery.statuscode is 0 (a missing statuscode also counts as
     * 0), then runs the storing pass on the same reply. The returned buffer does not depend on the
     * storing pass, which parses the achievements again for the store.
     */
    public static AchievementBuffer getAchfromjson(String data, String packageName) {
        AchievementBuffer mBuffer = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getJSONObject("reqQuery").optInt("statuscode") == 0) {
                mBuffer = getAchbufferfromjson(jsonObject, packageName);
                try {
                    commonFunToStoreAllData(data, packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBuffer;
    }

    /**
     * Builds achievements from gamespcfcreq.<packageName>.achievements.data, attaching the player
     * from the top-level profile to each. achver is saved to the static field for
     * updateAllVersions and parsed to the version number: "4" gives 4, "" gives 0. Entries that
     * getAchievementEntity rejects are skipped; a missing data array throws and yields null. A
     * missing profile only leaves the player null.
     */
    public static AchievementBuffer getAchbufferfromjson(JSONObject obj, String packageName) {
        AchievementBuffer mBuffer = null;
        PlayerEntity player = null;
        try {
            if (obj.has("profile")) {
                player = getPlayerFromjson(obj.getJSONObject("profile"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            player = null;
        }
        try {
            if (obj.has("gamespcfcreq")) {
                JSONObject gamePco = obj.getJSONObject("gamespcfcreq");
                if (packageName != null && !packageName.equalsIgnoreCase("") && gamePco != null &&
                        gamePco.has(packageName)) {
                    JSONObject pcfcJason = gamePco.getJSONObject(packageName);
                    if (pcfcJason != null && pcfcJason.has("achievements")) {
                        JSONObject achJson = pcfcJason.getJSONObject("achievements");
                        JSONArray array = achJson.getJSONArray("data");
                        // The static is assigned before the int parse, so a later
                        // updateAllVersions sees it even when that parse fails.
                        achver = achJson.optString("achver", "");
                        int achVersion;
                        try {
                            achVersion = Integer.parseInt(achver);
                        } catch (Exception e) {
                            e.printStackTrace();
                            achVersion = 0;
                        }
                        ArrayList<Achievement> list = new ArrayList<Achievement>();
                        for (int i = 0; i < array.length(); i++) {
                            AchievementEntity achievementEntity = getAchievementEntity(array.getJSONObject(i),
                                    player, achVersion);
                            if (achievementEntity != null) {
                                list.add(achievementEntity);
                            }
                        }
                        mBuffer = new AchievementBuffer(list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBuffer;
    }

    /**
     * Every field is read with a get call, so an entry missing any of them, or holding a value
     * that cannot be converted to the requested type, throws and the method returns null.
     */
    public static AchievementEntity getAchievementEntity(JSONObject obj, Player player, int version) {
        AchievementEntity entity;
        try {
            long achTs = obj.getLong("achTS");
            String achDesc = obj.getString("achDesc");
            int achState = obj.getInt("achState");
            String achId = obj.getString("achID");
            int totalSteps = obj.getInt("achTotalSteps");
            String unlockImg = obj.getString("achUnlockImg");
            String revealImg = obj.getString("achRevealImg");
            String achName = obj.getString("achName");
            int achXp = obj.getInt("achXP");
            int achType = obj.getInt("achType");
            int currSteps = obj.getInt("achCurrSteps");
            // an entry without a player id is rejected
            obj.getString("playerID");
            entity = new AchievementEntity(version, achId, achType, achName, achDesc, unlockImg, revealImg,
                    totalSteps, player, achState, currSteps, achTs, achXp);
        } catch (Exception e) {
            e.printStackTrace();
            entity = null;
        }
        if (entity != null) {
            return entity;
        }
        return null;
    }

    /**
     * Returns null unless reqQuery exists and gamespcfcreq.<packageName>.leaderboards is present.
     * The game entity is read from gamespcfcreq.<packageName>.game.
     */
    public static LeaderboardBuffer getLeadeboardsfromjson(String data, String packageName) {
        // A game object that fails to parse only leaves the link null; the leaderboards are still
        // returned. The storing pass runs between the path checks and the final parse, and its
        // failure does not stop the result.
        LeaderboardBuffer mBuffer = null;
        GameEntity gameEntity;
        JSONObject pcfcJason;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The value is unused; the call makes a reply without reqQuery throw into the catch,
            // which returns null.
            jsonObject.getJSONObject("reqQuery");
            if (!jsonObject.has("gamespcfcreq")) {
                return mBuffer;
            }
            JSONObject gamePco = jsonObject.getJSONObject("gamespcfcreq");
            if (gamePco != null) {
                try {
                    // optJSONObject returns null when the package entry is missing or not an
                    // object, so the game lookup is skipped instead of throwing.
                    JSONObject pkgObj = packageName != null ? gamePco.optJSONObject(packageName) : null;
                    if (pkgObj != null && pkgObj.has("game")) {
                        gameEntity = getGameEntity(pkgObj.getJSONObject("game"));
                    } else {
                        gameEntity = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    gameEntity = null;
                }
            } else {
                gameEntity = null;
            }
            if (gamePco == null || packageName == null || packageName.equalsIgnoreCase("") ||
                    !gamePco.has(packageName)) {
                return mBuffer;
            }
            pcfcJason = gamePco.getJSONObject(packageName);
            if (pcfcJason == null || !pcfcJason.has("leaderboards")) {
                return mBuffer;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mBuffer;
        }
        try {
            // Only the package's own object is passed, so the storing pass sees that object's
            // keys, such as its leaderboards section, at top level, while keys that live only at
            // the reply's top level, such as profile, are not part of this pass.
            commonFunToStoreAllData(pcfcJason.toString(), packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // getbufferfromJsonObject also copies this section's leaderver into the static
            // leaderVer.
            return getbufferfromJsonObject(pcfcJason.getJSONObject("leaderboards"), gameEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBuffer;
    }

	/**
	 * Turns a leaderboards object into a buffer. leaderver, when present, becomes the version of
	 * every entity and is copied to the static leaderVer; a non-numeric leaderver leaves the
	 * version 0. Every other key is re-parsed as an object, and keys whose object has leadermeta
	 * with id, name, scoreorder, icon, colltype and timespantype become entities. A null or empty
	 * object yields null; no valid leaderboards yield an empty buffer.
	 */
	private static LeaderboardBuffer getbufferfromJsonObject(
			JSONObject leaderboardsJsonObj, Game game) {

		LeaderboardBuffer leaderboardBuffer = null;
		int leaderVersion = 0;
		if (leaderboardsJsonObj != null) {
			try {
				if (leaderboardsJsonObj.has("leaderver")) {
					// Example: {"leaderver":"3","lb1":{"leadermeta":{...}}} gives version 3 for
					// lb1. A non-numeric value throws before leaderVer is assigned here, but
					// leaderVer is set again from the same key once the loop starts.
					leaderVersion = Integer.parseInt(leaderboardsJsonObj
							.getString("leaderver"));
					leaderVer = leaderboardsJsonObj.optString("leaderver", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			if (leaderboardsJsonObj != null && leaderboardsJsonObj.length() > 0) {
				ArrayList<Leaderboard> leaderboardList = new ArrayList<Leaderboard>();
				Iterator<String> iterator = leaderboardsJsonObj.keys();
				leaderVer = leaderboardsJsonObj.optString("leaderver", "");
				while (iterator.hasNext()) {
					String key = iterator.next();
					// Entries that are not leaderboard objects (such as the
					// version) fail to parse and are skipped.
					try {
						// getString returns a nested object as its JSON text, so re-parsing gives
						// a copy of the leaderboard object; a plain value such as the version
						// string is not object text and throws.
						JSONObject leaderJsonObj = new JSONObject(
								leaderboardsJsonObj.getString(key));
						if (leaderJsonObj.has("leadermeta")) {
							JSONObject metaJsonObj = leaderJsonObj
									.getJSONObject("leadermeta");
							String id = metaJsonObj.getString("id");
							String name = metaJsonObj.getString("name");
							// scoreorder must be an int or a numeric string; the other fields are
							// read with getString, which also accepts numbers.
							int scoreOrder = metaJsonObj.getInt("scoreorder");
							String icon = metaJsonObj.getString("icon");
							String collType = metaJsonObj.getString("colltype");
							String timespanType = metaJsonObj
									.getString("timespantype");
							// The game is attached to every leaderboard unchanged and may be null;
							// the last constructor argument is null for every entity built here.
							leaderboardList.add(new LeaderboardEntity(
									leaderVersion, id, name, icon, scoreOrder,
									collType, timespanType, game, null));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				leaderboardBuffer = new LeaderboardBuffer(leaderboardList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return leaderboardBuffer;
	}

	public static ScoreSubmissionData getSubmitscoreResultjson(String Jsonresult) {

		try {

			JSONObject responseResultObj = new JSONObject(Jsonresult);
			JSONObject reqmetaObject = responseResultObj
					.getJSONObject("reqQuery");
			reqmetaObject.getString("id");
			reqmetaObject.getString("playerid");
			reqmetaObject.getBoolean("newbest");
			reqmetaObject.getLong("rawscore");
			reqmetaObject.getString("scoretag");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Scores call parser methods....
	public static LeaderboardScoreBuffer getLeaderboardscorefronjson(
			String json, String gameid, String leaderboardId) {

		// Returns the scores of leaderboardId from gamespcfcreq.<gameid>.leaderboards. A non-zero
		// statuscode or a missing step gives null; players are resolved from the reply's players
		// array by the helper, which also returns null when there are none.
		try {
			JSONObject jsnobj = new JSONObject(json);
			JSONObject responseResultObj = jsnobj
					.getJSONObject("reqQuery");

			if (responseResultObj.optInt("statuscode") != 0) {

				return null;
			}
			if (jsnobj.has("gamespcfcreq")) {
				JSONObject gamespcfJSONObject = jsnobj
						.getJSONObject("gamespcfcreq");
				if (gamespcfJSONObject != null
						&& gameid != null
						&& !gameid.equalsIgnoreCase("")
						&& gamespcfJSONObject.has(gameid)) {
					JSONObject resultJObject = gamespcfJSONObject.getJSONObject(gameid);
					
					if (resultJObject != null
							&& resultJObject.has("leaderboards")) {
						JSONObject leaderobj = resultJObject
								.getJSONObject("leaderboards");
						return getScorebufferfromJsonObject(leaderobj, json,
								leaderboardId);
					} else {
						return null;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Collects one leaderboard's scores. Players come from the players array of the full reply
	 * text Json; an empty map returns null before any score is read. Only the key equal to
	 * leaderboardId is read; its leaderdata needs id, coll, timespan and a data array whose rows
	 * each need playerid, rank, score and scorets. No matching key, or a matching entry that
	 * throws, gives an empty buffer.
	 */
	private static LeaderboardScoreBuffer getScorebufferfromJsonObject(
			JSONObject jsObj, String Json, String leaderboardId) {
		HashMap<String, Player> playersMap = null;
		try {
			playersMap = new HashMap<String, Player>();
			try {
				playersMap = VPraserUtils.getPList(Json);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty map, which getPList returns when the reply has no players, ends the parse
			// with null, as does a null map.
			if (playersMap != null && playersMap.size() == 0) {
				return null;
			} else if (playersMap == null) {
				return null;
			}

			if (jsObj != null) {
				Iterator<String> iterator = jsObj.keys();

				ArrayList<LeaderboardScore> arraylist = new ArrayList<LeaderboardScore>();

				String leaderboardid = "";
				while (iterator.hasNext()) {

					String key = iterator.next();
					if (leaderboardId != null && key != null
							&& key.equals(leaderboardId)) {
						try {
							JSONObject resultJObject = (JSONObject) jsObj
									.get(key);

							// logic to prase the json obj for a particular
							// Leader Board...

							if (resultJObject != null) {
								JSONObject leaderDataJsonObject = resultJObject
										.getJSONObject("leaderdata");
								if (leaderDataJsonObject == null) {
									return null;
								}
								// The score entities are tagged with leaderdata.id, not with the
								// key that matched leaderboardId.
								leaderboardid = leaderDataJsonObject
										.getString("id");
								// coll and timespan are read only to require them: a leaderboard
								// missing either throws, and the JSONException catch skips it,
								// leaving the buffer empty.
								leaderDataJsonObject.getString("coll");
								leaderDataJsonObject.getString("timespan");
								JSONArray datajsonArray = leaderDataJsonObject
										.getJSONArray("data");

								for (int i = 0; i < datajsonArray.length(); i++) {

									JSONObject scoreJsonObj = datajsonArray
											.getJSONObject(i);

									String playerid = scoreJsonObj
											.getString("playerid");
									String rank = scoreJsonObj
											.getString("rank");
									String score = scoreJsonObj
											.getString("score");
									String timestamp = scoreJsonObj
											.getString("scorets");

									// A linear scan for the matching key; a player id not in the
									// players array leaves currentPlayer null, and the score is
									// kept without a player. Example: rows for players a and b
									// with only a in players give two scores, the second with no
									// player.
									Iterator<Map.Entry<String, Player>> it = playersMap
											.entrySet().iterator();
									Player currentPlayer = null;
									while (it.hasNext()) {
										Map.Entry<String, Player> entry = it
												.next();
										if (entry.getKey().equals(playerid)) {
											currentPlayer = playersMap
													.get(entry.getKey());
										}

									}

									LeaderboardScoreEntity leaderentity = new LeaderboardScoreEntity(
											playerid, rank, score, timestamp,
											currentPlayer, leaderboardid,
											"");
									arraylist.add(leaderentity);

								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
				return new LeaderboardScoreBuffer(arraylist);
			} else {
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the player whose id equals playerId from the top-level players array, or null when
	 * there is none or no players key. If several entries share the id, the last one wins. The
	 * name differs only in case from getPlayerFromjson, which maps a single object.
	 */
	public static Player getPlayerfromjson(String Json, String playerId) {

		PlayerEntity entity = null;
		JSONObject resultObject = null;

		try {
			resultObject = new JSONObject(Json);
			if (!resultObject.has("players")) {
				return null;
			}
			JSONArray playersJsonArray = resultObject
					.getJSONArray("players");

			try {

				// A non-object element throws and ends the scan; a match found before it is still
				// returned.
				for (int i = 0; i < playersJsonArray.length(); i++) {

					JSONObject playerJObjec = playersJsonArray
							.getJSONObject(i);

					String id = playerJObjec.optString("id");

					if (id.equals(playerId)) {
						entity = getPlayerFromjson(playerJObjec);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;

	}

	/**
	 * Resolves playergroups.contacts ids against the players array and stores a non-empty result
	 * as suggested players of kind 0. An id with no player adds a null element, since HashMap.get
	 * returns null, and an id sent as a JSON number comes back as an Integer that matches no
	 * String key. Returns null without playergroups and an empty buffer when contacts or players
	 * are missing.
	 */
	public static PlayerBuffer parseSuggestedContacts(String json) {

		PlayerBuffer allContactsBuffer = null;
		try {
			JSONObject jSJObj = new JSONObject(json);
			HashMap<String, Player> playerList = new HashMap<String, Player>();

			if (jSJObj.has("players")) {
				playerList = VPraserUtils.getPList(json);
			}

			if (jSJObj.has("playergroups")) {

				JSONObject playergropusObj = jSJObj
						.getJSONObject("playergroups");

				ArrayList<Player> playersBufferList = new ArrayList<Player>();

				if (playergropusObj != null) {

					if (playergropusObj.has("contacts")) {

						JSONArray contactsArray = playergropusObj
								.getJSONArray("contacts");
						// Without players the map is empty and the ids are not looked up at all,
						// so the buffer stays empty.
						if (contactsArray != null && playerList.size() > 0) {
							if (contactsArray.length() > 0) {
								for (int i = 0; i < contactsArray.length(); i++) {
									Player sugPlayer = playerList
											.get(contactsArray.get(i));
									playersBufferList.add(sugPlayer);
								}
							}
						}
					}
				}

				// The buffer is built and returned whether or not it is stored; only a count above
				// zero reaches insertSuggestedPlayers.
				allContactsBuffer = new PlayerBuffer(playersBufferList);
				if (allContactsBuffer.getCount() > 0) {
					VGameUtils.getSqliteInstance().insertSuggestedPlayers(0,
							allContactsBuffer);

				}
				return allContactsBuffer;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same flow as parseSuggestedContacts, but the ids come from the platform array this method
	 * reads under playergroups.social, and a non-empty result is stored as kind 1.
	 */
	public static PlayerBuffer parseSuggestedFBContacts(String json) {

		PlayerBuffer allfbContactsBuffer = null;
		try {
			JSONObject jSJObj = new JSONObject(json);
			HashMap<String, Player> playerList = new HashMap<String, Player>();

			if (jSJObj.has("players")) {
				playerList = VPraserUtils.getPList(json);
			}

			if (jSJObj.has("playergroups")) {

				JSONObject playergropusObj = jSJObj
						.getJSONObject("playergroups");

				ArrayList<Player> playersBufferList = new ArrayList<Player>();

				if (playergropusObj != null) {

					if (playergropusObj.has("social")) {
						JSONObject socialObj = playergropusObj
								.getJSONObject("social");

						if (socialObj != null && socialObj.has("facebook")) {
							JSONArray fbcontactsArray = socialObj
									.getJSONArray("facebook");
							if (fbcontactsArray != null && playerList.size() > 0) {
								if (fbcontactsArray.length() > 0) {
									for (int i = 0; i < fbcontactsArray.length(); i++) {
										Player sugPlayer = playerList
												.get(fbcontactsArray.get(i));
										playersBufferList.add(sugPlayer);
									}
								}
							}
						}
					}
				}

				allfbContactsBuffer = new PlayerBuffer(playersBufferList);
				if (allfbContactsBuffer.getCount() > 0) {
					VGameUtils.getSqliteInstance().insertSuggestedPlayers(1,
							allfbContactsBuffer);

				}
				return allfbContactsBuffer;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Same flow for the other platform array under playergroups.social, stored as kind 2. The
	 * three suggestion parsers differ only in the array path and the kind number passed to
	 * insertSuggestedPlayers.
	 */
	public static PlayerBuffer parseSuggestedGoogleContacts(String json) {

		PlayerBuffer allgoogleContactsBuffer = null;
		try {
			JSONObject jSJObj = new JSONObject(json);
			HashMap<String, Player> playerList = new HashMap<String, Player>();

			if (jSJObj.has("players")) {
				playerList = VPraserUtils.getPList(json);
			}

			if (jSJObj.has("playergroups")) {

				JSONObject playergropusObj = jSJObj
						.getJSONObject("playergroups");

				ArrayList<Player> playersBufferList = new ArrayList<Player>();

				if (playergropusObj != null) {

					if (playergropusObj.has("social")) {
						JSONObject googleObj = playergropusObj
								.getJSONObject("social");
						if (googleObj != null && googleObj.has("google")) {
							JSONArray googlecontactsArray = googleObj
									.getJSONArray("google");
							if (googlecontactsArray != null
									&& playerList.size() > 0) {
								if (googlecontactsArray.length() > 0) {
									for (int i = 0; i < googlecontactsArray
											.length(); i++) {
										Player sugPlayer = playerList
												.get(googlecontactsArray.get(i));
										playersBufferList.add(sugPlayer);
									}
								}

							}
						}
					}
				}

				allgoogleContactsBuffer = new PlayerBuffer(playersBufferList);
				if (allgoogleContactsBuffer.getCount() > 0) {
					VGameUtils.getSqliteInstance().insertSuggestedPlayers(2,
							allgoogleContactsBuffer);

				}
				return allgoogleContactsBuffer;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same lookup as parseSuggestedContacts over playergroups.contacts without storing anything;
	 * returns null when playergroups is absent or parsing fails, and an empty buffer when contacts
	 * or players are missing.
	 */
	public static PlayerBuffer parseSuggestedPlayers(String json) {

		PlayerBuffer allContactsBuffer = null;
		try {
			JSONObject jSJObj = new JSONObject(json);
			HashMap<String, Player> playerList = new HashMap<String, Player>();

			if (jSJObj.has("players")) {
				playerList = VPraserUtils.getPList(json);
			}

			if (jSJObj.has("playergroups")) {

				JSONObject playergropusObj = jSJObj
						.getJSONObject("playergroups");

				ArrayList<Player> playersBufferList = new ArrayList<Player>();

				if (playergropusObj != null) {

					if (playergropusObj.has("contacts")) {

						JSONArray contactsArray = playergropusObj
								.getJSONArray("contacts");
						if (contactsArray != null && playerList.size() > 0) {
							if (contactsArray.length() > 0) {
								for (int i = 0; i < contactsArray.length(); i++) {
									Player sugPlayer = playerList
											.get(contactsArray.get(i));
									playersBufferList.add(sugPlayer);
								}
							}
						}
					}

				}

				allContactsBuffer = new PlayerBuffer(playersBufferList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return allContactsBuffer;

	}

	/**
	 * Indexes the reply's players array by player id. Null players, which getPlayerFromjson
	 * returns for entries it cannot map, are left out, and for a duplicate id the later entry
	 * replaces the earlier one. Returns an empty map, not null, when there is no players array.
	 */
	public static HashMap<String, Player> getPList(String Json) {

		PlayerBuffer playerbuffer = VPraserUtils.getPlayerbufferfromjson(Json);
		HashMap<String, Player> playerMap = new HashMap<String, Player>();
		if (playerbuffer != null && playerbuffer.getCount() > 0) {
			Iterator<Player> iteratorobj = playerbuffer.iterator();
			try {
				while (iteratorobj.hasNext()) {
					Player player = iteratorobj.next();
					if (player != null) {

						playerMap.put(player.getPlayerId(), player);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return playerMap;
	}

	/**
	 * Maps every element of the top-level players array through getPlayerFromjson into one buffer.
	 * Returns null when there is no players key or an element is not an object; a player object
	 * that fails mapping stays in the list as null.
	 */
	public static PlayerBuffer getPlayerbufferfromjson(String Json) {

		JSONObject resultObject = null;
		PlayerBuffer playerbuffer = null;
		try {
			resultObject = new JSONObject(Json);
			if (!resultObject.has("players")) {
				return null;
			}
			JSONArray playersJsonArray = resultObject
					.getJSONArray("players");
			JSONObject playerJObjec = null;
			try {
				ArrayList<Player> playerlist = new ArrayList<Player>();

				for (int i = 0; i < playersJsonArray.length(); i++) {
					playerJObjec = playersJsonArray.getJSONObject(i);
					playerlist.add(getPlayerFromjson(playerJObjec));
				}
				playerbuffer = new PlayerBuffer(playerlist);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return playerbuffer;
	}

	/**
	 * Sets the current player's social accounts. With socialsParser false, profile.social is read
	 * as one account per key, the key naming the platform; with true, the whole text is one
	 * account whose platform comes from socialplat. Each account maps id, name, email and picture,
	 * "" when missing, and the map goes to Games.Players.setCurrentPlayerSocialInfo with a null
	 * first argument.
	 */
	public static void savePlayerSocialInfos(String json, boolean socialsParser) {

		try {
			if (!socialsParser) {

				JSONObject resultObject = new JSONObject(json);
				if (resultObject.has("profile")) {
					JSONObject profileJsonObject = resultObject
							.getJSONObject("profile");
					if (profileJsonObject.has("social")) {
						// A social value that is not an object makes this cast throw to the outer
						// catch, so nothing is set; inner values that are not objects are skipped
						// by the per-key catch.
						JSONObject socialJsonObject = (JSONObject) profileJsonObject
								.get("social");
						Iterator<?> iterator = socialJsonObject.keys();
						ArrayList<PlayerSocialInfo> arraylist = new ArrayList<PlayerSocialInfo>();
						HashMap<String, PlayerSocialInfo> socialmap = new HashMap<String, PlayerSocialInfo>();
						while (iterator.hasNext()) {
							String key = (String) iterator.next();

							try {

								JSONObject socialobj = (JSONObject) socialJsonObject
										.get(key);

								String socialPlat = key;
								String id = socialobj.optString("id", "");
								String name = socialobj.optString("name", "");
								String email = socialobj.optString("email", "");
								String pictuerUrl = socialobj.optString("picture", "");

								PlayerSocialInfo playerSocialInfo = new PlayerSocialInfo(
										socialPlat, id, name, email, pictuerUrl,
										null);

								// Keys are unique in a JSON object, so each platform gets exactly
								// one entry in the map.
								socialmap.put(socialPlat, playerSocialInfo);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						Games.Players.setCurrentPlayerSocialInfo(null,
								socialmap);
					}
				}

			} else if (socialsParser) {
				HashMap<String, PlayerSocialInfo> socialmap = new HashMap<String, PlayerSocialInfo>();
				try {
					JSONObject socialJSONObject = new JSONObject(json);
					String socialPlat = socialJSONObject.optString(
							"socialplat", "");
					String id = socialJSONObject.optString("id", "");
					String name = socialJSONObject.optString("name", "");
					String email = socialJSONObject.optString("email", "");
					String pictuerUrl = socialJSONObject.optString(
							"picture", "");

					PlayerSocialInfo playerSocialInfo = new PlayerSocialInfo(
							socialPlat, id, name, email, pictuerUrl, null);

					socialmap.put(socialPlat, playerSocialInfo);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// This runs even when parsing failed, so a bad single-account text still passes an
				// empty map to setCurrentPlayerSocialInfo.
				Games.Players.setCurrentPlayerSocialInfo(null, socialmap);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/////Multiple profiles parsing....
	
	/**
	 * Get Multiple profiles...
	 * 
	 * @param profilesString
	 * @return
	 */
	public static PlayerBuffer parseMultipleProfiles(String profilesString){
		// Returns null when mprofiles is missing, not an array or yields no player; profiles that
		// getPlayerFromjson cannot map are skipped, and the rest keep array order.
		PlayerBuffer profileBuffer= null;
		try{
			JSONObject jsObject= new JSONObject(profilesString);
			
			if(jsObject.has(TAG_MULTIPLE_PROFILES)){
				JSONArray proifileJsonArray= jsObject.getJSONArray(TAG_MULTIPLE_PROFILES);
				
				if(proifileJsonArray != null){
					ArrayList<Player> profilesbufferList= new ArrayList<Player>();
					
					for(int i=0;i<proifileJsonArray.length();i++){
						JSONObject peofuleObj= proifileJsonArray.getJSONObject(i);
						if(peofuleObj != null){
							Player player= VPraserUtils.getPlayerFromjson(peofuleObj);
							if(player != null){
								profilesbufferList.add(player);
							}
						}
					}
					
					if(profilesbufferList.size() >0){
						profileBuffer= new PlayerBuffer(profilesbufferList);
					}
				}
				
				
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return profileBuffer;
	}
	
	/**
	 * Copies servicedown.to and servicedown.from into the static GamesMetadataImpl.toval and
	 * fromval, 0 when absent. Null, empty or unparsable text changes nothing.
	 * commonFunToStoreAllData repeats this step for every reply it handles.
	 */
	public static void parseVersionServiceDown(String response){
		try{
			if(response != null && !(response.equals(""))){
			JSONObject rootJsonObj=new JSONObject(response);
			if(rootJsonObj.has("servicedown")){
				JSONObject versionJSObj=rootJsonObj.getJSONObject("servicedown");
				if(versionJSObj != null) {
					long toVal=versionJSObj.optLong("to",0l);
					long fromVal=versionJSObj.optLong("from",0l);
					GamesMetadataImpl.toval=toVal;
					GamesMetadataImpl.fromval=fromVal;
					
				}
			}
			}
		}catch(Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes every known section of a reply into the store and static state. Each section has its
	 * own try, so a missing or broken section does not stop the later ones, and the text is parsed
	 * again for each. The game section runs before the leaderboard section because it fills
	 * gameBuff, and updateAllVersions runs last to see the versions the parses set.
	 */
	private static void commonFunToStoreAllData(String result, String gameid) {

		//////////// Version Out of date parser...

		try {
			if (result != null && !(result.equals(""))) {
				JSONObject rootJsonObj = new JSONObject(result);
				// versionood marks an available update: its presence sets isUpdateAviable; force 0
				// or absent clears isForceUpdate and any other number sets it, so force 2 gives
				// true; url defaults to "". A reply without versionood leaves all three fields as
				// they were.
				if (rootJsonObj.has("versionood")) {
					JSONObject versionJSObj = rootJsonObj
							.getJSONObject("versionood");
					if (versionJSObj != null) {
						int forceupdateVal = versionJSObj.optInt("force", 0);
						Games.isUpdateAviable = true;
						if (forceupdateVal == 0) {
							Games.isForceUpdate = false;
						} else {
							Games.isForceUpdate = true;
						}

						Games.updateURL = versionJSObj.optString("url", "");

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//////////// Version Service down parser

		try {
			if (result != null && !(result.equals(""))) {
				JSONObject rootJsonObj = new JSONObject(result);
				if (rootJsonObj.has("servicedown")) {
					JSONObject versionJSObj = rootJsonObj
							.getJSONObject("servicedown");
					if (versionJSObj != null) {
						long toVal = versionJSObj.optLong("to", 0l);
						long fromVal = versionJSObj.optLong("from", 0l);
						GamesMetadataImpl.toval = toVal;
						GamesMetadataImpl.fromval = fromVal;

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Game specifications tag parser ...
		GameBuffer gameBuff = null;
		JSONObject resJSONObject;
		try {
			resJSONObject = new JSONObject(result);
			if (resJSONObject.has("gamespcfcreq")) {
				JSONObject gamespcfJSONObject = resJSONObject
						.getJSONObject("gamespcfcreq");
				if (gamespcfJSONObject != null
						&& gameid != null
						&& !gameid.equalsIgnoreCase("")
						&& gamespcfJSONObject.has(gameid)) {
					// gameid here is the key of this reply's entry under gamespcfcreq, the same
					// argument later used as the package key for achievements and for
					// updateAllVersions.
					JSONObject resultJObject = gamespcfJSONObject.getJSONObject(gameid);
					
					if (resultJObject != null
							&& resultJObject.has("game")) {
						JSONObject gameObject = resultJObject
								.getJSONObject("game");
						gameBuff = VPraserUtils.getGamebuffer(gameObject);
						// The game is stored only when gamespcfcreq.<gameid>.game exists;
						// otherwise gameBuff stays null and the leaderboard section below is
						// skipped.
						VGameUtils.getSqliteInstance().insertGameDetails(
								gameBuff);
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONObject resJsObj= new JSONObject(result);
			if (resJsObj.has("profile")) {
				JSONObject profileJsonObject = resJsObj
						.getJSONObject("profile");
				PlayerBuffer pbuffer = VPraserUtils
						.getcurrentPlayerbuffer(profileJsonObject);
				// The profile's player is stored first, then savePlayerSocialInfos reads
				// profile.social from the same text, so both come from one reply.
				VGameUtils.getSqliteInstance().insertPlayerDetails(pbuffer);
				
				savePlayerSocialInfos(result, false);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//Playerlogin tag parser

		try {
			VPraserUtils.parseloginmata(result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONObject resJSOObj = new JSONObject(result);
			JSONArray friendsJsonArray;
			if (resJSOObj.has("profile")) {
				JSONObject profileJsonObject = resJSOObj
						.getJSONObject("profile");
				// getString throws when the profile has no id, which skips the friends step; an
				// empty id or empty friends array also stores nothing. Friends are saved as the
				// array's JSON text.
				String playerId= profileJsonObject.getString("id");
				if (profileJsonObject != null
						&& profileJsonObject.has("friends")) {
					friendsJsonArray = profileJsonObject
							.getJSONArray("friends");
					
					if(!playerId.equalsIgnoreCase("") && friendsJsonArray != null && friendsJsonArray.length()>0){
						VGameUtils.getSqliteInstance().inserFriends(playerId, friendsJsonArray.toString());
					}
					

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Achievements parser....
		try {

			JSONObject jsObj= new JSONObject(result);
			// gameid doubles as the package key for the achievements path; whatever
			// getAchbufferfromjson returns, null included, is handed to insertAllAchievements.
			AchievementBuffer buffer = VPraserUtils.getAchbufferfromjson(jsObj,
					gameid);
			VGameUtils.getSqliteInstance().insertAllAchievements(buffer);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Leaderboard parser.....

		try {
			JSONObject resJSObj= new JSONObject(result);
			JSONObject leaderboartdJsonObj;
			// Only a leaderboards object at the top level of the text is read here, and only when
			// the game section produced a buffer; that buffer's first game is linked to each
			// leaderboard.
			if (resJSObj.has("leaderboards")) {
				leaderboartdJsonObj = resJSObj
						.getJSONObject("leaderboards");
				
				if (leaderboartdJsonObj != null && gameBuff != null) {
					LeaderboardBuffer leaderboardbuffer = VPraserUtils
							.getbufferfromJsonObject(leaderboartdJsonObj,
									gameBuff.get(0));
					VGameUtils.getSqliteInstance().insertAllLeaderboards(
							leaderboardbuffer);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONObject resJSObj= new JSONObject(result);
			JSONArray socialJsonArray;
			JSONObject platformJsonObj = null;
			if (resJSObj.has("platform")) {
				platformJsonObj = resJSObj
						.getJSONObject("platform");
				if (platformJsonObj != null
						&& platformJsonObj.has("social")) {
					socialJsonArray = platformJsonObj
							.getJSONArray("social");
					if (socialJsonArray != null
							&& socialJsonArray.length() > 0) {
						JSONObject jsobj = null;
						// The shared list is cleared only once a non-empty array has arrived, so a
						// reply without platform keeps the previous list; an element that fails
						// mid-loop leaves the list holding the platforms read before it.
						socialPatforms.clear();
						for (int i = 0; i < socialJsonArray.length(); i++) {
							jsobj = socialJsonArray.getJSONObject(i);
							SocialPlatforms platforms = new SocialPlatforms();
							platforms.name = jsobj.optString("name", "");
							platforms.url = jsobj.optString("url", "");
							platforms.icon = jsobj.optString("icon", "");
							platforms.game_request_text = jsobj.optString(
									"game_request_text", "");
							platforms.invite_text = jsobj.optString(
									"invite_text", "");
							platforms.login_text = jsobj.optString(
									"login_text", "");
							platforms.color = jsobj.optString("color", "");
							socialPatforms.add(platforms);
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Runs last so the static versions and game id set by the game, achievement and
			// leaderboard parses above are all in place.
			updateAllVersions(gameid);
		} catch (Exception e2) {
			e2.printStackTrace();
		}

	}

	/**
	 * Saves login data from loginmata: the init object is stored as JSON text with an empty second
	 * argument, and the verify value as text with an empty first argument. When both exist
	 * saveLoginMataData is called twice, init first.
	 */
	public static void parseloginmata(String json) {
		JSONObject jsObj;
		try {
			jsObj = new JSONObject(json);
			if (jsObj.has("loginmata")) {

				JSONObject loginmataObj = jsObj
						.getJSONObject("loginmata");
				if (loginmataObj != null && loginmataObj.has("init")) {

					JSONObject initJsonObj = loginmataObj.getJSONObject("init");
					if (initJsonObj != null) {
						
						VGameUtils.getSqliteInstance().saveLoginMataData(initJsonObj.toString(), "");
						
					}
				}

				if (loginmataObj != null && loginmataObj.has("verify")) {

					String verfy_playerLogin_string = loginmataObj.optString(
							"verify", "");
					// Any present verify value, even an empty string, is saved.
					if (verfy_playerLogin_string != null) {
						
						VGameUtils.getSqliteInstance().saveLoginMataData("", verfy_playerLogin_string);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Builds the score submission array, one object per score with display score, score tag,
	 * leaderboard id and timestamp in milliseconds. scoreBuffer must not be null: the iterator is
	 * taken outside the try, so a null buffer throws to the caller. A failure mid-way returns the
	 * objects built so far.
	 */
	public static JSONArray createsubmitscoreRequestQuery(
			LeaderboardScoreBuffer scoreBuffer) {
		java.util.Iterator<LeaderboardScore> scoreitr = scoreBuffer.iterator();
		JSONArray scoreobjec = new JSONArray();
		try {
			while (scoreitr.hasNext()) {
				LeaderboardScore score = scoreitr.next();
				JSONObject obj = new JSONObject();
				obj.put("score", score.getDisplayScore());
				obj.put("scoretag", score.getScoreTag());
				obj.put("leaderboardid", score.getLeaderboardId());
				obj.put("ts", score.getTimestampMillis());
				scoreobjec.put(obj);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return scoreobjec;

	}

	/**
	 * Same as createsubmitscoreRequestQuery for tournament scores, with tournamentid in place of
	 * leaderboardid and the array wrapped as {"submitscore":[...]}. The iterator is again taken
	 * outside the try, and a failure mid-way leaves the wrapper without the submitscore key.
	 */
	public static JSONObject createsubmitscoreTournamentRequestQuery(
			TournamentScoreBuffer scoreBuffer) {
		java.util.Iterator<TournamentScore> scoreitr = scoreBuffer.iterator();
		JSONObject mainscoreobjec = new JSONObject();
		try {
			JSONArray scoreobjec = new JSONArray();
			while (scoreitr.hasNext()) {
				TournamentScore score = scoreitr.next();
				JSONObject obj = new JSONObject();
				obj.put("score", score.getDisplayScore());
				obj.put("scoretag", score.getScoreTag());
				obj.put("tournamentid", score.getTournamentdId());
				obj.put("ts", score.getTimestampMillis());
				scoreobjec.put(obj);

			}
			mainscoreobjec.put("submitscore", scoreobjec);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mainscoreobjec;

	}

	/**
	 * Builds a snapshot request: action is always set, and a non-null snapshot adds a
	 * snapshotmetadata object with id, unique name, timestamps, description, progress, the
	 * conflict id and, when contents exist, the contents as text. A null snapshot gives only
	 * {"action": action}. A failure returns what was put before it.
	 */
	public static JSONObject createSnapshotsRequestQuery(String action,
			Snapshot snapshot, String conflictid) {
		JSONObject snapmetobj = new JSONObject();
		try {
			snapmetobj.put("action", action);
			if (snapshot != null) {
				SnapshotMetadata metadata = snapshot.getMetadata();
				SnapshotContents contents = snapshot.getSnapshotContents();
				JSONObject snapobj = new JSONObject();

				snapobj.put("snapshotId", metadata.getSnapshotId());
				snapobj.put("uniquename", metadata.getUniqueName());
				snapobj.put("lastmodifiedts",
						metadata.getLastModifiedTimestamp());
				snapobj.put("playedtime", metadata.getPlayedTime());
				// The cover image is downloaded on the calling thread while the request is built,
				// and sent as Base64 JPEG text like the other image uploads.
				Bitmap coverimg = getBitmapFromURL(metadata.getCoverImageUrl());
				ByteArrayOutputStream coverjpg = new ByteArrayOutputStream();
				// Quality 90 JPEG; a failed download or failed compress leaves the coverimg key
				// out of the request instead of failing it.
				if (coverimg != null && coverimg.compress(Bitmap.CompressFormat.JPEG, 90, coverjpg))
					snapobj.put("coverimg", Base64.encodeToString(coverjpg.toByteArray(), Base64.NO_WRAP));
				snapobj.put("desc", metadata.getDescription());
				snapobj.put("progressval", metadata.getProgressValue());
				snapobj.put("conflitid", conflictid);
				// The bytes are decoded as UTF-8, so bytes that are not valid UTF-8 become U+FFFD
				// characters; getSnapshotContentEntity turns text back into bytes with
				// getBytes("UTF-8").
				if (contents != null) snapobj.put("snapshotcontent", new String(contents.readFully(), "UTF-8"));
				snapmetobj.put("snapshotmetadata", snapobj);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return snapmetobj;
	}

	/**
	 * Opens src and decodes the response body as a Bitmap. decodeStream returns null when the data
	 * is not an image, and an IOException, such as a failed connection or a malformed URL, also
	 * gives null. Other exceptions propagate to the caller, where createSnapshotsRequestQuery
	 * catches them.
	 */
	private static Bitmap getBitmapFromURL(String src) {
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			return myBitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sorts achievements into three arrays for one request: state 1 with type 1 goes to increment
	 * with its current steps, state 0 with type 0 to unlock, any other state 1 to reveal, and the
	 * rest are left out. For example state 1 type 0 lands in reveal and state 0 type 1 is skipped.
	 * Empty arrays are omitted, so an empty buffer gives {} and a null buffer gives null.
	 */
	public static JSONObject createRequestjson(AchievementBuffer achbuffer) {
		JSONArray unlockarray = new JSONArray();
		JSONArray revealarray = new JSONArray();
		JSONArray incrementarray = new JSONArray();
		JSONObject mainjson = new JSONObject();
		try {

			java.util.Iterator<Achievement> achitr = achbuffer.iterator();
			while (achitr.hasNext()) {
				Achievement ach = achitr.next();
				try {
					if (ach.getState() == 1
							&& ach.getType() == 1) {
						try {
							JSONObject achprg = new JSONObject();
							achprg.put("achid", ach.getAchievementId());
							achprg.put("stepval", ach.getCurrentSteps());
							// ts is the device clock when the request is built, sent as a string,
							// not the achievement's own timestamp.
							achprg.put("ts", "" + System.currentTimeMillis());
							incrementarray.put(achprg);

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (ach.getState() == 0
							&& ach.getType() == 0) {
						try {
							JSONObject achunlkobj = new JSONObject();
							achunlkobj.put("achid", ach.getAchievementId());
							achunlkobj.put("ts", "" + System.currentTimeMillis());
							unlockarray.put(achunlkobj);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (ach.getState() == 1) {
						try {
							JSONObject achrevobj = new JSONObject();
							achrevobj.put("achid", ach.getAchievementId());
							achrevobj.put("ts", "" + System.currentTimeMillis());
							revealarray.put(achrevobj);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (unlockarray.length() > 0) {
				mainjson.put("unlock", unlockarray);
			}
			if (revealarray.length() > 0) {
				mainjson.put("reveal", revealarray);
			}
			if (incrementarray.length() > 0) {
				mainjson.put("increment", incrementarray);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return mainjson;
	}

	/**
	 * Collects the invitations of the current game, whose id comes from
	 * Games.GamesMetadata.getCurrentGameID(client) and is looked up under gamespcfcreq. Returns
	 * null when that path lacks an invitations array; once the array key exists a buffer is
	 * returned, empty if the array is. An invitation getInvitation cannot parse is added as null;
	 * a non-object element ends the loop and returns null.
	 */
	public static InvitationBuffer getInvitationsfromresponse(String resjson,
			RenlavelClient client) {
		InvitationBuffer buffer = null;
		try {
			JSONObject reqjsonobj = new JSONObject(resjson);

			ArrayList<Invitation> finallist = new ArrayList<Invitation>();
			JSONObject gamespcfobj = null;
			if (reqjsonobj.has("gamespcfcreq")) {
				gamespcfobj = reqjsonobj.getJSONObject("gamespcfcreq");
				String gid = Games.GamesMetadata.getCurrentGameID(client);
				if (gamespcfobj != null && gid != null
						&& gamespcfobj.has(gid)) {
					JSONObject tcobj = gamespcfobj.getJSONObject(gid);
					if (tcobj != null && tcobj.has(TAG_INV_OBJ)) {
						JSONArray invarray = tcobj.getJSONArray(TAG_INV_OBJ);
						if (invarray != null && invarray.length() > 0) {

							for (int i = 0; i < invarray.length(); i++) {
								JSONObject invobj = invarray.getJSONObject(i);

								InvitationEntity entity = getInvitation(invobj, null);

								finallist.add(entity);
							}
						}
						buffer = new InvitationBuffer(finallist);

					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return buffer;
	}

	/**
	 * Builds an invitation from invobj, or from inviteid parsed as JSON when that is non-null.
	 * invitationid defaults to "", creationtimestamp to 0, and type, slots and variant to -1. The
	 * game and participant objects are required; missing either yields null. The whole source
	 * object is kept as its JSON text in the entity.
	 */
	public static InvitationEntity getInvitation(JSONObject invobj,
			String inviteid) {

		InvitationEntity entity = null;
		try {
			// a non-null JSON string replaces the passed object
			if (inviteid != null) {
				invobj = new JSONObject(inviteid);
			}

			String invid = invobj.optString(TAG_INV_ID, "");
			long creationts = invobj.optLong(TAG_INV_CREATION_TS, 0);
			int invitationtype = invobj.optInt(TAG_INV_TYPE, -1);

			int avlslots = invobj.optInt(TAG_INV_AVAIL_AUTO_SLOTS, -1);
			int variant = invobj.optInt(TAG_INV_VARIANT, -1);

			JSONObject gameobj = invobj.getJSONObject(TAG_INV_GAME_OBJ);

			GameEntity game = getGameEntity(gameobj);
			JSONObject particiobj = invobj.getJSONObject(TAG_INV_PARTICIPANT_OBJ);

			ParticipantEntity participantObj = VPraserUtils
					.getParticipantFrom(particiobj);

			entity = new InvitationEntity(1, game, invid, creationts,
					invitationtype, participantObj, null, variant, avlslots,
					invobj.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;

	}

	/**
	 * Returns the match at gamespcfcreq.<extid>.tbm.turnbmatch, or null when any step is missing.
	 * The parsed match is also stored through insertMatchVersions; a store failure is printed and
	 * the match is still returned.
	 */
	public static TurnBasedMatch getTurnBasedDetailsfromjson(String reorderjson,
			String extid) {
		TurnBasedMatchEntity turnbaseObj = null;
		try {

			JSONObject reqjsonobj = new JSONObject(reorderjson);

			JSONObject gamespcfobj = null;
			if (reqjsonobj.has("gamespcfcreq")) {
				gamespcfobj = reqjsonobj.getJSONObject("gamespcfcreq");

				if (gamespcfobj != null && extid != null && !extid.equalsIgnoreCase("")
						&& gamespcfobj.has(extid)) {
					JSONObject tcobj = gamespcfobj.getJSONObject(extid);
					if (tcobj != null && tcobj.has(TAG_TNB_OBJ)) {
						JSONObject tbovj = tcobj.getJSONObject(TAG_TNB_OBJ);

						if (tbovj != null && tbovj.has("turnbmatch")) {
							JSONObject tbobj = tbovj.getJSONObject("turnbmatch");
							turnbaseObj = getTurnbasedMatch(tbobj);
							try {
								ArrayList<TurnBasedMatch> finallistvers = new ArrayList<TurnBasedMatch>();

								finallistvers.add(turnbaseObj);
								TurnBasedMatchBuffer tbbuffer = new TurnBasedMatchBuffer(finallistvers);
								VGameUtils.getSqliteInstance().insertMatchVersions(tbbuffer);

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return turnbaseObj;

	}

	/**
	 * Maps one match. Most scalar fields are read with optString and then parsed, so a number and
	 * its string form both work: status 2 and "2" give 2. A value that does not parse keeps the
	 * default: -1 for status, turnstatus, variant, version and matchno, 0 for timestamps and
	 * automatch numbers, false for flags. The game object and participants array are required;
	 * missing either yields null.
	 */
	public static TurnBasedMatchEntity getTurnbasedMatch(JSONObject tbobj) {

		TurnBasedMatchEntity turnentity = null;
		Bundle amax = null;
		try {
			JSONObject gameobj = tbobj.getJSONObject(TAG_TNB_GAME);

			GameEntity game = getGameEntity(gameobj);

			String matchid = tbobj.optString(TAG_TNB_MATCHID, "");
			String creatorid = tbobj.optString(TAG_TNB_CREATORID, "");

			long creationts = 0;

			try {
				creationts = Long.parseLong(tbobj.optString(
						TAG_TNB_CREATION_TS, "0"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			int status = -1;
			try {
				status = Integer.parseInt(tbobj.optString(TAG_TNB_STATUS, "-1"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			int turnstatus = -1;
			try {
				turnstatus = Integer.parseInt(tbobj.optString(TAG_TNB_TURN_STATUS, "-1"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String desc = tbobj.optString(TAG_TNB_DESC, "");
			int variant = -1;
			try {
				variant = Integer.parseInt(tbobj.optString(TAG_TNB_VARIANT, "-1"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String lastupdaterid = tbobj.optString(TAG_TNB_LAST_UPDATERID, "");
			long lastupdts = 0;
			try {
				lastupdts = Long.parseLong(tbobj.optString(
						TAG_TNB_LAST_UPDATED_TS, "0"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String pendingparticid = tbobj.optString(TAG_TNB_PEND_PART_ID, "");
			String currentmatchdata = tbobj.optString(TAG_TNB_CURR_MCH_DATA, "");
			int version = -1;
			try {
				version = Integer.parseInt(tbobj.optString(TAG_TNB_VER, "-1"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean isrematch = false;
			try {
				// Boolean.parseBoolean is true only for "true" in any case, so "1" or "yes" give
				// false.
				isrematch = Boolean.parseBoolean(tbobj.optString(TAG_TNB_CAN_REMCH, "false"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String remtchid = tbobj.optString(TAG_TNB_REMCHID, "");
			String prevmatchdata = tbobj.optString(TAG_TNB_PREV_MCH_DATA, "");
			int matchno = -1;
			try {
				matchno = Integer.parseInt(tbobj.optString(TAG_TNB_MATCH_NO, "-1"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			int minautomatch = 0;
			try {
				minautomatch = Integer.parseInt(tbobj.optString(TAG_TNB_MIN_AUTO_PLAYERS, "0"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			int maxautomatch = 0;
			try {
				maxautomatch = Integer.parseInt(tbobj.optString(TAG_TNB_MAX_AUTO_PLAYERS, "0"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			int exclusivemask = 0;
			try {
				exclusivemask = Integer.parseInt(tbobj.optString("exclusivebitmask", "0"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			int avlmatchslot = 0;
			try {
				avlmatchslot = Integer.parseInt(tbobj.optString(TAG_TNB_AVIL_AUTO_SLOTS, "0"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean islocalmodifieddata = false;
			try {
				islocalmodifieddata = Boolean.parseBoolean(tbobj.optString(TAG_TNB_IS_LOCAL_MODIFY, "false"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String desciber = tbobj.optString(TAG_TNB_DESC_PARTICIPANTID, "");

			ArrayList<ParticipantEntity> participants = new ArrayList<ParticipantEntity>();
			// Participants that getParticipantFrom cannot map are added as null, keeping the
			// array's length.
			JSONArray partarray = tbobj.getJSONArray(TAG_TNB_PARTICIPANTS);
			if (partarray != null && partarray.length() > 0) {
				for (int i = 0; i < partarray.length(); i++) {
					JSONObject participantobj = partarray.getJSONObject(i);
					ParticipantEntity part = getParticipantFrom(participantobj);
					participants.add(part);

				}
			}

			// The automatch Bundle uses the same keys as room criteria, plus avail_automatch_slots
			// for the open slot count.
			amax = new Bundle();
			amax.putInt("min_automatch_players", minautomatch);
			amax.putInt("max_automatch_players", maxautomatch);
			amax.putInt("exclusive_bit_mask", exclusivemask);
			amax.putInt("avail_automatch_slots", avlmatchslot);
			byte[] pData = null;
			byte[] cDAta = null;
			// Match data is URL-safe Base64. A bad prevmatchdata throws outside any local catch,
			// ending the parse with null; a bad currmatchdata is caught and only leaves that array
			// null. Empty strings leave both arrays null, not zero-length.
			if ((prevmatchdata != null && !prevmatchdata
					.equalsIgnoreCase(""))) {
				pData = Base64.decode(
						prevmatchdata,
						Base64.URL_SAFE);
			} 
			if ((currentmatchdata != null && !currentmatchdata
					.equalsIgnoreCase(""))) {

				try {
					cDAta = Base64.decode(
							currentmatchdata,
							Base64.URL_SAFE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			
			// The full source object is kept as JSON text in the last argument alongside the
			// parsed fields.
			turnentity = new TurnBasedMatchEntity(version, game, matchid,
					creatorid, creationts, lastupdaterid, lastupdts,
					pendingparticid, status, variant, version, cDAta, participants,
					remtchid, pData, matchno, amax,
					turnstatus, islocalmodifieddata, desc, desciber, tbobj.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return turnentity;

	}

	/**
	 * Builds the match lists of gamespcfcreq.<extid>.tbm: myturnmatches, theirturnmatches and
	 * completedmatches, plus invitations read from the top level of the reply, not from the game
	 * entry. Each non-empty match list is stored through insertMatchVersions. Returns null when
	 * the game entry or its tbm section is missing, or when all four lists are empty.
	 */
	public static LoadMatchesResponse getMatchesResponsefromjson(String reorderjson,
			String extid) {
		LoadMatchesResponse lmres = null;
		try {

			JSONObject reqjsonobj = new JSONObject(reorderjson);

			JSONObject tcobj = null;
			if (reqjsonobj.has("gamespcfcreq")) {
				JSONObject gamespcfobj = reqjsonobj.getJSONObject("gamespcfcreq");

				if (gamespcfobj != null && extid != null
						&& gamespcfobj.has(extid)) {
					tcobj = gamespcfobj.getJSONObject(extid);

				}

			}

			if (tcobj != null) {
				JSONObject tbovj = tcobj.getJSONObject(TAG_TNB_OBJ);
				ArrayList<TurnBasedMatch> myturnmatches = new ArrayList<TurnBasedMatch>();

				ArrayList<TurnBasedMatch> theirturnmatches = new ArrayList<TurnBasedMatch>();

				ArrayList<TurnBasedMatch> comletedmatches = new ArrayList<TurnBasedMatch>();

				ArrayList<Invitation> invites = new ArrayList<Invitation>();

				if (tbovj != null) {

					if (tbovj.has("myturnmatches")) {
						JSONArray myMatchArr = tbovj.getJSONArray("myturnmatches");
						if (myMatchArr != null && myMatchArr.length() > 0) {
							for (int i = 0; i < myMatchArr.length(); i++) {
								// A match that fails to map is added as null and still counts
								// toward the non-empty test below.
								TurnBasedMatchEntity e = getTurnbasedMatch(myMatchArr.getJSONObject(i));
								myturnmatches.add(e);
							}
						}

					}
					if (tbovj.has("theirturnmatches")) {
						JSONArray theirMatchArr = tbovj.getJSONArray("theirturnmatches");
						if (theirMatchArr != null && theirMatchArr.length() > 0) {
							for (int i = 0; i < theirMatchArr.length(); i++) {
								TurnBasedMatchEntity e = getTurnbasedMatch(theirMatchArr.getJSONObject(i));
								theirturnmatches.add(e);
							}
						}

					}
					if (tbovj.has("completedmatches")) {
						JSONArray completedArr = tbovj.getJSONArray("completedmatches");
						if (completedArr != null && completedArr.length() > 0) {
							for (int i = 0; i < completedArr.length(); i++) {
								TurnBasedMatchEntity e = getTurnbasedMatch(completedArr.getJSONObject(i));
								comletedmatches.add(e);
							}
						}

					}

					if (reqjsonobj.has(TAG_INV_OBJ)) {
						JSONArray invarr = reqjsonobj.getJSONArray(TAG_INV_OBJ);
						if (invarr != null && invarr.length() > 0) {
							for (int i = 0; i < invarr.length(); i++) {
								InvitationEntity invi = getInvitation(invarr.getJSONObject(i), null);
								invites.add(invi);
							}
						}

					}

				}

				InvitationBuffer invitebufer = null;
				TurnBasedMatchBuffer myturnbuffer = null, theirturnbuffer = null, comletedbuffer = null;
				if (invites.size() > 0) {
					invitebufer = new InvitationBuffer(invites);
				}
				if (myturnmatches.size() > 0) {
					myturnbuffer = new TurnBasedMatchBuffer(myturnmatches);
					try {
						VGameUtils.getSqliteInstance().insertMatchVersions(myturnbuffer);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (theirturnmatches.size() > 0) {
					theirturnbuffer = new TurnBasedMatchBuffer(theirturnmatches);
					try {
						VGameUtils.getSqliteInstance().insertMatchVersions(theirturnbuffer);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (comletedmatches.size() > 0) {
					comletedbuffer = new TurnBasedMatchBuffer(comletedmatches);
					try {
						VGameUtils.getSqliteInstance().insertMatchVersions(comletedbuffer);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// One non-empty list is enough; for example only completed matches give a response
				// whose other three buffers are null.
				if ((invitebufer != null && invitebufer.getCount() > 0)
						|| (myturnbuffer != null && myturnbuffer.getCount() > 0)
						|| (theirturnbuffer != null && theirturnbuffer
								.getCount() > 0)
						|| (comletedbuffer != null && comletedbuffer
								.getCount() > 0)) {
					lmres = new LoadMatchesResponse(invitebufer, myturnbuffer,
							theirturnbuffer, comletedbuffer);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return lmres;

	}

    /** The server's own status (reqQuery.statuscode) of a reply, 0 when it carries none. */
    public static int getServerStatusCode(String data) {
        // A reply that is not JSON or lacks reqQuery is printed and also reported as 0, so 0 alone
        // does not tell success from a broken reply.
        try { return new JSONObject(data).getJSONObject(TAG_REQQUERY).optInt("statuscode"); } catch (Exception e) { e.printStackTrace(); return 0; }
    }

    /**
     * Returns the matchid of the top-level tbm.turnbmatch object, but only when
     * gamespcfcreq.<gameid> also has a tbm section; every other case, including a turnbmatch
     * without matchid, gives "".
     */
    public static String getMatchId(String data, String gameid)
    {
        String matchId="";
        try {
            JSONObject reqJSON = new JSONObject(data);
            if(reqJSON != null) {
                if (reqJSON.has("gamespcfcreq")) {
                    JSONObject gameSpecfic = reqJSON.getJSONObject("gamespcfcreq");
                    if (gameSpecfic != null && gameid != null && !gameid.equalsIgnoreCase("") && gameSpecfic.has(gameid)) {

                        JSONObject gameSpec = gameSpecfic.getJSONObject(gameid);

                        if(gameSpec != null && gameSpec.has(TAG_TNB_OBJ))
                        {
                            if(reqJSON.has(TAG_TNB_OBJ))
                            {
                                JSONObject tnbMatchJobj = reqJSON.getJSONObject(TAG_TNB_OBJ);
                                if(tnbMatchJobj != null && tnbMatchJobj.has("turnbmatch"))
                                {
                                    matchId = tnbMatchJobj.getJSONObject("turnbmatch").optString(TAG_TNB_MATCHID, "");
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return matchId;
    }

    /**
     * Returns each snapshots.data entry's snapshotmetadata as a buffer, empty when the array is. A
     * missing snapshots, data or snapshotmetadata throws and yields null for the whole call;
     * metadata that getSnapshotMetadataEntity cannot map is kept as null.
     */
    public static SnapshotMetadataBuffer loadSnapshotBufferfromjson (String jsonString)
    {
        ArrayList<SnapshotMetadata> snapshotMetadataBuffer = new ArrayList<>();
        try
        {
            JSONObject jobj = new JSONObject(jsonString);

            JSONObject snapshotsJobj = jobj.getJSONObject(TAG_SNAP_OBJ);

            JSONArray jarray = snapshotsJobj.getJSONArray(TAG_SNAP_DATA_OBJ);
            if(jarray != null && jarray.length() > 0)
            {
                for (int i = 0; i < jarray.length(); i++)
                {
                    JSONObject eachSnap = jarray.getJSONObject(i);
                    JSONObject metadata = eachSnap.getJSONObject(TAG_SNAP_METADATA_OBJ);
                    snapshotMetadataBuffer.add(getSnapshotMetadataEntity(metadata));
                }
            }
            return new SnapshotMetadataBuffer(snapshotMetadataBuffer);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Maps snapshot metadata. Numeric fields are read as strings and parsed, so 1500 and "1500"
     * both work, and missing ones become 0. haschangepending is true only for "true" in any case,
     * its "0" default parsing to false. The game and player objects are required, and any failure
     * yields null.
     */
    public static SnapshotMetadataEntity getSnapshotMetadataEntity(JSONObject mObj)
    {
        SnapshotMetadataEntity snapshotMetadataEntity = null;
        try {

            String id = mObj.optString(TAG_SNAP_ID, "");
            String imgUrl = mObj.optString(TAG_SNAP_COVER_IMG, "");
            // A non-numeric aspect ratio throws NumberFormatException, making the whole entity
            // null; the same holds for the played time, modified time and progress values.
            float aspectR =  Float.parseFloat(mObj.optString(TAG_SNAP_ASPECT_RATIO, "0"));
            String uniqueName = mObj.optString(TAG_SNAP_UNIQUE_NAME, "");
            String title = mObj.optString(TAG_SNAP_TITLE, "");
            String desc = mObj.optString(TAG_SNAP_DESC, "");
            long playedTime = Long.parseLong(mObj.optString(TAG_SNAP_PLAYED_TIME, "0"));
            long lastModTime = Long.parseLong(mObj.optString(TAG_SNAP_MODIFIED_TS, "0"));


            long progVal = Long.parseLong(mObj.optString(TAG_SNAP_PROGRESS_VAL, "0"));
            boolean isOpenPending= Boolean.parseBoolean(mObj.optString(TAG_SNAP_CHANGE_PENDING, "0"));


            mObj.optString(TAG_SNAP_DEVICE_NAME, "");


            JSONObject gameJobj = mObj.getJSONObject(TAG_SNAP_GAME_OBJ);
            JSONObject playerJobj = mObj.getJSONObject(TAG_SNAP_PLAYER_OBJ);

            GameEntity gameEntity = getGameEntity(gameJobj);
            PlayerEntity playerEntity = getPlayerFromjson(playerJobj);


            snapshotMetadataEntity = new SnapshotMetadataEntity(gameEntity, playerEntity, id, imgUrl, aspectR, uniqueName,
                    title, desc, lastModTime, playedTime, isOpenPending, progVal);


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return snapshotMetadataEntity;
    }

    /**
     * Turns the content text into its UTF-8 bytes; a missing content key gives an empty array and
     * a null cObj gives null.
     */
    public static SnapshotContentsEntity getSnapshotContentEntity(JSONObject cObj)
    {
        SnapshotContentsEntity snapshotContentsEntity = null;
        try {
            String contentString = cObj.optString(TAG_SNAP_CONTENT,"");
            byte[] content = contentString.getBytes("UTF-8");
            snapshotContentsEntity = new SnapshotContentsEntity(content);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return snapshotContentsEntity;
    }


    public static Snapshot loadSnapshotfromjson (String jsonString)
    {

        // Each entry needs both snapshotmetadata and snapshotcontent. A failure in a later entry
        // stops the loop, but the snapshot built from the entry before it is still returned; an
        // empty array or a missing path gives null.
        SnapshotEntity snapshotEntity = null;

        try
        {
            JSONObject jobj = new JSONObject(jsonString);

            JSONObject snapshotsJobj = jobj.getJSONObject(TAG_SNAP_OBJ);

            JSONArray jarray = snapshotsJobj.getJSONArray(TAG_SNAP_DATA_OBJ);
            if(jarray != null && jarray.length() > 0)
            {
                // only the last snapshot in the array is returned
                for (int i = 0; i < jarray.length(); i++)
                {
                    JSONObject eachSnap = jarray.getJSONObject(i);
                    JSONObject metadata = eachSnap.getJSONObject(TAG_SNAP_METADATA_OBJ);
                    JSONObject content = eachSnap.getJSONObject(TAG_SNAP_CONTENT_OBJ);

                    SnapshotMetadataEntity snapshotMetadataEntity = getSnapshotMetadataEntity(metadata);

                    SnapshotContentsEntity snapshotContentsEntity = getSnapshotContentEntity(content);


                    snapshotEntity = new SnapshotEntity(snapshotMetadataEntity, snapshotContentsEntity);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return snapshotEntity;
    }

    /**
     * Resolves playergroups.recentlyplayed ids against the players array in array order. Returns
     * null without playergroups; an id with no player adds a null element, and without players the
     * buffer is empty.
     */
    public static PlayerBuffer parseRecentPlayedPlayers(String jsonresp)
    {

        try
        {
            JSONObject objNew = new JSONObject(jsonresp);

            HashMap<String, Player> playerMap = new HashMap<>();
            if(objNew.has("players"))
            {
                playerMap = getPList(jsonresp);
            }

            JSONObject groupsObj = null;
            if(objNew.has("playergroups")) {
                groupsObj = objNew.getJSONObject("playergroups");

                ArrayList<Player> recentlyPlayedPlayers = new ArrayList<>();
                if(groupsObj != null && groupsObj.has("recentlyplayed"))
                {
                    JSONArray sortedArray = groupsObj.getJSONArray("recentlyplayed");
                    if(sortedArray != null && playerMap.size() > 0 && sortedArray.length() > 0)
                    {
                        for(int i = 0; i < sortedArray.length(); i++)
                        {
                            recentlyPlayedPlayers.add(playerMap.get(sortedArray.get(i)));
                        }
                    }
                }
                PlayerBuffer recentlyPlayedBuffer = new PlayerBuffer(recentlyPlayedPlayers);
                return recentlyPlayedBuffer;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return null;

    }

    /**
     * Resolves playergroups.friends ids the same way. Returns null when playergroups is missing or
     * empty, and an empty buffer when friends or players are missing.
     */
    public static PlayerBuffer parseFriends(String jsonresp)
    {

        try
        {
            JSONObject objNew = new JSONObject(jsonresp);

            HashMap<String, Player> playerMap = new HashMap<>();
            if(objNew.has("players"))
            {
                playerMap = getPList(jsonresp);
            }

            JSONObject groupsObj = null;
            if(objNew.has("playergroups")) {
                groupsObj = objNew.getJSONObject("playergroups");
               if(groupsObj != null && groupsObj.length() > 0)
               {
                   ArrayList<Player> FriendPlayersBuffer = new ArrayList<>();
                   if(groupsObj != null && groupsObj.has("friends"))
                   {
                       JSONArray sortedArray = groupsObj.getJSONArray("friends");
                       if(sortedArray != null && playerMap.size() > 0 && sortedArray.length() > 0)
                       {
                           for(int i = 0; i < sortedArray.length(); i++)
                           {
                               FriendPlayersBuffer.add(playerMap.get(sortedArray.get(i)));
                           }
                       }
                   }
                   PlayerBuffer FriendsBuffer = new PlayerBuffer(FriendPlayersBuffer);
                   return FriendsBuffer;
               }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return null;

    }

    /**
     * Resolves playergroups.recentlyconnected ids and, unlike the other group parsers here, leaves
     * out ids that match no player, so the buffer holds no null elements.
     */
    public static PlayerBuffer parseConnectedPlayers(String jsonresp)
    {

        try
        {
            JSONObject objNew = new JSONObject(jsonresp);

            HashMap<String, Player> playerMap = new HashMap<>();
            if(objNew.has("players"))
            {
                playerMap = getPList(jsonresp);
            }

            JSONObject groupsObj = null;
            if(objNew.has("playergroups")) {
                groupsObj = objNew.getJSONObject("playergroups");

                ArrayList<Player> connectedPlayersBuffer = new ArrayList<>();
                if(groupsObj != null && groupsObj.has("recentlyconnected"))
                {
                    JSONArray sortedArray = groupsObj.getJSONArray("recentlyconnected");
                    if(sortedArray != null && playerMap.size() > 0 && sortedArray.length() > 0)
                    {
                        for(int i = 0; i < sortedArray.length(); i++)
                        {
                            if(playerMap.get(sortedArray.get(i)) != null) {
                                connectedPlayersBuffer.add(playerMap.get(sortedArray.get(i)));
                            }
                        }
                    }
                }

                PlayerBuffer connectedBuffer = new PlayerBuffer(connectedPlayersBuffer);
                return connectedBuffer;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return null;

    }

    /**
     * Merges connected players first, then recently played ones, skipping nulls and any player
     * already in the list by equals. The two lists come from separate parses of the same reply, so
     * whether a player in both is kept once depends on how Player.equals compares distinct
     * instances. Returns null when the merge is empty. Example: connected [A, B] and recent [C]
     * give [A, B, C].
     */
    public static PlayerBuffer parseInvitablePlayers(String jsonresp)
    {
        try
        {
            ArrayList<Player> invitablePlayerBuffer = new ArrayList<>();

            PlayerBuffer connectedPlayers = parseConnectedPlayers(jsonresp);
            if(connectedPlayers != null && connectedPlayers.getCount() > 0)
            {
                for(Player p: connectedPlayers)
                {
                    invitablePlayerBuffer.add(p);
                }
            }
            PlayerBuffer recentPlayed = parseRecentPlayedPlayers(jsonresp);
            if(recentPlayed != null && recentPlayed.getCount() > 0)
            {
                for(Player p: recentPlayed)
                {
                    if(p != null)
                    {
                        if(!invitablePlayerBuffer.contains(p))
                        {
                            invitablePlayerBuffer.add(p);
                        }
                    }
                }
            }

            if(invitablePlayerBuffer.size() > 0) {
                PlayerBuffer invitableBuffer = new PlayerBuffer(invitablePlayerBuffer);

                return invitableBuffer;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Returns the ids in gamespcfcreq.<gameid>.claimedtournamentids, or null when that array is
     * missing or the path is incomplete; an empty array gives an empty list. A non-array value
     * throws and also gives null.
     */
    public static ArrayList<String> getRewardDataFromJson(String backgndValue, String gameid)
    {
        ArrayList<String> rewardIds = null;
        try {
            JSONObject jsonobj = new JSONObject(backgndValue);

            {
                if (jsonobj.has("gamespcfcreq")) {
                    JSONObject gameSpecificObj = jsonobj.getJSONObject("gamespcfcreq");
                    if (gameSpecificObj != null && gameid != null && !gameid.equalsIgnoreCase("") && gameSpecificObj.has(gameid)) {
                        JSONObject gameObj = gameSpecificObj.getJSONObject(gameid);
                        if (gameObj != null) {
                            if(gameObj.has("claimedtournamentids"))
                            {
                                JSONArray claimedArr = gameObj.getJSONArray("claimedtournamentids");
                                if(rewardIds == null)
                                {
                                    rewardIds = new ArrayList<>();
                                }
                                String rewardId = "";
                                for(int t =0; t < claimedArr.length(); t++)
                                {
                                    rewardId = claimedArr.optString(t, null);
                                    if(rewardId != null)
                                    {
                                        rewardIds.add(rewardId);
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception jex)
        {
            jex.printStackTrace();
        }
        return rewardIds;
    }

    /**
     * Returns the tournaments of gamespcfcreq.<gameid>.tournament, or null when any step is
     * missing or no tournament parses.
     */
    public static TournamentBuffer getTournamentsfromjson(String backgndValue, String gameid)
    {
        TournamentBuffer tourbuffer = null;
        try {
            JSONObject jsonobj = new JSONObject(backgndValue);
            try {
                // throws when "reqQuery" is missing, so no tournaments are parsed then
                jsonobj.getJSONObject("reqQuery");
                if (jsonobj.has("gamespcfcreq")) {
                    JSONObject gameSpecificObj = jsonobj.getJSONObject("gamespcfcreq");
                    if (gameSpecificObj != null && gameid != null && !gameid.equalsIgnoreCase("") && gameSpecificObj.has(gameid)) {
                        JSONObject gameObj = gameSpecificObj.getJSONObject(gameid);
                        if (gameObj != null && gameObj.has("tournament")) {
                            JSONObject tourObj = gameObj.getJSONObject("tournament");
                            tourbuffer = getTournamentbufferfromJson(tourObj);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tourbuffer;
    }

    /**
     * Turns a tournament section into a buffer: each key whose value is an object with
     * tournamentmeta becomes a tournament, with that key passed as its tournament id and
     * tournamentreward as its optional reward. Objects without tournamentmeta are skipped, and
     * null is returned when no tournament survives.
     */
    private static TournamentBuffer getTournamentbufferfromJson(JSONObject tjobj)
    {
        TournamentBuffer tbuffer = null;
        try {
            try
            {
                // the version is parsed but not used
                if(tjobj.has("tournamentver"))
                {
                    String invver = tjobj.getString("tournamentver");
                    Integer.parseInt(invver);
                }
            }
            catch (Exception ie)
            {
                ie.printStackTrace();
            }

            if(tjobj != null)
            {
                Iterator<String> tIterator = tjobj.keys();

                ArrayList<Tournament> tournaments = new ArrayList<>();
                while (tIterator.hasNext()) {
                    String tKEy = tIterator.next();
                    try {
                        // A non-object value, such as the version string, makes this cast throw
                        // ClassCastException. The per-key catch below skips that key and the loop
                        // goes on.
                        JSONObject tObj = (JSONObject) tjobj.get(tKEy);
                        if (tObj != null) {
                            JSONObject metaObj = null;

                            if (tObj.has("tournamentmeta")) {
                                metaObj = tObj.optJSONObject("tournamentmeta");

                                JSONObject rewardObj = tObj.optJSONObject("tournamentreward");
                                TournamentEntity tournmentEntity = getTournament(metaObj, rewardObj, tKEy);
                                if (tournmentEntity != null) {
                                    tournaments.add(tournmentEntity);
                                }
                            }
                        }
                    } catch (JSONException | ClassCastException je) {
                        je.printStackTrace();
                    }

                }
                if(tournaments.size() > 0) {
                    tbuffer = new TournamentBuffer(tournaments);
                }

            }


        }



        catch(Exception je){
            je.printStackTrace();
        }
        return tbuffer;
    }


    /**
     * Maps a tournament. From metaobj, id, name, ldesc, sdesc, icon, largeimg and jstatus are
     * required; missing any makes the result null. expdt and startdt default to 0, tstatus to -1,
     * verifiedplayer and entrytoken to 0, playerscount to 0 and maxplayers to -1. tournamentid is
     * the key the tournament was found under, kept beside metaobj's own id.
     */
    public static TournamentEntity getTournament(JSONObject metaobj, JSONObject rewarObj, String tournamentid){
        TournamentEntity invv = null;
        try {
            String id = metaobj.getString("id");
            String name = metaobj.getString("name");
            String ldesc = metaobj.getString("ldesc");
            String sdesc = metaobj.getString("sdesc");
            String iconURl = metaobj.getString("icon");
            String largeimgURL = metaobj.getString("largeimg");
            int status = -1;
            long expiryTs = 0;
            long startTs = 0;
            if(metaobj.has("expdt"))
            {
                expiryTs = metaobj.getLong("expdt");
            }
            if(metaobj.has("startdt"))
            {
                startTs = metaobj.getLong("startdt");// startTs (timestamp)
            }

            int isVerifiedAccount = metaobj.optInt("verifiedplayer",0);


             if(metaobj.has("tstatus")) {
                 status = metaobj.getInt("tstatus");
        }





            int join_stutus = metaobj.getInt("jstatus");


            int entryTokens = metaobj.optInt("entrytoken");


            //Prize list (JSONArray of strings)

            ArrayList<String> TournmentPrizes = new ArrayList<String>();
            try {
                if(metaobj.has("tournamentprize"))
                {

                    // tournamentprize is an array of strings; a bad element ends the prize list,
                    // keeping the prizes read before it.
                    JSONArray prizeJSONArray = metaobj.getJSONArray("tournamentprize");
                    if(prizeJSONArray != null){
                        for (int k = 0; k < prizeJSONArray.length(); k++) {
                            TournmentPrizes.add(prizeJSONArray.getString(k));
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            RewardEntity rewardEntity=null;
            try{
                // The reward comes from the separate tournamentreward object, while the breakdown
                // below comes from metaobj's own reward object, so the two are read from different
                // sources.
                rewardEntity = rewarObj != null ? parseRewardObject(rewarObj): null;

            }
            catch (Exception e){
                e.printStackTrace();
            }

            //BreakDown List JSONArray
            boolean isWinnerList = false;
            int autoCredit = 0;
            boolean breadDownProcessed = false;
            ArrayList<RewardBreakdown> breakdownlistarray = new ArrayList<>();
            try {
                // Each breakdown row maps min to the rank argument, max and reward:
                // {"min":1,"max":3,"reward":100} gives a row for ranks 1 to 3 worth 100 in the
                // reward's currname. A row failure ends the list, keeping earlier rows, but
                // isWinnerList, acredit and processed are already set by then.
                JSONObject rewardBreakDownobj = metaobj.optJSONObject("reward");
                if(rewardBreakDownobj != null ){
                    String rewardCurrName = rewardBreakDownobj.optString("currname", "");
                    String rewardCurrUrl = rewardBreakDownobj.optString("currurl", "");
                    autoCredit = rewardBreakDownobj.optInt("acredit", 0);
                    breadDownProcessed = rewardBreakDownobj.optBoolean("processed", false);
                    // set whenever a reward object is present, with or without a breakdown
                    isWinnerList = true;

                    if (rewardBreakDownobj.has("breakdown")) {
                        JSONArray breackDownArray = rewardBreakDownobj.getJSONArray("breakdown");
                        if(breackDownArray != null && breackDownArray.length() > 0) {
                            if (breackDownArray != null) {
                                if (breackDownArray.length() > 0) {
                                    breakdownlistarray.clear();
                                    for (int b = 0; b < breackDownArray.length(); b++) {
                                        JSONObject breakDownobj = breackDownArray.getJSONObject(b);
                                        if (breakDownobj != null) {
                                            int rank = breakDownobj.optInt("min", 0);
                                            int max = breakDownobj.optInt("max", 0);
                                            long reward = breakDownobj.optLong("reward", 0);
                                            RewardBreakDownEntitity rentitity = new RewardBreakDownEntitity(rewardCurrName, rewardCurrUrl, rank, max, reward);
                                            breakdownlistarray.add(rentitity);

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


            //Recurrent Prams
            boolean isRecurrent = metaobj.optBoolean("recurrent", false);
            int recurrenttype = metaobj.optInt("recurrenttype", 0);
            long currentPlayers = metaobj.optLong("playerscount", 0);
            long maxplayers = metaobj.optLong("maxplayers", -1);

            int entryType = 0;
            String entryCurrName = "", entryCurrAmount = "", entryCurrUrl = "";
            int entryDebit = 0;
            int tExetype = 1;
            try {
                // Entry cost fields, read only when metaobj has an entry object: txntype defaults
                // to 0, curr and currurl to "", val to "0", adebit to 0 and etype to 1.
                if (metaobj.has("entry")) {
                    entryType = metaobj.getJSONObject("entry").optInt("txntype", 0);
                    entryCurrName = metaobj.getJSONObject("entry").optString("curr", "");
                    entryCurrAmount = metaobj.getJSONObject("entry").optString("val", "0");
                    entryCurrUrl = metaobj.getJSONObject("entry").optString("currurl", "");
                    entryDebit = metaobj.getJSONObject("entry").optInt("adebit", 0);
                    tExetype = metaobj.getJSONObject("entry").optInt("etype", 1);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            LinkedHashMap<String, String> tournmntPeriods = new LinkedHashMap<>();
            try {
                // periods keeps only non-empty string keys and values, in iteration order; a value
                // that is not a string throws ClassCastException, ending the periods map with the
                // entries read before it.
                if (metaobj.has("periods")) {
                    JSONObject periObj = metaobj.getJSONObject("periods");
                    if (periObj != null && periObj.length() > 0) {
                        Iterator<String> periodsKeys = periObj.keys();
                        while (periodsKeys.hasNext()) {
                            String key = periodsKeys.next();
                            String value = (String) periObj.get(key);
                            if(key != null && !key.equals("") && value != null && !value.equals(""))
                            {
                                tournmntPeriods.put(key, value);
                            }
                        }
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            invv = new TournamentEntity(id, name, ldesc, sdesc, iconURl, largeimgURL, status, expiryTs, startTs, TournmentPrizes, join_stutus, rewardEntity,
                    isRecurrent,maxplayers, currentPlayers, entryType, entryCurrName, entryCurrAmount, entryCurrUrl, tournmntPeriods, recurrenttype,
                    isVerifiedAccount, breakdownlistarray, tExetype, breadDownProcessed, isWinnerList, tournamentid);
            // Auto debit, auto credit and the pay-per-play token count are set after construction,
            // from entry.adebit, reward.acredit and entrytoken.
            invv.setEntryAutodebit(entryDebit);
            invv.setRewardAutocredit(autoCredit);

                invv.setEntrytokenForpayperplay(entryTokens);


        }catch(Exception jex){
            jex.printStackTrace();
        }

        return invv;
    }

    /**
     * Returns the scores of the tournaments in gamespcfcreq.<gameId>.tournament. A non-zero
     * statuscode returns null, and a missing reqQuery throws and also returns null.
     */
    public static TournamentScoreBuffer getTournamentscorefronjson(String jsonString, String gameId, String tId)
    {
        TournamentScoreBuffer scoreBuffer = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONObject reqQuery = json.getJSONObject("reqQuery");
            if (reqQuery.optInt("statuscode") == 0) {
                if (json.has("gamespcfcreq")) {

                    JSONObject data = json.getJSONObject("gamespcfcreq");
                    if (data != null) {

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
        // Scores from every tournament object in jsonObject go into one list; each needs
        // tournamentdata.data rows with playerid, rank, score and scorets, rewardval defaulting to
        // 0. A tournament without tournamentdata, or a row missing a field, skips the rest of that
        // tournament. Without players in teamFeedJson the result is null; otherwise a buffer,
        // possibly empty.
        TournamentScoreBuffer buffer = null;
        try {
            HashMap<String, Player> mHMap = new HashMap<String, Player>();
            try {
                mHMap = getPList(teamFeedJson);
            } catch (Exception e){
                e.printStackTrace();
            }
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
                                return null;
                            }
                            JSONArray dataArray  = data.getJSONArray("data");

                            for(int i =0; i < dataArray.length(); i++)
                            {
                                JSONObject obj2 = dataArray.getJSONObject(i);
                                String playerid = obj2.getString("playerid");
                                String rank = obj2.getString("rank");
                                int rewardVal = obj2.optInt("rewardval", 0);
                                String score = obj2.getString("score");
                                String score_ts = obj2.getString("scorets");
                                // Linear scan of the player map; a player id missing from the
                                // reply leaves player null and the row is kept.
                                Iterator it = mHMap.entrySet().iterator();
                                Player player = null;
                                while(it.hasNext()) {
                                    Map.Entry pair = (Map.Entry) it.next();
                                    if (pair.getKey().equals(playerid)){
                                        player = mHMap.get(pair.getKey());
                                    }

                                }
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
                    }catch (JSONException | ClassCastException e){
                        e.printStackTrace();
                    }
                }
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

        // Groups feed items by each item's own gameid field, not by the requested id: an item
        // under requested g1 whose gameid is g2 lands in key g2, and an item without gameid lands
        // in key "". Only requested ids present in gamespcfcreq are read. A non-zero statuscode
        // returns null; otherwise the map is returned, empty when nothing was found.
        HashMap<String, ArrayList<Feed>> feedMap = new HashMap<>();
        try {
            HashMap<String, Player> playersMap = new HashMap<>();
            JSONObject teamJsonObject = new JSONObject(teamFeedJson);
            JSONObject reqQuery = teamJsonObject.getJSONObject("reqQuery");
            if (reqQuery.optInt("statuscode") == 0) {
                // Players from the reply's players array resolve pp, sp, pids and comment authors;
                // without them those fields stay null or empty.
                HashMap<String, Player> mHMap = new HashMap<String, Player>();
                try {
                    mHMap = getPList(teamFeedJson);
                } catch (Exception e){
                    e.printStackTrace();
                }
                if (mHMap != null && mHMap.size() > 0){
                    playersMap.putAll(mHMap);
                }
                if (teamJsonObject.has("gamespcfcreq")) {

                    JSONObject data = teamJsonObject.getJSONObject("gamespcfcreq");
                    if (data != null) {
                        if (listGameIDs != null && listGameIDs.size() > 0) {
                            for (int i = 0; i < listGameIDs.size(); i++) {

                                String gameID = listGameIDs.get(i);
                                if (data != null && gameID != null
                                        && !gameID.equalsIgnoreCase("")
                                        && data.has(gameID)) {

                                    JSONObject obj = data.getJSONObject(gameID);

                                    // The game parsed here is replaced for each item below by the
                                    // game of the item's own gameid.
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
                                                        if (jsonArrayData != null && jsonArrayData.length() > 0) {

                                                            for (int j = 0; j < jsonArrayData.length(); j++) {

                                                                JSONObject tempjsonOnject = (JSONObject) jsonArrayData.get(j);
                                                                if (tempjsonOnject != null) {
                                                                    int type = tempjsonOnject.optInt(TAG_FEED_TYPE,
                                                                            -1);
                                                                    String feedid = tempjsonOnject.optString(
                                                                            TAG_FEED_ID, "");
                                                                    String pUserId = tempjsonOnject.optString(
                                                                            TAG_FEED_PP, "");
                                                                    Player player = null;
                                                                    if (playersMap.containsKey(pUserId)) {
                                                                        player = playersMap.get(pUserId);
                                                                    }
                                                                    PlayerBuffer playerBuffer = null;
                                                                    ArrayList<Player> listPlayers = new ArrayList();

                                                                    JSONArray featuredPlayersIdsArray = null;
                                                                    if (tempjsonOnject.has(TAG_FEED_SP)) {
                                                                        featuredPlayersIdsArray = tempjsonOnject.getJSONArray(TAG_FEED_SP);
                                                                    }
                                                                    // Only sp ids present in the player map are kept; an
                                                                    // empty result leaves playerBuffer null rather than
                                                                    // empty.
                                                                    if (featuredPlayersIdsArray != null && featuredPlayersIdsArray.length() > 0) {
                                                                        for (int k = 0; k < featuredPlayersIdsArray.length(); k++) {

                                                                            if (playersMap.containsKey(featuredPlayersIdsArray.get(k))){
                                                                                listPlayers.add(playersMap.get(featuredPlayersIdsArray.get(k)));
                                                                            }
                                                                        }
                                                                        if (listPlayers.size() > 0) {
                                                                            playerBuffer = new PlayerBuffer(listPlayers);
                                                                        }
                                                                    }

                                                                    // A missing ts falls back to the current clock, so
                                                                    // such items carry parse time as their timestamp.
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
                                                                    // Comments are built with the feed id in the
                                                                    // comment's type slot; those that fail to map are
                                                                    // dropped, and no buffer is made when none remain.
                                                                    if (tempjsonOnject != null && tempjsonOnject.has("comments")) {
                                                                        commentsShortTextArray = tempjsonOnject.getJSONArray("comments");
                                                                        if (commentsShortTextArray != null && commentsShortTextArray.length() > 0) {

                                                                            for (int k = 0; k < commentsShortTextArray.length(); k++) {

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

                                                                    int widthRatio = 0;
                                                                    int heightRatio = 0;
                                                                    int height = 0;
                                                                    int width = 0;
                                                                    // wtratio, htratio, wt and ht are read as strings
                                                                    // and parsed; on a failure the ratios and height
                                                                    // reset to 0, while width keeps any value parsed
                                                                    // before the failure.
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

                                                                    // The game is looked up in gamespcfcreq by the
                                                                    // item's gameid and stays null when that entry or
                                                                    // its game object is missing.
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
                                                                    // When leaderboardid is set, the leaderboard and its
                                                                    // scores come from the requested game's leaderboards
                                                                    // section, found by id; no match leaves both null.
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
                                                                    // When tournamentid is set, the matching tournament
                                                                    // and the scores of that whole tournament section
                                                                    // come from the requested game's tournament section
                                                                    // in the same way.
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

                                                                    PlayerBuffer featuredplayers = null;
                                                                    try {
                                                                        ArrayList<Player> listPlayersfeaturedPlayers = new ArrayList();

                                                                        JSONArray featuredPlayersIdsArray2 = null;
                                                                        // pids resolves to the featured players, kept only
                                                                        // for known ids; an error here leaves them null
                                                                        // without dropping the item.
                                                                        if (tempjsonOnject.has(TAG_FEED_FEATURED_PLAYERS)) {
                                                                            featuredPlayersIdsArray2 = tempjsonOnject.getJSONArray(TAG_FEED_FEATURED_PLAYERS);
                                                                        }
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

                                                                    // isliked 1 means liked; any other value, including
                                                                    // a missing one, means not liked.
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


                                                                    // Items are appended to the list for their gameid,
                                                                    // keeping array order within each game.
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
                return null;
            }
        } catch (Exception je) {
            je.printStackTrace();
        }
        return feedMap;
    }

    /**
     * Builds one flat list of feed items from the feeds of every requested id present in
     * gamespcfcreq, in request order. Unlike getFeedMapFromJson, each item's leaderboard and
     * tournament come from the entry of the item's own gameid. A non-zero statuscode or no items
     * gives null.
     */
    public static FeedBuffer getFeedBufferFromJson(String feedsdata, ArrayList<String> feedIds
    ) {
        try {
            final HashMap<String, Player> friendsmap = new HashMap<String, Player>();
            JSONObject jsonobj = new JSONObject(feedsdata);
            int statuscode = jsonobj.getJSONObject("reqQuery").optInt("statuscode");
            if (statuscode != 0) {
                return null;
            }
            HashMap<String, Player> map = new HashMap<String, Player>();
            try {
                map = getPList(feedsdata);
                if (map != null && map.size() > 0) {
                    friendsmap.putAll(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonobj.has("gamespcfcreq")) {
                JSONObject jsongamepcfcreq = jsonobj.getJSONObject("gamespcfcreq");
                ArrayList<Feed> mfeeds = new ArrayList<Feed>();

                if (feedIds != null && feedIds.size() > 0) {

                    for (int k = 0; k < feedIds.size(); k++) {
                        String fid = feedIds.get(k);
                        if (jsongamepcfcreq != null && fid != null && !fid.equalsIgnoreCase("") && jsongamepcfcreq.has(fid)) {
                            JSONObject jsonobjFinal = jsongamepcfcreq.getJSONObject(fid);

                            try {
                                if (jsonobjFinal != null && jsonobjFinal.has("game")) {
                                    JSONObject jsongame = jsonobjFinal.getJSONObject("game");
                                    VPraserUtils.getGameEntity(jsongame);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // An error in one requested id's feed stops the rest of that feed;
                                // items already added stay, and the next id is read.
                                if (jsonobjFinal != null && jsonobjFinal.has(TAG_FEED)) {
                                    JSONObject jsonFeed = jsonobjFinal.getJSONObject(TAG_FEED);
                                    if (jsonFeed != null) {
                                        if (jsonFeed != null && jsonFeed.has(TAG_FEED_DATA)) {
                                            JSONArray jdata = jsonFeed.getJSONArray(TAG_FEED_DATA);
                                            if (jdata != null && jdata.length() > 0) {
                                                for (int i = 0; i < jdata.length(); i++) {
                                                    JSONObject fgame = (JSONObject) jdata.get(i);
                                                    if (fgame != null) {
                                                        int type = fgame.optInt(TAG_FEED_TYPE, -1);
                                                        String mfeedid = fgame.optString(TAG_FEED_ID, "");
                                                        String mpp = fgame.optString(TAG_FEED_PP, "");
                                                        Player pp = null;
                                                        for (int j = 0; j < friendsmap.size(); j++) {
                                                            Player player = friendsmap.get(j);
                                                        }
                                                        pp = null;
                                                        if (friendsmap.containsKey(mpp)) {
                                                            pp = friendsmap.get(mpp);
                                                        }
                                                        PlayerBuffer fsp = null;
                                                        ArrayList<Player> spall = new ArrayList<>();
                                                        JSONArray spa = null;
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

                                                        long feedts = fgame.optLong(TAG_FEED_TS, System.currentTimeMillis());
                                                        long score = fgame.optLong(TAG_FEED_SCORE, 0);
                                                        String text1 = fgame.optString(TAG_FEED_TEXT1, "");
                                                        String img1 = fgame.optString(TAG_FEED_IMAGE1, "");
                                                        String vdo1 = fgame.optString(TAG_FEED_VIDEO1, "");
                                                        String subtype = fgame.optString(TAG_FEED_SUBTYPE, "");
                                                        String subtypeval = fgame.optString(TAG_FEED_SUBTYPE_VAL, "");
                                                        String lbid = fgame.optString("leaderboardid", "");
                                                        String bgimg = fgame.optString(TAG_FEED_BG_IMG, "");
                                                        int fsltype = fgame.optInt("flc", 0);
                                                        int fscmttype = fgame.optInt("fsc", 0);
                                                        int fcmttype = fgame.optInt("fcc", 0);
                                                        int isliked = fgame.optInt("isliked", 0);
                                                        CommentsBuffer comments = null;
                                                        ArrayList<Comment> comarr = new ArrayList<>();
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
                                                        String gamecannonicalname = fgame.optString("gameid", "");
                                                        // The game, leaderboard and tournament all come from
                                                        // the item's gameid entry in gamespcfcreq; without
                                                        // that entry all three stay null.
                                                        if (jsongamepcfcreq != null && jsongamepcfcreq.has(gamecannonicalname)) {
                                                            jsongamepcfc = jsongamepcfcreq.getJSONObject(gamecannonicalname);
                                                            if (jsongamepcfc != null && jsongamepcfc.has("game")) {
                                                                JSONObject jsongame = jsongamepcfc.getJSONObject("game");
                                                                game = VPraserUtils.getGameEntity(jsongame);
                                                            }
                                                        }
                                                        Leaderboard leaderboard = null;
                                                        LeaderboardScoreBuffer scorebuff = null;
                                                        // The leaderboard whose id equals lbid is linked,
                                                        // and its scores are read from the same leaderboards
                                                        // section with players resolved from the whole
                                                        // reply.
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
                                                        // Same lookup for tournaments: the tournament whose
                                                        // id matches is linked, and the score list covers
                                                        // that gameid's whole tournament section.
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
                if (mfeeds.size() > 0) {
                    FeedBuffer feedBuffer = new FeedBuffer(mfeeds);
                    return feedBuffer;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the challenges in gamespcfcreq.<gameid>.challenges.data, with challenger and
     * accepter resolved from the reply's players array. Null text, a missing step or no parsed
     * challenge gives null; a challenge that fails to map is skipped.
     */
    public static ChallengeBuffer getChallengesFromJson(String dataString, String gameid) {

        ChallengeBuffer challengeBuffer = null;
        try {
            HashMap<String, Player> friendsmap = new HashMap<String, Player>();
            try {
                friendsmap = VPraserUtils.getPList(dataString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dataString != null && !dataString.equals("")) {
                JSONObject resjson = new JSONObject(dataString);
                if (resjson != null && resjson.has("gamespcfcreq")) {
                    JSONObject jsongamepriv = resjson.getJSONObject("gamespcfcreq");
                    if (jsongamepriv != null && gameid != null && !gameid.equals("") && jsongamepriv.has(gameid)) {
                        JSONObject jsongame = jsongamepriv.getJSONObject(gameid);
                        if (jsongame != null && jsongame.has(VPraserUtils.TAG_CHALLENGES)) {
                            JSONObject jchallengeobj = jsongame.getJSONObject(VPraserUtils.TAG_CHALLENGES);
                            if (jchallengeobj != null && jchallengeobj.has("data")) {
                                JSONArray jchallengearr = jchallengeobj.getJSONArray("data");
                                ArrayList<Challenge> challengelist = new ArrayList<>();
                                for (int k = 0; k < jchallengearr.length(); k++) {
                                    JSONObject jchallenge = jchallengearr.getJSONObject(k);
                                    if (jchallengearr != null) {
                                        Challenge challenge = null;
                                        challenge = VPraserUtils.getChallengeData(jchallenge, friendsmap);
                                        if (challenge != null) {
                                            challengelist.add(challenge);
                                        }
                                    }
                                }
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

	/**
	 * Maps a challenge with "" for missing strings, -1 for missing state, type and winner, and 0
	 * for scores and timestamp. Players are looked up by challenger_id and acceptor_id and stay
	 * null when absent or when the map is null or empty.
	 */
	public static Challenge getChallengeData(JSONObject challengeobj,HashMap<String, Player> playerHashmap){
		try {

			String challengeId= challengeobj.optString(TAG_CHALLENGE_ID,"");
			String leaderboardId= challengeobj.optString(TAG_CHALLENGE_LEADERBOARD_ID,"");
			String challengerId= challengeobj.optString(TAG_CHALLENGER_ID,"");
			String challengerName= challengeobj.optString(TAG_CHALLENGER_NAME,"");
			String challengerImg= challengeobj.optString(TAG_CHALLENGER_IMG,"");
			String accepterId= challengeobj.optString(TAG_ACCEPTER_ID,"");
			String accepterName= challengeobj.optString(TAG_ACCEPTER_NAME,"");
			String accepterImg= challengeobj.optString(TAG_ACCEPTER_IMG,"");
			int state= challengeobj.optInt(TAG_CHALLENGE_STATE,-1);
			long challengerScore= challengeobj.optLong(TAG_CHALLENGE_SCORE,0);
			long accepterScore= challengeobj.optLong(TAG_ACCEPTER_SCORE,0);
			String developerText= challengeobj.optString(TAG_DEVELOPER_TXT,"");
			long timestamp= challengeobj.optLong(TAG_TIMESTAMP,0);
			int challengetype= challengeobj.optInt(TAG_CHALLENGE_TYPE,-1);
			int winner=challengeobj.optInt(TAG_CHA_WINNER,-1);
			String gameName=challengeobj.optString(TAG__CHA_GAME_NAME,"");
			String gameId=challengeobj.optString(TAG__CHA_GAME_ID,"");
			String gameicon=challengeobj.optString(TAG__CHA_GAME_ICON,"");

			Player challenger=null;
			Player accepter=null;
			if(playerHashmap!=null && playerHashmap.size()>0){
				accepter=playerHashmap.get(accepterId);
				challenger=playerHashmap.get(challengerId);
			}



			return new ChallengeEntity(challengeId,leaderboardId,challengerId,challengerName,
								challengerImg,accepterId,accepterName,accepterImg,state,challengerScore,
								accepterScore,developerText,timestamp,challengetype,
								challenger,accepter,gameName,gameId,gameicon,winner);

		}catch (Exception e){
			e.printStackTrace();
			return  null;
		}
	}
	/**
	 * Reads a challenge from the challenge field of a whole reply and resolves players from that
	 * reply's players array. optString returns an object value as its JSON text, so challenge may
	 * be an object or a string holding JSON; a missing value gives "" and the parse then fails
	 * with null.
	 */
	public static Challenge getChallengeData(String remoteResponse) {
		try {
			JSONObject jobj=new JSONObject(remoteResponse);
			String challengeResponse = jobj.optString("challenge");
			JSONObject challengeobj = new JSONObject(challengeResponse);

			String challengeId= challengeobj.optString(TAG_CHALLENGE_ID,"");
			String leaderboardId= challengeobj.optString(TAG_CHALLENGE_LEADERBOARD_ID,"");
			String challengerId= challengeobj.optString(TAG_CHALLENGER_ID,"");
			String challengerName= challengeobj.optString(TAG_CHALLENGER_NAME,"");
			String challengerImg= challengeobj.optString(TAG_CHALLENGER_IMG,"");
			String accepterId= challengeobj.optString(TAG_ACCEPTER_ID,"");
			String accepterName= challengeobj.optString(TAG_ACCEPTER_NAME,"");
			String accepterImg= challengeobj.optString(TAG_ACCEPTER_IMG,"");
			int state= challengeobj.optInt(TAG_CHALLENGE_STATE,-1);
			long challengerScore= challengeobj.optLong(TAG_CHALLENGE_SCORE,0);
			long accepterScore= challengeobj.optLong(TAG_ACCEPTER_SCORE,0);
			String developerText= challengeobj.optString(TAG_DEVELOPER_TXT,"");
			long timestamp= challengeobj.optLong(TAG_TIMESTAMP,0);
			int challengetype= challengeobj.optInt(TAG_CHALLENGE_TYPE,-1);
			int winner=challengeobj.optInt(TAG_CHA_WINNER,-1);
			String gameName=challengeobj.optString(TAG__CHA_GAME_NAME,"");
			String gameId=challengeobj.optString(TAG__CHA_GAME_ID,"");
			String gameicon=challengeobj.optString(TAG__CHA_GAME_ICON,"");


			HashMap<String,Player> playerHashmap=new HashMap<>();
			playerHashmap=VPraserUtils.getPList(remoteResponse);
			Player challenger=null;
			Player accepter=null;
			if(playerHashmap!=null && playerHashmap.size()>0){
				accepter=playerHashmap.get(accepterId);
				challenger=playerHashmap.get(challengerId);
			}



			return new ChallengeEntity(challengeId,leaderboardId,challengerId,challengerName,
					challengerImg,accepterId,accepterName,accepterImg,state,challengerScore,
					accepterScore,developerText,timestamp,challengetype,
					challenger,accepter,gameName,gameId,gameicon,winner);

		}catch (Exception e){
			e.printStackTrace();
			return  null;
		}

	}
	/**
	 * Merges the reply's supportedlanguages object into VGameUtils.supportedLanguages. The
	 * contains check skips parsing for text that cannot hold the key. Entries are added with
	 * putAll, so languages from earlier replies stay unless the same key arrives again.
	 */
	public static void inflateSupportedlangs(String response){
		try{
			if(response!=null && !response.equalsIgnoreCase("")
					&& response.contains("supportedlanguages")) {


				JSONObject respobj = new JSONObject(response);
				JSONObject requserobj = respobj.getJSONObject("supportedlanguages");

				if(requserobj!=null && requserobj.length()>0){
					VGameUtils.supportedLanguages.putAll(jsonToMap(requserobj));
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Converts a flat object whose values are all strings into a map of the same pairs.
	 */
	public static Map<String, String> jsonToMap(JSONObject json) throws JSONException {


		HashMap<String, String> retMap=new HashMap<String, String>();

		if(json != JSONObject.NULL) {
			retMap = toMap(json);
		}
		return retMap;
	}

	/**
	 * Every value is cast to String, so a number, boolean or array value makes toMap throw
	 * ClassCastException. inflateSupportedlangs then adds nothing, since putAll runs only after
	 * the whole conversion has finished.
	 */
	public static HashMap<String, String> toMap(JSONObject object) throws JSONException {
		HashMap<String, String> map = new HashMap<String, String>();

		Iterator keysItr = object.keys();
		while(keysItr.hasNext()) {
			String key = (String) keysItr.next();
			Object value = object.get(key);



			if(value instanceof JSONObject) {
				value = toMap((JSONObject) value);
			}


			map.put(key,(String) value);
		}
		return map;
	}



	/**
	 * Returns the comments at gamespcfcreq.<refId>.feed.comments.<targetType>, each with
	 * targetType in its type slot and authors, tagged and liking players resolved from the reply's
	 * players array. A missing reqQuery, unparsable text, a missing step or no parsed comment
	 * gives null.
	 */
	public static CommentsBuffer getCommentsBufferFromJson(String remoteResponse,String refId,String targetType) {

		CommentsBuffer commentsBuffer=null;
		try {




			JSONObject respobj=null;
			try {
				respobj = new JSONObject(remoteResponse);




				// a missing "reqQuery" object aborts parsing
				JSONObject requserobj=null;
				try{
					requserobj = respobj.getJSONObject("reqQuery");
				}catch (Exception e){
					throw  e;

				}

				HashMap<String,Player> usersBufferHashMap=new HashMap<>();

				try {
					HashMap<String, Player> plist = new HashMap<>();
					plist = VPraserUtils.getPList(remoteResponse);
					if (plist != null && plist.size() > 0) {
						usersBufferHashMap.putAll(plist);
					}

				}catch (Exception e){
					e.printStackTrace();
				}


				JSONObject gamespcfreqobj=null;

				if (respobj.has("gamespcfcreq")) {
					gamespcfreqobj = respobj.getJSONObject("gamespcfcreq");



						if(gamespcfreqobj!=null) {



							if (refId!= null && !refId.equalsIgnoreCase("")
									&& gamespcfreqobj.has(refId)) {
								JSONObject refobj=gamespcfreqobj.getJSONObject(refId);

								if(refobj!=null) {
									if (refobj.has("feed")) {
										JSONObject otherobj = refobj.getJSONObject("feed");
										if (otherobj != null) {
											if (otherobj.has("comments")) {
												JSONObject commentsobj = otherobj.getJSONObject("comments");
												if (commentsobj!=null) {
													if (commentsobj.has(targetType)) {
														JSONArray achievementdatearray = commentsobj.getJSONArray(targetType);


														if (achievementdatearray != null) {


															if (achievementdatearray.length() > 0) {

																ArrayList<Comment> commentslist = new ArrayList<>();

																for (int i = 0; i < achievementdatearray.length(); i++) {

																	JSONObject comntobj = achievementdatearray.getJSONObject(i);

																	Comment comment = getCommentsbufferfromJsonObject(comntobj,targetType,usersBufferHashMap);
																	if(comment!=null){
																		commentslist.add(comment);
																	}

																}



																if(commentslist.size()>0){
																	commentsBuffer=new CommentsBuffer(commentslist);
																}


															}

														}


													}

												}

											}
										}
									}
								}
							}


						}

				}


			}catch (Exception e){
				throw e;
			}



		}catch (Exception e){
			e.printStackTrace();
		}







		return commentsBuffer;
	}


	/**
	 * Maps one comment: cid is the id and cp the author's id, looked up in playerhashmap. ctp and
	 * clp hold JSON arrays of tagged and liking player ids, read as text and re-parsed, so a real
	 * array or a string holding one both work; unknown ids are dropped. clc is the like count and
	 * scc the reply count. A null or empty object yields null.
	 */
	private static Comment getCommentsbufferfromJsonObject(JSONObject commentobj,String targetType,HashMap<String,Player> playerhashmap) {


		Comment comment=null;

		try{
			if (commentobj != null && commentobj.length() > 0) {

				String commentId = commentobj.optString("cid", "");
				String playerId = commentobj.optString("cp", "");

				Player commenter=null;
				if(playerhashmap!=null && playerhashmap.size()>0){
					if(playerhashmap.containsKey(playerId)) {
						commenter = playerhashmap.get(playerId);
					}
				}



				String commenttext = commentobj.optString("cmttxt", "");
				String taggedplist = commentobj.optString("ctp", "");

				ArrayList<Player> taggedplayers = new ArrayList<>();

				if (taggedplist != null && !taggedplist.equals("")) {
					try {
						JSONArray arr = new JSONArray(taggedplist);
						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {

								// A null playerhashmap makes this throw, and the per-list catch
								// leaves that list empty while the comment is still built.
								Player player = playerhashmap.get(arr.getString(i));
								if (player != null) {
									taggedplayers.add(player);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				String likedplist = commentobj.optString("clp", "");

				ArrayList<Player> likedplayers = new ArrayList<>();

				if (likedplist != null && !likedplist.equals("")) {
					try {
						JSONArray arr = new JSONArray(likedplist);
						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {

								Player player = playerhashmap.get(arr.getString(i));
								if (player != null) {
									likedplayers.add(player);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				long likecount = commentobj.optLong("clc", 0);
				long timestamp = commentobj.optLong("cts", 0);
				String formattedDate="";
				try {
					Calendar cal = Calendar.getInstance(Locale.ENGLISH);
					// cts is in seconds and is multiplied by 1000; the date uses the default time
					// zone, so 86400 becomes 02/01/1970 in UTC. The raw seconds are also kept as
					// text in the entity.
					cal.setTimeInMillis(timestamp*1000);
					formattedDate = DateFormat.format("dd/MM/yyyy", cal).toString();
				} catch(Exception e) {
					e.printStackTrace();
				}

				String parent = commentobj.optString("parent", "");

				long replies= commentobj.optLong("scc",0);

				comment=new CommentEntity(commentId,targetType,
						commenter,formattedDate,""+timestamp,commenttext,
						"",// image url
						"",// audio url
						likecount,
						0,replies,
						taggedplayers,likedplayers,1
						);

			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return  comment;
	}

}
