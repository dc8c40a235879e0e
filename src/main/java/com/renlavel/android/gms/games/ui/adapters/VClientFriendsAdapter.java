/*
 * Shows a scrollable list of players, each row offering a profile link and an add-or-remove-friend
 * button, plus an optional trailing loading row marked by item type -999. The row list is shared
 * with the caller, who appends pages through updateList and brackets each fetch with
 * addLoadingView and removeLoadingView. friendsList holds the IDs counted as friends.
 * onBindViewHolder reads it to label each button, and the callbacks in addorRemoveFriend update it
 * when the server confirms a change, so labels stay consistent when rows are rebound.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerEntity;
import com.renlavel.android.gms.games.Players;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.activities.VClientUserProfileScreenActivity;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

public class VClientFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity = null;
    /**
     * Held by reference from the constructor, so the caller and the adapter change the same list.
     * Every position the adapter reports indexes into it.
     */
    ArrayList<Invitee> mList = new ArrayList<>();

    /**
     * Player IDs treated as friends. Membership decides whether a row's button sends an add or a
     * remove request.
     */
    ArrayList<String> friendsList = new ArrayList<>();
    private RenlavelClient renlavelClient = null;
    /**
     * Set while a loading row sits at the end of mList, so repeated addLoadingView calls add only
     * one placeholder.
     */
    private boolean isloading = false;

    /**
     * Screen size in pixels, filled by getDeviceResolution. Both stay 0 if that lookup throws.
     */
    private int mScreenheight = 0, mScreenWidth = 0;
    int numberofcolumns = 3;
    /**
     * Stays empty if the lookup in the constructor throws. The own-row check in onBindViewHolder
     * then matches no player with a nonempty ID, so every button stays visible.
     */
    String currentPlayerID = "";

    /**
     * Needs a live Activity, because getDeviceResolution reads its window manager. Failures there
     * and in the player lookup are caught and only printed.
     */
    public VClientFriendsAdapter(Activity activity, ArrayList<Invitee> mList, ArrayList<String> finalfriendslist, RenlavelClient renlavelClient) {
        friendsList.clear();
        this.activity = activity;
        this.mList = mList;
        this.renlavelClient = renlavelClient;

        getDeviceResolution();

        //getting Current Player id
        try {
            currentPlayerID = Games.Players.getCurrentPlayerId(this.renlavelClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copies the IDs into the adapter's own list rather than keeping the caller's list, unlike
        // mList, so later add/remove results do not reach the list passed in.
        friendsList.addAll(finalfriendslist);
    }

    private void getDeviceResolution() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            mScreenheight = displayMetrics.heightPixels;
            mScreenWidth = displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a placeholder Invitee whose itemType -999 makes onCreateViewHolder inflate the
     * progress row. The row enters mList at once, but the insert notification is posted to the
     * RecyclerView and runs on a later pass of the UI thread.
     */
    public void addLoadingView(RecyclerView mRecyclerView) {
        //add loading item
        try {
            if (!isloading) {
                isloading = true;
                Invitee invitee = new Invitee();
                invitee.itemType = -999;
                mList.add(invitee);

                mRecyclerView.post(new Runnable() {
                    public void run() {
                        try {
                            // The position is read when the Runnable runs, not when the row was
                            // added, so the loading row must still be last at that moment.
                            notifyItemInserted(mList.size() - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag first, then removes the last row only if it is a loading row. For 13 rows
     * with the loader at index 12, position 12 is removed and signalled. If the last row is a real
     * player it is left in place, though the flag is still cleared.
     */
    public void removeLoadingView() {
        try {
            isloading = false;
            //Remove loading item
            if (mList != null && mList.size() > 0) {
                int position = mList.size() - 1;
                Invitee invitee = mList.get(position);
                if (invitee != null) {
                    if (invitee.itemType == -999) {
                        mList.remove(position);
                        notifyItemRemoved(position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a page after the current rows. It signals a range insert starting at the old size,
     * so for 12 rows plus 6 new ones it covers positions 12 to 17. Null or empty pages change
     * nothing.
     */
    public void updateList(ArrayList<Invitee> list) {
        try {
            if (list != null && list.size() > 0) {
                int from = mList.size();
                mList.addAll(list);
                notifyItemRangeInserted(from, list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Invitee's itemType serves as the view type, so -999 selects the loading layout and any
     * other value selects the player row.
     */
    @Override
    public int getItemViewType(int position) {
        return mList.get(position).itemType;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only -999 is special. Every other type value shares the search-item layout.
        if (viewType == -999) {
            View view = LayoutInflater.from(activity).inflate(R.layout.n_view_loading_progess, parent, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.n_vg_frag_search_item, parent, false);
        return new FriendsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            int viewType = getItemViewType(position);
            // Loading rows have nothing to bind, since their label is set when the holder is
            // created.
            if (viewType == -999) {
                return;
            }
            if (holder instanceof FriendsViewHolder) {
                Invitee invitee = mList.get(position);
                FriendsViewHolder playerVholder = (FriendsViewHolder) holder;
                if (invitee != null) {
                    playerVholder.txtPlayerName.setText(invitee.player.getDisplayName());
                    playerVholder.n_vg_leaderscore_id.setText(invitee.player.getUniqueUserIDAsText());
                    // The label is chosen in this order: the signed-in player's own row reads view
                    // profile, an ID found in friendsList reads remove friend, and anything else,
                    // including any row when friendsList is empty, reads add friend. If
                    // getCurrentPlayer returns null, the own-row case is skipped.
                    Player mCurrentplayer = Games.Players.getCurrentPlayer(renlavelClient);
                    if (mCurrentplayer != null && invitee.player.getPlayerId().equalsIgnoreCase(mCurrentplayer.getPlayerId())) {
                        playerVholder.txtAddfriend.setText(TextConstants.M_VIEW_PROFILE);
                    } else if (friendsList.size() > 0) {
                        if (friendsList.contains(invitee.player.getPlayerId())) {
                            playerVholder.txtAddfriend.setText(TextConstants.M_PROFILE_REMOVE_FRIEND);
                        } else {
                            playerVholder.txtAddfriend.setText(TextConstants.M_PROFILE_ADD_FRIEND);
                        }
                    } else {
                        playerVholder.txtAddfriend.setText(TextConstants.M_PROFILE_ADD_FRIEND);
                    }

                    try {
                        // Hides the button on the signed-in player's row, comparing against the ID
                        // cached at construction and ignoring case.
                        if (currentPlayerID.equalsIgnoreCase(invitee.player.getPlayerId())) {
                            playerVholder.addfriendlayout.setVisibility(View.GONE);
                        } else {
                            playerVholder.addfriendlayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The player goes into the view's tag so the listener reads whichever player
                    // the recycled view currently shows, not a value captured for an older
                    // position.
                    playerVholder.addfriendlayout.setTag(invitee.player);
                    //to add or remove friend
                    playerVholder.addfriendlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                final Player player = (Player) v.getTag();
                                if (player == null) {
                                    return;
                                }
                                String playerID = player.getPlayerId();
                                // A bare PlayerEntity carrying only the ID is enough, because
                                // addorRemoveFriend reads nothing from it but getPlayerId.
                                PlayerEntity mplayer = new PlayerEntity(0, playerID, "", "", "", 0, 0, "", "", null, "", "", "", "", "", 0, false, 0);
                                // Add or remove is decided from friendsList at click time, so a
                                // change confirmed by an earlier callback flips the next action.
                                boolean isFriend = false;
                                if (friendsList != null) {
                                    if (friendsList.contains(playerID)) {
                                        isFriend = true;
                                    }
                                }
                                // A tap on the signed-in player's own row is routed to
                                // openProfileActivity rather than to a friend request.
                                if (Games.Players.getCurrentPlayerId(renlavelClient).equals(playerID)) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            openProfileActivity(player);
                                        }
                                    });
                                } else if (isFriend == false) {
                                    addorRemoveFriend(mplayer, v, "add");
                                } else if (isFriend == true) {
                                    addorRemoveFriend(mplayer, v, "remove");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    //to open profile activity
                    playerVholder.mainlayout.setTag(invitee.player);
                    playerVholder.mainlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Player player = (Player) v.getTag();
                            if (player != null) {
                                openProfileActivity(player);
                            }
                        }
                    });
                    try {
                        // Passes user_default_icon as the drawable argument alongside the URL. A
                        // failure here is caught and printed on its own.
                        VGameUtils.loadImages(invitee.player.getIconImageUrl(), playerVholder.imgPlayerIcon, activity.getApplicationContext(), R.drawable.user_default_icon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the player row's views. The icon's border and shadow settings are applied once per
     * created holder rather than on each bind.
     */
    class FriendsViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView txtPlayerName, txtAddfriend, n_vg_leaderscore_id;
        private VImageViewRounded imgPlayerIcon = null;
        private RelativeLayout addfriendlayout;
        private LinearLayout itemProgressbar, mainlayout;

        FriendsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.imgPlayerIcon = itemView.findViewById(R.id.n_vg_leaderscore_img);
            this.addfriendlayout = itemView.findViewById(R.id.addfriendlayout);
            this.itemProgressbar = itemView.findViewById(R.id.itemProgressbar);
            imgPlayerIcon.setBorderColor(Color.WHITE);
            imgPlayerIcon.setBorderWidth(3);
            imgPlayerIcon.setShadowRadius(3);
            imgPlayerIcon.setShadowColor(Color.BLACK);
            imgPlayerIcon.setShadowEnabled(false);

            //progress initialization
            TextView n_vg_loadinngg = itemView.findViewById(R.id.n_vg_loadinngg);
            n_vg_loadinngg.setText(TextConstants.M_ALL_FEEDS_Screen_LOADING);

            txtPlayerName = itemView.findViewById(R.id.n_vg_leaderscore_name);
            n_vg_leaderscore_id = itemView.findViewById(R.id.n_vg_leaderscore_id);
            txtAddfriend = itemView.findViewById(R.id.add_friend);
            mainlayout = itemView.findViewById(R.id.mainlayout);

        }
    }

    /**
     * Holds the trailing progress row. Its label text is fixed here because onBindViewHolder skips
     * loading rows.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ProgressBar progressbar = null;
        private TextView text_loading = null;

        LoadingViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            this.progressbar = itemView.findViewById(R.id.progressbar);
            this.text_loading = itemView.findViewById(R.id.text_loading);

            text_loading.setText(TextConstants.M_ALL_FEEDS_Screen_LOADING);
        }
    }

    /**
     * Returns the adapter's live list, so callers see changes made by the add/remove callbacks.
     */
    public ArrayList<String> getFriendsList() {
        return friendsList;
    }

    //to add or remove friends
    public void addorRemoveFriend(Player player, View view, String value) {
        try {
            if (view == null) {
                return;
            }
            //to replace add friend text view to progress layout
            final LinearLayout progresslayout = view.findViewById(R.id.itemProgressbar);
            final TextView addfrnd = view.findViewById(R.id.add_friend);
            progresslayout.setVisibility(View.VISIBLE);
            addfrnd.setVisibility(View.GONE);

            if (value.equalsIgnoreCase("add")) {
                // Status code 0 counts as success. On success with a nonempty returned ID, the
                // label flips to remove friend and that ID is added to friendsList. On success
                // with a null or empty ID, the label is restored without any toast. Any other
                // outcome shows the failure toast.
                Games.Players.addPlayers(renlavelClient, player.getPlayerId())
                        .setResultCallback(new ResultCallback<Players.AddRemovePlayersResult>() {
                            @Override
                            public void onResult(Players.AddRemovePlayersResult addRemovePlayersResult) {
                                progresslayout.setVisibility(View.GONE);
                                addfrnd.setVisibility(View.VISIBLE);
                                if (addRemovePlayersResult != null && addRemovePlayersResult.getStatus().getStatusCode() == 0) {
                                    String playerId = addRemovePlayersResult.getPlayerId();
                                    if (playerId != null && (!playerId.equalsIgnoreCase(""))) {
                                        addfrnd.setText(TextConstants.M_PROFILE_REMOVE_FRIEND);
                                        friendsList.add(playerId);
                                        Toast.makeText(activity, TextConstants.M_PROFILE_ADD_FRIEND_SUCCESS, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(activity, TextConstants.M_PROFILE_ADD_FRIEND_FAIL, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            } else if (value.equalsIgnoreCase("remove")) {
                // Mirrors the add branch. On confirmed success, the ID returned in the result, not
                // the one sent, is removed from friendsList, and the label flips back to add
                // friend.
                Games.Players.removePlayers(renlavelClient, player.getPlayerId())
                        .setResultCallback(new ResultCallback<Players.AddRemovePlayersResult>() {
                            @Override
                            public void onResult(Players.AddRemovePlayersResult addRemovePlayersResult) {
                                progresslayout.setVisibility(View.GONE);
                                addfrnd.setVisibility(View.VISIBLE);
                                if (addRemovePlayersResult != null && addRemovePlayersResult.getStatus().getStatusCode() == 0) {
                                    String playerId = addRemovePlayersResult.getPlayerId();
                                    if (playerId != null && (!playerId.equalsIgnoreCase(""))) {
                                        addfrnd.setText(TextConstants.M_PROFILE_ADD_FRIEND);
                                        friendsList.remove(playerId);
                                        Toast.makeText(activity, TextConstants.M_PROFILE_REMOVE_FRIEND_SUCCESS, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(activity, TextConstants.M_PROFILE_REMOVE_FRIEND_FAIL, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //to open profile activity
    public void openProfileActivity(Player player) {
        try {
            Player gamePlayer = Games.Players.getCurrentPlayer(renlavelClient);
            if (gamePlayer != null && player != null) {
                if (gamePlayer.getPlayerId().equals(player.getPlayerId())) {
                    return;
                }
            }
            Intent n_feedsintent = new Intent(activity, VClientUserProfileScreenActivity.class);
            // Passes the tapped Player as the "playerdata" extra, so Player must match one of
            // Intent's putExtra overloads.
            n_feedsintent.putExtra("playerdata", player);
            // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_NEW_TASK alone.
            n_feedsintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(n_feedsintent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
