/*
 * Shows a game's leaderboards in a grid and opens the detail screen of the one tapped. onCreate
 * reads an optional "gameid" extra, sizes the central scores layout from the screen metrics, shows
 * the progress panel and builds the client. onStart either loads the metadata at once, when there
 * is no current player and the client is browsable, or connects, in which case onConnected starts
 * the load on the UI thread. The load callback fills the grid through showLeaderboardsUI or
 * reveals the no-data panel, and hides the progress panel whatever the status. onConnectionFailed
 * shows the no-data panel and hides the grid.
 */
package com.renlavel.android.gms.games.ui.activities;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.leaderboard.Leaderboard;
import com.renlavel.android.gms.games.leaderboard.LeaderboardBuffer;
import com.renlavel.android.gms.games.leaderboard.Leaderboards;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.adapters.LeaderboardsListAdapter;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;
import java.util.Iterator;

public class VClientLeaderboardsListActivity extends VClientBaseActvity {
    private LeaderboardsListAdapter mAdapter;
    private GridViewWithHeaderAndFooter mGridView;
    /**
     * Despite its name this is passed to setNumColumns as the grid's column count, and both
     * orientation branches set it to 2.
     */
    private int nunmberOfRows = 1;
    private RenlavelClient mRenlavelClient = null;

    private RelativeLayout no_items = null;
    private RelativeLayout progressloading = null;
    private VImageViewRounded viewMyProfile = null;
    private TextView nodataText = null;
    private ImageView people_search = null;
    private LinearLayout n_vg_layout_scores = null;
    private int mScreenheight = 0;
    private int mScreenwidth = 0;

    /**
     * Stays empty unless the launching intent carries "gameid". It is passed to the metadata load
     * and chooses which leaderboard-intent overload is used on a tap.
     */
    String gameIDlocal = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // below code is for Dynamic Column count over here as per orientation
        getDeviceResolution();

