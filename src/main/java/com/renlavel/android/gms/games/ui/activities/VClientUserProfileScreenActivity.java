/*
 * Shows another player's profile, either as a small square dialog with a friend button or as a
 * full-screen list of that player's feed posts under a profile header. onCreate reads the player
 * id and dialog flag from the intent, picks a layout and builds the client. It then calls
 * doRequest at once when there is no current player and the client is browsable, and otherwise
 * connects and waits for onConnected. doRequest loads the friends list first, then asks for the
 * profile (dialog) or the feeds (full screen). The friend buttons in both layouts go through
 * addorRemoveFriend, which keeps the shared friendsList in step with the button labels.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.headerrecylerview.VSmartRecyclerAdapter;
import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.Players;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.adapters.VClientDividerItemDecoration;
import com.renlavel.android.gms.games.ui.adapters.VClientFeedsAdapterNew;
import com.renlavel.android.gms.games.ui.jzvideoplayer.VJzvd;
import com.renlavel.android.gms.social.feed.FeedBuffer;
import com.renlavel.android.gms.social.feed.FeedRequest;
import com.renlavel.android.gms.social.feed.Feeds;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity hosts both layouts. Views bound only by the layout not in use stay null, which is
 * why the friend callbacks null-check every button and spinner before touching it.
 */
public class VClientUserProfileScreenActivity extends VClientBaseActvity {


    private LayoutInflater layoutInfalter=null;
    /**
     * Keys for the intent extras that openAct writes and onCreate reads.
     */
    public static String EXTRA_playerid="playerid";
    public static String EXTRA_isdialog="isdialog";
    /**
     * Pixel size of the window, filled by getDeviceResolution. Both are 0 until that runs, so
     * every sizing step must come after it.
     */
    private  int mScreenheight=0, mScreenwidth=0;
    /**
     * Points at the spinner of whichever layout was set last. The show and close helpers skip it
     * while it is null.
     */
    public  RelativeLayout progressloading=null;


    private RenlavelClient mRenlavelClient=null;
    /**
     * Profile from the last successful feed request, or null before one arrives. addHeaderView and
     * both friend click handlers read it.
     */
    private Player curretnProfileData=null;
    /**
     * Id of the profile being shown. An empty value means there is nothing to load; onCreate and
     * doRequest both check for it.
     */
    private String currentPlayerId="";
    private RelativeLayout no_data_layout=null;
    private TextView no_data_text=null;
    /**
     * Ids of the signed-in player's friends. It sets whether a friend button reads add or remove,
     * and which action a click sends; successful add and remove results change it.
     */
    private ArrayList<String> friendsList=new ArrayList<>();

    private RecyclerView mainRecyclerview =null;
    private VClientFeedsAdapterNew mAdapter =null;



    /**
     * Assigned by the dialog layout in onCreate or by the header in addHeaderView, so one set of
     * fields serves both modes.
     */
    private VImageViewRounded profile_Image=null;
    private TextView n_vg_username=null,n_vg_userid=null;
    private LinearLayout n_vg_prof_mainlayout=null;


    private Button n_vg_dialog_addfrnd =null  , n_vg_dialog_fulldetails=null;
    private ImageView n_vg_dialog_close =null;
    private RelativeLayout n_vg_dialog_mainlayout=null;
    private ScrollView n_vg_dialog_content=null;
    /**
     * Spinner shown while a friend change is pending. In full-screen mode addHeaderView rebinds it
     * to the header's own spinner.
     */
    private LinearLayout n_vg_dialog_loading=null;



    /**
     * Decides which layout is built and which request doRequest sends. The full-details button
     * switches it to false.
     */
    private boolean isDialog=false;
    /**
     * Feed type codes copied into each FeedRequest. onCreate clears and refills it, so it holds
     * only those six codes, in that order.
     */
    public  ArrayList<Integer> requestfeedTypes= new ArrayList<>();

    /**
     * Friend toggle in the full-screen header. It stays null in dialog mode.
     */
    TextView addfriend=null;
    /**
     * Wraps mAdapter so the list can carry a header row. processProfileData must create it before
     * addHeaderView, which calls setHeaderView on it.
     */
    VSmartRecyclerAdapter smartRecyclerAdapter;

