/*
 * Shows a dialog that lists tournament rewards in one of two modes: pending rewards that can be
 * claimed, or a read-only history. The static showRewards entry point stores every input in static
 * fields, then constructs and shows the dialog, whose onCreate reads those fields back, so that
 * state must be set before show(). Rows come either from the caller's list, keeping only unclaimed
 * rewards in pending mode, or from an asynchronous tournament metadata load. Claiming sends the
 * unclaimed tournament IDs to the server, marks the confirmed ones as claimed, reports through the
 * RewardsListener and then closes the dialog. cancel() clears the shared static state, so listener
 * calls must happen before it.
 */
package com.renlavel.android.gms.games.ui.dialogues;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.tournament.Reward;
import com.renlavel.android.gms.games.tournament.RewardsListener;
import com.renlavel.android.gms.games.tournament.Tournaments;
import com.renlavel.android.gms.games.ui.HtmlImageGetter;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

public class RewardsDialog extends Dialog {

    /**
     * Values for iType; onCreate and inflateRewards treat any value other than
     * DIALOG_TYPE_PENDING_REWARDS as history mode.
     */
    public static int DIALOG_TYPE_REWARDS_HISTORY = 1;
    public static int DIALOG_TYPE_PENDING_REWARDS = 2;

    private RelativeLayout progressloading_dialog;
    private LinearLayout vg_all_rewards;
    private RelativeLayout vg_claim_main_view;
    private TextView vg_btn_claim;
    /**
     * Shared by the static entry point and the instance. It is set by showRewards and the
     * constructor, and nulled by cancel().
     */
    private static Activity mActivity = null;
    /**
     * Pixel size of the display, captured once in the constructor and later used by setLayoutParam
     * to size the content.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    private TextView vg_header;
    private static RenlavelClient mRenlavelClient;

    /**
     * One list shared by all instances. showRewards or the server callback refills it, the claim
     * callback flips claimed flags on its entries, and cancel() empties it.
     */
    private static ArrayList<Reward> allRewards = new ArrayList<Reward>();

    /**
     * -1 means no dialog is configured; cancel() restores this value.
     */
    private static int iDialogType = -1;
    private static boolean bGetDataFromServer = false;
    private static RewardsListener rewardsListenr = null;
    /**
     * Passed unchanged to both server calls (metadata load and claim); cancel() does not reset it.
     */
    static String gameIDglobal = "";

    /*param 1 : Activity
    * param 2: type of the dialog : Either DIALOG_TYPE_REWARDS_HISTORY or DIALOG_TYPE_PENDING_REWARDS
    * param 3: mClient: the client used for the server requests.
    * */
    public static void showRewards(Activity activity, final int iType,
                                   RenlavelClient mClient, boolean getRewardsFromServer,
                                   ArrayList<Reward> pendingRewards,
                                   RewardsListener listener,boolean displayanotherdialog,String gameID) {

        // With no activity, the method returns before any static field is touched and nothing is
        // shown.
        if (activity == null) {
            return;
        }

        // These must be stored before the constructor runs, because onCreate reads them instead of
        // taking parameters.
        gameIDglobal = gameID;
        mActivity = activity;
        iDialogType = iType;
        mRenlavelClient = mClient;
        bGetDataFromServer = getRewardsFromServer;
        rewardsListenr = listener;

        // In server mode allRewards is not cleared here; the metadata callback replaces its
        // contents once data arrives.
        if (!getRewardsFromServer) {
            allRewards.clear();
            if (pendingRewards != null && pendingRewards.size() > 0) {
                // Pending mode keeps only unclaimed, non-null entries: for an input of 3 rewards
                // with 1 already claimed, 2 are kept.
                if (iType == DIALOG_TYPE_PENDING_REWARDS) {
                    for (int i = 0; i < pendingRewards.size(); i++) {
                        Reward reward = pendingRewards.get(i);
                        if (reward != null) {
                            if (!reward.isRewardClaimed()) //add only the rewards not be claimed
                                allRewards.add(reward);
                        }
                    }
                } else {
                    // History mode copies every entry, nulls included; addRewardItemView later
                    // skips the nulls.
                    allRewards.addAll(pendingRewards);
                }
            }
        }

        // The dialog opens when at least one reward survived filtering, or when a server load was
        // requested. For example, a pending list where every reward is already claimed ends with
        // size 0 and opens nothing.
        if (allRewards.size() > 0 || bGetDataFromServer) {
            final RewardsDialog mMyDialog = new RewardsDialog(mActivity);
            // Touches outside the window do not close it, so the button (or the claim result) is
            // the normal way out.
            mMyDialog.setCanceledOnTouchOutside(false);
            mMyDialog.show();
            mMyDialog.setCanceledOnTouchOutside(false);
        } else {
            // An empty pending list shows a toast only when displayanotherdialog is true; an empty
            // history shows nothing at all.
            if (iType == DIALOG_TYPE_PENDING_REWARDS) {
                if(displayanotherdialog)
                   Toast.makeText(mActivity, TextConstants.M_NO_REARNDS_MSG, Toast.LENGTH_LONG).show();
          }
        }
    }

