/*
 * Shows a tournament's prize split as a list with one row per rank, inside a dialog sized to the
 * screen. showRewardsplit or the constructor records the activity and reads the display size.
 * onCreate then expands each reward range into per-rank entries, sizes the panel from the rank
 * count and orientation, and inflates a row per rank. The activity is held in a static field
 * shared by every instance, is read by setLayoutParam and the prize rendering, and is cleared by
 * dismiss() or cancel().
 */
package com.renlavel.android.gms.games.ui.dialogues;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.ViewUtils;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.tournament.RewardBreakdown;
import com.renlavel.android.gms.games.tournament.Tournament;
import com.renlavel.android.gms.games.ui.HtmlImageGetter;
import com.renlavel.localization.TextConstants;

import java.util.LinkedHashMap;
import java.util.Set;

public class RewardsSplitDlg extends Dialog {

    public static int DIALOG_TYPE_REWARDS_HISTORY = 1;
    public static int DIALOG_TYPE_PENDING_REWARDS = 2;

    private LinearLayout vg_all_rewards;

    private RelativeLayout vg_claim_main_view;

    private TextView vg_header;
    private TextView vg_btn_claim;

    /**
     * Static, so it outlives any one dialog; the last dialog built or shown overwrites it and
     * dismiss() or cancel() clears it to null.
     */
    private static Activity mActivity;

    private Tournament currTournament;

    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Does nothing for a null activity. Touch-outside cancelling is turned off both before and
     * after show().
     */
    public static void showRewardsplit(Activity activity, Tournament cTour) {
        if (activity != null) {
            mActivity = activity;
            RewardsSplitDlg dlg = new RewardsSplitDlg(activity, cTour);
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();
            dlg.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * The activity is stored before getDeviceWidth() runs, so the size is read from this activity.
     * The no-title feature is requested here because Android accepts window features only before
     * content is set in onCreate.
     */
    public RewardsSplitDlg(Activity mContext, Tournament cTour) {
        super(mContext, R.style.Theme_Dialog_trabsparent);
        this.currTournament = cTour;
        mActivity = mContext;
        getDeviceWidth();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.n_vg_dlg_reward_plitlist);
        LinearLayout vg_all_rewards = (LinearLayout) findViewById(R.id.vg_all_rewards);

        TextView heading2 = (TextView) findViewById(R.id.heading2);
        TextView heading3 = (TextView) findViewById(R.id.heading3);
        heading3.setText(TextConstants.M_HEAD_PRIZE);
        heading2.setText(TextConstants.M_HEAD_RANK);

        vg_claim_main_view = (RelativeLayout) findViewById(R.id.vg_claim_main_view);

        // With a null or empty breakdown list the layout still shows, but no rows are added, no
        // close listener is set and the header background stays as laid out.
        if (currTournament.getRewardBreakDown() != null && currTournament.getRewardBreakDown().size() > 0) {

        /*
        * Reward breakdown keyed by each rank it covers
        * */

            LinkedHashMap<String, RewardBreakdown> rewardBreakdownList = new LinkedHashMap<String, RewardBreakdown>();

            // Each range adds one key per rank it covers, and all of those keys point to the same
            // breakdown: min 1 and max 3 give keys "1", "2" and "3". A later range that repeats a
            // rank replaces its value but keeps the key's first position. A range with min above
            // max adds nothing.
            for (int i = 0; i < currTournament.getRewardBreakDown().size(); i++) {
                for (int cCount = currTournament.getRewardBreakDown().get(i).getMinPlayers(); cCount <= currTournament.getRewardBreakDown().get(i).getMaxPlayers(); cCount++) {
                    rewardBreakdownList.put("" + cCount, currTournament.getRewardBreakDown().get(i));
                }
            }

            Set<String> cKeySet = rewardBreakdownList.keySet();

            // Sizing depends on the count of distinct ranks, so it must come after the map is
            // filled.
            setLayoutParam(cKeySet);

            if (vg_all_rewards != null)
                vg_all_rewards.removeAllViews();

            TextView vg_btn_close = (TextView) findViewById(R.id.vg_btn_close);
            vg_btn_close.setText(TextConstants.M_CLOSE);
            vg_btn_close.setClickable(true);
            vg_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            LinearLayout hddddddddddddd = (LinearLayout) findViewById(R.id.hddddddddddddd);
            hddddddddddddd.setBackground(ViewUtils.generateBackgroundWithShadow(hddddddddddddd, R.color.n_vg_semi_blue, R.dimen.dp_12, R.color.back_color_transparent, R.dimen.dp_0, 0, R.dimen.dp_12,
                    R.dimen.dp_12, R.dimen.dp_0, R.dimen.dp_0));


            // Rows follow the map's insertion order, so ranks appear in the order the ranges list
            // them. The row layout reuses the heading2 and heading3 ids for the rank and prize
            // cells.
            for (String cRewardkey : cKeySet) {
                View RewardBreakdownInflatedView = getLayoutInflater().inflate(R.layout.n_vg_layout_prize_row, null);
                TextView txt_Rank = (TextView) RewardBreakdownInflatedView.findViewById(R.id.heading2);
                TextView txt_Prize = (TextView) RewardBreakdownInflatedView.findViewById(R.id.heading3);

                txt_Rank.setText("" + cRewardkey);

                // The prize cell is an HTML fragment: an img tag holding the currency icon URL,
                // followed by the reward value. HtmlImageGetter.getSpan renders it using the
                // shared static activity.
                String sPrizePool = "<img  src=\"" + rewardBreakdownList.get(cRewardkey).getCurrencyIcon() + "\" > " + rewardBreakdownList.get(cRewardkey).getRewardvalue();
                txt_Prize.setText(HtmlImageGetter.getSpan(mActivity, txt_Prize, sPrizePool));

                vg_all_rewards.addView(RewardBreakdownInflatedView);
            }
        }
    }


    /**
     * Landscape makes the panel a square whose side is the screen height. Portrait keeps the full
     * width and picks the height from the rank count: on a 1080 x 1920 screen, 5 ranks or fewer
     * give 960, and 6 or more give 1920 minus the n_vg_dlg_padding dimension. Any exception, such
     * as a null activity, is printed and the size is left unchanged.
     */
    private void setLayoutParam(Set<String> cKeySet) {
        try {
            RelativeLayout.LayoutParams cParams = (RelativeLayout.LayoutParams) vg_claim_main_view.getLayoutParams();

            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                cParams.width = screenHeight;
                cParams.height = screenHeight;
            } else {
                cParams.width = screenWidth;
                if (cKeySet.size() <= 5) {
                    cParams.height = screenHeight / 2;
                } else {
                    cParams.height = screenHeight - (int) mActivity.getResources().getDimension(R.dimen.n_vg_dlg_padding);
                }
            }

            vg_claim_main_view.setLayoutParams(cParams);
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Reads the default display's pixel size from the shared activity. With no activity set it
     * uses 0 x 0, which setLayoutParam then applies as is.
     */
    private void getDeviceWidth() {
        if (mActivity != null) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            screenWidth = displaymetrics.widthPixels;
            screenHeight = displaymetrics.heightPixels;
        } else {
            screenWidth = 0;
            screenHeight = 0;
        }
    }


    /**
     * Clears the shared static activity. A plain dismiss() clears it as well.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mActivity = null;
    }

    /**
     * Clears the shared static activity.
     */
    @Override
    public void cancel() {
        super.cancel();
        mActivity = null;
    }
}
