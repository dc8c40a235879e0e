package com.renlavel.android.gms.games.ui.activities;

import com.unity3d.player.TestGame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.SignedInGame;
import com.renlavel.android.gms.games.tournament.Reward;
import com.renlavel.android.gms.games.tournament.TournamentListener;
import com.renlavel.android.gms.games.tournament.UserWalletCallback;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the tournament and challenge tests add to SignedInGame: the screens the game starts, the server's tournaments, and a listener that records what the game hears. */
public class TournamentsSupport implements TournamentListener {
    public final SignedInGame g;
    /**
     * Synchronized because the game may call the listener on another thread while the test reads
     * the list.
     */
    public final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    public TournamentsSupport() throws Exception {
        g = new SignedInGame();
    }

    /** Ends the game as a new process would: the stand-in stops, the signed-in player and the old app's database are forgotten. */
    public void stop() throws Exception {
        g.server.stop();
        TestGame.newProcess();
    }

    /**
     * This is the tournament stored on the server under this id. org.json throws JSONException if
     * it is missing.
     */
    public JSONObject tournament(String id) throws Exception {
        return g.server.data.getJSONObject("tournaments").getJSONObject(id);
    }

    /** The screen that the game's last call started (or that the given activity started). */
    public <T extends Activity> T open(Class<T> screen) {
        return open(g.game, screen);
    }

    /**
     * Takes the next intent the activity started; Robolectric removes it from the queue, so each
     * call gets the following one. The new screen is set up through resume.
     */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The detail screen's join/play/claim button (in the header, the list's first row) once the scores are shown. */
    public static View joinButton(VClientTournamentScoresActivity screen) throws InterruptedException {
        // Laying out before loading ends would find the list without its scores.
        SignedInGame.waitFor(() -> screen.findViewById(R.id.progressloading_layout).getVisibility() == View.GONE);
        View list = screen.findViewById(R.id.n_vg_id_tournaments_topscores);
        // The list creates no rows until it is measured and laid out, so without this the header's
        // button would not be found. A 1080x4000 area gives the header room.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return screen.findViewById(R.id.n_vg_id_join_layout);
    }

    /**
     * Each callback adds one line to heard, in the order the game calls them. Tests match these
     * exact strings.
     */
    public void OnPlayTournament(String id, int entryType, String currency, String value) { heard.add("play " + id + " " + entryType + " " + currency + " " + value); }
    public void OnRewardsRequestInitiated(ArrayList<String> ids) { heard.add("claiming " + ids); }
    public void OnRewardsRequestStatus(boolean claimed, ArrayList<Reward> rewards) { heard.add("claimed " + claimed + " " + rewards); }
    /**
     * The deduction is reported as successful at once, so the game goes on with the entry.
     */
    public void OnDeductUserWallet(String currency, String amount, UserWalletCallback done) { heard.add("deduct " + amount + " " + currency); done.onStatus(true); }
    public void OnUpdateUserWallet(String currency) { heard.add("wallet " + currency); }
}
