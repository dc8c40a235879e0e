/*
 * Shows the comment list for one feed entry, whose id comes from the launching intent under
 * "cmt_feedid" (and a game id under "cmt_gameid"), and lets the user post comments, like or unlike
 * a comment, and open a comment's replies. onCreate wires the views and connects a RenlavelClient;
 * once the client reports onConnected, loadComments fetches the first page of 10. Further pages
 * load from the scroll listener through loadMoreComments, guarded by the shared loading flag.
 * Every server call is asynchronous, and each result callback updates the adapter and the
 * visibility of the list, the empty-state text and the progress overlay.
 */
package com.renlavel.android.gms.games.comments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.activities.VClientBaseActvity;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

/**
 * Registers itself as the client's connection callback (in onCreate) and as click listener for the
 * back and send icons, so onConnected and onClick below are the entry points for loading and
 * posting.
 */
public class VClientCommentsActivity extends VClientBaseActvity implements View.OnClickListener {
    private RenlavelClient mRenlavelClient = null;
    private RecyclerView commentsRecyclerview;
    private CommentsAdapter mAdapter = null;
    private String sFeedsId = "";
    private ImageView imgBack;
    private EditText n_vg_comment;
    private ImageView n_vg_send_icon;
    private VImageViewRounded n_vg_prof_icon;
    private RelativeLayout progressloading_layout;
    private TextView txtNoReplies;

