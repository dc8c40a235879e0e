/*
 * Reads the game id, challenge types and leaderboard ids from the intent and connects a
 * game-services client. On connect it loads the challenges, for that game when a non-empty game id
 * was given and otherwise without one. The loaded challenges replace the list on the UI thread,
 * and showList builds a new ChallengesAdapter over that same list each time. ChallengesAdapter
 * calls back into hanldeClickEvent, which either finishes with the chosen challenge or declines
 * one and redraws.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.challenges.Challenge;
import com.renlavel.android.gms.games.challenges.ChallengeBuffer;
import com.renlavel.android.gms.games.challenges.Challenges;
import com.renlavel.android.gms.games.ui.adapters.ChallengesAdapter;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

/**
 * Challenges screen (action VIEW_CHALLENGES, extras gameid, challengetype, leaderids): lists the
 * player's challenges; accepting one returns it as the "challenge" extra, ignoring one declines it.
 */
public class VClientChallengesActivity extends VClientBaseActvity {
    private RenlavelClient mRenlavelClient = null;
    private String gameId = null;
    /**
     * Either extra may be null when the caller left it out; both are passed to loadChallenges as
     * they are.
     */
    private int[] challengeTypes = null;
    private String[] leaderIds = null;
    /**
     * Shared with the adapter made in showList: the load callback clears and refills it, and
     * ignore removes from it.
     */
    private ArrayList<Challenge> challenges = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_vg_act_layout_challenges);
        initActionbar(TextConstants.M_CHALLENGES_Screen_CHALLENGES, this);
        gameId = getIntent().getStringExtra("gameid");
        challengeTypes = getIntent().getIntArrayExtra("challengetype");
        leaderIds = getIntent().getStringArrayExtra("leaderids");
        ((TextView) findViewById(R.id.n_vg_no_data_text)).setText(TextConstants.M_Inbox_Screen_NO_DATA_TRY_AGAIN);
        mRenlavelClient = new RenlavelClient.Builder(this).addConnectionCallbacks(this).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
        mRenlavelClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        ResultCallback<Challenges.LoadChallengesResult> callback = new ResultCallback<Challenges.LoadChallengesResult>() {
            @Override
            public void onResult(final Challenges.LoadChallengesResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first makes a later result replace the list rather than add to
                        // it.
                        challenges.clear();
                        ChallengeBuffer buffer = result != null ? result.getChallenges() : null;
                        if (buffer != null) {
                            for (Challenge challenge : buffer) challenges.add(challenge);
                        }
                        showList();
                    }
                });
            }
        };
        // Any exception while starting the load is printed and showList runs with the list as it
        // is. The spinner then goes and the no-data text shows, rather than the loading view
        // staying up.
        try {
            // A null or empty game id picks the loadChallenges overload without a game id.
            if (gameId != null && !gameId.equals("")) {
                Games.Challenges.loadChallenges(mRenlavelClient, gameId, challengeTypes, leaderIds).setResultCallback(callback);
            } else {
                Games.Challenges.loadChallenges(mRenlavelClient, challengeTypes, leaderIds).setResultCallback(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showList();
        }
    }

    private void showList() {
        findViewById(R.id.progressloading_layout).setVisibility(View.GONE);
        findViewById(R.id.n_vg_no_data_layout).setVisibility(challenges.isEmpty() ? View.VISIBLE : View.GONE);
        ((ListView) findViewById(R.id.n_vg_id_list)).setAdapter(new ChallengesAdapter(this, challenges));
    }

    /** Called by ChallengesAdapter with action "accept" or "ignore". */
    public void hanldeClickEvent(String action, Challenge challenge) {
        if (action.equals("accept")) {
            Intent intent = new Intent();
            // The challenge is cast to Parcelable to go in the result intent; the caller gets it
            // as the "challenge" extra with RESULT_OK.
            intent.putExtra("challenge", (Parcelable) challenge);
            setResult(RESULT_OK, intent);
            finish();
        } else if (action.equals("ignore")) {
            // Declining submits a result of 0, false and an empty string for this challenge's id,
            // leaderboard and acceptor. The reply is not awaited: the challenge is removed locally
            // and the list redrawn at once.
            Games.Challenges.submitResult(mRenlavelClient, challenge.getChallengeId(), challenge.getLeaderboardId(), challenge.getAcceptorId(), 0, false, "");
            challenges.remove(challenge);
            showList();
        }
    }
}
