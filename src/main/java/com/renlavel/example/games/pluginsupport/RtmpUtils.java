/*
 * Builds a real-time room configuration and asks Games.RealTimeMultiplayer to create either a
 * normal room or an endless room. Both public methods start from makeRoomConfigBuilder, which
 * wires the room, status, message and connection listeners. They then add the player count, an
 * optional variant, optional invitees and the auto-match criteria before building. create also
 * sets a matchmaking timeout and tells the create call whether auto-match criteria were given;
 * createendless instead passes the caller's isselectplayer flag.
 */
package com.renlavel.example.games.pluginsupport;

import android.os.Bundle;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.multiplayer.ConnectionUpdateListener;
import com.renlavel.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomConfig;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;

public class RtmpUtils {

    public static void create(RenlavelClient client, ArrayList<String> invitees, int variant, Bundle myautomatch, RoomUpdateListener roomListener, RoomStatusUpdateListener rtmStatusListener, RealTimeMessageReceivedListener mRtmMsgListener, int maxautoplayer, int waittime, ConnectionUpdateListener listener, int requestcode) {
        RoomConfig.Builder rtmConfigBuilder = makeRoomConfigBuilder(roomListener, rtmStatusListener, mRtmMsgListener, listener, requestcode);

        // waittime is the matchmaking timeout in seconds. maxautoplayer sets the total players in
        // the room, not only the auto-matched ones.
        rtmConfigBuilder.setMatchmakingTimeoutSeconds(waittime);
        rtmConfigBuilder.setTotalPlayersInRoom(maxautoplayer);

        // A variant of zero or below leaves the builder's default variant in place.
        if (variant > 0) {
            rtmConfigBuilder.setVariant(variant);
        }
        // Null invitees skip the invite list. The auto-match criteria are set in every case, even
        // when myautomatch is null.
        if (invitees != null) {
            rtmConfigBuilder.addPlayersToInvite(invitees);
        }
        rtmConfigBuilder.setAutoMatchCriteria(myautomatch);
        // True only when an auto-match bundle was supplied. For example, an invite-only call with
        // a null bundle passes false to create.
        boolean bGPGS = myautomatch != null;

        RoomConfig rtmConfig = rtmConfigBuilder.build();
        Games.RealTimeMultiplayer.create(client, rtmConfig, bGPGS);
    }

    public static void createendless(RenlavelClient client, ArrayList<String> invitees, int variant, Bundle myautomatch, RoomUpdateListener roomListener, RoomStatusUpdateListener rtmStatusListener, RealTimeMessageReceivedListener mRtmMsgListener, boolean isselectplayer, int autoplayer, ConnectionUpdateListener listener, int requestcode) {
        RoomConfig.Builder rtmConfigBuilder = makeRoomConfigBuilder(roomListener, rtmStatusListener, mRtmMsgListener, listener, requestcode);

        // Unlike create, no matchmaking timeout is set here.
        rtmConfigBuilder.setTotalPlayersInRoom(autoplayer);
        if (variant > 0) {
            rtmConfigBuilder.setVariant(variant);
        }
        if (invitees != null) {
            rtmConfigBuilder.addPlayersToInvite(invitees);
        }
        rtmConfigBuilder.setAutoMatchCriteria(myautomatch);

        RoomConfig rtmConfig = rtmConfigBuilder.build();
        // isselectplayer is passed straight to createEndlessRoom.
        Games.RealTimeMultiplayer.createEndlessRoom(client, rtmConfig, isselectplayer);
    }

    private static RoomConfig.Builder makeRoomConfigBuilder(RoomUpdateListener roomListener, RoomStatusUpdateListener rtmStatusListener, RealTimeMessageReceivedListener mRtmMsgListener, ConnectionUpdateListener listener, int requestcode) {

        // The room listener goes to the builder factory, and the other three are set on the
        // returned builder. This gives both create paths the same callback wiring.
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(roomListener);

        rtmConfigBuilder.setMessageReceivedListener(mRtmMsgListener);
        rtmConfigBuilder.setRoomStatusUpdateListener(rtmStatusListener);
        // requestcode is registered together with the connection listener.
        rtmConfigBuilder.setConnectionCallback(listener, requestcode);


        return rtmConfigBuilder;
    }


}
