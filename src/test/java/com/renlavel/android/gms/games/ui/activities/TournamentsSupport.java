package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.tournament.Reward;
import com.renlavel.android.gms.games.tournament.TournamentListener;
import com.renlavel.android.gms.games.tournament.UserWalletCallback;
import com.unity3d.player.TestGame;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the tournament and challenge tests share: the game signed in as Ann, the screens it starts, and a listener that records what the game hears. */
public class TournamentsSupport implements TournamentListener {
    public final TestGame game;
    public final String ann, bob;
    public final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    public TournamentsSupport() throws Exception {
        game = new TestGame();
        ann = game.server.addPlayer("Ann", "ann@example.com", "", "pw");
        bob = game.server.addPlayer("Bob", "bob@example.com", "", "pw");
        game.signIn(ann);
    }

    /** Ends the game: stops the stand-in and forgets the signed-in player and the old app's database, as a new process would. */
    public void stop() throws Exception {
        game.server.stop();
        com.renlavel.android.gms.games.Games.Players.setCurrentPlayer(null);
        java.lang.reflect.Field db = com.renlavel.android.gms.common.VGameUtils.class.getDeclaredField("sqliteHelper");
        db.setAccessible(true);
        db.set(null, null);
    }

    public JSONObject tournament(String id) throws Exception {
        return game.server.data.getJSONObject("tournaments").getJSONObject(id);
    }

    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", TestGame.await(done));
    }

    /** The screen that the last call started from the game (or from the given activity). */
    public <T extends Activity> T open(Class<T> screen) {
        return open(game.launcher, screen);
    }

    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The detail screen's join/play/claim button (in the header inside its list) once the scores are shown. */
    public static View joinButton(VClientTournamentScoresActivity screen) throws InterruptedException {
        await(() -> screen.findViewById(R.id.progressloading_layout).getVisibility() == View.GONE);
        View list = screen.findViewById(R.id.n_vg_id_tournaments_topscores);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return screen.findViewById(R.id.n_vg_id_join_layout);
    }

    public void OnPlayTournament(String id, int entryType, String currency, String value) { heard.add("play " + id + " " + entryType + " " + currency + " " + value); }
    public void OnRewardsRequestInitiated(ArrayList<String> ids) { heard.add("claiming " + ids); }
    public void OnRewardsRequestStatus(boolean claimed, ArrayList<Reward> rewards) { heard.add("claimed " + claimed + " " + rewards); }
    public void OnDeductUserWallet(String currency, String amount, UserWalletCallback done) { heard.add("deduct " + amount + " " + currency); done.onStatus(true); }
    public void OnUpdateUserWallet(String currency) { heard.add("wallet " + currency); }
}
