/*
 * Shows one leaderboard's top scores: display ranks 1 to 3 fill a header, and the rest fill a
 * paged RecyclerView below it. onCreate reads intent extras and cached details, builds the views
 * and the client, then either connects (onConnected calls refreshfriends and doscoresRequest) or
 * requests scores at once. Each first-page load splits the results into topRankers and allRankers,
 * rebuilds the header through showLeaderboardsUI and refreshes the adapter. Scrolling near the end
 * appends pages through loadMoreScores, counted by currentpagesize. The collection comes from a
 * 'state' flag in the 'toggle' preferences, and the timespan comes from a popup built from the
 * leaderboard's timespan map.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.headerrecylerview.VSmartRecyclerAdapter;
import com.custom.textView.MCustomTextView;
import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.Players;
import com.renlavel.android.gms.games.leaderboard.Leaderboard;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScore;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.leaderboard.Leaderboards;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.adapters.LeaderboardsTopscoresListAdapter;
import com.renlavel.android.gms.games.ui.adapters.SettingsToggle;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * The builder in onCreate registers this activity as the client's connection callbacks, so the
 * connection overrides below receive the client's events; initActionbar comes from
 * VClientBaseActvity.
 */
public class VClientLeaderboardTopscoresListActivity extends VClientBaseActvity{

    private RenlavelClient mRenlavelClient = null;
    private RecyclerView mLeaderboardsRecyclerview;
    PopupWindow popupWindow;
    private LeaderboardsTopscoresListAdapter mAdapter;
    private TextView title = null;
    private View headerView = null;
    View gridViewHeader = null;
    private LinearLayout firstRanker = null;
    private LinearLayout secondRanker = null;
    private LinearLayout thirdRanker = null;
    private ImageView leaderboardIcon;

    private TextView leaderboardName;
    private LinearLayout leaderboardColls;
    private TextView leaderboardCollsText;

    private VImageViewRounded topRanker1Icon;

    private VImageViewRounded topRanker2Icon;

    private VImageViewRounded topRanker3Icon;

    private TextView topRanker1Name;
    private TextView topRanker1Score;
    private TextView topRanker1Rank;

    private TextView topRanker2Name;
    private TextView topRanker2Score;
    private TextView topRanker2Rank;

    private TextView topRanker3Name;
    private TextView topRanker3Score;
    private TextView topRanker3Rank;
    /**
     * Static, so the callback is held at class level rather than per instance. Each onCreate
     * replaces it with one that reloads that instance's current leaderboard and timespan.
     */
    public static OnClickCallback onClickListener;
    private SettingsToggle collToggle=null;
    private TextView collToggleLeftText=null;
    private TextView collToggleRightText=null;
    private Leaderboard leadedetails=null;
    private String leaderboardId;
    private RelativeLayout no_items = null;
    private MCustomTextView n_vg_no_data_text = null;
    private RelativeLayout progressloading=null;
    private VImageViewRounded viewMyProfile=null;
    private ImageView people_search=null;
    /**
     * Scores whose display rank is exactly "1", "2" or "3" in the latest first-page load go here
     * for the header. Every other score goes to allRankers, the list body. Both lists are cleared
     * before each refill.
     */
    private ArrayList<LeaderboardScore> topRankers = new ArrayList<>();
    private ArrayList<LeaderboardScore> allRankers = new ArrayList<>();
    /**
     * Timespan value sent with every load. It starts from the intent extra (0 if absent) and is
     * replaced when a popup entry is chosen.
     */
    private int timespan = 0;
    /**
     * Current player's id, set by refreshfriends. It stays empty until then, and it is compared
     * against score holder ids to find the player's own rank.
     */
    private String playerId = "";
    /**
     * Ids of the current player's friends. refreshfriends refills it in place, addorRemoveFriend
     * adds or removes single ids, and it is passed to the adapter on every refresh.
     */
    private ArrayList<String> friendsList = new ArrayList<>();
    /**
     * Timespan labels for the popup menu, taken from the keys of the leaderboard's timespan map.
     * The list is cleared and refilled, never reassigned, and the popup built on the first tap is
     * given this same list object.
     */
    private final ArrayList<String> colections=new ArrayList<>();
    private TextView leader_my_score=null;
    /**
     * Chooses between the load calls that take a gameId and those that do not. onCreate sets it to
     * true after reading the extra.
     */
    private boolean fromFeed=false;

    private String gameId = "";
    /**
     * Page index for loadMoreScores. It is reset to 0 before each first-page load and becomes 1
     * once that page arrives. It then rises by one for each non-empty extra page.
     */
    private int currentpagesize = 0;

    private LinearLayout headerlayout;

    /**
     * Scroll-paging state. A new page is requested when the item count is at most the last visible
     * position plus visibleThreshold and no request is in flight (loading false).
     */
    private int visibleThreshold = 5;
    private int totalItemCount;
    private int lastVisibleItem;
    private boolean loading;

    private FrameLayout n_vg_layout_topscores=null;
    /**
     * Display size in pixels for the current orientation, refreshed by getDeviceResolution.
     */
    private int mScreenheight=0,mScreenwidth=0;

    private void resetpagesize(){
        currentpagesize = 0;
    }

