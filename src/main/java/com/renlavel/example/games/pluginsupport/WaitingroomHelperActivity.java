package com.renlavel.example.games.pluginsupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.multiplayer.realtime.Room;
import com.renlavel.localization.TextConstants;

/**
 * A helper activity that shows the real-time multiplayer waiting room
 * and reports the result back through a listener
 */
public class WaitingroomHelperActivity extends Activity {

    public interface Listener {
        void onWaitingRoom(Room room);
    }

    /**
     * Held statically so the result can reach the caller across the activity boundary; it is
     * cleared after one delivery, so each launch gets at most one callback.
     */
    static Listener sListener;

    /**
     * Sets a listener for the activity result from the helper intent activity
     *
     * @param listener the listener to return the room to
     */
    public static void setListener(Listener listener) {
        sListener = listener;
    }

    /**
     * Static because launch() cannot hand the client to the new instance through the intent;
     * onCreate reads whatever client the latest launch stored.
     */
    private static RenlavelClient mRenlavelClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain translucent view (alpha 0x40 over white) keeps this helper from hiding the
        // calling screen while the waiting room runs above it.
        View contentView = new View(this);
        contentView.setBackgroundColor(0x40ffffff);
        setContentView(contentView);
        if (mRenlavelClient != null && mRenlavelClient.isConnected()) {
            Intent intent = getUiIntent();
            // The request code 1000 must match the check in onActivityResult, or results will be
            // ignored.
            if (savedInstanceState == null) {
                startActivityForResult(intent, 1000);
            }
        } else {
            String message = TextConstants.M_SOMETING_WRONG;
            showAlert(message);
        }
    }

    /**
     * Override this to deliver a cancel or error conditions back
     */
    protected void deliverFailure() {
        if (sListener != null) {
            sListener.onWaitingRoom(null);
            // Cleared after use so a later failure or a stale activity cannot call the same
            // listener twice.
            sListener = null;
        }
    }

    /**
     * Override this to deliver a success delivery of the room
     */
    protected void deliverSuccess(Intent data) {
        Bundle bundle = data.getExtras();
        // A missing "room" extra skips the listener entirely, but it is still cleared below, so
        // the caller gets no callback at all in that case.
        Room room = bundle.getParcelable("room");
        if (room != null && sListener != null) {
            sListener.onWaitingRoom(room);
        }
        sListener = null;
    }

    /**
     * Builds the waiting room intent from the room and minimum player
     * count passed in through {@link #launch}
     */
    protected Intent getUiIntent() {
        Room room = getIntent().getParcelableExtra("EXTRA_ROOM");
        // Defaults to 0 when the extra is absent.
        int minPlayers = getIntent().getIntExtra("EXTRA_MIN_PLAYERS", 0);
        return Games.RealTimeMultiplayer.getWaitingRoomIntent(mRenlavelClient, room, minPlayers);
    }


    /**
     * Convenience static launch method for the activity
     * All games plugins should pass in the activity here, which will start
     * the waiting room helper activity and return the
     * success, cancel and error conditions in the listener callback
     *
     * @param activity the activity to start the intent from
     * @param listener the listener to deliver the results to
     */
    public static void launch(Activity activity, Listener listener, Room room, int minPlayers, RenlavelClient googleApiClient) {
        mRenlavelClient = googleApiClient;
        WaitingroomHelperActivity.setListener(listener);
        Intent intent = new Intent(activity, WaitingroomHelperActivity.class);
        intent.putExtra("EXTRA_ROOM",room);
        intent.putExtra("EXTRA_MIN_PLAYERS",minPlayers);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        // Results for any other request code are ignored and the activity stays open.
        if (request != 1000) {
            return;
        }
        if (response != Activity.RESULT_OK) {
            deliverFailure();
            finish();
            return;
        }
        deliverSuccess(data);
        finish();
    }

    private void showAlert(String msg) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(msg);
            dialogBuilder.setPositiveButton(TextConstants.M_OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deliverFailure();
                    finish();
                }
            });
            AlertDialog alert = dialogBuilder.create();
            // Not cancelable, so the only way out is the OK button, which guarantees
            // deliverFailure runs before finishing.
            alert.setCancelable(false);
            alert.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
