/*
 * Copies every public static field of TextConstants and MLanguage before each test and writes them
 * back after it, since changeLanguage overwrites them in place. The test switches to es_ES and
 * checks that a failed switch to fr_FR keeps the Spanish strings. It then resets the fields and
 * starts a second game, whose sign-in heading must come out in Spanish from the saved pack.
 */
package com.renlavel.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.unity3d.player.TestGame;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Language packs: the server stand-in's language object, its zip downloaded and unzipped, the strings loaded and shown. */
@RunWith(RobolectricTestRunner.class)
public class LanguagePackTest {
    /**
     * Each field mapped to its value before the test; restoring from it keeps one test's language
     * from leaking into the next.
     */
    final Map<Field, Object> english = new HashMap<>();
    TestGame game, restarted;

    @Before
    public void keepEnglish() throws Exception {
        for (Class<?> c : new Class<?>[]{TextConstants.class, MLanguage.class}) {
            for (Field f : c.getFields()) english.put(f, f.get(null));
        }
    }

    @After
    public void backToEnglish() throws Exception {
        for (Map.Entry<Field, Object> f : english.entrySet()) f.getKey().set(null, f.getValue());
        game.server.stop();
        if (restarted != null) restarted.server.stop();
    }

    /**
     * Waits until the sign-in activity has the heading view and returns its text; a false result
     * from await fails the assertion instead of a null cast.
     */
    static String heading(TestGame game) throws Exception {
        assertTrue(TestGame.await(() -> game.signIn.findViewById(R.id.n_vg_mprofiles_playheading) != null));
        return ((TextView) game.signIn.findViewById(R.id.n_vg_mprofiles_playheading)).getText().toString();
    }

    static int changeLanguage(String shortcode) throws Exception {
        AtomicReference<Result> result = new AtomicReference<>();
        // changeLanguage reports through a callback; the reference is polled until that callback
        // sets it, and its status code is returned, 0 for the es_ES switch below.
        Games.ProfileOperations.changeLanguage(UnityPlayerActivity.client, shortcode).setResultCallback(result::set);
        assertTrue(TestGame.await(() -> result.get() != null));
        return result.get().getStatus().getStatusCode();
    }

    @Test
    public void changeLanguageSwitchesTheScreensToTheDownloadedPack() throws Exception {
        game = new TestGame().start();
        assertEquals("Play and make friends", heading(game));

        assertEquals(0, changeLanguage("es_ES"));
        assertEquals("Juega y haz amigos", TextConstants.M_Login_Screen_play_makefriends);
        assertNotEquals(0, changeLanguage("fr_FR")); // no pack on the server: the strings stay
        assertEquals("Usar otra cuenta", TextConstants.M_USE_ANOTHER_ACCOUNT);

        // the next start reads the saved pack back, and the sign-in screen shows it
        for (Map.Entry<Field, Object> f : english.entrySet()) f.getKey().set(null, f.getValue());
        restarted = new TestGame().start();
        assertEquals("Juega y haz amigos", heading(restarted));
    }
}
