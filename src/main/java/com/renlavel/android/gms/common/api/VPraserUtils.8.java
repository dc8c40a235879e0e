package com.renlavel.android.gms.common.api;

import android.text.format.DateFormat;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.challenges.Challenge;
import com.renlavel.android.gms.games.challenges.ChallengeEntity;
import com.renlavel.android.gms.games.comments.Comment;
import com.renlavel.android.gms.games.comments.CommentEntity;
import com.renlavel.android.gms.games.comments.CommentsBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VPraserUtils {

	public static String TAG_CHALLENGE_ID="challengeid";
	public static String TAG_CHALLENGE_LEADERBOARD_ID="leaderboardid";
	public static String TAG_CHALLENGER_ID="challenger_id";
	public static String TAG_CHALLENGER_NAME="challenger_name";
	public static String TAG_CHALLENGER_IMG="challenger_img";
	public static String TAG_ACCEPTER_ID="acceptor_id";
	public static String TAG_ACCEPTER_NAME="acceptor_name";
	public static String TAG_ACCEPTER_IMG="acceptor_img";
	public static String TAG_CHALLENGE_STATE="challengestate";
	public static String TAG_CHALLENGE_SCORE="challengerscore";
	public static String TAG_ACCEPTER_SCORE="acceptorscore";
	public static String TAG_DEVELOPER_TXT="developertext";
	public static String TAG_TIMESTAMP="timestamp";
	public static String TAG__CHA_GAME_NAME="gamename";
	public static String TAG__CHA_GAME_ID="gameid";
	public static String TAG__CHA_GAME_ICON="gameiconurl";
	public static String TAG_CHA_WINNER="winner";
	public static String TAG_CHALLENGE_TYPE="challengetype";


	/**
	 * Builds a challenge from an already parsed object, with players supplied by the caller. Any
	 * exception is printed and null is returned.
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
			// A value of -1 marks a missing state, type or winner. Missing scores and timestamp
			// default to 0, and missing strings default to "".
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
			// Players are looked up only when the map has entries. An id with no matching player
			// leaves that side null, and the entity is still built.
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
	 * Same field mapping as the overload above, but it parses the response itself. Keep the two in
	 * step when keys change.
	 */
	public static Challenge getChallengeData(String remoteResponse) {
		try {
			JSONObject jobj=new JSONObject(remoteResponse);
			// The "challenge" member is read back as JSON text and parsed again. A missing member
			// gives an empty string, which makes the JSONObject constructor throw, so the method
			// returns null.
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
			// Players are read from the whole response, not from the challenge object. This
			// replaces the empty map created just above.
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
	public static void inflateSupportedlangs(String response){
		try{
			// The substring check skips parsing when the key cannot be present. A null or empty
			// response does nothing.
			if(response!=null && !response.equalsIgnoreCase("")
					&& response.contains("supportedlanguages")) {


				JSONObject respobj = new JSONObject(response);
				JSONObject requserobj = respobj.getJSONObject("supportedlanguages");

				if(requserobj!=null && requserobj.length()>0){
					// Entries are merged into the shared map, and keys already there are
					// overwritten. An empty object leaves the map unchanged.
					VGameUtils.supportedLanguages.putAll(jsonToMap(requserobj));
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public static Map<String, String> jsonToMap(JSONObject json) throws JSONException {


		HashMap<String, String> retMap=new HashMap<String, String>();

		// JSONObject.NULL is the sentinel for a JSON null. In that case an empty map is returned.
		if(json != JSONObject.NULL) {
			retMap = toMap(json);
		}
		return retMap;
	}

	/**
	 * Walks one level of keys and stores each value under its key.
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
	 * Returns null when parsing fails, when any level of the path is missing, or when no comment
	 * could be built. It never returns an empty buffer.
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
					// A response without "reqQuery" is rethrown here and printed by the outer
					// handler. The method then returns null.
					requserobj = respobj.getJSONObject("reqQuery");
				}catch (Exception e){
					throw  e;

				}

				HashMap<String,Player> usersBufferHashMap=new HashMap<>();

				// Failure to read players is printed but not fatal. The comments are then built
				// without commenters or tagged and liked players.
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

				// The path followed is gamespcfcreq, then refId, then feed, then comments, then
				// targetType. If any level is absent, commentsBuffer stays null.
				if (respobj.has("gamespcfcreq")) {
					gamespcfreqobj = respobj.getJSONObject("gamespcfcreq");



						if(gamespcfreqobj!=null) {



							// A null or empty refId never matches, so no comments are read.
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

																	Comment comment = (Comment) getCommentsbufferfromJsonObject(comntobj,targetType,usersBufferHashMap);
																	// Entries that fail to convert are dropped, so the
																	// buffer may hold fewer comments than the array.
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
	 * Returns null for a null or empty object, or when any step outside the inner try blocks
	 * throws.
	 */
	private static Comment getCommentsbufferfromJsonObject(JSONObject commentobj,String targetType,HashMap<String,Player> playerhashmap) {


		Comment comment=null;

		try{
			if (commentobj != null && commentobj.length() > 0) {

				String commentId = commentobj.optString("cid", "");
				String playerId = commentobj.optString("cp", "");

				Player commenter=null;
				if(playerhashmap!=null && playerhashmap.size()>0){
					// If the commenter is not in the map, the comment keeps a null commenter.
					if(playerhashmap.containsKey(playerId)) {
						commenter = playerhashmap.get(playerId);
					}
				}



				String commenttext = commentobj.optString("cmttxt", "");
				String taggedplist = commentobj.optString("ctp", "");

				ArrayList<Player> taggedplayers = new ArrayList<>();

				// "ctp" holds a JSON array encoded as a string, so it is parsed separately. Ids
				// not found in the map are skipped.
				if (taggedplist != null && !taggedplist.equals("")) {
					try {
						JSONArray arr = new JSONArray(taggedplist);
						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {

								Player player = playerhashmap.get(arr.getString(i));
								if (player != null) {
									taggedplayers.add(player);
								}
							}
						}
					} catch (Exception e) {
						// A malformed tagged list is printed, and the comment keeps the players
						// collected so far.
						e.printStackTrace();
					}
				}

				String likedplist = commentobj.optString("clp", "");

				ArrayList<Player> likedplayers = new ArrayList<>();

				// "clp" follows the same rules as "ctp": a string-encoded array, with unknown ids
				// skipped.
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
				// If formatting throws, the comment is still built, with an empty formatted date.
				// The raw seconds value is still passed on as text.
				String formattedDate="";
				try {
					Calendar cal = Calendar.getInstance(Locale.ENGLISH);
					// The "cts" value is in seconds and Calendar expects milliseconds, so it is
					// multiplied by 1000. For example, 86400 becomes 86,400,000 ms, one day after
					// the epoch. The date is then rendered as dd/MM/yyyy in the device's default
					// time zone.
					cal.setTimeInMillis(timestamp*1000);
					formattedDate = DateFormat.format("dd/MM/yyyy", cal).toString();
				} catch(Exception e) {
					e.printStackTrace();
				}

				String parent = commentobj.optString("parent", "");

				// "scc" is passed as the reply count, and it defaults to 0.
				long replies= commentobj.optLong("scc",0);

				// No image or audio url is read, so both are left empty.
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
