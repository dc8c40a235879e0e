/*
 * Implements the leaderboard API by turning each call into a request object that builds a JSON
 * query and starts its own work in its constructor. Metadata loads use LoadImpl, which can answer
 * from the local leaderboard table. Score lists use LoadTopscoresImpl. Score submissions use
 * SubmitScoreImmediateImpl, which also records the score locally and can show a centered-scores
 * dialog. Each public method wraps its request object in an anonymous PendingResult whose await
 * returns that object itself. The object's setStatus receives a status and the JSON reply, parses
 * the reply, sets the status and posts the callback to the client's looper; clearing requestType
 * afterwards changes how any later setStatus call is handled.
 */
package com.renlavel.android.gms.games.internal.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.VSqliteHelper;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesStatusCodes;
import com.renlavel.android.gms.games.challenges.VClientCenteredScoresDialog;
import com.renlavel.android.gms.games.leaderboard.Leaderboard;
import com.renlavel.android.gms.games.leaderboard.LeaderboardBuffer;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreEntity;
import com.renlavel.android.gms.games.leaderboard.Leaderboards;
import com.renlavel.android.gms.games.leaderboard.ScoreSubmissionData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class includes components and actions related to Leaderboards. User can
 * add/update high scores to the server and can get rank of current player.
 */

public final class LeaderboardsImpl implements Leaderboards {
	/**
	 * Request type tags. The metadata, top-score and centered-score values are also sent as the
	 * JSON "action". The submit tags only steer which branch and which callback
	 * SubmitScoreImmediateImpl uses.
	 */
	private static final String LEADERBOARD_METADATA_LOAD = "getleadermeta";
	private static final String LEADERBOARD_TOP_SCORE = "getleaderdata";
	private static final String LEADERBOARD_SUBMIT_SCORE = "submitscore";
	private static final String LEADERBOARD_SUBMIT_SCORE_TAG = "submitscoretag";
	private static final String LEADERBOARD_PLAYER_CENTERED_SCORE = "leaderboardcenteredscore";
	/**
	 * Intent actions for the leaderboard list and score list screens. Every builder below limits
	 * its intent to the client's own package with setPackage.
	 */
	private static final String ACHIEVEMENT_INTENT_ACTION_VIEW_LEADERBOARDS = "com.veniso.android.games.VIEW_LEADERBOARDS";
	private static final String ACHIEVEMENT_INTENT_ACTION_VIEW_TOPSCORES = "com.veniso.android.games.VIEW_TOPSCORES";
	private static final String LEADERBOARD_SUBMIT_SCORE_IMME = "submitscoreimmediate";
	private static final String LEADERBOARD_SUBMIT_SCORE_IMME_TAG = "submitscoreimmediatetag";
	private static final String LEADERBOARD_SUBMIT_SCORE_CENTRIC = "submitscorecentric";
	/**
	 * Passed unchanged to each centric SubmitScoreImmediateImpl. Nothing in this class assigns it;
	 * that constructor creates its own dialog instead.
	 */
	private VClientCenteredScoresDialog centeredScoreDailog = null;
	/**
	 * Instance field shared by every centric submitScore call on this object; each call overwrites
	 * it before building its request.
	 */
	String localgameid = "";

	@Override
	public Intent getAllLeaderboardsIntent(RenlavelClient renlavelClient) {

		Intent intent = new Intent(ACHIEVEMENT_INTENT_ACTION_VIEW_LEADERBOARDS);
		// setPackage restricts resolution to activities in the client app's package, so the action
		// only reaches that app's own screen.
		intent.setPackage(renlavelClient.getContext().getPackageName());
		return intent;
	}

	@Override
	public Intent getAllLeaderboardsIntent(RenlavelClient renlavelClient,
			String gameid) {
		// Same as the one-argument form, plus a "gameid" extra.
		Intent intent = new Intent(ACHIEVEMENT_INTENT_ACTION_VIEW_LEADERBOARDS);
		intent.putExtra("gameid", gameid);
		intent.setPackage(renlavelClient.getContext().getPackageName());
		return intent;
	}

	@Override
	public Intent getLeaderboardIntent(RenlavelClient renlavelClient,
			String leaderboardId) {
		// Opens the score list for one leaderboard with "fromfeed" false. The overload that takes
		// a game id is the only builder that sets it true.
		Intent intent = new Intent(ACHIEVEMENT_INTENT_ACTION_VIEW_TOPSCORES);
		intent.setPackage(renlavelClient.getContext().getPackageName());
		intent.putExtra("leaderboardid", leaderboardId);

		intent.putExtra("fromfeed", false);
		return intent;
	}

	@Override
	public Intent getLeaderboardIntent(RenlavelClient renlavelClient,
			String gameid, String leaderboardId) {

		Intent intent = new Intent(ACHIEVEMENT_INTENT_ACTION_VIEW_TOPSCORES);
		intent.setPackage(renlavelClient.getContext().getPackageName());
		intent.putExtra("leaderboardid", leaderboardId);
		intent.putExtra("gameid", gameid);

		intent.putExtra("fromfeed", true);
		return intent;
	}

	@Override
	public Intent getLeaderboardIntent(RenlavelClient renlavelClient,
			String leaderboardId, int timespan) {
		Intent intent = new Intent(ACHIEVEMENT_INTENT_ACTION_VIEW_TOPSCORES);
		intent.setPackage(renlavelClient.getContext().getPackageName());
		intent.putExtra("leaderboardid", leaderboardId);
		// Only this score-list builder adds "timespan", as an int extra.
		intent.putExtra("timespan", timespan);
		intent.putExtra("fromfeed", false);
		return intent;
	}

