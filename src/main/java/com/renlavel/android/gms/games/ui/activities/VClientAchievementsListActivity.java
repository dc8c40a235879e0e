/*
 * Builds a game-services client on create and connects it. Once connected, it loads the
 * achievements and walks the buffer on the UI thread, counting all of them and keeping the visible
 * ones. Only then does showList fill the header and the list. The counters and the list are
 * written by the load callback and read by showList and the adapter, and all of this happens
 * inside runOnUiThread. The connection callback is unregistered in onDestroy before the activity
 * goes.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.achievement.Achievement;
import com.renlavel.android.gms.games.achievement.AchievementBuffer;
import com.renlavel.android.gms.games.achievement.Achievements;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

/**
 * Achievements screen (action VIEW_ACHIEVEMENTS, or the profile overflow menu): the current game's
 * achievements from Games.Achievements.load, one n_vg_layout_achievement_item row each. Hidden ones
 * (state 2) are left out; unlocked ones (state 0) show their unlocked image and date, incremental
 * ones their steps ("7 of 50"); the header counts the unlocked ones of all.
 */
public class VClientAchievementsListActivity extends VClientBaseActvity {
    private RenlavelClient mRenlavelClient = null;
    /**
     * The rows to show: every achievement except state 2 (hidden). The adapter reads this list
     * directly, so a change to it is not drawn until showList sets a new adapter.
     */
    private final ArrayList<Achievement> achievements = new ArrayList<>();
    /**
     * total counts every achievement in the buffer, hidden ones included, and unlocked counts only
     * state 0. For example, 10 loaded with 3 unlocked and 2 hidden give the header "3 of 10
     * unlocked" (texts from TextConstants) and 8 rows.
     */
    private int total = 0, unlocked = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_vg_act_layout_achievements);
        initActionbar(TextConstants.M_ACHIEVEMENTS_Screen_HEADING, this);
        ((TextView) findViewById(R.id.n_vg_no_data_text)).setText(TextConstants.M_ALL_FEEDS_Screen_NO_DATA_AVAILABLE);
        // The screen registers itself as the connection callbacks, so onConnected below runs once
        // connect succeeds. A failure falls to the empty default in the base class, and the
        // loading view stays up.
        mRenlavelClient = new RenlavelClient.Builder(this).addConnectionCallbacks(this).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
        mRenlavelClient.connect();
    }

    @Override
    protected void onDestroy() {
        if (mRenlavelClient != null) mRenlavelClient.unregisterConnectionCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The result can come on another thread, so the buffer is walked and the views are touched
        // only inside runOnUiThread.
        Games.Achievements.load(mRenlavelClient, true).setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {
            @Override
            public void onResult(final Achievements.LoadAchievementsResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result or buffer leaves both counters at 0 and the list empty.
                        // showList still runs, so the loading view goes and the no-data text
                        // shows.
                        AchievementBuffer buffer = result != null ? result.getAchievements() : null;
                        if (buffer != null) {
                            for (Achievement achievement : buffer) {
                                total++;
                                if (achievement.getState() == 0) unlocked++;
                                if (achievement.getState() != 2) achievements.add(achievement);
                            }
                        }
                        showList();
                    }
                });
            }
        });
    }

    private void showList() {
        findViewById(R.id.progressloading_layout).setVisibility(View.GONE);
        // The no-data layout shows only when no row is left to list, for instance when every
        // achievement is hidden.
        findViewById(R.id.n_vg_no_data_layout).setVisibility(achievements.isEmpty() ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.n_vg_id_achievements_count)).setText(unlocked + " " + TextConstants.M_ACHIEVEMENTS_Screen_OF + " " + total + " " + TextConstants.M_ACHIEVEMENTS_Screen_TEXT_UNLOCKED);
        ((ListView) findViewById(R.id.n_vg_id_list)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return achievements.size();
            }

            @Override
            public Object getItem(int position) {
                return achievements.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View rowView, ViewGroup parent) {
                // ListView hands back used rows, so every field of the row is set below and a
                // reused row never keeps the last achievement's text or image.
                if (rowView == null) rowView = getLayoutInflater().inflate(R.layout.n_vg_layout_achievement_item, parent, false);
                Achievement achi = achievements.get(position);
                boolean isUnlocked = achi.getState() == 0;
                // Steps text is built only for type 1 (incremental) while still locked, so 7
                // current of 50 total gives "7 of 50"; otherwise it is empty. The date field shows
                // the unlock date only when unlocked with a timestamp above 0, and falls back to
                // this text otherwise.
                String progress = achi.getType() == 1 && !isUnlocked ? achi.getCurrentSteps() + " " + TextConstants.M_ACHIEVEMENTS_Screen_OF + " " + achi.getTotalSteps() : "";
                ((TextView) rowView.findViewById(R.id.n_vg_id_achment_item_txtvw_title)).setText(achi.getName());
                ((TextView) rowView.findViewById(R.id.n_vg_id_achment_item_txtvw_desc)).setText(achi.getDescription());
                ((TextView) rowView.findViewById(R.id.n_vg_id_achment_item_txtvw_xp)).setText(achi.getXpValue() + " XP");
                ((TextView) rowView.findViewById(R.id.n_vg_id_achment_item_txtvw_date)).setText(isUnlocked && achi.getLastUpdatedTimestamp() > 0 ? VGameUtils.convertLongToDate(achi.getLastUpdatedTimestamp()) : progress);
                // Unlocked achievements show their unlocked image and all others their revealed
                // image, loaded with the application context rather than the activity.
                VGameUtils.loadImages(isUnlocked ? achi.getUnlockedImageUrl() : achi.getRevealedImageUrl(), (ImageView) rowView.findViewById(R.id.n_vg_id_achment_item_img), getApplicationContext());
                return rowView;
            }
        });
    }
}
