/*
 * Lists saved-game snapshots, one row each with a cover image, title, description, last modified
 * timestamp and played time. The constructor copies every SnapshotMetadata out of the buffer into
 * its own list and reads the screen size from the display metrics. getView binds rows from that
 * list and sizes the cover box from the screen width.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadata;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadataBuffer;

import java.util.ArrayList;
import java.util.Iterator;

public class SnapshotsListAdapter extends BaseAdapter {
    /**
     * Filled once in the constructor and not changed afterwards here, so the adapter shows the
     * buffer's contents as they were when it was built.
     */
    private ArrayList<SnapshotMetadata> mListSnapshots = new ArrayList<SnapshotMetadata>();
    private SnapshotMetadataBuffer snapshotsBuffer = null;
    private int screenHeight;
    private int screenWidth;
    private Activity activity;

    public SnapshotsListAdapter(Activity activity, SnapshotMetadataBuffer results) {
        // results must not be null, or iterating it throws before the activity is stored.
        Iterator<SnapshotMetadata> iterator = results.iterator();
        while(iterator.hasNext()) {
            mListSnapshots.add(iterator.next());
        }

        this.activity = activity;
        try {
            // findDeviceResolution also catches its own failures, which leave screenWidth at 0 and
            // the cover box 0 px square.
            findDeviceResolution();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mListSnapshots.size();
    }

    @Override
    public Object getItem(int position) {
        return mListSnapshots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which is enough because the list never changes.
        return position;
    }

    public static class ViewHolder {
        public ImageView imgSnapshot;
        public RelativeLayout imgViewLayout;
        public TextView txtViewTitle;
        public TextView txtViewSubTitle;
        public TextView txtTimestamp;
        public TextView txtTimeinHours;
        public ImageView imgDelete;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        View rView = convertView;
        LayoutInflater inflater = activity.getLayoutInflater();

        SnapshotMetadata snapshotdata = mListSnapshots.get(position);
        // A row is inflated and its views looked up only when no recycled view is offered;
        // otherwise the holder comes from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            rView = inflater.inflate(R.layout.n_vg_view_snapshots_item, null);
            holder.imgSnapshot = (ImageView) rView.findViewById(R.id.snapshot_image);
            holder.txtViewTitle = (TextView) rView.findViewById(R.id.snapshot_name);
            holder.txtViewSubTitle = (TextView) rView.findViewById(R.id.snapshot_sub_name);
            holder.txtTimestamp = (TextView) rView.findViewById(R.id.snapshot_timestamp);
            holder.txtTimeinHours = (TextView) rView.findViewById(R.id.snapshot_timeHours);
            holder.imgViewLayout = (RelativeLayout) rView.findViewById(R.id.snapshot_image_layout);
            holder.imgDelete = (ImageView) rView.findViewById(R.id.snapshot_delete);

            rView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();

        }

        float ratio = snapshotdata.getCoverImageAspectRatio();
        // A square box half the screen wide, for example 540 by 540 px on a 1080 px wide screen.
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(screenWidth/2, screenWidth/2);

        // Wide covers keep their layout; square-less and unknown ratios get a square box
        if(ratio == 0.0f) {
            holder.imgViewLayout.setLayoutParams(imgParam);
        } else if(ratio > 1.0f) {

        } else if(ratio < 1.0f) {
            // A ratio of exactly 1.0 matches no branch, so, as with wide covers, the box keeps
            // whatever layout params the row already has, which on a recycled row may be the
            // square box set for an earlier item.
            holder.imgViewLayout.setLayoutParams(imgParam);
        }

        VGameUtils.loadImages(snapshotdata.getCoverImageUrl(), holder.imgSnapshot,
                activity.getApplicationContext());

        holder.txtViewTitle.setText(snapshotdata.getTitle());
        holder.txtViewSubTitle.setText(snapshotdata.getDescription());
        // Both values are shown as raw numbers through string concatenation, with no date or
        // duration formatting.
        holder.txtTimestamp.setText("" + snapshotdata.getLastModifiedTimestamp());
        holder.txtTimeinHours.setText("" + snapshotdata.getPlayedTime());

        return rView;
    }

    private void findDeviceResolution() {
        try {
            Resources resources = activity.getApplicationContext().getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            screenHeight = metrics.heightPixels;
            screenWidth  = metrics.widthPixels;

        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
