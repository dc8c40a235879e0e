/*
 * Opens a challenges list screen for a caller and reports an accepted challenge back through a
 * ChallengeAcceptListener. launch stores the client, listener, challenge types and leaderboard IDs
 * in static fields and then starts this activity. onCreate reads those statics and starts the
 * screen from getUiIntent with request code 1000. onActivityResult sends the outcome to
 * deliverSuccess or deliverFailure and then finishes. Because all state is static, launch must run
 * before the activity is created, and a later launch replaces any pending listener.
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
import com.renlavel.android.gms.games.challenges.Challenge;
import com.renlavel.localization.TextConstants;

public class ChallengesUIHelperActivity extends Activity {
    /**
     * Static so that launch can hand it to the instance Android creates. If it is null or
     * disconnected, onCreate shows an error alert instead of the challenges screen.
     */
    private static RenlavelClient mRenlavelClient;
    /**
     * Pending callback for the current launch. Every result path clears it, so it is called at
     * most once.
     */
    static ChallengeAcceptListener sListener;
    private static Activity currentact;
    /**
     * Passed unchanged to getAllChallengesIntent together with challengetypesglobal. Both hold
     * whatever the most recent launch supplied.
     */
    static String[] LeaderboardIDSglobal;
    static int[] challengetypesglobal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A plain coloured view fills the window while the challenges screen runs on top of it.
        View view = new View(this);
        view.setBackgroundColor(Color.YELLOW);
        setContentView(view);

        if (mRenlavelClient == null || (!mRenlavelClient.isConnected())) {
            this.showAlert(TextConstants.M_SOMETING_WRONG);
        } else if (savedInstanceState == null) {
            startActivityForResult(getUiIntent(), 1000);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int responseCode, final Intent data) {
        // Only request code 1000 is handled. Any other code leaves the activity open.
        switch (requestCode) {
            case 1000:
                if (responseCode == Activity.RESULT_OK) {
                    deliverSuccess(data);
                } else {
                    deliverFailure();
                }
                this.finish();
                break;
        }
    }

    protected void deliverSuccess(final Intent data) {
        try {
            // A missing intent or missing extras returns before the listener is cleared, so it
            // stays set until the next launch or setListener.
            if ((data == null) || (data.getExtras() == null)) {
                return;
            }
            Challenge c = null;
            // The "challenge" extra is cast to Challenge. A value of another type throws, and the
            // catch below only prints the error.
            if (data.hasExtra("challenge")) {
                c = (Challenge) data.getExtras().get("challenge");
            }

            if ((sListener != null) && (c != null)) {
                sListener.OnChallengeAccepted(c);
            }
            // Cleared whether or not a challenge arrived, so a result without one gives the caller
            // no callback.
            sListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Intent getUiIntent() {

        return Games.Challenges.getAllChallengesIntent(mRenlavelClient, challengetypesglobal, LeaderboardIDSglobal);

    }

    public static void setListener(ChallengeAcceptListener listener) {
        sListener = listener;
    }

    protected void deliverFailure() {
        // Failure only drops the pending listener. It is never called, so the caller gets no
        // notice of a cancel or an error.
        if (sListener != null) sListener = null;
    }

    public static void launch(final Activity act, final ChallengeAcceptListener listener, RenlavelClient client, int[] challengetype, String[] leaderboardids) {
        mRenlavelClient = client;
        currentact = act;
        setListener(listener);
        challengetypesglobal = challengetype;
        LeaderboardIDSglobal = leaderboardids;
        // The statics are assigned before this start because onCreate of the new instance reads
        // them.
        act.startActivity(new Intent(act, ChallengesUIHelperActivity.class));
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
            // Not cancelable, so the OK button is the only way out. It clears the listener and
            // finishes the activity.
            d.setCancelable(false);
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ChallengeAcceptListener {
        public void OnChallengeAccepted(Challenge challenge);
    }
}
