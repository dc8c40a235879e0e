/*
 * Shows leaderboards as rows with a title and an icon. The constructor copies each leaderboard out
 * of the buffer into a list up front, and getView reuses recycled rows through a holder kept in
 * the row's tag.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.leaderboard.Leaderboard;
import com.renlavel.android.gms.games.leaderboard.LeaderboardBuffer;

import java.util.ArrayList;
import java.util.Iterator;

public class LeaderboardsListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Leaderboard> mListLeaderboards = new ArrayList<Leaderboard>();
	LeaderboardBuffer leaderboardsBuffer = null;

	
	
	/**
	 * Reads the buffer once; after that, rows come from the copied list, not from the buffer.
	 */
	public LeaderboardsListAdapter(Activity _activity,LeaderboardBuffer _leaderboardsBuffer) {
		
		Iterator<Leaderboard> mItr =_leaderboardsBuffer.iterator();
		while (mItr.hasNext()) {
			mListLeaderboards.add(mItr.next());
		}
		activity = _activity;
	}
	
	public static class ViewHolder {

		public ImageView imgViewFlag;
		public TextView txtViewTitle;

	}

	@Override
	public int getCount() {
		return mListLeaderboards.size();
	}

	@Override
	public Object getItem(int position) {
		return mListLeaderboards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = activity.getLayoutInflater();
		Leaderboard mLeaderboard = mListLeaderboards.get(position);
		ViewHolder holder;

		View rowView = convertView;
		// A new row is inflated only when there is none to recycle; its holder is stored as the
		// tag, so later reuse skips the findViewById lookups.
		if (rowView == null) {
			holder = new ViewHolder();

			rowView = inflater.inflate(R.layout.n_vg_layout_leaderboards_item,null);

			// Initialize the views in the layout
			holder.imgViewFlag = (ImageView) rowView.findViewById(R.id.n_vg_id_leaderboard_item_img);
			holder.txtViewTitle = (TextView) rowView.findViewById(R.id.n_vg_id_leaderboard_item_txtvw_title);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Title and icon are set again on every call because a recycled row still shows the
		// previous leaderboard.
		holder.txtViewTitle.setText(mLeaderboard.getDisplayName());
	
		
		// A failed icon load is printed, and the row is still returned with its title.
		try {
			
			  VGameUtils.loadImages(mLeaderboard.getIconImageUrl(), holder.imgViewFlag,activity.getApplicationContext());
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		

		return rowView;
	}
	

}
