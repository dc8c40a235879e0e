/*
 * Lists player profiles in an AdapterView, one row per Player with a rounded avatar, display name
 * and a contact line. Rows are recycled through a ViewHolder kept as the view's tag. The contact
 * line shows the email, else the phone number, else is hidden, and a player whose id is vgnewuser
 * gets a separate plain icon in place of the rounded avatar.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.custom.textView.MCustomTextView;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerEntity;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.VImageViewRounded;

import java.util.ArrayList;

public class ProfileSelectionListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<Player> mProfilesList = new ArrayList<>();
    private Context mContext = null;

    /**
     * Copies the given players into the adapter's own list; profileList must not be null, since
     * addAll throws on null.
     */
    public ProfileSelectionListAdapter(Context context, ArrayList<Player> profileList) {
	this.mContext = context;
	mProfilesList.addAll(profileList);
	this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
	return mProfilesList.size();
    }

    @Override
    public Player getItem(int i) {
	return mProfilesList.get(i);
    }

    @Override
    public long getItemId(int i) {
	// Every row reports id 0, so a chosen row has to be identified by position or through getItem.
	return 0;
    }

    @Override
    public int getItemViewType(int position) {
	// All rows share one layout, so a single view type is enough for recycling.
	return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

	ViewHolder holder;
	View view;
	// A new row is inflated and its holder stored in the tag only when there is no view to reuse;
	// otherwise the holder is read back from the tag.
	if (convertView == null) {
	    holder = new ViewHolder();
	    view = mInflater.inflate(R.layout.n_vg_view_profile_selection_item, null);
		holder.profile_name = (MCustomTextView) view.findViewById(R.id.profile_name);
		holder.profile_emailid=(MCustomTextView)view.findViewById(R.id.profile_emailid);
	    holder.n_vg_id_profile_icon = (VImageViewRounded) view.findViewById(R.id.n_vg_id_profile_icon);
	    // Shadow is turned off once at creation, and recycled rows keep that setting.
	    holder.n_vg_id_profile_icon.setShadowEnabled(false);
	    holder.n_vg_id_profile_icon_new = (ImageView) view.findViewById(R.id.n_vg_id_profile_icon_new);
	    view.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	    view = convertView;
	}
	Player player = mProfilesList.get(i);

	if (player != null) {
	     holder.profile_name.setText(player.getDisplayName());
		// Email wins over phone: a player with an empty email and a phone number shows the phone
		// number, and one with neither hides the line so it takes no space.
		if(player.getEmailid()!=null && !player.getEmailid().equalsIgnoreCase("")){
			holder.profile_emailid.setVisibility(View.VISIBLE);
			holder.profile_emailid.setText(player.getEmailid());
		}else if(player.getPhoneNumber()!=null && !player.getPhoneNumber().equals("")){
			holder.profile_emailid.setVisibility(View.VISIBLE);
			holder.profile_emailid.setText(player.getPhoneNumber());
		}else{
			holder.profile_emailid.setVisibility(View.GONE);
		}
	    // The cast needs every Player in the list to be a PlayerEntity, or a ClassCastException
	    // escapes getView.
	    PlayerEntity entity = (PlayerEntity) player;
	    if (entity.getPlayerId().equalsIgnoreCase("vgnewuser")) {
		// Each branch sets the visibility of both icon views, so a recycled row shows exactly one
		// of them.
		holder.n_vg_id_profile_icon_new.setVisibility(View.VISIBLE);
		holder.n_vg_id_profile_icon.setVisibility(View.GONE);
		try {
			VGameUtils.loadImages(entity.getVersionCode(),holder.n_vg_id_profile_icon_new,mContext );
		} catch (Exception ee) {
		    ee.printStackTrace();
		}
	    } else {
			holder.n_vg_id_profile_icon_new.setVisibility(View.GONE);
			holder.n_vg_id_profile_icon.setVisibility(View.VISIBLE);
			// The avatar is requested only for a non-empty URL, with user_default_icon as the
			// loader's fallback.
			if(player.getIconImageUrl()!=null&&!player.getIconImageUrl().equals("")){
				VGameUtils.loadImages(player.getIconImageUrl(),holder.n_vg_id_profile_icon,mContext,R.drawable.user_default_icon);
			}
	    }
	}
	return view;
    }

   
    public static class ViewHolder {
	public MCustomTextView profile_name;
	public VImageViewRounded n_vg_id_profile_icon;
	public ImageView n_vg_id_profile_icon_new;
	public MCustomTextView profile_emailid;
    }

}
