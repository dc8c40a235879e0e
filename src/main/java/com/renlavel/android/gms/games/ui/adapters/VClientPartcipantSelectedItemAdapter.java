/*
 * Shows the participants currently selected, each with a name, an icon and an unselect control,
 * and hides its RecyclerView when none remain. The owning screen pushes the whole selection
 * through updateList, which rebuilds the rows from a map's values. Tapping unselect does not edit
 * the rows here. Instead, removeFriends hands the matching Invitee back to the activity through
 * updateAdapters and removeItemfromlayout, and that activity must be a
 * VClientParticipantSelectionActivityNew.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.activities.VClientParticipantSelectionActivityNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VClientPartcipantSelectedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private VClientPartcipantSelectedItemAdapter mInstance = null;
    /**
     * Filled by copying in the constructor, so later changes to the caller's list are not seen.
     * Only updateList replaces the contents afterwards.
     */
    private ArrayList<Invitee> mParticipants = new ArrayList<>();
    private Activity activity;
    private RecyclerView mRecyclerview = null;

    public VClientPartcipantSelectedItemAdapter(Activity activity, ArrayList<Invitee> mParticipants, RecyclerView mRecyclerview) {
        this.mInstance = this;
        this.mParticipants.clear();
        this.mParticipants.addAll(mParticipants);
        this.activity = activity;
        this.mRecyclerview = mRecyclerview;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.vg_view_participant_selected_item, parent, false);
        return new ParticipantViewHolder(view);
    }

    /**
     * Returns the Invitee's itemType, though onCreateViewHolder inflates the same layout for every
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        return mParticipants.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Invitee invitee = mParticipants.get(position);
        if (invitee != null) {
            ParticipantViewHolder participantViewHolder = (ParticipantViewHolder) holder;
            participantViewHolder.bind(invitee, position);
        }
    }

    public ArrayList<Invitee> getmParticipants() {
        return mParticipants;
    }

    @Override
    public int getItemCount() {
        return mParticipants.size();
    }

    /**
     * Replaces every row with the map's non-null values. A null or empty map, or one holding only
     * nulls, clears the rows and hides the RecyclerView. Rows follow HashMap iteration order,
     * which need not match the order in which participants were selected.
     */
    public void updateList(HashMap<String, Invitee> participants) {
        try {
            if (participants != null && participants.size() > 0) {
                mParticipants.clear();
                for (Map.Entry<String, Invitee> entry : participants.entrySet()) {
                    Invitee invitee = entry.getValue();
                    if (invitee != null) {
                        mParticipants.add(invitee);
                    }
                }
                if (mParticipants.size() > 0) {
                    mRecyclerview.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                } else {
                    mParticipants.clear();
                    notifyDataSetChanged();
                    mRecyclerview.setVisibility(View.GONE);
                }
            } else {
                mParticipants.clear();
                notifyDataSetChanged();
                mRecyclerview.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ParticipantViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView view_name;
        private VImageViewRounded view_usericon;
        private ImageView view_unselect;

        ParticipantViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            view_name = itemView.findViewById(R.id.view_name);
            view_usericon = itemView.findViewById(R.id.view_usericon);
            view_unselect = itemView.findViewById(R.id.view_unselect);
        }

        /**
         * Name and icon are set only when the Invitee has a player, while the unselect listener is
         * attached regardless. The tag lets the listener act on the Invitee this holder shows at
         * click time.
         */
        void bind(Invitee invitee, int position) {
            if (invitee != null) {
                if (invitee.player != null) {
                    view_name.setText(invitee.player.getDisplayName());
                    view_usericon.setBorderWidth(0);
                    view_usericon.setBorderColor(Color.WHITE);
                    VGameUtils.loadImages(invitee.player.getIconImageUrl(), view_usericon, activity);
                }
                view_unselect.setTag(invitee);
                view_unselect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Invitee invitee1 = (Invitee) v.getTag();
                        if (invitee1 != null && invitee1.player != null) {
                            removeFriends(invitee1);
                        }
                    }
                });
            }
        }
    }

    /**
     * Compares player IDs ignoring case and keeps scanning after a match, so every selected entry
     * with that ID is passed to the activity. mParticipants is not changed here. If the adapter
     * was built with any other activity, the cast throws a ClassCastException, which is caught and
     * printed.
     */
    public void removeFriends(Invitee invitee) {
        try {
            if (invitee != null) {
                if (invitee.player == null) {
                    return;
                }
                for (int i = 0; i < mParticipants.size(); i++) {
                    if (mParticipants.get(i) != null) {
                        if (mParticipants.get(i).player != null) {
                            if (mParticipants.get(i).player.getPlayerId().equalsIgnoreCase(invitee.player.getPlayerId())) {
                                ((VClientParticipantSelectionActivityNew) activity).updateAdapters(mParticipants.get(i));
                                ((VClientParticipantSelectionActivityNew) activity).removeItemfromlayout(mParticipants.get(i));

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
