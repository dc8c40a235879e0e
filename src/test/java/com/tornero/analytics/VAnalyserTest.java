package com.tornero.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.CollectorServer;

@RunWith(RobolectricTestRunner.class)
public class VAnalyserTest {
    private CollectorServer collector;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        collector = new CollectorServer();
        VAnalyser.serverURL = collector.url();
        // the singleton outlives each test's fresh files: start from a new one, as a new process does
        java.lang.reflect.Field instance = VAnalyser.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        VAnalyser old = (VAnalyser) instance.get(null);
        if (old != null) old.onPause(); // its session timer then writes nothing to the files this test reads
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        collector.stop();
    }

    @Test
    public void sessionAndEventsReachTheCollectorAtTheThreshold() throws Exception {
        ctx.getSharedPreferences("FCM_TOKEN", 0).edit().putString("token", "fcm-1").commit();
        VAnalyser analyser = VAnalyser.getInstance();
        analyser.init(ctx);
        for (int i = 0; i < VAnalyser.EVENT_QUEUE_SIZE_THRESHOLD_LL; i++) {
            analyser.recordEvent("roll", 1, i);
        }
        Map<String, String> got;
        do got = collector.received.poll(20, TimeUnit.SECONDS); // an upload without the events (a stray one) may come first
        while (got != null && !String.valueOf(got.get("vevents")).contains("roll"));
        assertNotNull(got);
        assertEquals("snl3d-vesight", got.get("vid"));
        JSONArray events = new JSONArray(got.get("vevents"));
        assertEquals(VAnalyser.EVENT_QUEUE_SIZE_THRESHOLD_LL, events.length());
        assertEquals("roll", events.getJSONObject(9).getString("key"));
        assertEquals(9.0, events.getJSONObject(9).getDouble("sum"), 0);
        assertEquals("1", new JSONArray(got.get("vsession")).getJSONObject(0).getString("begin_session"));
        assertEquals("fcm-1", new JSONObject(got.get("user_details")).getString("fcmtoken"));
        // the upload thread writes the last-upload time once it has the collector's 200
        assertTrue(com.unity3d.player.TestGame.await(() -> ctx.getSharedPreferences("LAST_DATA_SENT", 0).contains("datasenttime")));
    }

    @Test
    public void dailyJobUploadsOnlyOnce22HoursHavePassed() throws Exception {
        VAnalyser.getInstance().init(ctx); // queues begin_session, below the upload threshold
        PingEventsPushService job = Robolectric.setupService(PingEventsPushService.class);

        setLastSent(21);
        long before = ctx.getSharedPreferences("LAST_DATA_SENT", 0).getLong("datasenttime", 0);
        job.onStartJob(null);
        job.mCurrentThread.join(20000);
        // nothing sent: the last-upload time stands (a stray upload of an earlier test's analyser may still reach the collector)
        assertEquals(before, ctx.getSharedPreferences("LAST_DATA_SENT", 0).getLong("datasenttime", 0));
        assertTrue(org.robolectric.Shadows.shadowOf(job).getIsJobFinished()); // the job gives back its wakelock

        setLastSent(23);
        job.onStartJob(null);
        job.mCurrentThread.join(20000);
        Map<String, String> got = collector.received.poll(20, TimeUnit.SECONDS);
        assertNotNull(got);
        assertEquals("1", new JSONArray(got.get("vsession")).getJSONObject(0).getString("begin_session"));
        // the upload thread writes the last-upload time once it has the collector's 200
        for (int i = 0; i < 200 && System.currentTimeMillis() - ctx.getSharedPreferences("LAST_DATA_SENT", 0).getLong("datasenttime", 0) > 60_000; i++) {
            Thread.sleep(100);
        }
        long sent = ctx.getSharedPreferences("LAST_DATA_SENT", 0).getLong("datasenttime", 0);
        assertTrue(System.currentTimeMillis() - sent < 60_000);
    }

    @Test
    public void resumeAfterStopBeginsANewSession() throws Exception {
        collector.stop(); // an earlier test's upload still under way can then take no line out of the session file
        VAnalyser analyser = VAnalyser.getInstance();
        analyser.init(ctx);
        analyser.onPause();
        analyser.onStop();
        analyser.onResume();
        String sessions = new String(java.nio.file.Files.readAllBytes(new java.io.File(ctx.getFilesDir(), "UNKNOWNS.v").toPath()));
        assertEquals(1, sessions.split("end_session", -1).length - 1);
        assertEquals(2, sessions.split("begin_session", -1).length - 1);
    }

    private void setLastSent(int hoursAgo) {
        ctx.getSharedPreferences("LAST_DATA_SENT", 0).edit()
                .putLong("datasenttime", System.currentTimeMillis() - hoursAgo * 3_600_000L).commit();
    }
}
