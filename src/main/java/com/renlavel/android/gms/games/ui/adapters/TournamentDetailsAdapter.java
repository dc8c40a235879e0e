/*
 * Feeds a RecyclerView with tournament score rows and an optional trailing loading row, told apart
 * by each item's type field, where -999 marks the loading row. The host must be a
 * VClientTournamentScoresActivity: the constructor casts to it to get the client, and row clicks
 * call back into it to open a profile or add or remove a friend. The row list, the friend id list
 * and the viewing player's id are shared state read at bind and click time. UpdateScores appends a
 * page, refreshList replaces everything, and addLoadingView and removeLoadingView bracket a page
 * load by appending and then dropping the last row.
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

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerEntity;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.tournament.TournamentScoreBuffer;
import com.renlavel.android.gms.games.tournament.TournamentScoreItem;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.activities.VClientTournamentScoresActivity;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

public class TournamentDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Rows in display order; when a loading row is added, it goes at the end.
     */
    private ArrayList<TournamentScoreItem> mListLeaderboards = new ArrayList<TournamentScoreItem>();
    TournamentScoreBuffer leaderboardsBuffer = null;

    private Activity activity = null;
    RenlavelClient renlavelClient = null;

    /**
     * Id of the viewing player; a row whose player id matches it is treated as the viewer's own
     * row, compared ignoring case at bind time and exactly at click time.
     */
    String playerid = "";
    /**
     * Ids of the viewer's friends; they pick the add or remove label and which action a click
     * sends.
     */
    ArrayList<String> friendsList = new ArrayList<>();
    /**
     * Lets addLoadingView add only one loading row until removeLoadingView resets the flag.
     */
    private boolean isloading = false;

    public TournamentDetailsAdapter(Activity context, ArrayList<TournamentScoreItem> listLbs, ArrayList<String> friends, String pid) {

        // An empty friends list leaves friendsList as its fresh empty list; a null list throws
        // here, as does a host that is not a VClientTournamentScoresActivity at the cast below.
        if (friends.size() > 0) {
            friendsList.clear();
            friendsList.addAll(friends);
        }
        playerid = pid;

        // Copies the rows into the adapter's own list, so later adds or removes on the caller's
        // list do not reach it.
        mListLeaderboards.addAll(listLbs);

        activity = context;
        renlavelClient = ((VClientTournamentScoresActivity) activity).getmRenlavelClient();
    }

    /**
     * Empties rows and friends and redraws; isloading keeps its value, so if clearing happens
     * during a load, addLoadingView does nothing until removeLoadingView runs.
     */
    public void clearData() {
        try {
            if (mListLeaderboards != null)
                mListLeaderboards.clear();
            if (friendsList != null)
                friendsList.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list keeps the previous friends rather than clearing them; no notify is sent, so
     * labels only change when rows are next bound.
     */
    public void updateFriendsList(ArrayList<String> friends) {
        if (friends.size() > 0) {
            friendsList.clear();
            friendsList.addAll(friends);
        }
    }

    public void addLoadingView(RecyclerView recyclerview) {
        try {
            if (!isloading) {
                isloading = true;
                // add loading view
                TournamentScoreItem itt = new TournamentScoreItem();
                // getItemViewType returns this type for the row, which makes onCreateViewHolder
                // inflate the progress layout.
                itt.type = -999;
                mListLeaderboards.add(itt);
                // The new loading row sits at index size()-1 after the add, and the insert is
                // notified at that same index.
                notifyItemRangeInserted(mListLeaderboards.size() - 1, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void removeLoadingView() {
        try {
            isloading = false;
            // remove progress item
            if (mListLeaderboards != null && mListLeaderboards.size() > 0) {
                // Only the last row is checked, because addLoadingView appends there; if it is a
                // scored row nothing is removed, but isloading is still reset.
                int remvpspsn = mListLeaderboards.size() - 1;
                TournamentScoreItem itt = mListLeaderboards.get(remvpspsn);
                if (itt != null && itt.type == -999) {
                    mListLeaderboards.remove(remvpspsn);
                    notifyItemRemoved(remvpspsn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The item's own type field is the view type; a null item, or a position outside the list
        // whose exception is caught, gives 0, which onCreateViewHolder treats as a scored row.
        try {
            TournamentScoreItem item = mListLeaderboards.get(position);
            if (item != null) {
                return item.type;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    @Override
    public int getItemCount() {
        return mListLeaderboards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // Every type other than -999, including 0, gets the score row layout; null is returned
            // only if inflating throws.
            if (viewType == -999) {
                View mainview = LayoutInflater.from(activity).inflate(R.layout.n_view_loading_progess, parent, false);
                return new LoadingViewHolder(mainview);
            } else {
                View mainview = LayoutInflater.from(activity).inflate(R.layout.n_vg_view_tournaments_score_item, parent, false);
                return new ScoredViewHolder(mainview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);
        // loading rows (-999) need no binding
        if (viewType != -999) {
            // The instanceof check keeps a holder made for another view type from being cast.
            if (holder instanceof ScoredViewHolder) {
                ScoredViewHolder viewHolder = (ScoredViewHolder) holder;
                TournamentScoreItem scored = mListLeaderboards.get(position);


                if (scored != null && scored.scoreItem != null) {
                    // Concatenating with an empty string turns the display rank into text.
                    viewHolder.txtPlayerSno.setText("" + scored.scoreItem.getDisplayRank());

                    // Name and score are only set when a player exists, so with a null player
                    // these views keep what a recycled holder last showed.
                    final Player player = scored.scoreItem.getScoreHolder();
                    if (player != null) {
                        viewHolder.txtPlayerName.setText(player.getDisplayName());
                        viewHolder.txtPlayerScore.setText(scored.scoreItem.getDisplayScore());
                    }

                    // Reward text appears only for a positive value, e.g. 50 shows as the reward
                    // label, a colon and 50; zero or less hides it with GONE so it takes no space.
                    if (scored.scoreItem.getRewardValue() > 0) {
                        viewHolder.n_vg_trnmt_reward.setVisibility(View.VISIBLE);
                        viewHolder.n_vg_trnmt_reward.setText(TextConstants.M_TOURNAMENTS_Screen_Reward + ":" + scored.scoreItem.getRewardValue());
                    } else {
                        viewHolder.n_vg_trnmt_reward.setVisibility(View.GONE);
                    }

                    // The own row gets the view-profile label only when the client allows profile
                    // icons, otherwise the action is hidden.
                    if (player != null && player.getPlayerId().equalsIgnoreCase(playerid)) {

                        if (renlavelClient != null && renlavelClient.profileIconVisibility()) {
                            viewHolder.txtAddfriend.setVisibility(View.VISIBLE);
                            viewHolder.txtAddfriend.setText(TextConstants.M_VIEW_PROFILE);
                        } else {
                            viewHolder.txtAddfriend.setVisibility(View.GONE);
                        }
                    } else {


                        // player can be null on this branch, since the own-row test fails for
                        // null; a null player then gets the add label without a getPlayerId call.
                        viewHolder.txtAddfriend.setVisibility(View.VISIBLE);

                        // The label follows friendsList at bind time: a listed id shows remove,
                        // and any other id, or an empty list, shows add.
                        if (friendsList.size() > 0 && player != null) {
                            if (friendsList.contains(player.getPlayerId())) {
                                viewHolder.txtAddfriend.setText(TextConstants.M_PROFILE_REMOVE_FRIEND);
                            } else {
                                viewHolder.txtAddfriend.setText(TextConstants.M_PROFILE_ADD_FRIEND);
                            }
                        } else {
                            viewHolder.txtAddfriend.setText(TextConstants.M_PROFILE_ADD_FRIEND);
                        }
                    }

                    // The player goes in the view tag so the listener reads it when clicked; each
                    // bind sets a new tag and listener, so a recycled holder acts for its current
                    // row.
                    viewHolder.addfriendlayout.setTag(player);
                    viewHolder.addfriendlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {

                                final Player ppp = (Player) view.getTag();
                                if (ppp == null) {
                                    return;
                                }
                                String targetid = ppp.getPlayerId();
                                // Only the target id is filled in; the other fields are blank,
                                // zero or false for the add or remove call.
                                PlayerEntity pdata = new PlayerEntity(0, targetid, "", "", "", 0, 0, "", "", null, "", "", "", "", "", 0, false, 0);

                                // status is recomputed from friendsList at click time: 1 if the
                                // target is a friend, which sends remove, else 0, which sends add.
                                int status = 0;
                                // check friend or  not
                                if (friendsList != null) {
                                    if (friendsList.contains(targetid)) {
                                        status = 1;
                                    }
                                }

                                // An exact, case-sensitive match here; the own row only opens the
                                // profile, and only when profile icons are allowed.
                                if (playerid.equals(targetid)) {
                                    // open profile
                                    if (renlavelClient != null && renlavelClient.profileIconVisibility()) {
                                        // Click handlers run on the main thread, where
                                        // runOnUiThread runs the action at once.
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                ((VClientTournamentScoresActivity) activity).openProfileActivity(ppp);
                                            }
                                        });
                                    }


                                } else {
                                    if (status == 0) {
                                        ((VClientTournamentScoresActivity) activity).addorRemoveFriend(pdata, view, "add");
                                    } else if (status != 0) {

                                        ((VClientTournamentScoresActivity) activity).addorRemoveFriend(pdata, view, "remove");
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    // A tap anywhere on the row opens the tapped player's profile; for the own row
                    // this also needs profile icon visibility.
                    viewHolder.mainlayout.setTag(player);
                    viewHolder.mainlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Player ppp = (Player) view.getTag();
                            if (ppp != null) {
                                String targetid = ppp.getPlayerId();
                                if (playerid.equals(targetid)) {
                                    // open profile
                                    if (renlavelClient != null && renlavelClient.profileIconVisibility()) {
                                        ((VClientTournamentScoresActivity) activity).openProfileActivity(ppp);
                                    }
                                } else {

                                    ((VClientTournamentScoresActivity) activity).openProfileActivity(ppp);
                                }
                            }
                        }
                    });

                    try {
                        // With a null player, getIconImageUrl throws and the catch absorbs it,
                        // leaving the icon as it was.
                        VGameUtils.loadImages(player.getIconImageUrl(), viewHolder.imgPlayerIcon, activity.getApplicationContext(), R.drawable.user_default_icon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }



    /**
     * Appends a page of rows and redraws everything; a null or empty page still sends the notify.
     */
    public void UpdateScores(ArrayList<TournamentScoreItem> listLbs) {
        try {

            if (listLbs != null && listLbs.size() > 0) {
                mListLeaderboards.addAll(listLbs);
            }
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces rows and friends; null or empty new lists leave them empty, while a null or empty
     * player id keeps the previous one. isloading is not reset.
     */
    public void refreshList(ArrayList<TournamentScoreItem> listLbs, ArrayList<String> flist, String playerid_) {
        try {
            mListLeaderboards.clear();
            friendsList.clear();

            if (playerid_ != null && !playerid_.equalsIgnoreCase("")) {
                playerid = playerid_;
            }

            if (listLbs != null && listLbs.size() > 0) {
                mListLeaderboards.addAll(listLbs);
            }

            if (flist != null && flist.size() > 0) {
                friendsList.addAll(flist);
            }
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ScoredViewHolder extends RecyclerView.ViewHolder {
        public TextView txtPlayerSno, txtPlayerName, txtPlayerScore, n_vg_trnmt_reward;
        public VImageViewRounded imgPlayerIcon;
        public View itemView;
        public RelativeLayout addfriendlayout;
        public TextView txtAddfriend;
        public LinearLayout mainlayout;
        public LinearLayout itemProgressbar;

        ScoredViewHolder(View view) {
            super(view);
            itemView = view;

            txtPlayerSno = (TextView) view.findViewById(R.id.n_vg_leaderscore_sno);
            n_vg_trnmt_reward = (TextView) view.findViewById(R.id.n_vg_trnmt_reward);
            imgPlayerIcon = (VImageViewRounded) view.findViewById(R.id.n_vg_leaderscore_img);
            addfriendlayout = (RelativeLayout) view.findViewById(R.id.addfriendlayout);
            itemProgressbar = (LinearLayout) view.findViewById(R.id.itemProgressbar);
            // Each holder styles the rounded icon once, with a white border and black shadow of 3
            // each, so binding does not have to.
            imgPlayerIcon.setBorderColor(Color.WHITE);
            imgPlayerIcon.setBorderWidth(3);
            imgPlayerIcon.setShadowRadius(3);
            imgPlayerIcon.setShadowColor(Color.BLACK);
            txtPlayerName = (TextView) view.findViewById(R.id.n_vg_leaderscore_name);
            txtPlayerScore = (TextView) view.findViewById(R.id.n_vg_leaderscore_score);
            txtAddfriend = (TextView) view.findViewById(R.id.add_friend);
            mainlayout = (LinearLayout) view.findViewById(R.id.mainlayout);
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ProgressBar progressbar;
        private TextView text_loading;

        LoadingViewHolder(View view) {
            super(view);
            itemView = view;

            progressbar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            text_loading = (TextView) itemView.findViewById(R.id.text_loading);
            // The loading text is set once when the holder is made; binding never touches it.
            text_loading.setText(TextConstants.M_ALL_FEEDS_Screen_LOADING);
        }
    }
}