    /**
     * Starts this screen for a player id in a new task. Any exception is printed and swallowed, so
     * the caller gets no sign of failure.
     */
    public static void openAct(Activity activity, String playerid, boolean isdialog){
        try {
            Intent intent=new Intent(activity, VClientUserProfileScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_playerid, playerid);
            intent.putExtra(EXTRA_isdialog, isdialog);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Parcelable Player under "playerdata" can supply the id when no explicit id extra is
        // given.
        Player playerdata=null;

        Bundle extras=getIntent().getExtras();

        if(extras!=null) {
            if (extras.containsKey("playerdata")) {
                playerdata = (Player) extras.getParcelable("playerdata");
                if (playerdata!=null)
                    currentPlayerId=playerdata.getPlayerId();
            }
        }

        // Runs after the parcelable check, so an explicit player id extra replaces the id taken
        // from playerdata.
        if(extras!=null)
            if(extras.containsKey(EXTRA_playerid))
                currentPlayerId=extras.getString(EXTRA_playerid);

        if(extras!=null)
            if(extras.containsKey(EXTRA_isdialog))
                isDialog=extras.getBoolean(EXTRA_isdialog);


        // finish() does not return from onCreate, so the setup below still runs. doRequest checks
        // the id again and shows the error text if it is still empty.
        if(currentPlayerId==null || currentPlayerId.equals(""))
            finish();

        requestfeedTypes.clear();
        requestfeedTypes.add(0);
        requestfeedTypes.add(1);
        requestfeedTypes.add(2);
        requestfeedTypes.add(3);
        requestfeedTypes.add(5);
        requestfeedTypes.add(4);



        // Must run before the layout sizing below, because the screen fields start at 0.
        getDeviceResolution();

        if (isDialog){

            setContentView(R.layout.n_vg_act_layout_user_specific_profilescreen_dialog);

            profile_Image=(VImageViewRounded)findViewById(R.id.n_vg_dialog_usrimg);
            profile_Image.setBorderColor(Color.WHITE);
            profile_Image.setBorderWidth(3);
            profile_Image.setShadowRadius(3.0f);
            profile_Image.setShadowColor(Color.BLACK);


            n_vg_userid=(TextView) findViewById(R.id.n_vg_dialog_userid);
            n_vg_username=(TextView)findViewById(R.id.n_vg_dialog_username);

            n_vg_dialog_addfrnd=(Button)findViewById(R.id.n_vg_dialog_addfrnd);
            n_vg_dialog_fulldetails=(Button)findViewById(R.id.n_vg_dialog_fulldetails);
            n_vg_dialog_close=(ImageView)findViewById(R.id.n_vg_dialog_close);
            n_vg_dialog_mainlayout=(RelativeLayout)findViewById(R.id.n_vg_dialog_mainlayout);

            n_vg_dialog_content=(ScrollView)findViewById(R.id.n_vg_dialog_content);
            // Stays hidden until getUserData gets the success status and fills the dialog.
            n_vg_dialog_content.setVisibility(View.GONE);

            progressloading=(RelativeLayout)findViewById(R.id.n_vg_dialog_progressbar_layout);
            n_vg_dialog_loading=(LinearLayout)findViewById(R.id.n_vg_dialog_loading);

            no_data_layout=(RelativeLayout)findViewById(R.id.n_vg_no_data_layout_diloag);
            no_data_text=(TextView)findViewById(R.id.no_data_txt_dialog);

            TextView plzzwait=(TextView)findViewById(R.id.n_vg_plzzwait);
            plzzwait.setText(TextConstants.M_Login_Screen_PLEASE_WAIT);

            // Stays up until doRequest or the request callback closes it.
            showProgressBar();


            int myScreenWidth=0;

            // The square's side comes from the dimension that is short in the current orientation.
            // On a 1080×2340 portrait screen it is the width, 1080. After rotation heightPixels is
            // 1080, so the side stays 1080. The video player's static orientation flag is set here
            // as well.
            if (getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
                myScreenWidth = mScreenheight;
                VJzvd.activityOrientation = VJzvd.FULLSCREEN_ORIENTATION;
            }else {
                myScreenWidth = mScreenwidth;
                VJzvd.activityOrientation = VJzvd.NORMAL_ORIENTATION;
            }

            // Width and height are set to the same value, so the dialog is a square centred in its
            // parent.
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)n_vg_dialog_mainlayout.getLayoutParams();
            params.width=myScreenWidth;
            params.height=myScreenWidth;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            n_vg_dialog_mainlayout.setLayoutParams(params);

        }else {

            fullscreenView();
        }

        // Registers this activity for connection callbacks, so onConnected, onConnectionSuspended
        // and onConnectionFailed arrive here.
        mRenlavelClient = new RenlavelClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();


        try {
            // With no signed-in player and a browsable client, the request goes out without
            // connecting. Otherwise connect() is called and onConnected runs doRequest later. If
            // this throws, neither happens and the spinner stays up.
            Player player= Games.Players.getCurrentPlayer(mRenlavelClient);


            if (player==null && mRenlavelClient.isBrowsable()){
                doRequest();
            }else {
                mRenlavelClient.connect();
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Switches to the full-screen layout and rebinds the spinner, the recycler and the no-data
     * views to it. It runs from onCreate and from the dialog's full-details button, so after the
     * switch those fields point at the new layout's views.
     */
    private void fullscreenView(){


        try {
            setContentView(R.layout.n_vg_act_layout_new_profilescreen);

            n_vg_prof_mainlayout = (LinearLayout) findViewById(R.id.n_vg_prof_mainlayout);

            int myScreenWidth=0;
            // Uses the same orientation rule as the dialog: in landscape the height sets the
            // content width.
            if (getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
                myScreenWidth = mScreenheight;
            }else {
                myScreenWidth = mScreenwidth;
            }

            // Replaces the existing params. The content column is fixed to that pixel width, fills
            // the height and is centred.
            LinearLayout.LayoutParams layoutparam=new LinearLayout.LayoutParams(myScreenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutparam.gravity= Gravity.CENTER;
            n_vg_prof_mainlayout.setLayoutParams(layoutparam);


            progressloading=(RelativeLayout)findViewById(R.id.progressloading_layout);
            mainRecyclerview =(RecyclerView)findViewById(R.id.n_vg_id_feeds_grid);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            // A vertical LinearLayoutManager must be set before processProfileData attaches the
            // adapter, or the list cannot lay out its rows.
            mainRecyclerview.setLayoutManager(layoutManager);

            showProgressBar();

            no_data_layout = (RelativeLayout) findViewById(R.id.n_vg_no_data_layout);
            no_data_text = (TextView) findViewById(R.id.no_data_txt);

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Measures the screen again first, in the adapter's static metrics and in this class's fields,
     * so the size used below belongs to the new orientation. It then resizes whichever layout
     * isDialog says is showing. The rotated dialog square is centred only vertically here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {

            VClientFeedsAdapterNew.getDeviceMetrics(this);
            getDeviceResolution();

            int myScreenWidth = 0;

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                VJzvd.activityOrientation = VJzvd.FULLSCREEN_ORIENTATION;
                myScreenWidth = mScreenheight;
            } else {
                VJzvd.activityOrientation = VJzvd.NORMAL_ORIENTATION;
                myScreenWidth = mScreenwidth;
            }

            if (isDialog) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) n_vg_dialog_mainlayout.getLayoutParams();
                params.width = myScreenWidth;
                params.height = myScreenWidth;
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                n_vg_dialog_mainlayout.setLayoutParams(params);
            }else{

                LinearLayout.LayoutParams layoutparam=new LinearLayout.LayoutParams(myScreenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutparam.gravity= Gravity.CENTER;
                n_vg_prof_mainlayout.setLayoutParams(layoutparam);

            }
        }catch (Exception r){r.printStackTrace();}

        // Runs after the try, so super is called even when the resizing throws.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Converts dp to whole pixels by rounding. At density 2.625, 80dp gives 80 × 2.625 = 210px.
     */
    private  int px(float dp){
        float scale = getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }



    /**
     * Fetches the signed-in player's friend ids. The list comes back directly, not through a
     * callback. A null or empty result leaves friendsList as it was, so earlier ids are not
     * cleared.
     */
    private void getFriends(){

        try {
            Player player=Games.Players.getCurrentPlayer(mRenlavelClient);

            if (player!=null){
                if (player.getPlayerId()!=null && !player.getPlayerId().equals("")){

                    // Looked up for the signed-in player, not for the profile being viewed.
                    ArrayList<String>list= Games.Players.getFriendsList(mRenlavelClient,player.getPlayerId());

                    if (list!=null && list.size()>0){
                        friendsList.clear();
                        friendsList.addAll(list);
                    }

                }

            }

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Builds the profile header for the full-screen list and attaches it to smartRecyclerAdapter.
     * It needs smartRecyclerAdapter and curretnProfileData to be set. If the profile is null, the
     * first call on it outside the inner try throws, the outer catch swallows it, setHeaderView is
     * never reached, and the list shows with no header.
     */
    private void addHeaderView(){

        try{

            layoutInfalter=(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view= layoutInfalter.inflate(R.layout.n_vg_layout_profiledetails_header, null);

            ImageView n_vg_backicon=(ImageView)view.findViewById(R.id.ic_action_back);
            profile_Image=(VImageViewRounded)view.findViewById(R.id.n_vg_profile_icon);
            // Rebinding here lets the friend callbacks hide the header's spinner rather than the
            // dialog's.
            n_vg_dialog_loading=(LinearLayout)view.findViewById(R.id.n_vg_dialog_loading);

            TextView plzzwait=(TextView)view.findViewById(R.id.plzwait_txtvw);
            plzzwait.setText(TextConstants.M_Login_Screen_PLEASE_WAIT);

            profile_Image.setBorderColor(Color.WHITE);
            profile_Image.setBorderWidth(3);
            profile_Image.setShadowRadius(3.0f);
            profile_Image.setShadowColor(Color.BLACK);

            n_vg_backicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            try{
                // Kept in its own try so that a failed image load does not stop the name, id and
                // buttons from being set.
                VGameUtils.loadImages(curretnProfileData.getIconImageUrl(), profile_Image, getApplicationContext(), R.drawable.user_default_icon);
            }catch (Exception r){r.printStackTrace();}

            n_vg_username=(TextView)view.findViewById(R.id.n_vg_username);
            n_vg_username.setText(curretnProfileData.getDisplayName());

            n_vg_userid=(TextView)view.findViewById(R.id.n_vg_userid);
            n_vg_userid.setText(curretnProfileData.getUniqueUserIDAsText());



            ImageView search_user=(ImageView)view.findViewById(R.id.people_search);
            ImageView userActions=(ImageView)view.findViewById(R.id.dropdownbutton);
            addfriend=(TextView) view.findViewById(R.id.addfriend_profile);



            // The label reflects friendsList when the header is built. The tag keeps the player id
            // for the click handler.
            try{
                if (friendsList.contains(curretnProfileData.getPlayerId())){
                    addfriend.setText(TextConstants.M_PROFILE_REMOVE_FRIEND);
                }else {
                    addfriend.setText(TextConstants.M_PROFILE_ADD_FRIEND);
                }

                addfriend.setTag(curretnProfileData.getPlayerId());
                addfriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Hides the button and shows the spinner until addorRemoveFriend's
                        // callback turns them back.
                        addfriend.setVisibility(View.GONE);
                        n_vg_dialog_loading.setVisibility(View.VISIBLE);
                        String playerid=(String)view.getTag();

                       // The action is chosen from friendsList when the click happens, so after a
                       // successful add the next click sends a remove.
                       if (friendsList.contains(playerid)){
                           addorRemoveFriend(curretnProfileData,view,"remove");
                       }else {
                           addorRemoveFriend(curretnProfileData,view,"add");
                       }
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }


            search_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getApplicationContext(), VClientSearchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            // The overflow icon opens the shared popup built by popupMenu.
            userActions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupMenu(view);
                }
            });

            // The header is added only once every listener is in place.
            smartRecyclerAdapter.setHeaderView(view);
        }catch (Exception r){r.printStackTrace();}
    }




    /**
     * Builds the leaderboard intent for the given player and leaderboard code and starts it in a
     * new task. Failures are printed and dropped.
     */
    public void getLeaderboardIntent(String playerid,String leaderboardcode){

        try {

            Intent leaderboard_intent = Games.Leaderboards.getLeaderboardIntent(mRenlavelClient, leaderboardcode, playerid);

            leaderboard_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(leaderboard_intent);

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Called from getFeedsOfUser's success path on the UI thread. It makes a fresh adapter and
     * wrapper, adds the divider, builds the header and only then attaches the wrapper and fills
     * the rows. The header step needs the wrapper, so the order matters.
     */
    private void processProfileData(final FeedBuffer feedBuffer) {

        closeProgressbar();

        // The feed owner is the profile's id when a profile came back, and otherwise the id from
        // the intent.
        mAdapter=new VClientFeedsAdapterNew(this,mainRecyclerview,mRenlavelClient,"",0,curretnProfileData!=null ? curretnProfileData.getPlayerId() : currentPlayerId,requestfeedTypes);
        smartRecyclerAdapter = new VSmartRecyclerAdapter(mAdapter);
        mainRecyclerview.addItemDecoration(new VClientDividerItemDecoration(this));

        addHeaderView();

        mainRecyclerview.setAdapter(smartRecyclerAdapter);

        // A null or empty buffer puts the adapter in its no-feeds state with the no-feeds text, so
        // the header still shows above an empty message.
        if(feedBuffer!=null && feedBuffer.getCount()>0)
            mAdapter.refreshList(feedBuffer);
        else
            mAdapter.noFeedsAvailbale(-777, TextConstants.NO_FEEDS_AVILABLE, true);

        mAdapter.notifyDataSetChanged();

    }

    /**
     * When a current video player has screen value 1, back calls clickFullscreen and the press is
     * consumed. The first two branches do the same thing, because the second one covers the first.
     * Any other current player is reset, and back then closes the screen.
     */
    @Override
    public void onBackPressed() {

        try {
            if (VJzvd.CURRENT_JZVD != null && VJzvd.CURRENT_JZVD.state == 5
                    && VJzvd.CURRENT_JZVD.screen==1)
            {
                VJzvd.CURRENT_JZVD.clickFullscreen();
                return;

            }else if (VJzvd.CURRENT_JZVD != null && VJzvd.CURRENT_JZVD.screen==1){
                VJzvd.CURRENT_JZVD.clickFullscreen();
                return;
            }else if (VJzvd.CURRENT_JZVD != null) {
                VJzvd.CURRENT_JZVD.reset();

            }
        }catch (Exception c){c.printStackTrace();}

        super.onBackPressed();
    }


    /**
     * Pauses only a current player whose state is 5 and whose media interface is set. It also
     * calls onStatePause, so the player's own state follows the paused media.
     */
    public void pauseVideo(){
        try {
            if (VJzvd.CURRENT_JZVD != null && VJzvd.CURRENT_JZVD.state==5
                    && VJzvd.CURRENT_JZVD.mediaInterface != null){
                VJzvd.CURRENT_JZVD.mediaInterface.pause();
                VJzvd.CURRENT_JZVD.onStatePause();
            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onPause() {
        // Pausing first stops playback before the screen loses focus.
        pauseVideo();
        super.onPause();
    }

    /**
     * Reads the window size in pixels into the two screen fields. On failure the fields keep their
     * old values.
     */
    private void getDeviceResolution(){

        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            mScreenheight= displayMetrics.heightPixels;
            mScreenwidth = displayMetrics.widthPixels;
        }catch (Exception r){r.printStackTrace();}

    }

    /**
     * Posted with runOnUiThread so the helper can be called from request callbacks. On the UI
     * thread the runnable runs at once.
     */
    private void showProgressBar(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (progressloading != null)
                    progressloading.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Posted with runOnUiThread for the same reason as showProgressBar. The null check covers
     * calls made before any layout is set.
     */
    private void closeProgressbar(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (progressloading != null) {
                        progressloading.setVisibility(View.GONE);
                    }
                }catch (Exception r){r.printStackTrace();}
            }
        });
    }

    /**
     * Both layouts bind no-data views, so the generic error shows in either mode. The dialog
     * content stays hidden.
     */
    @Override
    public void onConnectionSuspended(int i) {
        no_data_layout.setVisibility(View.VISIBLE);
        no_data_text.setText(TextConstants.M_E_W_MESSAGE_1);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        no_data_layout.setVisibility(View.VISIBLE);
        no_data_text.setText(TextConstants.M_E_W_MESSAGE_1);
    }

    /**
     * Loads friends before the profile request, so the button labels built later see the current
     * list. It closes the spinner here, and getUserData and getFeedsOfUser open it again for their
     * own request.
     */
    void doRequest(){
        try {
            getFriends();
            closeProgressbar();

            if(currentPlayerId==null || currentPlayerId.equals("")){
                no_data_layout.setVisibility(View.VISIBLE);
                no_data_text.setText(TextConstants.M_E_W_MESSAGE_1);
            }else {
                if (isDialog)
                    getUserData();
                else
                    getFeedsOfUser();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread because doRequest changes views.
     */
    @Override
    public void onConnected(Bundle bundle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doRequest();
            }
        });
    }



    /**
     * Fills the dialog from the profile that getUserData returned. It does nothing for a null
     * player or outside dialog mode. The click handlers read curretnProfileData, which getUserData
     * sets to this same player just before the call.
     */
    private void inflateDialogData(Player player){


            try {

            if (player == null)
                return;


            if (isDialog) {
                VGameUtils.loadImages(player.getIconImageUrl(), profile_Image, getApplicationContext(), R.drawable.user);

                n_vg_userid.setText(player.getUniqueUserIDAsText());
                n_vg_username.setText(player.getDisplayName());

                n_vg_dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

                try {
                    if (friendsList.contains(player.getPlayerId())) {
                        n_vg_dialog_addfrnd.setText(TextConstants.M_PROFILE_REMOVE_FRIEND);
                    } else {
                        n_vg_dialog_addfrnd.setText(TextConstants.M_PROFILE_ADD_FRIEND);
                    }

                    // The tag carries the player id, so the click handler checks friendsList
                    // against this player.
                    n_vg_dialog_addfrnd.setTag(player.getPlayerId());
                    n_vg_dialog_addfrnd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            n_vg_dialog_addfrnd.setVisibility(View.GONE);
                            n_vg_dialog_loading.setVisibility(View.VISIBLE);
                            String playerid = (String) view.getTag();

                            if (friendsList.contains(playerid)) {
                                addorRemoveFriend(curretnProfileData, view, "remove");
                            } else {
                                addorRemoveFriend(curretnProfileData, view, "add");
                            }
                        }
                    });

                } catch (Exception e) {e.printStackTrace();}



                n_vg_dialog_fulldetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isDialog is cleared first, so later rotations resize the full-screen
                        // column. The content view is then swapped and the feeds requested.
                        // mAdapter is still null here, so the request asks from position 0.
                        isDialog = false;
                        fullscreenView();
                        getFeedsOfUser();
                    }
                });

            }
        }catch (Exception r){r.printStackTrace();}
    }

    /**
     * Requests one feed item (start 0, count 1, filter 0) for the player only to get the profile
     * back. The feed data in the result is not read.
     */
    private void getUserData() {
        try {
            showProgressBar();


            FeedRequest requestFeedA = new FeedRequest();
            // Requests are scoped to the current game. The player id passed last selects whose
            // feeds and profile come back.
            requestFeedA.gameId = Games.GamesMetadata.getCurrentGameID(mRenlavelClient);
            requestFeedA.feedType.addAll(requestfeedTypes);

            ArrayList<FeedRequest> requestFeed = new ArrayList<>();
            requestFeed.add(requestFeedA);

            int start = 0;
            int count = 1;
            int filter = 0;

            ArrayList<String> pinned = new ArrayList<>();
            ArrayList<String> suspend = new ArrayList<>();

            PendingResult<Feeds.FeedsResult> pendingResult = Games.Feeds.getFeedsByGameId(mRenlavelClient,
                    requestFeed, start, count, filter, pinned, suspend, currentPlayerId);

            pendingResult.setResultCallback(new ResultCallback<Feeds.FeedsResult>() {
                @Override
                public void onResult(Feeds.FeedsResult feedsResult) {

                    try {




                        // Views are changed inside runOnUiThread so the result callback can arrive
                        // on any thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                closeProgressbar();


                                // Status code 0 is the path that shows the profile. A non-empty
                                // status message is shown as it is, and anything else gets the
                                // generic error.
                                if (feedsResult != null && feedsResult.getStatus() != null && feedsResult.getStatus().getStatusCode() == 0) {

                                    n_vg_dialog_content.setVisibility(View.VISIBLE);
                                    no_data_layout.setVisibility(View.GONE);

                                    curretnProfileData = feedsResult.getPlayerProfile();
                                    inflateDialogData(curretnProfileData);
                                } else if (feedsResult != null && feedsResult.getStatus() != null && !feedsResult.getStatus().getStatusMessage().equals("")) {

                                    n_vg_dialog_content.setVisibility(View.GONE);
                                    no_data_layout.setVisibility(View.VISIBLE);
                                    no_data_text.setText(feedsResult.getStatus().getStatusMessage());

                                } else {

                                    n_vg_dialog_content.setVisibility(View.GONE);
                                    no_data_layout.setVisibility(View.VISIBLE);
                                    no_data_text.setText(TextConstants.M_E_W_MESSAGE_1);
                                }
                            }
                        });
                    } catch (Exception c) {
                        c.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Number of feeds the adapter already holds, sent as the filter argument. It is 0 until an
     * adapter exists; an adapter holding 10 feeds sends 10.
     */
    int loaded=0;
    /**
     * Requests up to 10 feeds from start 0 for the player and shows them with processProfileData.
     * It runs from doRequest in full-screen mode and from the dialog's full-details button.
     */
    private void getFeedsOfUser() {

        try {

            showProgressBar();


            FeedRequest requestFeedA = new FeedRequest();
            requestFeedA.gameId = Games.GamesMetadata.getCurrentGameID(mRenlavelClient);
            requestFeedA.feedType.addAll(requestfeedTypes);

            ArrayList<FeedRequest> requestFeed = new ArrayList<>();
            requestFeed.add(requestFeedA);

            int start = 0;
            int count = 10;

            if(mAdapter!=null){
                 loaded=mAdapter.getmListFeeds().size();
            }

            ArrayList<String> pinned = new ArrayList<>();
            ArrayList<String> suspend = new ArrayList<>();

            PendingResult<Feeds.FeedsResult> pendingResult = Games.Feeds.getFeedsByGameId(mRenlavelClient,
                    requestFeed, start, count, loaded, pinned, suspend, currentPlayerId);

            pendingResult.setResultCallback(new ResultCallback<Feeds.FeedsResult>() {
                @Override
                public void onResult(Feeds.FeedsResult feedsResult) {

                    try {




                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                closeProgressbar();

                                if (feedsResult != null && feedsResult.getStatus() != null && feedsResult.getStatus().getStatusCode() == 0) {

                                    // The profile is stored before processProfileData runs,
                                    // because the header built there reads it.
                                    curretnProfileData = feedsResult.getPlayerProfile();
                                    final FeedBuffer feedData = feedsResult.getFeedData();

                                    // Feeds present, or no feeds but a profile: both show the list
                                    // through processProfileData, the second with the empty-feed
                                    // message. With neither, the generic error replaces the list.
                                    if (feedData != null && feedData.getCount() > 0 ) {

                                        mainRecyclerview.setVisibility(View.VISIBLE);
                                        no_data_layout.setVisibility(View.GONE);
                                        processProfileData(feedData);

                                    } else if(curretnProfileData!=null) {

                                        mainRecyclerview.setVisibility(View.VISIBLE);
                                        no_data_layout.setVisibility(View.GONE);
                                        processProfileData(feedData);
                                    } else{

                                        mainRecyclerview.setVisibility(View.GONE);
                                        no_data_layout.setVisibility(View.VISIBLE);
                                        no_data_text.setText(TextConstants.M_E_W_MESSAGE_1);
                                    }

                                } else if (feedsResult != null && feedsResult.getStatus() != null && !feedsResult.getStatus().getStatusMessage().equals("")) {

                                    mainRecyclerview.setVisibility(View.GONE);
                                    no_data_layout.setVisibility(View.VISIBLE);
                                    no_data_text.setText(feedsResult.getStatus().getStatusMessage());

                                } else {

                                    mainRecyclerview.setVisibility(View.GONE);
                                    no_data_layout.setVisibility(View.VISIBLE);
                                    no_data_text.setText(TextConstants.M_E_W_MESSAGE_1);
                                }
                            }
                        });
                    } catch (Exception c) {
                        c.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Sends an add or remove for the player, with value compared ignoring case. Any other value
     * sends nothing, and the button stays hidden. Each callback first restores the buttons and
     * hides the spinner in whichever layout exists. Only a status of 0 with a non-empty returned
     * id changes the label and friendsList, so a failed call leaves both as they were.
     */
    public void addorRemoveFriend(final Player player,final View view,final String value) {
        try {

            if (value.equalsIgnoreCase("add")) {
                // The result's player id, not the argument, is what gets added to friendsList.
                PendingResult<Players.AddRemovePlayersResult> pendingResult = Games.Players.addPlayers(mRenlavelClient, player.getPlayerId());
                pendingResult.setResultCallback(new ResultCallback<Players.AddRemovePlayersResult>() {
                    @Override
                    public void onResult(Players.AddRemovePlayersResult addRemovePlayersResult) {

                       if (n_vg_dialog_addfrnd !=null)
                           n_vg_dialog_addfrnd.setVisibility(View.VISIBLE);
                       if (addfriend!=null)
                           addfriend.setVisibility(View.VISIBLE);
                       if (n_vg_dialog_loading!=null)
                           n_vg_dialog_loading.setVisibility(View.GONE);

                        if (addRemovePlayersResult != null && addRemovePlayersResult.getStatus().getStatusCode() == 0) {

                            String playerid=addRemovePlayersResult.getPlayerId();

                            if (playerid != null && !playerid.equalsIgnoreCase("")) {
                                ((TextView) view).setText(TextConstants.M_PROFILE_REMOVE_FRIEND);
                                friendsList.add(playerid);
                            }
                        }

                    }
                });
            } else if (value.equalsIgnoreCase("remove")) {
                PendingResult<Players.AddRemovePlayersResult> pendingResult = Games.Players.removePlayers(mRenlavelClient, player.getPlayerId());
                pendingResult.setResultCallback(new ResultCallback<Players.AddRemovePlayersResult>() {
                    @Override
                    public void onResult(Players.AddRemovePlayersResult addRemovePlayersResult) {

                          if (n_vg_dialog_addfrnd !=null)
                              n_vg_dialog_addfrnd.setVisibility(View.VISIBLE);
                                if (addfriend!=null)
                                    addfriend.setVisibility(View.VISIBLE);
                                if (n_vg_dialog_loading!=null)
                                     n_vg_dialog_loading.setVisibility(View.GONE);

                        if (addRemovePlayersResult != null && addRemovePlayersResult.getStatus().getStatusCode() == 0) {

                            String playerid=addRemovePlayersResult.getPlayerId();

                            if (playerid != null && !playerid.equalsIgnoreCase("")) {
                                ((TextView) view).setText(TextConstants.M_PROFILE_ADD_FRIEND);
                                // playerid is a String, so ArrayList.remove(Object) drops the
                                // first matching entry rather than treating it as an index.
                                friendsList.remove(playerid);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    /**
     * Built on the first call to popupMenu and reused after that, so its rows and listener are set
     * up only once.
     */
    PopupWindow popupWindow;
    /**
     * Shows a three-row overflow menu below the tapped view. Rows show only icons; img_ids is
     * indexed by row position, so it must stay the same length and order as items.
     */
    public void popupMenu(View view){

        List<String>items=new ArrayList<>();
        final int[] img_ids={R.drawable.achievement_icon, R.drawable.leaderboard_icon, R.drawable.friends_icon};

        items.add("Achievements");
        items.add("Leaderboards");
        items.add("Share");

        if (popupWindow==null){

            popupWindow=new PopupWindow(this);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            View v=inflater.inflate(R.layout.n_layout_popup_overflow, null);

            ListView lviewmenu=(ListView)v.findViewById(R.id.popup_listvw);

            // getView is overridden and never uses the resource id, so 0 is never inflated. A new
            // row is inflated on each call, and convertView is not reused.
            ArrayAdapter<String>adapter=new ArrayAdapter<String>(this,0,items){
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {

                    View contentview=inflater.inflate(R.layout.n_vg_menu_textitem, null);
                    TextView menutext=(TextView)contentview.findViewById(R.id.textMenuitem);
                    menutext.setVisibility(View.GONE);
                    ImageView menuimg=(ImageView)contentview.findViewById(R.id.menuItemImage);
                    menuimg.setVisibility(View.VISIBLE);
                    menuimg.setImageResource(img_ids[position]);

                    return contentview;
                }
            };



                // Colour 0 is fully transparent, so rows show neither a pressed highlight nor a
                // divider line.
                ColorDrawable shape = new ColorDrawable(0);
                lviewmenu.setSelector(shape);
                lviewmenu.setDivider(shape);
                lviewmenu.setAdapter(adapter);

              lviewmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                      // Row 0 opens achievements, row 1 opens leaderboards and row 2 shares the
                      // game. Every row then closes the popup.
                      if (i==0){

                          runOnUiThread(new Runnable() {
                              @Override
                              public void run() {

                                  Intent intent=new Intent(getApplicationContext(), VClientAchievementsListActivity.class);
                                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                  startActivity(intent);
                              }
                          });
                      }
                      else if (i==1){

                          runOnUiThread(new Runnable() {
                              @Override
                              public void run() {

                                  Intent intent=new Intent(getApplicationContext(), VClientLeaderboardsListActivity.class);
                                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                  startActivity(intent);
                              }
                          });
                      }
                      else if (i==2){
                          // Sharing runs directly in the click handler, while the other two rows
                          // post their activity start to the UI thread.
                          Games.ProfileOperations.shareGame(mRenlavelClient);
                      }


                      if (popupWindow!=null)
                          popupWindow.dismiss();

                  }
              });

            popupWindow.setFocusable(true);
            // The width is 80dp converted by px, for example 160px at density 2.0. The height
            // follows the list's content.
            popupWindow.setWidth(px(80));
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(v);
        }

        // Anchored below whichever view was tapped on this call, even though the window itself is
        // reused.
        popupWindow.showAsDropDown(view);
    }

}
