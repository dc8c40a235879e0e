/*
 * Shows a list of players from a search, each with a name, id, avatar and a button to add or
 * remove them as a friend, plus an optional loading row at the end. Rows live in mParticipants.
 * The constructor copies the first batch and loads the current player's friend ids into
 * friendsList; onBindViewHolder reads that list to label each button, and addorRemoveFriend
 * updates it after a successful reply. The loading row is an Invitee with itemType -999, and
 * removeLoadingView must run before updateFriends appends more rows, because removal only looks at
 * the last item.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.textView.MCustomTextView;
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

public class VClientFragSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Activity activity;
    private VClientFragSearchAdapter mInstance = null;
    private ArrayList<Invitee> mParticipants = new ArrayList<>();
    /**
     * Stops a second loading row being added while one is pending; removeLoadingView clears it.
     */
    private boolean isloading = false;
    /**
     * Player ids of the current player's friends; they decide the button label and whether a tap
     * adds or removes.
     */
    private ArrayList<String> friendsList = new ArrayList<>();
    /**
     * The current player's id; rows with this id get the view-profile label and have their friend
     * button hidden.
     */
    private String playerId = "";
    private RenlavelClient renlavelClient = null;

    public VClientFragSearchAdapter(Activity ctx, RenlavelClient mClient ,ArrayList<Invitee> participants, String myplayerId) {
        mInstance = this;
        renlavelClient = mClient;
        this.mParticipants.clear();
        // The list passed in is copied, so later changes to the caller's list don't reach the
        // adapter.
        mParticipants.addAll(participants);
        this.activity = ctx;
        this.playerId = myplayerId;
        VGameUtils.getSqliteInstance().getFriends(playerId);
        // Friend ids are fetched once here; after that friendsList changes only through
        // addorRemoveFriend's callbacks.
        ArrayList<String> friends = Games.Players.getFriendsList(renlavelClient,this.playerId);
        this.friendsList.clear();
        this.friendsList.addAll(friends);
    }

    /**
     * Appends a loading row marked by itemType -999 and announces its insertion at the last index;
     * does nothing while isloading is already true.
     */
    public void addLoadingView() {
        try {
            if (!isloading) {
                isloading = true;
                Invitee mLoadingView = new Invitee();
                mLoadingView.itemType = 0 - 999;
                mParticipants.add(mLoadingView);
                notifyItemInserted(mParticipants.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
public void addLoadingView(RecyclerView mRecyclerView) {
        try {
            if (!isloading) {
                isloading = true;
                final Invitee mLoadingView = new Invitee();
                mLoadingView.itemType = 0 - 999;
                mParticipants.add(mLoadingView);
                // notifyItemInserted is posted to the RecyclerView's queue so it runs after any
                // scroll or layout pass in progress, when RecyclerView rejects change
                // notifications. The row is in the list at once, but the view learns of it later.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            notifyItemInserted(mParticipants.size() - 1);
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
     * Clears isloading first, then removes the last row only if it is the -999 loading row. If
     * other rows were appended after it, nothing is removed.
     */
    public void removeLoadingView() {
        try {
            isloading = false;
            if (mParticipants != null && mParticipants.size() > 0) {
                int pos = mParticipants.size() - 1;
                Invitee mLoadingView = mParticipants.get(pos);
                if (mLoadingView != null && mLoadingView.itemType == 0 - 999) {
                    mParticipants.remove(pos);
                    notifyItemRemoved(pos);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds every row whose player id matches the given one, ignoring case, sets its
     * selectionStatus to false and redraws each match.
     */
    public void updateSearchItems(Invitee invitees) {
        try {
            if (invitees != null && mParticipants != null && mParticipants.size() > 0) {
                for (int i = 0; i < mParticipants.size(); i++) {
                    if (mParticipants.get(i).player.getPlayerId().equalsIgnoreCase(invitees.player.getPlayerId())) {
                        mParticipants.get(i).selectionStatus = false;
                        notifyItemChanged(i);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends the batch to the end and redraws the whole list; a null or empty batch changes
     * nothing. Rows land after a loading row that is still present, so call removeLoadingView
     * first.
     */
    public void updateFriends(ArrayList<Invitee> friends) {
        try {
            if (friends != null && friends.size() > 0) {
                mParticipants.addAll(friends);
                notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0 - 999) {
            View v = LayoutInflater.from(activity).inflate(R.layout.n_view_loading_progess, parent, false);
            viewHolder = new LoadingViewHolder(v);
            return viewHolder;
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.n_vg_frag_search_item, parent, false);
            viewHolder = new FriendsViewHolder(v);
            return viewHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The Invitee's own itemType is the view type: -999 picks the loading layout and any other
        // value picks the player row.
        return mParticipants.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 0 - 999 && holder instanceof FriendsViewHolder) {
            Invitee invitees = mParticipants.get(position);
            FriendsViewHolder vHolder = (FriendsViewHolder) holder;
            if (invitees != null) {
                vHolder.txtPlayerName.setText(invitees.player.getDisplayName());
                vHolder.textplayerId.setText(invitees.player.getUniqueUserIDAsText());
                // Label choice: the current player's own row reads view-profile, a player in
                // friendsList reads remove-friend, and anyone else reads add-friend.
                if(invitees.player.getPlayerId().equalsIgnoreCase(playerId)){
                    vHolder.txtAddfriend.setText(TextConstants.M_VIEW_PROFILE);
                }
                else {
                    if(friendsList.size()>0 ){
                        if(friendsList.contains(invitees.player.getPlayerId())) {
                            vHolder.txtAddfriend.setText(TextConstants.M_PROFILE_REMOVE_FRIEND);
                        }
                        else{
                            vHolder.txtAddfriend.setText(TextConstants.M_PROFILE_ADD_FRIEND);
                        }
                    }
                    else{
                        vHolder.txtAddfriend.setText(TextConstants.M_PROFILE_ADD_FRIEND);
                    }
                }



                try {
                    // Visibility is set both ways because a recycled holder keeps the previous
                    // row's visibility.
                    if (playerId.equalsIgnoreCase(invitees.player.getPlayerId())) {
                        vHolder.addfriendlayout.setVisibility(View.GONE);
                    } else {
                        vHolder.addfriendlayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The click handler reads the player back from this tag.
                vHolder.addfriendlayout.setTag(invitees.player);
                vHolder.addfriendlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            Player ppp = (Player) v.getTag();
                            if (ppp == null) {
                                return;
                            }
                            final String playerId = ppp.getPlayerId();
                            // addorRemoveFriend uses only the player id, so this PlayerEntity
                            // carries that id and empty or zero values for everything else.
                            final PlayerEntity player = new PlayerEntity(0, playerId,
                                    "",
                                    "",
                                    "",
                                    0,
                                    0,
                                    "",
                                    "",
                                    null,
                                    "",
                                    "",
                                    "",
                                    "", "", 0, false, 0);
                            // 0- Add Friend
                            //1-Remove Friend
                            String pop = ((TextView)v.findViewById(R.id.add_friend)).getText().toString();
                            int friendType = 0;
                            // Add or remove is decided from friendsList at click time, not from
                            // the label text, so an earlier successful reply is reflected on the
                            // next tap.
                            if(friendsList!=null && friendsList.contains(playerId)) {
                                friendType = 1;
                            }
                            if (!VClientFragSearchAdapter.this.playerId.equals(playerId)) {
                                if (friendType == 0) {
                                    addorRemoveFriend(player, v, "add");
                                } else if (friendType != 0) {
                                    addorRemoveFriend(player, v, "remove");
                                }
                            }
                            else {
                                // For the current player's own row the tap goes to
                                // openProfileActivity on the UI thread, which returns without
                                // launching when the player matches the signed-in player.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        openProfileActivity(ppp);
                                    }
                                });
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                //openProfileActivity
                vHolder.mainlayout.setTag(invitees.player);
                // Tapping anywhere else on the row opens the tapped player's profile.
                vHolder.mainlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Player playerData = (Player) v.getTag();
                        if (playerData != null) {
                            openProfileActivity(playerData);
                        }
                    }
                });

                try {
                    // Image loading errors are caught so they don't stop the row from binding.
                    VGameUtils.loadImages(invitees.player.getIconImageUrl(), vHolder.imgPlayerIcon,activity.getApplicationContext(), R.drawable.user_default_icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The view must be the clicked friend-button layout, because the progress bar and label are
     * looked up inside it. The label is hidden and the progress shown until the server replies.
     * Status code 0 with a non-empty player id counts as success: it flips the label and updates
     * friendsList. Any other reply shows a failure toast. A mode other than add or remove sends no
     * request.
     */
    public void addorRemoveFriend(Player player, View view, final String Modeofop) {
        try {
            if (view != null) {
                final LinearLayout progresslayout = (LinearLayout) view.findViewById(R.id.itemProgressbar);
                final TextView addfrnd = (TextView) view.findViewById(R.id.add_friend);
                progresslayout.setVisibility(View.VISIBLE);
                addfrnd.setVisibility(View.GONE);

                if (Modeofop.equalsIgnoreCase("add")) {
                    Games.Players.addPlayers(renlavelClient, player.getPlayerId()).setResultCallback(new ResultCallback<Players.AddRemovePlayersResult>() {
                        @Override
                        public void onResult(Players.AddRemovePlayersResult addRemovePlayersResult) {
                            progresslayout.setVisibility(View.GONE);
                            addfrnd.setVisibility(View.VISIBLE);
                            if (addRemovePlayersResult != null && addRemovePlayersResult.getStatus().getStatusCode() == 0) {
                                String playerId = addRemovePlayersResult.getPlayerId();
                                if (playerId != null && !playerId.equalsIgnoreCase("")) {
                                    addfrnd.setText(TextConstants.M_PROFILE_REMOVE_FRIEND);
                                    // The id added is the one from the reply, so friendsList
                                    // matches what the server confirmed.
                                    friendsList.add(playerId);
                                    Toast.makeText(activity, TextConstants.M_PROFILE_ADD_FRIEND_SUCCESS, Toast.LENGTH_LONG).show();
                                }


                            } else {
                                Toast.makeText(activity, TextConstants.M_PROFILE_ADD_FRIEND_FAIL, Toast.LENGTH_LONG).show();

                            }
                        }
                    });


                } else if (Modeofop.equalsIgnoreCase("remove")) {

                    Games.Players.removePlayers(renlavelClient,player.getPlayerId()).setResultCallback(new ResultCallback<Players.AddRemovePlayersResult>() {
                        @Override
                        public void onResult(Players.AddRemovePlayersResult addRemovePlayersResult) {
                            progresslayout.setVisibility(View.GONE);
                            addfrnd.setVisibility(View.VISIBLE);
                            if (addRemovePlayersResult != null && addRemovePlayersResult.getStatus().getStatusCode() == 0) {
                                String playerId = addRemovePlayersResult.getPlayerId();
                                if (playerId != null && !playerId.equalsIgnoreCase("")) {
                                    addfrnd.setText(TextConstants.M_PROFILE_ADD_FRIEND);
                                    // remove(Object) drops the first matching id from friendsList.
                                    friendsList.remove(playerId);
                                    Toast.makeText(activity, TextConstants.M_PROFILE_REMOVE_FRIEND_SUCCESS, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(activity, TextConstants.M_PROFILE_REMOVE_FRIEND_FAIL, Toast.LENGTH_LONG).show();
                            }
                        }
                    });


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns without opening anything when the player is the signed-in player from the client;
     * otherwise starts the profile screen with the player under the "playerdata" extra.
     */
    public void openProfileActivity(Player playerData) {
        try {
            Player me = Games.Players.getCurrentPlayer(renlavelClient);
            if (me != null && playerData != null && me.getPlayerId().equals(playerData.getPlayerId())) {
                return;
            }
            Intent intent = new Intent(activity, VClientUserProfileScreenActivity.class);
            intent.putExtra("playerdata", playerData);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns the adapter's own list, not a copy; changes made through it are not announced to the
     * RecyclerView, so the caller must call a notify method.
     */
    public ArrayList<Invitee> getmParticipants() {
        return mParticipants;
    }

    @Override
    public int getItemCount() {
        return mParticipants.size();
    }


    /**
     * Holds the views of one player row and styles the avatar once at creation, with a white
     * border of width 3 and a black shadow of radius 3f.
     */
    class FriendsViewHolder extends RecyclerView.ViewHolder {
        private VImageViewRounded imgPlayerIcon;
        private RelativeLayout addfriendlayout;
        private LinearLayout itemProgressbar;
        private LinearLayout mainlayout;
        private TextView txtPlayerName, txtAddfriend, textplayerId;
        private View itemView;

        FriendsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imgPlayerIcon = (VImageViewRounded) itemView.findViewById(R.id.n_vg_leaderscore_img);
            addfriendlayout = (RelativeLayout) itemView.findViewById(R.id.addfriendlayout);
            itemProgressbar = (LinearLayout) itemView.findViewById(R.id.itemProgressbar);
            // The row layout carries its own loading text, set once here to the shared loading
            // string.
            MCustomTextView text = (MCustomTextView) itemView.findViewById(R.id.n_vg_loadinngg);
            text.setText(TextConstants.M_ALL_FEEDS_Screen_LOADING);
            imgPlayerIcon.setBorderColor(Color.WHITE);
            imgPlayerIcon.setBorderWidth(3);
            imgPlayerIcon.setShadowRadius(3f);
            imgPlayerIcon.setShadowColor(Color.BLACK);
            txtPlayerName = (TextView) itemView.findViewById(R.id.n_vg_leaderscore_name);
            textplayerId = (TextView) itemView.findViewById(R.id.n_vg_leaderscore_id);
            txtAddfriend = (TextView) itemView.findViewById(R.id.add_friend);
            mainlayout=(LinearLayout)itemView.findViewById(R.id.mainlayout);
        }

        void bind(final Invitee item, final int position) {
        }


    }


    /**
     * Holder for the -999 loading row; its text is set to the same loading string.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {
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
}