    private void incrementpagesize(){
        currentpagesize = currentpagesize+1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resets the toggle flag to false on every creation, so loads use collection id 1 until
        // something stores true under 'state'.
        SharedPreferences toggleshared = getSharedPreferences("toggle", MODE_PRIVATE);
        SharedPreferences.Editor editor = toggleshared.edit();
        editor.putBoolean("state",false);
        editor.apply();
        // Must run before the width calculation below, which reads mScreenwidth and mScreenheight.
        getDeviceResolution();
        setContentView(com.renlavel.android.gms.games.R.layout.n_vg_act_layout_leaderboards_topscores);
        Bundle data = getIntent().getExtras();
        if(data!=null){
            // Details are read from the local cache as soon as the id is known, so the name, icon
            // and labels further down can be filled before any network result.
            if(data.containsKey("leaderboardid")){
                leaderboardId = data.getString("leaderboardid");
                getLeaerboardData(leaderboardId);
            }
            if(data.containsKey("timespan")){
                timespan = data.getInt("timespan");
            }
            if (data.containsKey("fromfeed")){
                fromFeed = data.getBoolean("fromfeed");
            }

            if (data.containsKey("gameid")){
                gameId = data.getString("gameid");
            }
        }
        // Overrides the extra just read. fromFeed is true from here on, so every load in this
        // class takes its gameId branch.
        fromFeed = true;

        n_vg_layout_topscores = (FrameLayout) findViewById(com.renlavel.android.gms.games.R.id.n_vg_layout_topscores);

        // The container gets the shorter screen side as its width, because metrics report the
        // current orientation and in landscape the height is the short side. For example, a
        // 1080x2340 screen gives 1080 px in both orientations, centred.
        int screenWidth=mScreenwidth;
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            screenWidth = mScreenheight;
        }
        FrameLayout.LayoutParams assignWidthToScreen=new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        assignWidthToScreen.gravity= Gravity.CENTER;
        n_vg_layout_topscores.setLayoutParams(assignWidthToScreen);

        initActionbar(TextConstants.M_ALL_FEEDS_Screen_LEADERBOARD_HEADING, VClientLeaderboardTopscoresListActivity.this);

        // The empty-state text starts as the no-network message. Load callbacks replace it with
        // the no-scores message when a load fails or returns nothing.
        no_items = (RelativeLayout) findViewById(com.renlavel.android.gms.games.R.id.n_vg_no_data_layout);
        n_vg_no_data_text = (MCustomTextView) findViewById(com.renlavel.android.gms.games.R.id.n_vg_no_data_text);
        n_vg_no_data_text.setText(TextConstants.M_GAME_NO_NETWORK_AVAIL);
        progressloading=(RelativeLayout)findViewById(com.renlavel.android.gms.games.R.id.progressloading_layout);

        headerlayout = (LinearLayout) findViewById(com.renlavel.android.gms.games.R.id.headerlayout);

        collToggle = (SettingsToggle) findViewById(com.renlavel.android.gms.games.R.id.n_vg_leaderboard_togle);
        collToggleLeftText = (TextView)findViewById(com.renlavel.android.gms.games.R.id.n_vg_leaderboard_togle_left);
        collToggleRightText = (TextView)findViewById(com.renlavel.android.gms.games.R.id.n_vg_leaderboard_togle_right);

        leaderboardIcon= (ImageView)findViewById(com.renlavel.android.gms.games.R.id.n_vg_leaderboard_icon);
        leaderboardName = (TextView)findViewById(com.renlavel.android.gms.games.R.id.n_vg_leaderboard_name);
        leaderboardColls = (LinearLayout)findViewById(com.renlavel.android.gms.games.R.id.n_vg_leaderboard_collType);
        leaderboardCollsText = (TextView)findViewById(com.renlavel.android.gms.games.R.id.n_vg_leaderboard_collTypetext);

        // leadedetails is non-null here only if the intent carried a leaderboard id and the cache
        // lookup succeeded. Otherwise these fields are filled later by showLeaderboardsUI, after a
        // load has returned the leaderboard.
        if(leadedetails!=null){
            leaderboardName.setText(leadedetails.getDisplayName());
            String imageurl = leadedetails.getIconImageUrl();
            VGameUtils.loadImages(imageurl, leaderboardIcon, getApplicationContext());
        }

