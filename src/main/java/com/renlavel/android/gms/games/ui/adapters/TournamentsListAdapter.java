/*
 * Shows tournaments as cards in a RecyclerView, each with name, entry fee, player count, top
 * reward and a status line that depends on the tournament state. A state 1 row gets a per-holder
 * CountDownTimer that refreshes the time left once a second until expiry. The adapter cancels that
 * timer when a holder is rebound, detached or recycled, and restarts it when a holder tagged with
 * a state 1 tournament is reattached. A tap hands the tournament to the host
 * VClientTournamentsActivity to open its scores, and updateList swaps the whole list, but only for
 * a non-empty replacement.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.leaderboard.LeaderboardBuffer;
import com.renlavel.android.gms.games.tournament.Tournament;
import com.renlavel.android.gms.games.ui.HtmlImageGetter;
import com.renlavel.android.gms.games.ui.activities.VClientTournamentsActivity;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

public class TournamentsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * getmListTournaments returns this live list, so changes made through it skip the notify
     * calls.
     */
    private ArrayList<Tournament> mListTournaments = new ArrayList<Tournament>();
    LeaderboardBuffer leaderboardsBuffer = null;
    private LayoutInflater inflater = null;
    private RenlavelClient renlavelClient = null;
    private VClientTournamentsActivity activity = null;
    public TournamentsListAdapter(VClientTournamentsActivity context, ArrayList<Tournament> listTournaments, RenlavelClient renlavelClient_) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.renlavelClient = renlavelClient_;
        // A null or empty input leaves the adapter with no rows.
        if (listTournaments != null && listTournaments.size() > 0) {
            mListTournaments.addAll(listTournaments);
        }
        activity = context;

    }

    public ArrayList<Tournament> getmListTournaments() {
        return mListTournaments;
    }

    @Override
    public int getItemCount() {
        return mListTournaments.size();
    }

    public void updateList(ArrayList<Tournament> thisplayerPlayallist) {
        try {
            // Null or empty input is ignored, so the old rows stay on screen; this method cannot
            // clear the list.
            if (thisplayerPlayallist != null && thisplayerPlayallist.size() > 0) {
                mListTournaments.clear();
                mListTournaments.addAll(thisplayerPlayallist);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainview =  LayoutInflater.from(activity).inflate(R.layout.n_vg_layout_tournament_item, parent, false);
        return new TournamentViewHolder(mainview);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Tournament item = mListTournaments.get(position);
        // onCreateViewHolder makes only TournamentViewHolder, so this cast holds for every holder.
        final TournamentViewHolder viewHolder = (TournamentViewHolder) holder;
        if (item == null || viewHolder == null) {
            return;
        }

        viewHolder.vTournamnetTitle.setText(item.getTournamentName());
        try {

            // Stops any timer left from the holder's previous tournament before the new fields are
            // set, so an old tick cannot overwrite this row's status text.
            viewHolder.cleanupcountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.vDescText.setVisibility(View.VISIBLE);
        // Transaction type 0 shows the plain entry-fee text; types 1 and 2 build HTML with the fee
        // icon as an img source and the fee value after coinConversion, turned into a span by
        // HtmlImageGetter. Other types keep the holder's previous text.
        if (item.getTournamnetTransactionType() == 0) {

            viewHolder.vDescText.setText(TextConstants.M_ENTRY_FEE);

        } else if (item.getTournamnetTransactionType() == 1 || item.getTournamnetTransactionType() == 2) {

            try {
                String descHeading = TextConstants.M_ENTRY + " : <img  src=\"" + item.getEntryFeeIcon() + "\" >" + VGameUtils.coinConversion(item.getEntryFeeValue());
                if (!TextUtils.isEmpty(descHeading)) {
                    viewHolder.vDescText.setText(HtmlImageGetter.getSpan(activity, viewHolder.vDescText, descHeading));
                } else {

                    viewHolder.vDescText.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A max of -1 shows only the joined count; otherwise the count, a slash and the max, each
        // passed through coinConversion. The img source here is the players drawable's resource
        // id.
        if (item.getMaxPlayers() == -1) {
            String joinedPlayers = "<img  src=\"" + R.drawable.n_vg_tournplayers + "\" >" + com.renlavel.android.gms.common.VGameUtils.coinConversion(item.getPlayersCount());
            viewHolder.txtnumberofPlayers.setText(HtmlImageGetter.getSpan(activity, viewHolder.txtnumberofPlayers, joinedPlayers));
        } else {

            String joinedPlayers = "<img  src=\"" + R.drawable.n_vg_tournplayers + "\" >" + com.renlavel.android.gms.common.VGameUtils.coinConversion(item.getPlayersCount()) + " / " + com.renlavel.android.gms.common.VGameUtils.coinConversion(item.getMaxPlayers());
            viewHolder.txtnumberofPlayers.setText(HtmlImageGetter.getSpan(activity, viewHolder.txtnumberofPlayers, joinedPlayers));
        }


        // Only the first breakdown entry is shown as the win value; without rewards, or with an
        // empty breakdown, a dash is shown.
        if (item.isRewardsEnabled() && item.getRewardBreakDown() != null && item.getRewardBreakDown().size() > 0) {

            viewHolder.vRewardText.setVisibility(View.VISIBLE);
            String Str1 = TextConstants.M_WIN + " : <img  src=\"" + item.getRewardBreakDown().get(0).getCurrencyIcon() + "\" >" + VGameUtils.coinConversion(item.getRewardBreakDown().get(0).getRewardvalue());
            viewHolder.vRewardText.setText(HtmlImageGetter.getSpan(activity, viewHolder.vRewardText, Str1));
        } else {

            viewHolder.vRewardText.setVisibility(View.VISIBLE);
            viewHolder.vRewardText.setText(TextConstants.M_WIN + " : --");
        }

        switch (item.getState()) {
            case 1:
                break;
            case -1:

                break;
            case 0:
                if (item.getJoinStatus() == 1 && item.getReward() != null && item.getReward().isRewardClaimed()) {
                } else if (item.getJoinStatus() == 1 && item.getReward() != null) {
                    item.getReward().isRewardClaimed();
                }


                break;
        }
        try {
            VGameUtils.loadImages(item.getIconImageUrl(), viewHolder.vTournamnetIcon, activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tournament goes in the view tag so the click listener and onViewAttachedToWindow can
        // read it later.
        viewHolder.itemView.setTag(item);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Tournament tournament = (Tournament) view.getTag();
                    if (tournament != null) {
                        openTournamentScoresAct(tournament);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // State 1 runs the countdown, -1 shows the start date, and 0 shows rewards-pending when
        // rewards are enabled, unprocessed and none is assigned, else how long ago it expired. Any
        // other state leaves txtEndsIn as it was.
        if (item.getState() == 1) {
            try {
                viewHolder.setupcountdown(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getState() == -1) {

            String stdate = VGameUtils.convertLongToDate(item.getStartDate());
            viewHolder.txtEndsIn.setText(TextConstants.M_TOURNAMENTS_Screen_Starts_On + ": " + stdate);
        } else if (item.getState() == 0 && item.getReward() == null && item.isRewardsEnabled() && !item.isRewardsProcessed()) {
            viewHolder.txtEndsIn.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_REWARDS_PENDING_NEW);
        } else if (item.getState() == 0) {
            String dta = com.renlavel.android.gms.common.VGameUtils.getDateCurrentTimeZoneNewHistory(item.getExpiryDate());
            viewHolder.txtEndsIn.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_EXPIRED + " : " + dta + " ago");
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancelling when off screen stops ticks for rows that are not visible; reattaching
        // restarts the timer below.
        if (holder instanceof TournamentViewHolder) {
            ((TournamentViewHolder) holder).cleanupcountdown();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The tag comes from onBindViewHolder; a holder with no tournament tag, or one not in
        // state 1, gets no timer.
        Object tag = holder.itemView.getTag();
        if (holder instanceof TournamentViewHolder && tag instanceof Tournament && ((Tournament) tag).getState() == 1) {
            ((TournamentViewHolder) holder).setupcountdown((Tournament) tag);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancelling on recycle keeps a pooled holder's timer from writing into views that will be
        // bound to another row.
        if (holder instanceof TournamentViewHolder) {
            ((TournamentViewHolder) holder).cleanupcountdown();
        }
    }

    private void openTournamentScoresAct(Tournament item) {
        if (item != null) {

            try {
                activity.openTournScoresActivity(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void OpenGameAct(Tournament item) {
        if (item != null) {

            try {
                activity.sendPlayResult(0, item.getTournamentId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class TournamentViewHolder extends RecyclerView.ViewHolder {

        /**
         * One timer per holder; setupcountdown cancels the existing one before replacing it, so a
         * holder never runs two at once.
         */
        CountDownTimer countDownTimer;
        TextView txtEndsIn;
        View itemView;
        TextView vTournamnetTitle, vDescText, vRewardText, txtnumberofPlayers;
        ImageView vTournamnetIcon;

        LinearLayout backkk;


        TournamentViewHolder(View view) {
            super(view);
            itemView = view;
            vTournamnetIcon = (ImageView) itemView.findViewById(R.id.n_itm_thumbnail);
            vTournamnetTitle = (TextView) itemView.findViewById(R.id.n_itm_title);
            // Field names and view ids are crossed: vDescText holds the txtEndsIn view, and
            // txtEndsIn holds the short-description view, which shows the status line.
            vDescText = (TextView) itemView.findViewById(R.id.txtEndsIn);
            vRewardText = (TextView) itemView.findViewById(R.id.n_itm_Rewards);
            txtEndsIn = (TextView) itemView.findViewById(R.id.n_itm_ShortDescr);
            txtnumberofPlayers = (TextView) itemView.findViewById(R.id.txtnumberofPlayers);
            backkk = (LinearLayout) itemView.findViewById(R.id.backkk);
        }


        void cleanupcountdown() {
            try {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        void setupcountdown(final Tournament tournItem) {
            if(countDownTimer!=null) {
                countDownTimer.cancel();
            }
            // The duration is the time left to expiry, e.g. expiry 90,000 ms ahead gives about 90
            // one-second ticks; an expiry already past gives a duration of zero or less, so
            // onFinish runs straight away. Each tick rebuilds the text from the expiry date, not
            // from millisUntilFinished.
            countDownTimer = new CountDownTimer(tournItem.getExpiryDate() - System.currentTimeMillis(), 1000) {
                public void onTick(long millisUntilFinished) {

                    txtEndsIn.setText(TextConstants.M_TOURNAMENTS_Screen_TOURN_ENDS_IN + " : " + com.renlavel.android.gms.common.VGameUtils.getDateCurrentTimeZoneNew(tournItem.getExpiryDate()));


                }

                public void onFinish() {
                    cancel();

                    // The expired text uses the current time, which is the expiry moment when the
                    // timer runs its full course.
                    String dta = com.renlavel.android.gms.common.VGameUtils.getDateCurrentTimeZoneNewHistory(System.currentTimeMillis());
                    txtEndsIn.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_EXPIRED + " : " + dta + " " + TextConstants.M_TOURNAMENTS_Screen_TEXT_AGO);
                }
            }.start();
        }
    }

}
