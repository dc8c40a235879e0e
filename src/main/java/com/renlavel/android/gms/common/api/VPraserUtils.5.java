package com.renlavel.android.gms.common.api;
import com.renlavel.android.gms.games.GameEntity;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.PlayerEntity;
import com.renlavel.android.gms.games.snapshot.Snapshot;
import com.renlavel.android.gms.games.snapshot.SnapshotContentsEntity;
import com.renlavel.android.gms.games.snapshot.SnapshotEntity;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadata;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadataEntity;
import com.renlavel.android.gms.games.tournament.RewardBreakDownEntitity;
import com.renlavel.android.gms.games.tournament.RewardBreakdown;
import com.renlavel.android.gms.games.tournament.RewardEntity;
import com.renlavel.android.gms.games.tournament.Tournament;
import com.renlavel.android.gms.games.tournament.TournamentBuffer;
import com.renlavel.android.gms.games.tournament.TournamentEntity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VPraserUtils
{

    private static String TAG_TNB_OBJ = "tbm";

    private static String TAG_TNB_MATCHID = "matchid";


    /**
     * Returns the match id only when the game's entry under "gamespcfcreq" has a "tbm" key, but
     * the id itself is read from the top-level "tbm" object. Returns "" if any step is missing or
     * parsing fails.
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
                                    // optString keeps a missing "matchid" as "", matching the
                                    // default for every other missing step.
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


    private static String TAG_SNAP_OBJ = "snapshots";


    private static String TAG_SNAP_DATA_OBJ = "data";



    private static String TAG_SNAP_METADATA_OBJ = "snapshotmetadata";

    private static String TAG_SNAP_CONTENT_OBJ = "snapshotcontent";



    private static String TAG_SNAP_CONTENT = "content";


    private static String TAG_SNAP_ASPECT_RATIO = "imgaspectration";
    private static String TAG_SNAP_TITLE = "title";
    private static String TAG_SNAP_DESC = "desc";
    private static String TAG_SNAP_PLAYED_TIME = "lastplayedtime";
    private static String TAG_SNAP_DEVICE_NAME = "devicename";
    private static String TAG_SNAP_UNIQUE_NAME = "uniquename";
    private static String TAG_SNAP_COVER_IMG = "snapshotcoverimgurl";
    private static String TAG_SNAP_CHANGE_PENDING = "haschangepending";
    private static String TAG_SNAP_MODIFIED_TS = "lastmodifiedts";
    private static String TAG_SNAP_PROGRESS_VAL = "progressval";
    private static String TAG_SNAP_ID = "snapshotid";



    /**
     * Expects {"snapshots":{"data":[{"snapshotmetadata":{...}}, ...]}}. An empty array gives an
     * empty buffer; a missing key or bad element gives null. A null entity from
     * getSnapshotMetadataEntity is still added to the list.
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
     * Builds one metadata entity from a "snapshotmetadata" object. Returns null if anything fails,
     * including a missing game or player object.
     */
    public static SnapshotMetadataEntity getSnapshotMetadataEntity(JSONObject mObj)
    {
        SnapshotMetadataEntity snapshotMetadataEntity = null;
        try {

            String id = mObj.optString(TAG_SNAP_ID, "");
            String imgUrl = mObj.optString(TAG_SNAP_COVER_IMG, "");
            // Numeric fields are read as strings and then parsed, so numbers and numeric strings
            // in the JSON both work; non-numeric text throws and the whole entity comes back null.
            float aspectR =  Float.parseFloat(mObj.optString(TAG_SNAP_ASPECT_RATIO, "0"));
            String uniqueName = mObj.optString(TAG_SNAP_UNIQUE_NAME, "");
            String title = mObj.optString(TAG_SNAP_TITLE, "");
            String desc = mObj.optString(TAG_SNAP_DESC, "");
            long playedTime = Long.parseLong(mObj.optString(TAG_SNAP_PLAYED_TIME, "0"));
            long lastModTime = Long.parseLong(mObj.optString(TAG_SNAP_MODIFIED_TS, "0"));


            long progVal = Long.parseLong(mObj.optString(TAG_SNAP_PROGRESS_VAL, "0"));
            // Boolean.parseBoolean is true only for the text "true" in any case, so the default
            // "0", or a numeric 1, both give false.
            boolean isOpenPending= Boolean.parseBoolean(mObj.optString(TAG_SNAP_CHANGE_PENDING, "0"));


            mObj.optString(TAG_SNAP_DEVICE_NAME, "");


            // Both "game" and "player" are required; if either is missing, getJSONObject throws
            // and the method returns null rather than a partial entity.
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
     * Wraps the "content" text of a "snapshotcontent" object. Returns null only if encoding
     * throws.
     */
    public static SnapshotContentsEntity getSnapshotContentEntity(JSONObject cObj)
    {
        SnapshotContentsEntity snapshotContentsEntity = null;
        try {
            String contentString = cObj.optString(TAG_SNAP_CONTENT,"");
            // The content string becomes UTF-8 bytes, so a missing "content" gives an empty array,
            // not null.
            byte[] content = contentString.getBytes("UTF-8");
            snapshotContentsEntity = new SnapshotContentsEntity(content);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return snapshotContentsEntity;
    }


    /**
     * Needs both "snapshotmetadata" and "snapshotcontent" in each element; one bad element aborts
     * the loop, and the result is whatever was built before it. An empty array gives null.
     */
    public static Snapshot loadSnapshotfromjson (String jsonString)
    {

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


    private static String TAG_SNAP_GAME_OBJ = "game";
    private static String TAG_SNAP_PLAYER_OBJ = "player";



    /**
     * Returns null when "playergroups" is absent, but an empty buffer when the group exists and
     * has no players, so callers can tell the two cases apart.
     */
    public static PlayerBuffer parseRecentPlayedPlayers(String jsonresp)
    {

        try
        {
            JSONObject objNew = new JSONObject(jsonresp);

            HashMap<String, Player> playerMap = new HashMap<>();
            if(objNew.has("players"))
            {
                // The whole response is parsed again inside getPList; the map is keyed by player
                // id so the group arrays can be resolved in their listed order.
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
                            // The list follows the order of ids in "recentlyplayed", not the order
                            // of the players map.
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
            // Unlike the other group parsers, an empty "playergroups" object also returns null
            // here, not an empty buffer.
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
     * Same shape as parseRecentPlayedPlayers, but ids with no player in the map are dropped, so
     * the buffer can be shorter than "recentlyconnected".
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
     * Connected players come first, then recently played players not already in the list.
     * contains() relies on the Player equals implementation to spot duplicates. Returns null
     * instead of an empty buffer when neither group yields anyone.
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
                    // Entries from the recently played group can be null, so they are filtered
                    // here before the duplicate check.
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
     * Returns null when there is no "claimedtournamentids" for the game, and an empty list when
     * the array exists but has no string entries, so null and empty mean different things.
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
                                    // optString with a null fallback lets non-convertible or
                                    // missing slots be skipped instead of added as "".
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
     * Returns null when any required key is missing, the game id is null or empty, or no
     * tournament parses.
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
     * Every key of the tournament object, including "tournamentver", is tried as a tournament.
     * Entries that are not objects, or that lack "tournamentmeta", are skipped. The key is passed
     * on as the tournament id.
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
                        // ClassCastException, which is not a JSONException. That exception escapes
                        // to the outer catch and ends the loop, so the tournaments after it are
                        // lost.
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
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                }
                // An empty result stays null, so callers never receive an empty TournamentBuffer.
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
     * "id", "name", "ldesc", "sdesc", "icon", "largeimg" and "jstatus" are required; if one is
     * missing, the method returns null. The other fields have defaults.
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
            // A status of -1 means "tstatus" was absent; a timestamp of 0 means "expdt" or
            // "startdt" was absent.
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


            // optInt with no fallback gives 0 when "entrytoken" is missing or not numeric.
            int entryTokens = metaobj.optInt("entrytoken");


            //Prize list (JSONArray of strings)

            ArrayList<String> TournmentPrizes = new ArrayList<String>();
            // Prizes are parsed in their own try block, so a bad prize array leaves a partial list
            // and the tournament is still built.
            try {
                if(metaobj.has("tournamentprize"))
                {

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
                // The breakdown reads "reward" inside the meta object, which is separate from the
                // "tournamentreward" object parsed above.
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
                                    // Each breakdown row copies the shared currency name and URL,
                                    // and maps "min" to rank and "max" to max. For example,
                                    // {"min":1,"max":3,"reward":500} covers ranks 1 through 3.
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
            // A maxplayers value of -1 means the "maxplayers" key was absent.
            long maxplayers = metaobj.optLong("maxplayers", -1);

            int entryType = 0;
            String entryCurrName = "", entryCurrAmount = "", entryCurrUrl = "";
            int entryDebit = 0;
            // The entry type defaults to 1 both when "entry" is missing and when "etype" is
            // missing from it.
            int tExetype = 1;
            try {
                if (metaobj.has("entry")) {
                    entryType = metaobj.getJSONObject("entry").optInt("txntype", 0);
                    entryCurrName = metaobj.getJSONObject("entry").optString("curr", "");
                    // The entry amount stays a string and defaults to "0".
                    entryCurrAmount = metaobj.getJSONObject("entry").optString("val", "0");
                    entryCurrUrl = metaobj.getJSONObject("entry").optString("currurl", "");
                    entryDebit = metaobj.getJSONObject("entry").optInt("adebit", 0);
                    tExetype = metaobj.getJSONObject("entry").optInt("etype", 1);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // LinkedHashMap keeps the insertion order, which is the order returned by keys().
            LinkedHashMap<String, String> tournmntPeriods = new LinkedHashMap<>();
            try {
                if (metaobj.has("periods")) {
                    JSONObject periObj = metaobj.getJSONObject("periods");
                    if (periObj != null && periObj.length() > 0) {
                        Iterator<String> periodsKeys = periObj.keys();
                        while (periodsKeys.hasNext()) {
                            String key = periodsKeys.next();
                            // A non-string period value throws here and ends the loop; periods
                            // already read are kept.
                            String value = (String) periObj.get(key);
                            // Periods with an empty key or an empty value are left out.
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
            // The auto-debit, auto-credit and entry-token values are set after construction
            // because the constructor does not take them.
            invv.setEntryAutodebit(entryDebit);
            invv.setRewardAutocredit(autoCredit);

                invv.setEntrytokenForpayperplay(entryTokens);


        }catch(Exception jex){
            jex.printStackTrace();
        }

        return invv;
    }

}
