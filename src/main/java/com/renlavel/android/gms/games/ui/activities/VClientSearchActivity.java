/*
 * Shows a search fragment in a container centred on screen, whose width equals the device's
 * portrait width. onCreate builds a client with this activity as its connection callbacks. When
 * there is no current player and the client is browsable, the fragment is added at once; otherwise
 * the client connects first. Connecting, failing or being suspended each lead to
 * addSearchFragment, which adds the fragment only if the container is still empty.
 * onConfigurationChanged recomputes the width after rotation.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;

public class VClientSearchActivity extends VClientBaseActvity {
    private RenlavelClient mRenlavelClient = null;
    private int mScreenheight = 0;
    private int mScreenwidth = 0;
    private FrameLayout n_vg_searchfrag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDeviceResolution();
        setContentView(R.layout.n_layout_search_activity);
        n_vg_searchfrag = (FrameLayout)findViewById(R.id.n_vg_searchfrag);
        int wth = 0;
        // In landscape the container is kept as wide as the portrait width
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wth = mScreenheight;
        } else {
            wth = mScreenwidth;
        }

        // For example, metrics of 2340x1080 in landscape give a width of 1080, the same as the
        // portrait width, and the container fills the height.
        android.widget.LinearLayout.LayoutParams mlayout = new LinearLayout.LayoutParams(wth, ViewGroup.LayoutParams.MATCH_PARENT);
        mlayout.gravity = Gravity.CENTER;
        n_vg_searchfrag.setLayoutParams(mlayout);

        // This activity receives the connection callbacks, and onDestroy unregisters them.
        mRenlavelClient = new RenlavelClient.Builder(this).addConnectionCallbacks(this).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
        try {
            if (Games.Players.getCurrentPlayer(mRenlavelClient) == null && mRenlavelClient.isBrowsable()) {
                addSearchFragment();
            } else {
                mRenlavelClient.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addSearchFragment() {
        try {
            // Several callbacks can reach this method, so a fragment already in the container
            // stops a duplicate from being added.
            if (getSupportFragmentManager().findFragmentById(R.id.n_vg_searchfrag) != null) {
                return;
            }
            VClientFragmentSearch fragmentSearch = VClientFragmentSearch.newInstance(0, mRenlavelClient);
            Bundle args = new Bundle();
            // The fragment receives "source" = "fromsearch" through its arguments.
            args.putString("source", "fromsearch");
            fragmentSearch.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.n_vg_searchfrag, fragmentSearch).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDeviceResolution() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            mScreenheight = metrics.heightPixels;
            mScreenwidth = metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // The metrics are read again because width and height swap after rotation.
            getDeviceResolution();
            int wth = 0;
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                wth = mScreenheight;
            } else {
                wth = mScreenwidth;
            }

            android.widget.LinearLayout.LayoutParams mlayout = new LinearLayout.LayoutParams(wth, ViewGroup.LayoutParams.MATCH_PARENT);
            mlayout.gravity = Gravity.CENTER;
            n_vg_searchfrag.setLayoutParams(mlayout);
        } catch(Exception e) {
            e.printStackTrace();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mRenlavelClient != null) {
            mRenlavelClient.unregisterConnectionCallbacks(this);
        }
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle bundle) {

        // onConnected posts the work to the UI thread, while the failed and suspended callbacks
        // add the fragment directly.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                addSearchFragment();
            }
        });


    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        addSearchFragment();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        addSearchFragment();
    }
}
