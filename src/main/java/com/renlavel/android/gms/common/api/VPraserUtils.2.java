package com.renlavel.android.gms.common.api;
import android.os.Bundle;
import com.renlavel.android.gms.common.VServerConfig;
import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.GameBuffer;
import com.renlavel.android.gms.games.GameEntity;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.PlayerEntity;
import com.renlavel.android.gms.games.achievement.Achievement;
import com.renlavel.android.gms.games.achievement.AchievementBuffer;
import com.renlavel.android.gms.games.achievement.AchievementEntity;
import com.renlavel.android.gms.games.leaderboard.LeaderboardBuffer;
import com.renlavel.android.gms.games.multiplayer.ParticipantEntity;
import com.renlavel.android.gms.games.multiplayer.ParticipantResult;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomEntity;
import com.renlavel.android.gms.games.tournament.Reward;
import com.renlavel.android.gms.games.tournament.RewardEntity;
import com.renlavel.android.gms.games.tournament.TournamentPlayedResult;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

// JSON parsing helpers that turn server responses into tournament, reward, player, game,
// room, achievement and leaderboard objects.
public class VPraserUtils {
    private static String achver = "";
    private static String gameid = "";
    private static String gamesVer = "";

    /**
     * Builds one reward from a server object, or returns null when obj is null or parsing fails.
     * The text template has "[currval]" and "[currname]" replaced, so "Win [currval] [currname]"
     * with currvalue "50" and currname "coins" becomes "Win 50 coins".
     */
    static RewardEntity parseRewardObject(JSONObject obj) {

        if (obj != null) {
            try {
                String rewardId = obj.optString("id", "");
                String title = obj.optString("name", "");
                String desc = obj.optString("url", "");
                // A missing type defaults to 1, not 0.
                int type = obj.optInt("type", 1);
                String currName = obj.optString("currname", "");
                // currvalue is read as a string and parsed, so a non-numeric value throws
                // NumberFormatException and the whole reward is dropped as null.
                long currVal = Long.parseLong(obj.optString("currvalue","0"));
                String text = obj.optString("text", "");
                String currLogo = obj.optString("currurl", "");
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
     * Returns the played tournament results under gamespcfcreq.<packName>.tournamentresults. Never
     * returns null: bad JSON, a null or empty packName, or a missing node all give an empty list.
     */
    public static ArrayList<TournamentPlayedResult> getAllTournamentResults(String data,String packName) {
        ArrayList<TournamentPlayedResult> list = new ArrayList<TournamentPlayedResult>();
        try {
            JSONObject jsonObject = new JSONObject(data);

            try {
                if (jsonObject.has("gamespcfcreq")) {
                    JSONObject gamePco = jsonObject.getJSONObject("gamespcfcreq");
                    if (gamePco != null && packName != null && !packName.equalsIgnoreCase("") &&
                            gamePco.has(packName)) {
                        JSONObject pcfcJason = gamePco.getJSONObject(packName);
                        if (pcfcJason != null && pcfcJason.has("tournamentresults")) {

                            JSONArray array = pcfcJason.getJSONArray("tournamentresults");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    // getJSONObject throws on a non-object element, which ends the
                                    // loop and keeps only the results added before it.
                                    JSONObject obj = array.getJSONObject(i);
                                    if (obj != null) {
                                        String id = obj.optString("id", "");
                                        String name = obj.optString("name", "");
                                        String desc = obj.optString("url", "");
                                        String currName = obj.optString("currname", "");
                                        // Unlike parseRewardObject, currvalue is read with optLong
                                        // here, so a non-numeric value becomes 0 instead of
                                        // failing.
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
     * Returns the rewards under gamespcfcreq.<packName>.tournamentrewards, never null. Entries
     * that fail to parse are skipped rather than ending the loop.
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

        // The list is returned in reverse server order, so a server array [A, B, C] comes back as
        // [C, B, A].
        if (list.size() > 0) {
            Collections.reverse(list);
        }
        return list;
    }



    /**
     * Wraps a single profile object in a one-element buffer, or returns null if building it
     * throws. obj must not be null; a null obj is caught and gives null.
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
            // The level value is read and discarded.
            obj.optString("level", "");
            // The last-update time is the local clock at parse time, not a server value, and xp is
            // always 0.
            Long mLastUpDate = System.currentTimeMillis();
            Long xp = 0l;
            String title = obj.optString("title", "");
            String mUserID = obj.optString("userid", "");
            String mEamil = obj.optString("email", "");
            String mPhno = obj.optString("phno", "");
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
     * Stores the whole response through commonFunToStoreAllData first, then parses the game node.
     * A storage failure is logged and does not stop the parse.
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
     * Same parse as getGamedatafromjson but without storing the response.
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
     * Returns null, not an empty buffer, when the game entity cannot be built.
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
     * Side effect: overwrites the static gamesVer and gameid fields on every call, even if
     * building the entity later fails.
     */
    public static GameEntity getGameEntity(JSONObject obj) {
        GameEntity entity = null;
        try {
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
            // -1 marks an absent achievement or leaderboard count, distinct from a real 0.
            int achiCount = obj.optInt("achcont", -1);
            int leCount = obj.optInt("leadercount", -1);
            boolean isTrn = obj.optBoolean("isrtm", false);
            boolean istbm = false;
            try {
                istbm = obj.optBoolean("istbm", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean snapShotenable = obj.optBoolean("issnap", false);
            String tilecolor = obj.optString("tcol", "");
            // A missing or non-numeric "gamever" gives version 0.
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
     * Synchronized on the class, like the other room and config parsers. Returns null for a null
     * obj or a parse failure.
     */
    public static synchronized ParticipantEntity getParticipantFrom(JSONObject obj) {

        ParticipantEntity entity = null;
        if (obj != null) {
            try {
                // optString without a default gives an empty string for a missing key, and optInt
                // and optBoolean give 0 and false.
                String participantId = obj.optString("participantid");
                int status = obj.optInt("status");
                boolean isConnected = obj.optBoolean("isconnected");
                int result = obj.optInt("result");
                int placeing = obj.optInt("placing");
                long connectedTs = obj.optLong("connectedts",0);
                // Participant and player fields come from the same JSON object, so "id" and
                // "participantid" sit side by side.
                PlayerEntity pEntity = getPlayerFromjson(obj);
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
     * Parses a profile object. A missing "emailopt" defaults to 1 and "phoneopt" to 2, and both
     * setters run only if the constructor succeeded.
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
            // A missing "savets" gives 0.
            long savats = obj.optLong("savets");
            boolean passwordprotect = obj.optBoolean("pwdprotect",false);
            Long currentTime = System.currentTimeMillis();
            int verfied = obj.optInt("verified",0);
            int emailPermission = obj.optInt("emailopt", 1);
            int phoneOpt = obj.optInt("phoneopt",2);
            // The current time is passed both as the last-update time and as the xp value.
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
     * Builds a server config from gamespcfcreq.<packageName>.rtm or .rtme room data. Returns null
     * on any missing piece. "roomid" is required, while the other fields fall back to defaults.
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
                        if (pcfcJason != null && (pcfcJason.has("rtm") ||
                                pcfcJason.has("rtme"))) {

                            // Only one of "rtm"/"rtme" needs to exist to pass the check above; if
                            // the one picked by isRtme is absent, getJSONObject throws and the
                            // config stays null.
                            JSONObject object = isRtme ? pcfcJason.getJSONObject("rtme") :
                                    pcfcJason.getJSONObject("rtm") ;

                            JSONObject roomJson = object.getJSONObject("room");

                            String creatorId = roomJson.optString("creatorid");
                            String roomId = roomJson.getString("roomid");


                            // optJSONObject returns null when "server" is missing, so the next
                            // line throws and no config is built.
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
     * Parses a room either from the top-level "room" or, when fromPackage is true, from the
     * package's rtm/rtme node. Returns null on any missing required field.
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
            // When fromPackage is true and the package, "rtm" or "rtme" node is absent, jsonObject
            // is null here, so this throws and the method returns null through the catch.
            JSONObject roomJson = jsonObject.getJSONObject("room");
            JSONObject criteriaJson = roomJson.getJSONObject("automatchcriteria");
            Bundle criteria;
            boolean isAutoMatch;
            // On Android, getJSONObject throws instead of returning null, so this else branch does
            // not run; a missing "automatchcriteria" makes the method return null.
            if (criteriaJson != null) {
                int minPlayers = criteriaJson.optInt("min_automatch_players");
                int bitMask = criteriaJson.optInt("exclusive_bit_mask");
                int maxPlayers = criteriaJson.optInt("max_automatch_players");
                isAutoMatch = criteriaJson.optBoolean("isautomatch", false);
                criteria = new Bundle();
                criteria.putInt("min_automatch_players", minPlayers);
                criteria.putInt("max_automatch_players", maxPlayers);
                criteria.putInt("exclusive_bit_mask", bitMask);
            } else {
                criteria = null;
                isAutoMatch = false;
            }
            // extraCriteria has the same values as criteria minus min_automatch_players.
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
            // roomstatus, variant, creationtimestamp, roomid, roomdesc and participants are
            // required, and any of them missing yields null.
            int roomStatus = roomJson.getInt("roomstatus");
            int roomSize = roomJson.optInt("room_size", 0);
            int waitTime = roomJson.optInt("wait_time", 0);
            String creatorId = roomJson.optString("creatorid");
            int variant = roomJson.getInt("variant");
            long creationTs = roomJson.getLong("creationtimestamp");
            String roomId = roomJson.getString("roomid");
            String roomDesc = roomJson.getString("roomdesc");
            ArrayList<ParticipantEntity> participants = new ArrayList<ParticipantEntity>();
            JSONArray array = roomJson.getJSONArray("participants");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // A participant that fails to parse is still added as a null element, so the
                    // list can contain nulls.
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
     * Parses and stores the response only when reqQuery.statuscode is 0. A missing statuscode
     * reads as 0 and so counts as success, but a missing reqQuery gives null.
     */
    public static AchievementBuffer getAchfromjson(String data, String packageName) {
        AchievementBuffer mBuffer = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getJSONObject("reqQuery").optInt("statuscode") == 0) {
                // Parsing runs before storing, so a storage failure does not lose the returned
                // buffer.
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
     * The profile is parsed first and shared by every achievement; if it is absent, each
     * achievement gets a null player.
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
                        // A missing "data" array throws, and the method returns null rather than
                        // an empty buffer.
                        JSONArray array = achJson.getJSONArray("data");
                        // Overwrites the static achver field. A non-numeric value gives version 0
                        // for all entries.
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
     * Every listed key is required; any missing or mistyped key makes this return null, and the
     * caller skips that entry.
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
     * The game entity is read from gamespcfcreq.game, not from the package node.
     */
    public static LeaderboardBuffer getLeadeboardsfromjson(String data, String packageName) {
        LeaderboardBuffer mBuffer = null;
        GameEntity gameEntity;
        JSONObject pcfcJason;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Only checks that reqQuery exists; its status code is not read.
            jsonObject.getJSONObject("reqQuery");
            if (!jsonObject.has("gamespcfcreq")) {
                return mBuffer;
            }
            JSONObject gamePco = jsonObject.getJSONObject("gamespcfcreq");
            if (gamePco != null) {
                try {
                    if (gamePco.has("game")) {
                        gameEntity = getGameEntity(gamePco.getJSONObject("game"));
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
            // Only the package node is stored, not the whole response as in the other parsers.
            commonFunToStoreAllData(pcfcJason.toString(), packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return getbufferfromJsonObject(pcfcJason.getJSONObject("leaderboards"), gameEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBuffer;
    }


}