    /**
     * Measures the screen while mActivity is known. The title feature is requested here because it
     * must precede setContentView, which happens in onCreate.
     */
    public RewardsDialog(Activity context) {
        super(context, R.style.Theme_Dialog_trabsparent);
        mActivity = context;
        getDeviceWidth();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Runs on the first show(). It picks icon, header and button text from the static dialog type,
     * then fills the list either immediately or after the server responds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.n_view_tournas_rewards_dialog);

        vg_header = (TextView) findViewById(R.id.vg_header);
        vg_claim_main_view = (RelativeLayout) findViewById(R.id.vg_claim_main_view);
        progressloading_dialog = (RelativeLayout) findViewById(R.id.progressloading_layout);
        vg_btn_claim = (TextView) findViewById(R.id.vg_btn_claim);
        ImageView tournamnet_dlg_img = (ImageView) findViewById(R.id.tournamnet_dlg_img);

        if (iDialogType == DIALOG_TYPE_PENDING_REWARDS) {
            tournamnet_dlg_img.setImageResource(R.drawable.ic_vg_gift);
            vg_btn_claim.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_CLAIM);
            vg_header.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_REWARDS);
        } else {
            tournamnet_dlg_img.setImageResource(R.drawable.ic_vg_trophy);
            vg_header.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_ALL_REWARDS);
            vg_btn_claim.setText(TextConstants.M_CLOSE);
        }

        // In pending mode the click starts a claim, and the dialog closes only after the server
        // replies. In history mode the click closes the dialog at once.
        vg_btn_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iDialogType == DIALOG_TYPE_PENDING_REWARDS)
                    claimAllRewards();
                else {
                    dismiss();
                    // cancel() is the override below, which also wipes the static state for the
                    // next showRewards call.
                    cancel();
                }
            }
        });

        vg_all_rewards = (LinearLayout) findViewById(R.id.vg_all_rewards);
        // Clears any rows the layout might carry, so only rewards added below are shown.
        vg_all_rewards.removeAllViews();

        // Local data is sized and inflated now; in server mode both steps wait for the callback.
        if (!bGetDataFromServer) {
            setLayoutParam();
            inflateRewards();
        } else {
            getRewardsFromServer();
        }
    }

    /**
     * Shows the spinner and requests tournament metadata for gameIDglobal. Failures thrown while
     * sending the request are only logged, which leaves the spinner visible.
     */
    private void getRewardsFromServer() {
        try {
            progressloading_dialog.setVisibility(View.VISIBLE);

            Games.Tournaments.loadTournamentMetadata(mRenlavelClient, 2, true, gameIDglobal)
                    .setResultCallback(new ResultCallback<Tournaments.TournamentMetadataResult>() {
                        @Override
                        public void onResult(final Tournaments.TournamentMetadataResult paramR) {
                            try {
                                // View changes are posted through runOnUiThread, so they happen on
                                // the main thread whichever thread delivers the result.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressloading_dialog.setVisibility(View.GONE);

                                            // A missing result, a missing status or any nonzero
                                            // status code is treated as failure: a toast is shown
                                            // and the dialog is closed.
                                            if (paramR == null || paramR.getStatus() == null || paramR.getStatus().getStatusCode() != 0) {
                                                addNoDataLayput();
                                                return;
                                            }

                                            ArrayList<Reward> loadedRewards = paramR.getAllRewards();

                                            if (loadedRewards != null && loadedRewards.size() > 0) {
                                                // Replaces whatever the list held before with the
                                                // loaded rewards, then sizes and fills the view like
                                                // the local path.
                                                allRewards.clear();
                                                allRewards.addAll(loadedRewards);
                                                setLayoutParam();
                                                inflateRewards();
                                            } else {
                                                addNoDataLayput();
                                            }
                                        } catch (Exception uiEx) {
                                            uiEx.printStackTrace();
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds one row per reward to vg_all_rewards. In pending mode it also counts the added rows to
     * choose the button label or close the dialog.
     */
    private void inflateRewards() {
        try {
            if (iDialogType == DIALOG_TYPE_PENDING_REWARDS) {
                int ctotalc = 0;
                // The claimed check is repeated here because server-loaded lists are not filtered
                // by showRewards.
                for (int i = 0; i < allRewards.size(); i++) {
                    Reward pendingReward = allRewards.get(i);
                    if (pendingReward != null) {
                        if (!pendingReward.isRewardClaimed()) {
                            ctotalc++;
                            addRewardItemView(pendingReward, vg_all_rewards);
                        }
                    }
                }

                // Zero rows, for example when every loaded reward is already claimed, shows the
                // no-rewards toast and closes the dialog.
                if (ctotalc == 0) { //No pending rewards.
                    addNoDataLayput();
                    vg_btn_claim.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_CLAIM);
                }else if (ctotalc > 0) {
                    if (ctotalc > 1) {
                        vg_btn_claim.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_CLAIM_ALL);
                    } else {
                        vg_btn_claim.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_CLAIM_ALL);
                    }
                }

            } else { //Show claimed rewards.
                // History rows are added for every entry regardless of their claimed flag.
                for (int i = 0; i < allRewards.size(); i++) {
                    addRewardItemView(allRewards.get(i), vg_all_rewards);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the spinner, collects the tournament IDs of unclaimed rewards and sends them in one
     * claim request. The reply is handled on the UI thread, and the dialog closes afterwards.
     */
    private void claimAllRewards() {
        try {
            progressloading_dialog.setVisibility(View.VISIBLE);

            ArrayList<String> allRewardTournamnetIDs = new ArrayList<>();
            for (int i = 0; i < allRewards.size(); i++) {
                Reward reward = allRewards.get(i);
                if (reward != null) {
                    if (!reward.isRewardClaimed()) { //Claim only not claimed rewards.
                        allRewardTournamnetIDs.add(reward.tournamentId());//Add tournamentId to claim.
                    }
                }
            }

            // With no unclaimed IDs, no request is sent and the dialog is not closed by this
            // method.
            if (allRewardTournamnetIDs.size() > 0) {
                // The listener receives the exact ID list before the request goes out.
                if (rewardsListenr != null)
                    rewardsListenr.OnRewardsRequestInitiated(allRewardTournamnetIDs);

                Games.Tournaments.claimReward(mRenlavelClient, allRewardTournamnetIDs,gameIDglobal)
                        .setResultCallback(new ResultCallback<Tournaments.RewardResult>() {
                            @Override
                            public void onResult(final Tournaments.RewardResult paramR) {
                                try {
                                    if(progressloading_dialog!=null)
                                        progressloading_dialog.setVisibility(View.GONE);

                                    if (mActivity != null) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // On failure the listener receives false with an
                                                    // empty list, and no reward is marked claimed.
                                                    if (paramR == null || paramR.getStatus() == null || paramR.getStatus().getStatusCode() != 0) {
                                                        if (rewardsListenr != null)
                                                            rewardsListenr.OnRewardsRequestStatus(false, new ArrayList<Reward>());
                                                    } else {
                                                        try {
                                                            ArrayList<String> allClaimedIDs = paramR.getClaimedSuccessIds();

                                                            ArrayList<Reward> allRewardsClaims = new ArrayList<Reward>();
                                                            // Only rewards whose ID appears in the success list
                                                            // are marked claimed and reported. For example, if A
                                                            // and B are sent and only A is confirmed, A is
                                                            // marked and the listener gets true with [A]. If the
                                                            // success list is empty or null, the listener gets
                                                            // false with an empty list.
                                                            if (allClaimedIDs != null && allClaimedIDs.size() > 0) {
                                                                for (int i = 0; i < allRewards.size(); i++) {
                                                                    Reward reward = allRewards.get(i);
                                                                    if(reward!=null && allClaimedIDs.contains(reward.tournamentId())){
                                                                        reward.setRewardClaimed(true);
                                                                        allRewardsClaims.add(reward);
                                                                    }
                                                                }
                                                            }

                                                            if (rewardsListenr != null) {
                                                                if (allRewardsClaims.size() > 0) {
                                                                    rewardsListenr.OnRewardsRequestStatus(true, allRewardsClaims);
                                                                } else {
                                                                    rewardsListenr.OnRewardsRequestStatus(false, allRewardsClaims);
                                                                }
                                                            }
                                                        } catch (Exception claimEx) {
                                                            claimEx.printStackTrace();
                                                        }
                                                    }

                                                    // The dialog closes after either outcome. This comes
                                                    // after the listener calls because cancel() clears
                                                    // allRewards and rewardsListenr.
                                                    try {
                                                        cancel();
                                                        dismiss();
                                                    } catch (Exception closeEx) {
                                                        closeEx.printStackTrace();
                                                    }
                                                } catch (Exception uiEx) {
                                                    uiEx.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception resultEx) {
                                    resultEx.printStackTrace();
                                }

                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shared exit for failures and empty results: it shows a toast and closes the dialog, posted
     * to the UI thread so that callers on any thread can use it.
     */
    private void addNoDataLayput() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, TextConstants.M_NO_REARNDS_AVAIL_MSG, Toast.LENGTH_LONG).show();
                    cancel();
                    dismiss();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one row from the item layout and appends it to the given container; a null reward
     * adds nothing.
     */
    private void addRewardItemView(Reward reward, LinearLayout rootrewardslayout) {
        if (reward == null) {
            return;
        }

        try {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View rewardsf = inflater.inflate(R.layout.n_view_tournas_rewards_dialog_item, null);

            TextView vg_item_name = (TextView) rewardsf.findViewById(R.id.vg_item_name);
            TextView vg_item_desc = (TextView) rewardsf.findViewById(R.id.vg_item_desc);
            TextView vg_item_curren = (TextView) rewardsf.findViewById(R.id.vg_item_curren);
            ImageView vg_iteimage = (ImageView) rewardsf.findViewById(R.id.imgIcon);

            // Image loading has its own catch, so a failed image still leaves the text fields set
            // and the row added.
            try {
                VGameUtils.loadImages(reward.tournamentImage(), vg_iteimage, mActivity);
            } catch (Exception imageEx) {
                imageEx.printStackTrace();
            }

            vg_item_name.setText(reward.tournamentName());
            vg_item_desc.setText(reward.rewardText());

                String vg_prefix = VGameUtils.coinConversion(reward.rewardValue());
                String curr_url = reward.getCurrencyUrl();

                // A currency URL starting with "http" (which includes https) is rendered as an
                // HTML image followed by a line break and the formatted value. Otherwise the value
                // and the currency name are shown on two text lines.
                if (curr_url != null && curr_url.startsWith("http")) {
                    String source = "<img  src=\"" + curr_url + "\" > " + "<br> " + vg_prefix;
                    vg_item_curren.setText(HtmlImageGetter.getSpan(mActivity, vg_item_curren, source));
                } else {
                    vg_item_curren.setText(vg_prefix + "\n" + reward.tournamentCurrName());
                }

        // Reached only if every step above succeeded; any exception drops the whole row.
        rootrewardslayout.addView(rewardsf);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Sizes the content area to the screen measured in the constructor. In landscape it becomes a
     * square of screenHeight. In portrait it is full width and 70% of the height, so a 1080×1920
     * screen gives 1080×1344 (1920×70/100).
     */
    private void setLayoutParam(){
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vg_claim_main_view.getLayoutParams();

            int orientation = mActivity.getResources().getConfiguration().orientation;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.width = screenHeight;
                params.height = screenHeight;
            } else {
                params.width = screenWidth;
                params.height = (screenHeight * 70) / 100;
            }

            vg_claim_main_view.setLayoutParams(params);
            // The same params object is applied to the spinner, so it covers exactly the content
            // area.
            progressloading_dialog.setLayoutParams(params);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Reads the display metrics through the activity's default display; both sizes stay 0 when no
     * activity is set.
     */
    private void getDeviceWidth() {
        if (mActivity != null) {
            DisplayMetrics mDispMetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDispMetrics);
            screenWidth = mDispMetrics.widthPixels;
            screenHeight = mDispMetrics.heightPixels;
        } else {
            screenWidth = 0;
            screenHeight = 0;
        }
    }

    /**
     * Besides closing the dialog, this resets every static setting except gameIDglobal, so the
     * next showRewards call starts from an empty list and no listener.
     */
    @Override
    public void cancel() {
        super.cancel();
        mActivity = null;
        iDialogType = -1;
        mRenlavelClient = null;
        bGetDataFromServer = false;
        allRewards.clear();
        rewardsListenr = null;
    }

}
