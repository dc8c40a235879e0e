/*
 * RecyclerView adapter that shows a list of comments, or of replies, with one row layout per mode
 * chosen at construction. It keeps its own list, appends later pages through updateComments, and
 * rebinds every row on each change. Binding fills counts, date, tag-expanded text, author and like
 * colouring, where liked state is judged against the current player's id read once in the
 * constructor. Row clicks go to the host activity, which must be a VClientCommentsActivity, for
 * replies and likes, and to Games.Players for profiles.
 */
package com.renlavel.android.gms.games.comments;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; 1 and 2 match Comment.COMMENT_TYPE_PARENT and COMMENT_TYPE_CHILD.
     */
    private static final int ITEM_LOADING = -999;
    private static final int ITEM_COMMENT_PARENT = 1;
    private static final int ITEM_COMMENT_CHILD = 2;


    private boolean isloading = false;

    private CommentsAdapter mInstance = null;
    private Activity activity = null;

    /**
     * The adapter's own list; the constructor copies the caller's elements into it, so later
     * changes to the caller's list are not seen.
     */
    private ArrayList<Comment> listComments = new ArrayList<>();
    /**
     * When true, every row uses the reply (child) layout; otherwise every row uses the parent
     * layout.
     */
    private boolean isReplies = false;

    /**
     * Current player's id, or null when there is no client or no current player. With null,
     * isAlreadyLiked never matches, so no row shows as liked.
     */
    private String sPlayerId;
    private RenlavelClient renlavelClient;


    /**
     * The list must be non-null because addAll throws on null. The current player is looked up
     * once here, so a player change later is not reflected.
     */
    public CommentsAdapter(Activity activity, ArrayList<Comment> list, boolean isReplies, RenlavelClient renlavelClient) {
        mInstance = this;
        listComments.clear();
        this.renlavelClient = renlavelClient;
        listComments.addAll(list);
        this.activity = activity;
        this.isReplies = isReplies;
        if (this.renlavelClient != null) {
            Player sPlayer = Games.Players.getCurrentPlayer(this.renlavelClient);
            if (sPlayer != null) {
                sPlayerId = sPlayer.getPlayerId();
            }
        }
    }


    /**
     * Loading view progress starts
     */
    public void addLoadingView() {
        try {
            if (!isloading) {
                isloading = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addLoadingView(RecyclerView recyclerListView) {
        try {
            if (!isloading) {
                isloading = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading view progress ends
     */
    public void removeLoadingView() {

        try {
            isloading = false;
            if (listComments != null && listComments.size() > 0) {
                listComments.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends without removing duplicates; a null or empty page is ignored and causes no refresh.
     * For example, 20 rows plus a page of 10 gives 30 rows, and all of them are rebound.
     */
    public void updateComments(ArrayList<Comment>  listFeeds) {
        try {
            if (listFeeds != null && listFeeds.size() > 0) {
                listComments.addAll(listFeeds);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Any view type other than loading or parent falls through to the child layout. Inflating with
     * attachToRoot false leaves attaching the view to RecyclerView.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == ITEM_LOADING) {
            View viewHolder = LayoutInflater.from(activity).inflate(R.layout.n_view_loading_progess, parent, false);
            RecyclerView.ViewHolder viewHolder1 = new LoadingViewHolder(viewHolder);
            return viewHolder1;
        } else if (viewType == ITEM_COMMENT_PARENT) {
            View viewHolder = LayoutInflater.from(activity).inflate(R.layout.n_view_comment_parent, parent, false);
            RecyclerView.ViewHolder viewHolder1 = new CommentsViewHolder(viewHolder);
            return viewHolder1;
        } else {
            View viewHolder = LayoutInflater.from(activity).inflate(R.layout.n_view_comment_child, parent, false);
            RecyclerView.ViewHolder viewHolder1 = new CommentsViewHolder(viewHolder);
            return viewHolder1;
        }
    }

    /**
     * The position is not used: the type depends only on isReplies, so all rows share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (isReplies) {
            return ITEM_COMMENT_CHILD;
        } else {
            return ITEM_COMMENT_PARENT;
        }
    }

    /**
     * Rows are recycled, so each visibility, colour and listener set here overwrites the state
     * left by the previous comment in that holder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType == ITEM_COMMENT_PARENT || viewType == ITEM_COMMENT_CHILD) {
            final Comment comment = listComments.get(position);
            final CommentsViewHolder mHolder = (CommentsViewHolder) holder;

            if (comment != null) {

                mHolder.txtLikeCount.setText("" + comment.getCommentLikesCount());
                mHolder.txtDislikeCount.setText("" + comment.getCommentDisLikesCount());
                // The link appears only for a positive reply count and is hidden otherwise, so a
                // recycled row does not keep an old link. With 3 replies the text is VIEW_STRING,
                // then " 3 ", then MORE_REPLIES.
                if (comment.getCommentRepliesCount() > 0) {
                    mHolder.txtReplies.setVisibility(View.VISIBLE);
                    mHolder.txtReplies.setText(TextConstants.VIEW_STRING + " " + comment.getCommentRepliesCount() + " " + TextConstants.MORE_REPLIES);
                    // The comment is kept in the view tag so the click handler uses the comment
                    // bound at click time, not a captured one.
                    mHolder.txtReplies.setTag(comment);
                    mHolder.txtReplies.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Comment comment = (Comment) v.getTag();
                            if (comment != null) {
                                ((VClientCommentsActivity) activity).openRepliesScreen(comment);
                            }
                        }
                    });

                } else {
                    mHolder.txtReplies.setVisibility(View.GONE);
                }


                mHolder.n_vg_commntedTime.setText(comment.getCommentDate());
                try {
                    // Tagged players appear in the text as _x_<playerId>_x_ and are shown as @<displayName>
                    Map<String, String> tagsListMap = new HashMap<>();
                    // A failure while collecting tags keeps the entries gathered so far, and the
                    // text is still rendered with them.
                    try {
                        if (comment.getTaggedPlayers() != null && comment.getTaggedPlayers().size() > 0) {
                            for (int i = 0; i < comment.getTaggedPlayers().size(); i++) {
                                Player tagPlayer = comment.getTaggedPlayers().get(i);
                                if (tagPlayer != null) {
                                    tagsListMap.put("_x_" + tagPlayer.getPlayerId() + "_x_", tagPlayer.getDisplayName());
                                }
                            }
                        }
                    } catch (Exception source) {
                        source.printStackTrace();
                    }
                    // Each marker is replaced everywhere it occurs. For example, "gg _x_42_x_"
                    // with player 42 named PlayerOne becomes "gg @PlayerOne". A null description
                    // with at least one tag throws inside this try, and the description view is
                    // then left unchanged.
                    String changeText = comment.getCommentDesc();
                    for (Map.Entry<String, String> entry : tagsListMap.entrySet()) {
                        changeText = changeText.replace(entry.getKey(), "@" + entry.getValue());
                    }

                    mHolder.n_vg_commntedDesc.setText(changeText);
                } catch (Exception source) {
                    source.printStackTrace();
                }
                mHolder.txtLikeCount.setText("" + comment.getCommentLikesCount());
                // The click finds the count and icon inside the clicked layout and passes them to
                // sendLikeRequest so they can be updated there. An already-liked comment only
                // shows a toast and sends no request.
                mHolder.layoutLikes.setTag(comment);
                mHolder.layoutLikes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Comment comment = (Comment) v.getTag();
                        if (comment != null) {


                            TextView txtLikeCount = (TextView) v.findViewById(R.id.txtLikeCount);
                            ImageView imgLikes = (ImageView) v.findViewById(R.id.imgLikes);

                            boolean isLike = true;
                            if (isAlreadyLiked(comment.getLikedPlayers())) {
                                isLike = false;
                                Toast.makeText(activity, TextConstants.TOAST_MSG_ALREADY_LIKED, Toast.LENGTH_LONG).show();
                            }
                            if (isLike)
                                ((VClientCommentsActivity) activity).sendLikeRequest(comment, true, txtLikeCount, imgLikes, comment.getLikedPlayers());

                        }
                    }
                });

                // Liked rows use the alert colour and others use black; both branches are set
                // because holders are reused.
                if (isAlreadyLiked(comment.getLikedPlayers())) {
                    mHolder.imgLikes.setColorFilter(activity.getResources().getColor(R.color.alert));
                    mHolder.txtLikeCount.setTextColor(activity.getResources().getColor(R.color.alert));
                } else {
                    mHolder.imgLikes.setColorFilter(activity.getResources().getColor(R.color.txt_color_black));
                    mHolder.txtLikeCount.setTextColor(activity.getResources().getColor(R.color.txt_color_black));
                }
                // Dislike views are hidden on every row.
                mHolder.layoutDisLikes.setVisibility(View.GONE);
                mHolder.txtDislikeCount.setVisibility(View.GONE);

                mHolder.txtDislikeCount.setText("" + comment.getCommentDisLikesCount());
                mHolder.txtDislikeCount.setTag(comment);
                mHolder.txtDislikeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Comment comment = (Comment) v.getTag();
                        if (comment != null) {
                            ((VClientCommentsActivity) activity).sendLikeRequest(comment, false, null, null, null);
                        }
                    }
                });


                // The reply button opens the same replies screen as the "view more replies" link.
                mHolder.txtReplyCount.setText("" + comment.getCommentRepliesCount());
                mHolder.layoutReply.setTag(comment);
                mHolder.layoutReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Comment comment = (Comment) v.getTag();
                        if (comment != null) {
                            ((VClientCommentsActivity) activity).openRepliesScreen(comment);
                        }
                    }
                });
                // The name, avatar and profile click are set only when an author is present;
                // otherwise those views keep whatever they held before.
                try {
                    mHolder.n_vg_id_frnd_img.setBorderWidth(0);
                    mHolder.n_vg_id_frnd_img.setBorderColor(Color.WHITE);
                    if (comment.getCommentByPlayer() != null) {
                        mHolder.n_vg_commntedBy.setText(comment.getCommentByPlayer().getDisplayName());
                        // user_default_icon is passed to loadImages as the default image.
                        VGameUtils.loadImages(comment.getCommentByPlayer().getIconImageUrl(), mHolder.n_vg_id_frnd_img, activity.getApplicationContext(), R.drawable.user_default_icon);
                        // The author's id is kept in the tag, and a click with a non-empty id
                        // opens that profile.
                        mHolder.n_vg_commntedBy.setTag(comment.getCommentByPlayer().getPlayerId());
                        mHolder.n_vg_commntedBy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String playerId = (String) v.getTag();
                                if (playerId != null && !playerId.equals("")) {
                                    openAct(playerId);
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Does nothing unless the id is non-empty and both the client and the activity exist;
     * exceptions are printed, not thrown.
     */
    public void openAct(String playerId) {
        try {
            if (playerId != null && !playerId.equals("") && renlavelClient != null && activity != null) {
                Games.Players.openUserProfile(renlavelClient, activity, playerId, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true when any liked player's id matches the current player's id, ignoring case. For
     * example, ["AbC"] against "abc" gives true. Null entries are skipped, and a null or empty
     * list gives false. A player with a null id throws, which is caught and yields false.
     */
    public boolean isAlreadyLiked(ArrayList<Player> listLikedPlayers) {
        try {
            if (listLikedPlayers != null && listLikedPlayers.size() > 0) {
                for (int i = 0; i < listLikedPlayers.size(); i++) {
                    Player player = listLikedPlayers.get(i);
                    if (player != null) {
                        if (player.getPlayerId().equalsIgnoreCase(sPlayerId)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the live internal list; changes made through it need a notify call before they
     * appear.
     */
    public ArrayList<Comment> getListComments() {
        return listComments;
    }

    /**
     * Only comments are counted, so no loading row is ever shown.
     */
    @Override
    public int getItemCount() {
        return listComments.size();
    }

    /**
     * Holds the loading-row views and sets the loading text once when the holder is created.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {

        //Loading view holders
        private View itemView;

        private ProgressBar progressbar;

        private TextView text_loading;

        LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            this.progressbar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            this.text_loading = (TextView) itemView.findViewById(R.id.text_loading);

            text_loading.setText(TextConstants.M_ALL_FEEDS_Screen_LOADING);

        }
    }

    /**
     * Shared by the parent and child layouts, so both must contain every id looked up here,
     * because binding uses these views without null checks.
     */
    class CommentsViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        private VImageViewRounded n_vg_id_frnd_img;
        private TextView n_vg_commntedBy;
        private TextView n_vg_commntedTime;
        private TextView n_vg_commntedDesc;
        private ImageView imgLikes;
        private TextView txtLikeCount;
        private ImageView imgDislike;
        private TextView txtDislikeCount;
        private TextView txtReplyCount;
        private TextView txtReplies;
        private LinearLayout layoutDisLikes;
        private LinearLayout layoutLikes;
        private LinearLayout layoutReply;

        CommentsViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.n_vg_id_frnd_img = (VImageViewRounded) itemView.findViewById(R.id.n_vg_id_frnd_img);
            this.n_vg_commntedBy = (TextView) itemView.findViewById(R.id.n_vg_commntedBy);
            this.n_vg_commntedTime = (TextView) itemView.findViewById(R.id.n_vg_commntedTime);
            this.n_vg_commntedDesc = (TextView) itemView.findViewById(R.id.n_vg_commntedDesc);
            this.imgLikes = (ImageView) itemView.findViewById(R.id.imgLikes);
            this.imgDislike = (ImageView) itemView.findViewById(R.id.imgDislike);

            this.txtDislikeCount = (TextView) itemView.findViewById(R.id.txtDislikeCount);
            this.txtLikeCount = (TextView) itemView.findViewById(R.id.txtLikeCount);
            this.txtReplyCount = (TextView) itemView.findViewById(R.id.txtReplyCount);
            this.txtReplies = (TextView) itemView.findViewById(R.id.txtReplies);

            this.layoutReply = (LinearLayout) itemView.findViewById(R.id.layoutReply);
            this.layoutDisLikes = (LinearLayout) itemView.findViewById(R.id.layoutDisLikes);
            this.layoutLikes = (LinearLayout) itemView.findViewById(R.id.layoutLikes);
        }
    }
}
