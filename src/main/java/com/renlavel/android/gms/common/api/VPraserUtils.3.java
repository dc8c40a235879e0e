package com.renlavel.android.gms.common.api;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.GameBuffer;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.PlayerEntity;
import com.renlavel.android.gms.games.PlayerSocialInfo;
import com.renlavel.android.gms.games.achievement.AchievementBuffer;
import com.renlavel.android.gms.games.internal.api.GamesMetadataImpl;
import com.renlavel.android.gms.games.leaderboard.Leaderboard;
import com.renlavel.android.gms.games.leaderboard.LeaderboardBuffer;
import com.renlavel.android.gms.games.leaderboard.LeaderboardEntity;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScore;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreEntity;
import com.renlavel.android.gms.games.leaderboard.ScoreSubmissionData;
import com.renlavel.android.gms.games.ui.activities.SocialPlatforms;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VPraserUtils {

	public static ArrayList<SocialPlatforms> socialPatforms = new ArrayList<SocialPlatforms>();
	
	private static String TAG_MULTIPLE_PROFILES = "mprofiles";

	private static String leaderVer = "";

	/**
	 * Builds leaderboard metadata from an object keyed by leaderboard; returns null when the
	 * object is null or empty. Every entry shares the version read from "leaderver", and that raw
	 * string is also kept in the static leaderVer, so each call replaces the value left by the
	 * last one.
	 */
	private static LeaderboardBuffer getbufferfromJsonObject(
			JSONObject leaderboardsJsonObj, Game game) {

		LeaderboardBuffer leaderboardBuffer = null;
		int leaderVersion = 0;
		if (leaderboardsJsonObj != null) {
			try {
				if (leaderboardsJsonObj.has("leaderver")) {
					// A "leaderver" that is not an integer is only logged; leaderVersion then
					// stays 0, but leaderVer is not updated on this path.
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
				// This sets leaderVer again for any non-empty object, so a missing "leaderver" key
				// resets it to "".
				leaderVer = leaderboardsJsonObj.optString("leaderver", "");
				while (iterator.hasNext()) {
					String key = iterator.next();
					// Entries that are not leaderboard objects (such as the
					// version) fail to parse and are skipped.
					try {
						JSONObject leaderJsonObj = new JSONObject(
								leaderboardsJsonObj.getString(key));
						if (leaderJsonObj.has("leadermeta")) {
							JSONObject metaJsonObj = leaderJsonObj
									.getJSONObject("leadermeta");
							// Each of these fields is required: a missing one throws JSONException
							// and only this entry is skipped. Any other exception ends the loop,
							// and the method returns null instead of a partial buffer.
							String id = metaJsonObj.getString("id");
							String name = metaJsonObj.getString("name");
							int scoreOrder = metaJsonObj.getInt("scoreorder");
							String icon = metaJsonObj.getString("icon");
							String collType = metaJsonObj.getString("colltype");
							String timespanType = metaJsonObj
									.getString("timespantype");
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

	/**
	 * Returns null on every path. The reads below only throw when "reqQuery" or one of these
	 * fields is missing or has the wrong type, and that exception is logged.
	 */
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

		try {
			JSONObject jsnobj = new JSONObject(json);
			JSONObject responseResultObj = jsnobj
					.getJSONObject("reqQuery");

			// optInt gives 0 when "statuscode" is missing, so a response without it counts as
			// success.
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
						// The full response is passed on because the player objects used to fill
						// each score come from its top-level "players" array.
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
	 * Parses only the entry whose key equals leaderboardId. When no key matches, the result is an
	 * empty buffer, not null.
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
			// Without any player objects the method returns null, even when score data is present.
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

					String key = (String) iterator.next();
					if (leaderboardId != null && key != null
							&& key.equals(leaderboardId)) {
						try {
							// The cast throws ClassCastException if the value is not an object;
							// the outer catch handles it and the whole method returns null.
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
								leaderboardid = leaderDataJsonObject
										.getString("id");
								// These values are not kept, but a missing "coll" or "timespan"
								// still throws and drops every score for this leaderboard.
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

									// Scans the map for the key; a score whose player id is not in
									// "players" keeps a null player.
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
	 * Returns the player whose "id" equals playerId. If several match, the last one wins. Returns
	 * null when there is no match or no "players" array.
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

				for (int i = 0; i < playersJsonArray.length(); i++) {

					JSONObject playerJObjec = playersJsonArray
							.getJSONObject(i);

					String id = playerJObjec.optString("id");

					// optString gives "" for a missing id, so a player without one matches only an
					// empty playerId.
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
	 * Builds suggested players from the ids in "playergroups.contacts" and stores a non-empty
	 * result under category 0. Returns null when "playergroups" is absent or parsing fails.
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
						if (contactsArray != null && playerList.size() > 0) {
							if (contactsArray.length() > 0) {
								for (int i = 0; i < contactsArray.length(); i++) {
									// The raw array element is the map key, so only string ids can
									// match. An id with no player adds a null entry, and that
									// entry still counts toward getCount.
									Player sugPlayer = playerList
											.get(contactsArray.get(i));
									playersBufferList.add(sugPlayer);
								}
							}
						}
					}
				}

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
	 * Same as parseSuggestedContacts, but reads ids from "playergroups.social.facebook" and stores
	 * them under category 1.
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
	 * Same as parseSuggestedContacts, but reads ids from "playergroups.social.google" and stores
	 * them under category 2.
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
	 * Builds the same contacts list as parseSuggestedContacts but stores nothing. It returns null
	 * instead of throwing when "playergroups" is missing.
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
	 * Maps player id to player. Never returns null: a response with no players gives an empty map.
	 * When an id appears twice, the later player replaces the earlier one.
	 */
	public static HashMap<String, Player> getPList(String Json) {

		PlayerBuffer playerbuffer = VPraserUtils.getPlayerbufferfromjson(Json);
		HashMap<String, Player> playerMap = new HashMap<String, Player>();
		if (playerbuffer != null && playerbuffer.getCount() > 0) {
			Iterator<Player> iteratorobj = playerbuffer.iterator();
			try {
				while (iteratorobj.hasNext()) {
					Player player = (Player) iteratorobj.next();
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
	 * Returns null when "players" is missing. One entry that fails to parse drops the whole list,
	 * and the result is again null.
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
	 * With socialsParser false, json is a full response and each key under "profile.social"
	 * becomes one platform entry. With it true, json is a single social object whose platform name
	 * comes from "socialplat".
	 */
	public static void savePlayerSocialInfos(String json, boolean socialsParser) {

		try {
			if (!socialsParser) {

				JSONObject resultObject = new JSONObject(json);
				if (resultObject.has("profile")) {
					JSONObject profileJsonObject = resultObject
							.getJSONObject("profile");
					if (profileJsonObject.has("social")) {
						JSONObject socialJsonObject = (JSONObject) profileJsonObject
								.get("social");
						Iterator<?> iterator = socialJsonObject.keys();
						ArrayList<PlayerSocialInfo> arraylist = new ArrayList<PlayerSocialInfo>();
						HashMap<String, PlayerSocialInfo> socialmap = new HashMap<String, PlayerSocialInfo>();
						while (iterator.hasNext()) {
							String key = (String) iterator.next();

							try {

								// A value that is not an object fails the cast and is skipped. The
								// other platforms are still stored.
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

								socialmap.put(socialPlat, playerSocialInfo);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// The map replaces the current social info even when it is empty.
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
				// Runs even when parsing failed, and then sets an empty map.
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
	
	public static void parseVersionServiceDown(String response){
		try{
			if(response != null && !(response.equals(""))){
			JSONObject rootJsonObj=new JSONObject(response);
			if(rootJsonObj.has("servicedown")){
				JSONObject versionJSObj=rootJsonObj.getJSONObject("servicedown");
				if(versionJSObj != null) {
					// A missing bound becomes 0.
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
	 * Each section has its own try block, so a malformed part of the response is logged and the
	 * later sections still run. The order matters: the game section must run before the
	 * leaderboard section, which needs gameBuff.
	 */
	private static void commonFunToStoreAllData(String result, String gameid) {

		//////////// Version Out of date parser...

		try {
			if (result != null && !(result.equals(""))) {
				JSONObject rootJsonObj = new JSONObject(result);
				if (rootJsonObj.has("versionood")) {
					JSONObject versionJSObj = rootJsonObj
							.getJSONObject("versionood");
					if (versionJSObj != null) {
						int forceupdateVal = versionJSObj.optInt("force", 0);
						// Any "versionood" object marks an update as available; only a non-zero
						// "force" makes it mandatory.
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
					JSONObject resultJObject = gamespcfJSONObject.getJSONObject(gameid);
					
					if (resultJObject != null
							&& resultJObject.has("game")) {
						JSONObject gameObject = resultJObject
								.getJSONObject("game");
						gameBuff = VPraserUtils.getGamebuffer(gameObject);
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
				VGameUtils.getSqliteInstance().insertPlayerDetails(pbuffer);
				
				// Runs only after the player row is inserted. If that insert throws, the social
				// info is not saved.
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
				// getString throws when the profile has no "id", and the friends list is then
				// skipped.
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
						// The shared list is cleared only when a non-empty "social" array arrives,
						// so an absent or empty array keeps the previous platforms.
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
			// Runs last, after all sections above have stored their data.
			updateAllVersions(gameid);
		} catch (Exception e2) {
			e2.printStackTrace();
		}

	}

	/**
	 * "init" and "verify" are saved in separate calls, each passing "" for the other value.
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
					// optString never returns null, so this is true for any "verify" value,
					// including "".
					if (verfy_playerLogin_string != null) {
						
						VGameUtils.getSqliteInstance().saveLoginMataData("", verfy_playerLogin_string);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
