/*
 * Backs a RecyclerView of invitable players used for choosing participants, with an optional
 * loading row at the end of the list. Rows come from one list of Invitee items: an item whose
 * itemType is -999 becomes a progress row, and any other becomes a friend row with avatar, name
 * and checkbox. Tapping a friend row toggles its selectionStatus and tells the activity to add or
 * remove that player, while the activity's static playerCount and this adapter's maxPlayers cap
 * how many can be chosen. Callers append entries with updateFriends, bracket a fetch with
 * addLoadingView and removeLoadingView, and clear a selection made elsewhere through
 * updateSearchItems.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.activities.VClientParticipantSelectionActivityNew;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

public class ParticipantSelectionAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds this adapter so the click listeners can pass the adapter itself to the activity's
     * addItemtoLayout, since inside those anonymous classes this means the listener.
     */
    private ParticipantSelectionAdapterNew mInstance = null;
    private Activity activity;
    private ArrayList<Invitee> mParticipants = new ArrayList<>();
    private int mixPlayers=0,maxPlayers=0;
    private boolean allowAutomatch=false;
    /**
     * True while a loading row sits at the end of the list; it stops a second loading row from
     * being added.
     */
    boolean isloading = false;

    /**
     * Copies friends into the adapter's own list, so later changes to the caller's list are not
     * shown; friends must not be null, since addAll throws on null.
     */
    public ParticipantSelectionAdapterNew(Activity activity, ArrayList<Invitee> friends,int mixPlayers,int maxPlayers,boolean allowAutomatch) {
        this.mInstance = this;
        mParticipants.clear();
        mParticipants.addAll(friends);
        this.activity = activity;
        this.mixPlayers=mixPlayers;
        this.maxPlayers=maxPlayers;
        this.allowAutomatch=allowAutomatch;
    }

    // An item with itemType -999 is shown as the loading row
    public void addLoadingView() {
        try{
            // The flag makes repeated calls add only one loading row until removeLoadingView
            // clears it.
            if (!isloading) {
                isloading = true;
                Invitee Invitee = new Invitee();
                Invitee.itemType = -999;
                mParticipants.add(Invitee);
                notifyItemInserted(mParticipants.size() - 1);
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Same as addLoadingView, but only the insert notification is posted to mRecyclerView's queue,
     * which lets callers use it from a scroll or layout callback, where RecyclerView rejects
     * adapter change notifications.
     */
    public void addLoadingView(RecyclerView mRecyclerView) {
        try{
            if (!isloading) {
                isloading = true;
                Invitee Invitee = new Invitee();
                Invitee.itemType = -999;
                mParticipants.add(Invitee);
                mRecyclerView.post(new Runnable() {
                    public void run() {
                        try {
                            notifyItemInserted(mParticipants.size() - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch(Exception e){e.printStackTrace();}
    }

    public void removeLoadingView() {
        try{
            // The flag is cleared even when no loading row is found, so the next addLoadingView
            // can add one.
            isloading = false;
            if (mParticipants!=null&&mParticipants.size()>0){
                int pos=mParticipants.size()-1;
                Invitee Invitee = mParticipants.get(pos);
                // Only a loading row in the last position is removed; if friends were appended
                // after it, nothing is removed.
                if (Invitee != null&&Invitee.itemType==-999){
                    mParticipants.remove(pos);
                    notifyItemRemoved(pos);
                }
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Clears selectionStatus on every row whose player id equals the given invitee's, ignoring
     * case, and redraws each such row; a null invitee does nothing.
     */
    public void updateSearchItems(Invitee selectedinv){
        if (selectedinv!=null){
            try{
                if (mParticipants!=null&&mParticipants.size()>0){
                    for (int p=0;p<mParticipants.size();p++){
                        Invitee _invitee=mParticipants.get(p);
                        if (_invitee.player.getPlayerId().equalsIgnoreCase(selectedinv.player.getPlayerId())){
                            mParticipants.get(p).selectionStatus=false;
                            notifyItemChanged(p);
                        }
                    }
                }
            }catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * Appends friends after the existing rows; a null or empty list changes nothing, and otherwise
     * the whole list is redrawn rather than only the new range.
     */
    public void updateFriends(ArrayList<Invitee> friendsLst) {
        try{
            if(friendsLst!=null&&friendsLst.size()>0){
                mParticipants.addAll(friendsLst);
                notifyDataSetChanged();
            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	// The view type is the item's itemType, so -999 selects the progress layout and every other
	// value the friend layout.
	if (viewType == -999) {
            View v = LayoutInflater.from(activity).inflate(R.layout.n_view_loading_progess, parent, false);
            return new LoadingViewHolder(v);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.n_vg_view_invite_frnds_item, parent, false);
            return new FriendsViewHolder(v);
        }
    }

    @Override
    public int getItemViewType (int position) {
	// Returns itemType unchanged, so any value other than -999 is treated as a friend row.
	return mParticipants.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
	// Loading rows need no binding; their text is set when their holder is created.
	if (getItemViewType(position) != -999) {
            Invitee Invitee = this.mParticipants.get(position);
            final FriendsViewHolder fholder = (FriendsViewHolder) holder;
            if (Invitee != null) {
                if (Invitee != null) {
                    if (Invitee.player !=null){
                        fholder.txtViewTitle.setText(Invitee.player.getDisplayName());
                    }

                    if (Invitee.selectionStatus) {
                        fholder.view_prof_select.setChecked(true);
                    } else {
                        // An unselected item whose player id is already a key in the activity's
                        // flow layout items is shown checked and marked selected, so a player
                        // chosen earlier stays checked when its row is bound again.
                        if (Invitee.player!=null&&Invitee.player.getPlayerId()!=null&&activity instanceof VClientParticipantSelectionActivityNew&&((VClientParticipantSelectionActivityNew) activity).getFlowlayoutItems().containsKey(Invitee.player.getPlayerId())) {
                            fholder.view_prof_select.setChecked(true);
                            Invitee.selectionStatus=true;
                        }else {
                            fholder.view_prof_select.setChecked(false);
                        }
                    }
                } else {
                    fholder.view_prof_select.setChecked(false);
                }
                try {
                    // The avatar border is set to none on each bind, and the picture is loaded
                    // only when the item has a player, with user_default_icon as the fallback
                    // image.
                    fholder.imgViewFlag.setBorderWidth(0);
                    fholder.imgViewFlag.setBorderColor(Color.WHITE);
                    if (Invitee.player != null) {
                        VGameUtils.loadImages(Invitee.player.getIconImageUrl(), fholder.imgViewFlag, activity.getApplicationContext(),R.drawable.user_default_icon);
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                fholder.n_vg_layout_img_holder.setClickable(true);
                // Tags hold the bound position, which each listener reads back to find the item;
                // avatar and name taps open the player's profile through the activity instead of
                // toggling selection.
                fholder.n_vg_layout_img_holder.setTag(position);
                fholder.n_vg_layout_img_holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int index = (Integer) v.getTag();
                            Invitee i = mParticipants.get(index);
                            if (i != null) {
                                if (activity != null) {
                                    ((VClientParticipantSelectionActivityNew) activity).viewPlayerProfile(i.player);
                                }
                            }
                        } catch (Exception ee) {
                        	ee.printStackTrace();
                        }
                    }
                });

                fholder.txtViewTitle.setClickable(true);
                fholder.txtViewTitle.setTag(position);
                fholder.txtViewTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int index = (Integer) v.getTag();
                            Invitee i = mParticipants.get(index);
                            if (i != null) {
                                if (activity != null) {
                                    ((VClientParticipantSelectionActivityNew) activity).viewPlayerProfile(i.player);
                                }
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                });

                // This itemView is the holder's own field, set to the inner item layout, so the
                // toggle listener sits on that layout rather than on the holder's root view.
                fholder.itemView.setTag(position);
                fholder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int index = (Integer) v.getTag();
                            Invitee i = mParticipants.get(index);
                            if (i != null) {
                                // Three cases: an unselected player is added while playerCount is
                                // below maxPlayers; an unselected player at the limit, e.g.
                                // playerCount 4 with maxPlayers 4, gets a toast and the method
                                // returns before notifyItemChanged; a selected player is
                                // deselected and removed from the activity's layout.
                                if ((VClientParticipantSelectionActivityNew.playerCount < maxPlayers)&&!i.selectionStatus) {
                                    mParticipants.get(index).selectionStatus = true;
                                    fholder.view_prof_select.setChecked(true);
                                    ((VClientParticipantSelectionActivityNew) activity).addItemtoLayout(mInstance, index);
                                }
                                else if((VClientParticipantSelectionActivityNew.playerCount >= maxPlayers)&&!i.selectionStatus){
                                    Toast.makeText(activity.getApplicationContext(), TextConstants.M_MAXIMUM_PLAYERS+maxPlayers,Toast.LENGTH_LONG).show();
                                    fholder.view_prof_select.setChecked(false);
                                    return;
                                }else{
                                    mParticipants.get(index).selectionStatus = false;
                                    fholder.view_prof_select.setChecked(false);
                                    ((VClientParticipantSelectionActivityNew) activity).removeItemfromlayout(i);
                                }
                                // Rebinding the row reapplies the checkbox from selectionStatus.
                                notifyItemChanged(index);
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                });
		// The checkbox takes no taps, so selection changes only through the row click handler
		// above, which keeps selectionStatus and the activity in step.
		fholder.view_prof_select.setClickable(false);

            }
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so callers that change it must send the matching
     * notify calls themselves.
     */
    public ArrayList<Invitee> getmParticipants() {
        return mParticipants;
    }

    @Override
    public int getItemCount() {
        return this.mParticipants.size();
    }

    /**
     * Holds the friend-row views; its private itemView hides the base class field, and the outer
     * adapter reads this one.
     */
    class FriendsViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
	private VImageViewRounded imgViewFlag;
        private TextView txtViewTitle;
        private CheckBox view_prof_select;
        private RelativeLayout n_vg_layout_img_holder;

        FriendsViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.imgViewFlag = (VImageViewRounded) view.findViewById(R.id.n_vg_id_frnd_img);
            this.txtViewTitle = (TextView) view.findViewById(R.id.n_vg_id_frnd_name);
            // Replaces the root view just stored with the inner item layout, which is where the
            // adapter attaches the row click listener.
            this.itemView = (LinearLayout) view.findViewById(R.id.n_vg_id_frnds_item_layout);
	    this.view_prof_select = (CheckBox) view.findViewById(R.id.view_prof_select);
	    this.n_vg_layout_img_holder=(RelativeLayout)view.findViewById(R.id.n_vg_layout_img_holder);
        }

        void bind(final Invitee Invitee, final int position) {
        }

    }

    /**
     * Holder for the -999 row; the loading text is set once here, since onBindViewHolder skips
     * this row type.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private ProgressBar progressbar;
        private TextView text_loading;

        LoadingViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            this.text_loading = (TextView) view.findViewById(R.id.text_loading);
            this.text_loading.setText(TextConstants.M_ALL_FEEDS_Screen_LOADING);
        }

        void bind(final Invitee Invitee, final int position) {
        }

    }


}