    /**
     * Paging starts once the last visible row is within this many rows of the end; with 20 items,
     * a last visible position of 15 gives 20 <= 15 + 5 and triggers a load.
     */
    private int visibleThreshold = 5;
    private int totalItemCount, lastVisibleItem;
    /**
     * Set to true before a page request and reset only when a successful, non-empty page arrives,
     * so after an empty or failed page it stays true and scrolling requests nothing more.
     */
    private boolean loading = false;
    String sCurrentGameid;
    /**
     * Holds 1 for like or 0 for unlike from the latest sendLikeRequest call; the result callback
     * reads this field, not a local copy.
     */
    int likes = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.n_layout_activity_comments);

        // Both extras are optional at this point; a missing game id leaves sCurrentGameid null,
        // and that null is passed to every server call.
        if (null != getIntent() && getIntent().hasExtra("cmt_feedid")) {
            sFeedsId = getIntent().getStringExtra("cmt_feedid");
        }
        if (null != getIntent() && getIntent().hasExtra("cmt_gameid")) {
            sCurrentGameid = getIntent().getStringExtra("cmt_gameid");
        }

        // finish() only schedules the activity to close, so the rest of onCreate still runs and
        // the client is still built and connected.
        if (null == sFeedsId || sFeedsId.equals("")) {
            finish();
        }

        // Passing this as connection callback is what later calls onConnected, which starts the
        // first comment load.
        mRenlavelClient = new RenlavelClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
        mRenlavelClient.connect();

        commentsRecyclerview = findViewById(R.id.commentsRecyclerview);

        final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentsRecyclerview.setLayoutManager(manager);

        // The adapter starts with an empty list; its item count is used as the paging offset and
        // as the minimum-size check in the scroll listener.
        mAdapter = new CommentsAdapter(this, new ArrayList<Comment>(), false, mRenlavelClient);
        commentsRecyclerview.setAdapter(mAdapter);

        initLoadMoreScroll(manager);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        TextView comments_heading = (TextView) findViewById(R.id.comments_heading);
        comments_heading.setText(TextConstants.M__COMMENTS);

        n_vg_send_icon = findViewById(R.id.n_vg_send_icon);
        n_vg_send_icon.setOnClickListener(this);

        n_vg_comment = findViewById(R.id.n_vg_comment);
        n_vg_comment.setHint(TextConstants.M_ADD_COMMENT);
        n_vg_prof_icon = findViewById(R.id.n_vg_prof_icon);
        progressloading_layout = findViewById(R.id.progressloading_layout);

        txtNoReplies = findViewById(R.id.txtNoReplies);
        txtNoReplies.setText(TextConstants.M_MSG_NOCOMMENTS);

        // Runs right after connect() is called, not in onConnected; if no current player is
        // returned, no image is loaded and the view keeps its layout drawable.
        updateProfileImage();
    }

    /**
     * init onscroll for recycler view
     *
     * @param manager layout manager
     */
    private void initLoadMoreScroll(final LinearLayoutManager manager) {
        try {
            commentsRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Recomputed on every scroll event, including small ones, so the check below
                    // sees the current layout.
                    totalItemCount = manager.getItemCount();
                    lastVisibleItem = manager.findLastVisibleItemPosition();

                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // Requires at least 10 adapter items, one full page, so a first page
                        // shorter than 10 means the list never asks for more.
                        if (null != mAdapter && mAdapter.getItemCount() >= 10) {
                            // Set before the request so scroll events arriving while it is in
                            // flight do not send duplicate page requests.
                            loading = true;
                            loadMoreComments();
                        }
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateProfileImage() {
        try {
            if (null != n_vg_prof_icon) {
                n_vg_prof_icon.setBorderColor(Color.WHITE);
                n_vg_prof_icon.setBorderWidth(5);
                n_vg_prof_icon.setShadowRadius(5.0f);
                n_vg_prof_icon.setShadowColor(Color.BLACK);
                // The inner try keeps the border and shadow settings applied above even when
                // reading the current player throws.
                try {
                    Player mCurrentPlayer = Games.Players.getCurrentPlayer(mRenlavelClient);
                    if (null != mCurrentPlayer) {
                        VGameUtils.loadImages(mCurrentPlayer.getIconImageUrl(), n_vg_prof_icon,
                                getApplicationContext(), R.drawable.user_default_icon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        super.onConnected(bundle);
        // loadComments changes view visibility, so it is posted to the UI thread in case the
        // callback arrives on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadComments();
            }
        });
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        super.onConnectionFailed(connectionResult);
    }

    @Override
    public void onConnectionSuspended(int i) {
        super.onConnectionSuspended(i);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the client from calling onConnected on an activity that has been
        // destroyed.
        if (null != mRenlavelClient) {
            mRenlavelClient.unregisterConnectionCallbacks(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.n_vg_send_icon) {
            // Trimming makes whitespace-only input count as empty, which shows the hint toast
            // instead of sending.
            String sComment = n_vg_comment.getText().toString().trim();
            if (null == sComment || sComment.equals("")) {
                Toast.makeText(getApplicationContext(), TextConstants.M_ENTER_SOMETEXT, Toast.LENGTH_LONG).show();
            } else {
                sendComment(sComment);
            }

        } else if (view.getId() == R.id.imgBack) {
            finish();
        }

    }

    private void loadMoreComments() {
        try {
            // Asks for 10 comments, passing the adapter's current item count where the first load
            // passes 0; with 10 items shown, the request passes 10.
            Games.Comments.loadComments(mRenlavelClient, sFeedsId, 10, mAdapter.getItemCount(), 1, sCurrentGameid).setResultCallback(new ResultCallback<Comments.CommentsResult>() {
                @Override
                public void onResult(Comments.CommentsResult loadCommentsResult) {
                    if (null != loadCommentsResult) {
                        if (null != loadCommentsResult.getStatus() && loadCommentsResult.getStatus().getStatusCode() == 0) {
                            if (null != loadCommentsResult.getComments() && loadCommentsResult.getComments().getCount() > 0) {
                                // The only place the loading flag is cleared, and only for a
                                // successful, non-empty page.
                                loading = false;
                                // Null entries from the result are skipped before the list reaches
                                // the adapter.
                                ArrayList<Comment> mComments = new ArrayList<Comment>();
                                for (Comment mObj : loadCommentsResult.getComments()) {
                                    if (null != mObj) {
                                        mComments.add(mObj);
                                    }
                                }
                                mAdapter.updateComments(mComments);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadComments() {
        try {
            // The overlay stays visible until the callback runs; if loadComments throws before the
            // callback is set, it is never hidden.
            progressloading_layout.setVisibility(View.VISIBLE);
            Games.Comments.loadComments(mRenlavelClient, sFeedsId, 10, 0, 1, sCurrentGameid).setResultCallback(new ResultCallback<Comments.CommentsResult>() {
                @Override
                public void onResult(Comments.CommentsResult loadCommentsResult) {
                    progressloading_layout.setVisibility(View.GONE);
                    // A non-null result with a missing or non-zero status shows the empty-state
                    // text; a null result falls to the else branch, fails the inner check there
                    // and ends in the same empty state.
                    if (null != loadCommentsResult && (null == loadCommentsResult.getStatus() ||
                            loadCommentsResult.getStatus().getStatusCode() != 0)) {
                        txtNoReplies.setVisibility(View.VISIBLE);
                        commentsRecyclerview.setVisibility(View.GONE);
                    } else {
                        // Status code 0 with at least one comment is the only case that shows the
                        // list.
                        if (null != loadCommentsResult && null != loadCommentsResult.getComments()
                                && loadCommentsResult.getComments().getCount() > 0) {
                            txtNoReplies.setVisibility(View.GONE);
                            commentsRecyclerview.setVisibility(View.VISIBLE);

                            ArrayList<Comment> mComments = new ArrayList<Comment>();
                            for (Comment mObj : loadCommentsResult.getComments()) {
                                if (null != mObj) {
                                    mComments.add(mObj);
                                }
                            }
                            mAdapter.updateComments(mComments);
                        } else {
                            txtNoReplies.setVisibility(View.VISIBLE);
                            commentsRecyclerview.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendComment(String sComment) {
        try {
            progressloading_layout.setVisibility(View.VISIBLE);
            // The result carries a comment list that is handed to the adapter the same way as a
            // loaded page.
            Games.Comments.addComment(mRenlavelClient, sFeedsId, "", sComment, new ArrayList<>(), sCurrentGameid).setResultCallback(new ResultCallback<Comments.CommentsResult>() {
                @Override
                public void onResult(Comments.CommentsResult commentsResult) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressloading_layout.setVisibility(View.GONE);
                            }
                        });
                        // Three outcomes: success with comments clears the input and shows the
                        // list, success with a missing or empty list changes nothing (only the
                        // overlay is hidden), and any other result clears the input and shows an
                        // error toast.
                        if (null != commentsResult && null != commentsResult.getStatus() && commentsResult.getStatus().getStatusCode() == 0) {

                            if (null != commentsResult.getComments() && commentsResult.getComments().getCount() > 0) {


                                ArrayList<Comment> mComments = new ArrayList<Comment>();
                                for (Comment mObj : commentsResult.getComments()) {
                                    if (null != mObj) {
                                        mComments.add(mObj);
                                    }
                                }
                                // Size 0 here only when every returned entry was null, since the
                                // count was checked above.
                                if (mComments.size() > 0) {
                                    n_vg_comment.setText("");
                                    txtNoReplies.setVisibility(View.GONE);
                                    commentsRecyclerview.setVisibility(View.VISIBLE);
                                    mAdapter.updateComments(mComments);
                                } else {
                                    n_vg_comment.setText("");
                                    Toast.makeText(getApplicationContext(),
                                            "" + TextConstants.M_Inbox_Screen_NO_DATA_SOMETHING_WRONG,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            n_vg_comment.setText("");
                            Toast.makeText(getApplicationContext(),
                                    "" + TextConstants.M_Inbox_Screen_NO_DATA_SOMETHING_WRONG,
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 1 when isLiked is true and 0 otherwise; on success adjusts the comment's like count by
     * one, writes the new count into the given TextView, tints that text and the given icon with
     * the alert color (for like and unlike alike), and adds or removes the current player in the
     * given list.
     */
    public void sendLikeRequest(final Comment mComment, boolean isLiked, final TextView count, final ImageView imagee, final ArrayList<Player> listofplayers) {
        try {
            if (isLiked) {
                likes = 1;
            } else {
                likes = 0;
            }
            // Only the comment id and the like value identify the change; the comment's local
            // count is not touched until the server reports status 0.
            Games.Comments.updateComment(mRenlavelClient, sFeedsId,
                    mComment.getCommentId(), likes, sCurrentGameid).setResultCallback(new ResultCallback<Result>() {
                @Override
                public void onResult(Result updateCommentResult) {
                    if (null != updateCommentResult && null != updateCommentResult.getStatus() && updateCommentResult.getStatus().getStatusCode() == 0) {
                        if (likes == 1) {
                            mComment.increaseCommentLikesCount();
                        } else {
                            mComment.decreaseCommentLikesCount();
                        }
                        count.setText("" + mComment.getCommentLikesCount());
                        count.setTextColor(getResources().getColor(R.color.alert));
                        imagee.setColorFilter(getResources().getColor(R.color.alert));
                        try {
                            if (null != listofplayers) {
                                if (likes == 1) {
                                    listofplayers.add(Games.Players.getCurrentPlayer(mRenlavelClient));
                                } else {
                                    // ArrayList.remove uses equals, so the entry is removed only
                                    // if a listed player equals the object returned by
                                    // getCurrentPlayer.
                                    listofplayers.remove(Games.Players.getCurrentPlayer(mRenlavelClient));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes the Comment itself under "cmt" plus the feed id under "cmt_feedid"; the game id is
     * not forwarded, and a null comment starts nothing.
     */
    public void openRepliesScreen(Comment mComment) {
        try {
            if (null != mComment) {
                Intent mIntent = new Intent(this,
                        VClientCommentRepliesActivity.class);
                mIntent.putExtra("cmt", mComment);
                mIntent.putExtra("cmt_feedid", sFeedsId);
                // The new-task flag is set on every launch of the replies screen.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
