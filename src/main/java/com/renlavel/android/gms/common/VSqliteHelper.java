/*
 * Caches game-services data in a local SQLite database, vgs.db, and a small preferences file,
 * turning rows into the library's entity and buffer objects and back again. Most writers compile
 * an INSERT OR REPLACE statement inside a transaction and loop over a buffer. Readers run a
 * SELECT, read columns by position and rebuild entities, so the column order in onCreate must
 * match every reader. Counts, steps, flags and times are stored as text and parsed on read. The
 * pending tables hold offline scores and achievement progress: the record methods add to them, the
 * getpending methods return them, and the deleterecordfromPending methods remove them.
 */
package com.renlavel.android.gms.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.GameBuffer;
import com.renlavel.android.gms.games.GameEntity;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.PlayerEntity;
import com.renlavel.android.gms.games.achievement.Achievement;
import com.renlavel.android.gms.games.achievement.AchievementBuffer;
import com.renlavel.android.gms.games.achievement.AchievementEntity;
import com.renlavel.android.gms.games.leaderboard.Leaderboard;
import com.renlavel.android.gms.games.leaderboard.LeaderboardBuffer;
import com.renlavel.android.gms.games.leaderboard.LeaderboardEntity;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScore;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreEntity;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatchEntity;
import com.renlavel.android.gms.games.savedgames.SavedGame;
import com.renlavel.android.gms.games.savedgames.SavedGameEntity;
import com.renlavel.android.gms.games.snapshot.Snapshot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VSqliteHelper extends SQLiteOpenHelper {

	/**
	 * Used by the preference methods and by checkIfLogin to look up the current game id; the
	 * preference methods return early when it is null.
	 */
	private Context mContext = null;
	public static boolean isLoginOccured = false;

	public VSqliteHelper(Context context) {
		// Opens vgs.db at schema version 3. A new file runs onCreate and an older file runs
		// onUpgrade, so any column or table added later needs a matching step in onUpgrade.
		super(context, "vgs.db", null, 3);
		mContext = context;
	}

	/**
	 * Creates every table at the current schema, and IF NOT EXISTS lets a repeated call pass over
	 * tables that already exist. Nearly every column is TEXT, including counts, steps and
	 * timestamps. Readers turn them back with Integer.parseInt, Long.parseLong or
	 * Boolean.parseBoolean, so a non-numeric value written to such a column makes that reader
	 * throw.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Column positions matter: getAllAchievements reads 0 id, 1 type, 2 name, 3 description, 4
		// and 5 image URLs, 6 totalSteps, 8 state, 9 currentSteps, 10 timestamp and 11 xpValue,
		// and skips 7 playerId.
		String ACHIEVMENT_TABLE = "CREATE TABLE if not exists achievments "
				+ "(achievementId TEXT PRIMARY KEY NOT NULL"
				+ ",achtype TEXT" + ",achName TEXT"
				+ ", achDescription TEXT" + ",unlockimgurl TEXT"
				+ ",revealimgurl TEXT" + ",totalSteps TEXT" + ", playerId TEXT"
				+ ",achState TEXT" + ",currentSteps TEXT" + ",timestamp TEXT"
				+ ", xpValue TEXT)";

		db.execSQL(ACHIEVMENT_TABLE);

		// The table has no primary key or unique column, so the replace in insertKey always adds a
		// new row and never overwrites an earlier one with the same pendingID.
		String CASHFYPENDING_TABLE = "CREATE TABLE if not exists pendingTrans ( pendingID TEXT "
				+ ", requestType TEXT"
				+ ", pendingValue TEXT"
				+ ",date TEXT"
				+ ", timestamp TEXT"
				+ ")";
		db.execSQL(CASHFYPENDING_TABLE);

		// The collection and timespan columns hold JSON object text built from the leaderboard's
		// maps in insertAllLeaderboards, and getAllLeaderboards returns that text as stored.
		String LEADERBOARDS_TABLE = "CREATE TABLE if not exists leaderboards ( leaderboardId TEXT PRIMARY KEY NOT NULL"
				+ ", leaderboardCollectionType TEXT"
				+ ", leadetboardTimespanType TEXT"
				+ ",leaderboardName TEXT"
				+ ", leaderboardIcon TEXT"
				+ ", scoreOrder TEXT"
				+ " )";

		db.execSQL(LEADERBOARDS_TABLE);

		// getPlayerDetails reads these twelve columns by position, from 0 playerId to 11 location,
		// so new columns must go at the end.
		String PLAYER_TABLE = "CREATE TABLE if not exists player ( playerId TEXT PRIMARY KEY NOT NULL"
				+ ", versioncode TEXT"
				+ ", playerName TEXT"
				+ ", playerIcon TEXT"
				+ ", hiresimgUrl TEXT"
				+ ",lastplatedts TEXT"
				+ ", bannerimgland TEXT"
				+ ", bannerimgport TEXT " + ", userloginid TEXT" + ",emailid TEXT,phone TEXT,location TEXT)";

		db.execSQL(PLAYER_TABLE);

		// getGameDetails reads indices 0 to 18 in this order. The four is* columns hold the
		// strings "true" or "false" written by insertGameDetails.
		String GAME_TABLE = "CREATE TABLE if not exists "
				+ "game ( gameId TEXT PRIMARY KEY NOT NULL"
				+ ", versioncode TEXT"
				+ ", gameName TEXT"
				+ ", primaryCat TEXT"
				+ ", secondaryCat TEXT"
				+ ", desc TEXT"
				+ ", devName TEXT"
				+ ", gameIcon TEXT"
				+ ",hiresUrl TEXT"
				+ ", featuredimgUrl TEXT"
				+ ", achevCount TEXT"
				+ ", leadeboardCount TEXT"
				+ ", isRealtime TEXT"
				+ ", isTurnbased TEXT"
				+ ", isSnapshot TEXT"
				+ ", isgamepadSupport TEXT"
				+ ", themecol TEXT " + ",connectedPlayer TEXT " + ",gameshareurl TEXT" + ")";

		db.execSQL(GAME_TABLE);

		String VERSIONS_TABLE = "CREATE TABLE if not exists versions ( gameId TEXT PRIMARY KEY NOT NULL"
				+ ", leaderboardsver TEXT"
				+ ", achievementsversion TEXT"
				+ ", gamesversion TEXT"
				+ ")";

		db.execSQL(VERSIONS_TABLE);

		// achievementId is the primary key, so each achievement has at most one pending row, which
		// recordpendingAchievement either overwrites or adds steps to.
		String PENDING_ACHIEVEMENTS_TABLE = "CREATE TABLE if not exists pendingachievements "
				+ "( achievementId TEXT PRIMARY KEY NOT NULL"
				+ ", stepvalue TEXT"
				+ ", timestamp TEXT "
				+ ", achtype TEXT "
				+ ",achstate TEXT" + ")";

		db.execSQL(PENDING_ACHIEVEMENTS_TABLE);

		// Neither this table nor scores has a key, so INSERT OR REPLACE on them never replaces
		// anything. The record methods keep one row per leaderboard by querying first and
		// inserting only when no row exists.
		String PENDING_LEADERS_TABLE = "CREATE TABLE if not exists "
				+ "pendingleaderboards ( leaderboardId TEXT NOT NULL "
				+ ", score TEXT " + ", variant TEXT " + ",date TEXT "
				+ ", timestamp TEXT " + ")";
		db.execSQL(PENDING_LEADERS_TABLE);

		String SCORES_TABLE = "CREATE TABLE if not exists "
				+ "scores ( leaderboardId TEXT NOT NULL " + ", score TEXT "
				+ ", variant TEXT " + ",date TEXT " + ")";
		db.execSQL(SCORES_TABLE);

		// No key here either; recordSnapshotsData finds rows by snapshotName rather than
		// snapshotId.
		String SNAPSHOTS_TABLE = "CREATE TABLE if not exists "
				+ "snapshots ( snapshotId TEXT NOT NULL "
				+ ", snapshotName TEXT " + ",snapshotImage TEXT"
				+ ", snapshotLastModifyTs TEXT " + ",playedTime TEXT"
				+ ",snapshotContent TEXT" + ",status TEXT " + ")";
		db.execSQL(SNAPSHOTS_TABLE);

		String VERSIONMATCH_TABLE = "CREATE TABLE if not exists "
				+ "matchversions ( matchId TEXT PRIMARY KEY NOT NULL"
				+ ", version TEXT" + ")";
		
		// One row per player, holding that player's friend ids as the text of a JSON array, which
		// addFriends and removeFriends maintain.
		String FRIENDS_TABLE = "CREATE TABLE if not exists "
				+ "friends ( playerId TEXT PRIMARY KEY NOT NULL"
				+ ", friendsIds TEXT" + ")";

		db.execSQL(VERSIONMATCH_TABLE);
		
		db.execSQL(FRIENDS_TABLE);

		String TOURNAMENTSCORES_TABLE = "CREATE TABLE if not exists "
				+ "tournamentscores ( tournamentId TEXT NOT NULL "
				+ ", score TEXT " + ", variant TEXT " + ",date TEXT " + ")";
		db.execSQL(TOURNAMENTSCORES_TABLE);

		// insertSavedGame empties this table before each write, so it holds at most one row. The
		// declared type LONG gives the column numeric affinity in SQLite, so the timestamp string
		// is stored as a number.
		String SAVEDGAMES_TABLE = "CREATE TABLE if not exists "
				+ "savedgames ( data TEXT NOT NULL " + ", timestamp LONG" + ")";
		db.execSQL(SAVEDGAMES_TABLE);
		
		// exp1 holds the player's icon URL: insertSuggestedPlayers writes it there and
		// getSuggestedPlayers reads column 7 as the image. exp2 to exp5 are written empty.
		String SUGGESTEDPLAYERS_TABLE = "CREATE TABLE if not exists "
				+ "suggestedplayers (playerid TEXT PRIMARY KEY NOT NULL"
				+ ",playertype TEXT"
				+ ",playernameame TEXT"
				+ ", emailid TEXT"
				+ ",phno TEXT"
				+ ",userid TEXT,socialsids TEXT,exp1 TEXT,exp2 TEXT,exp3 TEXT,exp4 TEXT,exp5 TEXT)";

		db.execSQL(SUGGESTEDPLAYERS_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Each upgrade step runs when the jump crosses its version, so an upgrade from 1 to 3 runs
		// both steps in order.
		if (oldVersion < 2 && newVersion >= 2) {
			// ALTER TABLE appends the column at the end, which leaves gameshareurl at index 18,
			// the same position as in onCreate and the position getGameDetails reads.
			String modifyGameTable = "ALTER TABLE game ADD COLUMN gameshareurl TEXT";
			db.execSQL(modifyGameTable);
		}

		// suggestedplayers has no step here, so on upgraded files it is created on demand by
		// insertSuggestedPlayers and getSuggestedPlayers instead.
		if (oldVersion < 3 && newVersion >= 3) {
			String SAVEDGAMES_TABLE = "CREATE TABLE if not exists "
					+ "savedgames ( data TEXT NOT NULL " + ", timestamp LONG"
					+ ")";
			db.execSQL(SAVEDGAMES_TABLE);
		}
	}

	/**
	 * Replaces the whole stored friend list for playerId, because playerId is the primary key.
	 * Nothing is written when playerId is empty or friendsAr is null. A null playerId throws
	 * inside the try and is only printed.
	 */
	public synchronized void inserFriends(String playerId,
			String friendsAr) {

		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.beginTransaction();

			if (!playerId.equalsIgnoreCase("")
					&& friendsAr != null) {
				SQLiteStatement statement = db
						.compileStatement("Insert or Replace into friends (playerId , friendsIds) "
								+ "values(?,?)");

				statement.bindString(1, playerId);
				statement.bindString(2, friendsAr);

				statement.execute();
			}
		} catch (Exception re) {
			re.printStackTrace();
		} finally {
			// Success is marked in finally, so the transaction commits even after a caught
			// exception; the same pattern in later writers keeps every statement that ran before a
			// failure.
			db.setTransactionSuccessful();
			db.endTransaction();
		}

	}
	
	/**
	 * Returns the stored JSON array text, or "" when the player has no row or the query fails.
	 * addFriends treats "" as "start a new list".
	 */
	public synchronized String getFriends(String playerId) {
		String friendsArray = "";
		Cursor cursor = null;
		try {

			String selectQuery = "SELECT * FROM friends where playerId = ?";
			SQLiteDatabase db = this.getReadableDatabase();
			cursor = db.rawQuery(selectQuery, new String[] { playerId });
			if (cursor.moveToFirst()) {
				do {

					// Column 1 is friendsIds; since playerId is the key, the loop sees at most one
					// row.
					friendsArray = cursor.getString(1);

				} while (cursor.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return friendsArray;
	}

	/**
	 * Rebuilds the single saved game from column 0 (blob data) and column 1 (timestamp). Returns
	 * null when the table is empty or the read fails; if rows were ever duplicated, the last one
	 * would win.
	 */
	public synchronized SavedGame getSavedGame() {
		Cursor cursor = null;
		SavedGame savedGame = null;
		try {

			String selectQuery = "SELECT * FROM savedgames";
			SQLiteDatabase db = this.getReadableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					// Read as a blob to match bindBlob in insertSavedGame.
					byte[] data = cursor.getBlob(0);
					long timeStamp = cursor.getLong(1);
					savedGame = new SavedGameEntity(data, timeStamp);

				} while (cursor.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return savedGame;
	}

	/**
	 * A null savedGame is ignored. Otherwise the old row is removed first, so the table keeps only
	 * the newest save.
	 */
	public synchronized void insertSavedGame(SavedGame savedGame) {

		if (savedGame != null) {
			// This runs before beginTransaction because truncateSavedGames issues VACUUM, which
			// SQLite refuses to run inside an open transaction.
			truncateSavedGames();
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				db.beginTransaction();

				SQLiteStatement statement = db
						.compileStatement("Insert or Replace into savedgames (data,timestamp) "
								+ "values(?,?)");

				statement.bindBlob(1, savedGame.getData());
				// Bound as text; the LONG column's numeric affinity turns it back into an integer,
				// which getSavedGame then reads with getLong.
				statement.bindString(2, savedGame.getTimeStamp() + "");
				statement.execute();
			} catch (Exception re) {
				re.printStackTrace();
			} finally {
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}

	}

	/**
	 * Deletes every saved game and compacts the file. It returns true even when a step fails,
	 * since exceptions are only printed.
	 */
	public boolean truncateSavedGames() {

		try {
			SQLiteDatabase db = this.getWritableDatabase();

			String deleteQuery = "DELETE FROM savedgames";
			db.execSQL(deleteQuery);

			String vacuumQuery = "VACUUM";
			// VACUUM rebuilds the database file so that the space freed by the deleted blob is
			// released.
			db.execSQL(vacuumQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;

	}

	/**
	 * When openDb is false, the caller must pass an open handle. When it is true, a missing or
	 * closed handle is replaced, and a handle that is not read-only is closed and fetched again
	 * through getReadableDatabase.
	 */
	public boolean isTableExists(SQLiteDatabase db, String tableName,
			boolean openDb) {
		if (openDb) {
			if (db == null || !db.isOpen()) {
				db = getReadableDatabase();
			}

			if (!db.isReadOnly()) {
				db.close();
				db = getReadableDatabase();
			}
		}

		// tableName becomes a quoted literal in the SQL text rather than a bound argument.
		// DISTINCT folds together the sqlite_master rows (table and indexes) that share one
		// tbl_name, so any count above zero means the table exists.
		String selectQuery = "select DISTINCT tbl_name from sqlite_master where tbl_name = '"
				+ tableName + "'";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	/**
	 * Maps the caller's keys to columns: "ID" to pendingID, "requestType" to requestType and
	 * lower-case "pendingvalue" to pendingValue. It adds the current epoch milliseconds and a
	 * formatted date, and returns the new row id, or -1 when the insert fails. After the write it
	 * closes the helper's database; later calls reopen it through getWritableDatabase or
	 * getReadableDatabase.
	 */
	public synchronized long insertKey(HashMap<String, String> pendingTrans) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("pendingID", pendingTrans.get("ID"));
		values.put("requestType", pendingTrans.get("requestType"));
		values.put("pendingValue", pendingTrans.get("pendingvalue"));
		values.put("timestamp", System.currentTimeMillis() + "");
		values.put("date",
				VGameUtils.getDateCurrentTimeZone(System.currentTimeMillis()));

		// insert row
		long id = db.replace("pendingTrans", null, values);

		// close db connection
		db.close();

		// return newly inserted row id
		return id;
	}

	/**
	 * Stores snapshot metadata and contents according to status. "open" updates a row with the
	 * same unique name or inserts one. "commit", "delete" and "conflit" only update an existing
	 * row. Any other status writes nothing, but the transaction still commits.
	 */
	public synchronized void recordSnapshotsData(Snapshot snapshot, String status) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();

			db.beginTransaction();
			SQLiteStatement statement = db
					.compileStatement("Insert or Replace into snapshots( snapshotId "
							+ ",snapshotName"
							+ ",snapshotImage"
							+ ",snapshotLastModifyTs"
							+ ",playedTime"
							+ ",snapshotContent" + ",status) " + "values(?,?,?,?,?,?,?)");
			// The snapshot's unique name is the match key for both the lookup and the update's
			// WHERE clause.
			String snapShotName = snapshot.getMetadata().getUniqueName();
			if (status.equalsIgnoreCase("open")) {

				// SQL "=" compares case-sensitively, so the later equalsIgnoreCase check always
				// agrees with a row this query returns.
				String selectQuery1 = "SELECT snapshotName FROM snapshots where snapshotName=?";
				Cursor cursor = db.rawQuery(selectQuery1, new String[] { snapShotName });
				if (cursor.moveToFirst()) {
					if (cursor.moveToFirst()) {
						String snapShotNameFromDb = cursor.getString(0);
						if (snapShotNameFromDb != null
								&& !snapShotNameFromDb.equals("")) {
							if (snapShotNameFromDb
									.equalsIgnoreCase(snapShotName)) {

								ContentValues values1 = new ContentValues();
								
								values1.put("snapshotId", snapshot.getMetadata().getSnapshotId());
								values1.put("snapshotName", snapshot.getMetadata().getUniqueName());
								values1.put("snapshotImage", ""+snapshot.getMetadata().getCoverImageUri());
								values1.put("snapshotLastModifyTs", snapshot.getMetadata().getLastModifiedTimestamp());
								values1.put("playedTime", snapshot.getMetadata().getPlayedTime());
								// Contents are read in full and turned into a String with the
								// platform default charset; null contents are stored as "".
								values1.put("snapshotContent", snapshot.getSnapshotContents() == null ? "" : new String(snapshot.getSnapshotContents().readFully()));
							    values1.put("status", status);
								// updating row
								db.update("snapshots", values1, "snapshotName = ?",
										new String[] {snapShotName});
							}

						}

					}

				}

				else {
					// Insert path for "open" with no row of this name. Metadata values go through
					// string concatenation, so a null cover URI is stored as the text "null".
					statement.bindString(1, snapshot.getMetadata().getSnapshotId());
					statement.bindString(2, snapshot.getMetadata().getUniqueName());
					statement.bindString(3, ""+snapshot.getMetadata().getCoverImageUri());
					statement.bindString(4, ""+snapshot.getMetadata().getLastModifiedTimestamp());
					statement.bindString(5, ""+snapshot.getMetadata().getPlayedTime());
					statement.bindString(6, snapshot.getSnapshotContents() == null ? "" : new String(snapshot.getSnapshotContents().readFully()));
				    statement.bindString(7, status);
					statement.execute();

				}

			}

			else if (status.equals("commit") || status.equals("delete") || status.equals("conflit")) {
				// For these statuses a snapshot that was never recorded as "open" gets no row,
				// because this branch has no insert.
				String selectQuery1 = "SELECT snapshotName FROM snapshots where snapshotName=?";
				Cursor cursor = db.rawQuery(selectQuery1, new String[] { snapShotName });
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						String snapShotNameFromDb = cursor.getString(0);
						if (snapShotNameFromDb != null
								&& !snapShotNameFromDb.equals("")) {
							if (snapShotNameFromDb
									.equalsIgnoreCase(snapShotName)) {

								ContentValues values1 = new ContentValues();
								
								values1.put("snapshotId", snapshot.getMetadata().getSnapshotId());
								values1.put("snapshotName", snapshot.getMetadata().getUniqueName());
								values1.put("snapshotImage", ""+snapshot.getMetadata().getCoverImageUri());
								values1.put("snapshotLastModifyTs", snapshot.getMetadata().getLastModifiedTimestamp());
								values1.put("playedTime", snapshot.getMetadata().getPlayedTime());
								values1.put("snapshotContent", snapshot.getSnapshotContents() == null ? "" : new String(snapshot.getSnapshotContents().readFully()));
							    values1.put("status", status);
								// updating row
								db.update("snapshots", values1, "snapshotName = ?",
										new String[] {snapShotName});
							}

						}

					}

				}
			}
			// Reached only when nothing threw. Without it, the endTransaction in finally rolls
			// back the update or insert.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// getWritableDatabase returns the handle that is already open, so this checks and ends
			// the transaction begun above.
			if (getWritableDatabase().inTransaction()) getWritableDatabase().endTransaction();
		}

	}

	/**
	 * Same rules and return value as recordScores, applied to tournamentscores and keyed by
	 * scoreData's "tournamentId".
	 */
	public synchronized boolean recordTournamentScores(HashMap<String, String> scoreData) {
		Cursor cursor = null;
		boolean isLocalHigh = false;
		String ptournamentId = null;
		long pscore = 0;
		String pvar = null;
		String pdate = null;
		SQLiteDatabase db = null;
		try {

			ptournamentId = scoreData.get("tournamentId");
			String pscoretemp = scoreData.get("score");
			// Parsing happens before the transaction. A missing or non-numeric score throws into
			// the catch, nothing is written, and the method returns false.
			pscore = Long.parseLong(pscoretemp);
			pvar = scoreData.get("variant");
			pdate = scoreData.get("date");

			db = this.getWritableDatabase();
			db.beginTransaction();
			String selectQuery = "SELECT score,date FROM tournamentscores where tournamentId=?";
			cursor = db.rawQuery(selectQuery, new String[] { ptournamentId });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String score = cursor.getString(0);
						long scoreVal = Long.parseLong(score);
						String date = cursor.getString(1);
						// Both the stored and the incoming date are parsed with this pattern and
						// compared as Date objects, so two dates count as equal when they resolve
						// to the same minute.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy/MM/dd h:m");
						
						ContentValues values = new ContentValues();
						if (scoreData != null && scoreData.size() > 0) {
							// Different minute: a strictly higher score replaces both score and
							// date and returns true; an equal or lower score keeps the stored
							// score, refreshes only the date and returns false.
							if(!sdf.parse(date).equals(sdf.parse(pdate))){
							if (pscore > scoreVal) {
								values.put("score", scoreData.get("score"));
								values.put("date", scoreData.get("date"));
								isLocalHigh = true;
							}

							else {
								isLocalHigh = false;
								values.put("date", scoreData.get("date"));
							}
							}
							
							else if(sdf.parse(date).equals(sdf.parse(pdate))){
								if(pscore>scoreVal)
								{
									values.put("score", scoreData.get("score"));
									isLocalHigh = true;
								}
								else{
									isLocalHigh = false;
								}
							}

							if (values.size() > 0) {
								db.update("tournamentscores", values, "tournamentId = ?",
										new String[] { scoreData.get("tournamentId") });
							}
						}
						// Only the first matching row is considered, which is enough because
						// inserts happen only when no row exists.
						break;
					} while (cursor.moveToNext());
				} else {
					// The first score for this tournament is inserted, and the method still
					// returns false, since there was nothing to beat.
					SQLiteStatement statement = db
							.compileStatement("Insert or Replace into tournamentscores(tournamentId,score,variant,date) values(?,?,?,?)");
					statement.bindString(1, ptournamentId);
					statement.bindString(2, "" + pscore);
					statement.bindString(3, pvar);
					statement.bindString(4, pdate);
					statement.execute();
				}
			}
			if (cursor == null) {
				SQLiteStatement statement = db
						.compileStatement("Insert or Replace into tournamentscores(tournamentId,score,variant,date) values(?,?,?,?)");
				statement.bindString(1, ptournamentId);
				statement.bindString(2, "" + pscore);
				statement.bindString(3, pvar);
				statement.bindString(4, pdate);
				statement.execute();
			}
			// Commits and ends here. The finally block ends the transaction again only if an
			// exception left it open, which rolls that attempt back.
			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.inTransaction()) db.endTransaction();
		}

		return isLocalHigh;
	}
	
	/**
	 * Keeps one best score per leaderboardId and reports whether the new one beat it. With 500
	 * stored: 700 in a different minute writes score 700 and the new date and returns true. 300 in
	 * a different minute writes only the new date and returns false. 700 in the same minute writes
	 * only the score and returns true. A leaderboard with no row gets one inserted and the method
	 * returns false. Parse or database errors also return false.
	 */
	public synchronized boolean recordScores(HashMap<String, String> scoreData) {
		Cursor cursor = null;
		boolean isLocalHigh = false;
		String pleaderboardId = null;
		long pscore = 0;
		String pvar = null;
		String pdate = null;
		SQLiteDatabase db = null;
		try {

			pleaderboardId = scoreData.get("leaderboardId");
			String pscoretemp = scoreData.get("score");
			// A non-numeric or missing score throws here, before any transaction begins, and the
			// method returns false.
			pscore = Long.parseLong(pscoretemp);
			pvar = scoreData.get("variant");
			pdate = scoreData.get("date");
			
			db = this.getWritableDatabase();
			db.beginTransaction();
			String selectQuery = "SELECT score,date FROM scores where leaderboardId=?";
			cursor = db.rawQuery(selectQuery, new String[] { pleaderboardId });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String score = cursor.getString(0);
						long scoreVal = Long.parseLong(score);
						String date = cursor.getString(1);
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy/MM/dd h:m");
						
						ContentValues values = new ContentValues();
						if (scoreData != null && scoreData.size() > 0) {
							// Different minute: the date always moves forward to the incoming one,
							// and the score only when it is strictly higher.
							if(!sdf.parse(date).equals(sdf.parse(pdate))){
							if (pscore > scoreVal) {
								values.put("score", scoreData.get("score"));
								values.put("date", scoreData.get("date"));
								isLocalHigh = true;
							}

							else {
								isLocalHigh = false;
								values.put("date", scoreData.get("date"));
							}
							}
							
							else if(sdf.parse(date).equals(sdf.parse(pdate))){
								if(pscore>scoreVal)
								{
									values.put("score", scoreData.get("score"));
									isLocalHigh = true;
								}
								else{
									isLocalHigh = false;
								}
							}

							if (values.size() > 0) {
								db.update("scores", values, "leaderboardId = ?",
										new String[] { scoreData.get("leaderboardId") });
							}
						}
						// Stops after the first row; the insert-only-when-empty rule keeps one row
						// per leaderboard.
						break;
					} while (cursor.moveToNext());
				} else {
					SQLiteStatement statement = db
							.compileStatement("Insert or Replace into scores(leaderboardId,score,variant,date) values(?,?,?,?)");
					statement.bindString(1, pleaderboardId);
					statement.bindString(2, "" + pscore);
					statement.bindString(3, pvar);
					statement.bindString(4, pdate);
					statement.execute();
				}
			}
			if (cursor == null) {
				SQLiteStatement statement = db
						.compileStatement("Insert or Replace into scores(leaderboardId,score,variant,date) values(?,?,?,?)");
				statement.bindString(1, pleaderboardId);
				statement.bindString(2, "" + pscore);
				statement.bindString(3, pvar);
				statement.bindString(4, pdate);
				statement.execute();
			}
			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.inTransaction()) db.endTransaction();
		}

		return isLocalHigh;
	}
	
	/**
	 * Builds a buffer from every pending score, using column 0 (id), column 1 (score) and column 4
	 * (timestamp). Returns null when the table is empty, and also when any row's score or
	 * timestamp fails to parse, because the buffer is created only after the whole loop finishes.
	 */
	public synchronized LeaderboardScoreBuffer getpendingleaderboards() {

		LeaderboardScoreBuffer buf = null;
		try {
			// Select All Query
			String selectQuery = "SELECT * FROM pendingleaderboards";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {

				ArrayList<LeaderboardScore> scrore = new ArrayList<>();
				do {

					String pleaderboardId = cursor.getString(0);
					String ptemp = cursor.getString(1);
					long pscore = Long.parseLong(ptemp);

					// Index 4 is the timestamp column (epoch ms), passed as the score's time.
					String tempt = cursor.getString(4);
					long ptime = Long.parseLong(tempt);
					LeaderboardScore pLeaderBoard = new LeaderboardScoreEntity("",
							"", pscore + "", ptime + "", null, pleaderboardId, "");
					scrore.add(pLeaderBoard);

				} while (cursor.moveToNext());
				buf = new LeaderboardScoreBuffer(scrore);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf;
	}
	
	/**
	 * Keeps one pending score per leaderboard for later submission. For an existing row, an
	 * incoming value from a different minute overwrites score and date even when it is lower,
	 * while one from the same minute replaces the score only when it is higher. With 500 stored,
	 * 300 from another minute leaves 300, and 300 from the same minute leaves 500. Variant and
	 * timestamp are set only when the row is first inserted.
	 */
	public synchronized void recordpendingLeaderboards(
			HashMap<String, String> pendingleaders) {

		try {
			String pleaderboardId = null;
			long pscore = 0;
			String pvar = null;
			String pdate = null;
			SQLiteDatabase db = null;

			pleaderboardId = pendingleaders.get("leaderboardId");
			String pscoretemp = pendingleaders.get("score");
			// Parsed before the transaction starts; a bad score lands in the catch, and the
			// finally block finds no open transaction to end.
			pscore = Long.parseLong(pscoretemp);
			pvar = pendingleaders.get("variant");
			pdate = pendingleaders.get("date");
			String ptime = pendingleaders.get("timestamp");

			db = this.getWritableDatabase();
			db.beginTransaction();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd h:m");
			String selectQuery = "SELECT score,date FROM pendingleaderboards where leaderboardId=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(pleaderboardId) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String score = cursor.getString(0);
						long scoreVal = Long.parseLong(score);
						String date = cursor.getString(1);
						ContentValues values = new ContentValues();
						if (pendingleaders != null && pendingleaders.size() > 0) {

							// Unlike recordScores, a new minute replaces the score
							// unconditionally, so the row tracks the latest period's value rather
							// than the all-time best.
							if(!sdf.parse(date).equals(sdf.parse(pdate))){
								values.put("score", pendingleaders.get("score"));
								values.put("date", pendingleaders.get("date"));
								}
							else	if(sdf.parse(date).equals(sdf.parse(pdate))){
							if (pscore > scoreVal) {
								values.put("score", pendingleaders.get("score"));
								
							}

							
							}

							if (values.size() > 0) {
								db.update("pendingleaderboards", values, "leaderboardId = ?",
										new String[] { pendingleaders.get("leaderboardId") });
							}
						}
						break;
					} while (cursor.moveToNext());
				}
			}

			// A row is added to pendingleaderboards only when none exists for the leaderboard.
			if (cursor.getCount() == 0) {
				SQLiteStatement statement = db
						.compileStatement("Insert or Replace into pendingleaderboards(leaderboardId,score,variant,date,timestamp) values(?,?,?,?,?)");
				statement.bindString(1, pleaderboardId);
				statement.bindString(2, "" + pscore);
				statement.bindString(3, pvar);
				statement.bindString(4, pdate);
				statement.bindString(5, ptime);
				statement.execute();
			}
			// Commits the update or insert. The finally block then ends the transaction, and after
			// an exception that ending rolls the work back.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (getWritableDatabase().inTransaction()) getWritableDatabase().endTransaction();
		}

	}

	/**
	 * Writes gameId and connectedPlayer when they are present in gameData. Returns the number of
	 * game rows updated: 0 when no row has that gameId, and also 0 when gameData is null, since
	 * the resulting exception is caught.
	 */
	public synchronized int updateGameData(HashMap<String, String> gameData) {
		int queryResult = 0;
		try {

			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			if (gameData != null && gameData.size() > 0) {

				if (gameData.containsKey("gameId"))
					values.put("gameId", gameData.get("gameId"));
				
				if (gameData.containsKey("connectedPlayer"))
					values.put("connectedPlayer", gameData.get("connectedPlayer"));
				
			}

			// updating row
			queryResult = db.update("game", values, "gameId = ?",
					new String[] { gameData.get("gameId") });

		} catch (Exception e) {
			e.printStackTrace();
		}

		return queryResult;
	}
	
	/**
	 * Returns the connectedPlayer stored for the game whose application id equals the current game
	 * id, or "" when no row matches or the lookup fails. It reads games through
	 * VGameUtils.getSqliteInstance() rather than this instance.
	 */
	public String checkIfLogin(){
		
		String connectedPlayer = "";
		try{
		GameBuffer gameBuffer = VGameUtils.getSqliteInstance().getGameDetails();
		if (gameBuffer!= null && gameBuffer.getCount() > 0){
			for(int i=0;i<gameBuffer.getCount();i++){
				Game game = gameBuffer.get(i);
				
				// The current id is looked up again on each pass and compared case-sensitively
				// with getApplicationId().
				String appId =Games.GamesMetadata.getCurrentGameID(mContext);
				if(game!=null ){
					
					 if(game.getApplicationId().equals(appId)){
					
						 connectedPlayer= game.getConnectedPlayer();
						 break;
					 }
			
				}
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return connectedPlayer;
			
	}
	
	/**
	 * Records offline progress for one achievement. The four values are parsed before the try, so
	 * a missing or non-numeric stepvalue, achtype or achstate throws straight to the caller before
	 * any transaction begins. Types other than 0 and 1 write nothing, and the empty transaction is
	 * committed.
	 */
	public synchronized void recordpendingAchievement(HashMap<String, String> scoreData) {

		
		String pId = scoreData.get("achievementId");
		String pStepval = scoreData.get("stepvalue");
		int pstepvalue = Integer.parseInt(pStepval);
		String timestamp = scoreData.get("timestamp");
		String achtype = scoreData.get("achtype");
		int pachtype = Integer.parseInt(achtype);
		String achstate = scoreData.get("achstate");
		int pachstate = Integer.parseInt(achstate);
		

		Cursor cursor = null;

		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {

			// Type 0 keeps only the latest state: INSERT OR REPLACE on the primary key overwrites
			// any pending row.
			if (pachtype == 0) {

				SQLiteStatement statement = db
						.compileStatement("Insert or Replace into pendingachievements(achievementId,stepvalue,timestamp,achtype,achstate) values(?,?,?,?,?)");
				statement.bindString(1, pId);
				statement.bindString(2, "" + pstepvalue);
				statement.bindString(3, timestamp);
				statement.bindString(4, "" + pachtype);
				statement.bindString(5, "" + pachstate);
				statement.execute();
			}

			else if (pachtype == 1) {

				// Type 1 adds steps: the stored stepvalue is added to the incoming one, and a new
				// row is inserted when none exists.
				int steps = 0;

				String selectQuery2 = "SELECT stepvalue FROM pendingachievements where achievementId=?";

				cursor = db.rawQuery(selectQuery2, new String[] { String.valueOf(pId) });

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							steps = Integer.parseInt(cursor.getString(0));

							// With 3 steps stored and 2 incoming, the row becomes 5. The sum is
							// also written back into the caller's scoreData map under "stepvalue".
							scoreData.put("stepvalue", (steps + Integer
									.parseInt(scoreData.get("stepvalue")))
									+ "");

							ContentValues values = new ContentValues();
							if (scoreData != null && scoreData.size() > 0) {

								if (scoreData.containsKey("achievementId"))
									values.put("achievementId",
											scoreData.get("achievementId"));

								if (scoreData.containsKey("stepvalue"))
									values.put("stepvalue",
											scoreData.get("stepvalue"));

								if (scoreData.containsKey("timestamp"))
									values.put("timestamp",
											scoreData.get("timestamp"));

								if (scoreData.containsKey("achtype"))
									values.put("achtype",
											scoreData.get("achtype"));

								if (scoreData.containsKey("achstate"))
									values.put("achstate",
											scoreData.get("achstate"));

								// updating row
								db.update("pendingachievements",
										values, "achievementId = ?",
										new String[] { scoreData
												.get("achievementId") });

							}

							// The key is the primary key, so at most one row can match and the
							// loop ends after it.
							break;
						} while (cursor.moveToNext());
					}

				}

				// The insert runs only when no pending row exists for the achievement.
				if (cursor.getCount() == 0) {

					SQLiteStatement statement = db
							.compileStatement("Insert or Replace into pendingachievements(achievementId,stepvalue,timestamp,achtype,achstate) values(?,?,?,?,?)");
					statement.bindString(1, pId);
					statement.bindString(2, "" + pstepvalue);
					statement.bindString(3, timestamp);
					statement.bindString(4, "" + pachtype);
					statement.bindString(5, "" + pachstate);
					statement.execute();
				}

			}

			// Commits and ends. The finally block ends the transaction only when an exception left
			// it open, which rolls back the insert or update.
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db.inTransaction()) db.endTransaction();
		}

	}
	
	/**
	 * Deletes every pending row for each leaderboard id in the buffer. No transaction wraps the
	 * loop, so rows deleted before a failure stay deleted while the method returns false; a null
	 * buffer also returns false.
	 */
	public synchronized boolean deleterecordfromPendingleaderboards(
			LeaderboardScoreBuffer recordscore) {
		try {

			SQLiteDatabase db = this.getWritableDatabase();
			Iterator<LeaderboardScore> recordscoreItr = recordscore.iterator();

			while (recordscoreItr.hasNext()) {

				LeaderboardScore entity = recordscoreItr.next();

				String query = "DELETE FROM  pendingleaderboards where leaderboardId=?";
				Log.d("query",query);
				db.execSQL(query, new Object[] { entity.getLeaderboardId().toString() });

			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Removes the pending rows for each achievement id in the buffer, one DELETE at a time with no
	 * transaction. Returns false on the first failure, and deletions made before it remain.
	 */
	public synchronized boolean deleterecordfromPendingAchievements(
			AchievementBuffer recordscore) {
		try {

			SQLiteDatabase db = this.getWritableDatabase();
			Iterator<Achievement> recordscoreItr = recordscore.iterator();

			while (recordscoreItr.hasNext()) {

				Achievement entity = recordscoreItr.next();

				String query = "DELETE FROM  pendingachievements where achievementId=?";
				Log.d("query",query);
				db.execSQL(query, new Object[] { entity.getAchievementId().toString() });

			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Turns each pending row (id, steps, timestamp, type, state in columns 0 to 4) into an
	 * AchievementEntity. Returns null when there are no rows, and also when any row fails to
	 * parse, since the buffer is built only after the loop.
	 */
	public synchronized AchievementBuffer getpendingAchievements() {

		AchievementBuffer buf = null;
		try {
			// Select All Query
			String selectQuery = "SELECT * FROM pendingachievements";

			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {

				ArrayList<Achievement> pachievements = new ArrayList<Achievement>();
				do {

					String pId = cursor.getString(0);
					String pStepval = cursor.getString(1);
					int pstepvalue = Integer.parseInt(pStepval);
					String timestamp = cursor.getString(2);
					long ponlinetime = Long.parseLong(timestamp);
					String achtype = cursor.getString(3);
					int pachtype = Integer.parseInt(achtype);
					String achstate = cursor.getString(4);
					int pachstate = Integer.parseInt(achstate);
					// Only the id, type, state, steps and timestamp come from the row; the text
					// fields are blank and the remaining numbers fixed, so callers should read
					// just the pending values from these entities.
					AchievementEntity entity = new AchievementEntity(1, pId, pachtype, "", "", "", "", 0, null, pachstate, pstepvalue, ponlinetime, 0);
					pachievements.add(entity);

				} while (cursor.moveToNext());
				buf = new AchievementBuffer(pachievements);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return buf;
	}

	/**
	 * Scans every stored match version and keeps the last row whose id equals matchId ignoring
	 * case. The result carries only the id and the version. Returns null when the table is empty,
	 * when nothing matches, or when a version fails to parse.
	 */
	public synchronized TurnBasedMatch getMatchVersion(String matchId) {

		try {
			// Select All Query
			String selectQuery = "SELECT * FROM matchversions";

			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {

				TurnBasedMatch versionEntity = null;
				do {

					String pId = cursor.getString(0);

					String pVersion = cursor.getString(1);
					int version = Integer.parseInt(pVersion);

					if (matchId.equalsIgnoreCase(pId)) {

						versionEntity = new TurnBasedMatchEntity(1, null, pId, "",
								0, "", 0, "", -1, -1, version, null, null, "",
								null, -1, null, -1, false, "", "", "");
					}

				} while (cursor.moveToNext());

				return versionEntity;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Stores or overwrites the version for each match id in the buffer. A null or empty buffer
	 * writes nothing. As in the other writers, success is marked in finally, so versions saved
	 * before a failure are committed.
	 */
	public synchronized void insertMatchVersions(TurnBasedMatchBuffer matchbuffer) {

		try {
			if (matchbuffer != null && matchbuffer.getCount() > 0) {

				SQLiteDatabase db = this.getWritableDatabase();
				try {

					db.beginTransaction();
					SQLiteStatement statement = db
							.compileStatement("Insert or Replace into matchversions (matchId , version) "
									+ "values(?,?)");
					for (int i = 0; i < matchbuffer.getCount(); i++) {
						TurnBasedMatch matchEntity = matchbuffer.get(i);

						statement.bindString(1, matchEntity.getMatchId());
						statement.bindString(2, "" + matchEntity.getVersion());
						statement.execute();
					}

				} catch (Exception re) {
					re.printStackTrace();
				} finally {
					db.setTransactionSuccessful();
					db.endTransaction();
				}

			}

		} catch (Exception re) {
			re.printStackTrace();
		}
	}

	// inserting achievement details
	public synchronized void insertAllAchievements(AchievementBuffer values) {
		// Writes each achievement, overwriting by achievementId, with playerId always left "".
		// bindString rejects null, so a null name, description or image URL throws; the loop then
		// stops and the rows already written are still committed.
		if (values != null && values.getCount() > 0) {

			SQLiteDatabase db = this.getWritableDatabase();
			try {

				db.beginTransaction();

				SQLiteStatement statement = db
						.compileStatement("Insert or Replace into achievments (achievementId , achtype , achName , achDescription , unlockimgurl , revealimgurl , totalSteps , playerId , achState , currentSteps , timestamp , xpValue) "
								+ "values(?,?,?,?,?,?,?,?,?,?,?,?)");
				for (int i = 0; i < values.getCount(); i++) {
					Achievement achievemntEntity = values.get(i);

					statement.bindString(1, achievemntEntity.getAchievementId());
					statement.bindString(2, "" + achievemntEntity.getType());
					statement.bindString(3, achievemntEntity.getName());
					statement.bindString(4, achievemntEntity.getDescription());
					statement.bindString(5,
							achievemntEntity.getUnlockedImageUrl());
					statement.bindString(6,
							achievemntEntity.getRevealedImageUrl());
					statement.bindString(7,
							achievemntEntity.getTotalSteps() + "");
					statement.bindString(8, "");
					statement.bindString(9, achievemntEntity.getState() + "");
					statement.bindString(10,
							achievemntEntity.getCurrentSteps() + "");
					statement.bindString(11,
							achievemntEntity.getLastUpdatedTimestamp() + "");
					statement.bindString(12, achievemntEntity.getXpValue() + "");
					statement.execute();
				}
			} catch (Exception re) {
				re.printStackTrace();
			} finally {
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}
	}

	/**
	 * Copies only the keys present in values into the matching columns and updates the achievments
	 * row with that achievementId. Returns the number of rows updated, or 0 on any failure,
	 * because the exception is dropped without being logged.
	 */
	public synchronized int updateKey(HashMap<String, String> values) {
		int queryResult = 0;
		try {

			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues updateEntity = new ContentValues();
			if (values != null && values.size() > 0) {

				if (values.containsKey("achievementId"))
					updateEntity.put("achievementId", values.get("achievementId"));
				if (values.containsKey("achtype"))
					updateEntity.put("achtype", values.get("achtype"));
				if (values.containsKey("achName"))
					updateEntity.put("achName", values.get("achName"));
				if (values.containsKey("achDescription"))
					updateEntity.put("achDescription",
							values.get("achDescription"));
				if (values.containsKey("unlockimgurl"))
					updateEntity.put("unlockimgurl", values.get("unlockimgurl"));
				if (values.containsKey("revealimgurl"))
					updateEntity.put("revealimgurl", values.get("revealimgurl"));

				if (values.containsKey("totalSteps"))
					updateEntity.put("totalSteps", values.get("totalSteps"));
				if (values.containsKey("playerId"))
					updateEntity.put("playerId", values.get("playerId"));
				if (values.containsKey("achState"))
					updateEntity.put("achState", values.get("achState"));
				if (values.containsKey("currentSteps"))
					updateEntity.put("currentSteps",
							values.get("currentSteps"));
				if (values.containsKey("timestamp"))
					updateEntity.put("timestamp", values.get("timestamp"));
				if (values.containsKey("xpValue"))
					updateEntity.put("xpValue", values.get("xpValue"));

			}

			// updating row
			queryResult = db.update("achievments", updateEntity,
					"achievementId = ?",
					new String[] { values.get("achievementId") });

		} catch (Exception e) {
		}

		return queryResult;
	}

	/**
	 * table and key are placed into the SQL text as given, so they must be real table and column
	 * names; only selectID is bound. Returns false when the statement fails.
	 */
	public synchronized boolean deleteKey(String table, String key, String selectID) {

		try {

			SQLiteDatabase db = this.getWritableDatabase();

			db.execSQL("DELETE FROM " + table + " where " + key + "=?",
					new Object[] { selectID });

		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * Returns every pending transaction, oldest first. The sort compares the timestamp column as
	 * text, which matches numeric order as long as every value has the same number of digits. A
	 * timestamp that fails to parse becomes 0 for that row only.
	 */
	public synchronized PendingTransactionBuffer getAllPendingTransactions() {

		String selectQuery = "SELECT * FROM pendingTrans ORDER BY timestamp ASC";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		ArrayList<PendingTransaction> allVals = new ArrayList<PendingTransaction>();

		if (cursor.moveToFirst()) {
			do {
				String eID = cursor.getString(0);
				String ertype = cursor.getString(1);
				String erval = cursor.getString(2);
				String edate = cursor.getString(3);
				long etimeStamp = 0L;
				try {
					etimeStamp = Long.parseLong(cursor.getString(4));
				} catch (Exception e) {
					e.printStackTrace();
				}

				PendingTransaction pendingTrans = new PendingTransactionEntity(
						eID, ertype, erval, edate, etimeStamp);				

				allVals.add(pendingTrans);

			} while (cursor.moveToNext());
		}

		PendingTransactionBuffer buffer = new PendingTransactionBuffer(allVals);

		return buffer;
	}

	/**
	 * Rebuilds every cached achievement from the column positions set in onCreate. Nothing here
	 * catches errors, so a non-numeric value in the type, steps, state, timestamp or xp columns
	 * throws to the caller.
	 */
	public synchronized AchievementBuffer getAllAchievements() {
		// Select All Query
		String selectQuery = "SELECT * FROM achievments";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		ArrayList<Achievement> allVals = new ArrayList<Achievement>();

		if (cursor.moveToFirst()) {
			do {
				String eID = cursor.getString(0);
				String ertype = cursor.getString(1);
				int ertypeType = Integer.parseInt(ertype);
				String erval = cursor.getString(2);
				String edate = cursor.getString(3);
				String ehx = cursor.getString(4);
				try {
					Uri.parse(ehx);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String esx = cursor.getString(5);
				try {
					Uri.parse(esx);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Column 6 is totalSteps. Column 7 (playerId) is skipped, and reading resumes at
				// 8, the state.
				String estatus = cursor.getString(6);
				
				int etstatus = Integer.parseInt(estatus);
				String ets = cursor.getString(8);
				int ets1 = Integer.parseInt(ets);
				String cds = cursor.getString(9);
				int cds1 = Integer.parseInt(cds);
				String en = cursor.getString(10);
				long en1 = Long.parseLong(en);
				String xps = cursor.getString(11);
				long xps1 = Long.parseLong(xps);

				Achievement achievemntEntity = new AchievementEntity(1,eID,ertypeType, erval, edate, ehx, esx, etstatus,null,ets1, cds1,en1, xps1);
				
				allVals.add(achievemntEntity);

			} while (cursor.moveToNext());
		}

		AchievementBuffer buffer = new AchievementBuffer(allVals);

		return buffer;
	}

	// inserting Leaderboard detail into db
	public synchronized void insertAllLeaderboards(LeaderboardBuffer values) {

		// Writes each leaderboard, overwriting by leaderboardId. Its collection and timespan maps
		// are serialized as JSON object text, so a map holding one key with value 2 is stored as
		// {"key":2}. A null buffer or map throws into the catch, and the rows written before that
		// are still committed.
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.beginTransaction();
			SQLiteStatement statement = db
					.compileStatement("Insert or Replace into leaderboards (leaderboardId , leaderboardCollectionType , leadetboardTimespanType , leaderboardName , leaderboardIcon ,scoreOrder) "
							+ "values(?,?,?,?,?,?)");
			for (int i = 0; i < values.getCount(); i++) {
				Leaderboard leadExtryEntity = values.get(i);

				statement.bindString(1, leadExtryEntity.getLeaderboardId());

				HashMap<String, Integer> colHashMap = leadExtryEntity
						.getformattedCollections();
				JSONObject colObj = new JSONObject();
				for (Map.Entry<String, Integer> entry : colHashMap.entrySet()) {
					try {
						colObj.put(entry.getKey().toString(), entry.getValue());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				statement.bindString(2, colObj.toString());

				HashMap<String, Integer> timeSpanhashMap = leadExtryEntity
						.getformattedTimespans();
				JSONObject timObj = new JSONObject();
				for (Map.Entry<String, Integer> entry : timeSpanhashMap
						.entrySet()) {
					try {
						timObj.put(entry.getKey().toString(), entry.getValue());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				statement.bindString(3, timObj.toString());

				statement.bindString(4, leadExtryEntity.getDisplayName());
				statement.bindString(5, leadExtryEntity.getIconImageUrl());
				statement.bindString(6, leadExtryEntity.getScoreOrder() + "");
				statement.execute();
			}
		} catch (Exception re) {
			re.printStackTrace();
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}

	}

	/**
	 * Returns every cached leaderboard, passing the stored JSON text for collections and timespans
	 * straight to LeaderboardEntity. A non-numeric scoreOrder throws to the caller, since there is
	 * no catch.
	 */
	public synchronized LeaderboardBuffer getAllLeaderboards() {

		// Select All Query
		String selectQuery = "SELECT * FROM leaderboards";

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		ArrayList<Leaderboard> leadersList = new ArrayList<Leaderboard>();
		if (cursor.moveToFirst()) {
			do {
				Leaderboard leadExtryEntity = null;

				String leaderboardId = cursor.getString(0);
				String leaderboardcollection = cursor.getString(1);
				String timespan = cursor.getString(2);
				String leaderName = cursor.getString(3);
				String iconImage = cursor.getString(4);
				String scroeOrder = cursor.getString(5);

				leadExtryEntity = new LeaderboardEntity(1,
						leaderboardId,
						leaderName,
						iconImage,
						Integer.parseInt(scroeOrder),
						leaderboardcollection,
						timespan,
						null,
						null);

				leadersList.add(leadExtryEntity);

			} while (cursor.moveToNext());
		}

		LeaderboardBuffer leaderBuffer = new LeaderboardBuffer(leadersList);
		
		return leaderBuffer;

	}

	/**
	 * Returns the first leaderboard whose id equals leadId ignoring case, or null when none does.
	 * The whole table is read and the id is compared in Java rather than in SQL.
	 */
	public synchronized Leaderboard getLeaderboardDetails(String leadId) {
		String selectQuery = "SELECT * FROM leaderboards";

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);
		Leaderboard leadExtryEntity = null;

		if (cursor.moveToFirst()) {
			do {

				String leaderboardId = cursor.getString(0);
				String leaderboardcollection = cursor.getString(1);
				String timespan = cursor.getString(2);
				String leaderName = cursor.getString(3);
				String iconImage = cursor.getString(4);
				String scroeOrder = cursor.getString(5);
				if (leaderboardId.equalsIgnoreCase(leadId)) {

					leadExtryEntity = new LeaderboardEntity(1,
							leaderboardId,
							leaderName,
							iconImage,
							Integer.parseInt(scroeOrder),
							leaderboardcollection,
							timespan,
							null,
							null);

					return leadExtryEntity;
				}
				

			} while (cursor.moveToNext());
		}
		
		return null;
	}

	// Delete previous games from db
	public synchronized void clearGameDetails() {

		// Removes all cached games before a fresh insertGameDetails. Success is marked in finally,
		// so the transaction commits either way.
		SQLiteDatabase db = this.getWritableDatabase();

		try {
			db.beginTransaction();

			db.execSQL("DELETE FROM game");
		} catch (Exception re) {
			re.printStackTrace();
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}

	}

	// Delete previous player details
	public synchronized void clearPlayerDetails() {

		// Removes all cached players before a fresh insertPlayerDetails.
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.beginTransaction();

			db.execSQL("DELETE FROM  player");
		} catch (Exception re) {
			re.printStackTrace();
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}

	}

	// insert player details into db
	public synchronized void insertPlayerDetails(PlayerBuffer values) {

		// Writes each player, overwriting by playerId, with versioncode fixed at "1". A null
		// getter value makes bindString throw, which stops the loop and keeps the earlier rows.
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.beginTransaction();
			SQLiteStatement statement = db
					.compileStatement("Insert or Replace into player (playerId,versioncode,playerName,playerIcon,hiresimgUrl,lastplatedts,bannerimgland,bannerimgport,userloginid,emailid ,phone,location) values(?,?,?,?,?,?,?,?,?,?,?,?)");
			for (int i = 0; i < values.getCount(); i++) {
				Player playerEntity = values.get(i);

				statement.bindString(1, playerEntity.getPlayerId());
				statement.bindString(2, 1 + "");
				statement.bindString(3, playerEntity.getDisplayName());
				statement.bindString(4, playerEntity.getIconImageUrl());
				statement.bindString(5, playerEntity.getHiResImageUrl());
				statement.bindString(6,
						playerEntity.getLastPlayedWithTimestamp() + "");
				statement.bindString(7, playerEntity.getBannerImageLandscapeUrl());
				statement.bindString(8, playerEntity.getBannerImagePortraitUrl());
				statement.bindString(9, playerEntity.getUniqueUserID());
				statement.bindString(10, playerEntity.getEmailid());
				statement.bindString(11, playerEntity.getPhoneNumber());
				statement.bindString(12, playerEntity.getLocation());
				statement.execute();
			}
		} catch (Exception re) {
			re.printStackTrace();
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}

	}

	/**
	 * Rebuilds players from the player table. Fields the table does not store are filled in: the
	 * nickname repeats the display name, the current time is passed as ts, experience and level
	 * are 0, and the profile is marked not visible.
	 */
	public synchronized PlayerBuffer getPlayerDetails() {

		// Select All Query
		String selectQuery = "SELECT * FROM player";

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		ArrayList<Player> playerList = new ArrayList<Player>();
		if (cursor.moveToFirst()) {
			do {
				String playerId = cursor.getString(0);
				String playerVersion = cursor.getString(1);
				int versioncode = Integer.parseInt(playerVersion);
				String playerName = cursor.getString(2);
				String playerIcon = cursor.getString(3);
				String hiresimgUrl = cursor.getString(4);
				String lastplatedts = cursor.getString(5);
				// The last-played time was stored as text by insertPlayerDetails, and a
				// non-numeric value throws to the caller.
				long lastedtsls = Long.parseLong(lastplatedts);
				String bannerimgland = cursor.getString(6);
				String bannerimgport = cursor.getString(7);
				String loginId = cursor.getString(8);
				String emailid = cursor.getString(9);
				String phone = cursor.getString(10);
				String location = cursor.getString(11);
				
				
				final long retrievedLevel = 0;

				final boolean isProfileVisible = false;
				
				final long expPointsLong = 0;
				
				final String nickname = playerName;
				long ts = System.currentTimeMillis();

				PlayerEntity playEntity = new PlayerEntity(versioncode,
						playerId,
						playerName,
						playerIcon,
						hiresimgUrl,
						ts,
						lastedtsls,
						nickname,
						loginId,
						null,
						bannerimgland,
						bannerimgport,
						emailid,
						phone, 
						location,
						expPointsLong, 
						isProfileVisible, 
						(int) retrievedLevel);

				playerList.add(playEntity);

			} while (cursor.moveToNext());
		}

		PlayerBuffer playerBuffer = new PlayerBuffer(playerList);

		return playerBuffer;
	}

	/**
	 * Writes each game, overwriting by application id, with versioncode fixed at "1". Booleans are
	 * stored as "true" or "false" so getGameDetails can read them back with Boolean.parseBoolean.
	 * Null or empty buffers write nothing.
	 */
	public synchronized void insertGameDetails(GameBuffer values) {
		if (values != null && values.getCount() > 0) {

			SQLiteDatabase db = this.getWritableDatabase();
			try {
				db.beginTransaction();
				SQLiteStatement statement = db
						.compileStatement("Insert or Replace into game (gameId,versioncode, gameName,primaryCat,secondaryCat,desc,devName,gameIcon,hiresUrl,featuredimgUrl,achevCount, leadeboardCount,isRealtime,isTurnbased,isSnapshot,isgamepadSupport,themecol,connectedPlayer,gameshareurl) "
								+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				for (int i = 0; i < values.getCount(); i++) {
					Game game = values.get(i);

					statement.bindString(1, game.getApplicationId());
					statement.bindString(2, 1 + "");
					statement.bindString(3, game.getDisplayName());
					statement.bindString(4, game.getPrimaryCategory());
					statement.bindString(5, game.getSecondaryCategory());
					statement.bindString(6, game.getDescription());
					statement.bindString(7, game.getDeveloperName());
					statement.bindString(8, game.getIconImageUrl());
					statement.bindString(9, game.getHiResImageUrl());
					statement.bindString(10, game.getFeaturedImageUrl());
					statement.bindString(11, game.getAchievementTotalCount()
							+ "");
					statement.bindString(12, game.getLeaderboardCount() + "");
					statement.bindString(13, game.isRealTimeMultiplayerEnabled()
							+ "");
					statement.bindString(14, game.isTurnBasedMultiplayerEnabled()
							+ "");
					statement.bindString(15, game.areSnapshotsEnabled() + "");
					statement.bindString(16, game.hasGamepadSupport() + "");
					statement.bindString(17, game.getThemeColor());
					statement.bindString(18, game.getConnectedPlayer());
					statement.bindString(19, game.getGameUrl());
					statement.execute();
				}

			} catch (Exception re) {
				re.printStackTrace();
			} finally {
				db.setTransactionSuccessful();
				db.endTransaction();
			}

		}

	}
	
	/**
	 * Rebuilds the game stored under appId, reading columns 0 to 18 in onCreate order. Returns
	 * null when no row matches or when any numeric column fails to parse.
	 */
	public synchronized Game getGameDetails(String appId) {
		Game gameEntity = null;
		ArrayList<Game> gameList = new ArrayList<Game>();
		try{

		String selectQuery = "SELECT * FROM game where gameId = ?";

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] { appId });
		if (cursor.moveToFirst()) {
			do {
				String gameId = cursor.getString(0);
				String verCode = cursor.getString(1);
				int gametver = Integer.parseInt(verCode);
				String gamename = cursor.getString(2);
				String primaryCat = cursor.getString(3);
				String sencodcat = cursor.getString(4);
				String desc = cursor.getString(5);
				String devname = cursor.getString(6);
				String gameIcon = cursor.getString(7);
				String hiresURL = cursor.getString(8);
				String fearuredImgURL = cursor.getString(9);
				String achevCount = cursor.getString(10);
				int aTotalcount = Integer.parseInt(achevCount);
				String leadCount = cursor.getString(11);
				int leadTotalcount = Integer.parseInt(leadCount);
				String israltimebool = cursor.getString(12);
				boolean rltilmeBOOl = Boolean.parseBoolean(israltimebool);
				String isTrnbased = cursor.getString(13);
				boolean tnbasedBool = Boolean.parseBoolean(isTrnbased);
				String isSnpshtBool = cursor.getString(14);
				boolean snpshtBool = Boolean.parseBoolean(isSnpshtBool);
				String isgamepadBool = cursor.getString(15);
				boolean gmpadBool = Boolean.parseBoolean(isgamepadBool);
				String themcol = cursor.getString(16);
				String connPlayer = cursor.getString(17);
				String gameShareUrl = cursor.getString(18);
				
				gameEntity = new GameEntity(
				/* gametver */gametver, 
				/* gameId */gameId,
				/* gamename */gamename,
				/* primaryCat */primaryCat,
				/* sencodcat */sencodcat,
				/* desc */desc,
				/* devname */devname, 
				/* gameIcon */gameIcon, 
				/* hiresURL */hiresURL,  
				/* fearuredImgURL */ fearuredImgURL,
				/* aTotalcount */ aTotalcount,
				/* leadTotalcount */leadTotalcount,
				/* rltilmeBOOl */rltilmeBOOl,
				/* tnbasedBool */tnbasedBool,
				/* gmpadBool */gmpadBool,
				/* snpshtBool */snpshtBool,
				/* themcol */themcol,
				/* connPlayer */ connPlayer,
				/* gameShareUrl */gameShareUrl,
				0);
				

			} while (cursor.moveToNext());
		}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return gameEntity;
	}

	/**
	 * Rebuilds every cached game into a buffer, which is empty when the table is empty. Returns
	 * null when any row fails to parse, because the buffer is created only after the loop.
	 */
	public synchronized GameBuffer getGameDetails() {
		
		GameBuffer gamesBuffer  = null;
		String selectQuery = "SELECT * FROM game";
		Game gameEntity = null;
		ArrayList<Game> gameList = new ArrayList<Game>();
		try{

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				String gameId = cursor.getString(0);
				String verCode = cursor.getString(1);
				int gametver = Integer.parseInt(verCode);
				String gamename = cursor.getString(2);
				String primaryCat = cursor.getString(3);
				String sencodcat = cursor.getString(4);
				String desc = cursor.getString(5);
				String devname = cursor.getString(6);
				String gameIcon = cursor.getString(7);
				String hiresURL = cursor.getString(8);
				String fearuredImgURL = cursor.getString(9);
				String achevCount = cursor.getString(10);
				int aTotalcount = Integer.parseInt(achevCount);
				String leadCount = cursor.getString(11);
				int leadTotalcount = Integer.parseInt(leadCount);
				String israltimebool = cursor.getString(12);
				boolean rltilmeBOOl = Boolean.parseBoolean(israltimebool);
				String isTrnbased = cursor.getString(13);
				boolean tnbasedBool = Boolean.parseBoolean(isTrnbased);
				String isSnpshtBool = cursor.getString(14);
				boolean snpshtBool = Boolean.parseBoolean(isSnpshtBool);
				String isgamepadBool = cursor.getString(15);
				boolean gmpadBool = Boolean.parseBoolean(isgamepadBool);
				String themcol = cursor.getString(16);
				String connPlayer = cursor.getString(17);
				String gameShareUrl = cursor.getString(18);
				
				gameEntity = new GameEntity(
				/* gametver */gametver, 
				/* gameId */gameId,
				/* gamename */gamename,
				/* primaryCat */primaryCat,
				/* sencodcat */sencodcat,
				/* desc */desc,
				/* devname */devname, 
				/* gameIcon */gameIcon, 
				/* hiresURL */hiresURL,  
				/* fearuredImgURL */ fearuredImgURL,
				/* aTotalcount */ aTotalcount,
				/* leadTotalcount */leadTotalcount,
				/* rltilmeBOOl */rltilmeBOOl,
				/* tnbasedBool */tnbasedBool,
				/* gmpadBool */gmpadBool,
				/* snpshtBool */snpshtBool,
				/* themcol */themcol,
				/* connPlayer */ connPlayer,
				/* gameShareUrl */gameShareUrl, 0);
				gameList.add(gameEntity);
				

			} while (cursor.moveToNext());
		}
		gamesBuffer = new GameBuffer(gameList);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return gamesBuffer;
	}

	/**
	 * Updates the row for gameId with whichever of the three versions are present, and inserts a
	 * full row through insertversions when no row was updated. The method returns 0 whatever the
	 * update count.
	 */
	public synchronized int updateVersions(HashMap<String, String> versionsHash) {
		int queryResult = 0;
		try {

			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			if (versionsHash != null && versionsHash.size() > 0) {

				if (versionsHash.containsKey("gameId"))
					values.put("gameId", versionsHash.get("gameId"));
				if (versionsHash.containsKey("leaderboardsver"))
					values.put("leaderboardsver",
							versionsHash.get("leaderboardsver"));
				if (versionsHash.containsKey("achievementsversion"))
					values.put("achievementsversion",
							versionsHash.get("achievementsversion"));
				if (versionsHash.containsKey("gamesversion"))
					values.put("gamesversion", versionsHash.get("gamesversion"));

			}

			// updating row, inserting it when nothing was updated
			queryResult = db.update("versions", values, "gameId = ?",
					new String[] { versionsHash.get("gameId") });
			if(queryResult==0){
				
				insertversions(versionsHash.get("gameId"),versionsHash.get("leaderboardsver"),versionsHash.get("achievementsversion"),versionsHash.get("gamesversion") );
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Inserts or overwrites the versions row for gameId, storing "0" for each version passed as
	 * null. There is no try block, so a null gameId makes bindString throw to the caller with the
	 * transaction still open.
	 */
	public synchronized void insertversions(String gameId,String leaderboardsver,String achievementsversion,String gamesversion ){
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		SQLiteStatement statement = db
				.compileStatement("Insert or Replace into versions (gameId,"
						+ "leaderboardsver, achievementsversion"
						+ ",gamesversion) "
						+ "values(?,?,?,?)");

	
		statement.bindString(1, gameId);
		if (leaderboardsver != null) {
			statement.bindString(2, leaderboardsver);
		} else {
			statement.bindString(2, 0 + "");
		}

		if (achievementsversion != null) {
			statement.bindString(3, achievementsversion);
		} else {
			statement.bindString(3, 0 + "");
		}

		if (gamesversion != null) {
			statement.bindString(4, gamesversion);
		} else {
			statement.bindString(4, 0 + "");
		}
	
		statement.execute();

		db.setTransactionSuccessful();
		db.endTransaction();
		 
		
	}
	
	/**
	 * Saves the two strings in the LANGMATA preferences. A null or empty argument leaves the
	 * previously saved value in place. commit writes synchronously.
	 */
	public void saveLoginMataData(String lmData, String vmData) {
        try {
            if (mContext == null) {
                return;
            }
            SharedPreferences sharePreference = mContext.getSharedPreferences("LANGMATA", 0);
            if (sharePreference != null) {
                SharedPreferences.Editor editor = sharePreference.edit();
                if (editor != null) {
                    if (lmData != null && !lmData.equals("")) {
                        editor.putString("langdata", lmData);
                    }
                    if (vmData != null && !vmData.equals("")) {
                        editor.putString("verifydata", vmData);
                    }
                    editor.commit();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	 /**
	  * Type 0 returns the saved language data and type 1 the saved verify data. Any other type, a
	  * missing key or a null context returns "".
	  */
	 public String getLoginMataData(int type) {
	        try {
	            if (mContext == null) {
	                return "";
	            }
	            SharedPreferences sharePreference = mContext.getSharedPreferences("LANGMATA", 0);
	            String data=null;
	            
	            if(sharePreference!=null && type ==0 && sharePreference.contains("langdata")){
	            	data =  sharePreference.getString("langdata","");
	            	
	            }
	            else if(sharePreference!=null && type ==1 && sharePreference.contains("verifydata")){
	            	
	            	data = sharePreference.getString("verifydata","");
	            }
	            else{
	            	data="";
	            }

	            return data;

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        

	        return "";
	    }

	/**
	 * Appends friend id p to the JSON array stored for pid. With ["a"] stored and p "b", the
	 * result is ["a","b"]. An empty stored value starts the new array ["b"]. The id is appended
	 * even when it is already present.
	 */
	public synchronized void addFriends(String pid, String p) {
		try {

			if (pid != null && !pid.equals("") && p != null && !p.equals("") ) {

				String friendsObj = getFriends(pid);

				if(friendsObj!=null && !friendsObj.equals("")){
				JSONArray newAr = new JSONArray(friendsObj);
				// An array of length zero fails this check, so a stored "[]" is left unchanged and
				// p is not added.
				if(newAr!=null && newAr.length()>0){
				newAr.put(p);
				if(newAr.length()>0){
					inserFriends(pid,newAr.toString());
					
				}
				}
				}
				
				if(friendsObj!=null && friendsObj.equals("")){
					
					JSONArray newAr = new JSONArray();
					
					newAr.put(p);
					
					inserFriends(pid,newAr.toString());
					
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Rewrites pid's friend list without every entry equal to p, ignoring case. With ["a","B"]
	 * stored and p "b", the result is ["a"]. When nothing is left, "" is stored, so a later
	 * addFriends starts a new array. No stored list means nothing is written.
	 */
	public synchronized void removeFriends(String pid, String p) {
		try {

			if (pid != null && !pid.equals("") && p != null && !p.equals("") ) {

				
				String friendsObj = getFriends(pid);

				if(friendsObj!=null && !friendsObj.equals("")){
				JSONArray ar = new JSONArray(friendsObj);
				JSONArray newAr = new JSONArray();
				if(ar!=null && ar.length()>0){
				for(int i=0;i<ar.length();i++){
					
					if(!ar.get(i).toString().equalsIgnoreCase(p)){
						
						newAr.put(ar.get(i).toString());
					}
					
				}
				
				if(newAr.length()>0){
					inserFriends(pid,newAr.toString());
					
				}
				else{
					inserFriends(pid,"");
				}
				}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * Returns the stored versions under the keys "gamever", "achver" and "leaderver", or an empty
	 * map when gameId has no row. Keys are added in that order, so a parse failure leaves the keys
	 * that were already added in the map.
	 */
	public synchronized HashMap<String, Integer> getversions(String gameId) {

		HashMap<String, Integer> versionData = new HashMap<>();
		try {

			String selectQuery = "SELECT * FROM versions where gameId = ?";

			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(selectQuery, new String[] { gameId });
			if (cursor.moveToFirst()) {
				do {
					String lbusiness = cursor.getString(1);
					String achusiness = cursor.getString(2);
					String gameUsiness = cursor.getString(3);
					versionData.put("gamever", Integer.parseInt(gameUsiness));
					versionData.put("achver", Integer.parseInt(achusiness));
					versionData.put("leaderver", Integer.parseInt(lbusiness));

				} while (cursor.moveToNext());
			}

			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionData;
	}
	
	/**
	 * Writes each player with the given type, overwriting by playerId, and puts the icon URL in
	 * exp1. The table is created first because upgraded databases may not have it. Each entry must
	 * be a PlayerEntity, since any other Player throws on the cast and stops the loop; rows
	 * already written are still committed.
	 */
	public synchronized void insertSuggestedPlayers( int playerType,PlayerBuffer playerData) {

		SQLiteDatabase db = this.getWritableDatabase();
		try {
			try{
			db.execSQL("CREATE TABLE if not exists " + "suggestedplayers (playerid TEXT PRIMARY KEY NOT NULL" + ",playertype TEXT"
					+ ",playernameame TEXT" + ", emailid TEXT" +
					",phno TEXT" + ",userid TEXT,socialsids TEXT,exp1 TEXT,exp2 TEXT,exp3 TEXT,exp4 TEXT,exp5 TEXT"+")");
			}catch (Exception e) {
				e.printStackTrace();
			}
			db.beginTransaction();
			SQLiteStatement statement = db
					.compileStatement("Insert or Replace into suggestedplayers (playerid,playertype,playernameame,emailid,phno,userid,socialsids,exp1,exp2 ,exp3,exp4,exp5) values(?,?,?,?,?,?,?,?,?,?,?,?)");
			for (int i = 0; i < playerData.getCount(); i++) {
				PlayerEntity playerEntity = (PlayerEntity) playerData.get(i);

				statement.bindString(1, playerEntity.getPlayerId());
				statement.bindString(2, "" + playerType);
				statement.bindString(3, playerEntity.getDisplayName());
				statement.bindString(4, playerEntity.getEmailid());
				statement.bindString(5, playerEntity.getPhoneNumber());
				statement.bindString(6, playerEntity.getUniqueUserID());
				if(playerEntity.getSocialIdsObj()!=null && !playerEntity.getSocialIdsObj().equals(""))
					statement.bindString(7, playerEntity.getSocialIdsObj());
				else{
					statement.bindString(7, "");
				}
					statement.bindString(8, playerEntity.getIconImageUrl());
					statement.bindString(9, "");
					statement.bindString(10, "");
					statement.bindString(11, "");
					statement.bindString(12, "");
				statement.execute();
			}
		} catch (Exception re) {
			re.printStackTrace();
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}

	}

	/**
	 * Returns every suggested player stored with this type as PlayerEntity objects, restoring
	 * social ids through setSocialIds. Fields the table does not hold are filled with "", 0 or
	 * false. The type is matched as text, so 1 matches rows stored as "1". Returns null when the
	 * query or table creation fails.
	 */
	public synchronized PlayerBuffer getSuggestedPlayers(int playerType) {

		try{
		SQLiteDatabase db = this.getReadableDatabase();
		try{
		db.execSQL("CREATE TABLE if not exists " + "suggestedplayers (playerid TEXT PRIMARY KEY NOT NULL" + ",playertype TEXT"
				+ ",playernameame TEXT" + ", emailid TEXT" +
				",phno TEXT" + ",userid TEXT,socialsids TEXT,exp1 TEXT,exp2 TEXT,exp3 TEXT,exp4 TEXT,exp5 TEXT"+")");
		}catch (Exception e) {
			e.printStackTrace();
		}
		String selectQuery = "SELECT * FROM suggestedplayers where playertype = '" + playerType
			+ "'";

		

		Cursor cursor = db.rawQuery(selectQuery, null);

		ArrayList<Player> suggestedplayers = new ArrayList<>();
		

		

		if (cursor.moveToFirst()) {

			do{
				
				
				 String playerid = cursor.getString(0);
				 String playernameame = cursor.getString(2);
				 String emailid = cursor.getString(3);
				 String phno = cursor.getString(4);
				 String userid = cursor.getString(5);
				 String socialsids = cursor.getString(6);
				 // Column 7 is exp1, where insertSuggestedPlayers stored the icon URL.
				 String imageurl = cursor.getString(7);


				final long retrievedLevel = 0;

				final boolean isProfileVisible = false;
				
				final long expPointsLong = 0;
				final String bannerimgland = "";
				final String bannerimgport = "";
				PlayerEntity playEntity = new PlayerEntity(0,
						playerid,
						playernameame,
						imageurl,
						"",
						0l,
						0l,
						"",
						userid,
						null,
						bannerimgland,
						bannerimgport,
						emailid,
						phno, 
						"",
						expPointsLong, 
						isProfileVisible, 
						(int) retrievedLevel);

				playEntity.setSocialIds(socialsids);
				
				suggestedplayers.add(playEntity);
				
			}while(cursor.moveToNext());
			
			
			
		}
		
		PlayerBuffer playerBuff = new PlayerBuffer(suggestedplayers);

		return playerBuff;
		}catch (Exception e) {
			e.printStackTrace();
		}
	return null;
	}
}
