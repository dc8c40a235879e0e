/*
 * Robolectric tests of the push path, run through deliver: a push intent is broadcast to the app,
 * the service that the broadcast starts is run, and the test then checks what that service left
 * behind. That is either a posted notification whose content intent opens the ad start screen or a
 * url, or an alarm that repeats the registration. The push helper builds the RECEIVE intent with
 * its JSON in the "message" extra. TestGame.await polls until the result appears.
 */
package com.evsalin.sdk.lib.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.unity3d.player.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    @Test
    public void pushBroadcastBecomesANotificationThatOpensItsMessageOrUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        deliver(app, push("New board unlocked", "app%3Acom.fennozo.snakesandladders3d",
                "com.fennozo.snakesandladders3d", EvsalinAdStart.class.getName()));
        // The notification shows up only after the service has handled the intent, so the test
        // polls until id 1 is posted rather than reading it at once.
        assertTrue(TestGame.await(() -> shadowOf(manager).getNotification(1) != null));
        Notification posted = shadowOf(manager).getNotification(1);
        assertEquals("New board unlocked", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        // The screen is built from the notification's saved intent, and idling the main looper
        // lets it show the dialog that is read next.
        EvsalinAdStart screen = Robolectric.buildActivity(EvsalinAdStart.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New board unlocked", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());

        // Each later push reuses notification id 1, so the helper waits for the text to change to
        // the new message, not merely for a notification to exist.
        assertPushOpensUrl(app, manager, "Double dice weekend", "http%3A%2F%2F127.0.0.1%2Fpromo", "http://127.0.0.1/promo");
        assertPushOpensUrl(app, manager, "Free spins", "https%3A%2F%2Fexample.com%2Fpromo", "https://example.com/promo");
    }

    /**
     * SERVICE_NOT_AVAILABLE is the recoverable registration error: the base service sets an alarm
     * 3000 ms ahead whose pending intent repeats REGISTER with the sender ids joined by commas.
     */
    @Test
    public void registrationServiceNotAvailableAsksToRegisterAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliver(app, new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm is set only once the service has run, so its presence is polled; peek leaves
        // it in place for getNextScheduledAlarm to take.
        assertTrue(TestGame.await(() -> shadowOf(alarms).peekNextScheduledAlarm() != null));
        Intent retry = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.google.android.c2dm.intent.REGISTER", retry.getAction());
        assertEquals(EvsalinAdStart.senderId, retry.getStringExtra("sender"));
    }

    /** Pushes a message with a url; its notification shows the message and opens the url. */
    private static void assertPushOpensUrl(Application app, NotificationManager manager, String msg, String encodedUrl, String url) throws Exception {
        deliver(app, push(msg, encodedUrl, "", ""));
        assertTrue(TestGame.await(() -> msg.equals(
                shadowOf(manager).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString())));
        Intent open = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(url, open.getDataString());
    }

    /** Sends the push as the system does and runs the service the broadcast starts. */
    private static void deliver(Application app, Intent push) {
        // setPackage limits the broadcast to this app's receivers, and idling the main looper
        // delivers it so the receiver can start the service.
        app.sendBroadcast(push.setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        // The started service is only recorded, so the test builds it from the recorded intent and
        // runs one start command with flags 0 and start id 1.
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
    }

    private static Intent push(String msg, String url, String pkg, String cls) {
        // The JSON is built by plain concatenation without escaping, so the strings passed in must
        // hold no quotes or backslashes; the url is passed already URL-encoded.
        String json = "{\"message\":{\"msg\":\"" + msg + "\",\"url\":\"" + url + "\",\"pkg\":\"" + pkg
                + "\",\"class\":\"" + cls + "\"}}";
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", json);
    }
}
