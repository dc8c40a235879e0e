/*
 * Shows a select-opponents screen for a real-time match (normal or endless) or a turn-based match,
 * and returns the chosen players and auto-match criteria through a Listener. launch or
 * launchendless stores the client and listener in statics and starts this activity with extras
 * describing the request. onCreate checks the client and calls getUiIntent, which picks one of
 * five intents from the RTMP, custom-login and endless flags. onActivityResult sends request 1000
 * to deliverSuccess or deliverFailure and then finishes. Both handlers clear the listener after
 * calling it, and setUseCustomLogin must be called before the screen is built for it to apply.
 */
package com.renlavel.example.games.pluginsupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomConfig;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

public class SelectOpponentsHelperActivity extends Activity {
    /**
     * getUiIntent and the launch methods write these keys as string literals, so changing a
     * constant here alone does not change the extras that are actually read.
     */
    public static final String EXTRA_IS_RTMP = "EXTRA_IS_RTMP";
    public static final String EXTRA_MIN_OPPONENTS = "EXTRA_MIN_OPPONENTS";
    public static final String EXTRA_MAX_OPPONENTS = "EXTRA_MAX_OPPONENTS";
    public static RenlavelClient mRenlavelClient;
    /**
     * Read only when getUiIntent builds a real-time intent. The turn-based path ignores it.
     */
    public static boolean useCustomLogin;
    static Listener sListener;
    /**
     * Set by getUiIntent from IS_ENDLESS. Both result handlers report it, and deliverSuccess uses
     * it to choose endless criteria.
     */
    boolean isEndlessRtm;
    /**
     * Sent as the criteria argument whenever no Bundle was built, so listeners never receive null
     * criteria.
     */
    Object autoMatchCriteria = new Object();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = new View(this);
        // A translucent white view (alpha 64) covers the window behind the picker.
        view.setBackgroundColor(Color.argb(64, 255, 255, 255));
        setContentView(view);

