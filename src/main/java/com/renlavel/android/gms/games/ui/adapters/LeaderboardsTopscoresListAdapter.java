/*
 * Shows a scrollable list of leaderboard top scores in a RecyclerView. Each row gets the player's
 * rank, name, score, avatar and a friend button, plus an optional loading spinner row at the end.
 * Score lists are wrapped as LeaderboardScoreItem rows tagged with a view type, so one backing
 * list drives the counts, view types, holder creation and binding. Paging follows the order
 * addLoadingView, then removeLoadingView, then updateList. Taps are passed to the hosting
 * VClientLeaderboardTopscoresListActivity to add or remove a friend or open a profile. The friend
 * list and current player id are shared by binding and click handling.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.textView.MCustomTextView;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerEntity;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScore;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreItem;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.activities.VClientLeaderboardTopscoresListActivity;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

/**
 * The adapter assumes its Activity is a VClientLeaderboardTopscoresListActivity, because every
 * click handler casts to that class. Item type 99 marks a score row and -999 marks the loading
 * row.
 */
public class LeaderboardsTopscoresListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for all rows: score items of type 99 in rank order, optionally followed by one
     * spinner item of type -999 while a page is loading.
     */
    private ArrayList<LeaderboardScoreItem> mListLeaderboards = new ArrayList<>();
    private Activity activity;
    private String playerid = "";

    /**
     * Copies the friend ids only when the given list is non-empty, so the list must not be null.
     * Each LeaderboardScore becomes a type-99 row; no notify is sent because the adapter is not
     * attached yet.
     */
    public LeaderboardsTopscoresListAdapter(Activity activity, ArrayList<LeaderboardScore> mListLeaderboards, ArrayList<String> friendsList, String playerid, RecyclerView reCyclerView){

        if (friendsList.size() > 0){
            this.friendsList.clear();
            this.friendsList.addAll(friendsList);
        }

        // Kept so addLoadingView can post its insert notification onto this view's message queue.
        this.mRecyclerview = reCyclerView;
        this.playerid = playerid;
        for(int i = 0 ; i < mListLeaderboards.size() ; i++){
            LeaderboardScoreItem elem = new LeaderboardScoreItem();
            elem.itemType = 99;
            elem.itemScore = mListLeaderboards.get(i);
            this.mListLeaderboards.add(elem);
        }
        this.activity = activity;
    }

    private RecyclerView mRecyclerview = null;
    public void addLoadingView(){
        try {
            // The flag stops a second spinner row from being appended while one is already
            // pending; only removeLoadingView clears it.
            if (!isloading) {
                isloading = true;
                LeaderboardScoreItem elem = new LeaderboardScoreItem();
                elem.itemType = -999;
                mListLeaderboards.add(elem);
                // The insert notification is posted so it runs after the current layout or scroll
                // pass. The index passed is the spinner's position, taken right after the add.
                final int insertPos = mListLeaderboards.size() - 1;
                mRecyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemRangeInserted(insertPos, 1);
                    }
                });
            }
        }catch (Exception e){e.printStackTrace();}
    }

    private boolean isloading = false;
    /**
     * Clears the loading flag even when no spinner row is found, so a later addLoadingView can add
     * one again.
     */
    public void removeLoadingView(){
        try {
            isloading = false;
            if ((mListLeaderboards != null) && (mListLeaderboards.size() > 0)) {
                //Remove loading item
                int removeItem = mListLeaderboards.size() - 1;
                LeaderboardScoreItem items = mListLeaderboards.get(removeItem);
                if (items != null) {
                    // Only the last row is removed, and only if it is the spinner. Call this
                    // before updateList appends a new page, otherwise the spinner is no longer
                    // last and stays in the list.
                    if (items.itemType == -999) {
                        mListLeaderboards.remove(removeItem);
                        notifyItemRemoved(removeItem);
                    }
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    private ArrayList<String> friendsList = new ArrayList<>();

    /**
     * An empty list leaves the previous friends unchanged. No notify is sent, so rows already on
     * screen keep their old button label until they are bound again; clicks read the new list at
     * once.
     */
    public void updateFriendsList(ArrayList<String> plist){
        if (plist.size() > 0) {
            this.friendsList.clear();
            this.friendsList.addAll(plist);
        }
    }

    @Override
    public int getItemCount() {
        return mListLeaderboards.size();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            LeaderboardScoreItem elem = mListLeaderboards.get(position);
            if (elem != null){
                return elem.itemType;
            }
        }catch (Exception e){e.printStackTrace();}
        // A null row or an out-of-range position yields type 0. onCreateViewHolder then treats it
        // as a score row, because only -999 selects the loading layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View view;
            if (viewType == -999){//Add loading layout.
                view = LayoutInflater.from(activity).inflate(R.layout.n_view_loading_progess, parent, false);
                return (new LoadingViewHolder(view));
            }else {
                view = LayoutInflater.from(activity).inflate(R.layout.n_vg_layout_leaderboard_topscore_item, parent, false);
                return (new ScoredViewHolder(view));
            }
        }catch (Exception e){e.printStackTrace();}
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Spinner rows need no binding; their text is set once in LoadingViewHolder's
            // constructor.
            if (getItemViewType(position) != -999){
                if (holder instanceof ScoredViewHolder){
                    final ScoredViewHolder mHolder = (ScoredViewHolder)holder;

                    LeaderboardScoreItem elem = mListLeaderboards.get(position);
                    if (elem != null){
                        if ((elem.itemScore != null) && (elem.itemScore.getScoreHolder() != null)) {
                            final Player pscore = elem.itemScore.getScoreHolder();

                            // Concatenating with an empty string turns the display rank into text
                            // whatever its type.
                            mHolder.txtPlayerSno.setText(""+mListLeaderboards.get(position).itemScore.getDisplayRank());

                            if (pscore != null) {
                                mHolder.txtPlayerName.setText(pscore.getDisplayName());
                                mHolder.txtPlayerScore.setText(elem.itemScore.getDisplayScore());
                            }

                            // The button label follows a three-way rule. It shows "view profile"
                            // for the current player (matched case-insensitively), "remove friend"
                            // when the id is in friendsList, and "add friend" otherwise, including
                            // when the friend list is empty.
                            if (pscore.getPlayerId().equalsIgnoreCase(playerid)){
                                mHolder.txtAddfriend.setText(TextConstants.M_VIEW_PROFILE);
                            }else {
                                if (friendsList.size() > 0) {
                                    if (friendsList.contains(pscore.getPlayerId())) {
                                        mHolder.txtAddfriend.setText(TextConstants.M_PROFILE_REMOVE_FRIEND);
                                    } else {
                                        mHolder.txtAddfriend.setText(TextConstants.M_PROFILE_ADD_FRIEND);
                                    }
                                } else {
                                    mHolder.txtAddfriend.setText(TextConstants.M_PROFILE_ADD_FRIEND);
                                }
                            }

                            // The player is stored as the view's tag, and both listeners read it
                            // from the view. Holders are recycled, so each bind overwrites the tag
                            // with this row's player.
                            mHolder.addfriendlayout.setTag(pscore);
                            mHolder.addfriendlayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        final Player player = (Player)v.getTag();
                                        if (player == null) return;
                                        String playerId = player.getPlayerId();
                                        // The entity carries only the tapped player's id; its
                                        // other arguments are zeros, empty strings, null and
                                        // false.
                                        PlayerEntity playerEntity = new PlayerEntity(0, playerId, "", "", "", 0, 0, "", "", null
                                                , "", "", "", "", "", 0, false,0);
                                        TextView tv = (TextView) v.findViewById(R.id.add_friend);
                                        tv.getText().toString();

                                        // Friendship is checked again at click time against the
                                        // current friendsList, so the action follows updates made
                                        // since the row was bound.
                                        boolean isFriend = false;
                                        if (friendsList != null && friendsList.contains(playerId)){
                                            isFriend = true;
                                        }
                                        boolean isMyself = playerid.equals(playerId);

                                        // The current player's own row opens the profile instead
                                        // of sending a friend request.
                                        if (!isFriend && !isMyself) {
                                            ((VClientLeaderboardTopscoresListActivity) activity).addorRemoveFriend(playerEntity, v, "add");
                                        }else if (isFriend && !isMyself){
                                            ((VClientLeaderboardTopscoresListActivity) activity).addorRemoveFriend(playerEntity, v, "remove");
                                        }else if (isMyself){
                                            // Opening the profile is posted through runOnUiThread;
                                            // other branches call the activity directly.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((VClientLeaderboardTopscoresListActivity) activity).openProfileActivity(player);
                                                }
                                            });
                                        }
                                    }catch (Exception e) {e.printStackTrace();}
                                }
                            });

                            // A tap anywhere else on the row opens that player's profile, whoever
                            // the player is.
                            mHolder.mainlayout.setTag(pscore);
                            mHolder.mainlayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Player pscore = (Player)v.getTag();
                                    if (pscore != null){
                                        ((VClientLeaderboardTopscoresListActivity)activity).openProfileActivity(pscore);
                                    }
                                }
                            });

                            try {
                                // Loading the avatar has its own try block, so a failure here is
                                // logged without affecting the rest of the row.
                                // R.drawable.user_default_icon is passed to loadImages along with
                                // the URL.
                                VGameUtils.loadImages(pscore.getIconImageUrl(), mHolder.imgPlayerIcon, activity.getApplicationContext(), R.drawable.user_default_icon);
                            }catch (Exception e){e.printStackTrace();}

                        }
                    }
                }
            }
        }catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Caches the child views of a score row. The constructor also styles the rounded avatar, with
     * a white border of width 5 and shadow turned off, and sets the localized text on the loading
     * label inside the row layout.
     */
    class ScoredViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView txtPlayerSno;
        private VImageViewRounded imgPlayerIcon;
        private RelativeLayout addfriendlayout;
        private LinearLayout itemProgressbar;
        private TextView txtPlayerName;
        private TextView txtPlayerScore;
        private TextView txtAddfriend;
        private LinearLayout mainlayout;

        ScoredViewHolder(View itemView){
            super(itemView);
            this.itemView = itemView;
            txtPlayerSno = (TextView) itemView.findViewById(R.id.n_vg_leaderscore_sno);
            imgPlayerIcon = (VImageViewRounded) itemView.findViewById(R.id.n_vg_leaderscore_img);
            addfriendlayout = (RelativeLayout) itemView.findViewById(R.id.addfriendlayout);
            itemProgressbar = (LinearLayout) itemView.findViewById(R.id.itemProgressbar);

            imgPlayerIcon.setBorderColor(Color.WHITE);
            imgPlayerIcon.setBorderWidth(5);
            imgPlayerIcon.setShadowRadius(5);
            imgPlayerIcon.setShadowColor(Color.BLACK);
            imgPlayerIcon.setShadowEnabled(false);

            MCustomTextView lblLoading = (MCustomTextView) itemView.findViewById(R.id.n_vg_loadingg);
            lblLoading.setText(TextConstants.M_ALL_FEEDS_Screen_LOADING);

            txtPlayerName = (TextView) itemView.findViewById(R.id.n_vg_leaderscore_name);
            txtPlayerScore = (TextView) itemView.findViewById(R.id.n_vg_leaderscore_score);
            txtAddfriend = (TextView)itemView.findViewById(R.id.add_friend);

            mainlayout = (LinearLayout)itemView.findViewById(R.id.mainlayout);
        }
    }

    /**
     * Holder for the spinner row; the only setup it needs is the localized loading text.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder{
        private View itemView;
        private ProgressBar progressbar;
        private TextView text_loading;

        LoadingViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            progressbar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            text_loading = (TextView) itemView.findViewById(R.id.text_loading);
            text_loading.setText(TextConstants.M_ALL_FEEDS_Screen_LOADING);
        }
    }

    /**
     * Replaces every row and the whole friend list, then redraws everything with
     * notifyDataSetChanged. Unlike the constructor and updateFriendsList, an empty or null friend
     * list here leaves the adapter with no friends. The player id is replaced only when the new
     * one is non-null and non-empty.
     */
    public void refreshList(ArrayList<LeaderboardScore> listScore, ArrayList<String> friendsList, String playerid){
        try {
            mListLeaderboards.clear();
            this.friendsList.clear();
            if (playerid != null && !playerid.equalsIgnoreCase(""))
                this.playerid = playerid;
            if ((listScore != null) && (listScore.size() > 0)){
                for(int i = 0 ; i < listScore.size() ; i++){
                    LeaderboardScoreItem elem = new LeaderboardScoreItem();
                    elem.itemType = 99;
                    elem.itemScore = listScore.get(i);
                    mListLeaderboards.add(elem);
                }
            }
            if ((friendsList != null) && (friendsList.size() > 0)) {
                this.friendsList.addAll(friendsList);
            }
            notifyDataSetChanged();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Appends a page of scores after the existing rows. For example, 20 rows plus 10 new ones
     * gives startIndex 20 and a count of 10. The rows from 20 to 29 did not exist before, so this
     * notifies an insert rather than a change.
     */
    public void updateList(ArrayList<LeaderboardScore> listScore){
        try {
            if ((listScore != null) && (listScore.size() > 0)){
                // The old size is read before the loop, so it is the index of the first appended
                // row.
                int startIndex = mListLeaderboards.size();
                for(int i = 0 ; i < listScore.size() ; i++){
                    LeaderboardScoreItem elem = new LeaderboardScoreItem();
                    elem.itemType = 99;
                    elem.itemScore = listScore.get(i);
                    mListLeaderboards.add(elem);
                }
                notifyItemRangeInserted(startIndex, listScore.size());
            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
