/*
 * Makes three unit checks on room data. A RoomEntity must survive an Intent written to and read
 * back from a Parcel. VProcess_Req_Res must encode and decode a room message to the same text.
 * RoomConfig's getters must return what the builder was given.
 */
package com.renlavel.android.gms.games.multiplayer.realtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.renlavel.android.gms.games.PlayerEntity;
import com.renlavel.android.gms.games.multiplayer.Participant;
import com.renlavel.android.gms.games.multiplayer.ParticipantEntity;
import com.renlavel.android.gms.games.multiplayer.ParticipantResult;
import com.renlavel.processing.VProcess_Req_Res;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RoomTest {

    /** The waiting room gets the room as a parcelled "room" extra and reads it back as RoomEntity. */
    @Test
    public void roomSurvivesTheWaitingRoomIntent() {
        PlayerEntity player = new PlayerEntity(1, "p9", "Ann", "http://127.0.0.1/i.png",
                "http://127.0.0.1/h.png", 0, 0, "", "u9", null, "", "", "", "", "", 0, false, 0);
        ArrayList<ParticipantEntity> participants = new ArrayList<>();
        participants.add(new ParticipantEntity(0, "r1_p9", 2, player,
                new ParticipantResult("r1_p9", 0, 1), true, 5L));
        // Even with this null entry in the list, getParticipantIds below returns only "r1_p9"
        // after the round trip.
        participants.add(null); // a participant the parser could not read
        RoomEntity room = new RoomEntity(1, "r1", "p9", 1000L, 1, "desc", 3,
                RoomConfig.createAutoMatchCriteria(1, 3, 0), participants, 30, true, null, 4, "ABC");

        Intent intent = new Intent();
        intent.putExtra("room", room);
        Parcel parcel = Parcel.obtain();
        // Writes the whole Intent and reads a new one through Intent.CREATOR, as when the extra
        // crosses to the started screen.
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start; without this, reading would begin at the end of the written data.
        parcel.setDataPosition(0);
        Bundle extras = Intent.CREATOR.createFromParcel(parcel).getExtras();
        parcel.recycle();
        // The extras' class loader must be able to load RoomEntity for getParcelable to rebuild
        // it.
        extras.setClassLoader(RoomEntity.class.getClassLoader());
        RoomEntity back = (RoomEntity) extras.getParcelable("room");

        assertEquals("r1", back.getRoomId());
        assertEquals(1000L, back.getCreationTimestamp());
        assertEquals(3, back.getVariant());
        assertTrue(back.isAutoMatch());
        assertEquals(3, back.getAutoMatchCriteria().getInt("max_automatch_players"));
        assertEquals(Arrays.asList("r1_p9"), back.getParticipantIds());
        // An upper-case id still finds "r1_p9", so getParticipant matches ids ignoring case.
        Participant me = back.getParticipant("R1_P9");
        assertEquals(2, me.getStatus());
        assertEquals(1, me.getResult().getPlacing());
        assertEquals("p9", me.getPlayer().getPlayerId());
    }

    /** With the server's "cne" key a room message is encoded before it is sent and decoded when it arrives; a '+' in the encoding survives. */
    @Test
    public void encodedRoomMessageDecodesAsSent() {
        // Counts the encodings that contain '+'. The final assertion makes sure at least one of
        // the 50 messages exercised that case; otherwise the test could pass without it.
        int plus = 0;
        for (int i = 0; i < 50; i++) {
            String message = "{\"msgtype\":2,\"roomid\":\"r1\",\"data\":\"move " + i + "\"}";
            String sent = VProcess_Req_Res.encode("0123456789abcdef", "", message);
            if (sent.contains("+")) plus++;
            assertEquals(message, VProcess_Req_Res.decode("0123456789abcdef", sent));
        }
        assertTrue(plus > 0);
    }

    /** Values as RealTimeMultiplayerImpl's createroom/joinroom requests read them. */
    @Test
    public void roomConfigGivesWhatTheRoomRequestsRead() {
        // A null listener and a null connection callback are accepted here because only getters
        // are read.
        RoomConfig config = RoomConfig.builder(null)
                .setConnectionCallback(null, 20)
                .addPlayersToInvite(new ArrayList<>(Arrays.asList("a", "b")))
                .setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 3, 0xF0L))
                .build();

        assertArrayEquals(new String[] {"a", "b"}, config.getInvitedPlayerIds());
        assertEquals(0xF0L, config.getAutoMatchCriteria().getLong("exclusive_bit_mask"));
        assertEquals(1, config.getAutoMatchCriteria().getInt("min_automatch_players"));
        // The 20 given to setConnectionCallback comes back from getConnectionretrytimer.
        assertEquals(20, config.getConnectionretrytimer());
        // join tests getInvitationId().equals("") without a null check
        assertEquals("", config.getInvitationId());
    }
}