        if (mRenlavelClient == null || (!mRenlavelClient.isConnected())) {
            showAlert(TextConstants.M_SOMETING_WRONG);
        } else if (savedInstanceState == null) {
            startActivityForResult(getUiIntent(), 1000);
        }
    }

    public static void setListener(Listener listener) {
        sListener = listener;
    }

    protected void deliverFailure() {
        if (sListener != null) {
            // Reports success false, null opponents and no auto-match, then clears the listener so
            // it fires only once.
            sListener.onSelectOpponentsResult(isEndlessRtm, false, null, false, autoMatchCriteria);
            sListener = null;
        }
    }

    protected void deliverSuccess(final Intent data) {
        Bundle mSelectedAutoMatch = null;
        boolean isAutoMatch = false;
        ArrayList<String> allPlayers = data.getStringArrayListExtra("players");

        // Each missing count defaults to 0, which later means "not requested".
        int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
        int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);
        int maxTotalPlayers = data.getIntExtra("max_players", 0);

        // Either count above zero means auto-match was chosen. For example, min 1 and max 1 builds
        // criteria for exactly one auto-matched opponent and sets isAutoMatch.
        if ((minAutoMatchPlayers > 0) || (maxAutoMatchPlayers > 0)) {
            mSelectedAutoMatch = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            isAutoMatch = true;
        }
        // For endless rooms with a positive max_players, endless criteria replace the normal ones.
        // For example, max_automatch 3 and max_players 4 gives createEndlessMatchCriteria(3, 4,
        // 0). isAutoMatch keeps its earlier value, so it can be false while endless criteria are
        // sent.
        if ((isEndlessRtm) && (maxTotalPlayers > 0)) {
            mSelectedAutoMatch = RoomConfig.createEndlessMatchCriteria(maxAutoMatchPlayers, maxTotalPlayers, 0);
        }

        if (sListener != null) {
            if ((allPlayers != null) && (allPlayers.size() > 0)) {
                String[] m_selplayers = new String[allPlayers.size()];
                for (int i = 0; i < allPlayers.size(); i++) {
                    m_selplayers[i] = allPlayers.get(i);
                }
            }
            // The player list goes out as received and may be null. The criteria fall back to
            // autoMatchCriteria when no Bundle was built.
            sListener.onSelectOpponentsResult(isEndlessRtm, true, allPlayers, isAutoMatch, mSelectedAutoMatch == null ? autoMatchCriteria : mSelectedAutoMatch);
            sListener = null;
        }
    }

    protected Intent getUiIntent() {

        // Defaults are: min 1, max equal to min, real-time true and the other flags false. For
        // example, a request with min 2 and no max asks for exactly 2 opponents.
        int minOpponents = getIntent().getIntExtra("EXTRA_MIN_OPPONENTS", 1);
        int maxOpponents = getIntent().getIntExtra("EXTRA_MAX_OPPONENTS", minOpponents);
        boolean isRtmp = getIntent().getBooleanExtra("EXTRA_IS_RTMP", true);
        boolean bIsAutoMatch = getIntent().getBooleanExtra("IS_AUTOMATCH", false);
        // This also sets the isEndlessRtm field, which the result handlers read later, so
        // getUiIntent must run before a result arrives.
        isEndlessRtm = getIntent().getBooleanExtra("IS_ENDLESS", false);
        boolean salldmin = getIntent().getBooleanExtra("directinvite", false);
        boolean snonblblck = getIntent().getBooleanExtra("isnonblocking", false);
        // Order of choice: custom endless, custom, endless, then plain real-time. Anything that is
        // not real-time falls through to turn-based.
        if (isRtmp) {
            if (useCustomLogin) {
                if (isEndlessRtm) {
                    return Games.RealTimeMultiplayer.getSelectOpponentsIntentForRTMEndlessCustom(mRenlavelClient, minOpponents, maxOpponents, bIsAutoMatch, salldmin, snonblblck);
                }
                return Games.RealTimeMultiplayer.getSelectOpponentsIntentForRTMCustom(mRenlavelClient, minOpponents, maxOpponents, bIsAutoMatch, salldmin, snonblblck);
            }

            if (isEndlessRtm) {
                return Games.RealTimeMultiplayer.getSelectOpponentsIntentForRTMEndless(mRenlavelClient, minOpponents, maxOpponents, bIsAutoMatch, salldmin, snonblblck);
            }

            return Games.RealTimeMultiplayer.getSelectOpponentsIntentForRTM(mRenlavelClient, minOpponents, maxOpponents, bIsAutoMatch, salldmin, snonblblck);
        }

        // The turn-based intent takes only the counts and the auto-match flag. It ignores the
        // endless, direct-invite and non-blocking extras.
        return Games.TurnBasedMultiplayer.getSelectOpponentsIntent(mRenlavelClient, minOpponents, maxOpponents, bIsAutoMatch);
    }

    public static void setUseCustomLogin(boolean login) {
        useCustomLogin = login;
    }

    public void onActivityResult(final int requestCode, final int responseCode, final Intent data) {
        switch (requestCode) {
            case 1000:
                if (responseCode == Activity.RESULT_OK) {
                    deliverSuccess(data);
                } else {
                    deliverFailure();
                }
                // Request 1000 finishes the activity after either outcome and returns the caller
                // to its own screen.
                finish();
        }
    }

    public static void launch(boolean isRtmp, Activity act, Listener listener, boolean isDebug, int minPeers, int maxPeers, RenlavelClient client, boolean type, boolean alldmin, boolean snonblblck) {
        mRenlavelClient = client;
        setListener(listener);

        // These extras are the ones getUiIntent reads back, so the key strings must match there.
        Intent intent = new Intent(act.getApplicationContext(), SelectOpponentsHelperActivity.class);
        intent.putExtra("EXTRA_IS_RTMP", isRtmp);
        intent.putExtra("EXTRA_DEBUG_ENABLED", isDebug);
        intent.putExtra("EXTRA_MIN_OPPONENTS", minPeers);
        intent.putExtra("EXTRA_MAX_OPPONENTS", maxPeers);
        intent.putExtra("IS_AUTOMATCH", type);
        intent.putExtra("directinvite", alldmin);
        intent.putExtra("isnonblocking", snonblblck);
        act.startActivity(intent);
    }

    public static void launchendless(boolean isRtmp, Activity act, Listener listener, boolean isDebug, int minPeers, int maxPeers, RenlavelClient client, boolean type, boolean alldmin, boolean snonblblck) {
        mRenlavelClient = client;
        setListener(listener);

        Intent intent = new Intent(act.getApplicationContext(), SelectOpponentsHelperActivity.class);
        intent.putExtra("EXTRA_IS_RTMP", isRtmp);
        intent.putExtra("EXTRA_DEBUG_ENABLED", isDebug);
        intent.putExtra("EXTRA_MIN_OPPONENTS", minPeers);
        intent.putExtra("EXTRA_MAX_OPPONENTS", maxPeers);
        intent.putExtra("IS_AUTOMATCH", type);
        intent.putExtra("directinvite", alldmin);
        intent.putExtra("isnonblocking", snonblblck);
        // This is the only difference from launch. IS_ENDLESS makes getUiIntent pick an endless
        // intent and lets deliverSuccess build endless criteria.
        intent.putExtra("IS_ENDLESS", true);
        act.startActivity(intent);
    }

    private void showAlert(String msg) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(msg);
            alert.setPositiveButton(TextConstants.M_OK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    deliverFailure();
                    finish();
                }
            });
            AlertDialog d = alert.create();
            // Not cancelable, so OK is the only exit. It reports failure before finishing.
            d.setCancelable(false);
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface Listener {
        /**
         * opponents is the ArrayList of player IDs from the result, or null. autoMatchCriteria is
         * a Bundle or the placeholder Object.
         */
        public void onSelectOpponentsResult(boolean isEndless, boolean success, Object opponents, boolean hasAutoMatchCriteria, Object autoMatchCriteria);
    }
}
