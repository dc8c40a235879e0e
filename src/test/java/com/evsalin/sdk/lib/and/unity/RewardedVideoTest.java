/*
 * Plays video ads through the plugin under Robolectric's ShadowMediaPlayer, which is told that the
 * ad's media lasts 4000 ms. A rewarded ad opens EvsalinVideoActivity; its surface is created by
 * hand, and looper time and wall time are advanced until playback ends. The test then checks that
 * each progress event was tracked once, and that a back press completes the ad and credits the
 * wallet. The rewarded flow runs again under a German default locale. A video placed in the banner
 * slot must start playing and must stop on actPause.
 */
package com.evsalin.sdk.lib.and.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evsalin.sdk.lib.and.EvsalinVideoActivity;
import com.evsalin.sdk.lib.and.EvsalinVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Locale;


@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest extends AdTestBase {

    @Test
    public void rewardedVideoPlaysToTheEndIsTrackedAndCreditsTheWallet() throws Exception {
        playRewardedVideoToTheEnd();
    }

    @Test
    public void rewardedVideoPlaysToTheEndInALocaleWithADecimalComma() throws Exception {
        Locale saved = Locale.getDefault();
        // Germany's locale formats decimals with a comma. The finally block restores the previous
        // default, so later tests in the same JVM keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            playRewardedVideoToTheEnd();
        } finally {
            Locale.setDefault(saved);
        }
    }

    private void playRewardedVideoToTheEnd() throws Exception {
        // MediaInfo(4000, 0) makes the shadow player report a 4000 ms duration for this URL, with
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/media/ad.mp4")),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
        plugin.requestIncentiviseAd("video");
        waitFor(() -> unityGot("onAdmAdReady", "video"));

        // For this incentivised ad, the same show call that opens a dialog for interstitials
        // starts an activity instead.
        plugin.showInterstitalAd("video");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvsalinVideoActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch started activities itself, so the captured intent is built
        // into a controller by hand.
        ActivityController<EvsalinVideoActivity> video = Robolectric.buildActivity(EvsalinVideoActivity.class, started).setup();
        SurfaceView surface = find(video.get().getWindow().getDecorView(), SurfaceView.class).get(0);
        // The fake surface holder never announces its surface. Calling surfaceCreated on each
        // registered callback lets the player attach to it and start.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceCreated(surface.getHolder());
        // 12 rounds of 400 ms of looper time give 4800 ms, past the 4000 ms media. The 150 ms real
        // sleeps let tracking requests made off the main thread reach the server.
        for (int i = 0; i < 12; i++) { // plays, polled every 50 ms by the progress task
            ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(150);
        }
        waitFor(() -> server.hits("/track/complete") == 1);
        // Each of the five events must be hit exactly once, so no quartile may fire twice across
        // the polling rounds.
        for (String event : new String[] {"impression", "start", "firstquartile", "midpoint", "thirdquartile"})
            assertEquals(event, 1, server.hits("/track/" + event));

        video.get().onBackPressed();
        // The wallet message for this id must end in "_admw_10" before completion is accepted, and
        // the back press must also finish the activity.
        waitFor(() -> unityGot("onAdmCompleted", "video") && unityGot("onAdmWalletTransactionSuccess", "video_admw_10"));
        assertTrue(video.get().isFinishing());
    }

    @Test
    public void videoInTheBannerSlotPlaysAndPausesWithTheGame() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/media/ad.mp4")),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
        // Alignment 0 puts the video ad into a banner slot in the game's own window rather than a
        // separate activity.
        plugin.showBannerAd("video", 0);
        waitFor(() -> !find(activity.getWindow().getDecorView(), EvsalinVideoView.class).isEmpty());
        EvsalinVideoView video = find(activity.getWindow().getDecorView(), EvsalinVideoView.class).get(0);
        SurfaceView surface = find(video, SurfaceView.class).get(0);
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceCreated(surface.getHolder());
        waitFor(video::isPlaying);
        // Half a second of looper time lets the progress task observe playback and send the start
        // event.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitFor(() -> server.hits("/track/start") == 1);

        // actPause must stop playback at once; the assertion runs with no wait.
        plugin.actPause();
        assertFalse(video.isPlaying());
        plugin.destroyBannerAd("video"); // ends the player and its progress task
        waitFor(() -> find(activity.getWindow().getDecorView(), EvsalinVideoView.class).isEmpty());
    }
}
