/*
 * Start runner (not a test): starts the program under Robolectric, the Android host here.
 * It launches the manifest's launcher activity, lets it run, and prints what the game receives
 * and which screens open; on the sign-in screen it takes the guest login, as a player would. Run it with the README's start command.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.activities.SocialPlatforms;
import com.renlavel.android.gms.games.ui.activities.VClientProfileEditScreenActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartRunner {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("javax.net.ssl.trustStore", "stubs/stubserver/trust.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        Result result = JUnitCore.runClasses(StartRunner.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        stubserver.CollectorServer collector = new stubserver.CollectorServer(); // analytics collector
        com.tornero.analytics.VAnalyser.serverURL = collector.url();
        stubserver.AdServer ads = new stubserver.AdServer(); // ad and wallet server
        com.evsalin.sdk.lib.and.EvsalinConstants.URL_LIVE = ads.url("/ad");
        com.evsalin.sdk.lib.and.offers.EvsalinOffersConstants.WALLET_URL = ads.url("/wallet");
        stubserver.GameServicesServer games = new stubserver.GameServicesServer(); // game-services server
        com.renlavel.android.gms.common.VGameUtils.serverURL = games.url();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // bindService reaches the created VGamesService, as on a device
        android.app.Service service = Robolectric.buildService(com.renlavel.android.gms.common.VGamesService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, com.renlavel.android.gms.common.VGamesService.class),
                new android.content.ComponentName(app, com.renlavel.android.gms.common.VGamesService.class), service.onBind(null));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();
        // each screen the program opens is started in turn (a few at most), as the system would
        for (int screens = 0; screens < 5; screens++) {
            Intent next = null;
            for (int i = 0; i < 60 && next == null; i++) { // the clients work on their own threads
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                next = Shadows.shadowOf(app).getNextStartedActivity();
            }
            if (next == null) break;
            System.out.println("screen opened: " + next);
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
            if (info == null) continue;
            Activity screen = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), next).setup().get();
            if (screen instanceof VClientProfileEditScreenActivity) signIn(screen);
        }
        System.out.println("game-services requests: " + games.seen);
    }

    /** Shows the sign-in screen's login buttons and, as a player would, takes the guest one. */
    static void signIn(Activity screen) throws InterruptedException {
        ViewGroup buttons = null;
        for (int i = 0; i < 600 && (buttons == null || buttons.getChildCount() == 0); i++) { // the game's data loads on its own thread
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            buttons = screen.findViewById(R.id.layout_social);
        }
        View guest = null;
        for (int b = 0; b < buttons.getChildCount(); b++) {
            View button = buttons.getChildAt(b).findViewById(R.id.n_vg_login);
            SocialPlatforms type = (SocialPlatforms) button.getTag();
            System.out.println("sign-in screen: [" + type.buttonText + "]");
            if (type.type == 6) guest = button;
        }
        System.out.println("pressing [Play as guest]");
        guest.performClick();
        for (int i = 0; i < 600 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