        leader_my_score = (TextView)findViewById(com.renlavel.android.gms.games.R.id.leader_my_score);
        mLeaderboardsRecyclerview = (RecyclerView) findViewById(com.renlavel.android.gms.games.R.id.n_vg_id_leaderboards_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLeaderboardsRecyclerview.setLayoutManager(mLayoutManager);

        // The scroll listener is attached before the adapter exists, and its callback checks
        // mAdapter for null before using it.
        initGridscroll(mLayoutManager);

        // The adapter receives the allRankers and friendsList objects and the playerId as they are
        // now, which may still be empty. Each load later passes current values through
        // refreshList.
        mAdapter = new LeaderboardsTopscoresListAdapter(VClientLeaderboardTopscoresListActivity.this, allRankers,friendsList,playerId, mLeaderboardsRecyclerview);

        people_search = (ImageView)findViewById(com.renlavel.android.gms.games.R.id.people_search_topscores);
        people_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(getApplicationContext(),VClientSearchActivity.class);
                    // Built on the application context and started with FLAG_ACTIVITY_NEW_TASK,
                    // the same way openProfileActivity starts the profile screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Created after the views it affects. At the end of onCreate it is connected, or skipped
        // entirely in browsable mode.
        mRenlavelClient = new RenlavelClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();

        viewMyProfile=(VImageViewRounded)findViewById(com.renlavel.android.gms.games.R.id.viewmyprofile);
        // When the client reports the profile icon as hidden, the icon is removed from the layout
        // (GONE) and gets no click handler.
        boolean profileIconVisibility = mRenlavelClient.profileIconVisibility();
        if(profileIconVisibility) {
            viewMyProfile.setBorderColor(Color.WHITE);
            viewMyProfile.setBorderWidth(5);
            viewMyProfile.setShadowRadius(5);
            viewMyProfile.setShadowColor(Color.BLACK);
            Player currentPlayer = Games.Players.getCurrentPlayer(mRenlavelClient);
            if (currentPlayer != null) {
                String p_imageurl = currentPlayer.getIconImageUrl();
                VGameUtils.loadImages(p_imageurl, viewMyProfile, getApplicationContext(), com.renlavel.android.gms.games.R.drawable.user_default_icon);
            }

            // The tag is set even when there is no current player. In that case the click handler
            // finds a null tag and does nothing.
            viewMyProfile.setTag(currentPlayer);
            viewMyProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Player player = (Player) v.getTag();
                    if (player != null) {
                        Games.ProfileOperations.showProfileScreen(mRenlavelClient, player, VClientLeaderboardTopscoresListActivity.this.getApplicationContext());
                    }
                }
            });
        }else{
            viewMyProfile.setVisibility(View.GONE);
        }

        // Fills the two toggle labels from the keys of the collections map. The same steps run
        // again in showLeaderboardsUI once a load has returned the leaderboard.
        if(leadedetails!=null){
            Map<?, ?> colmap = leadedetails.getformattedCollections();
            Iterator iter = colmap.entrySet().iterator();
            ArrayList<String> tabList = new ArrayList<>();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                tabList.add(entry.getKey().toString());
            }
            // tabList.get(1) is read only when the collections map has at least two keys. Left and
            // right labels follow the map's iteration order, so the order of that map decides
            // which label goes on which side.
            if(tabList.size()>1){
                collToggleLeftText.setText(tabList.get(1));
            }
            if(tabList.size()>0){
                collToggleRightText.setText(tabList.get(0));
            }
        }


        if(leadedetails!=null){
            // Builds the popup labels from the timespan map keys in the map's iteration order. The
            // map values are the timespan numbers that the popup later sends with a request.
            Map<String, Integer> colmap = leadedetails.getformattedTimespans();
            Iterator iter = colmap.entrySet().iterator();
            colections.clear();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                colections.add(entry.getKey().toString());
            }
        }


        // The popup lists whatever colections holds at tap time, which is nothing if no
        // leaderboard details were available yet.
        leaderboardColls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View leftToggleLl) {
                popupMenu(leftToggleLl, colections);
            }
        });


        // Reloads the first page with this instance's leaderboard id and timespan, and shows the
        // spinner until processRequest's callback hides it.
        onClickListener = new OnClickCallback() {
            @Override
            public void onClickResult() {
                showProgressBar();
                processRequest(leaderboardId, timespan);
            }
        };


        try{
            // The spinner stays up until a load result, a connection failure or a suspension hides
            // it.
            showProgressBar();
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            // With a signed-in player, the client connects and onConnected loads the scores. In
            // browsable mode, scores load at once without connecting. Otherwise the client still
            // connects. The friend refresh here runs before the connection completes and is
            // repeated in onConnected.
            if (Games.Players.getCurrentPlayer(mRenlavelClient) != null) {
                mRenlavelClient.connect();
                refreshfriends();
            } else if (mRenlavelClient.isBrowsable() == true) {
                doscoresRequest();
            } else {
                mRenlavelClient.connect();
                refreshfriends();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets playerId and friendsList, which refreshList and the 'my score' match depend on. It is
     * called from onCreate and again from onConnected before doscoresRequest.
     */
    void refreshfriends(){
        //set the playerId
        playerId = Games.Players.getCurrentPlayerId(mRenlavelClient);

        //keep the friends' ids so the list can mark them
        ArrayList<String> idList = Games.Players.getFriendsList(mRenlavelClient, playerId);
        // Cleared and refilled in place, so the field keeps pointing to the same list object that
        // was handed to the adapter at construction.
        friendsList.clear();
        friendsList.addAll(idList);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the container width after rotation using the same shorter-side rule as
        // onCreate; any failure is only logged.
        super.onConfigurationChanged(newConfig);
        try{
            getDeviceResolution();
            int screenWidth=mScreenwidth;
            if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
                screenWidth=mScreenheight;
            }
            FrameLayout.LayoutParams assignWidthToScreen=new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            assignWidthToScreen.gravity= Gravity.CENTER;
            n_vg_layout_topscores.setLayoutParams(assignWidthToScreen);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Implemented in onCreate to reload the current leaderboard; it has a single no-argument
     * method.
     */
    public interface OnClickCallback{
        public void onClickResult();

    }

    /**
     * Runs an add or remove friend request for the player shown in one list row. While the request
     * runs, the row's progress view replaces its add_friend button, and the result callback
     * restores both. action is matched case-insensitively against "add" and "remove". Any other
     * value leaves the progress view showing, because the views are switched before the check.
     */
    public void addorRemoveFriend(Player player, View itemview, String action){
        if(itemview!=null){
            try {
            final LinearLayout progresslayout = (LinearLayout)itemview.findViewById(com.renlavel.android.gms.games.R.id.itemProgressbar);
            final TextView addfrnd = (TextView)itemview.findViewById(com.renlavel.android.gms.games.R.id.add_friend);
            progresslayout.setVisibility(View.VISIBLE);
            addfrnd.setVisibility(View.GONE);
            if(action.equalsIgnoreCase("add")){
                Games.Players.addPlayers(mRenlavelClient, player.getPlayerId())
                        .setResultCallback(new ResultCallback<Players.AddRemovePlayersResult>() {
                    @Override
                    public void onResult(Players.AddRemovePlayersResult addRemovePlayersResult) {
                        progresslayout.setVisibility(View.GONE);
                        addfrnd.setVisibility(View.VISIBLE);
                        // Status code 0 counts as success. Only then, and only with a non-empty
                        // returned id, is the label flipped and the id added. A success with an
                        // empty id shows no toast at all.
                        if(addRemovePlayersResult!=null && addRemovePlayersResult.getStatus().getStatusCode()==0) {

                            String playerid = addRemovePlayersResult.getPlayerId();
                            if(playerid!=null && !playerid.equalsIgnoreCase("")){
                                addfrnd.setText(TextConstants.M_PROFILE_REMOVE_FRIEND);
                                // There is no duplicate check, so adding an id already in the list
                                // stores it twice.
                                friendsList.add(playerid);
                                mAdapter.updateFriendsList(friendsList);
                                Toast.makeText(getApplicationContext(), TextConstants.M_PROFILE_ADD_FRIEND_SUCCESS, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), TextConstants.M_PROFILE_ADD_FRIEND_FAIL, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
            else if(action.equalsIgnoreCase("remove")){
                Games.Players.removePlayers(mRenlavelClient, player.getPlayerId())
                        .setResultCallback(new ResultCallback<Players.AddRemovePlayersResult>() {
                    @Override
                    public void onResult(Players.AddRemovePlayersResult addRemovePlayersResult) {
                        progresslayout.setVisibility(View.GONE);
                        addfrnd.setVisibility(View.VISIBLE);
                        if(addRemovePlayersResult!=null && addRemovePlayersResult.getStatus().getStatusCode()==0) {

                            String playerid = addRemovePlayersResult.getPlayerId();
                            if(playerid!=null && !playerid.equalsIgnoreCase("")){
                                addfrnd.setText(TextConstants.M_PROFILE_ADD_FRIEND);
                                // ArrayList.remove(Object) drops only the first occurrence, so an
                                // id added twice keeps one copy.
                                friendsList.remove(playerid);
                                mAdapter.updateFriendsList(friendsList);
                                Toast.makeText(getApplicationContext(), TextConstants.M_PROFILE_REMOVE_FRIEND_SUCCESS, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), TextConstants.M_PROFILE_REMOVE_FRIEND_FAIL, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the loading overlay, and does nothing if the overlay view was not found.
     */
    private void showProgressBar(){
        try{
            if(progressloading!=null){
                progressloading.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void closeProgressbar(){
        try{
            if(progressloading!=null){
                progressloading.setVisibility(View.GONE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads leaderboard details from the local SQLite store through VGameUtils. On any exception
     * leadedetails keeps its previous value (null on first use) and the error is only logged.
     */
    private void getLeaerboardData(String leaderboardid){
        try{
            leadedetails = VGameUtils.getSqliteInstance().getLeaderboardDetails(leaderboardid);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds everything above the list from leadedetails and topRankers: the name and icon, the
     * toggle labels, the timespan labels and selected timespan, then a freshly inflated header
     * with its three ranker slots. The header and mAdapter are wrapped in a new
     * VSmartRecyclerAdapter that is set on the RecyclerView, so each first-page load replaces the
     * RecyclerView's adapter. Any exception stops the rest of the rebuild and is only logged.
     */
    private void showLeaderboardsUI(){

        try{
        if(leadedetails!=null){
            leaderboardName.setText(leadedetails.getDisplayName());
            String imageurl = leadedetails.getIconImageUrl();
            VGameUtils.loadImages(imageurl, leaderboardIcon, getApplicationContext());
        }


        if(leadedetails!=null){
            Map<?, ?> colmap = leadedetails.getformattedCollections();
            Iterator iter = colmap.entrySet().iterator();
            ArrayList<String> tabList = new ArrayList<>();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                tabList.add(entry.getKey().toString());
            }
            if(tabList.size()>1){
                collToggleLeftText.setText(tabList.get(1));
            }
            if(tabList.size()>0){
                collToggleRightText.setText(tabList.get(0));
            }
        }

        if(leadedetails!=null){
            Map<String, Integer> colmap = leadedetails.getformattedTimespans();
            Iterator iter = colmap.entrySet().iterator();
            colections.clear();
            // Stays empty when no map value equals timespan, and the label is then set to an empty
            // string. For example, with timespan 1 and map values 0, 1 and 2, the key paired with
            // 1 is shown.
            String selectedvalue = "";
            while (iter.hasNext()) {
                Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iter.next();
                colections.add(entry.getKey().toString());

                try{
                    // Unboxing a null value throws here. The catch skips that entry's selection
                    // check, but the entry has already been added to colections.
                    int tempval = entry.getValue();
                    if(timespan == tempval){
                        selectedvalue = entry.getKey().toString();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            if(colections!=null && colections.size()>0){
                try{
                    leaderboardCollsText.setText(selectedvalue);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        // A new header is inflated without a parent on each call. The ranker fields below are
        // reassigned to point into this header.
        headerView = LayoutInflater.from(this).inflate(com.renlavel.android.gms.games.R.layout.n_vg_layout_leaderboard_topscore_header, null);
        gridViewHeader = headerView;

        firstRanker = (LinearLayout) headerView.findViewById(com.renlavel.android.gms.games.R.id.firstranker);
        secondRanker = (LinearLayout) headerView.findViewById(com.renlavel.android.gms.games.R.id.secondranker);
        thirdRanker = (LinearLayout) headerView.findViewById(com.renlavel.android.gms.games.R.id.thirdranker);

        topRanker1Name = (TextView)headerView.findViewById(com.renlavel.android.gms.games.R.id.n_vg_rank1_name);
        topRanker1Icon = (VImageViewRounded)headerView.findViewById(com.renlavel.android.gms.games.R.id.n_vg_rank1_icon);
        topRanker1Rank = (TextView)headerView.findViewById(com.renlavel.android.gms.games.R.id.n_vg_rank1_rank);
        topRanker1Score = (TextView)headerView.findViewById(com.renlavel.android.gms.games.R.id.n_vg_rank1_score);

        topRanker2Name = (TextView)headerView.findViewById(com.renlavel.android.gms.games.R.id.n_vg_rank2_name);
        topRanker2Icon=(VImageViewRounded)headerView.findViewById(com.renlavel.android.gms.games.R.id.n_vg_rank2_icon);
        topRanker2Rank = (TextView) headerView.findViewById(com.renlavel.android.gms.games.R.id.n_vg_rank2_rank);
        topRanker2Score = (TextView) headerView.findViewById(com.renlavel.android.gms.games.R.id.n_vg_rank2_score);

        topRanker3Name = (TextView) headerView.findViewById(com.renlavel.android.gms.games.R.id.n_vg_rank3_name);
        topRanker3Icon= (VImageViewRounded)headerView.findViewById(com.renlavel.android.gms.games.R.id.n_vg_rank3_icon);
        topRanker3Rank = (TextView)headerView. findViewById(com.renlavel.android.gms.games.R.id.n_vg_rank3_rank);
        topRanker3Score = (TextView) headerView.findViewById(com.renlavel.android.gms.games.R.id.n_vg_rank3_score);

        // Same white border and black shadow styling as the profile icon in onCreate.
        topRanker1Icon.setBorderColor(Color.WHITE);
        topRanker1Icon.setBorderWidth(5);
        topRanker1Icon.setShadowRadius(5);
        topRanker1Icon.setShadowColor(Color.BLACK);

        topRanker2Icon.setBorderColor(Color.WHITE);
        topRanker2Icon.setBorderWidth(5);
        topRanker2Icon.setShadowRadius(5);
        topRanker2Icon.setShadowColor(Color.BLACK);

        topRanker3Icon.setBorderColor(Color.WHITE);
        topRanker3Icon.setBorderWidth(5);
        topRanker3Icon.setShadowRadius(5);
        topRanker3Icon.setShadowColor(Color.BLACK);

        // Must follow the lookups above, because it writes into this header's ranker views.
        processHeaderData();

        // The RecyclerView receives the wrapper, which carries the header, rather than mAdapter
        // itself.
        VSmartRecyclerAdapter adapter = new VSmartRecyclerAdapter(mAdapter);
        adapter.setHeaderView(headerView);
        mLeaderboardsRecyclerview.setAdapter(adapter);

        }catch(Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Fills the header from topRankers by matching each score's display rank string. Rank "1"
     * fills the secondRanker slot and the topRanker2 views, rank "2" fills firstRanker and
     * topRanker1, and rank "3" fills thirdRanker. Each filled slot is made visible and tagged with
     * its Player. Slots with no matching rank keep their layout state, and scores without a holder
     * are skipped. If topRankers is empty, no click listeners are set.
     */
    private void processHeaderData(){
        try{
            if(topRankers.size()>0){
                for(int i=0; i<topRankers.size(); i++){
                    final Player player = topRankers.get(i).getScoreHolder();

                    if(player!=null){

                        if(topRankers.get(i).getDisplayRank().equalsIgnoreCase("1")){
                            secondRanker.setVisibility(View.VISIBLE);
                            secondRanker.setTag(player);

                            topRanker2Name.setText(player.getDisplayName());
                            topRanker2Rank.setText(topRankers.get(i).getDisplayRank());
                            topRanker2Score.setText(topRankers.get(i).getDisplayScore());

                            String player_imageUrl = player.getIconImageUrl();
                            VGameUtils.loadImages(player_imageUrl, topRanker2Icon, getApplicationContext(), com.renlavel.android.gms.games.R.drawable.user_default_icon);

                        }
                        if(topRankers.get(i).getDisplayRank().equalsIgnoreCase("2")){
                            firstRanker.setVisibility(View.VISIBLE);
                            firstRanker.setTag(player);

                            topRanker1Name.setText(player.getDisplayName());
                            topRanker1Rank.setText(topRankers.get(i).getDisplayRank());
                            topRanker1Score.setText(topRankers.get(i).getDisplayScore());

                            String player_imageUrl = player.getIconImageUrl();
                            VGameUtils.loadImages(player_imageUrl, topRanker1Icon, getApplicationContext(), com.renlavel.android.gms.games.R.drawable.user_default_icon);

                        }
                        if(topRankers.get(i).getDisplayRank().equalsIgnoreCase("3")){
                            thirdRanker.setVisibility(View.VISIBLE);
                            thirdRanker.setTag(player);

                            topRanker3Name.setText(player.getDisplayName());
                            topRanker3Rank.setText(topRankers.get(i).getDisplayRank());
                            topRanker3Score.setText(topRankers.get(i).getDisplayScore());

                            String player_imageUrl = player.getIconImageUrl();
                            VGameUtils.loadImages(player_imageUrl, topRanker3Icon, getApplicationContext(), com.renlavel.android.gms.games.R.drawable.user_default_icon);

                        }
                    }

                }

                // Listeners read the Player from the view tag at click time, so an untagged slot
                // yields null and nothing opens. Click handlers already run on the UI thread, so
                // runOnUiThread executes the body immediately.
                firstRanker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Player pp = (Player)v.getTag();
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                if(pp!=null){
                                    openProfileActivity(pp);
                                }
                            }
                        });
                    }
                });

                secondRanker.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final Player pp =(Player) v.getTag();
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                if(pp!=null){
                                    openProfileActivity(pp);
                                }
                            }
                        });
                    }
                });

                thirdRanker.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final Player pp =(Player) v.getTag();
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                if(pp!=null){
                                    openProfileActivity(pp);
                                }
                            }
                        });
                    }
                });


            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Compares player ids. The signed-in player's own entry opens the client's profile screen; any
     * other player opens VClientUserProfileScreenActivity with the Player in the 'playerdata'
     * extra. If either player is null, the else branch runs.
     */
    public void openProfileActivity(Player player){
        try{
            Player currentPlayer = Games.Players.getCurrentPlayer(mRenlavelClient);
            if ((currentPlayer!=null) && (player!=null) && (currentPlayer.getPlayerId().equals(player.getPlayerId()))){
                Games.ProfileOperations.showProfileScreen(mRenlavelClient, currentPlayer,getApplicationContext());
            }else{
                Intent profileIntent = new Intent(getApplicationContext(), VClientUserProfileScreenActivity.class);
                profileIntent.putExtra("playerdata", player);
                profileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(profileIntent);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the next page when the user scrolls near the end. For example, with 40 items, last
     * visible position 35 and threshold 5, the check 40 <= 40 holds, so a load starts if none is
     * running and mAdapter has more than 10 items. loading is set before the call so later scroll
     * events cannot start a second request.
     */
    private void initGridscroll(LinearLayoutManager llm){
        try{
            mLeaderboardsRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = llm.getItemCount();
                    lastVisibleItem = llm.findLastVisibleItemPosition();
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold) && (mAdapter != null && mAdapter.getItemCount() > 10)) {
                        loading = true;
                        loadMoreScores();
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Appends the next 25 scores at page currentpagesize, using the current timespan and the
     * toggle-derived collection. loading is cleared only when a non-empty page arrives. After a
     * failure or an empty page it stays true, so scrolling requests no more pages until
     * processRequest resets it.
     */
    private void loadMoreScores(){
        try{
            SharedPreferences toggleshared = getSharedPreferences("toggle", MODE_PRIVATE);
            boolean status = toggleshared.getBoolean("state",false);

            // the toggle state selects the score collection
            int collectionid = 0;
            // For example, onCreate stores false, so status is false and collectionid becomes 1. A
            // stored true leaves it at 0.
            if(!status){
                collectionid = 1;
            }

            // Adds a placeholder row, which each result branch removes first.
            mAdapter.addLoadingView();
            if (fromFeed) {
                // Uses the counter before it is incremented. After the first page this asks for
                // page 1, and a successful reply moves the counter to 2.
                Games.Leaderboards.loadMoreScores(mRenlavelClient,gameId,leaderboardId, timespan, collectionid, 25, currentpagesize)
                        .setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                    @Override
                    public void onResult(Leaderboards.LoadScoresResult loadScoresResult) {

                        // Removed directly in the callback here. The other branch posts the same
                        // work to the RecyclerView's message queue.
                        mAdapter.removeLoadingView();

                        if (loadScoresResult==null || loadScoresResult.getStatus()==null || loadScoresResult.getStatus().getStatusCode()!=0) {
                            return;
                        }

                        LeaderboardScoreBuffer scourceset = loadScoresResult.getScores();

                        ArrayList<LeaderboardScore> dataSet = new ArrayList<>();
                        if(scourceset!=null && scourceset.getCount()>0) {
                            loading = false;
                            incrementpagesize();
                            Iterator scoreItr = scourceset.iterator();
                            while (scoreItr.hasNext()) {
                                LeaderboardScore scoreItem = (LeaderboardScore)scoreItr.next();
                                // Null entries from the buffer are dropped, so only non-null
                                // scores reach updateList.
                                if (scoreItem != null)
                                    dataSet.add(scoreItem);
                            }
                            if(dataSet.size()>0) {
                                mAdapter.updateList(dataSet);
                            }
                        }
                    }
                });
            } else {
                Games.Leaderboards.loadMoreScores(mRenlavelClient,leaderboardId, timespan, collectionid, 25, currentpagesize)
                        .setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                    @Override
                    public void onResult(final Leaderboards.LoadScoresResult loadScoresResult) {

                        // post runs the adapter changes later on the main thread through the
                        // view's queue. The try/catch keeps a failure inside the posted runnable
                        // from escaping.
                        mLeaderboardsRecyclerview.post(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    mAdapter.removeLoadingView();
                                    if (loadScoresResult==null || loadScoresResult.getStatus()==null || loadScoresResult.getStatus().getStatusCode()!=0) {
                                        return;
                                    }

                                    LeaderboardScoreBuffer scourceset = loadScoresResult.getScores();
                                    if(scourceset!=null && scourceset.getCount()>0) {
                                        loading = false;
                                        incrementpagesize();
                                        ArrayList<LeaderboardScore> dataSet = new ArrayList<>();
                                        Iterator scoreItr = scourceset.iterator();
                                        while (scoreItr.hasNext()) {
                                            LeaderboardScore scoreItem = (LeaderboardScore)scoreItr.next();
                                            if (scoreItem != null)
                                                dataSet.add(scoreItem);
                                        }
                                        if(dataSet.size()>0){
                                            mAdapter.updateList(dataSet);
                                        }
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the first page of 25 scores and renders it. It resets the page counter first; the
     * callback then hides the spinner and shows the header, or on a failed status shows the
     * no-scores message instead. On success it stores the returned leaderboard, splits ranks 1 to
     * 3 from the rest, rebuilds the header and refreshes the adapter. An empty buffer shows the
     * no-scores message.
     */
    void doscoresRequest(){
        try{
            SharedPreferences toggleshared = getSharedPreferences("toggle", MODE_PRIVATE);
            boolean status = toggleshared.getBoolean("state",false);
            int collectionid = 0;

            if(!status){
                collectionid = 1;
            }
            if (fromFeed) {
                resetpagesize();
                // This branch passes collection 1 directly. The toggle-derived collectionid is
                // passed only by the other branch.
                Games.Leaderboards.loadTopScores(mRenlavelClient,gameId,leaderboardId,timespan,1,25)
                        .setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                    @Override
                    public void onResult(Leaderboards.LoadScoresResult loadScoresResult) {
                        closeProgressbar();
                        headerlayout.setVisibility(View.VISIBLE);

                        if (loadScoresResult==null || loadScoresResult.getStatus()==null || loadScoresResult.getStatus().getStatusCode()!=0) {
                            // Only this failure path posts its view changes through runOnUiThread;
                            // the success path changes views directly in the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    headerlayout.setVisibility(View.GONE);
                                    mLeaderboardsRecyclerview.setVisibility(View.GONE);
                                    n_vg_no_data_text.setText(TextConstants.M_TOURNAMENTS_Screen_NO_SCORES);
                                    no_items.setVisibility(View.VISIBLE);
                                }
                            });
                            return;
                        }
                        final LeaderboardScoreBuffer scourceset = loadScoresResult.getScores();
                        // Replaced from the response before showLeaderboardsUI reads it, so the
                        // header uses the server's leaderboard even when the cache lookup found
                        // nothing. A null leaderboard in the response clears it.
                        leadedetails = loadScoresResult.getLeaderboard();

                        if(scourceset!=null && scourceset.getCount()>0) {

                            incrementpagesize();
                            no_items.setVisibility(View.GONE);
                            topRankers.clear();
                            allRankers.clear();
                            Iterator iter = scourceset.iterator();
                            while (iter.hasNext()) {
                                LeaderboardScore scoreSet = (LeaderboardScore) iter.next();
                                // Only this branch shows the player's own rank. A score whose
                                // holder id equals playerId writes the 'my score' prefix followed
                                // by its display rank; for example, rank "42" appends "42".
                                if(scoreSet!=null && scoreSet.getScoreHolder()!=null && playerId.equals(scoreSet.getScoreHolder().getPlayerId())){
                                    leader_my_score.setVisibility(View.VISIBLE);
                                    String ss = TextConstants.M_LEADERBOARD_Screen_MY_SCORE;
                                    leader_my_score.setText(ss + scoreSet.getDisplayRank());
                                }

                                String rank = scoreSet.getDisplayRank();
                                // Ranks are compared as display strings, so only exactly "1", "2"
                                // or "3" goes to the header list.
                                if (rank.equalsIgnoreCase("1") || (rank.equalsIgnoreCase("2") || (rank.equalsIgnoreCase("3")))) {
                                    topRankers.add(scoreSet);
                                } else {
                                    allRankers.add(scoreSet);
                                }
                            }

                            // The header rebuild comes before refreshList, and both use the lists
                            // just filled.
                            showLeaderboardsUI();

                            mAdapter.refreshList(allRankers, friendsList, playerId);

                        }else{//else of Leader scores nullcheck
                            // The header stays visible here because it was shown at the start of
                            // the callback; only the list is hidden.
                            mLeaderboardsRecyclerview.setVisibility(View.GONE);
                            n_vg_no_data_text.setText(TextConstants.M_TOURNAMENTS_Screen_NO_SCORES);
                            no_items.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                resetpagesize();
                    // Unlike the branch above, this one does not look for the player's own score,
                    // and it makes the RecyclerView visible on success.
                    Games.Leaderboards.loadTopScores(mRenlavelClient,leaderboardId,timespan,collectionid,25)
                            .setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                        @Override
                        public void onResult(Leaderboards.LoadScoresResult loadScoresResult) {
                            closeProgressbar();
                            headerlayout.setVisibility(View.VISIBLE);

                            if (loadScoresResult==null || loadScoresResult.getStatus()==null || loadScoresResult.getStatus().getStatusCode()!=0) {
                                headerlayout.setVisibility(View.GONE);
                                n_vg_no_data_text.setText(TextConstants.M_TOURNAMENTS_Screen_NO_SCORES);
                                mLeaderboardsRecyclerview.setVisibility(View.GONE);
                                no_items.setVisibility(View.VISIBLE);
                                return;
                            }
                            final LeaderboardScoreBuffer scourceset = loadScoresResult.getScores();
                            leadedetails = loadScoresResult.getLeaderboard();

                            if(scourceset!=null && scourceset.getCount()>0) {

                                incrementpagesize();
                                no_items.setVisibility(View.GONE);
                                mLeaderboardsRecyclerview.setVisibility(View.VISIBLE);
                                topRankers.clear();
                                allRankers.clear();
                                Iterator iter = scourceset.iterator();
                                while (iter.hasNext()) {
                                    LeaderboardScore scoreSet = (LeaderboardScore) iter.next();

                                    String rank = scoreSet.getDisplayRank();
                                    if (rank.equalsIgnoreCase("1") || (rank.equalsIgnoreCase("2") || (rank.equalsIgnoreCase("3")))) {
                                        topRankers.add(scoreSet);
                                    } else {
                                        allRankers.add(scoreSet);
                                    }
                                }

                                showLeaderboardsUI();

                                mAdapter.refreshList(allRankers, friendsList, playerId);

                            }else{//else of Leader scores nullcheck
                                n_vg_no_data_text.setText(TextConstants.M_TOURNAMENTS_Screen_NO_SCORES);
                                mLeaderboardsRecyclerview.setVisibility(View.GONE);
                                no_items.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the spinner and shows the empty-state view, whose text is whatever it last held
     * (initially the no-network message). The header stays only if the adapter already holds items
     * from an earlier load.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        closeProgressbar();
        no_items.setVisibility(View.VISIBLE);
        try{
            if(mAdapter!=null && mAdapter.getItemCount()>0){
                headerlayout.setVisibility(View.VISIBLE);
            }else{
                headerlayout.setVisibility(View.GONE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Posted to the UI thread because doscoresRequest changes views. refreshfriends runs first
        // so that playerId and friendsList are set before the list is refreshed.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                refreshfriends();
                doscoresRequest();
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Unlike onConnectionFailed, hides the header regardless of any items already loaded.
        closeProgressbar();
        no_items.setVisibility(View.VISIBLE);
        headerlayout.setVisibility(View.GONE);
    }


    /**
     * Shows the timespan menu below anchorView. The window, its list and its adapter are built
     * only on the first call, from the list passed then; later calls just show the existing
     * window. Choosing an entry sets the label, finds the timespan whose key matches the entry
     * ignoring case, stores it in timespan and reloads through processRequest.
     */
    public void popupMenu(View anchorView, final ArrayList<String> menuList){

        // initialize pop up window
        if(popupWindow == null) {
            popupWindow = new PopupWindow(this);
            popupWindow.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(android.R.color.transparent)));

            LayoutInflater inflater = VClientLeaderboardTopscoresListActivity.this.getLayoutInflater();
            View popupView = inflater.inflate(com.renlavel.android.gms.games.R.layout.n_layout_popup_overflow_leaderboards, null);

            ListView listview = (ListView) popupView.findViewById(com.renlavel.android.gms.games.R.id.popup_listvw);

            ArrayAdapter popupAdapter = new ArrayAdapter<String>(this, 0, menuList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Each row is inflated fresh, ignoring convertView. The title field is
                    // overwritten with the row built most recently.
                    View view = inflater.inflate(com.renlavel.android.gms.games.R.layout.n_vg_menu_textitem, null);
                    title = (TextView) view.findViewById(com.renlavel.android.gms.games.R.id.textMenuitem);
                    title.setTextColor(getResources().getColor(com.renlavel.android.gms.games.R.color.txt_color_black));
                    title.setText(menuList.get(position));
                    return view;
                }
            };

            listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            listview.setAdapter(popupAdapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    showProgressBar();
                    leaderboardCollsText.setText(menuList.get(position));

                    // If leadedetails is null, the spinner shown above stays up, no request is
                    // made and the popup is not dismissed.
                    if(leadedetails!=null){
                        Map<String, Integer> colmap = leadedetails.getformattedTimespans();
                        Iterator iter = colmap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iter.next();
                            int temp = entry.getValue();

                            // Every matching key triggers a request, so two keys differing only in
                            // case would start two loads.
                            if (entry.getKey().toString().equalsIgnoreCase(menuList.get(position))) {
                                timespan = temp;
                                processRequest(leaderboardId, temp);
                            }
                        }
                        if(popupWindow!=null){
                            popupWindow.dismiss();
                        }

                    }
                }

            });

            popupWindow.setFocusable(true);
            // 120 dp converted to pixels by pxTodp; for example, 330 px at density 2.75.
            popupWindow.setWidth(pxTodp((float)120));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(popupView);
        }

        // show the popup window below the anchor view
        popupWindow.showAsDropDown(anchorView);

    }

    /**
     * heightPixels and widthPixels follow the current orientation. On failure the previous values
     * remain (0 at first), which gives the container a width of 0.
     */
    private void getDeviceResolution(){
        try{
            final DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            mScreenheight=outMetrics.heightPixels;
            mScreenwidth=outMetrics.widthPixels;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Multiplies the given dp value by the display density and rounds it, giving pixels. For
     * example, 120 at density 2.0 gives 240. On an exception the value is returned unscaled.
     */
    public int pxTodp(float dp) {
        try{
            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            float px = dp * (metrics.density);
            return Math.round(px);
        }catch(Exception e){
            e.printStackTrace();
            return (int)dp;
        }
    }

    /**
     * Reloads the first page after a timespan choice or a call through the static callback. It
     * hides the list and the empty view, resets the page counter and loading so scroll paging can
     * resume, then loads 25 scores with the toggle-derived collection. Results are split and
     * rendered as in doscoresRequest, without the header-visibility and 'my score' steps.
     */
    public void processRequest(String leaderboardid, int timespan){
        try{
            mLeaderboardsRecyclerview.setVisibility(View.GONE);
            no_items.setVisibility(View.GONE);

            SharedPreferences toggleshared = getSharedPreferences("toggle", MODE_PRIVATE);
            boolean status = toggleshared.getBoolean("state",false);
            int collectionid = 0;

            if(!status){
                collectionid = 1;
            }
            resetpagesize();
            // Clearing loading here is what restarts paging after a failed or empty extra page.
            loading = false;
            if (fromFeed) {
                // The gameId branch reads the leaderboardId field, not the leaderboardid argument.
                Games.Leaderboards.loadTopScores(mRenlavelClient,gameId,leaderboardId, timespan,collectionid,25)
                        .setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                    @Override
                    public void onResult(Leaderboards.LoadScoresResult loadScoresResult) {

                        closeProgressbar();

                        if (loadScoresResult==null || loadScoresResult.getStatus()==null || loadScoresResult.getStatus().getStatusCode()!=0) {
                            n_vg_no_data_text.setText(TextConstants.M_TOURNAMENTS_Screen_NO_SCORES);
                            mLeaderboardsRecyclerview.setVisibility(View.GONE);
                            no_items.setVisibility(View.VISIBLE);
                            return;
                        }
                        final LeaderboardScoreBuffer scourceset = loadScoresResult.getScores();

                        if(scourceset!=null && scourceset.getCount()>0) {

                            incrementpagesize();
                            no_items.setVisibility(View.GONE);
                            mLeaderboardsRecyclerview.setVisibility(View.VISIBLE);
                            topRankers.clear();
                            allRankers.clear();
                            Iterator iter = scourceset.iterator();
                            while (iter.hasNext()) {
                                LeaderboardScore scoreSet = (LeaderboardScore) iter.next();

                                String rank = scoreSet.getDisplayRank();
                                if (rank.equalsIgnoreCase("1") || (rank.equalsIgnoreCase("2") || (rank.equalsIgnoreCase("3")))) {
                                    topRankers.add(scoreSet);
                                } else {
                                    allRankers.add(scoreSet);
                                }
                            }

                            showLeaderboardsUI();
                            // Both branches make the same refreshList call, so the list is
                            // refreshed even when allRankers is empty because only ranks 1 to 3
                            // came back.
                            if (mAdapter != null && allRankers!=null && allRankers.size()>0)
                                mAdapter.refreshList(allRankers, friendsList, playerId);
                            else
                                mAdapter.refreshList(allRankers, friendsList, playerId);

                        }else{//else of Leader scores nullcheck
                            n_vg_no_data_text.setText(TextConstants.M_TOURNAMENTS_Screen_NO_SCORES);
                            mLeaderboardsRecyclerview.setVisibility(View.GONE);
                            no_items.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                // This branch uses the method argument for the leaderboard id, while the gameId
                // branch uses the field.
                Games.Leaderboards.loadTopScores(mRenlavelClient,leaderboardid, timespan,collectionid, 25)
                        .setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                    @Override
                    public void onResult(Leaderboards.LoadScoresResult loadScoresResult) {

                        closeProgressbar();

                        if (loadScoresResult==null || loadScoresResult.getStatus()==null || loadScoresResult.getStatus().getStatusCode()!=0) {
                            n_vg_no_data_text.setText(TextConstants.M_TOURNAMENTS_Screen_NO_SCORES);
                            mLeaderboardsRecyclerview.setVisibility(View.GONE);
                            no_items.setVisibility(View.VISIBLE);
                            return;
                        }
                        final LeaderboardScoreBuffer scourceset = loadScoresResult.getScores();

                        if(scourceset!=null && scourceset.getCount()>0) {

                            incrementpagesize();
                            no_items.setVisibility(View.GONE);
                            mLeaderboardsRecyclerview.setVisibility(View.VISIBLE);
                            topRankers.clear();
                            allRankers.clear();
                            Iterator iter = scourceset.iterator();
                            while (iter.hasNext()) {
                                LeaderboardScore scoreSet = (LeaderboardScore) iter.next();

                                String rank = scoreSet.getDisplayRank();
                                if (rank.equalsIgnoreCase("1") || (rank.equalsIgnoreCase("2") || (rank.equalsIgnoreCase("3")))) {
                                    topRankers.add(scoreSet);
                                } else {
                                    allRankers.add(scoreSet);
                                }
                            }

                            showLeaderboardsUI();
                            if (mAdapter != null && allRankers!=null && allRankers.size()>0)
                                mAdapter.refreshList(allRankers, friendsList, playerId);
                            else
                                mAdapter.refreshList(allRankers, friendsList, playerId);

                        }else{//else of Leader scores nullcheck
                            n_vg_no_data_text.setText(TextConstants.M_TOURNAMENTS_Screen_NO_SCORES);
                            mLeaderboardsRecyclerview.setVisibility(View.GONE);
                            no_items.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
