/*
 * Shows a copied list of players in a RecyclerView, each row inflated from one layout with a name
 * and a rounded icon. Entries whose IDs are "#addfrnds" or "#seemore" act as placeholders and get
 * fixed drawables, while other players' icons load from their icon URL with a default fallback.
 * Tapping "#seemore" filters out both placeholders and, when the resulting buffer is non-empty and
 * the client returns a current player, opens the friends manager for that current player. Tapping
 * any other entry with a non-empty ID, "#addfrnds" included, asks the hosting activity to open
 * that player's profile.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.activities.VClientMyProfileScreenActivity;
import com.renlavel.android.gms.games.ui.activities.VClientUserFriendsManagerActivity;

import java.util.ArrayList;

/**
 * Adapter class for displaying friend {@link Player}s in a list.
 */
public class VClientProfileFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * There is only one row type, and getItemViewType returns it for every position.
     */
    final private static int VIEW_TYPE_DEFAULT = 0;

    private VClientProfileFriendsAdapter mInstance=null;
    /**
     * The constructor fills this list by copying the caller's entries, so later changes to the
     * caller's list do not reach the adapter.
     */
    private ArrayList<Player> mParticipants=new ArrayList<>();
    private RecyclerView mRecyclerview=null;
    private Activity activity;
    private RenlavelClient renlavelClient=null;

    public VClientProfileFriendsAdapter(Activity activity, ArrayList<Player> list, RecyclerView RecyclerView,RenlavelClient renlavelClient) {
        super();
        mInstance = this;
        mParticipants.clear();
        mParticipants.addAll(list);
        this.activity=activity;
        this.mRecyclerview=RecyclerView;
        this.renlavelClient=renlavelClient;
    }

    // ViewHolder caches the views of a single item
    class ParticipantViewHolder extends RecyclerView.ViewHolder {
        private TextView view_name;
        private VImageViewRounded view_usericon;
        private View itemView;
        /**
         * Both child views are looked up once, when the holder is created, and reused on every
         * bind.
         */
        ParticipantViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            view_name =  itemView.findViewById(R.id.view_name);
            view_usericon =  itemView.findViewById(R.id.view_usericon);
        }

        void bind(final Player participant, int position) {
            if (participant != null) {
                view_name.setText(participant.getDisplayName());

                // The border is set again on each bind because recycled holders may carry state
                // from an earlier row.
                view_usericon.setBorderWidth(0);
                view_usericon.setBorderColor(Color.WHITE);

                if (participant.getPlayerId().equalsIgnoreCase("#addfrnds")) {
                    view_usericon.setImageResource(R.drawable.n_vg_ic_plus);

                }else if (participant.getPlayerId()!=null && participant.getPlayerId().equalsIgnoreCase("#seemore")) {
                    view_usericon.setImageResource(R.drawable.n_vg_ic_friends_view_more);
                }else {
                    VGameUtils.loadImages(participant.getIconImageUrl(), view_usericon, activity, R.drawable.user_default_icon);
                }

                // The player is stored in the view's tag, and the listener reads it back from
                // there; each bind replaces the previous listener.
                itemView.setTag(participant);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Player selectedParticipant = (Player) v.getTag();
                            if (selectedParticipant != null && selectedParticipant.getPlayerId().equalsIgnoreCase("#seemore")) {
                                // Collect the real friends, skipping the placeholder entries
                                ArrayList<Player> participantsList = new ArrayList<>();
                                // For example, [A, B, #addfrnds, #seemore] becomes [A, B].
                                if (mParticipants != null && mParticipants.size() > 0) {
                                    for (int i = 0; i < mParticipants.size(); i++) {
                                        if (!mParticipants.get(i).getPlayerId().equalsIgnoreCase("#addfrnds") && !mParticipants.get(i).getPlayerId().equalsIgnoreCase("#seemore")) {
                                            participantsList.add(mParticipants.get(i));
                                        }
                                    }
                                }
                                PlayerBuffer buffer = new PlayerBuffer(participantsList);
                                Player player = Games.Players.getCurrentPlayer(renlavelClient);
                                if (buffer.getCount() > 0 && player != null) {
                                    // Opens the screen for the current player's ID and name, not
                                    // for the tapped entry; the filtered list only serves the
                                    // count check.
                                    VClientUserFriendsManagerActivity.openAct(activity, player.getPlayerId(), player.getDisplayName());
                                }
                            } else if (selectedParticipant != null && selectedParticipant.getPlayerId() != null && !selectedParticipant.getPlayerId().equals("")) {
                                ((VClientMyProfileScreenActivity) activity).openProfileActivity(selectedParticipant);
                            }
                        } catch (Exception e) {
                            // Any failure is printed and swallowed, including a ClassCastException
                            // when the activity is not a VClientMyProfileScreenActivity, so the
                            // tap does nothing.
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.vg_view_profile_header_item, parent, false);
        return new ParticipantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry skips binding, so the holder keeps whatever it showed before.
        Player participant = mParticipants.get(position);
        if(participant != null) {
            ParticipantViewHolder _holder = (ParticipantViewHolder)holder;
            _holder.bind(participant, position);
        }
    }

    @Override
    public int getItemCount() {
        return mParticipants.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_DEFAULT;
    }

}
