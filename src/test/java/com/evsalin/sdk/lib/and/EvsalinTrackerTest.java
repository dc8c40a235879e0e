/*
 * Sends an install-referrer broadcast with a percent-encoded referrer to the app's own package. It
 * then expects the stored referrer to be the decoded text, with %3D turned into = and %26 turned
 * into &.
 */
package com.evsalin.sdk.lib.and;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EvsalinTrackerTest {
    @Test
    public void installReferrerBroadcastIsStoredDecoded() {
        Application app = RuntimeEnvironment.getApplication();
        Intent referral = new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source%3Dgame%26utm_medium%3Dbanner");
        app.sendBroadcast(referral);
        // Runs the main looper so the broadcast is delivered and handled before the stored value
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("utm_source=game&utm_medium=banner", EvsalinTracker.getStoredReferrer(app));
    }
}
