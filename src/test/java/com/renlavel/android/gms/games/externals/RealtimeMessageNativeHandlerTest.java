/*
 * Robolectric test that calls RealtimeMessageNativeHandler.sendRealtimemessage and reads what
 * arrives in UnityPlayer.messages. The line must be the OnRealTimeMessageReceived call wrapping a
 * JSON object with sender, reliable and Base64 data; the test strips the call text, parses the
 * JSON and decodes the bytes back.
 */
package com.renlavel.android.gms.games.externals;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On Unity (platform 2) a real-time message reaches the game as a UnitySendMessage carrying sender, reliability and the bytes. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeMessageNativeHandlerTest {

    @Test
    public void messageReachesUnityWithItsBytes() throws Exception {
        // Includes 0 and 0xff so non-text bytes must survive the Base64 round trip.
        byte[] data = {0, 1, (byte) 0xff, 'a'};
        // The shared static message list is cleared under its own lock so get(0) below is this
        // call's message and not one left from earlier.
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }

        new RealtimeMessageNativeHandler().sendRealtimemessage(data, true, "room1_p2");

        String line = UnityPlayer.messages.get(0);
        String prefix = "RenlavelGames.OnRealTimeMessageReceived(";
        assertEquals(prefix, line.substring(0, prefix.length()));
        // Dropping the prefix and the final ")" leaves only the JSON argument; for example
        // "X({...})" becomes "{...}".
        JSONObject message = new JSONObject(line.substring(prefix.length(), line.length() - 1));
        assertEquals("room1_p2", message.getString("sender"));
        assertEquals(true, message.getBoolean("reliable"));
        // The data is decoded with NO_WRAP, the flag the test expects the encoder to have used,
        // and must equal the original bytes exactly.
        assertArrayEquals(data, Base64.decode(message.getString("data"), Base64.NO_WRAP));
    }
}
