/*
 * Sends challenge requests (loading challenges, challenging a player, and submitting a challenge
 * result), builds intents for a challenge-list screen, and forwards challenge listeners to the
 * games service and the push adapter. Each public request method checks its arguments and returns
 * null on bad input. Otherwise it constructs a LoadImpl, whose constructor builds a nested JSON
 * request and dispatches it through VGameUtils at once. The reply is processed in
 * LoadImpl.setStatus, which derives a status code, parses challenges for load requests and posts
 * the stored callback to the client's looper. Because a caller may set its callback before or
 * after the reply, setResultCallback and setStatus both attempt delivery, and each posted runnable
 * clears the callback after it runs.
 */
package com.renlavel.android.gms.games.internal.api;

import android.content.Intent;
import android.os.Handler;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.VGamesService;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.RenlavelClientImpl;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesStatusCodes;
import com.renlavel.android.gms.games.challenges.ChallengeBuffer;
import com.renlavel.android.gms.games.challenges.Challenges;
import com.renlavel.android.gms.games.challenges.OnChallengeReceivedListener;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreEntity;
import com.tornero.push.tppoosh.adapters.PCustomAdapterRenlavel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengesImpl  implements Challenges {

	/**
	 * Fetched lazily by getServiceInstance and kept for the life of this object; register and
	 * unregister share it.
	 */
	private VGamesService mGameService;
	/**
	 * Values for the "action" key of the request JSON; LoadImpl picks its payload layout by
	 * comparing the request type against these three.
	 */
	private static final String CHALLENGE_LOAD = "getchallenges"; 
	private static final String CHALLENGE_PLAYER = "challengeplayer"; 
	private static final String CHALLENGE_SUBMIT_RESULT = "submitresult"; 
	private static final String LOAD_CHALLENGE_INTENT = "com.veniso.android.games.VIEW_CHALLENGES"; 
	/**
	 * Remembers the last listener given to registerChallengeListener so
	 * unregisterChallengeListener can hand the same object back; it stays null until register is
	 * called.
	 */
	private OnChallengeReceivedListener localListener;
	
	/**
	 * Returns null for a null client, otherwise an intent with the type and leaderboard arrays as
	 * extras "challengetype" and "leaderids"; unlike the overload below, no game ID extra is
	 * added.
	 */
	public Intent getAllChallengesIntent(RenlavelClient googleApiClient,
			int[] challengeTypes, String[] leaderboardId) {
		 if(googleApiClient!=null){
			 Intent intent = new Intent(LOAD_CHALLENGE_INTENT);
			 intent.putExtra("challengetype", challengeTypes);
			 intent.putExtra("leaderids", leaderboardId);
			 // setPackage limits resolution to components of the calling app's own package, so the
			 // action only reaches an activity declared in that app.
			 intent.setPackage(googleApiClient.getContext().getPackageName());
			 return intent;
		 }
		return null;
	}
	
	/**
	 * Same as the overload above but also adds the game ID under "gameid"; an empty or null ID is
	 * put as given.
	 */
	public Intent getAllChallengesIntent(RenlavelClient googleApiClient, String gameId,
			int[] challengeTypes, String[] leaderboardId) {
		 if(googleApiClient!=null){
			 Intent intent = new Intent(LOAD_CHALLENGE_INTENT);
			 intent.putExtra("gameid", gameId);
			 intent.putExtra("challengetype", challengeTypes);
			 intent.putExtra("leaderids", leaderboardId);
			 intent.setPackage(googleApiClient.getContext().getPackageName());
			 return intent;
		 }
		return null;
	}

	public void registerChallengeListener(RenlavelClient googleApiClient,
			OnChallengeReceivedListener listener) {
		// Stored before the service check so unregister can still remove it from the push adapter
		// when no games service is available. A null listener is stored and passed to the service
		// but not to the adapter.
		localListener = listener;
		if(getServiceInstance(googleApiClient))
			mGameService.setChallengeListener(listener);
		if(listener!=null)
		PCustomAdapterRenlavel.setChallengesListener(listener);
		
	}

	/**
	 * Removes localListener from both places it was added; if register was never called, the
	 * service receives null and the adapter step is skipped.
	 */
	public void unregisterChallengeListener(RenlavelClient googleApiClient) {
		if(getServiceInstance(googleApiClient))
			mGameService.unregisterChallengeListener(localListener);
		if(localListener!=null)
		PCustomAdapterRenlavel.unregisterChallengesListener(localListener);
	}

	/**
	 * The games service is fetched once and cached. The client must be a RenlavelClientImpl,
	 * otherwise the cast throws.
	 */
	private boolean getServiceInstance(RenlavelClient googleApiClient) {
		// Only the first call reads the client, so later calls reuse the cached service whatever
		// client they pass; a null client on that first call fails at getGamesService.
		if(mGameService==null){
			mGameService = ((RenlavelClientImpl) googleApiClient).getGamesService();
		}
		if(mGameService!=null)
			return true;
		return false;
	}
	
	 /**
	  * One object per request: it builds and sends the request JSON in its constructor, then
	  * serves as the result (status plus, for loads, the challenge buffer) that its PendingResult
	  * wrapper returns and passes to callbacks.
	  */
	 private static class LoadImpl extends Games.BaseGamesApiMethodImpl<Challenges.LoadChallengesResult> {
			
			/**
			 * Set only by the loadChallenges wrappers; sendCallback uses its presence to choose
			 * the load branch.
			 */
			private ResultCallback<com.renlavel.android.gms.games.challenges.Challenges.LoadChallengesResult> loadResultObject;
			/**
			 * Set by the challengePlayer and submitResult wrappers; this object is delivered to it
			 * typed as a plain Result.
			 */
			private ResultCallback<Result> challengeResultObject;
			
			/**
			 * Filled from the reply only for successful load requests; it stays null otherwise.
			 */
			public ChallengeBuffer challengesBuffer;
			
			/**
			 * Request kind; setStatus clears it to empty after its first call.
			 */
			private String requestType = "";
			private String gameId = "";
			/**
			 * Points to this object; the posted runnables pass it to the callback as the result.
			 */
			private LoadImpl mInstace = null;
			private String challengeUniqueId = "";
			private String challengerId = "";
			private String accepterId = "";
			private String leaderboardId = "";
			private int[] challengeTypess= null;
			private String[] leaderboardIds= null;
			private long challengerScore = 0;
			private long accepterScore = 0;
			private boolean isChallengeAccepted = false;
			private String developerText = "";
		

			public LoadImpl(
				String requestType,
				RenlavelClient client,
				String gameId,
				String challengeUniqueId,
				String challengerId, 
				String accepterId,
				String leaderboardId,
				int[] challengeTypes,
				String[] leaderboardIds,
				long challengerScore,
				long accepterScore,
				boolean isChallengeAccepted,
				String developerText
					
				) {
				mInstace = this;	
				this.requestType = requestType;
				renlavelClient = client;
				serverParams = new HashMap<String, Object>();
				
				// Callers without a game ID pass "" so the request goes to the client's current
				// game.
				if(gameId!=null && ! gameId.equals("")){
					this.gameId = gameId;
				}else{
					this.gameId =  Games.GamesMetadata.getCurrentGameID(renlavelClient);
				}
				
				this.challengeUniqueId = challengeUniqueId;
				this.challengerId = challengerId;
				this.accepterId = accepterId;
				this.leaderboardId = leaderboardId;
				this.challengeTypess = challengeTypes;
				this.leaderboardIds = leaderboardIds;
				this.challengerScore = challengerScore;
				this.accepterScore = accepterScore;
				this.isChallengeAccepted = isChallengeAccepted;
				this.developerText = developerText;
			
				// Example: a load with types {1,2}, leaderboards {"a"} and game "g" yields
				// gamespcfcreq =
				// {"g":{"challenges":{"action":"getchallenges","challengetype":[1,2],"leaderboardid":["a"]}}}.
				try {	
					 JSONObject mainWrapper = new JSONObject();
					 mainWrapper.put("action", this.requestType);
					 
					 if( this.requestType.equals(CHALLENGE_LOAD)){
						 // A null or empty array just omits its key; the public load methods
						 // already reject that case before constructing.
						 if(challengeTypes!=null && challengeTypes.length>0){
							 JSONArray array = new JSONArray();
							 for(int i= 0 ; i < challengeTypes.length;i++){
									 array.put(challengeTypes[i]);
							 }
							 mainWrapper.put("challengetype", array);
						 }
						
						if(this.leaderboardIds!=null && this.leaderboardIds.length>0){
							 JSONArray array = new JSONArray();
							 for(int i= 0 ; i < this.leaderboardIds.length;i++){
									 array.put(this.leaderboardIds[i]);
							 }
							 mainWrapper.put("leaderboardid", array);
						 }
					 }else if( this.requestType.equals(CHALLENGE_PLAYER)){
						 // The challenge payload carries both player IDs, the challenger's score
						 // and a single leaderboard ID as a string rather than an array.
						 mainWrapper.put("challenger_id", this.challengerId);
						 mainWrapper.put("acceptor_id", this.accepterId);
						 mainWrapper.put("challengerscore", this.challengerScore);
						 mainWrapper.put("leaderboardid", this.leaderboardId);
					 }else if (  this.requestType.equals(CHALLENGE_SUBMIT_RESULT)){
						 mainWrapper.put("challengeid", this.challengeUniqueId);
						 mainWrapper.put("acceptor_id", this.accepterId);
						 mainWrapper.put("acceptorscore", this.accepterScore);
						 mainWrapper.put("accepted", this.isChallengeAccepted);
						 mainWrapper.put("developertext", this.developerText);
						 
						 // Submit builds its own wrapper because it needs a "leaderboard" entry
						 // beside "challenges" under the game ID.
						 JSONObject additionalWrapper = new JSONObject();
						 additionalWrapper.put("challenges", mainWrapper);
						 
						 try{
							 ArrayList<LeaderboardScoreEntity> scoreentitylist = new ArrayList<LeaderboardScoreEntity>();
								// The acceptor's score is also submitted as a leaderboard score:
								// one entity holding the score and the current time in
								// milliseconds as strings, plus the challenge's leaderboard ID.
								LeaderboardScoreEntity entity = new LeaderboardScoreEntity("", "",
										"" + this.accepterScore, "" + System.currentTimeMillis(), null,
										this.leaderboardId, "");
								scoreentitylist.add(entity);
								 JSONArray submitScore = null;
								 submitScore = VPraserUtils.createsubmitscoreRequestQuery(new LeaderboardScoreBuffer(scoreentitylist));
								 JSONObject submitscoreinnerwrapper = new JSONObject();
								 try{
									 // With no converted score array, "leaderboard" is an empty
									 // object; if building the entity throws, the key is absent,
									 // and the challenge part is still sent.
									 if(submitScore!=null)
									 submitscoreinnerwrapper.put("submitscore", submitScore);
									 additionalWrapper.put("leaderboard", submitscoreinnerwrapper);
								 }catch (Exception e) {
									  e.printStackTrace();
								 }
						 }catch (Exception e) {
							e.printStackTrace();
						}
						 JSONObject wrapper = new JSONObject();
						 wrapper.put(this.gameId, additionalWrapper);
						 serverParams.put("gamespcfcreq", wrapper);
					 }else{
						 // unknown request types are never sent
						 return;
					 }
					 
					 // Load and challenge requests get their wrapping here, giving
					 // {gameId:{"challenges":mainWrapper}}.
					 if(!this.requestType.equals(CHALLENGE_SUBMIT_RESULT)){
						 JSONObject additionalWrapper = new JSONObject();
						 additionalWrapper.put("challenges", mainWrapper);
						 JSONObject wrapper = new JSONObject();
						 wrapper.put(this.gameId, additionalWrapper);
						 serverParams.put("gamespcfcreq", wrapper);
					 }
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// the request is sent even if building its parameters failed
				try {
					// Dispatch happens inside the constructor, so the request is already out by
					// the time the public method returns its PendingResult.
					VGameUtils.getinstance().doProcess(renlavelClient, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}

			@Override
			public ChallengeBuffer getChallenges() {
				// Null until a successful load reply has been parsed by setStatus.
				return challengesBuffer;
			}

			@Override
			public void setServerparams(HashMap<String, Object> params) {
				// Replaces the parameter map the constructor built.
				serverParams = params;
			}

			@Override
			public HashMap<String, Object> getServerparams() {
				return serverParams;
			}
			private void sendCallback() {
				// Delivers nothing while the status is still null; in that case setStatus posts
				// the callback when the reply comes. Runnables are posted to the client's looper,
				// so callbacks run on that looper's thread.
				if (renlavelClient.getLooper() != null && getStatus()!=null) {
					// The branch is chosen by which callback field is set; with neither set, the
					// else runnable is posted and does nothing.
					if(loadResultObject!=null){
						Runnable r = new Runnable() {
							@Override
							public void run() {
								if(loadResultObject!=null && mInstace!=null) {
								loadResultObject.onResult(mInstace);
								loadResultObject = null; // posted by setStatus and sendCallback alike; it runs once
								}
							}
						};
						Handler mHandler = new Handler(renlavelClient.getLooper());
						mHandler.post(r);
					}else {
						Runnable r = new Runnable() {
							public void run() {
								if(challengeResultObject!=null && mInstace!=null) {
									challengeResultObject.onResult(mInstace);
									challengeResultObject = null;
								}
							}
						};
						Handler mHandler = new Handler(renlavelClient.getLooper());
						mHandler.post(r);
					}
				}

			}

			@Override
			public Status getStatus() {
				// Holds whatever status setStatus created; sendCallback treats a null value as not
				// yet answered.
				return currentstatus;
			}
			public void setStatus(Status status,String message){
				
				// Example: transport status 0 with a message that parses to 0 makes a load fill
				// challengesBuffer from the message; any other code except 6 is kept as it is, and
				// the buffer is left untouched.
				if(status!=null && !requestType.equals("")){
					// the server's own refusal (e.g. an unknown player, a challenge already answered) is passed on
					int statusCode = status.getStatusCode() == 0 ? VPraserUtils.getServerStatusCode(message) : status.getStatusCode();
					
					if(	statusCode == 0 )	{
						
						 if(requestType.equals(CHALLENGE_LOAD)){
							 challengesBuffer = VPraserUtils.getChallengesFromJson(message,gameId);
						 }
					
					}else if (statusCode == 6 ){
						// status 6 is reported to the caller as status 4
						statusCode = 4;
						if(requestType.equals(CHALLENGE_LOAD)){
							challengesBuffer = null;
						}
					}
					// The caller sees a status built from the final code, for failures as well as
					// success.
					currentstatus =  GamesStatusCodes.createStatusInstance(statusCode);
					// Without a looper the status is still stored, and sendCallback checks the
					// looper again when a callback is set later.
					if(renlavelClient.getLooper()!=null){
					
						// For loads the runnable is posted even when no callback is set yet, and
						// it then does nothing; a callback set later is delivered by sendCallback
						// instead.
						if(requestType.equals(CHALLENGE_LOAD)){
							Runnable r = new Runnable() {
								@Override
								public void run() {
									if(loadResultObject!=null && mInstace!=null) {
									loadResultObject.onResult(mInstace);
									loadResultObject = null;
									}
								}
							};
							Handler mHandler = new Handler(renlavelClient.getLooper());
							mHandler.post(r);
						}else if(challengeResultObject!=null){ // a later callback gets it from sendCallback
							Runnable r = new Runnable() {
								public void run() {
									if(challengeResultObject!=null && mInstace!=null) {
										challengeResultObject.onResult(mInstace);
										challengeResultObject = null;
									}
								}
							};
							Handler mHandler = new Handler(renlavelClient.getLooper());
							mHandler.post(r);
						}
					}
				}
				// Clearing the type makes later setStatus calls no-ops. sendCallback picks its
				// branch by which callback is set, not by the type.
				requestType = "";
			}
		
			
		}

	/**
	 * Returns null and sends nothing unless the client is non-null and both arrays are non-empty;
	 * the game ID is passed empty, so the current game is used.
	 */
	@Override
	public PendingResult<LoadChallengesResult> loadChallenges(
			RenlavelClient googleApiClient, int[] challengeTypes,
			String[] leaderboardIds) {
		if(googleApiClient!=null  && challengeTypes!=null && challengeTypes.length>0 && leaderboardIds!=null && leaderboardIds.length>0){
		final LoadImpl localUpdateinsnace = new LoadImpl(CHALLENGE_LOAD,googleApiClient, 
				"","","","","",challengeTypes,leaderboardIds,0,0,false,""); 
		try {
			  // The wrapper never blocks: both await forms return the request object at once, so
			  // its status and buffer are whatever setStatus has stored so far.
			  PendingResult <LoadChallengesResult> pr = new PendingResult <LoadChallengesResult>(){
		  
			@Override
			public LoadChallengesResult await() {
				return localUpdateinsnace;
			}

			@Override
			public LoadChallengesResult await(long paramLong,  TimeUnit unit) {
				return localUpdateinsnace;
			}

			@Override
			public void addBatchCallback( BatchCallback callback) {
			}

			@Override
			public void setResultCallback( ResultCallback<LoadChallengesResult> callback) {
				// Storing the callback and then calling sendCallback covers a reply that has
				// already arrived; if it has not, setStatus delivers later.
				localUpdateinsnace.loadResultObject = callback;
				localUpdateinsnace.sendCallback();
			}

			@Override
			public void setResultCallback( ResultCallback<LoadChallengesResult> callback,
					long paramLong,  TimeUnit unit) {
				// The timed form only stores the callback and ignores the timeout, so delivery
				// depends on setStatus running afterwards.
				localUpdateinsnace.loadResultObject = callback;
			}

			@Override
			public void cancel() {
			}

			@Override
			public boolean isCanceled() {
				return false;
			}
		
		};
		return pr;
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		}
		return null;
	}



	/**
	 * Same as the overload above but also requires a non-empty game ID, which is used instead of
	 * the current game.
	 */
	@Override
	 public PendingResult<LoadChallengesResult> loadChallenges(
			RenlavelClient client, String GameId,int[] challengeTypes,
			String[] leaderboardIds) {
		if(client!=null &&GameId!=null && ! GameId.equals("") && challengeTypes!=null && challengeTypes.length>0 && leaderboardIds!=null && leaderboardIds.length>0){
		final LoadImpl localUpdateinsnace = new LoadImpl(CHALLENGE_LOAD,client,GameId,
				"","","","",challengeTypes,leaderboardIds,0,0,false,""); 
		try {
			  // This wrapper behaves exactly like the one in the overload above.
			  PendingResult <LoadChallengesResult> pr = new PendingResult <LoadChallengesResult>(){
		  
			@Override
			public LoadChallengesResult await() {
				return localUpdateinsnace;
			}

			@Override
			public LoadChallengesResult await(long paramLong,  TimeUnit unit) {
				return localUpdateinsnace;
			}

			@Override
			public void addBatchCallback( BatchCallback callback) {
			}

			@Override
			public void setResultCallback( ResultCallback<LoadChallengesResult> callback) {
				localUpdateinsnace.loadResultObject = callback;
				localUpdateinsnace.sendCallback();
			}

			@Override
			public void setResultCallback( ResultCallback<LoadChallengesResult> callback,
					long paramLong,  TimeUnit unit) {
				localUpdateinsnace.loadResultObject = callback;
			}

			@Override
			public void cancel() {
			}

			@Override
			public boolean isCanceled() {
				return false;
			}
		
		};
		return pr;
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		}
		return null;
	}


	/**
	 * Requires non-empty player and leaderboard IDs and a score above zero; a score of 0 returns
	 * null, and no challenge is sent.
	 */
	@Override
	public PendingResult<Result> challengePlayer(
			RenlavelClient client, String challengingplayerId,String acceptingplayerId, String
			leaderboardId, long scorePosted){
		if(client!=null &&challengingplayerId!=null && ! challengingplayerId.equals("")
				&& acceptingplayerId!=null && ! acceptingplayerId.equals("")
				&& leaderboardId!=null && ! leaderboardId.equals("")
				&& scorePosted>0){
		final LoadImpl localUpdateinsnace = new LoadImpl(CHALLENGE_PLAYER,client,"",
				"",challengingplayerId,acceptingplayerId,leaderboardId,null,null,scorePosted,0,false,""); 
		try {
			  // Hands back the request object as a plain Result; its callbacks go through
			  // challengeResultObject.
			  PendingResult <Result > pr = new PendingResult <Result >(){
		  
			@Override
			public Result await() {
				return localUpdateinsnace;
			}

			@Override
			public Result await(long timeout,  TimeUnit unit) {
				return localUpdateinsnace;
			}

			@Override
			public void addBatchCallback( BatchCallback callback) {
			}

			@Override
			public void setResultCallback( ResultCallback<Result> callback) {
				// The immediate form stores and then tries delivery, as in the load wrappers; the
				// timed form below only stores.
				localUpdateinsnace.challengeResultObject = callback;
				localUpdateinsnace.sendCallback();
			}

			@Override
			public void setResultCallback( ResultCallback<Result> callback,
					long paramLong,  TimeUnit unit) {
				localUpdateinsnace.challengeResultObject = callback;
				
			}

			@Override
			public void cancel() {
			}

			@Override
			public boolean isCanceled() {
				return false;
			}
		
		};
		return pr;
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		}
		return null;
	}

	/**
	 * Same checks as the overload above, plus a non-empty game ID that replaces the current game.
	 */
	@Override
	public PendingResult<Result> challengePlayer(
			RenlavelClient client, String GameId, String challengingplayerId,String acceptingplayerId, String
			leaderboardId, long scorePosted){
		if(client!=null &&challengingplayerId!=null && ! challengingplayerId.equals("")
				&& acceptingplayerId!=null &&GameId!=null && ! GameId.equals("") && ! acceptingplayerId.equals("")
				&& leaderboardId!=null && ! leaderboardId.equals("")
				&& scorePosted>0){
		final LoadImpl localUpdateinsnace = new LoadImpl(CHALLENGE_PLAYER,client,GameId,
				"",challengingplayerId,acceptingplayerId,leaderboardId,null,null,scorePosted,0,false,""); 
		try {
			  PendingResult <Result > pr = new PendingResult <Result >(){
		  
			@Override
			public Result await() {
				return localUpdateinsnace;
			}

			@Override
			public Result await(long timeout,  TimeUnit unit) {
				return localUpdateinsnace;
			}

			@Override
			public void addBatchCallback( BatchCallback callback) {
			}

			@Override
			public void setResultCallback( ResultCallback<Result> callback) {
				localUpdateinsnace.challengeResultObject = callback;
				localUpdateinsnace.sendCallback();
			}

			@Override
			public void setResultCallback( ResultCallback<Result> callback,
					long paramLong,  TimeUnit unit) {
				localUpdateinsnace.challengeResultObject = callback;
				
			}

			@Override
			public void cancel() {
			}

			@Override
			public boolean isCanceled() {
				return false;
			}
		
		};
		return pr;
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		}
		return null;
	}

	/**
	 * Only the challenge ID and the acceptor ID are checked; the leaderboard ID and developer text
	 * go into the request as passed, and the score is not range-checked.
	 */
	@Override
	public PendingResult<Result> submitResult(
			RenlavelClient client, String challengeUniqueId,String leaderboardid,  String acceptorId, long accepterScore,
			boolean isChallengeAccepted, String developertext){
		if(client!=null &&challengeUniqueId!=null &&  challengeUniqueId!=null && ! challengeUniqueId.equals("") && acceptorId!=null && ! acceptorId.equals("")){
		// The challenger ID is empty here; the submit payload identifies the challenge by its
		// unique ID instead.
		final LoadImpl localUpdateinsnace = new LoadImpl(CHALLENGE_SUBMIT_RESULT,client,"",
				challengeUniqueId,"",acceptorId,leaderboardid,null,null,0,accepterScore,isChallengeAccepted,developertext); 
		try {
			  PendingResult <Result > pr = new PendingResult <Result >(){
		  
			@Override
			public Result await() {
				return localUpdateinsnace;
			}

			@Override
			public Result await(long timeout,  TimeUnit unit) {
				return localUpdateinsnace;
			} 

			@Override
			public void addBatchCallback( BatchCallback callback) {
			}

			@Override
			public void setResultCallback( ResultCallback<Result> callback) {
				// Delivery works as in the other wrappers: immediately if the reply is already in,
				// otherwise from setStatus.
				localUpdateinsnace.challengeResultObject = callback;
				localUpdateinsnace.sendCallback();
			}

			@Override
			public void setResultCallback( ResultCallback<Result> callback,
					long paramLong,  TimeUnit unit) {
				localUpdateinsnace.challengeResultObject = callback;
				
			}

			@Override
			public void cancel() {
			}

			@Override
			public boolean isCanceled() {
				return false;
			}
		
		};
		return pr;
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		}
		return null;
	}

	/**
	 * Same as the overload above but also requires a non-empty game ID, which replaces the
	 * client's current game.
	 */
	@Override
	 public PendingResult<Result> submitResult(
			RenlavelClient client,String gameId, String challengeUniqueId, String leaderboardid, 
			String acceptorId, long accepterScore, boolean isChallengeAccepted, String developertext){
		if(client!=null &&challengeUniqueId!=null &&  challengeUniqueId!=null && ! challengeUniqueId.equals("") && acceptorId!=null && ! acceptorId.equals("") && gameId!=null && ! gameId.equals("")){
		final LoadImpl localUpdateinsnace = new LoadImpl(CHALLENGE_SUBMIT_RESULT,client,gameId,
				challengeUniqueId,"",acceptorId,leaderboardid,null,null,0,accepterScore,isChallengeAccepted,developertext); 
		try {
			  PendingResult <Result > pr = new PendingResult <Result >(){
		  
			@Override
			public Result await() {
				return localUpdateinsnace;
			}

			@Override
			public Result await(long timeout,  TimeUnit unit) {
				return localUpdateinsnace;
			} 

			@Override
			public void addBatchCallback( BatchCallback callback) {
			}

			@Override
			public void setResultCallback( ResultCallback<Result> callback) {
				// Tries delivery right away, in case the submit reply has already been processed.
				localUpdateinsnace.challengeResultObject = callback;
				localUpdateinsnace.sendCallback();
			}

			@Override
			public void setResultCallback( ResultCallback<Result> callback,
					long paramLong,  TimeUnit unit) {
				localUpdateinsnace.challengeResultObject = callback;
				
			}

			@Override
			public void cancel() {
			}

			@Override
			public boolean isCanceled() {
				return false;
			}
		
		};
		return pr;
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		}
		return null;
	}

}
