/*
 * Shows leaderboard scores in a list, highlights the signed-in player's row, and lets the user
 * send a challenge to any other listed player. The constructor records the screen size. onCreate
 * inflates the layout, shows a progress bar and looks up the current player. updateList, which can
 * be called from any thread, then fills a CustomListAdapter, resizes the dialog to fit the number
 * of rows and scrolls to the player's own row. Each row stores the target player id and the
 * dialog's score in a view tag. sendChallenge splits that tag to call
 * Games.Challenges.challengePlayer. updateList expects onCreate to have run first, since it uses
 * the views found there.
 */
package com.renlavel.android.gms.games.challenges;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScore;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.ui.rectimage.polygonshape.PolygonImageView;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * This class VClientCenteredScoresDialog will show a list of
 * leaderboard scores and lets the player challenge other players.
 *
 */

public class VClientCenteredScoresDialog extends Dialog {

    /**
     * Screen size in pixels, filled once by getDeviceWidth in the constructor and later scaled by
     * percentages in setDailogHeight.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    private Activity mActivity = null;
    private ProgressBar progressbar = null;
    private ListView listview = null;
    private TextView canceldialog = null;
    private RenlavelClient renlavelClinet = null;
    /**
     * Set in onCreate; it stays null when there is no client or the lookup throws.
     */
    private Player currentPlayer = null;
    private RelativeLayout nodata = null;

    private LeaderboardScoreBuffer leaderboardScoreBuffer = null;
    private String leaderboardid = "";
    private String gameId = "";
    /**
     * The score offered in every challenge; it is one value for the whole dialog, not a per-row
     * score.
     */
    private long leaderboardScore = 0;

    public VClientCenteredScoresDialog(Activity activity, RenlavelClient renlavelClinet, LeaderboardScoreBuffer leaderboardScoreBuffer, String leaderBoardId, long leaderboardScore, String gameId) {
        // The background drawable is set before any content exists, so the rounded background
        // applies from the first show.
        super(activity);
        getWindow().setBackgroundDrawableResource(R.drawable.n_vg_view_dialog_rounded_bg);
        this.mActivity = activity;
        this.renlavelClinet = renlavelClinet;
        this.leaderboardid = leaderBoardId;
        this.leaderboardScore = leaderboardScore;
        this.gameId = gameId;
        this.leaderboardScoreBuffer = leaderboardScoreBuffer;
        getDeviceWidth();
    }

