/*
 * Runs comment operations for a game feed: opening the comments screen by intent, and adding,
 * liking or updating, deleting and loading comments as asynchronous server requests. Each request
 * method checks its arguments, then builds a LoadImpl, whose constructor writes the JSON body and
 * sends it through VGameUtils straight away. The method then returns a PendingResult wrapping that
 * same LoadImpl. The response arrives through setStatus, which records the status, parses any
 * comments and posts the caller's callback to the client's looper. The callback can be registered
 * before or after the response, because setStatus and sendCallback each deliver when the other
 * half is already in place.
 */
package com.renlavel.android.gms.games.internal.api;

import android.content.Intent;
import android.os.Handler;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.VGamesService;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesStatusCodes;
import com.renlavel.android.gms.games.comments.Comment;
import com.renlavel.android.gms.games.comments.Comments;
import com.renlavel.android.gms.games.comments.CommentsBuffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsImpl implements Comments {
	
	/**
	 * Each action string is sent as the "action" field of the request body, and LoadImpl's
	 * constructor and setStatus use it to pick how to build the request and read the reply.
	 */
	private static final String COMMENT_UPDATE = "updatecomment";
	private static final String COMMENT_ADD = "addcomment";
	private static final String COMMENT_DELETE = "deletecomment";
	private static final String COMMENT_LOAD = "loadmorecomments";
	
	private VGamesService mGameService;
	/**
	 * Implicit intent action for the comments screen. setPackage below limits which app can
	 * receive it.
	 */
	private static final String LOAD_COMMENT_INTENT = "com.veniso.android.games.VIEW_CCOMMENTS"; 
	
	@Override
	public void openComments(RenlavelClient renlavelClient, String feedId,String gameID) {
		// A null client or a null or empty feed id does nothing, with no error.
		if (renlavelClient != null && feedId != null && !feedId.equals("")) {

            try{
                // The screen opens unless access is disabled and a listener is registered, in
                // which case the listener handles it. With no listener, or if the check throws,
                // the exception is printed and the screen opens anyway.
                if(!renlavelClient.isFeedsCommentAccessEnabled() && Games.getFeatureAccesibilityListener()!=null){
                    Games.getFeatureAccesibilityListener().onHandleFeedsCommentAccess();
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
			Intent localIntent = new Intent(LOAD_COMMENT_INTENT);
				localIntent.putExtra("cmt_feedid", feedId);
				localIntent.putExtra("cmt_gameid", gameID);
				// The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
				// to start an activity from a non-Activity context.
				localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				// Only an activity in the host app's own package can receive this intent.
				localIntent.setPackage(renlavelClient.getContext().getPackageName());
				renlavelClient.getContext().startActivity(localIntent);
		}
	}

	@Override
	public void openComments(RenlavelClient renlavelClient, String feedId,Comment chidComment,String gameID) {
		// This overload needs a non-null child comment. Unlike the other overload, it skips the
		// access check.
		if (renlavelClient != null && chidComment!=null && feedId != null && !feedId.equals("")) {
			Intent localIntent = new Intent(LOAD_COMMENT_INTENT);
			localIntent.putExtra("", chidComment.getCommentId());
			localIntent.putExtra("cmt_feedid", feedId);
			localIntent.putExtra("cmt_gameid", gameID);
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			localIntent.setPackage(renlavelClient.getContext().getPackageName());
			renlavelClient.getContext().startActivity(localIntent);
		}
	}
	
	@Override
	public PendingResult<CommentsResult> addComment(final RenlavelClient renlavelClient,String feedId,String commentPId, String commentDesc,ArrayList<String> taggedPlayers,String eventId) {
		// Needs a client, a feed id and a comment text. The parent id may be null or empty and is
		// sent as it is.
		if (renlavelClient != null && feedId != null && !feedId.equals("") && commentDesc != null && !commentDesc.equals("")) {
			// The parent id goes in the constructor's commentId slot, which the request writes as
			// "pid". Building the LoadImpl already sends the request.
			final LoadImpl localUpdateinsnace = new LoadImpl(COMMENT_ADD, renlavelClient, feedId,"",commentPId,commentDesc,0,0,-1,0,taggedPlayers,eventId);
			
			try {
				final PendingResult<CommentsResult> localPendingResults = new PendingResult<CommentsResult>() {
					
					@Override
					public void setResultCallback(ResultCallback<CommentsResult> arg0, long arg1, TimeUnit arg2) {
						// The timed overload only stores the callback and ignores the time
						// arguments. The callback fires only if setStatus runs after this call.
						localUpdateinsnace.commentsResultObject = arg0;

					}
					
					@Override
					public void setResultCallback(ResultCallback<CommentsResult> arg0) {
						localUpdateinsnace.commentsResultObject = arg0;
						// sendCallback covers a response that came before the callback was set. If
						// none has come yet, it does nothing and setStatus posts the callback
						// later.
						localUpdateinsnace.sendCallback();
					}
					
					@Override
					public boolean isCanceled() {
						return false;
					}
					
					@Override
					public CommentsResult await(long arg0, TimeUnit arg1) {
						// Returns the same LoadImpl at once without waiting. Its status and buffer
						// are whatever setStatus has stored by then, and the status is null before
						// any response.
						return localUpdateinsnace;
					}
					
					@Override
					public CommentsResult await() {
						return localUpdateinsnace;
					}
					
					@Override
					public void cancel() {
						
						
					}

					@Override
					public void addBatchCallback(BatchCallback batchCallback) {
						
					}
				};
				return localPendingResults;

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		// Null is returned when the guard fails or the result wrapper throws while being built.
		return null;
	}

	@Override
	public PendingResult<Result> updateComment(final RenlavelClient renlavelClient,String feedId, String commentId, int isLikes,String eventId) {
		if (renlavelClient != null && feedId != null && !feedId.equals("") && commentId != null && !commentId.equals("")) {
			// isLikes is passed through unchanged and sent as "isliked". The empty tag list keeps
			// the tagged-players field non-null.
			final LoadImpl localUpdateinsnace = new LoadImpl(COMMENT_UPDATE, renlavelClient, feedId,"",commentId,"",0,0,-1,isLikes,new ArrayList<>(),eventId);

			try {
				final PendingResult<Result> localPendingResults = new PendingResult<Result>() {
					

					@Override
					public void setResultCallback(ResultCallback<Result> arg0, long arg1, TimeUnit arg2) {
						localUpdateinsnace.loadResultObject = arg0;
						
					}
					
					@Override
					public void setResultCallback(ResultCallback<Result> arg0) {
						localUpdateinsnace.loadResultObject = arg0;
						localUpdateinsnace.sendCallback();
						
					}
					
					@Override
					public boolean isCanceled() {
						return false;
					}
					
					@Override
					public Result await(long arg0, TimeUnit arg1) {
						return localUpdateinsnace;
					}
					
					@Override
					public Result await() {
						return localUpdateinsnace;
					}
					
					@Override
					public void cancel() {
						
						
					}

					@Override
					public void addBatchCallback(BatchCallback arg0) {
						
					}
				};
				return localPendingResults;

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		// Same null rule as addComment: a failed guard yields no PendingResult.
		return null;
	}

	@Override
	public PendingResult<Result> deleteComment(final RenlavelClient renlavelClient,String feedId, String commentId,String eventId) {
		if (renlavelClient != null && feedId != null && !feedId.equals("") && commentId != null && !commentId.equals("")) {
			// Delete sends only the feed id and the comment id, as "cid". The Result callback slot
			// is used because no comment list comes back.
			final LoadImpl localUpdateinsnace = new LoadImpl(COMMENT_DELETE, renlavelClient, feedId,"",commentId,"",0,0,-1,0,new ArrayList<>(),eventId);

			try {
				final PendingResult<Result> localPendingResults = new PendingResult<Result>() {

					@Override
					public void setResultCallback(ResultCallback<Result> arg0, long arg1, TimeUnit arg2) {
						localUpdateinsnace.loadResultObject = arg0;
					}

					@Override
					public void setResultCallback(ResultCallback<Result> arg0) {
						localUpdateinsnace.loadResultObject = arg0;
						localUpdateinsnace.sendCallback();
					}
					
					@Override
					public boolean isCanceled() {
						return false;
					}

					@Override
					public Result await(long arg0, TimeUnit arg1) {
						return localUpdateinsnace;
					}

					@Override
					public Result await() {
						return localUpdateinsnace;
					}

					@Override
					public void cancel() {

					}

					@Override
					public void addBatchCallback(BatchCallback arg0) {

					}
				};
				return localPendingResults;

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		return null;
	}

	@Override
	public PendingResult<CommentsResult> loadComments(final RenlavelClient renlavelClient,String feedId, int loadMoreCount, int skipCount, int orderType,String eventId) {
		if (renlavelClient != null && feedId != null && !feedId.equals("")) {
			// Without a parent id, "pid" is sent as an empty string. loadMoreCount, skipCount and
			// orderType go to the server as "loadmore", "skip" and "ordertype".
			final LoadImpl localUpdateinsnace = new LoadImpl(COMMENT_LOAD, renlavelClient, feedId,"","","",loadMoreCount,skipCount,orderType,0,new ArrayList<>(),eventId);

			try {
				final PendingResult<CommentsResult> localPendingResults = new PendingResult<CommentsResult>() {
					

					@Override
					public void setResultCallback(ResultCallback<CommentsResult> arg0, long arg1, TimeUnit arg2) {
						localUpdateinsnace.commentsResultObject = arg0;
					}
					
					@Override
					public void setResultCallback(ResultCallback<CommentsResult> arg0) {
						localUpdateinsnace.commentsResultObject = arg0;
						localUpdateinsnace.sendCallback();
					}
					
					@Override
					public boolean isCanceled() {
						return false;
					}
					
					@Override
					public CommentsResult await(long arg0, TimeUnit arg1) {
						return localUpdateinsnace;
					}
					
					@Override
					public CommentsResult await() {
						return localUpdateinsnace;
					}
					
					@Override
					public void cancel() {
						
						
					}

					@Override
					public void addBatchCallback(BatchCallback arg0) {
						
					}
				};
				return localPendingResults;

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		return null;
	}

	@Override
	public PendingResult<CommentsResult> loadComments(final RenlavelClient renlavelClient,String feedId, String pid, int loadMoreCount, int skipCount, int orderType,String eventId) {
		if (renlavelClient != null && feedId != null && !feedId.equals("")) {
			// The parent id goes in the commentId slot, the field the load request writes as
			// "pid".
			final LoadImpl localUpdateinsnace = new LoadImpl(COMMENT_LOAD, renlavelClient, feedId,"",pid,"",loadMoreCount,skipCount,orderType,0,new ArrayList<>(),eventId);

			try {
				final PendingResult<CommentsResult> localPendingResults = new PendingResult<CommentsResult>() {
					

					@Override
					public void setResultCallback(ResultCallback<CommentsResult> arg0, long arg1, TimeUnit arg2) {
						localUpdateinsnace.commentsResultObject = arg0;
					}
					
					@Override
					public void setResultCallback(ResultCallback<CommentsResult> arg0) {
						localUpdateinsnace.commentsResultObject = arg0;
						localUpdateinsnace.sendCallback();
					}
					
					@Override
					public boolean isCanceled() {
						return false;
					}
					
					@Override
					public CommentsResult await(long arg0, TimeUnit arg1) {
						return localUpdateinsnace;
					}
					
					@Override
					public CommentsResult await() {
						return localUpdateinsnace;
					}
					
					@Override
					public void cancel() {
						
						
					}

					@Override
					public void addBatchCallback(BatchCallback arg0) {
						
					}
				};
				return localPendingResults;

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		return null;
	}
	
	
	/**
	 * Acts as both the outgoing request, through serverParams, and the result handed to callbacks
	 * and await, through getStatus and getComments.
	 */
	private static class LoadImpl extends Games.BaseGamesApiMethodImpl<CommentsResult>
	{
		
		/**
		 * Self-reference passed to callbacks from inside the anonymous Runnables, where this would
		 * be the Runnable.
		 */
		private LoadImpl mInstace = null;

		/**
		 * Holds the action until the first setStatus finishes, then it is cleared to "".
		 */
		private String requestType = "";
		private String gameId = "";
        private String commentId = "";
        private String commentPId = "";
        private String commentFeedId = "";
        private String commentDesc = "";
        private int isLikes = 1;
        private int loadMoreCount = 0;
        private int skipCount = 0;
        private int orderType = -1;
        
        public CommentsBuffer commentsBuffer = null;
        public ArrayList<String> taggedPlayers = null; 
        
        /**
         * Update and delete use this slot, while add and load use commentsResultObject. The
         * wrapper sets one of them, and sendCallback picks its branch by which one is non-null.
         */
        private ResultCallback<Result> loadResultObject;
		private ResultCallback<CommentsResult> commentsResultObject;
		

		public LoadImpl(String requestType, RenlavelClient renlavelClient,String commentFeedId,String commentPId,String commentId,String commentDesc,int loadMoreCount,int skipCount,int orderType,int isLikes,ArrayList<String> taggedPlayers,String eventId) {
			mInstace = this;
			this.requestType = requestType;
			this.renlavelClient = renlavelClient;
			this.serverParams = new HashMap<>();
			// The current game id becomes the outer key of the request JSON and is passed to the
			// comment parser when the reply is read.
			this.gameId = Games.GamesMetadata.getCurrentGameID(renlavelClient);
			
			this.commentId = commentId;
			this.commentPId = commentPId;
			this.commentFeedId = commentFeedId;
			this.commentDesc = commentDesc;
			this.isLikes = isLikes;
			this.loadMoreCount = loadMoreCount;
			this.skipCount = skipCount;
			this.orderType = orderType;
			this.taggedPlayers = taggedPlayers;
	        
	        try{

	        	// Request body is { gameId: { "feed": { ... } } }
	        	JSONObject jobject = new JSONObject();
	        	
	        	// Each branch builds the same three-level body and sends it. A requestType
	        	// matching no branch leaves serverParams empty and sends nothing.
	        	if (this.requestType.equals(COMMENT_LOAD)) {
	        		try {
	        			jobject.put("action", this.requestType);
	        			jobject.put("feedid", this.commentFeedId);
	        			// For loads and adds, "pid" holds the parent comment id that the public
	        			// methods put in commentId.
	        			jobject.put("pid", this.commentId);
	        			jobject.put("loadmore", this.loadMoreCount);
	        			jobject.put("skip", this.skipCount);
	        			jobject.put("ordertype", this.orderType);
	        			JSONObject jobject1 = new JSONObject();
	        			jobject1.put("feed",jobject);
	        			
	        			JSONObject jobject3 = new JSONObject();
	        			jobject3.put(this.gameId, jobject1);
	        			
	        			// The whole body goes under the single "gamespcfcreq" key of serverParams,
	        			// which the dispatcher reads through getServerparams.
	        			this.serverParams.put("gamespcfcreq", jobject3);
	        			
	        		} catch (Exception e) {
	        			e.printStackTrace();
	        		}
	        		
	        		// Sent from inside the constructor with this, so setStatus may run before the
	        		// caller has the PendingResult or has set a callback. A JSON error above is
	        		// only printed, and the request still goes out.
	        		VGameUtils.getinstance().doProcess(this.renlavelClient, this);
	        		
	        	} else if(this.requestType.equals(COMMENT_ADD)) {
	        		try {
	        			jobject.put("action", this.requestType);
	        			jobject.put("feedid", this.commentFeedId);
	        			jobject.put("cmttxt", this.commentDesc);
	        			jobject.put("pid", this.commentId);
	        			// "ctp" is added only for a non-empty tag list. Null or empty leaves the
	        			// field out, not an empty array.
	        			if(taggedPlayers!=null && taggedPlayers.size()>0){
	        				JSONArray jArray = new JSONArray();
	        				try{
		        				for(int index=0;index<this.taggedPlayers.size();index++){
		        					jArray.put(this.taggedPlayers.get(index));
		        				}
	        				}catch (Exception e) {
								e.printStackTrace();
							}
	        				jobject.put("ctp", jArray);
	        			}
	        			
	        			JSONObject jobject1 = new JSONObject();
	        			jobject1.put("feed",jobject);
	        			
	        			JSONObject jobject3 = new JSONObject();
	        			jobject3.put(this.gameId, jobject1);
	        			
	        			this.serverParams.put("gamespcfcreq", jobject3);
	        			
	        		} catch (Exception e) {
	        			e.printStackTrace();
	        		}
	        		
	        		VGameUtils.getinstance().doProcess(this.renlavelClient, this);
	        		
	        	} else if(this.requestType.equals(COMMENT_DELETE)) {
	        		try {
	        			jobject.put("action", this.requestType);
	        			jobject.put("feedid", this.commentFeedId);
	        			// Delete and update name the target comment as "cid", not "pid".
	        			jobject.put("cid", this.commentId);
	        			
	        			JSONObject jobject1 = new JSONObject();
	        			jobject1.put("feed",jobject);
	        			
	        			JSONObject jobject3 = new JSONObject();
	        			jobject3.put(this.gameId, jobject1);
	        			
	        			this.serverParams.put("gamespcfcreq", jobject3);
	        			
	        		} catch (Exception e) {
	        			e.printStackTrace();
	        		}
	        		
	        		VGameUtils.getinstance().doProcess(this.renlavelClient, this);
	        		
	        	} else if(this.requestType.equals(COMMENT_UPDATE)) {
	        		try {
	        			jobject.put("action", this.requestType);
	        			jobject.put("feedid", this.commentFeedId);
	        			jobject.put("cid", this.commentId);
	        			// For example, isLikes 1 becomes "isliked":1. The value is not checked
	        			// here.
	        			jobject.put("isliked", this.isLikes);
	        			
	        			JSONObject jobject1 = new JSONObject();
	        			jobject1.put("feed",jobject);
	        			
	        			JSONObject jobject3 = new JSONObject();
	        			jobject3.put(this.gameId, jobject1);
	        			
	        			this.serverParams.put("gamespcfcreq", jobject3);
	        			
	        		} catch (Exception e) {
	        			e.printStackTrace();
	        		}
	        		
	        		VGameUtils.getinstance().doProcess(this.renlavelClient, this);
	        		
	        	}
	        	
	        	
	        } catch(Exception ex){
	        	ex.printStackTrace();
	        }

		}

		@Override
		public CommentsBuffer getComments() {
			return commentsBuffer;
		}
		
		@Override
		public void setServerparams(HashMap<String, Object> serverParams) {
			this.serverParams = serverParams;

		}

		@Override
		public HashMap<String, Object> getServerparams() {
			return this.serverParams;
		}

		private void sendCallback() {
			// Does nothing without a looper or before any response, while getStatus is still null.
			// In that case setStatus delivers the callback once it runs.
			if (this.renlavelClient.getLooper() != null && getStatus()!=null) {
				
				// the callback set tells the request apart: setStatus has cleared requestType by now
				if (commentsResultObject != null) {
					Runnable runnable = new Runnable() {
						public void run() {
							if (commentsResultObject != null && mInstace != null) {
								commentsResultObject.onResult(mInstace);
								commentsResultObject = null; // posted by setStatus and sendCallback alike; it runs once
							}
						}
					};

					// The Handler runs the callback on the client's looper thread, not on the
					// thread that set it.
					Handler localHandler = new Handler(this.renlavelClient.getLooper());
					localHandler.post(runnable);
				} else {
					Runnable runnable = new Runnable() {
						public void run() {
							if (loadResultObject != null && mInstace != null) {
								loadResultObject.onResult(mInstace);
								loadResultObject = null;
							}
						}
					};

					Handler localHandler = new Handler(this.renlavelClient.getLooper());
					localHandler.post(runnable);
				}
				
			}
			
			
			
		}
		
		@Override
		public Status getStatus() {
			return this.currentstatus;
		}

		@Override
		public void setStatus(Status localStatus, String jsonresponse) {
			// The non-empty requestType check means only the first response is handled, since
			// requestType is cleared at the end. A null status is ignored, but it still clears
			// requestType.
			if (localStatus != null && !this.requestType.equals("")) {
				// the server's own refusal (e.g. deleting another player's comment) is passed on
				int localStatusCode = localStatus.getStatusCode() == 0 ? VPraserUtils.getServerStatusCode(jsonresponse) : localStatus.getStatusCode();
				// Worked example: transport code 0 with a server code of 6 in the JSON gives
				// localStatusCode 6. The branch below maps that to 4 and leaves a load's buffer
				// null.
				int status = localStatusCode;
				if(localStatusCode==0){
					
					if (this.requestType.equals(COMMENT_LOAD)) {
						// Load and add both parse comments from the reply. Update and delete keep
						// commentsBuffer null.
						this.commentsBuffer = VPraserUtils.getCommentsBufferFromJson(jsonresponse,this.gameId,commentFeedId);
					} else if(this.requestType.equals(COMMENT_ADD)) {
						commentsBuffer = VPraserUtils.getCommentsBufferFromJson(jsonresponse,this.gameId,commentFeedId);
						
					}
					
				} else if(localStatusCode==6){
					// Only code 6 is remapped. Any other non-zero code passes through to the
					// Status unchanged.
					status = 4;
					if (this.requestType.equals(COMMENT_LOAD)) {
						this.commentsBuffer = null;
					}
				}
				
				// Once currentstatus is set, a later sendCallback can deliver the result.
				this.currentstatus = GamesStatusCodes.createStatusInstance(status);
				if (this.renlavelClient.getLooper() != null) {
					// requestType is still set at this point, so the branch can choose by action.
					// sendCallback cannot, because it runs after the clear.
					if (this.requestType.equals(COMMENT_LOAD) || this.requestType.equals(COMMENT_ADD)) {
						Runnable runnable = new Runnable() {
							public void run() {
								if (commentsResultObject != null && mInstace != null) {
									commentsResultObject.onResult(mInstace);
									commentsResultObject = null;
								}
							}
						};

						Handler localHandler = new Handler(this.renlavelClient.getLooper());
						if (commentsResultObject != null) // a later callback gets it from sendCallback
							localHandler.post(runnable);
					} else {
						Runnable runnable = new Runnable() {
							public void run() {
								if (loadResultObject != null && mInstace != null) {
									loadResultObject.onResult(mInstace);
									loadResultObject = null;
								}
							}
						};
						Handler localHandler = new Handler(this.renlavelClient.getLooper());
						if (loadResultObject != null) // a later callback gets it from sendCallback
							localHandler.post(runnable);
					}
					
				}
			}
			// Clearing the action makes later setStatus calls no-ops. This is why sendCallback
			// checks which callback is set instead of requestType.
			this.requestType = "";
		}

	}

}
