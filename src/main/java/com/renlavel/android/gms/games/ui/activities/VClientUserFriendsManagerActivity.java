/*
 * Shows a scrollable list of players in one of two modes: the friends of a player whose id and
 * name arrive as intent extras, or a fixed set of tagged players whose ids openAct copies into a
 * static list. openAct starts the screen. onCreate sizes the content column, wires the scroll
 * listener and the buttons, builds and connects the client and installs an empty adapter.
 * onConnected then loads the first page. In friends mode the scroll listener asks for further
 * pages through loadPlayerFriends, and the loading flag and pageCount decide when a request may
 * start and which page it fetches. Returning from the search screen, once opened through the
 * add-more link, clears the list and reloads it from page zero.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.WrapContentLinearLayoutManager;
import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.Players;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.adapters.Invitee;
import com.renlavel.android.gms.games.ui.adapters.VClientFriendsAdapter;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

public class VClientUserFriendsManagerActivity extends VClientBaseActvity {
    /**
     * Static, so it outlives the activity and is shared by every instance. openAct(PlayerBuffer)
     * fills it, and loadPlayerFriends reads it only when istagged is true.
     */
    static ArrayList<String> playerIdsList = new ArrayList<>();
    /**
     * Intent extra keys read back in onCreate. The PlayerBuffer overload of openAct sets neither
     * key, so in tagged mode playerID and playerName keep their empty defaults.
     */
    public static String EXTRA_playerid = "playerid";//Adding extra playerId
    public static String EXTRA_playername = "playername";//Adding extra playerName
    private RenlavelClient mRenlavelClient = null;
    private VClientFriendsAdapter mAdapter = null;
    private RelativeLayout noData = null; //Containes no data layout
    private LinearLayout progressLoading = null; //Containes progressbar layout
    private RecyclerView n_vg_id_search_list = null;
    private ImageView ic_action_back = null;
    /**
     * Filled by getDeviceResolution and used to pick the width of the content column.
     */
    private int mScreenheight = 0;
    private int mScreenwidth = 0;
    private TextView curreUser = null;
    /**
     * True only when the screen was opened through the PlayerBuffer overload. It selects
     * loadPlayers over LoadPlayerFriends and getPlayers over getFriends.
     */
    private boolean istagged = false;
    private String playerID = "";
    private String playerName = "";
    /**
     * The next page is requested once the last visible position comes within this many items of
     * the end of the list.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Guards against overlapping page requests. The scroll listener sets it before a load, and
     * only a non-empty friends page clears it again.
     */
    private boolean loading;
    private ImageView ic_action_search = null;
    private LinearLayout n_vg_frnd_layout = null;
    private TextView n_vg_addmore_frnds = null;
    /**
     * Only the add-more-friends link sets this; the search icon does not. Nothing resets it to
     * false, so once it is set, every later resume reloads the list.
     */
    private boolean isSearchOpened = false;

    /**
     * This screen open with selected playerid ,so that we know whoose friend list to display
     *
     * @param context  //activity context
     * @param playerId  //String type Player Id
     * @param playerName //String name Player name
     */
    public static void openAct(Activity context, String playerId, String playerName) {
        // Any exception while building or starting the intent is printed and swallowed, and the
        // screen is simply not opened.
        try {
            Intent intent = new Intent(context, VClientUserFriendsManagerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_playerid, playerId);
            intent.putExtra(EXTRA_playername, playerName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens this screen for a list of tagged players
     *
     * @param context  //activity context
     * @param playerBuffer  //players whose ids are collected
     */
    public static void openAct(Activity context, PlayerBuffer playerBuffer) {
        try {
            // Cleared first so that ids from an earlier tagged opening are not listed again.
            playerIdsList.clear(); ///clear list
            Intent intent = new Intent(context, VClientUserFriendsManagerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // If reading a player throws, the loop stops there. The ids collected so far stay
                // in the list and the screen still opens with them.
                for (int i = 0; i < playerBuffer.getCount(); i++) {
                    playerIdsList.add(playerBuffer.get(i).getPlayerId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("istagged", true);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_layout_all_friends);
        Intent in = getIntent();
        getDeviceResolution();
        // Each extra is optional. A missing one leaves its field at the empty-string default, and
        // a null intent leaves both fields unset and istagged false.
        if (in != null && in.hasExtra(EXTRA_playerid)) {
            playerID = in.getStringExtra(EXTRA_playerid);
        }
        if (in != null && in.hasExtra(EXTRA_playername)) {
            playerName = in.getStringExtra(EXTRA_playername);
        }
        istagged = in != null && in.getBooleanExtra("istagged", false);
        n_vg_frnd_layout = (LinearLayout) findViewById(R.id.n_vg_frnd_layout);
        // In landscape the screen height becomes the width. With a 1080x2340 display, portrait
        // gives 1080 from widthPixels and landscape gives 1080 from heightPixels, so the column
        // keeps the short side in both orientations.
        int rooView_width = 0;
        Configuration newConfig = getResources().getConfiguration();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rooView_width = mScreenheight;
        } else {
            rooView_width = mScreenwidth;
        }
        LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(rooView_width,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lineparams.gravity = Gravity.CENTER;
        n_vg_frnd_layout.setLayoutParams(lineparams);

        n_vg_addmore_frnds = (TextView) findViewById(R.id.n_vg_addmore_frnds);
        // Marks the search screen as opened so that onResume reloads the friends once the user
        // comes back.
        n_vg_addmore_frnds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    isSearchOpened = true;
                    Intent intent = new Intent(getApplicationContext(), VClientSearchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        noData = (RelativeLayout) findViewById(R.id.n_vg_no_data_layout);//initiate no data layout
        progressLoading = (LinearLayout) findViewById(R.id.progressbar_layout);//initiate progress layout
        n_vg_id_search_list = (RecyclerView) findViewById(R.id.n_vg_id_search_list);//initiate Recycler view layout
        // Declared final so the scroll listener below can read item counts from this manager.
        final LinearLayoutManager managerVerticl = new WrapContentLinearLayoutManager(VClientUserFriendsManagerActivity.this, LinearLayoutManager.VERTICAL, false);
        n_vg_id_search_list.setLayoutManager(managerVerticl);

        n_vg_id_search_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = managerVerticl.getItemCount();
                lastVisibleItem = managerVerticl.findLastVisibleItemPosition();
                // Worked example: with 20 items and the last visible at position 15, 20 <= 15 + 5,
                // so a load starts. At position 14, 20 <= 19 is false and nothing happens. The
                // loading flag keeps further scroll events from starting a second request before
                // the first reply.
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    loading = true;
                    // Adds a loading row to the list. The result callback removes it before adding
                    // the new players.
                    mAdapter.addLoadingView(n_vg_id_search_list);
                    loadPlayerFriends();
                }
            }
        });
        ic_action_search = (ImageView) findViewById(R.id.ic_action_search);//initiate search icon
        ic_action_search.setOnClickListener(new View.OnClickListener() {
            @Override
            //open search screen
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), VClientSearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
        ic_action_back = (ImageView) findViewById(R.id.ic_action_back);//initiate back icon

        curreUser = (TextView) findViewById(R.id.n_friends_textview);//initiate freinds text
        // In tagged mode playerName is empty, so the heading begins with a single space.
        curreUser.setText(playerName + " " + TextConstants.M_PROFILE_Screen_HEADING_FRIENDS);//set headerPlayer name
        mRenlavelClient = new RenlavelClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
        mRenlavelClient.connect();
        ic_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//close current screen
            }
        });
        // Collects the current player's friend ids, if a current player with an id is available,
        // and hands them to the adapter together with an empty list of Invitees that later pages
        // fill.
        ArrayList<String> invitablePlayerlist = new ArrayList<>();
        Player currentPlayer = Games.Players.getCurrentPlayer(mRenlavelClient);
        if (currentPlayer != null && currentPlayer.getPlayerId() != null) {
            ArrayList<String> playerFriends = Games.Players.getFriendsList(mRenlavelClient, currentPlayer.getPlayerId());
            if (playerFriends != null && playerFriends.size() > 0) {
                invitablePlayerlist.addAll(playerFriends);
            }
        }
        mAdapter = new VClientFriendsAdapter(VClientUserFriendsManagerActivity.this, new ArrayList<Invitee>(), invitablePlayerlist, mRenlavelClient);
        n_vg_id_search_list.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //refresh only after the search screen was opened,
        //onResume is also called right after the view is created.
        if (isSearchOpened) {
            // onResume also runs right after onCreate, and skipping the reload then leaves the
            // first page to onConnected.
            refreshFriends();
        }
    }

    private void refreshFriends() {
        //Reset the current friends list and load it again from the first page
        try {
            // Empties the adapter's own list in place and redraws, so that the reload does not
            // append onto the old entries.
            if (mAdapter != null && mAdapter.getFriendsList() != null && mAdapter.getFriendsList().size() > 0) {
                mAdapter.getFriendsList().clear();
                mAdapter.notifyDataSetChanged();
            }
            // Going back to page zero makes loadPlayerFriends show the full-screen progress layout
            // and, in friends mode, fetch from the first page.
            pageCount = 0;
            loadPlayerFriends();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is used to get current window screen resolution
     */
    private void getDeviceResolution() {
        // Any exception here leaves the previous width and height values, which are zero on first
        // use.
        try {
            final DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            mScreenheight = metrics.heightPixels;
            mScreenwidth = metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This is used to modefy the screen view when the user rotates the screen while navigating
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // The metrics are read again because the display dimensions swap on rotation. The
            // column width is then chosen with the same rule as in onCreate.
            getDeviceResolution();
            int rooView_width = 0;
            Configuration newConfig1 = getResources().getConfiguration();
            if (newConfig1.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rooView_width = mScreenheight;
            } else {
                rooView_width = mScreenwidth;
            }
            LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(rooView_width,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lineparams.gravity = Gravity.CENTER;
            n_vg_frnd_layout.setLayoutParams(lineparams);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Zero-based index of the next friends page to request. incrementPageCount raises it after
     * each non-empty page, and refreshFriends resets it to zero.
     */
    int pageCount = 0;

    public int getPageCount() {
        return pageCount;
    }

    public void incrementPageCount() {
        this.pageCount++;
    }

    /**
     * this method helps to load player friends with pagination
     */
    private void loadPlayerFriends() {
        // Page zero shows the full-screen progress layout, while later pages rely on the loading
        // row added by the scroll listener. Tagged mode always requests the whole id list, and
        // friends mode asks for the page at getPageCount.
        try {
            if (getPageCount() == 0) {
                progressLoading.setVisibility(View.VISIBLE);
            }
            // Opened for tagged players, the screen lists the players whose ids openAct kept.
            (istagged ? Games.Players.loadPlayers(mRenlavelClient, playerIdsList) : Games.Players.LoadPlayerFriends(mRenlavelClient, playerID, getPageCount())).setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {
                @Override
                public void onResult(final Players.LoadPlayersResult playersResult) {
                    // The reply updates views, so all of its handling is posted to the UI thread.
                    VClientUserFriendsManagerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Kept in its own try block so that a failure while removing the
                                // loading row does not skip showing the results.
                                mAdapter.removeLoadingView();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                progressLoading.setVisibility(View.GONE);
                                // A status code of zero is treated as success. A null result, a
                                // null status or any other code hides the list and shows the
                                // no-data layout instead.
                                if (playersResult != null && playersResult.getStatus() != null && playersResult.getStatus().getStatusCode() == 0) {
                                    noData.setVisibility(View.GONE);
                                    progressLoading.setVisibility(View.GONE);
                                    n_vg_id_search_list.setVisibility(View.VISIBLE);
                                    // Tagged mode reads the loaded players, and friends mode reads
                                    // the friends of the page.
                                    PlayerBuffer playerBuffer = istagged ? playersResult.getPlayers() : playersResult.getFriends();
                                    ArrayList<Invitee> playerFriendArrayList = new ArrayList<>();
                                    if (playerBuffer != null && playerBuffer.getCount() > 0) {
                                        // loading is reset and the page advanced only when a page
                                        // holds players. An empty page leaves loading true, so
                                        // scrolling never asks for more. A failed status also
                                        // leaves it true, and so do the tagged players, which
                                        // come in one reply.
                                        loading = istagged;
                                        incrementPageCount();
                                        for (Player player : playerBuffer) {
                                            Invitee playerFriends = new Invitee();
                                            playerFriends.player = player;
                                            playerFriends.itemType = 0;
                                            playerFriendArrayList.add(playerFriends);
                                        }
                                        // Only the players of this page are passed, and each is
                                        // wrapped as an Invitee first.
                                        if (mAdapter != null && playerFriendArrayList.size() > 0) {
                                            mAdapter.updateList(playerFriendArrayList);
                                        }
                                    }

                                } else {
                                    n_vg_id_search_list.setVisibility(View.GONE);
                                    noData.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method is called when user is connected
     */
    @Override
    public void onConnected(Bundle arg0) {
        // Requests the first page once the client is connected; the load itself runs on the UI
        // thread.
        VClientUserFriendsManagerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadPlayerFriends();
            }
        });


    }

    /**
     * This method is called when user failed to connect
     */

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
        // On a failed connection no load is attempted, so only the no-data layout is made visible.
        noData.setVisibility(View.VISIBLE);
    }

    /**
     * This method is called when the user connection is suspended
     */
    @Override
    public void onConnectionSuspended(int arg0) {
        // A suspended connection is treated the same as a failure and shows the no-data layout.
        noData.setVisibility(View.VISIBLE);

    }

    /**
     * A listener type with a single onChange method that receives the changed text.
     */
    public interface OnTextChnagedListener {

        /**
         * Called when the text changes.
         *
         * @param info //the changed text
         */
        void onChange(String info);

    }

}