    /**
     * This method updateList will update list with scores.
     */
    public void updateList(final LeaderboardScoreBuffer paramminleaderboardScoreBuffer) {
        // Posted to the UI thread so that callers on a background thread, such as a result
        // callback, can pass in new data safely.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    leaderboardScoreBuffer = paramminleaderboardScoreBuffer;
                    progressbar.setVisibility(View.GONE);
                    // A null or empty buffer shows the no-data layout and hides the list; the
                    // progress bar is hidden in both cases.
                    if (leaderboardScoreBuffer == null || leaderboardScoreBuffer.getCount() <= 0) {
                        nodata.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        // The height is sized for at least three rows, so a buffer with one score
                        // still gets a three-row dialog.
                        if (leaderboardScoreBuffer.getCount() < 3) {
                            setDailogHeight(3);
                        } else {
                            setDailogHeight(leaderboardScoreBuffer.getCount());
                        }
                        listview.setVisibility(View.VISIBLE);
                        ArrayList<LeaderboardScore> resultScores = new ArrayList<LeaderboardScore>();
                        Iterator<LeaderboardScore> iter1 = leaderboardScoreBuffer.iterator();
                        int selectedIndex = -1;
                        while (iter1.hasNext()) {
                            resultScores.add(iter1.next());
                        }
                        // A new adapter is built on every call, so the set of players already
                        // challenged starts empty again after each update.
                        CustomListAdapter customListAdapter = new CustomListAdapter(mActivity, resultScores, currentPlayer);
                        listview.setAdapter(customListAdapter);
                        try {
                            for (int i = 0; i < resultScores.size(); i++) {
                                LeaderboardScore leaderboardScore = resultScores.get(i);
                                // If the player appears more than once, the last matching index
                                // wins. A null currentPlayer throws here; the inner catch handles
                                // it and leaves the list at the top.
                                if (leaderboardScore != null && leaderboardScore.getScoreHolder().getPlayerId().equalsIgnoreCase(currentPlayer.getPlayerId())) {
                                    selectedIndex = i;
                                }
                            }
                            // Index 0 is already at the top, and -1 means the player was not
                            // found, so only positive indexes move the list.
                            if(selectedIndex > 0){
                                listview.setSelection(selectedIndex);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The argument is ignored and false is always passed on. Neither the back key nor a touch
        // outside closes the dialog; only the canceldialog view does.
        super.setCancelable(false);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // The argument is ignored for the same reason: the dialog must only close through
        // canceldialog.
        super.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Android requires requestWindowFeature to be called before setContentView, so these two
        // lines must keep their order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.n_vg_view_centered_scores_layout);
        // Gives the dialog a three-row size while loading, before updateList knows the real row
        // count.
        setDailogHeight(3);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        listview = (ListView) findViewById(R.id.listview);
        canceldialog = (TextView) findViewById(R.id.canceldialog);
        canceldialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click posts a Runnable to a main-looper Handler, and that Runnable calls
                // cancel and dismiss through runOnUiThread. Both paths end on the main thread.
                final Runnable r = new Runnable() {
                    public void run() {
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancel();
                                    dismiss();
                                }
                            });
                        }
                    }
                };
                Handler mHandler = new Handler(mActivity.getMainLooper());
                mHandler.post(r);
            }
        });
        nodata = (RelativeLayout) findViewById(R.id.n_vg_no_data_layout);
        progressbar.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);

        // Without a client there is no player to look up, so the no-data layout is shown
        // immediately.
        if (renlavelClinet != null) {
            try {
                currentPlayer = Games.Players.getCurrentPlayer(renlavelClinet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            nodata.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }
    }


    /**
     * @param itemCont
     * @usage setDailogHeight will set our dailog size.
     */
    private void setDailogHeight(int itemCont) {
        try {
            int screenHeightSize = 0;
            int screenWidthSize = 0;
            // Portrait uses 75% of the height and 95% of the width; landscape uses 60% of the
            // width and 90% of the height. Any other orientation value leaves both sizes at 0.
            int orientationValue = mActivity.getResources().getConfiguration().orientation;
            if (orientationValue == Configuration.ORIENTATION_PORTRAIT) {
                screenHeightSize = (screenHeight * 75) / 100;
                screenWidthSize = (screenWidth * 95) / 100;

            } else if (orientationValue == Configuration.ORIENTATION_LANDSCAPE) {
                screenWidthSize = (screenWidth * 60) / 100;
                screenHeightSize = (screenHeight * 90) / 100;
            }

            // Screen density is mapped to a pixel height per row. Because the ranges share their
            // end points, the earlier branch wins: density 1.5 gives 90, 2.0 gives 120 and 3.0
            // gives 180. Values below 1, such as 0.75, fall through to 300.
            float dwidth = mActivity.getResources().getDisplayMetrics().density;
            float resolutionWidth = 0;
            if ((dwidth) >= 1 && (dwidth) <= 1.5) {     //mdpi size
                resolutionWidth = 90;
            } else if ((dwidth) >= 1.5 && (dwidth) <= 2) { //hdpi size
                resolutionWidth = 120;
            } else if ((dwidth) >= 2 && (dwidth) <= 3) {//xhdpi size
                resolutionWidth = 180;
            } else if ((dwidth) >= 3 && (dwidth) <= 4) {//xxhdpi size
                resolutionWidth = 240;
            } else {
                resolutionWidth = 300;   //xxxhdpi size
            }

            int totalDialogHeight = 0;
            int dividerHeight = 70;
            // Worked example: at density 2.0 with five rows, the height is 70 + 5 × 120 = 670
            // pixels.
            totalDialogHeight = dividerHeight + ((itemCont * (int) resolutionWidth));

            int finalHeight = 0;
            finalHeight = screenHeightSize;
            // The height is capped at the orientation's share of the screen. On a 1920-pixel-high
            // portrait screen the cap is 1440, so the 670 from the example above is used.
            if (totalDialogHeight > screenHeightSize) {
                finalHeight = screenHeightSize;
            } else {
                finalHeight = totalDialogHeight;
            }
            if (orientationValue == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the computed height is ignored and the window wraps its content;
                // only the width comes from the percentage.
                getWindow().setLayout(screenWidthSize, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                getWindow().setLayout(screenWidthSize, finalHeight);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the default display's pixel size; it is called only from the constructor, so the
     * values stay those from creation time.
     */
    private void getDeviceWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        this.screenWidth = screenWidth;
        int screenHeight = dm.heightPixels;
        this.screenHeight = screenHeight;
    }


    /**
     * Binds one row per score. Each row shows the holder's name, the abbreviated score and the
     * avatar, plus a challenge button that is hidden on the current player's own row.
     */
    public class CustomListAdapter extends BaseAdapter {
        private ArrayList<LeaderboardScore> items = new ArrayList<LeaderboardScore>();
        private Player currPlayer = null;
        private Context context;
        /**
         * Ids of players challenged successfully through this adapter; it lets recycled rows keep
         * the challenged label.
         */
        private final Set<String> challengedIds = new HashSet<String>();
        /**
         * Maps each threshold to its suffix letter; coinConversion picks the largest threshold
         * that is not above the value.
         */
        private final NavigableMap<Long, String> suffixes = new TreeMap<>();

        public CustomListAdapter(Context context, ArrayList<LeaderboardScore> leaderboardScoreList, Player currPlayer) {
            suffixes.put(1_000L, "k");
            suffixes.put(100_000L, "L");
            suffixes.put(1_000_000L, "M");
            suffixes.put(1_000_000_000L, "G");
            suffixes.put(1_000_000_000_000L, "T");
            suffixes.put(1_000_000_000_000_000L, "P");
            suffixes.put(1_000_000_000_000_000_000L, "E");
            this.context = context;
            this.items.clear();
            // The scores are copied into the adapter's own list, so later changes to the caller's
            // list do not affect the rows shown.
            this.items.addAll(leaderboardScoreList);
            this.currPlayer = currPlayer;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public LeaderboardScore getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled view reuses its ViewHolder from the tag, so every field set below must be
            // set on both branches, or an old row's state shows through.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.n_vg_view_centered_score_dialog_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LeaderboardScore leaderboardScore = getItem(position);

            if (leaderboardScore != null) {
                holder.playername.setText(leaderboardScore.getScoreHolder().getDisplayName());
                try {
                    // The display score must parse as a whole number. If it does not, the
                    // exception is caught and a recycled row keeps its previous score text.
                    long scoreVal = Long.parseLong(leaderboardScore.getDisplayScore());
                    holder.playerscore.setText(coinConversion(scoreVal));
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                try {
                    VGameUtils.loadImages(leaderboardScore.getScoreHolderIconImageUrl(), holder.playerimage, context);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Player gPlayer = leaderboardScore.getScoreHolder();
                // The player's own row loses its challenge button and gets the highlight colour;
                // other rows get the plain colour and a visible button.
                if (currPlayer != null && currPlayer.getPlayerId().equalsIgnoreCase(gPlayer.getPlayerId())) {
                    holder.challengefriend.setVisibility(View.GONE);
                    holder.mainlayout.setBackgroundColor(Color.parseColor("#985A97E5"));
                    holder.itemProgressbar.setVisibility(View.GONE);
                } else {
                    holder.mainlayout.setBackgroundColor(Color.parseColor("#ECF1F4"));
                    holder.challengefriend.setVisibility(View.VISIBLE);
                    holder.itemProgressbar.setVisibility(View.GONE);
                }

                //Set tag playerId and the score to challenge with
                String clientId = leaderboardScore.getScoreHolder().getPlayerId();
                // The challenged set, not the view, decides the label, so a recycled row whose
                // player was not challenged goes back to the label saved in the ViewHolder.
                if (challengedIds.contains(clientId)) {
                    holder.challengefriend.setText(TextConstants.M_CHALLENGES_Screen_CHALLENGED);
                } else {
                    holder.challengefriend.setText(holder.challengeLabel);
                }
                // The tag has the form "playerId::score", for example "p42::1500"; sendChallenge
                // splits it on "::" to get both values back.
                holder.challengelayout.setTag(clientId + "::" + VClientCenteredScoresDialog.this.leaderboardScore);
                holder.challengelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendChallenge(v);
                    }
                });
            }
            return convertView;
        }

        public String coinConversion(long coin) {
            String score = "";
            try {
                // Long.MIN_VALUE has no positive counterpart, so it is raised by one before the
                // sign is handled.
                if (coin == Long.MIN_VALUE) return coinConversion(Long.MIN_VALUE + 1);
                if (coin < 0) return "-" + coinConversion(-coin);
                if (coin < 1000) return Long.toString(coin); //deal with easy case

                // Because coin is at least 1000 here, floorEntry always finds an entry, starting
                // at the 1,000 "k" threshold.
                Map.Entry<Long, String> e = suffixes.floorEntry(coin);
                Long divideBy = e.getKey();
                String suffix = e.getValue();

                // Dividing by a tenth of the threshold keeps one extra digit. For 1,234,567 the
                // threshold is 1,000,000, so truncated is 1,234,567 / 100,000 = 12.
                long truncated = coin / (divideBy / 10); //the number part of the output times 10
                // A decimal is shown only when the value has two digits and the tenths digit is
                // not zero. Truncated 12 gives "1.2M"; 5,000 gives truncated 50 and "5k"; 12,345
                // gives truncated 123 and "12k".
                boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
                score = (hasDecimal) ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return score;
        }

        /**
         * v is the clicked row's challenge layout. It is disabled and its button is swapped for a
         * spinner until the result arrives, to stop a second challenge to the same player.
         */
        private void sendChallenge(final View v) {
            try {
                v.setClickable(false);
                final TextView chllangefriend = (TextView) v.findViewById(R.id.challengefriend);
                final LinearLayout itemprogressbar = (LinearLayout) v.findViewById(R.id.itemProgressbar);
                chllangefriend.setVisibility(View.GONE);
                itemprogressbar.setVisibility(View.VISIBLE);
                itemprogressbar.setClickable(false);
                // tag[0] is the target player id and tag[1] is the score to challenge with, as
                // written in getView.
                final String tag[] = v.getTag().toString().split("::");
                if (tag[0] == null || tag[0].equals("")) return;
                // currentPlayer must be set for this call. Any exception here is caught by the
                // outer catch, and the spinner stays visible.
                Games.Challenges.challengePlayer(renlavelClinet,
                        gameId, currentPlayer.getPlayerId(), tag[0], leaderboardid, Long.parseLong(tag[1]))
                        .setResultCallback(new ResultCallback<Result>() {
                    @Override
                    public void onResult(Result result) {
                        itemprogressbar.setVisibility(View.GONE);
                        chllangefriend.setVisibility(View.VISIBLE);
                        // Only a status code of 0 counts as success. It records the id, so the
                        // label survives recycling, and keeps the row disabled. Any other result
                        // re-enables the row for another try.
                        if (result != null && result.getStatus() != null && result.getStatus().getStatusCode() == 0) {
                            Toast.makeText(mActivity, TextConstants.M_CHALLENGE_SUCCESS, Toast.LENGTH_LONG).show();
                            challengedIds.add(tag[0]);
                            chllangefriend.setText(TextConstants.M_CHALLENGES_Screen_CHALLENGED);
                            chllangefriend.setClickable(false);
                            v.setClickable(false);
                        } else {
                            Toast.makeText(mActivity, TextConstants.M_CHALLENGE_FAILED, Toast.LENGTH_LONG).show();
                            chllangefriend.setClickable(true);
                            v.setClickable(true);
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Caches the row's view lookups once per inflated view.
         */
        private class ViewHolder {
            public LinearLayout itemProgressbar;
            public TextView challengefriend;
            public RelativeLayout challengelayout;
            public TextView playerrank;
            public TextView playername;
            public TextView playerscore;
            public PolygonImageView playerimage;
            public LinearLayout mainlayout;
            public CharSequence challengeLabel;

            public ViewHolder(View itemView) {
                challengefriend = (TextView) itemView.findViewById(R.id.challengefriend);
                // Captures the layout's original button text, so rows that were showing the
                // challenged label can be given it back when recycled.
                challengeLabel = challengefriend.getText();
                playername = (TextView) itemView.findViewById(R.id.playername);
                playerrank = (TextView) itemView.findViewById(R.id.playerrank);
                playerscore = (TextView) itemView.findViewById(R.id.playerscore);
                playerimage = (PolygonImageView) itemView.findViewById(R.id.playerimage);
                mainlayout = (LinearLayout) itemView.findViewById(R.id.mainlayout);
                itemProgressbar = (LinearLayout) itemView.findViewById(R.id.itemProgressbar);
                challengelayout = (RelativeLayout) itemView.findViewById(R.id.challengelayout);
            }
        }
    }
}
