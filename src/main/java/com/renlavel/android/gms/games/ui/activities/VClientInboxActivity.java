/*
 * Connects a game-services client, and on connect asks for the inbox data across all four turn
 * statuses; the reply reaches showList on the UI thread. The adapter is made once, from the first
 * reply and the current player, and later replies go through updateList, so the ListView keeps one
 * adapter. InboxListAdapter sends row actions to handleClickEvents. That method either ends the
 * screen with a Parcelable result through finishWith or declines an invitation and loads the inbox
 * again.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.multiplayer.Invitation;
import com.renlavel.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.renlavel.android.gms.games.ui.adapters.InboxListAdapter;
import com.renlavel.localization.TextConstants;

/**
 * Inbox screen (action VIEW_INVITATIONS): invitations and turn-based matches. Accepting an
 * invitation returns it as the "invitation" extra; opening or rematching a match returns the match
 * as "turn_based_match"; ignoring declines the invitation and reloads. RenlavelClientImpl.isInBoxAct
 * recognises this class by its name.
 */
public class VClientInboxActivity extends VClientBaseActvity {
    private RenlavelClient mRenlavelClient = null;
    /**
     * Null until the first reply; showList uses this to choose between creating the adapter and
     * updating it.
     */
    private InboxListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_vg_act_layout_inbox);
        initActionbar(TextConstants.M_Inbox_Screen_INBOX, this);
        ((TextView) findViewById(R.id.n_vg_no_data_text)).setText(TextConstants.M_Inbox_Screen_NO_DATA_TRY_AGAIN);
        mRenlavelClient = new RenlavelClient.Builder(this).addConnectionCallbacks(this).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
        mRenlavelClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The first load happens here; declining an invitation calls loadInbox again later.
        loadInbox();
    }

    private void loadInbox() {
        // Turn statuses: 0 invited, 1 my turn, 2 their turn, 3 complete.
        Games.TurnBasedMultiplayer.loadInboxData(mRenlavelClient, new int[]{0, 1, 2, 3}).setResultCallback(new ResultCallback<TurnBasedMultiplayer.LoadMatchesResult>() {
            @Override
            public void onResult(final TurnBasedMultiplayer.LoadMatchesResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result is passed on as a null response.
                        showList(result != null ? result.getMatches() : null);
                    }
                });
            }
        });
    }

    private void showList(LoadMatchesResponse response) {
        findViewById(R.id.progressloading_layout).setVisibility(View.GONE);
        if (adapter == null) {
            // The current player is read only once, when the first reply arrives, and is kept by
            // the adapter.
            adapter = new InboxListAdapter(this, response, Games.Players.getCurrentPlayer(mRenlavelClient));
            ((ListView) findViewById(R.id.n_vg_id_list)).setAdapter(adapter);
        } else {
            adapter.updateList(response);
        }
        // Checked after the update and from the adapter's row count, not from the response, so it
        // follows the rows the adapter actually built.
        findViewById(R.id.n_vg_no_data_layout).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** Called by InboxListAdapter with action accept, ignore, rematch or loadmatch. */
    public void handleClickEvents(String action, Invitation invitation, TurnBasedMatch match) {
        if (action.equals("accept")) {
            finishWith("invitation", invitation);
        } else if (action.equals("ignore")) {
            // Invitation type 1 is turn-based, otherwise real-time.
            if (invitation.getInvitationType() == 1) {
                // The turn-based decline is sent without a callback and the reload starts straight
                // after. The real-time decline below reloads only once its result comes back.
                Games.TurnBasedMultiplayer.declineInvitation(mRenlavelClient, invitation.getInvitationId());
                loadInbox();
            } else {
                Games.RealTimeMultiplayer.declineInvitation(mRenlavelClient, invitation.getInvitationId()).setResultCallback(new ResultCallback<Result>() {
                    @Override
                    public void onResult(Result result) {
                        loadInbox();
                    }
                });
            }
        } else if (action.equals("rematch")) {
            // On a reply that carries a match, the screen closes and returns the new match. On a
            // null result or no match, nothing happens and the screen stays open.
            Games.TurnBasedMultiplayer.rematch(mRenlavelClient, match.getMatchId()).setResultCallback(new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>() {
                @Override
                public void onResult(TurnBasedMultiplayer.InitiateMatchResult result) {
                    if (result != null && result.getMatch() != null) finishWith("turn_based_match", result.getMatch());
                }
            });
        } else if (action.equals("loadmatch")) {
            // Opening a match returns the row's own match without any server call.
            finishWith("turn_based_match", match);
        }
    }

    /**
     * Shared by all three returning actions: it puts the one Parcelable under the given key, sets
     * RESULT_OK and closes the screen.
     */
    private void finishWith(String key, android.os.Parcelable value) {
        Intent intent = new Intent();
        intent.putExtra(key, value);
        setResult(RESULT_OK, intent);
        finish();
    }
}
