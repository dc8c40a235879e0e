package com.renlavel.android.gms.games.ui.activities;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.renlavel.android.gms.games.snapshot.Snapshots;
import com.renlavel.android.gms.games.ui.adapters.SnapshotsListAdapter;

/**
 * this screen shows the list of player saved games (Snapshots)
 */
public class VClientSnapshotsListActivity extends VClientBaseActvity {
    /**
     * this screen shows the list of player saved games
     * nunmberOfRows : no of rows it has
     * mGridView : represets the view with grid layout
     */
    private int nunmberOfRows = 1;
    private GridViewWithHeaderAndFooter mGridView;
    /**
     * mRenlavelClient : Represents the reference of client
     * progressBar : Represents the reference of progress dailog
     * no_items : Represents the view when no data
     * adapter : Represents the reference of snapshots list adapter
     */
    private RenlavelClient mRenlavelClient = null;
    private ProgressDialog progressBar = null;
    private RelativeLayout no_items = null;
    private SnapshotsListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape
            nunmberOfRows = 2;
        } else {
            // In portrait
            nunmberOfRows = 2;
        }
        setContentView(R.layout.n_vg_act_layout_snapshots);
        initActionbar("Snapshots", VClientSnapshotsListActivity.this);
        no_items = (RelativeLayout) findViewById(R.id.n_vg_no_data_layout);
        try {
            // The dialog is created before the client connects, so it is visible until the load
            // result dismisses it. A failure here is only logged, and progressBar can stay null;
            // the show and dismiss calls catch the resulting exception.
            progressBar = new ProgressDialog(this);
            showProgressBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This activity is registered as the connection callback, so onConnected starts the
        // snapshot load.
        mRenlavelClient = new RenlavelClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
        mRenlavelClient.connect();
    }

    /**
     * used to show progress dailog
     */
    private void showProgressBar() {
        try {
            progressBar.setCancelable(false);
            progressBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * used to close the progres dailog
     */
    private void closeProgressbar() {
        try {
            progressBar.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConnected(Bundle arg0) {
        // The load is posted to the UI thread because it leads to view changes; the connection
        // callback may arrive on another thread.
        VClientSnapshotsListActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getSnapshotsData();
            }
        });
    }

    /**
     * this method is reponsble to
     * open the saved data list.
     */
    private void getSnapshotsData() {
        try {
            // The callback runs closeProgressbar first, so the dialog is dismissed for every
            // result that arrives, including failures and empty lists.
            Games.Snapshots.load(mRenlavelClient, false).setResultCallback(new ResultCallback<Snapshots.LoadSnapshotsResult>() {
                @Override
                public void onResult(Snapshots.LoadSnapshotsResult result) {
                    closeProgressbar();
                    // Only status code 0 is handled; any other status, or a null result, leaves
                    // the screen blank with neither the grid nor the no-data layout changed.
                    if (result != null && result.getStatus() != null && result.getStatus().getStatusCode() == 0) {
                        SnapshotMetadataBuffer snaps = result.getSnapshots();
                        // The no-data layout is shown when the buffer is null or holds zero
                        // snapshots; only a non-empty buffer reaches the grid.
                        if (snaps != null && snaps.getCount() > 0) {
                            no_items.setVisibility(View.GONE);
                            showSnapshotsUI(snaps);
                        } else {
                            no_items.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * this method is used to show the
     * data in UI.
     *
     * @param snaps : object from SnapshotMetadataBuffer
     */
    private void showSnapshotsUI(SnapshotMetadataBuffer snaps) {
        try {
            // A new adapter is built for every successful load, and it replaces the previous one
            // on the grid.
            adapter = new SnapshotsListAdapter(this, snaps);
            mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.n_vg_id_snapshots_grid);
            // nunmberOfRows is passed as the column count, not a row count; onCreate sets it to 2
            // in both orientations.
            mGridView.setNumColumns(nunmberOfRows);
            mGridView.setAdapter(adapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A suspended connection is ignored here; a failed connection closes the progress dialog and
     * no result is shown.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        closeProgressbar();
    }

    @Override
    protected void onDestroy() {
        if (mRenlavelClient != null) {
            mRenlavelClient.unregisterConnectionCallbacks(this);
        }
        super.onDestroy();
    }
}
