/*
 * Checks deep links between the share chooser, the deep-link handler activity and the game
 * activity, reading the game's messages from UnityPlayer.messages. An invite builds a chooser
 * whose text carries the long link as the link query parameter and whose stream is the screenshot
 * file. An incoming link reaches a running game at once, or waits until the game activity starts
 * and is then replayed. Each test starts with no listener, no messages and a new game-services
 * server whose URL the game uses.
 */
package com.renlavel.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinksTest {
    static final String DEEP_LINK = "https://game.example/invite?moi_d_params={\"room\":\"r1\"}";
    /**
     * The message the game must get for DEEP_LINK: its moi_d_params JSON passed to
     * DeepLinksManager.onAction.
     */
    static final String ACTION = "DeepLinksManager.onAction({\"room\":\"r1\"})";

    stubserver.GameServicesServer games; // the game's start also connects game services

    @Before
    public void freshProcess() throws Exception {
        // Static state outlives a test in the same JVM, so the listener and the captured messages
        // are reset here; otherwise one test's link could reach the next.
        VDeepLinks.deeplinksListener = null;
        UnityPlayer.messages.clear();
        games = new stubserver.GameServicesServer();
        com.renlavel.android.gms.common.VGameUtils.serverURL = games.url();
    }

    @org.junit.After
    public void stopServer() {
        games.stop();
    }

    private static Activity launch(Class<? extends Activity> cls, Intent intent) {
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent incoming() {
        // Puts DEEP_LINK, URL-encoded, in the link parameter of a short-link URL, the form the
        // handler activity takes in.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://snakes.page.link/?link=" + Uri.encode(DEEP_LINK) + "&apn=x"));
    }

    @Test
    public void inviteSharesTheLongLinkWithTheImage() {
        Activity game = launch(UnityPlayerActivity.class, null);
        HashMap<String, String> params = new HashMap<>();
        params.put("room", "r1");
        VDeepLinks.inviteWithGenScreenshot(game, "Play", "Join me", "snakes.page.link", "https://game.example/invite", params, "Come play", "board");
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the message, a space and a newline, then the link; removing that
        // prefix leaves a URL whose link parameter must equal DEEP_LINK.
        String link = send.getStringExtra(Intent.EXTRA_TEXT).replace("Come play \n", "");
        assertEquals(DEEP_LINK, Uri.parse(link).getQueryParameter("link"));
        assertEquals("content://com.fennozo.snakesandladders3d.fileprovider/shared/board.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(UnityPlayer.messages.contains("DeepLinksManager.onDeeplinkGenerated(true)"));
    }

    @Test
    public void incomingLinkReachesTheRunningGame() {
        launch(UnityPlayerActivity.class, null);
        Activity handler = launch(VClientActHandleDeeplink.class, incoming());
        assertTrue(UnityPlayer.messages.contains(ACTION));
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void incomingLinkStartsTheGameWhichReplaysIt() {
        Activity handler = launch(VClientActHandleDeeplink.class, incoming());
        Intent start = shadowOf(handler).getNextStartedActivity();
        // With no game running nothing is sent yet; starting the game with the handler's intent
        // then makes ACTION its first message.
        assertTrue(UnityPlayer.messages.isEmpty());
        launch(UnityPlayerActivity.class, start);
        assertEquals(ACTION, UnityPlayer.messages.get(0));
    }
}
