package com.renlavel.android.gms.games.multiplayer.realtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.multiplayer.Rig;
import com.renlavel.android.gms.games.ui.activities.VRTMwaitingActivity;
import com.renlavel.example.games.pluginsupport.RtmpUtils;
import com.renlavel.example.games.pluginsupport.WaitingroomHelperActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RoomJobTest {
    Rig rig;

    @After
    public void stop() {
        rig.stop();
    }

    /** A room made through the plugin helper is connected over MQTT, goes through the waiting room, and is left. */
    @Test
    public void createdRoomGoesThroughTheWaitingRoomAndIsLeft() throws Exception {
        rig = new Rig();
        String me = rig.signIn("Alice");
        Events events = new Events();
        RtmpUtils.create(rig.client(), null, 3, RoomConfig.createAutoMatchCriteria(1, 1, 0), events, events, events, 2, 30, null, 10);
        Rig.waitFor(() -> events.has("connectedtoroom "));
        assertEquals("created 0", events.heard.get(0));
        String roomId = events.room.getRoomId();
        assertEquals(2, events.room.getParticipant(roomId + "_" + me).getStatus());

        Room[] waited = {null};
        WaitingroomHelperActivity.launch(rig.game.launcher, room -> waited[0] = room, events.room, 1, rig.client());
        Activity helper = Robolectric.buildActivity(WaitingroomHelperActivity.class, shadowOf(rig.game.launcher).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult waitingRoom = shadowOf(helper).getNextStartedActivityForResult();
        VRTMwaitingActivity screen = Robolectric.buildActivity(VRTMwaitingActivity.class, new Intent(waitingRoom.intent)).setup().get();
        Rig.waitFor(() -> screen.findViewById(R.id.progressloading_layout).getVisibility() != android.view.View.VISIBLE);
        screen.findViewById(R.id.n_vg_id_waitingroom_play_btn).performClick();
        shadowOf(helper).receiveResult(waitingRoom.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(roomId, waited[0].getRoomId());

        Games.RealTimeMultiplayer.leave(rig.client(), events, roomId);
        Rig.waitFor(() -> events.has("left 0"));
    }
}
