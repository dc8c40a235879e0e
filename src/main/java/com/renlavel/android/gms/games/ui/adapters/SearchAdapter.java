/*
 * Feeds a grid or list of players found by a search, one tile per Player showing an avatar, a
 * display name and an add or remove friend icon. The constructor keeps the activity and the result
 * list, measures the screen and copies the friend ids. getView sizes each tile from the screen
 * width and column count, which setGridDimension can override, and loads the avatar through
 * VGameUtils. Tapping a tile opens VClientUserProfileScreenActivity with that Player as the
 * "playerdata" extra, and updateList replaces the contents and asks the view to redraw.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.activities.VClientUserProfileScreenActivity;

import java.util.ArrayList;

/******************************************************************************************************/
/*********************************** Search Adapter ***************************************************/
/******************************************************************************************************/

public class SearchAdapter extends BaseAdapter {
    Activity activity = null;
    ArrayList <Player> mList = new ArrayList<Player>();
    /**
     * Player ids that count as friends; getView checks each player's id against it to pick the
     * remove icon or the add icon.
     */
    ArrayList<String> friendsList = new ArrayList<String>();
    int mScreenheight = 0;
    int mScreenWidth = 0;
    /**
     * Chooses the tile width in getView: 3 or 4 divides mScreenWidth, while 0 or any other value
     * gives a fixed 80 dp.
     */
    int numberofcolumns = 3;

    public SearchAdapter(Activity activity, ArrayList <Player> results,ArrayList<String> friends) {
        friendsList.clear();
        this.activity = activity;
        // The caller's list is kept by reference, not copied, so updateList later clears and
        // refills that same list object.
        this.mList = results;
        // Must run after activity is assigned, because it reads the window manager from it; if
        // that fails the exception is caught and both sizes stay 0.
        getDeviceResolution();
        friendsList.addAll(friends);
    }

	/*
     * Creating devce resolution
	 */

    private void getDeviceResolution() {
        try {

            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(displaymetrics);
            mScreenheight = displaymetrics.heightPixels;
            mScreenWidth = displaymetrics.widthPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * setting column width of grid view
     */
    public void setGridDimension(int width, int numberofcols) {
        // Takes effect only for tiles bound afterwards; rows already on screen keep their size
        // until getView runs for them again, for example after notifyDataSetChanged.
        numberofcolumns = numberofcols;
        mScreenWidth = width;
    }

    /*
     * getting size of array list
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    /*
     * Gettind individual object in specific position
     */
    @Override
    public Object getItem(int pos) {
        return mList.get(pos);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so an id does not follow its player when updateList
        // reorders or replaces the list.
        return arg0;
    }



    /*
     * view holder class
     */
    public static class ViewHolder {
        ImageView txtb1 = null;
        VImageViewRounded image = null;
        TextView txtname = null;
        TextView txtsubname = null;
        TextView txtl1 = null;
        TextView   txtl3= null;
        TextView txtl4 = null;
        LinearLayout mainlayout = null;

    }

    /*
     * Creating view holder of each item in list view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        Player siblings = mList.get(position);
        // A row is inflated and styled only when no recycled view is offered; otherwise the holder
        // stored in the view's tag supplies the child views without another lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.n_vg_view_profile_displaytype1,
                    null);
            holder.txtb1 = (ImageView)convertView.findViewById(R.id.vg_id_button1);

            holder.image =(VImageViewRounded) convertView.findViewById(R.id.vg_id_image);
            holder.txtname = (TextView) convertView
                    .findViewById(R.id.vg_id_txt_name);
            holder.txtsubname = (TextView) convertView
                    .findViewById(R.id.vg_id_txt_subname);
            holder.txtl1 = (TextView) convertView
                    .findViewById(R.id.vg_id_l1);
            holder.txtl3 = (TextView) convertView
                    .findViewById(R.id.vg_id_l3);
            holder.txtl4 = (TextView) convertView
                    .findViewById(R.id.vg_id_l4);
            holder.mainlayout = (LinearLayout)convertView.findViewById(R.id.mainlayout);
            // Border and shadow are set only here, since a recycled view keeps them from its first
            // inflation.
            holder.image.setBorderColor(Color.WHITE);
            holder.image.setBorderWidth(15);
            holder.image.setShadowRadius(5.0f);
            holder.image.setShadowColor(Color.BLACK);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon is chosen on every bind because a recycled row may still show the previous
        // player's icon.
        if(friendsList != null && friendsList.size() > 0) {
            if(friendsList.contains(siblings.getPlayerId())) {
                holder.txtb1.setImageResource(R.drawable.vg_remove_frnd_1);
            } else {
                holder.txtb1.setImageResource(R.drawable.vg_add_frnd_1);
            }
        } else {
            holder.txtb1.setImageResource(R.drawable.vg_add_frnd_1);
            holder.txtb1.setVisibility(View.VISIBLE);
        }

        // The click handler reads the player back from this tag, so the row opens whichever player
        // it is currently bound to.
        holder.mainlayout.setTag(siblings);
        holder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Player player = (Player) v.getTag();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null tag or a null activity makes the tap do nothing.
                        if (player != null) {
                            if (activity != null) {
                                try {
                                    activity.runOnUiThread ( new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Intent i = new Intent(activity.getApplicationContext(), VClientUserProfileScreenActivity.class);
                                                i.putExtra("playerdata",player);
                                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                activity.startActivity(i);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        });

        holder.txtb1.setTag(siblings);
        holder.txtb1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((Player) view.getTag()).getPlayerId();
            }
        });

        holder.txtname.setText(siblings.getDisplayName());
        holder.txtsubname.setVisibility(View.GONE);
        // Worked example: on a 1080 px wide screen with 3 columns each tile is 360 px wide and its
        // avatar 360 by 360 px; with an unhandled column count at density 2.0 both become px(80) =
        // 160 px.
        int width = 0;
        try {
            if (numberofcolumns == 0) {
                width = px(80);
            } else if (numberofcolumns == 3) {
                width = mScreenWidth / 3;
            } else if (numberofcolumns == 4) {
                // With 4 columns the width is the screen width divided by 4.
                width = mScreenWidth / 4;
            } else {
                width = px(80);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.mainlayout.setLayoutParams(params);
            // The avatar is square, matching the tile width, and centred in its frame.
            FrameLayout.LayoutParams imageparams = new FrameLayout.LayoutParams(width,width);
            imageparams.gravity = Gravity.CENTER;
            holder.image.setLayoutParams(imageparams);

                /*
                 * Setting image
                 */
            VGameUtils.loadImages(siblings.getIconImageUrl(),holder.image,
                    activity.getApplicationContext(), R.drawable.user_default_icon);
        } catch (Exception e) {
            // A failure while sizing or loading leaves the row with whatever size and image it had
            // before; the row is still returned.
            e.printStackTrace();
        }

        return convertView;
    }

    /*
     * converting dp into pixels
     */
    private int px(float dp) {
        // Multiplies dp by the screen density and rounds to the nearest pixel, so 80 dp at density
        // 1.5 gives 120 px.
        float conversionScale = activity.getResources()
                .getDisplayMetrics().density;
        return Math.round(dp * conversionScale);
    }

    /*
     * updating list and refresh adapter
     */
    public void updateList(ArrayList<Player> results) {
        // A null results list throws inside addAll after the clear, so the list is left empty and
        // notifyDataSetChanged is skipped, leaving the view unrefreshed.
        try {
            mList.clear();
            mList.addAll(results);
            notifyDataSetChanged();
        } catch(Exception e) {

        }
    }

}
