package com.evsalin.sdk.lib.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    @Test
    public void pushMessageBecomesANotificationThatOpensItsMessageOrUrl() {
        GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onHandleIntent(push("New board unlocked", "app%3Acom.fennozo.snakesandladders3d",
                "com.fennozo.snakesandladders3d", EvsalinAdStart.class.getName()));
        Notification posted = shadowOf(manager).getNotification(1);
        assertEquals("New board unlocked", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        EvsalinAdStart screen = Robolectric.buildActivity(EvsalinAdStart.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New board unlocked", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());

        service.onHandleIntent(push("Double dice weekend", "http%3A%2F%2F127.0.0.1%2Fpromo", "", ""));
        open = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/promo", open.getDataString());
    }

    private static Intent push(String msg, String url, String pkg, String cls) {
        String json = "{\"message\":{\"msg\":\"" + msg + "\",\"url\":\"" + url + "\",\"pkg\":\"" + pkg
                + "\",\"class\":\"" + cls + "\"}}";
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", json);
    }
}
