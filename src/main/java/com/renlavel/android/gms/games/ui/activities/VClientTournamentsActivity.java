/*
 * Lists tournaments in a scrolling list, lets the user narrow them by state and by participation,
 * and shows the user's rewards in dialogs. onCreate reads the "gameid" and "directplay" extras,
 * sizes the content column, builds the client and wires the click handlers. onStart either loads
 * at once or connects first, and onConnected then triggers loadTournaments. A successful load
 * keeps the rewards and the tournament buffer in fields, which the reward icons and
 * filterTournaments later read. Events from the tournament detail screen pass through a local
 * listener to the global tournament listener, and a play request ends the activity with a result.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.textView.MCustomTextView;
import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.tournament.Reward;
import com.renlavel.android.gms.games.tournament.RewardsListener;
import com.renlavel.android.gms.games.tournament.Tournament;
import com.renlavel.android.gms.games.tournament.TournamentBuffer;
import com.renlavel.android.gms.games.tournament.TournamentListener;
import com.renlavel.android.gms.games.tournament.Tournaments;
import com.renlavel.android.gms.games.tournament.UserWalletCallback;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.adapters.TournamentsListAdapter;
import com.renlavel.android.gms.games.ui.dialogues.RewardsDialog;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

public class VClientTournamentsActivity extends VClientBaseActvity implements RenlavelClient.ConnectionCallbacks {
    /**
     * Request code passed to startActivityForResult when openCouponRedeemAct launches the coupon
     * web view.
     */
    private static int REQUEST_CODE_COUPON = 60000;
    private RenlavelClient mRenlavelClient = null;
    public static int REQUEST_CODE = 50000;
    private RelativeLayout no_items = null;
    private MCustomTextView n_vg_no_data_tour_text = null;
    private RelativeLayout progressloading = null;
    private RecyclerView tournamentRecyclerview = null;
    private TournamentsListAdapter tornamentsAdapter = null;
    private ImageView ic_gift_icon = null;
    private VImageViewRounded viewMyProfile = null;
    private LinearLayout n_vg_sub_layout = null;
    /**
     * Both are zero until getDeviceWidth runs; it refreshes them in onCreate and on each
     * configuration change, and the rewards dialog sizing reads them.
     */
    private int screenWidth = 0,screenHeight = 0;
    private LinearLayout n_vg_trnmt_type = null;
    private TextView n_vg_trnmt_typetext = null;
    /**
     * Holds three labels in a fixed order (all, active, inactive); popupMenu maps list positions
     * 0, 1 and 2 onto tournamentType 2, 1 and 0.
     */
    private final ArrayList<String> tournamentTypes = new ArrayList<String>();
    /**
     * Set by loadTournaments only when a load returns at least one tournament; filterTournaments
     * rebuilds its lists from this buffer rather than loading again.
     */
    private TournamentBuffer mTournamentBuffer = null;
    private CheckBox n_vg_is_participated =null;

    LinearLayout n_layout_vg_is_participated;
    PopupWindow popupWindow;
    // 2 = all states, 1 = active, 0 = inactive
    private int tournamentType = 2;
    LinearLayout top_selection;
    /**
     * Stays null until a successful load returns a non-null rewards list; both reward icons check
     * it before opening a dialog.
     */
    private ArrayList<Reward> AllRewardsofUSer = null;
    /**
     * Read from the "gameid" extra and passed unchanged to the metadata load, the reward dialogs
     * and the detail screen; it stays "" when the extra is absent.
     */
    String gameId = "";
    /**
     * Read from the "directplay" extra; when true, no reward dialog is ever opened, whether
     * automatically after a load or from either icon.
     */
    boolean directplay = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the orientation check so that screenHeight is already filled when the
        // landscape branch reads it.
        int deviceWidth = getDeviceWidth();
        int currentOrientation =  getResources().getConfiguration().orientation;
        setContentView(R.layout.n_vg_act_layout_tournaments);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey("gameid")){
                gameId = bundle.getString("gameid");
            }
            if(bundle.containsKey("directplay")){
                directplay = bundle.getBoolean("directplay",false);
            }
        }
        ((TextView)findViewById(R.id.txtvw_participatedtrnmnts)).setText(TextConstants.M_PARTICIPATED_TOURNAMENTS);
        n_vg_sub_layout = (LinearLayout)findViewById(R.id.n_vg_sub_layout);
        // In landscape the column is as wide as the display height, so it keeps roughly its
        // portrait width and is centred; for a 1920x1080 landscape display the column becomes 1080
        // pixels wide.
        if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE)
            deviceWidth = screenHeight;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(deviceWidth,LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        n_vg_sub_layout.setLayoutParams(layoutParams);

        n_layout_vg_is_participated = (LinearLayout)findViewById(R.id.n_layout_vg_is_participated);
        n_vg_is_participated = (CheckBox)findViewById(R.id.n_vg_is_participated);
        n_layout_vg_is_participated.setClickable(true);
        // Tapping anywhere on the row toggles the checkbox by hand, then filters again using the
        // current state filter.
        n_layout_vg_is_participated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(n_vg_is_participated.isChecked())
                    n_vg_is_participated.setChecked(false);
                else
                    n_vg_is_participated.setChecked(true);

                // Checked maps to 1, meaning only tournaments with join status 1 are kept;
                // unchecked maps to -1, meaning participation is not filtered at all.
                int isParticipated = n_vg_is_participated.isChecked() ? 1:-1;
                filterTournaments(tournamentType,isParticipated);
            }
        });
        initActionbar(TextConstants.M_TOURNAMENTS_Screen_HEADING,VClientTournamentsActivity.this);
        progressloading = (RelativeLayout)findViewById(R.id.progressloading_layout);
        tournamentRecyclerview = (RecyclerView)findViewById(R.id.n_vg_id_tournaments_grid);
        top_selection = (LinearLayout)findViewById(R.id.top_selection);
        // The filter bar stays hidden until a load returns at least one tournament.
        top_selection.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VClientTournamentsActivity.this,RecyclerView.VERTICAL,false);
        tournamentRecyclerview.setLayoutManager(linearLayoutManager);
        no_items = (RelativeLayout)findViewById(R.id.n_vg_no_data_layout);
        n_vg_no_data_tour_text = (MCustomTextView)findViewById(R.id.n_vg_no_data_tour_text);
        n_vg_no_data_tour_text.setText(TextConstants.M_TOURNAMENTS_Screen_NO_TOURNAMENTS);
        try {
            // The loading indicator stays up until the load callback in loadTournaments hides it.
            showProgressBar();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This activity is registered for connection callbacks, so a successful connect leads to
        // onConnected and from there to loadTournaments.
        mRenlavelClient = new RenlavelClient.Builder(VClientTournamentsActivity.this)
                .addConnectionCallbacks(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
        viewMyProfile = (VImageViewRounded)findViewById(R.id.viewmyprofile_tourn);
        // The profile icon is shown only when the client allows it. The current player, which may
        // be null, is stored as the view's tag, and the click handler reads it back; with a null
        // player a tap does nothing.
        if(mRenlavelClient.profileIconVisibility()){
            viewMyProfile.setBorderColor(Color.WHITE);
            viewMyProfile.setBorderWidth(7);
            viewMyProfile.setShadowRadius(5f);
            viewMyProfile.setShadowColor(Color.BLACK);
            Player mPlayer = Games.Players.getCurrentPlayer(mRenlavelClient);
            if(mPlayer != null){
                try {
                    VGameUtils.loadImages(mPlayer.getIconImageUrl(),viewMyProfile,getApplicationContext(),R.drawable.user_default_icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            viewMyProfile.setTag(mPlayer);
            viewMyProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Player mPlayer = (Player)view.getTag();
                        if(mPlayer != null){
                            Games.ProfileOperations.showProfileScreen(mRenlavelClient,mPlayer,getApplicationContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else {
            viewMyProfile.setVisibility(View.GONE);
        }

        ImageView ic_all_tournaments = (ImageView)findViewById(R.id.ic_all_tournaments);
        ic_all_tournaments.setClickable(true);
        // Opens the pending-rewards dialog with rewardsListener, so reward requests made there
        // flow through to the global tournament listener. The toast appears only when no rewards
        // are held; with rewards present and directplay set, a tap does nothing.
        ic_all_tournaments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(AllRewardsofUSer != null && AllRewardsofUSer.size() > 0){
                        if(!directplay)
                            RewardsDialog.showRewards(VClientTournamentsActivity.this, RewardsDialog.DIALOG_TYPE_PENDING_REWARDS,mRenlavelClient,
                                    false,AllRewardsofUSer,rewardsListener,true,gameId);
                    }
                    else{
                        Toast.makeText(getApplicationContext(),TextConstants.M_NO_REARNDS_AVAIL_MSG,Toast.LENGTH_LONG).show();
                    }
                }catch (Exception uex){
                    uex.printStackTrace();
                }

            }
        });
        ic_gift_icon = (ImageView)findViewById(R.id.ic_gift_icon);
        // Opens the same dialog in reward-history mode, with no listener attached; the toast and
        // directplay rules are the same as for the other icon.
        ic_gift_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(AllRewardsofUSer != null && AllRewardsofUSer.size() > 0){
                        if(!directplay)
                            RewardsDialog.showRewards(VClientTournamentsActivity.this, RewardsDialog.DIALOG_TYPE_REWARDS_HISTORY,mRenlavelClient,
                                    false,AllRewardsofUSer,null,false,gameId);
                    }
                    else{
                        Toast.makeText(getApplicationContext(),TextConstants.M_NO_REARNDS_AVAIL_MSG,Toast.LENGTH_LONG).show();
                    }
                }catch (Exception uex){
                    uex.printStackTrace();
                }

            }
        });

        // The order of these three adds sets the meaning of each position in the type popup, so it
        // must match the position mapping in popupMenu.
        tournamentTypes.add(TextConstants.M_CHOOSE_ALL);
        tournamentTypes.add(TextConstants.M_CHOOSE_ACTIVE);
        tournamentTypes.add(TextConstants.M_CHOOSE_INACTIVE);
        n_vg_trnmt_type = (LinearLayout)findViewById(R.id.n_vg_trnmt_type);
        n_vg_trnmt_typetext = (TextView)findViewById(R.id.n_vg_trnmt_Typetext);
        // The label starts on "all", which matches the initial tournamentType of 2.
        n_vg_trnmt_typetext.setText(tournamentTypes.get(0));
        n_vg_trnmt_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupMenu(view,tournamentTypes);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        try{
            // With no current player and a browsable client, tournaments load without connecting;
            // in every other case the client connects, and loading waits for onConnected.
            if (Games.Players.getCurrentPlayer(mRenlavelClient) == null){
                if(mRenlavelClient.isBrowsable())
                    loadTournaments();
                else
                    mRenlavelClient.connect();
            }
            else {
                mRenlavelClient.connect();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection shows the empty-state view in place of the list.
        tournamentRecyclerview.setVisibility(View.GONE);
        no_items.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is handled the same way as a failed one.
        tournamentRecyclerview.setVisibility(View.GONE);
        no_items.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // loadTournaments touches views, so it is run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    loadTournaments();
            }
        });
    }
    private void loadTournaments(){
        try{
            // The arguments 2 and true are passed as they stand. The result callback switches to
            // the UI thread before it updates any views.
            Games.Tournaments.loadTournamentMetadata(mRenlavelClient,
                    2, true,gameId).setResultCallback(new ResultCallback<Tournaments.TournamentMetadataResult>() {
                @Override
                public void onResult(final Tournaments.TournamentMetadataResult metadataResult) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only a non-null result whose status code is 0 counts as success;
                                // a null result, a null status or any other code shows the
                                // empty-state view.
                                if(metadataResult != null && metadataResult.getStatus() != null &&
                                        metadataResult.getStatus().getStatusCode() == 0){
                                    // A non-null rewards list replaces the stored one, even when
                                    // it is empty. Unless directplay is set, the pending-rewards
                                    // dialog then opens automatically after every successful load.
                                    ArrayList<Reward> mReward = metadataResult.getAllRewards();
                                    if(mReward != null){
                                        AllRewardsofUSer = mReward;
                                        if(!directplay)
                                            RewardsDialog.showRewards(VClientTournamentsActivity.this, RewardsDialog.DIALOG_TYPE_PENDING_REWARDS,mRenlavelClient,
                                                false,AllRewardsofUSer,rewardsListener,false,gameId);
                                    }
                                    TournamentBuffer mBuffer = metadataResult.getTournaments();
                                    // With a null or empty buffer the stored buffer is left
                                    // unchanged and the empty-state view is shown.
                                    if(mBuffer != null && mBuffer.getCount() > 0) {
                                        mTournamentBuffer = mBuffer;
                                        no_items.setVisibility(View.GONE);
                                        top_selection.setVisibility(View.VISIBLE);
                                        tournamentRecyclerview.setVisibility(View.VISIBLE);
                                        showTournaments(mBuffer);
                                    }
                                    else {
                                        tournamentRecyclerview.setVisibility(View.GONE);
                                        no_items.setVisibility(View.VISIBLE);
                                    }
                                }
                                else {
                                    tournamentRecyclerview.setVisibility(View.GONE);
                                    no_items.setVisibility(View.VISIBLE);
                                }
                                // Hides the loading indicator on both the success and the failure
                                // path.
                                closeProgressbar();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Forwards reward request events from the rewards dialog into tournamentListenerLocal, which
     * passes them on to the global listener; the null check guards the forward.
     */
    RewardsListener rewardsListener = new RewardsListener() {
        @Override
        public void OnRewardsRequestInitiated(ArrayList<String> ids) {
            try{
                if(tournamentListenerLocal != null)
                    tournamentListenerLocal.OnRewardsRequestInitiated(ids);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        public void OnRewardsRequestStatus(boolean result, ArrayList<Reward> failedList) {
            try{
                if(tournamentListenerLocal != null)
                    tournamentListenerLocal.OnRewardsRequestStatus(result,failedList);
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
    };
    /**
     * Passed to the detail screen in openTournScoresActivity. Each callback forwards to
     * Games.Tournaments.getAllTournamentListener() only when that call returns non-null, and any
     * exception is printed and swallowed.
     */
    TournamentListener tournamentListenerLocal = new TournamentListener() {
        @Override
        public void OnUpdateUserWallet(String updatedWalletValue) {
            try{
                if(Games.Tournaments.getAllTournamentListener() != null)
                    Games.Tournaments.getAllTournamentListener().OnUpdateUserWallet(updatedWalletValue);

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        public void OnDeductUserWallet(String tournamentId, String deductAmount, UserWalletCallback mUserWalletCallback) {
            try{
                if(Games.Tournaments.getAllTournamentListener() != null)
                    Games.Tournaments.getAllTournamentListener().OnDeductUserWallet(tournamentId, deductAmount, mUserWalletCallback);

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        public void OnRewardsRequestInitiated(ArrayList<String> ids) {
            try{
                if(Games.Tournaments.getAllTournamentListener() != null)
                    Games.Tournaments.getAllTournamentListener().OnRewardsRequestInitiated(ids);

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        public void OnRewardsRequestStatus(boolean result, ArrayList<Reward> failedList) {
            try{
                if(Games.Tournaments.getAllTournamentListener() != null)
                    Games.Tournaments.getAllTournamentListener().OnRewardsRequestStatus(result,failedList);

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        public void OnPlayTournament(String gameName, int tournamentStatus, String tournamentName, String tType) {
            try{
                // The activity finishes, with the play as its result (TournamentsUIHelperActivity reads
                // it), before play is handed to the global listener.
                sendPlayResult(tournamentStatus, gameName);
                if(Games.Tournaments.getAllTournamentListener() != null){
                    Games.Tournaments.getAllTournamentListener().OnPlayTournament(gameName, tournamentStatus, tournamentName, tType);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };
    /**
     * Builds a dialog with one row per non-null reward; a null or empty list opens nothing. In
     * landscape the panel is a square with sides of screenHeight. In portrait it takes the full
     * screenWidth, with a fixed dimension height for up to three rewards and half of screenHeight
     * above that. For example, 4 rewards on a 1080x1920 portrait display give a panel 1080 wide
     * and 960 high.
     */
    private void showAllRewardsDialog(ArrayList<Reward> mRewardsList) {
        if (mRewardsList != null && mRewardsList.size() > 0) {
            TextView vg_item_name, vg_item_desc,vg_item_curren;
            RelativeLayout vg_claim_main_view,progressloading;
            TextView vg_btn_claim;
            try {
                final Dialog dialog = new Dialog(VClientTournamentsActivity.this, R.style.vg_rewards_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View popupView = LayoutInflater.from(VClientTournamentsActivity.this).
                        inflate(R.layout.n_view_tournas_rewards_dialog, null);
                TextView vg_header = (TextView) popupView.findViewById(R.id.vg_header);
                vg_header.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_REWARDS);

                vg_claim_main_view = (RelativeLayout) popupView.findViewById(R.id.vg_claim_main_view);
                progressloading = (RelativeLayout) popupView.findViewById(R.id.progressloading_layout);
                vg_btn_claim = (TextView)popupView.findViewById(R.id.vg_btn_claim);
                vg_btn_claim.setText(TextConstants.M_CLOSE);
                vg_btn_claim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View billView) {
                        dialog.cancel();
                    }
                });
                RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) vg_claim_main_view.getLayoutParams();
                int currentOrientation =  getResources().getConfiguration().orientation;
                if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE){
                    layoutparams.width = screenHeight;
                    layoutparams.height = screenHeight;
                }
                else{
                    layoutparams.width = screenWidth;
                    if(mRewardsList.size() <= 3)
                        layoutparams.height = (int)getResources().getDimension(R.dimen.n_vg_claim_dlg_height);
                    else
                        layoutparams.height = screenHeight/2;
                }
                LinearLayout vg_all_rewards = (LinearLayout)popupView.findViewById(R.id.vg_all_rewards);
                // Clears the container before the rows are added, so rows from the inflated layout
                // do not remain next to the rewards.
                vg_all_rewards.removeAllViews();
                for(int i =0;i < mRewardsList.size();i++ ){
                    Reward mReward = mRewardsList.get(i);
                    if(mReward != null){
                        View rewardItem = LayoutInflater.from(this).inflate(R.layout.n_view_tournas_rewards_dialog_item,null);
                        vg_item_name = (TextView)rewardItem.findViewById(R.id.vg_item_name);
                        vg_item_desc = (TextView)rewardItem.findViewById(R.id.vg_item_desc);
                        vg_item_curren = (TextView)rewardItem.findViewById(R.id.vg_item_curren);
                        vg_item_name.setText(mReward.tournamentName());
                        vg_item_desc.setText(mReward.rewardText());
                        // The value and the currency name are joined with one space; a value of 50
                        // and a currency named "coins" display as "50 coins".
                        String rewValString = mReward.rewardValue() + " " + mReward.tournamentCurrName();
                        vg_item_curren.setText(rewValString);
                        vg_all_rewards.addView(rewardItem);
                    }
                }

                // The layout params are read and changed in place above, then set back here so the
                // new size takes effect.
                vg_claim_main_view.setLayoutParams(layoutparams);

                dialog.setContentView(popupView);
                dialog.show();
            } catch (Exception xcp) {
                xcp.printStackTrace();
            }
        }

    }
    /**
     * Rebuilds the visible list from mTournamentBuffer. A types value of 2 skips the state check;
     * any other value keeps only tournaments whose getState() equals it. A participated value of 1
     * keeps only join status 1, and -1 keeps all. For example, types 1 with participated 1 keeps
     * tournaments that have state 1 and join status 1. Results go into the existing adapter, which
     * loadTournaments creates in the same step that sets the buffer.
     */
    private void filterTournaments(int types,int participated){
        try {
            showProgressBar();
            if (mTournamentBuffer != null && mTournamentBuffer.getCount() > 0) {
                ArrayList<Tournament> tList = new ArrayList<>();
                tList.clear();
                for (int i = 0; i < mTournamentBuffer.getCount(); i++) {
                    Tournament mTournament = mTournamentBuffer.get(i);
                    if (types == 2) {
                        if (mTournament.getJoinStatus() == participated && participated == 1) {
                            tList.add(mTournament);
                        } else if (participated == -1)
                            tList.add(mTournament);
                    }
                    else if (mTournament != null && mTournament.getState() == types) {
                        if (mTournament.getJoinStatus() == participated && participated == 1)
                            tList.add(mTournament);
                        else if (participated == -1)
                            tList.add(mTournament);

                    }

                }
                // The indicator is hidden here and again after the branch; both calls only set the
                // view to GONE, so repeating them does no harm.
                closeProgressbar();
                if (tList != null && tList.size() > 0) {
                    tournamentRecyclerview.setVisibility(View.VISIBLE);
                    no_items.setVisibility(View.GONE);
                    tornamentsAdapter.updateList(tList);
                } else {
                    tournamentRecyclerview.setVisibility(View.GONE);
                    no_items.setVisibility(View.VISIBLE);
                }
            } else {
                tournamentRecyclerview.setVisibility(View.GONE);
                no_items.setVisibility(View.VISIBLE);
            }
            closeProgressbar();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field of the same name. Non-null tournaments are copied into a
     * fresh list, and a new adapter replaces any earlier one on every load, so filter changes made
     * earlier are not kept after a reload.
     */
    private void showTournaments(TournamentBuffer mTournamentBuffer) {
        try {
            ArrayList<Tournament> tList = new ArrayList<>();
            tList.clear();
            for (Tournament mTournament : mTournamentBuffer) {
                if (mTournament != null) {
                    tList.add(mTournament);
                }
            }
            tornamentsAdapter = new TournamentsListAdapter(VClientTournamentsActivity.this,tList,mRenlavelClient);
            tournamentRecyclerview.setAdapter(tornamentsAdapter);
            // The list is left visible when non-empty; the empty-state view is shown only when
            // every entry in the buffer was null.
            if (tList != null && tList.size() > 0) {
            } else {
                tournamentRecyclerview.setVisibility(View.GONE);
                no_items.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {
        // finish() is called without setResult, so the caller receives RESULT_CANCELED unless a
        // result was already set.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Recycles the rows, which cancels their countdown timers.
        if (tournamentRecyclerview != null)
            tournamentRecyclerview.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Opens the detail screen with the wallet map and tournamentListenerLocal, so events from that
     * screen reach the global listener through the forwarding above; a null tournament is ignored.
     */
    public void openTournScoresActivity(Tournament mTournament){
        if(mTournament != null){
            try {
                String tourname= mTournament.getTournamentId();
                Games.Tournaments.openTournamentDetailAct(mRenlavelClient,tourname,Games.Tournaments.getUserWalletMap(),tournamentListenerLocal,gameId,directplay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * A non-empty rewards list ends the activity with RESULT_OK, Action 1 and the list under
     * "Reward"; a null or empty list ends it with RESULT_CANCELED.
     */
    public void sendClaimResult(ArrayList<Reward> mReward){
        try {
            if(mReward != null && mReward.size() > 0){
                Intent intent = new Intent();
                intent.putExtra("Action", 1);
                intent.putExtra("Reward", mReward);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            else{
                setResult(Activity.RESULT_CANCELED);
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Launches the coupon web view with the reward's claim URL. A tournament with a null reward
     * throws inside the try block, and the exception is printed.
     */
    public void openCouponRedeemAct(Tournament mTournament){
        try {
            Intent intent = new Intent(VClientTournamentsActivity.this,VClientCouponRedeemWebView.class);
            intent.putExtra("CONTENT_URL",mTournament.getReward().rewardClaimUrl());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent,REQUEST_CODE_COUPON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * "Action" carries the value given as tournamentType and "Id" the value given as tourname;
     * OnPlayTournament passes the tournament status and the game name into these.
     */
    public void sendPlayResult(int tournamentType,String tourname){
        try {

            Intent intent = new Intent();
            intent.putExtra("Action", tournamentType);
            intent.putExtra("Id", tourname);
            setResult(Activity.RESULT_OK,intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The null check keeps this safe to call before the view lookup in onCreate.
     */
    private void showProgressBar(){
        try{
            if(progressloading != null)
                progressloading.setVisibility(View.VISIBLE);
        }catch (Exception  ex){
            ex.printStackTrace();
        }
    }
    private void closeProgressbar(){
        try{
            if(progressloading != null)
                progressloading.setVisibility(View.GONE);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int deviceWidth = getDeviceWidth();

        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
           deviceWidth = screenHeight;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(deviceWidth,LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        n_vg_sub_layout.setLayoutParams(layoutParams);
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Refreshes both screenWidth and screenHeight as a side effect and returns only the width.
     */
    private int getDeviceWidth(){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        return screenWidth;
    }
    /**
     * The popup is built once, on the first call, and then reused, so the label list captured here
     * is the one used from then on; later calls only show it below the anchor view.
     */
    public void popupMenu(View view, final ArrayList<String> numbers) {
        if(popupWindow == null){
            popupWindow = new PopupWindow(this);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            View layout = getLayoutInflater().inflate(R.layout.n_layout_popup_overflow_leaderboards, null);
            ListView mPopupLsv = (ListView) layout.findViewById(R.id.popup_listvw);
            // Resource id 0 is passed because getView inflates its own row each time and does not
            // reuse convertView.
            ArrayAdapter adapter = new ArrayAdapter<String>(this,0, numbers) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View view = inflater.inflate(R.layout.n_vg_menu_textitem, null);
                    TextView menuitem = (TextView)view.findViewById(R.id.textMenuitem);
                    menuitem.setTextColor(getResources().getColor(R.color.txt_color_black));
                    menuitem.setText(numbers.get(position));

                    return view;
                }
            };
            // A colour value of 0 is fully transparent, so list rows show no selection highlight.
            ColorDrawable sage = new ColorDrawable(0);
            mPopupLsv.setSelector(sage);
            mPopupLsv.setAdapter(adapter);
            mPopupLsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        n_vg_trnmt_typetext.setText(numbers.get(position));
                        // Position 0 maps to 2 (all states), 1 to 1 (active) and 2 to 0
                        // (inactive), matching the order in which tournamentTypes was filled.
                        if(position == 0)
                            tournamentType = 2;
                        else if(position == 1)
                            tournamentType = 1;
                        else if(position == 2)
                            tournamentType = 0;

                        int isParticipated = n_vg_is_participated.isChecked() ? 1:-1;
                        filterTournaments(tournamentType,isParticipated);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    // The popup is dismissed even when filtering throws, because the dismiss call
                    // sits outside the try block.
                    if(popupWindow != null)
                        popupWindow.dismiss();

                }
            });
            popupWindow.setFocusable(true);
            // 120 is scaled by the display density, so at density 2.0 the popup is 240 pixels
            // wide.
            popupWindow.setWidth(pxTodp(120));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(layout);
        }

        popupWindow.showAsDropDown(view);
    }
    /**
     * Multiplies the input by the display density and rounds the result; 120 at density 1.5 gives
     * 180. If reading the metrics throws, the input cast to int is returned.
     */
    public int pxTodp(float px){
        int retval = (int)px;
        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float density = metrics.density;
            retval = Math.round(px * density);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }
}
