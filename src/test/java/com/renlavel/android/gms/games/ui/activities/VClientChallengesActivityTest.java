/*
 * Builds the challenges screen against a fresh GameServicesServer, accepts a challenge through the
 * click handler, and checks that the result intent survives a round trip through a Parcel.
 * serverURL is static, so it is set before the activity is built. The @After method stops the
 * server after each test.
 */
package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.challenges.Challenge;
import com.renlavel.android.gms.games.challenges.ChallengeEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.GameServicesServer;

/** Accepting a challenge ends the challenges screen with the challenge, as ChallengesUIHelperActivity reads it. */
@RunWith(RobolectricTestRunner.class)
public class VClientChallengesActivityTest {
    GameServicesServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void acceptReturnsTheChallenge() throws Exception {
        server = new GameServicesServer();
        VGameUtils.serverURL = server.url();
        // Each extra holds a single entry, for leaderboard lb1 with challenge type 0.
        VClientChallengesActivity screen = Robolectric.buildActivity(VClientChallengesActivity.class,
                new Intent().putExtra("leaderids", new String[]{"lb1"}).putExtra("challengetype", new int[]{0})).setup().get();
        // The id c1 and the challenger score 420 are the two values checked after the round trip.
        Challenge challenge = new ChallengeEntity("c1", "lb1", "p1", "Ann", "", "p2", "Bob", "", 0, 420, 0, "", 0, 0,
                null, null, "Snakes", "g1", "", 0);

        // The handler is called directly with the accept action instead of tapping a row.
        screen.hanldeClickEvent("accept", challenge);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        Parcel parcel = Parcel.obtain(); // across processes the extras travel as a parcel
        result.writeToParcel(parcel, 0);
        // Rewinding to the start lets createFromParcel read back what was just written.
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        // Without ChallengeEntity's class loader, the Parcelable extra cannot be unmarshalled into
        // that class.
        read.setExtrasClassLoader(ChallengeEntity.class.getClassLoader());
        Challenge back = (Challenge) read.getExtras().get("challenge");
        assertEquals("c1", back.getChallengeId());
        assertEquals(420, back.getChallengerScore());
    }
}
