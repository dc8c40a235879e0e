/*
 * Shows a comment and its replies as a RecyclerView list, with each row's type taken from the
 * comment itself. The constructor copies the starting comments and stores the current player's id,
 * and updateComments appends later pages. onBindViewHolder fills each row with counts, date,
 * author and text. It turns tagged-player markers in the text into clickable names and wires the
 * like and author taps. isAlreadyLiked checks the stored player id for the like state and the
 * toast, and openAct opens a player profile from author taps and name spans.
 */
package com.renlavel.android.gms.games.comments;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentsReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values must match what Comment.getCommentType returns, since getItemViewType
     * passes that value straight through.
     */
    private static final int ITEM_COMMENT_PARENT = 1;
    private static final int ITEM_COMMENT_CHILD = 2;
    /**
     * A comment whose type is this value gets the loading layout; onBindViewHolder leaves such
     * rows untouched.
     */
    private static final int ITEM_LOADING = -999;
    private boolean isloading=false;
    private RenlavelClient renlavelClient = null;
    private Activity activity = null;
    /**
     * Holds a reference to the adapter itself, set in the constructor.
     */
    private CommentsReplyAdapter mInstance = null;
    /**
     * The adapter's own list, so clearing or changing the caller's list later does not change what
     * is shown; only the references are copied.
     */
    private ArrayList<Comment> listComments = new ArrayList<>();
    /**
     * Id of the signed-in player, read once at construction; stays null when there is no client or
     * no current player, and then isAlreadyLiked finds no match.
     */
    private String sPlayerId = null;

    /**
     * Passing a null list makes addAll throw here, so callers must pass at least an empty list.
     */
    public CommentsReplyAdapter(Activity activity, ArrayList<Comment> listComments, RenlavelClient renlavelClient) {
        this.mInstance = this;
        this.renlavelClient = renlavelClient;
        this.listComments.clear();
        this.listComments.addAll(listComments);
        this.activity = activity;
        if(renlavelClient!=null) {
            com.renlavel.android.gms.games.Player currentPlayer = Games.Players.getCurrentPlayer(renlavelClient);
            if (currentPlayer != null)
                sPlayerId = currentPlayer.getPlayerId();
        }
    }

    public void addLoadingView() {
        try {
            if (!isloading) {
                isloading = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addLoadingView(RecyclerView recyclerView) {
        try {
            if (!isloading) {
                isloading = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeLoadingView() {
        try {
            isloading = false;
            if (listComments != null && listComments.size() > 0) {
                int selected = listComments.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends rather than replaces, so each call adds a new page after the existing rows; null or
     * empty input is ignored and triggers no refresh. notifyDataSetChanged redraws every row
     * rather than just the inserted range.
     */
    public void updateComments(ArrayList<Comment> listComments) {
        try {
            if (listComments != null && listComments.size() > 0) {
                this.listComments.addAll(listComments);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the view holder for the given view type
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==ITEM_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.n_view_loading_progess, parent, false);
            return new LoadingViewHolder(view);
        }else  if(viewType==ITEM_COMMENT_PARENT) {
            View view = LayoutInflater.from(activity).inflate(R.layout.n_view_comment_parent, parent, false);
            return new CommentsViewHolder(view);
        }else {
            // Any type other than the loading and parent values, including the child value, gets
            // the child layout.
            View view = LayoutInflater.from(activity).inflate(R.layout.n_view_comment_child, parent, false);
            return new CommentsViewHolder(view);
        }
    }

        @Override
        public int getItemViewType(int position) {
        // The view type comes only from the comment at that position, so the list must hold a
        // comment, not null, at every index.
        return listComments.get(position).getCommentType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        // Loading rows fall through here and keep only what their holder constructor set.
        if (viewType == ITEM_COMMENT_PARENT || viewType == ITEM_COMMENT_CHILD) {
            final Comment comment = listComments.get(position);
            CommentsViewHolder commentsViewHolder = (CommentsViewHolder) viewHolder;
            if (comment != null) {
                commentsViewHolder.txtLikeCount.setText("" + comment.getCommentLikesCount());
                commentsViewHolder.txtDislikeCount.setText("" + comment.getCommentDisLikesCount());
                // The replies link and the reply button (hidden below) are switched off for every
                // row, so no reply opens from this list.
                commentsViewHolder.txtReplies.setVisibility(View.GONE);
                commentsViewHolder.n_vg_commntedTime.setText(" " + comment.getCommentDate());
                try {
                    // Maps each tag marker "_x_<playerId>_x_" in the raw text to that player's
                    // display name; for player 42 named Ann the entry is "_x_42_x_" to "Ann".
                    final HashMap<String, String> mObjectHashMap = new HashMap<>();
                    try {
                        if (comment.getTaggedPlayers() != null && comment.getTaggedPlayers().size() > 0) {
                            for (com.renlavel.android.gms.games.Player player : comment.getTaggedPlayers()) {
                                if (player != null) {
                                    mObjectHashMap.put("_x_" + player.getPlayerId() + "_x_", player.getDisplayName());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String textString = comment.getCommentDesc();
                    for (Map.Entry<String, String> objectMap : mObjectHashMap.entrySet()) {
                        textString = textString.replace(objectMap.getKey(), "@" + objectMap.getValue());
                    }
                    // The raw description is passed, so settingclickspan does its own marker
                    // replacement and span placement using the map.
                    settingclickspan(commentsViewHolder.n_vg_commntedDesc, comment.getCommentDesc(), mObjectHashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                commentsViewHolder.txtLikeCount.setText("" + comment.getCommentLikesCount());
                // The comment is stored as the tag so the shared listener reads the comment bound
                // to this row at click time, even after the holder has been recycled for another
                // position.
                commentsViewHolder.layoutLikes.setTag(comment);
                commentsViewHolder.layoutLikes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Comment comment = (Comment) view.getTag();
                        if (comment != null) {
                            // The view is the likes layout, so these lookups find the count and
                            // icon inside it, which the activity can then update once the request
                            // finishes.
                            TextView txtLikeCount = (TextView) view.findViewById(R.id.txtLikeCount);
                            ImageView imgLikes = (ImageView) view.findViewById(R.id.imgLikes);
                            if (isAlreadyLiked(comment.getLikedPlayers())) {
                                Toast.makeText(activity, TextConstants.M_ALREDAY_LIKED, Toast.LENGTH_LONG).show();
                            } else {
                                ((VClientCommentRepliesActivity) activity).sendLikeRequest(comment,true,txtLikeCount,imgLikes,comment.getLikedPlayers());
                            }
                        }
                    }
                });
                // Both branches set the tint and text colour because holders are reused; without
                // the else branch a row could keep the liked colour from an earlier comment.
                if (isAlreadyLiked(comment.getLikedPlayers())) {
                    commentsViewHolder.imgLikes.setColorFilter(activity.getResources().getColor(R.color.alert));
                    commentsViewHolder.txtLikeCount.setTextColor(activity.getResources().getColor(R.color.alert));
                } else {
                    commentsViewHolder.imgLikes.setColorFilter(activity.getResources().getColor(R.color.txt_color_black));
                    commentsViewHolder.txtLikeCount.setTextColor(activity.getResources().getColor(R.color.txt_color_black));
                }
                commentsViewHolder.layoutDisLikes.setVisibility(View.GONE);
                commentsViewHolder.txtDislikeCount.setText("" + comment.getCommentDisLikesCount());
                commentsViewHolder.txtDislikeCount.setTag(comment);
                commentsViewHolder.txtDislikeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Comment comment = (Comment) view.getTag();
                        if (comment != null) {
                            TextView txtLikeCount = (TextView) view.findViewById(R.id.txtLikeCount);
                            ImageView imgLikes = (ImageView) view.findViewById(R.id.imgLikes);
                            if (isAlreadyLiked(comment.getLikedPlayers())) {
                                Toast.makeText(activity, TextConstants.M_ALREDAY_DISLIKED, Toast.LENGTH_LONG).show();
                            } else {
                                ((VClientCommentRepliesActivity) activity).sendLikeRequest(comment,true,txtLikeCount,imgLikes,comment.getLikedPlayers());
                            }
                        }
                    }
                });
                commentsViewHolder.layoutReply.setVisibility(View.GONE);
                try {
                    // Border is reset on each bind so a recycled avatar view always starts from
                    // the same plain style.
                    commentsViewHolder.n_vg_id_frnd_img.setBorderWidth(0);
                    commentsViewHolder.n_vg_id_frnd_img.setBorderColor(Color.WHITE);
                    if (comment.getCommentByPlayer() != null) {
                        commentsViewHolder.n_vg_commntedBy.setText(comment.getCommentByPlayer().getDisplayName());
                        // The default user icon is the fallback image for this call.
                        VGameUtils.loadImages(comment.getCommentByPlayer().getIconImageUrl(), commentsViewHolder.n_vg_id_frnd_img, activity.getApplicationContext(), R.drawable.user_default_icon);
                        // The author's id is kept as the tag so the click listener can read it
                        // back without holding the comment.
                        commentsViewHolder.n_vg_commntedBy.setTag(comment.getCommentByPlayer().getPlayerId());
                        commentsViewHolder.n_vg_commntedBy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String playerId = (String) view.getTag();
                                // Empty or missing ids are ignored here; openAct repeats the same
                                // check.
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
     * Callback that lets a span hand its stored label back to the adapter, used here to open a
     * profile.
     */
    interface SpanListener {
        void spanClicked(Object label);
    }

    /**
     * Replaces every tagged-player key in the text with the display name, then makes each name
     * clickable. The span carries the bare player id, taken from inside the "_x_<id>_x_" key, so a
     * click passes that id to openAct.
     */
    private void settingclickspan(TextView texttobind, String textString, final HashMap<String, String> objectMap) {
        try {
            for (Map.Entry<String, String> objectMapTemp : objectMap.entrySet()) {
                // Names are inserted without an "@" prefix, since this replacement runs on the raw
                // text passed in.
                textString = textString.replace(objectMapTemp.getKey(), objectMapTemp.getValue());
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textString);
            for (Map.Entry<String, String> objectMapTemp : objectMap.entrySet()) {
                final String labelValue = objectMapTemp.getValue();
                // Strips the three-character "_x_" marker from each end of the key, so "_x_42_x_"
                // yields "42".
                final String labelData = objectMapTemp.getKey().substring(3, objectMapTemp.getKey().length() - 3);
                ClickableSpan clickableSpan = new MyClickableSpan(labelData, new SpanListener() {
                    public void spanClicked(Object text) {
                        openAct((String) text);
                    }
                });
                // The span covers only the first place the name appears in the final text. If the
                // name is not found, indexOf gives -1 and setSpan throws. The catch then skips the
                // setText below, so the view keeps whatever text it had before.
                spannableStringBuilder.setSpan(clickableSpan, textString.indexOf(labelValue),
                        textString.indexOf(labelValue) + String.valueOf(labelValue).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            texttobind.setText(spannableStringBuilder);
            // Without LinkMovementMethod the TextView would not send touches to the ClickableSpan,
            // so names would not respond to taps.
            texttobind.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the player id for one tagged name and passes it to the listener when the span is
     * tapped.
     */
    public static class MyClickableSpan extends ClickableSpan {
        private final String mText;
        SpanListener spanListener;

        private MyClickableSpan(String text, SpanListener spanListener) {
            mText = text;
            this.spanListener = spanListener;
        }

        @Override
        public void onClick(View widget) {
            spanListener.spanClicked(mText);
        }
    }

    /**
     * Does nothing for a null or empty id, or when the client or activity is missing; the final
     * false argument is passed through to openUserProfile as given.
     */
    public void openAct(String playerId) {
        try {
            if (playerId != null && !playerId.equals("")) {
                if (renlavelClient != null && activity != null) {
                    Games.Players.openUserProfile(renlavelClient, activity, playerId, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true when any non-null player in the list has the same id as the signed-in player,
     * ignoring case. A null or empty list, a null sPlayerId, or an exception from a player's id
     * all lead to false.
     */
    public boolean isAlreadyLiked(ArrayList<com.renlavel.android.gms.games.Player> listLikedPlayers) {
        try {
            if (listLikedPlayers != null && listLikedPlayers.size() > 0) {
                for (int i = 0; i < listLikedPlayers.size(); i++) {
                    final com.renlavel.android.gms.games.Player player = listLikedPlayers.get(i);
                    if (player != null) {
                        // equalsIgnoreCase returns false for a null argument, so with no signed-in
                        // player nothing ever counts as liked.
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
     * Returns the adapter's live list, so changes made through it show only after the caller
     * notifies the adapter.
     */
    public ArrayList<Comment> getListComments() {
        return listComments;
    }

    /**
     * Holder for the loading row; its text is set once from the localized constants when the
     * holder is created.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {
    private View itemView;
        private ProgressBar progressbar;
        private TextView text_loading;
        LoadingViewHolder(View v) {
            super(v);
            itemView=v;
            progressbar = itemView.findViewById(R.id.progressbar);
            text_loading= itemView.findViewById(R.id.text_loading);
            text_loading.setText(TextConstants.M_ALL_FEEDS_Screen_LOADING);
        }
    }

    /**
     * Looks up every child view once per inflated row so binding does not repeat findViewById.
     * Parent and child layouts must both define these ids, since the same holder serves both.
     */
    class CommentsViewHolder extends RecyclerView.ViewHolder {
        private TextView n_vg_commntedBy, n_vg_commntedTime,n_vg_commntedDesc;
        private TextView  txtDislikeCount, txtLikeCount,txtReplyCount,txtReplies;
        private ImageView imgLikes, imgDislike;
        private View itemView;
        private LinearLayout layoutDisLikes,layoutLikes,layoutReply;
        private VImageViewRounded n_vg_id_frnd_img;
        CommentsViewHolder(View v) {
            super(v);
            itemView = v;
            n_vg_id_frnd_img = itemView.findViewById(R.id.n_vg_id_frnd_img);
            n_vg_commntedBy = (TextView) itemView.findViewById(R.id.n_vg_commntedBy);
            n_vg_commntedTime = (TextView) itemView.findViewById(R.id.n_vg_commntedTime);
            n_vg_commntedDesc = itemView .findViewById(R.id.n_vg_commntedDesc);
            imgLikes = itemView.findViewById(R.id.imgLikes);
            imgDislike = itemView.findViewById(R.id.imgDislike);
            txtDislikeCount = itemView.findViewById(R.id.txtDislikeCount);
            txtLikeCount = (TextView) itemView.findViewById(R.id.txtLikeCount);
            txtReplyCount = (TextView) itemView.findViewById(R.id.txtReplyCount);
            txtReplies = (TextView) itemView.findViewById(R.id.txtReplies);
            layoutReply = (LinearLayout) itemView.findViewById(R.id.layoutReply);
            layoutDisLikes = (LinearLayout) itemView.findViewById(R.id.layoutDisLikes);
            layoutLikes = (LinearLayout) itemView.findViewById(R.id.layoutLikes);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry in the list, including any whose type selects the loading layout.
        return listComments.size();
    }

}
