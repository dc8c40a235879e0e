package com.renlavel.android.gms.common.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.GameEntity;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.achievement.Achievement;
import com.renlavel.android.gms.games.achievement.AchievementBuffer;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScore;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.multiplayer.Invitation;
import com.renlavel.android.gms.games.multiplayer.InvitationBuffer;
import com.renlavel.android.gms.games.multiplayer.InvitationEntity;
import com.renlavel.android.gms.games.multiplayer.ParticipantEntity;
import com.renlavel.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatchEntity;
import com.renlavel.android.gms.games.snapshot.Snapshot;
import com.renlavel.android.gms.games.snapshot.SnapshotContents;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadata;
import com.renlavel.android.gms.games.tournament.TournamentScore;
import com.renlavel.android.gms.games.tournament.TournamentScoreBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VPraserUtils {
	private static String TAG_TNB_OBJ = "tbm";

	private static String TAG_TNB_MATCHID = "matchid";

	private static String TAG_TNB_CREATORID = "creatorid";

	private static String TAG_TNB_CREATION_TS = "creationts";

	private static String TAG_TNB_LAST_UPDATERID = "lastupdaterid";

	private static String TAG_TNB_STATUS = "status";

	private static String TAG_TNB_VARIANT = "variant";

	private static String TAG_TNB_GAME = "game";

	private static String TAG_TNB_DESC = "desc";

	private static String TAG_TNB_VER = "version";

	private static String TAG_TNB_PARTICIPANTS = "participants";

	private static String TAG_TNB_CURR_MCH_DATA = "currmatchdata";

	private static String TAG_TNB_PEND_PART_ID = "pendingparticipantid";

	private static String TAG_TNB_LAST_UPDATED_TS = "lastupdatedts";

	private static String TAG_TNB_CAN_REMCH = "canrematch";

	private static String TAG_TNB_REMCHID = "rematchid";

	private static String TAG_TNB_PREV_MCH_DATA = "prevmatchdata";

	private static String TAG_TNB_MATCH_NO = "matchnumber";

	private static String TAG_TNB_MIN_AUTO_PLAYERS = "minautomatchplayers";

	private static String TAG_TNB_MAX_AUTO_PLAYERS = "maxautomatchplayers";

	private static String TAG_TNB_AVIL_AUTO_SLOTS = "availautomatchslots";

	private static String TAG_TNB_DESC_PARTICIPANTID = "descparticipantid";

	private static String TAG_TNB_IS_LOCAL_MODIFY = "islocalmodified";

	private static String TAG_TNB_TURN_STATUS = "turnstatus";

	private static String TAG_INV_OBJ = "invitations";

	public static String TAG_INV_ID = "invitationid";

	private static String TAG_INV_CREATION_TS = "creationtimestamp";

	private static String TAG_INV_TYPE = "invitationtype";

	private static String TAG_INV_PARTICIPANT_OBJ = "participant";

	private static String TAG_INV_GAME_OBJ = "game";

	private static String TAG_INV_AVAIL_AUTO_SLOTS = "availableautomatchslots";

	private static String TAG_INV_VARIANT = "variant";

	/**
	 * Builds one JSON object per score in buffer order. An exception stops the loop and returns
	 * the scores added so far.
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
	 * Same layout as the leaderboard version but keyed by tournament ID and wrapped under
	 * "submitscore". If building fails, the key may be absent.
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
	 * Only "action" is set when snapshot is null. If a step throws, the object returned holds
	 * whatever was put before the failure.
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
				// The cover image is downloaded on the calling thread while the request is built.
				snapobj.put("coverimg", getBitmapFromURL(metadata
						.getCoverImageUrl()));
				snapobj.put("desc", metadata.getDescription());
				snapobj.put("progressval", metadata.getProgressValue());
				snapobj.put("conflitid", conflictid);
				// readFully loads the whole snapshot content into the request.
				snapobj.put("snapshotcontent", contents.readFully());
				snapmetobj.put("snapshotmetadata", snapobj);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return snapmetobj;
	}

	/**
	 * Blocking HTTP fetch. Returns null on any IOException, which includes a malformed or null
	 * URL. It also returns null when the stream doesn't decode as an image.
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
	 * Sorts achievements by state and type. State 1 with type 1 goes to "increment" with its
	 * current steps. State 0 with type 0 goes to "unlock". Any other state 1 goes to "reveal". All
	 * other achievements are skipped.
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
							// The timestamp is the send time, stored as a string, not the
							// achievement's own time.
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
			// Empty groups are left out, so an empty buffer gives {} and never null unless
			// iteration itself fails.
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
	 * The buffer is null when the game-specific object for the current game ID is missing or has
	 * no invitations. It is empty when the invitations array is empty.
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

								// getInvitation returns null for a malformed entry, so the list
								// may hold null elements.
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
	 * inviteid is JSON text, not an ID. When it is non-null it is parsed and used in place of
	 * invobj. Missing "game" or "participant" objects make the result null. Other fields fall back
	 * to "", 0 or -1.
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
	 * Returns null unless the path gamespcfcreq, then extid, then tbm, then turnbmatch exists. An
	 * empty or null extid also gives null.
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
								// A local storage failure is logged and the parsed match is still
								// returned.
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

	public static TurnBasedMatchEntity getTurnbasedMatch(JSONObject tbobj) {

		TurnBasedMatchEntity turnentity = null;
		Bundle amax = null;
		try {
			JSONObject gameobj = tbobj.getJSONObject(TAG_TNB_GAME);

			GameEntity game = getGameEntity(gameobj);

			String matchid = tbobj.optString(TAG_TNB_MATCHID, "");
			String creatorid = tbobj.optString(TAG_TNB_CREATORID, "");

			// Each numeric and boolean field is read as a string and then parsed. This accepts a
			// JSON number such as 3 and a quoted value such as "3" alike. A value that can't be
			// parsed keeps the default set just above it, and parsing goes on with the next field.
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
			// getJSONArray throws when "participants" is absent, so a match without it yields
			// null. An empty array gives an empty participant list.
			JSONArray partarray = tbobj.getJSONArray(TAG_TNB_PARTICIPANTS);
			if (partarray != null && partarray.length() > 0) {
				for (int i = 0; i < partarray.length(); i++) {
					JSONObject participantobj = partarray.getJSONObject(i);
					ParticipantEntity part = getParticipantFrom(participantobj);
					participants.add(part);

				}
			}

			// These automatch values travel in a Bundle under the keys below, not as constructor
			// arguments. Each one is 0 when missing or unparsable.
			amax = new Bundle();
			amax.putInt("min_automatch_players", minautomatch);
			amax.putInt("max_automatch_players", maxautomatch);
			amax.putInt("exclusive_bit_mask", exclusivemask);
			amax.putInt("avail_automatch_slots", avlmatchslot);
			byte[] pData = null;
			byte[] cDAta = null;
			// Bad Base64 in the previous match data is not caught here. It reaches the outer
			// catch, so the whole match comes back null.
			if ((prevmatchdata != null && !prevmatchdata
					.equalsIgnoreCase(""))) {
				pData = Base64.decode(
						prevmatchdata,
						Base64.URL_SAFE);
			} 
			if ((currentmatchdata != null && !currentmatchdata
					.equalsIgnoreCase(""))) {

				// Bad Base64 in the current match data only leaves cDAta null, and the match is
				// still built.
				try {
					cDAta = Base64.decode(
							currentmatchdata,
							Base64.URL_SAFE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			
			// The same version value fills both version arguments of the constructor. The original
			// tbobj text is kept as the last argument. Any exception in this method, from a
			// missing game object, a missing participants array or bad previous match data, makes
			// it return null rather than a partly built match.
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
				// getJSONObject throws when the game object has no "tbm", so the method then
				// returns null.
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

					// Invitations are read from the top-level response, not from the game-specific
					// object. They are read only when the tbm object exists.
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
				// Each non-empty list is stored locally through insertMatchVersions. A storage
				// failure is only logged and does not stop the response from being built.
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
				// The response is null, not empty, when all four lists are empty. Callers must
				// treat null as "nothing loaded" as well as "failed".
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

}