	@Override
	public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(
			RenlavelClient client, boolean forcereload, String gameid) {
		// Creating LoadImpl is what does the work: its constructor starts the request or posts the
		// cached reply. A non-empty gameid both replaces the current game id and forces a network
		// request. The returned PendingResult only attaches the callback.
		final LoadImpl loadImpl = new LoadImpl(LEADERBOARD_METADATA_LOAD,
				forcereload, client, "", gameid);
		try {
			return new PendingResult<Leaderboards.LeaderboardMetadataResult>() {

				@Override
				public void setResultCallback(
						ResultCallback<LeaderboardMetadataResult> callback) {
					// Storing the callback and then calling sendCallback covers a reply that
					// arrived first. sendCallback posts only when a status already exists;
					// otherwise setStatus posts the callback when the reply comes.
					loadImpl.loadResultObject = callback;
					loadImpl.sendCallback();
				}

				@Override
				public void setResultCallback(
						ResultCallback<LeaderboardMetadataResult> callback,
						long time, TimeUnit timeunit) {
					// The timed form only stores the callback and ignores time. The callback is
					// then delivered by a later setStatus, or by the cached-reply runnable if that
					// has not run yet.
					loadImpl.loadResultObject = callback;

				}

				@Override
				public void addBatchCallback(PendingResult.BatchCallback callback) {
				}

				@Override
				public LeaderboardMetadataResult await(long arg0,
						TimeUnit timefinrsh) {
					// Returns the request object itself. Its status stays null until setStatus
					// runs, except on the cached path, where it is already 0.
					return loadImpl;
				}

				@Override
				public LeaderboardMetadataResult await() {
					return loadImpl;
				}

				@Override
				public boolean isCanceled() {
					return false;
				}

				@Override
				public void cancel() {

				}
			};
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	@Override
	public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(
			RenlavelClient client, boolean forceReload) {
		// Passes an empty leaderboard id and game id. LoadImpl therefore uses the current game id
		// and answers from the cache when the table has rows and forceReload is false.
		final LoadImpl loadImpl = new LoadImpl(LEADERBOARD_METADATA_LOAD,
				forceReload, client, "", "");
		try {
			return new PendingResult<Leaderboards.LeaderboardMetadataResult>() {

				@Override
				public void setResultCallback(
						ResultCallback<LeaderboardMetadataResult> callback) {
					loadImpl.loadResultObject = callback;
					loadImpl.sendCallback();
				}

				@Override
				public void setResultCallback(
						ResultCallback<LeaderboardMetadataResult> callback,
						long time, TimeUnit timeunit) {
					loadImpl.loadResultObject = callback;

				}

				@Override
				public void addBatchCallback(PendingResult.BatchCallback callback) {
				}

				@Override
				public LeaderboardMetadataResult await(long arg0,
						TimeUnit timefinrsh) {
					return loadImpl;
				}

				@Override
				public LeaderboardMetadataResult await() {
					return loadImpl;
				}

				@Override
				public boolean isCanceled() {
					return false;
				}

				@Override
				public void cancel() {

				}
			};
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	@Override
	public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(
			RenlavelClient client, String leaderboardId, boolean forceReload) {
		// A non-empty leaderboardId forces a network request even when forceReload is false, and
		// it is sent as "leaderboardid".
		final LoadImpl loadImpl = new LoadImpl(LEADERBOARD_METADATA_LOAD,
				forceReload, client, leaderboardId, "");
		try {
			return new PendingResult<Leaderboards.LeaderboardMetadataResult>() {

				@Override
				public void setResultCallback(
						ResultCallback<LeaderboardMetadataResult> callback) {
					loadImpl.loadResultObject = callback;
					loadImpl.sendCallback();
				}

				@Override
				public void setResultCallback(
						ResultCallback<LeaderboardMetadataResult> callback,
						long time, TimeUnit timeunit) {
					loadImpl.loadResultObject = callback;

				}

				@Override
				public void addBatchCallback(PendingResult.BatchCallback callback) {
				}

				@Override
				public LeaderboardMetadataResult await(long arg0,
						TimeUnit timefinrsh) {
					return loadImpl;
				}

				@Override
				public LeaderboardMetadataResult await() {
					return loadImpl;
				}

				@Override
				public boolean isCanceled() {
					return false;
				}

				@Override
				public void cancel() {

				}
			};
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	@Override
	public PendingResult<LoadScoresResult> loadTopScores(RenlavelClient client,
			String leaderBoardId, int span, int leadercoll,
			int maxresult) {
		try {
			// Builds a getleaderdata query for page 0 with iscentric false. The empty game id lets
			// LoadTopscoresImpl fall back to the current game id. The constructor dispatches the
			// request before this PendingResult is returned.
			final LoadTopscoresImpl loadImpl = new LoadTopscoresImpl(
					LEADERBOARD_TOP_SCORE, client, leaderBoardId, span,
					leadercoll, maxresult, false, "",0);
			return new PendingResult<Leaderboards.LoadScoresResult>() {

				@Override
				public void setResultCallback(
						ResultCallback<LoadScoresResult> callback) {
					// Only stores the callback, with no sendCallback as in the metadata loads. The
					// callback is therefore called only if it is stored before the runnable posted
					// by setStatus runs.
					loadImpl.loadResultObject = callback;
				}

				@Override
				public void setResultCallback(
						ResultCallback<LoadScoresResult> callback, long time,
						TimeUnit unit) {
					loadImpl.loadResultObject = callback;
				}

				@Override
				public void addBatchCallback(PendingResult.BatchCallback callback) {
				}

				@Override
				public LoadScoresResult await(long arg0, TimeUnit arg1) {
					return loadImpl;
				}

				@Override
				public LoadScoresResult await() {
					return loadImpl;
				}

				@Override
				public boolean isCanceled() {
					return false;
				}

				@Override
				public void cancel() {

				}
			};
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	@Override
	public PendingResult<LoadScoresResult> loadTopScores(RenlavelClient client,
			String gamid, String leaderBoardId, int span, int leadercoll,
			int maxresult) {
		try {
			// A non-empty gamid becomes the JSON key and the game id under which the reply is
			// parsed.
			final LoadTopscoresImpl loadImpl = new LoadTopscoresImpl(
					LEADERBOARD_TOP_SCORE, client, leaderBoardId, span,
					leadercoll, maxresult, false, gamid,0);
			return new PendingResult<Leaderboards.LoadScoresResult>() {

				@Override
				public void setResultCallback(
						ResultCallback<LoadScoresResult> callback) {
					loadImpl.loadResultObject = callback;
				}

				@Override
				public void setResultCallback(
						ResultCallback<LoadScoresResult> callback, long time,
						TimeUnit unit) {
					loadImpl.loadResultObject = callback;
				}

				@Override
				public void addBatchCallback(PendingResult.BatchCallback callback) {
				}

				@Override
				public LoadScoresResult await(long arg0, TimeUnit arg1) {
					return loadImpl;
				}

				@Override
				public LoadScoresResult await() {
					return loadImpl;
				}

				@Override
				public boolean isCanceled() {
					return false;
				}

				@Override
				public void cancel() {

				}
			};
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	@Override
	public PendingResult<LoadScoresResult> loadTopScores(RenlavelClient client,
			String leaderBoardId, int span, int leadercoll,
			int maxresult, boolean forcereload) {
		try {
			// forcereload is not passed to LoadTopscoresImpl, so this builds the same request as
			// the four-argument overload.
			final LoadTopscoresImpl loadImpl = new LoadTopscoresImpl(
					LEADERBOARD_TOP_SCORE, client, leaderBoardId, span,
					leadercoll, maxresult, false, "",0);
			return new PendingResult<Leaderboards.LoadScoresResult>() {

				@Override
				public void setResultCallback(
						ResultCallback<LoadScoresResult> callback) {
					loadImpl.loadResultObject = callback;
				}

				@Override
				public void setResultCallback(
						ResultCallback<LoadScoresResult> callback, long time,
						TimeUnit unit) {
					loadImpl.loadResultObject = callback;
				}

				@Override
				public void addBatchCallback(PendingResult.BatchCallback callback) {
				}

				@Override
				public LoadScoresResult await(long arg0, TimeUnit arg1) {
					return loadImpl;
				}

				@Override
				public LoadScoresResult await() {
					return loadImpl;
				}

				@Override
				public boolean isCanceled() {
					return false;
				}

				@Override
				public void cancel() {

				}
			};
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	@Override
	public PendingResult<LoadScoresResult> loadPlayerCenteredScores(
			RenlavelClient client, String leaderboardId,
			int span, int leadercoll, int maxresult) {
		try {
			// Uses the leaderboardcenteredscore action and sends iscentric "true"; otherwise the
			// query matches loadTopScores.
			final LoadTopscoresImpl loadImpl = new LoadTopscoresImpl(
					LEADERBOARD_PLAYER_CENTERED_SCORE, client, leaderboardId,
					span, leadercoll, maxresult, true, "",0);
			return new PendingResult<Leaderboards.LoadScoresResult>() {

				@Override
				public void setResultCallback(
						ResultCallback<LoadScoresResult> callback) {
					loadImpl.loadResultObject = callback;
				}

				@Override
				public void setResultCallback(
						ResultCallback<LoadScoresResult> callback, long time,
						TimeUnit unit) {
					loadImpl.loadResultObject = callback;
				}

				@Override
				public void addBatchCallback(PendingResult.BatchCallback callback) {
				}

				@Override
				public LoadScoresResult await(long arg0, TimeUnit arg1) {
					return loadImpl;
				}

				@Override
				public LoadScoresResult await() {
					return loadImpl;
				}

				@Override
				public boolean isCanceled() {
					return false;
				}

				@Override
				public void cancel() {

				}
			};
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	@Override
	public PendingResult<LoadScoresResult> loadPlayerCenteredScores(
			RenlavelClient client, String leaderboardId,
			int span, int leadercoll, int maxresult, boolean forcereload) {
		try {
			// forcereload is not passed on here either, so the query equals that of the overload
			// without it.
			final LoadTopscoresImpl loadImpl = new LoadTopscoresImpl(
					LEADERBOARD_PLAYER_CENTERED_SCORE, client, leaderboardId,
					span, leadercoll, maxresult, true, "",0);
			return new PendingResult<Leaderboards.LoadScoresResult>() {

				@Override
				public void setResultCallback(
						ResultCallback<LoadScoresResult> callback) {
					loadImpl.loadResultObject = callback;
				}

				@Override
				public void setResultCallback(
						ResultCallback<LoadScoresResult> callback, long time,
						TimeUnit unit) {
					loadImpl.loadResultObject = callback;
				}

				@Override
				public void addBatchCallback(PendingResult.BatchCallback callback) {
				}

				@Override
				public LoadScoresResult await(long arg0, TimeUnit arg1) {
					return loadImpl;
				}

				@Override
				public LoadScoresResult await() {
					return loadImpl;
				}

				@Override
				public boolean isCanceled() {
					return false;
				}

				@Override
				public void cancel() {

				}
			};
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	@Override
	public PendingResult<LoadScoresResult> loadMoreScores(RenlavelClient client,
			String leaderboardId, int span, int leadercoll, int maxresult,int pagenum) {
		try {
			// Same query as loadTopScores, but pagenum is sent as "page"; for example, pagenum 2
			// gives "page":"2".
			final LoadTopscoresImpl loadImpl = new LoadTopscoresImpl(
					LEADERBOARD_TOP_SCORE, client, leaderboardId, span,
					leadercoll, maxresult, false, "",pagenum);
			return new PendingResult<Leaderboards.LoadScoresResult>() {

				@Override
				public void setResultCallback(
						ResultCallback<LoadScoresResult> callback) {
					loadImpl.loadResultObject = callback;
				}

				@Override
				public void setResultCallback(
						ResultCallback<LoadScoresResult> callback, long time,
						TimeUnit unit) {
					loadImpl.loadResultObject = callback;
				}

				@Override
				public void addBatchCallback(PendingResult.BatchCallback callback) {
				}

				@Override
				public LoadScoresResult await(long arg0, TimeUnit arg1) {
					return loadImpl;
				}

				@Override
				public LoadScoresResult await() {
					return loadImpl;
				}

				@Override
				public boolean isCanceled() {
					return false;
				}

				@Override
				public void cancel() {

				}
			};
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}
	@Override
	public PendingResult<LoadScoresResult> loadMoreScores(RenlavelClient client,
			String gameid,String leaderboardId, int span, int leadercoll, int maxresult,int pagenum) {
		try {
			// Combines an explicit game id with a page number. An empty gameid falls back to the
			// current game id.
			final LoadTopscoresImpl loadImpl = new LoadTopscoresImpl(
					LEADERBOARD_TOP_SCORE, client, leaderboardId, span,
					leadercoll, maxresult, false, gameid,pagenum);
			return new PendingResult<Leaderboards.LoadScoresResult>() {

				@Override
				public void setResultCallback(
						ResultCallback<LoadScoresResult> callback) {
					loadImpl.loadResultObject = callback;
				}

				@Override
				public void setResultCallback(
						ResultCallback<LoadScoresResult> callback, long time,
						TimeUnit unit) {
					loadImpl.loadResultObject = callback;
				}

				@Override
				public void addBatchCallback(PendingResult.BatchCallback callback) {
				}

				@Override
				public LoadScoresResult await(long arg0, TimeUnit arg1) {
					return loadImpl;
				}

				@Override
				public LoadScoresResult await() {
					return loadImpl;
				}

				@Override
				public boolean isCanceled() {
					return false;
				}

				@Override
				public void cancel() {

				}
			};
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	@Override
	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
			RenlavelClient client, String leaderboardId, int span,
			int leadercollection) {
		return null;
	}

	@Override
	public PendingResult<LoadScoresResult> loadMoreScores(RenlavelClient client,
			LeaderboardScoreBuffer scorebuffer,
			int maxResults, int pageDirection) {
		return null;
	}

	@Override
	public void submitScore(RenlavelClient client, String leaderboardId,
			long score) {
		// Fire-and-forget: a score of zero or below is dropped before any request is made.
		// Otherwise the constructor records the score locally and sends it. No callback can be
		// set, and setStatus posts none for this request type.
		if(score<=0)
			return;
		new SubmitScoreImmediateImpl(LEADERBOARD_SUBMIT_SCORE, client, leaderboardId, score,"",false,false,false,"",-1,null,null);
	}

	@Override
	public void submitScore(RenlavelClient client, String leaderboardId,
			long score, String scoretag) {
		if(score<=0)
			return;
		// scoretag travels inside the score entity. The submitscoretag type otherwise takes the
		// same path as submitscore.
		new SubmitScoreImmediateImpl(LEADERBOARD_SUBMIT_SCORE_TAG, client, leaderboardId, score,scoretag,false,false,false,"",-1,null,null);

	}

	@Override
	public PendingResult<LoadScoresResult> submitScore(Activity activity,
			RenlavelClient client, String leaderboardId,
			long score, String scoretag,String gameid,boolean fetchResultsBatch,boolean forceresult,boolean showLeaderboardDialog) {
		try {
			// Without an activity, a client or a non-empty leaderboardId, this returns null and
			// sends nothing. No positive-score check is made here, unlike the other submit
			// methods.
			if(activity!=null && client!=null && leaderboardId!=null && !leaderboardId.equals("")){
				localgameid=gameid;
				// A null or empty gameid is replaced by the current game id, which then keys the
				// centric query.
				if(localgameid==null || localgameid.equals("")){
					localgameid=Games.GamesMetadata.getCurrentGameID(client);
				}
				// fetchResultsBatch becomes isCentric, sent as "iscentric". forceresult becomes
				// isResultback, which decides whether the callback is called while the dialog is
				// shown. The constructor does not store the collection argument 1 or the dialog
				// argument; it uses its own default collection of 1.
				final SubmitScoreImmediateImpl submitscoreImpl=new SubmitScoreImmediateImpl(LEADERBOARD_SUBMIT_SCORE_CENTRIC, client, leaderboardId, score,scoretag,fetchResultsBatch,forceresult,showLeaderboardDialog,localgameid,1,activity,centeredScoreDailog);
				return new PendingResult<Leaderboards.LoadScoresResult>() {
					
					@Override
					public void setResultCallback(
							ResultCallback<LoadScoresResult> callback) {
						// Uses scoresResultObject, the field that the centric branches of
						// sendCallback and setStatus read. For this type, loadResultObject is
						// never called.
						submitscoreImpl.scoresResultObject=callback;
						submitscoreImpl.sendCallback();
						
					}
					
					@Override
					public void setResultCallback(
							ResultCallback<LoadScoresResult> callback, long time,
							TimeUnit unit) {
						// Only stores the callback. Delivery then depends on a setStatus branch
						// that posts scoresResultObject.
						submitscoreImpl.scoresResultObject=callback;
						
					}
					
					@Override
					public void addBatchCallback(PendingResult.BatchCallback callback) {
						
					}
					
					@Override
					public LoadScoresResult await(long arg0, TimeUnit arg1) {
						return submitscoreImpl;
						
					}
					
					@Override
					public LoadScoresResult await() {
						return submitscoreImpl;
					}
					
					@Override
					public boolean isCanceled() {
						
						return false;
					}
					
					@Override
					public void cancel() {
						
						
					}
				};			
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public PendingResult<SubmitScoreResult> submitScoreImmediate(
			RenlavelClient client, String leaderboardId, long score) {
		// Returns null for a score of zero or below. The submitscoreimmediate type makes setStatus
		// post loadResultObject with a ScoreSubmissionData built from the submitted values.
		if(score<=0 )
			return null;
		
		try {
			
			 final SubmitScoreImmediateImpl submitscoreImpl=new SubmitScoreImmediateImpl(LEADERBOARD_SUBMIT_SCORE_IMME, client, leaderboardId, score,"",false,false,false,"",-1,null,null);
			return new PendingResult<Leaderboards.SubmitScoreResult>() {
				
				@Override
				public void setResultCallback(
						ResultCallback<SubmitScoreResult> callback) {
					// Both this call and setStatus post a runnable that clears loadResultObject
					// after calling it. The callback therefore fires at most once, whichever
					// happens first.
					submitscoreImpl.loadResultObject=callback;
					submitscoreImpl.sendCallback();
					
				}
				
				@Override
				public void setResultCallback(
						ResultCallback<SubmitScoreResult> callback, long time,
						TimeUnit unit) {
					submitscoreImpl.loadResultObject=callback;
					
					
				}
				
				@Override
				public void addBatchCallback(PendingResult.BatchCallback callback) {
					
					
				}
				
				@Override
				public SubmitScoreResult await(long arg0, TimeUnit arg1) {
					
					return submitscoreImpl;
				}
				
				@Override
				public SubmitScoreResult await() {
					return submitscoreImpl;
				}
				
				@Override
				public boolean isCanceled() {
					
					return false;
				}
				
				@Override
				public void cancel() {
					
					
				}
			};			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public PendingResult<SubmitScoreResult> submitScoreImmediate(
			RenlavelClient client, String leaderboardId, long score,
			String scoretag) {
		// Same zero-or-below guard. The tag variant differs from submitScoreImmediate only in its
		// type tag and the scoretag carried in the entity.
		if(score<=0 )
			return null;
		
		try {
			
			 final SubmitScoreImmediateImpl submitscoreImpl=new SubmitScoreImmediateImpl(LEADERBOARD_SUBMIT_SCORE_IMME_TAG, client, leaderboardId, score,scoretag,false,false,false,"",-1,null,null);
			return new PendingResult<Leaderboards.SubmitScoreResult>() {
				
				@Override
				public void setResultCallback(
						ResultCallback<SubmitScoreResult> callback) {
					submitscoreImpl.loadResultObject=callback;
					submitscoreImpl.sendCallback();
					
				}
				
				@Override
				public void setResultCallback(
						ResultCallback<SubmitScoreResult> callback, long time,
						TimeUnit unit) {
					submitscoreImpl.loadResultObject=callback;
					
					
				}
				
				@Override
				public void addBatchCallback(PendingResult.BatchCallback callback) {
					
					
				}
				
				@Override
				public SubmitScoreResult await(long arg0, TimeUnit arg1) {
					
					return submitscoreImpl;
				}
				
				@Override
				public SubmitScoreResult await() {
					return submitscoreImpl;
				}
				
				@Override
				public boolean isCanceled() {
					
					return false;
				}
				
				@Override
				public void cancel() {
					
					
				}
			};			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * A single score submission. The constructor builds the request, records the score in the
	 * local table, optionally opens the centered-scores dialog and dispatches itself. setStatus
	 * fills scoreResult for the plain and immediate types, or leaderScoreBuffer for the centric
	 * type, and picks the callback to post from requestType.
	 */
	private static class SubmitScoreImmediateImpl extends
			Games.BaseGamesApiMethodImpl<Leaderboards.SubmitScoreResult> {
		/**
		 * Callback for the immediate types. The centric type uses scoresResultObject instead, and
		 * the plain submit types use neither.
		 */
		private ResultCallback<SubmitScoreResult> loadResultObject;
		private LeaderboardScoreBuffer leaderScoreBuffer=null;
		private String leaderboardId = "";
		private long score = 0;
		private String scoretag = "";
		private Status currentstatus;
		private String requestType = "";
		/**
		 * Self reference handed to onResult by the posted runnables; it is set in the constructor,
		 * so their null checks pass.
		 */
		private SubmitScoreImmediateImpl mInstace = null;
		private ScoreSubmissionData scoreResult;
		/**
		 * Set from recordScores on the local table before the request goes out, and copied into
		 * every ScoreSubmissionData.
		 */
		private boolean isNewBestScore = false;
		private ResultCallback<LoadScoresResult> scoresResultObject;
		private boolean isCentric=false;
		/**
		 * Together with showLeaderboardDialog, selects which of the three centric branches in
		 * setStatus runs.
		 */
		private boolean isResultback=false;
		private String gameid="";
		private boolean showLeaderboardDialog=true;
		/**
		 * Sent as "leaderboardcoll". Nothing changes it, so centric requests always send "1".
		 */
		private int leaderboardcoll=1;
		/**
		 * Assigned inside a UI-thread runnable, so it may still be null when setStatus reads it;
		 * hence the null checks there.
		 */
		private VClientCenteredScoresDialog centeredScoreDailog=null;
		private Activity mActivity=null;
		public SubmitScoreImmediateImpl(String tyep,
				final RenlavelClient renlavelClient,
				String leaderboardId, long score,String scoretag2,boolean isCentric2,boolean isResultback2,boolean showLeaderboardDialog2,final String gameid2,int leaderboardcolllection,Activity activity2,VClientCenteredScoresDialog centeredScoreDailog2) {
			this.renlavelClient = renlavelClient;
			this.mActivity=activity2;
			requestType = tyep;
			this.leaderboardId = leaderboardId;
			this.score = score;
			mInstace = this;
			this.scoretag=scoretag2;
			this.serverParams=new HashMap<String, Object>();
			this.isCentric=isCentric2;
			this.isResultback=isResultback2;
			this.showLeaderboardDialog=showLeaderboardDialog2;
			// runOnUiThread runs the block at once on the UI thread or queues it otherwise, so the
			// dialog may not exist yet when the constructor returns.
			if(mActivity!=null && showLeaderboardDialog){
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
			            centeredScoreDailog=new VClientCenteredScoresDialog(activity2, renlavelClient, null, leaderboardId, score, gameid2);
			        
						centeredScoreDailog.show();
						// Back and outside touches cannot dismiss the dialog while scores load.
						centeredScoreDailog.setCancelable(false);
						centeredScoreDailog.setCanceledOnTouchOutside(false);

						}
				});
			}
			if(requestType.equals(LEADERBOARD_SUBMIT_SCORE_CENTRIC)){
				this.gameid=gameid2;
				try {
					
					JSONObject leaderRequestQuery = new JSONObject();
					// The centric request asks for top scores with span "2" and up to 30 results,
					// and carries the new score in the same query, so the submission and the score
					// list travel in one request.
					leaderRequestQuery.put("action", LEADERBOARD_TOP_SCORE);
					leaderRequestQuery.put("iscentric",""+isCentric);
					leaderRequestQuery.put("leaderboardid", this.leaderboardId);
					leaderRequestQuery.put("leaderboardspan", "2");
					leaderRequestQuery.put("leaderboardcoll", ""+leaderboardcoll);
					leaderRequestQuery.put("maxresults", "30");
					ArrayList<LeaderboardScoreEntity> leaderboardscores=new ArrayList<LeaderboardScoreEntity>();
					// The entity carries the score and the current time in milliseconds as
					// strings, plus the leaderboard id and tag; it is wrapped in a one-element
					// buffer for the query builder.
					LeaderboardScoreEntity scoreData=new LeaderboardScoreEntity("","",""+this.score,""+System.currentTimeMillis(),null,this.leaderboardId,this.scoretag);
					leaderboardscores.add(scoreData);
					JSONArray scoreQuery= VPraserUtils.createsubmitscoreRequestQuery(new LeaderboardScoreBuffer(leaderboardscores));
					JSONObject leaderQuery = new JSONObject();
					if (scoreQuery != null)
						leaderRequestQuery.put("submitscore", scoreQuery);
					leaderQuery.put("leaderboard", leaderRequestQuery);
					JSONObject gamesPcfQuery = new JSONObject();
					// Tests the field just set from gameid2. With an empty game id, gamespcfcreq
					// is never added, so serverParams stays an empty map.
					if(gameid!=null && !gameid.equals("")){
						gamesPcfQuery.put(this.gameid, leaderQuery);
						this.currentGameId=this.gameid;
						this.serverParams.put("gamespcfcreq",gamesPcfQuery);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}else{
				// The non-centric request sends only the score array, with no action. It is keyed
				// by the current game id, and gamespcfcreq is added even when that id is null and
				// the object is empty.
				ArrayList<LeaderboardScoreEntity> leaderboardscores=new ArrayList<LeaderboardScoreEntity>();
				LeaderboardScoreEntity scoreData=new LeaderboardScoreEntity("","",""+this.score,""+System.currentTimeMillis(),null,this.leaderboardId,this.scoretag);
				leaderboardscores.add(scoreData);
				JSONArray scoreQuery= VPraserUtils.createsubmitscoreRequestQuery(new LeaderboardScoreBuffer(leaderboardscores));
				JSONObject leaderRequestQuery = new JSONObject();
				try {
					if (scoreQuery != null)
						leaderRequestQuery.put("submitscore", scoreQuery);
					JSONObject leaderQuery = new JSONObject();
					leaderQuery.put("leaderboard", leaderRequestQuery);
					JSONObject gamesPcfQuery = new JSONObject();
					String currentGameID = Games.GamesMetadata.getCurrentGameID(this.renlavelClient);
					if (currentGameID!= null) {
						gamesPcfQuery.put(currentGameID, leaderQuery);
					}
					this.serverParams.put("gamespcfcreq",gamesPcfQuery);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
			
			
			try {
				// Records the score in the local table before sending; the boolean result tells
				// whether it beat the stored best.
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("leaderboardId", this.leaderboardId);
				values.put("score", ""+this.score);
				values.put("variant", "");
				// The pattern gives an unpadded 12-hour hour and minute with no AM/PM marker, so
				// 14:05 is written as "2:5".
				values.put("date", new SimpleDateFormat("yyyy/MM/dd h:m").format(Calendar.getInstance().getTime()));
				isNewBestScore = VGameUtils.getSqliteInstance().recordScores(values);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Dispatch comes last, after serverParams and isNewBestScore are filled, because
			// setStatus copies isNewBestScore into its result.
			VGameUtils.getinstance().doProcess(this.renlavelClient, this);
		}

		/**
		 * Null until a successful reply for a non-centric type or a status 6 reply. Centric
		 * replies fill leaderScoreBuffer instead.
		 */
		@Override
		public ScoreSubmissionData getScoreData() {

			return scoreResult;
		}
		/**
		 * Delivers the result to whichever callback matches the request type: scoresResultObject
		 * for the centric submit, loadResultObject otherwise. It does nothing until getStatus() is
		 * non-null, which setStatus provides; while no status exists yet, the status is set to 0.
		 */
		private void sendCallback() {
			if (this.renlavelClient.getLooper() != null && this.getStatus() != null) {
			// Centric requests deliver to scoresResultObject; every other type delivers to
			// loadResultObject.
			if(requestType.equalsIgnoreCase(LEADERBOARD_SUBMIT_SCORE_CENTRIC)){
				Runnable runnableObject = new Runnable() {
					
					@Override
					public void run() {
						if (scoresResultObject != null
								&& mInstace != null) {
							scoresResultObject.onResult(mInstace);
							scoresResultObject = null; // posted by setStatus and sendCallback alike; it runs once

						}

					}
				};
				// Posting to a Handler on the client's looper runs onResult on that looper's
				// thread rather than the caller's.
				Handler lhandler = new Handler(this.renlavelClient.getLooper());
				lhandler.post(runnableObject);
			}else{
				Runnable runnableObject = new Runnable() {

					@Override
					public void run() {
						if (loadResultObject != null
								&& mInstace != null) {
							loadResultObject.onResult(mInstace);
							loadResultObject = null;

						}

					}
				};
				Handler lhandler = new Handler(this.renlavelClient.getLooper());
				lhandler.post(runnableObject);
			}
			}
			if (currentstatus == null)
				currentstatus = GamesStatusCodes
						.createStatusInstance(0);

		}
		

		@Override
		public HashMap<String, Object> getServerparams() {

			return this.serverParams;
		}

		@Override
		public Status getStatus() {

			return this.currentstatus;
		}

		/**
		 * Maps the reply to a status code. A reqQuery statuscode of 0 gives 0, and a non-zero
		 * statuscode is passed through. A parse error or an unhandled transport status gives 4.
		 * Transport status 6 gives 0 after the score is kept as pending. For example, a reqQuery
		 * with msg "ok" and statuscode 3 gives status 3 with scoreResult null.
		 */
		@Override
		public void setStatus(Status status, String jsonString) {
			int enumstatus=0;	
			if (status != null && !requestType.equals("")) {
				if (status.getStatusCode() == 0) {
					try {
						JSONObject check = new JSONObject(jsonString)
								.getJSONObject("reqQuery");
						// getString throws when msg is missing, which leads to the catch and
						// status 4; a missing statuscode defaults to 0.
						String apimessage = check.getString("msg");
						int statuscode = check.optInt("statuscode",
								0);
						if (apimessage != null)
							apimessage = apimessage.trim();
						if (statuscode == 0) {
							if(requestType.equals(LEADERBOARD_SUBMIT_SCORE_CENTRIC)){
								// For the centric type the reply is parsed into a score list for
								// this game and leaderboard; scoreResult stays null.
								leaderScoreBuffer=VPraserUtils.getLeaderboardscorefronjson(jsonString, this.gameid,this.leaderboardId);
								enumstatus = 0;
							}else{
								scoreResult=new ScoreSubmissionData(this.leaderboardId, "", this.score, this.scoretag, this.isNewBestScore);
								enumstatus = 0;
							}
						} else {
							scoreResult=null;
							enumstatus = statuscode;
						}
					} catch (Exception e) {
						scoreResult=null;
						e.printStackTrace();
						enumstatus = 4;
					}
				}else if(status.getStatusCode()==6){
					// keep the score locally so it can be sent later
					try {
						HashMap<String, String> values = new HashMap<String, String>();
						values.put("leaderboardId", this.leaderboardId);
						values.put("score", ""+this.score);
						values.put("variant", "");
						values.put("date", new SimpleDateFormat("yyyy/MM/dd h:m").format(Calendar.getInstance().getTime()));
						// Unlike the first local record, this one adds a millisecond timestamp and
						// goes to the pending table.
						values.put("timestamp", ""+System.currentTimeMillis());
						VGameUtils.getSqliteInstance().recordpendingLeaderboards(values);
					} catch (Exception e) {
						 e.printStackTrace();
					}
					// enumstatus stays 0, so a status 6 reply reports success with the submitted
					// values.
					scoreResult=new ScoreSubmissionData(this.leaderboardId, "", this.score, this.scoretag, this.isNewBestScore);
				}
				else {
					scoreResult=null;
					enumstatus=4;
				}
			}else{
				// A null status, or a requestType already cleared by an earlier reply, reports 4.
				scoreResult=null;
				enumstatus=4;
			}
			currentstatus=GamesStatusCodes.createStatusInstance(enumstatus);
			// Immediate types post loadResultObject. The runnable clears the callback after
			// calling it, so together with the one from sendCallback it fires at most once.
			if(requestType.equalsIgnoreCase(LEADERBOARD_SUBMIT_SCORE_IMME) || requestType.equalsIgnoreCase(LEADERBOARD_SUBMIT_SCORE_IMME_TAG)){

				if(this.renlavelClient.getLooper() != null){
					Runnable runnableObject = new Runnable() {

						@Override
						public void run() {
							if (loadResultObject != null
									&& mInstace != null) {
								loadResultObject.onResult(mInstace);
								loadResultObject = null;

							}
						}
					};
					Handler lhandler = new Handler(this.renlavelClient.getLooper());
					lhandler.post(runnableObject);
				}

			}else if(requestType.equals(LEADERBOARD_SUBMIT_SCORE_CENTRIC)){
				// With the dialog and isResultback, the dialog list is refreshed on the UI thread
				// and the caller's callback is posted as well.
				if(this.showLeaderboardDialog && this.isResultback ){
					if(this.renlavelClient!=null  && mActivity!=null){
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(centeredScoreDailog!=null){
									centeredScoreDailog.updateList(getScores());
								}
							}
						});
						
					
						Runnable runnableObject = new Runnable() {

							@Override
							public void run() {
								if (scoresResultObject != null
										&& mInstace != null) {
									scoresResultObject.onResult(mInstace);
									scoresResultObject = null;

								}
							}
						};
						Handler lhandler = new Handler(this.renlavelClient.getLooper());
						lhandler.post(runnableObject);
					}
					
			
				}else if(this.showLeaderboardDialog){
					// Dialog without isResultback: only the dialog list is refreshed, through a
					// looper runnable that hops to the UI thread; scoresResultObject is not called
					// in this branch.
					Runnable runnableObject = new Runnable() {

						@Override
						public void run() {
							if(mActivity!=null){
								mActivity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										if(centeredScoreDailog!=null){
											centeredScoreDailog.updateList(getScores());
										}
										
									}
								});
							
							
							}
						}
					};
					Handler lhandler = new Handler(this.renlavelClient.getLooper());
					lhandler.post(runnableObject);
				
				}else{
					// Without the dialog, only the callback is posted, and only if the client has
					// a looper.
					if(this.renlavelClient.getLooper() != null){
						Runnable runnableObject = new Runnable() {

							@Override
							public void run() {
								if (scoresResultObject != null
										&& mInstace != null) {
									scoresResultObject.onResult(mInstace);
									scoresResultObject = null;

								}
							}
						};
						Handler lhandler = new Handler(this.renlavelClient.getLooper());
						lhandler.post(runnableObject);
					}	
				}
				
			
			}
			// After this, a second setStatus reports 4 and posts nothing, and sendCallback takes
			// its non-centric branch.
			this.requestType = "";

		}
		/**
		 * Holds the centric score list; it stays null for the other types.
		 */
		@Override
		public LeaderboardScoreBuffer getScores() {
			return leaderScoreBuffer;
		}

	}

	/**
	 * One score-list request. The constructor builds and dispatches the query. setStatus parses
	 * the scores and the leaderboard from the reply and posts loadResultObject.
	 */
	private static class LoadTopscoresImpl extends
			Games.BaseGamesApiMethodImpl<LoadScoresResult> {
		
		/**
		 * Holds the page number passed as currentpage; it is sent as "page".
		 */
		private int pageSize=0;
		private ResultCallback<LoadScoresResult> loadResultObject;
		private boolean forceReload = false;
		private String requestType = "";
		private LeaderboardScoreBuffer leaderboardBuffer = null;
		private LoadTopscoresImpl mInstace = null;
		/**
		 * Hides the renlavelClient inherited from BaseGamesApiMethodImpl, which the other two
		 * classes assign directly. Here only this field is set.
		 */
		protected RenlavelClient renlavelClient;
		private String leaderboardId = "";
		private String gameId = "";
		private Status currentstatus;
		private int span = 0;
		private int leaderboardColl = 0;
		private int maxResults = 5;
		private boolean isCentric = false;

		private Leaderboard leaderboard = null;

		public LoadTopscoresImpl(String tyep,
				final RenlavelClient renlavelClient, String leaderboardId,
				int span, int leaderboardcoll, int maxresults,
				boolean isCentric,String currentGameId2,int currentpage) {
			this.pageSize=currentpage;
			this.renlavelClient = renlavelClient;
			requestType = tyep;
			this.leaderboardId = leaderboardId;
			this.span = span;
			this.leaderboardColl = leaderboardcoll;
			this.maxResults = maxresults;
			mInstace = this;
			this.isCentric = isCentric;
			// Starts as the current game id and is replaced by a non-empty gameId below; setStatus
			// parses the reply under this key.
			this.currentGameId = Games.GamesMetadata.getCurrentGameID(this.renlavelClient);
			this.gameId=currentGameId2;
			JSONObject leaderRequestQuery = null;
			this.serverParams=new HashMap<String, Object>();
			try {
				leaderRequestQuery = new JSONObject();
				// Every value is sent as a string, including the booleans and ints; for example,
				// span 2 becomes "2".
				leaderRequestQuery.put("action", this.requestType);
				leaderRequestQuery.put("iscentric",""+isCentric);
				leaderRequestQuery.put("leaderboardid", this.leaderboardId);
				leaderRequestQuery.put("leaderboardspan", ""+this.span);
				leaderRequestQuery.put("leaderboardcoll", ""+this.leaderboardColl);
				leaderRequestQuery.put("maxresults",  ""+this.maxResults);
				leaderRequestQuery.put("page",""+this.pageSize);


			} catch (Exception e) {
				e.printStackTrace();

			}
			try {

				JSONObject leaderQuery = new JSONObject();
				leaderQuery.put("leaderboard", leaderRequestQuery);
				JSONObject gamesPcfQuery = new JSONObject();
				// An explicit game id wins over the current one. With neither, gamespcfcreq is an
				// empty object.
				if(this.gameId!=null && !this.gameId.equals("")){
					gamesPcfQuery.put(this.gameId, leaderQuery);
					this.currentGameId=this.gameId;
				}else if(this.currentGameId != null && !this.currentGameId.equalsIgnoreCase("")){
					gamesPcfQuery.put(this.currentGameId, leaderQuery);
				}
				JSONArray reqarray=new JSONArray();
				this.serverParams.put("gamespcfcreq", gamesPcfQuery);
			} catch (Exception e) {
				e.printStackTrace();
			}
			

			// Dispatches with serverParams already in place.
			VGameUtils.getinstance().doProcess(this.renlavelClient, this);
		}

		@Override
		public LeaderboardScoreBuffer getScores() {
			// Returns null for a missing or empty buffer, so callers never receive a zero-count
			// buffer.
			if (leaderboardBuffer != null) {

				if (leaderboardBuffer.getCount() > 0) {
					for (int index = 0; index < leaderboardBuffer.getCount(); index++) {
							leaderboardBuffer.get(index);
					}
						return leaderboardBuffer;
				}
			}
			return null;
		}
		
		@Override
		public Leaderboard getLeaderboard() {

			return leaderboard;
		}

		@Override
		public HashMap<String, Object> getServerparams() {

			return this.serverParams;
		}

		@Override
		public Status getStatus() {

			return this.currentstatus;
		}

		@Override
		public void setStatus(Status status, String jsonString) {
			// enumstatus starts at 4, so a parse error or status 6 reports 4. A non-zero reqQuery
			// statuscode or any other transport status is passed through, and a null status or
			// empty requestType gives -1. For example, transport status 7 gives status 7 with
			// leaderboardBuffer unchanged.
			int enumstatus=4;	
			if (status != null && !requestType.equals("")) {
				if (status.getStatusCode() == 0) {
					try {
						JSONObject check = new JSONObject(jsonString)
								.getJSONObject("reqQuery");
						String apimessage = check.getString("msg");
						int statuscode = check.optInt("statuscode",
								0);
						if (apimessage != null)
							apimessage = apimessage.trim();
						if (statuscode == 0) {
							if (requestType.equals(LEADERBOARD_TOP_SCORE)
									||requestType.equals(LEADERBOARD_PLAYER_CENTERED_SCORE)) {
								leaderboardBuffer=VPraserUtils.getLeaderboardscorefronjson(jsonString, this.currentGameId,this.leaderboardId);
								try {
									// The leaderboard comes from the same reply, and only its
									// first entry is kept. A failure here leaves leaderboard null
									// without affecting the scores.
									LeaderboardBuffer buffer=VPraserUtils.getLeadeboardsfromjson(jsonString, this.currentGameId);
									if(buffer!=null && buffer.getCount()>0){
										leaderboard=buffer.get(0);
									}
								} catch (Exception e) {
									 e.printStackTrace();
								}
							}
							enumstatus = 0;
						} else {
							leaderboardBuffer=null;
							enumstatus = statuscode;
						}
					} catch (Exception e) {
						leaderboardBuffer=null;
						e.printStackTrace();
					}
				}else if(status.getStatusCode()==6){
					if (requestType.equals(LEADERBOARD_TOP_SCORE)
							||requestType.equals(LEADERBOARD_PLAYER_CENTERED_SCORE)) {
						leaderboardBuffer=null;	
					}
				}
				else {
					
					enumstatus=status.getStatusCode();
				}
			}else{

				enumstatus=-1;
			}
			currentstatus=GamesStatusCodes.createStatusInstance(enumstatus);
			// Only a callback stored before this runnable runs is called; it stays stored
			// afterwards.
			if(this.renlavelClient.getLooper() != null){
				Runnable runnableObject = new Runnable() {

					@Override
					public void run() {
						if (loadResultObject != null
								&& mInstace != null) {
							loadResultObject.onResult(mInstace);

						}
					}
				};
				Handler lhandler = new Handler(this.renlavelClient.getLooper());
				lhandler.post(runnableObject);
			}
		
			// A later setStatus then reports -1.
			this.requestType = "";

		}

	}

	/**
	 * Metadata load. It answers from the local leaderboard table when it can, otherwise it
	 * dispatches a getleadermeta request. The result reaches loadResultObject through sendCallback
	 * or setStatus, whichever finds both a status and a callback.
	 */
	private static class LoadImpl extends
			Games.BaseGamesApiMethodImpl<LeaderboardMetadataResult> {
		private VSqliteHelper sqliteHelper;
		private ResultCallback<LeaderboardMetadataResult> loadResultObject;
		private boolean forceReload = false;
		private String requestType = "";
		private LeaderboardBuffer leaderboardBuffer = null;
		private LoadImpl mInstace = null;
		private String leaderboardid = "";
		private Status currentstatus;

		public LoadImpl(String tyep, boolean forceReload2,
				final RenlavelClient renlavelClient,String leaderboardId2,String currentGameId2) {
			this.renlavelClient = renlavelClient;
			requestType = tyep;
			forceReload = forceReload2;
			sqliteHelper = new VSqliteHelper(renlavelClient.getContext());
			mInstace = this;
			this.leaderboardid=leaderboardId2;
			this.serverParams = new HashMap<String, Object>();
			this.currentGameId = Games.GamesMetadata.getCurrentGameID(this.renlavelClient);
			// A non-empty currentGameId2 overrides the current game id and also forces the request
			// below.
			if(currentGameId2!=null && !currentGameId2.equals("")){
				this.currentGameId=	currentGameId2;
			}
			// The cache is read first even when a request follows. On a reply whose status is
			// neither 0 nor 6, this cached buffer is what getLeaderboards returns.
			this.leaderboardBuffer=VGameUtils.getSqliteInstance().getAllLeaderboards();
			// A network request is made when the local table is empty or missing, when forceReload
			// is set, or when one leaderboard or another game is asked for (the table holds all of
			// the current game's); otherwise the cached buffer answers directly.
			if (this.leaderboardBuffer== null || this.leaderboardBuffer.getCount() <= 0 || this.forceReload
					|| (leaderboardId2 != null && !leaderboardId2.equals("")) || (currentGameId2 != null && !currentGameId2.equals(""))) {
				try {

					JSONObject leaderRequestQuery = new JSONObject();
					leaderRequestQuery.put("action", this.requestType);
					leaderRequestQuery.put("leaderboardid", this.leaderboardid);
					JSONObject leaderQuery = new JSONObject();
					leaderQuery.put("leaderboard", leaderRequestQuery);
					JSONObject gamesPcfQuery = new JSONObject();
					// With no current game id, gamespcfcreq is an empty object.
					if(this.currentGameId != null){

						gamesPcfQuery.put(this.currentGameId, leaderQuery);
					}
					JSONArray reqarray=new JSONArray();
					this.serverParams.put("gamespcfcreq", gamesPcfQuery);
				} catch (Exception e) {
					e.printStackTrace();
				}
				

				// Dispatch follows the query so that serverParams is complete.
				VGameUtils.getinstance().doProcess(this.renlavelClient, this);

			
			} else {
				// leaderboards are already cached locally, answer without a request
				currentstatus=GamesStatusCodes.createStatusInstance(0);
				// Posted before the PendingResult exists, so loadResultObject is still null now.
				// The runnable fires only if a callback is stored before the looper runs it;
				// sendCallback covers the other order.
				if(this.renlavelClient.getLooper() != null){
					Runnable runnableObject = new Runnable() {

						@Override
						public void run() {
							if (loadResultObject != null
									&& mInstace != null) {
								loadResultObject.onResult(mInstace);
								loadResultObject = null;

							}
						}
					};
					Handler lhandler = new Handler(this.renlavelClient.getLooper());
					lhandler.post(runnableObject);

				}
				currentstatus=GamesStatusCodes.createStatusInstance(0);
				// Emptying requestType makes any later setStatus leave the status and the buffer
				// as they are.
				requestType = "";
			}
		
			
		}

		@Override
		public LeaderboardBuffer getLeaderboards() {
			if (leaderboardBuffer != null) {
				return leaderboardBuffer;
			}
			return null;
		}

		/**
		 * Replaces the whole parameter map built by the constructor.
		 */
		@Override
		public void setServerparams(HashMap<String, Object> params) {

			this.serverParams = params;
		}

		@Override
		public HashMap<String, Object> getServerparams() {

			return this.serverParams;
		}

		@Override
		public Status getStatus() {

			return this.currentstatus;
		}
		/**
		 * Posts the registered callback only once a status exists; if the result is not ready yet,
		 * setStatus posts it later instead, so a callback fires once whichever side finishes
		 * first. If no status exists yet, it is then set to 0; a recorded failure is kept.
		 */
		private void sendCallback() {
			if (this.renlavelClient.getLooper() != null && this.getStatus() != null) {
			Runnable runnableObject = new Runnable() {

				@Override
				public void run() {
					if (loadResultObject != null
							&& mInstace != null) {
						loadResultObject.onResult(mInstace);
						loadResultObject = null;

					}

				}
			};
			Handler lhandler = new Handler(this.renlavelClient.getLooper());
			lhandler.post(runnableObject);
			}
			if (currentstatus == null)
				currentstatus = GamesStatusCodes
						.createStatusInstance(0);

		}

		@Override
		public void setStatus(Status status, String jsonString) {
			// Status 0 replaces the buffer with the one parsed from the reply. Status 6 is
			// reported as 4 and drops the buffer. Other codes pass through and keep the cached
			// buffer from the constructor. For example, status 6 gives status 4 and
			// getLeaderboards null.
			if (status != null && !requestType.equals("")) {
				int enumstatus=status.getStatusCode();
				if (enumstatus == 0) {
					if (requestType.equals(LEADERBOARD_METADATA_LOAD)) {
						leaderboardBuffer=VPraserUtils.getLeadeboardsfromjson(jsonString,currentGameId);
					}
				}else if(enumstatus==6){
					enumstatus=4;	
					if (requestType.equals(LEADERBOARD_METADATA_LOAD)) {
					
						leaderboardBuffer=null;
					
					}
				}
				currentstatus=GamesStatusCodes.createStatusInstance(enumstatus);
				if(this.renlavelClient.getLooper() != null){
					Runnable runnableObject = new Runnable() {

						@Override
						public void run() {
							if (loadResultObject != null
									&& mInstace != null) {
								loadResultObject.onResult(mInstace);
								// Clearing after the call keeps this runnable and the one from
								// sendCallback from firing the callback twice.
								loadResultObject = null;

							}
						}
					};
					Handler lhandler = new Handler(this.renlavelClient.getLooper());
					lhandler.post(runnableObject);
				}
				
			}
			// Cleared even when status is null, so only the first reply is handled.
			this.requestType = "";

		}

	}
}
