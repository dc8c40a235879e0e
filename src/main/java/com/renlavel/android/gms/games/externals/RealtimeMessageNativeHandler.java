package com.renlavel.android.gms.games.externals;

import android.util.Base64;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Hands real-time messages to the Unity game (platform 2) as a UnitySendMessage to the game object
 * RenlavelGames, method OnRealTimeMessageReceived, with {"sender","reliable","data" (Base64)}.
 */
public class RealtimeMessageNativeHandler {

    public void sendRealtimemessage(byte[] data, boolean reliable, String senderParticipantId) {
        try {
            JSONObject message = new JSONObject();
            message.put("sender", senderParticipantId);
            message.put("reliable", reliable);
            // NO_WRAP keeps the Base64 on one line. The default flags would add line breaks inside
            // the JSON string.
            message.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
            UnityPlayer.UnitySendMessage("RenlavelGames", "OnRealTimeMessageReceived", message.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
