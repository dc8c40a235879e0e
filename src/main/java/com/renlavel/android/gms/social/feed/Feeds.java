package com.renlavel.android.gms.social.feed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Releasable;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Feeds API
 */
public interface Feeds {

	/**
	 * Key under which an image path is passed.
	 */
	static final String FEED_IMG = "img_path";

	void openFeedPostingActivity(RenlavelClient mClient, Activity activity);

	void getFeedSnapView(RenlavelClient mClient, String gameID);

	void postImage(RenlavelClient mClient, String img_str);

	void loadFeedOverlayIcon(RenlavelClient mClient, String img_url);

	Intent getFeedsActivityIntent(RenlavelClient mClient);

	Intent getFeedsActivityIntent(RenlavelClient mClient, String gameIDs);

	/**
	 * Callback listener for feed posting.
	 */
	public interface FeedPostCallback {
		/**
		 * Receives the posting outcome as a single boolean.
		 */
		void onAction(boolean decission);
	}

	void openFeedPostingActivity(RenlavelClient mClient, Activity activity, FeedPostCallback callback);

	void openFeedPostingActivity(RenlavelClient mClient, Activity activity,
			String msg_title, FeedPostCallback callback);

	/**
	 * Builds a snapshot view of the feeds into root_view using the given layout resource. The
	 * result's getSnapView returns the built view.
	 */
	PendingResult<FeedsResult> getFeedSnapView(Activity activity, RenlavelClient mClient, String gameIDs, LinearLayout root_view, int layout_res_id, String msg_title);

	/**
	 * The same as the method above, but the feed request is given as a full request object instead
	 * of a list of game IDs.
	 */
	PendingResult<FeedsResult> getFeedSnapView(Activity activity, RenlavelClient mClient, FeedRequest feedRequest, LinearLayout root_view, int layout_res_id, String msg_title);

	/**
	 * Result of a feed query. Depending on which call produced it, only some getters may hold
	 * data. For example, getRequestedFeedData groups feeds by the key that was used in the request
	 * map.
	 */
	public static interface FeedsResult extends Releasable, Result {

		public FeedBuffer getFeedData();
		
		public PlayerBuffer getPlayerFriends();

		public Player getPlayerProfile();

		/**
		 * Keys match the keys of the HashMap<String, FeedRequest> passed to the map-based
		 * getFeedsByGameId calls.
		 */
		public HashMap<String, ArrayList<Feed>> getRequestedFeedData();
		
		public View getSnapView();
	}

	//region Get FeedsByAppId
	PendingResult<FeedsResult> getFeedsByAppId(RenlavelClient client, ArrayList<FeedRequest> feedRequests, int pageSize, int gameFeedlength, String display_name);

	PendingResult<FeedsResult> getFeedsByAppId(RenlavelClient client, ArrayList<FeedRequest> feedRequests, int pageSize, String display_name);
	//endregion

	//region Get FeedsByGameId
	/**
     * Returns the PendingResult for retrieving feeds.
     *
	 *
	 * @param mClient
	 * @param display_name name of the user
	 * @return PendingResult
	 */
	PendingResult<FeedsResult> getFeedsByGameId(RenlavelClient mClient, ArrayList<FeedRequest> feedRequests, int pageSize, String display_name);


    /**
     * Returns the PendingResult for retrieving feeds.
     *
     *
     * @param mClient RenlavelClient
     * @param feedRequests ArrayList<FeedRequest>
     * @param page_no page number for pagination
     * @param feed_type feed type wanted to view
     * @param display_name name of the user
     * @param post_type to post my or all
     * @return PendingResult
     */
    PendingResult<FeedsResult> getFeedsByGameId(RenlavelClient mClient, ArrayList<FeedRequest> feedRequests, int page_no, int post_type, int feed_type, String display_name);

    /**
     * Returns the PendingResult for retrieving feeds.
     *
     *
     * @param mClient RenlavelClient
     * @param feedRequests ArrayList<FeedRequest>
     * @param page_no page number for pagination
     * @param post_type to post my or all
     * @param feed_type feed type wanted to view
     * @param friend_ids friend id list to fetch social feeds
     * @param feed_category feed category
     * @param display_name name of the user
     * @return PendingResult
     */
    PendingResult<FeedsResult> getFeedsByGameId(RenlavelClient mClient, ArrayList<FeedRequest> feedRequests, int page_no, int post_type, int feed_type, ArrayList<String> friend_ids, ArrayList<String> feed_category, String display_name);

    /**
     * Returns the PendingResult for retrieving feeds.
     *
     *
     * @param mClient RenlavelClient
     * @param feedRequests ArrayList<FeedRequest>
     * @param page_no page number for pagination
     * @param post_type to post my or all
     * @param feed_type feed type wanted to view
     * @param friend_ids friend id list to fetch social feeds
     * @param feed_category feed category
     * @param display_name name of the user
     * @param isreverse flag to fetch feeds order
     * @return PendingResult
     */
    PendingResult<FeedsResult> getFeedsByGameId(RenlavelClient mClient, ArrayList<FeedRequest> feedRequests, int page_no, int post_type, int feed_type, ArrayList<String> friend_ids, ArrayList<String> feed_category, String display_name,boolean isreverse);

    /**
     * Returns the PendingResult for retrieving feeds.
     *
     *
     * @param mClient RenlavelClient
     * @param feedRequests HashMap<String, FeedRequest>
     * @param rowsPerPage number of rows per page
     * @param display_name name of the user
     * @return PendingResult
     */
	PendingResult<FeedsResult> getFeedsByGameId(RenlavelClient mClient, HashMap<String, FeedRequest> feedRequests, int rowsPerPage, String display_name);

    /**
     * Returns the PendingResult for retrieving feeds.
     *
     *
     * @param mClient RenlavelClient
     * @param feedRequests HashMap<String, FeedRequest>
     * @param page_no page number for pagination
     * @param display_name name of the user
     * @return PendingResult
     */
	PendingResult<FeedsResult> getFeedsByGameId(RenlavelClient mClient, HashMap<String, FeedRequest> feedRequests, int page_no, String display_name, int fpWt);

	//endregion

    //region Post Feeds

	PendingResult<Result> likeFeed(RenlavelClient mClient, String gameFeedId, String player_id, boolean boolLike);

	PendingResult<Result> deleteFeed(RenlavelClient mClient, String gameFeedId, String player_id);

	static interface SubmitFeedResult extends Releasable, Result {
		
		String getSubmissionStatus();
	}
	
	/**
	 * Submits one or more requests in a single call. The result gives the submission status as a
	 * string.
	 */
	PendingResult<Feeds.SubmitFeedResult> submitFeed(RenlavelClient mClient, ArrayList<FeedRequest> feedRequests);

    //endregion
}
