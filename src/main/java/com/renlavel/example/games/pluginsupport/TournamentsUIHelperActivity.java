/*
 * Lets a caller open the tournaments screen inside its own package and receive the chosen
 * tournament through a TournamentListener. launch stores the client and listener statically and
 * starts this activity. When the client is connected, the activity starts the screen, then
 * onActivityResult dispatches to deliverSuccess or deliverFailure and finishes. Each result path
 * clears the static listener, so the callback fires at most once and every new request needs
 * another launch.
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
import com.renlavel.android.gms.games.tournament.TournamentListener;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

/**
 * Host activity for tournaments holding the client and listener in static fields; onCreate opens
 * the tournaments screen for request 1000, whose result (the tournament to play) goes to the listener.
 */
public class TournamentsUIHelperActivity extends Activity {
    /**
     * Checked in onCreate. If it is null or disconnected, an alert appears instead of the
     * tournaments screen.
     */
    private static RenlavelClient mRenlavelClient;
    static TournamentListener sListener;
    private static Activity currentact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = new View(this);
        view.setBackgroundColor(Color.YELLOW);
        setContentView(view);

        if (mRenlavelClient == null || (!mRenlavelClient.isConnected())) {
            this.showAlert(TextConstants.M_SOMETING_WRONG);
        } else if (savedInstanceState == null) {
            // setPackage limits the implicit intent to this app's own package. If nothing there
            // handles the action, startActivityForResult throws ActivityNotFoundException.
            startActivityForResult(new Intent("com.veniso.android.games.VIEW_TOURNAMENTS").setPackage(getPackageName()), 1000);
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

    /**
     * Reads the Id, Action, Reward and etype extras into locals, hands Id and Action (the entry
     * type) to the listener's OnPlayTournament, and then clears the listener.
     */
    protected void deliverSuccess(final Intent data) {
        try {
            ArrayList<String> allPlayers = new ArrayList<String>();
            // A missing intent or missing extras returns before the listener is cleared, so it
            // stays set until the next launch.
            if ((data == null) || (data.getExtras() == null)) {
                return;
            }

           String strid = "";
            if (data.hasExtra("Id")) {
                strid = data.getExtras().getString("Id", "");
            }
            // -1 marks a missing Action. The Id defaults to an empty string.
            int iaciton = -1;
            if (data.hasExtra("Action")) {
                iaciton = Integer.valueOf(data.getExtras().getInt("Action", -1));
            }
            ArrayList<Integer> rewards = null;
            if (data.hasExtra("Reward")) {
                rewards = (ArrayList<Integer>) data.getExtras().getParcelable("Reward");
            }
            ArrayList<Integer> etypes = null;
            if (data.hasExtra("etype")) {
                etypes = (ArrayList<Integer>) data.getExtras().getParcelable("Reward");
            }

            // The callback needs only an Action; without one the caller gets nothing. The last two
            // arguments are always empty strings.
            if (sListener != null && iaciton != -1) sListener.OnPlayTournament(strid, iaciton, "", "");
            sListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launch(final Activity act, final TournamentListener listener, boolean bDebuglog, RenlavelClient client) {
        mRenlavelClient = client;
        currentact = act;
        setListener(listener);
        // The statics are assigned before this start because onCreate of the new instance reads
        // them.
        act.startActivity(new Intent(act, TournamentsUIHelperActivity.class));
    }

    public static void setListener(TournamentListener listener) {
        sListener = listener;
    }

    protected void deliverFailure() {
        // Failure drops the listener without calling it, so a cancel gives the caller no callback.
        if (sListener != null) sListener = null;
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
            // Not cancelable, so OK is the only way out. It clears the listener and finishes the
            // activity.
            d.setCancelable(false);
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
