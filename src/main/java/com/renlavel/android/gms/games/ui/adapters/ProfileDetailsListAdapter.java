/*
 * Shows a player's profile as a ListView of five fixed rows built once from one ProfileDetails: a
 * summary row, a Recently played header, the recently played games, an XP history header and the
 * achievements list. Each row is a ProfileViewType whose ITEM_TYPE picks how getView builds it;
 * header rows carry their text, while content rows carry the profile data. getView builds each
 * known row afresh rather than reusing the passed-in view, stacking each game or achievement into
 * one vertical container row.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.achievement.Achievement;

import java.util.ArrayList;

public class ProfileDetailsListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ProfileViewType> plist = new ArrayList<>();
    private ProfileDetails profileData;

    public ProfileDetailsListAdapter(Activity activity, ProfileDetails profileData) {
        this.activity = activity;
        this.profileData = profileData;
        processData(profileData);
    }

    /**
     * Rebuilds plist from scratch in a fixed order, giving positions 0 to 4 as summary, header,
     * games, header, achievements; an exception keeps whatever rows were added before it.
     */
    private void processData(ProfileDetails profileData) {
        try {
            plist.clear();
            ProfileViewType data = new ProfileViewType();
            data.ITEM_TYPE = 0;
            data.headerText = "";
            data.data = profileData;
            plist.add(data);

            data = new ProfileViewType();
            data.ITEM_TYPE = 1;
            data.headerText = "Recently played";
            // Header rows carry no data, so getView reads data only for ITEM_TYPE 2 and 3.
            data.data = null;
            plist.add(data);

            data = new ProfileViewType();
            data.ITEM_TYPE = 2;
            data.headerText = "";
            data.data = profileData;
            plist.add(data);

            data = new ProfileViewType();
            data.ITEM_TYPE = 1;
            data.headerText = "XP history";
            data.data = null;
            plist.add(data);

            data = new ProfileViewType();
            data.ITEM_TYPE = 3;
            data.headerText = "";
            data.data = profileData;
            plist.add(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return plist.size();
    }

    @Override
    public Object getItem(int i) {
        return plist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, since the row set does not change after construction.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is returned only when plist is empty, and it matches no case in getView.
        int viewType = -1;
        if (plist.size() > 0) {
            viewType = plist.get(position).ITEM_TYPE;
            return viewType;
        }
        return viewType;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater mInflater = activity.getLayoutInflater();
        // rowView starts as the recycled view, which is returned unchanged only for a type that
        // matches no case.
        View rowView = view;
        int viewType = getItemViewType(i);
        ProfileViewType item = plist.get(i);
        // The holder only keeps scratch references during this call and is not stored on any view.
        ViewHolder vholder = new ViewHolder();
        switch (viewType) {
            case 0:
                // ProfileDetails has no summary fields of its own, so the summary row is empty.
                rowView = new View(activity);
                break;
            case 1: //header

                // Inflating with a null parent means the header layout's root layout parameters
                // are not applied.
                rowView = mInflater.inflate(R.layout.n_vg_layout_inbox_header, null);
                vholder.txtHeader = (TextView) rowView.findViewById(R.id.n_vg_inbox_invitation_txt);
                vholder.txtHeader.setText(item.headerText);

                break;

            case 2:
                // Each pass inflates a fresh row and adds it to a vertical container, which is
                // returned; an empty list returns the empty container.
                LinearLayout gamesContainer = new LinearLayout(activity);
                gamesContainer.setOrientation(LinearLayout.VERTICAL);
                // recentlyPlayedGames is iterated directly, so its type must both offer getCount
                // and be Iterable over Game.
                if(item.data.recentlyPlayedGames!=null&&item.data.recentlyPlayedGames.getCount()>0){
                    for (Game game : item.data.recentlyPlayedGames) {
                        // Passing the container with attachToRoot false applies its layout
                        // parameters to the row, leaving the addView call below to attach it.
                        rowView = mInflater.inflate(R.layout.n_vg_view_profile_gameitem, gamesContainer, false);
                        vholder.game_land_img = (ImageView) rowView.findViewById(R.id.n_vg_profile_item_game_land_img);
                        vholder.img_icon = (ImageView) rowView.findViewById(R.id.n_vg_profile_item_game_img);
                        vholder.txtName = (TextView) rowView.findViewById(R.id.n_vg_profile_item_game_name);
                        vholder.txtDeveloperName = (TextView) rowView.findViewById(R.id.n_vg_profile_item_game_developer);

                        vholder.txtName.setText(game.getDisplayName());
                        vholder.txtDeveloperName.setText(game.getDeveloperName());

                        // Each image loads in its own try block, so a failed banner load does not
                        // stop the icon or the row from being added.
                        try {
                            VGameUtils.loadImages(game.getHiResImageUrl(), vholder.game_land_img,activity.getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            VGameUtils.loadImages(game.getIconImageUrl(), vholder.img_icon,activity.getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        gamesContainer.addView(rowView);
                    }
                }
                rowView = gamesContainer;
                break;
            case 3:
                // Same pattern as the games row: every achievement's view is added to one container.
                LinearLayout xpContainer = new LinearLayout(activity);
                xpContainer.setOrientation(LinearLayout.VERTICAL);
                if(item.data.xpdetails!=null&&item.data.xpdetails.getCount()>0){

                    for(Achievement achi:item.data.xpdetails){
                        rowView = mInflater.inflate(R.layout.n_vg_layout_achievement_item, xpContainer, false);

                        vholder.img_icon = (ImageView) rowView.findViewById(R.id.n_vg_id_achment_item_img);
                        vholder.txtName = (TextView) rowView.findViewById(R.id.n_vg_id_achment_item_txtvw_title);
                        vholder.txtDeveloperName = (TextView) rowView.findViewById(R.id.n_vg_id_achment_item_txtvw_desc);
                        vholder.txtxpValues = (TextView) rowView.findViewById(R.id.n_vg_id_achment_item_txtvw_xp);
                        vholder.txtDate = (TextView) rowView.findViewById(R.id.n_vg_id_achment_item_txtvw_date);

                        vholder.txtName.setText(achi.getName());
                        vholder.txtDeveloperName.setText(achi.getDescription());
                        // XP value and last-updated timestamp are shown as their raw numbers
                        // turned into text, with no formatting.
                        vholder.txtxpValues.setText(achi.getXpValue()+"");
                        vholder.txtDate.setText(achi.getLastUpdatedTimestamp()+"");

                        try {
                            VGameUtils.loadImages(achi.getRevealedImageUrl(), vholder.img_icon,activity.getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        xpContainer.addView(rowView);
                    }
                }
                rowView = xpContainer;
                break;
            default:
                break;
        }
        return rowView;
    }

    /**
     * Bag of view references; each row type fills only the fields it uses.
     */
    public static class ViewHolder {

        public TextView txtName;
        public TextView txtDeveloperName;
        public TextView txtxpValues;
        public TextView txtDate;
        public TextView txtHeader;

        public ImageView img_icon;
        public ImageView game_land_img;
    }
}
