package com.renlavel.android.gms.games.comments;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Releasable;
import com.renlavel.android.gms.common.api.Result;

import java.util.ArrayList;

public interface Comments {

    /**
     * Loads all the elements of the comments collection.
     *
     * @param renlavelClient The client to use for accessing the Games APIs. See
     *                   {@link com.renlavel.android.gms.common.api.RenlavelClient} for more information.
     * @param comment_feed_id the comment feed id
     * @param sortBy the order of comments based on created time
     * @param pageSize the comments count per request
     * @param pageToken next page token
     * @return a {@link com.renlavel.android.gms.common.api.PendingResult} that will watch the
     * CommentsResult.
     * @see com.renlavel.android.gms.games.comments.Comments.CommentsResult
     */
    public PendingResult<CommentsResult> loadComments(RenlavelClient renlavelClient, String comment_feed_id, int commentType, int sortBy, int pageSize, String pageToken);

    /**
     * Overload that also takes a comment id, alongside the feed id and paging arguments.
     */
    public PendingResult<CommentsResult> loadComments(RenlavelClient renlavelClient, String comment_feed_id, String comment_id, int commentType, int sortBy, int pageSize, String pageToken);


    /**
     * Adds a new comment to the comment feed.
     *
     * @param renlavelClient The client to use for accessing the Games APIs. See
     *                   {@link com.renlavel.android.gms.common.api.RenlavelClient} for more information.
     * @param feed_id the feed id
     * @param comment_id the comment id
     * @param commentText comment text
     * @param tagUserIds tag user list
     * @param imagePath the file path of image
     *
     * @return a {@link com.renlavel.android.gms.common.api.PendingResult} that will watch the
     * CommentsResult.
     * @see com.renlavel.android.gms.games.comments.Comments.CommentsResult
     */

    public PendingResult<CommentsResult> addComment(RenlavelClient renlavelClient, String feed_id, String comment_id, String commentText, ArrayList<String> tagUserIds, String imagePath);


    /**
     * Updates an existing comment on the comment feed.
     *
     * @param renlavelClient The client to use for accessing the Games APIs. See
     *                   {@link com.renlavel.android.gms.common.api.RenlavelClient} for more information.
     * @param comment_feed_id the feed id
     * @param modified_comment the comment modifications
     * @param commentText  comment text modifications
     *
     * @return a {@link com.renlavel.android.gms.common.api.PendingResult} that will watch the
     * result.
     * @see  com.renlavel.android.gms.common.api.Result
     */

    public PendingResult<Result> updateComment(RenlavelClient renlavelClient, String comment_feed_id, String modified_comment,int commentType, String commentText);


    /**
     * Removes an existing comment on the comment feed.
     *
     * @param renlavelClient The client to use for accessing the Games APIs. See
     *                   {@link com.renlavel.android.gms.common.api.RenlavelClient} for more information.
     * @param comment_feed_id the feed id
     * @param comment_id  the comment id to be deleted
     *
     * @return a {@link com.renlavel.android.gms.common.api.PendingResult} that will watch the
     * result.
     * @see  com.renlavel.android.gms.common.api.Result
     */

    public PendingResult<Result> deleteComment(RenlavelClient renlavelClient, String comment_feed_id, String op_cmt_id,String comment_id);


    /**
     * Opens the comments screen.
     *
     *
     * @param renlavelClient The client to use for accessing the Games APIs. See
     *                   {@link com.renlavel.android.gms.common.api.RenlavelClient} for more information.
     * @param comment_feed_id the feed parent id
     */
    public void openComments(RenlavelClient renlavelClient, String comment_feed_id, Comment comment, String commentsTitle);


    /**
     * Overload that opens the comments screen without a starting comment.
     */
    public void openComments(RenlavelClient renlavelClient, String comment_feed_id, String commentsTitle);


    /**
     * The result of {@link Comments#loadComments(RenlavelClient, String, int, int, int, String)}.
     */
    public interface CommentsResult extends Releasable, Result {
        /**
         * The buffer holding the loaded page of comments; the result is Releasable.
         */
        public CommentsBuffer getComments();
    }
}