        int w = 0;
        // Landscape uses the height as the layout width, so the column keeps its portrait width;
        // on a display reporting 1920 by 1080 in landscape, w is 1080.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            nunmberOfRows = 2;
            w = mScreenheight;
        } else {
            nunmberOfRows = 2;
            w = mScreenwidth;
        }

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null && mBundle.containsKey("gameid")) {
            gameIDlocal = mBundle.getString("gameid");
        }
        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.n_vg_act_layout_leaderboards);
        n_vg_layout_scores = findViewById(R.id.n_vg_layout_scores);
        LinearLayout.LayoutParams lp_1 = new LinearLayout.LayoutParams(w,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp_1.gravity = Gravity.CENTER;
        n_vg_layout_scores.setLayoutParams(lp_1);
        initActionbar(TextConstants.M_ALL_FEEDS_Screen_LEADERBOARD_HEADING, this);
        progressloading = findViewById(R.id.progressloading_layout);
        no_items = findViewById(R.id.n_vg_no_data_layout);
        nodataText = findViewById(R.id.no_data_avail);
        nodataText.setText(TextConstants.M_ALL_FEEDS_Screen_NO_DATA_AVAILABLE);
        // The panel stays visible until the metadata callback, the offline branch or
        // onConnectionFailed hides it.
        try {
            showProgressBar();
        } catch (Exception e) {
        }
        // The client reports back to this activity through its connection callbacks; no connection
        // is attempted until onStart.
        mRenlavelClient = new RenlavelClient.Builder(this).addConnectionCallbacks(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
        viewMyProfile = findViewById(R.id.viewmyprofile);
        if (mRenlavelClient.profileIconVisibility()) {
            viewMyProfile.setBorderColor(Color.WHITE);
            viewMyProfile.setBorderWidth(7);
            viewMyProfile.setShadowRadius(5.0f);
            viewMyProfile.setShadowColor(Color.BLACK);
            Player mCurrentPlayer = Games.Players.getCurrentPlayer(mRenlavelClient);
            if (mCurrentPlayer != null) {
                try {
                    VGameUtils.loadImages(mCurrentPlayer.getIconImageUrl(), viewMyProfile, getApplicationContext(), R.drawable.user_default_icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The player, possibly null, travels on the view's tag so the listener can read it
            // back; a null tag makes a tap do nothing.
            viewMyProfile.setTag(mCurrentPlayer);
            viewMyProfile.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View mView) {
                    try {
                        Player mPlayer = (Player) mView.getTag();
                        if (mPlayer != null) {
                            Games.ProfileOperations.showProfileScreen(mRenlavelClient, mPlayer,
                                    getApplicationContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            viewMyProfile.setVisibility(View.GONE);
        }
        people_search = findViewById(R.id.people_search_leader);
        people_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                try {
                    // The intent is built from the application context and gets the new-task flag
                    // before launch.
                    Intent mIntent = new Intent(getApplicationContext(),
                            VClientSearchActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fills both screen fields from the default display's metrics; if that throws, the previous
     * values are kept.
     */
    private void getDeviceResolution() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            mScreenheight = dm.heightPixels;
            mScreenwidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same width rule as onCreate after a configuration change, so the scores layout
     * follows the new orientation; the grid itself is not recreated here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            getDeviceResolution();
            int w = 0;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                nunmberOfRows = 2;
                w = mScreenheight;
            } else {
                nunmberOfRows = 2;
                w = mScreenwidth;
            }
            LinearLayout.LayoutParams lp_1 = new LinearLayout.LayoutParams(w,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp_1.gravity = Gravity.CENTER;
            n_vg_layout_scores.setLayoutParams(lp_1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check lets this run even if the panel view was not found in the layout.
     */
    private void showProgressBar() {
        try {
            if (progressloading != null) {
                progressloading.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the same null guard, so the failure and offline paths can hide the panel in any
     * order.
     */
    private void closeProgressbar() {
        try {
            if (progressloading != null) {
                progressloading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the leaderboards grid
     *
     * @param data leaderboards to show
     */
    private void showLeaderboardsUI(final LeaderboardBuffer data) {
        try {
            // A plain copy of the buffer, read by the click listener to map a grid position back
            // to a leaderboard; it is filled in buffer iteration order, the same source the
            // adapter receives.
            final ArrayList<Leaderboard> mListLeaderboards = new ArrayList<Leaderboard>();
            mAdapter = new LeaderboardsListAdapter(this, data);
            mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.n_vg_id_leaderboards_list_grid);
            mGridView.setAdapter(mAdapter);
            mGridView.setNumColumns(nunmberOfRows);
            Leaderboard mTemp = null;
            // Copies each leaderboard in turn; an empty buffer leaves the list empty, though the
            // caller only gets here when the count is above 0.
            Iterator<Leaderboard> iter = data.iterator();
            while (iter.hasNext()) {
                mTemp = iter.next();
                mListLeaderboards.add(mTemp);
            }
            mGridView.setVisibility(View.VISIBLE);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes the copied list directly, so tapping the third cell
                    // (position 2) opens the third leaderboard the buffer iterated.
                    String mLeaderboardId = mListLeaderboards.get(position).getLeaderboardId();
                    Intent mIntent;
                    // With a game id the three-argument overload targets that game; with a null or
                    // empty id the two-argument one is used.
                    if (gameIDlocal != null && !gameIDlocal.equals("")) {
                        mIntent = Games.Leaderboards.getLeaderboardIntent(mRenlavelClient, gameIDlocal, mLeaderboardId);
                    } else {
                        mIntent = Games.Leaderboards.getLeaderboardIntent(mRenlavelClient, mLeaderboardId);
                    }

                    startActivity(mIntent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        try {
            // With no signed-in player but a browsable client the metadata loads without
            // connecting; otherwise connect() runs and loading waits for onConnected.
            // super.onStart() runs after either branch.
            if (Games.Players.getCurrentPlayer(mRenlavelClient) == null && mRenlavelClient.isBrowsable()) {
                getLeaderboardMetaData();
            } else {
                mRenlavelClient.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The load touches views, so it is posted to the UI thread in case the callback arrives on
        // another one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getLeaderboardMetaData();
            }
        });
    }

    /**
     * Fetch Leaderboards meta data
     */
    public void getLeaderboardMetaData() {
        try {
            // When offline no request is sent: the progress panel is hidden and the no-data panel
            // shows the no-network text instead.
            boolean isnetworkPresent = VGameUtils.isOnline(getApplicationContext());
            if (isnetworkPresent) {
                no_items.setVisibility(View.GONE);
                PendingResult<Leaderboards.LeaderboardMetadataResult> leaderboardResult = Games.Leaderboards
                        .loadLeaderboardMetadata(mRenlavelClient, true, gameIDlocal);
                leaderboardResult
                        .setResultCallback(new ResultCallback<Leaderboards.LeaderboardMetadataResult>() {

                            @Override
                            public void onResult(Leaderboards.LeaderboardMetadataResult data) {
                                // Only status code 0 counts as success; a null result, null status
                                // or any other code leaves the grid and no-data panel as they were
                                // and only hides the progress panel.
                                if (data != null && data.getStatus() != null
                                        && data.getStatus().getStatusCode() == 0) {

                                    LeaderboardBuffer mLeaderboardBuffer = data.getLeaderboards();
                                    // A null or empty buffer, for example a count of 0, shows the
                                    // no-data panel instead of building the grid.
                                    if (mLeaderboardBuffer != null && mLeaderboardBuffer.getCount() > 0) {
                                        no_items.setVisibility(View.GONE);
                                        showLeaderboardsUI(mLeaderboardBuffer);
                                    } else {
                                        no_items.setVisibility(View.VISIBLE);
                                    }
                                }
                                closeProgressbar();
                            }

                        });
            } else {
                closeProgressbar();
                nodataText.setText(TextConstants.M_GAME_NO_NETWORK_AVAIL);
                no_items.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Suspension is ignored, so the panels stay in whatever state they were left in.
     */
    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        closeProgressbar();
        no_items.setVisibility(View.VISIBLE);
        // The grid may be looked up here because a failure can arrive before showLeaderboardsUI
        // ever assigned the field.
        if (mGridView == null) {
            mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.n_vg_id_leaderboards_list_grid);
        }
        mGridView.setVisibility(View.GONE);
    }
}
