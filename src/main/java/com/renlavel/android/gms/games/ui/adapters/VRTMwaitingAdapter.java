/*
 * Keeps its own list of participants, which refreshList replaces as a whole, and inflates or
 * reuses one n_vg_view_waitingroom_item cell per entry. Each cell shows the name, the icon and a
 * localized text picked by the participant's status number.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.multiplayer.Participant;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

/**
 * Waiting-room grid: one cell per room participant with avatar, name and join status.
 */
public class VRTMwaitingAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The adapter's own list: refreshList copies the entries in, so later changes to the caller's
     * list do not show until refreshList is called again.
     */
    private ArrayList<Participant> mParticipants = new ArrayList<>();

    public VRTMwaitingAdapter(Activity activity, ArrayList<Participant> participants) {
        this.activity = activity;
        // Goes through refreshList, so a null list is accepted here as well and gives an empty
        // grid.
        refreshList(participants);
    }

    public void refreshList(ArrayList<Participant> participants) {
        mParticipants.clear();
        // Null empties the grid rather than failing, and notifyDataSetChanged makes the grid
        // redraw with the new count.
        if (participants != null) mParticipants.addAll(participants);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mParticipants.size();
    }

    @Override
    public Object getItem(int position) {
        return mParticipants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = activity.getLayoutInflater().inflate(R.layout.n_vg_view_waitingroom_item, parent, false);
        }
        Participant participant = mParticipants.get(position);
        ((TextView) rowView.findViewById(R.id.n_vg_waiting_name)).setText(participant.getDisplayName());
        // Participant status: 0 not invited, 1 invited, 2 joined, 3 declined, 4 left, 5 finished, 6 unresponsive.
        String[] states = {TextConstants.M_Waititng_Screen_NOT_INVITED, TextConstants.M_Waititng_Screen_INVITED,
                TextConstants.M_Waititng_Screen_JOINED, TextConstants.M_Waititng_Screen_DECLINED,
                TextConstants.M_Waititng_Screen_LEFT, TextConstants.M_Waititng_Screen_FINISHED,
                TextConstants.M_Waititng_Screen_UNRESPONSIVE};
        // The status picks its text from states by index; for example, 2 gives the joined text.
        // Any value outside 0 to 6 shows empty text instead of throwing.
        int status = participant.getStatus();
        ((TextView) rowView.findViewById(R.id.n_vg_waiting_status)).setText(status >= 0 && status < states.length ? states[status] : "");
        VGameUtils.loadImages(participant.getIconImageUrl(), (ImageView) rowView.findViewById(R.id.n_vg_waiting_icon), activity.getApplicationContext());
        return rowView;
    }
}
