package com.renlavel.android.gms.games.multiplayer.realtime;

/**
 * Receives the messages of the current room.
 */
public interface RealTimeMessageReceivedListener {

    /**
     * isReliable on the message tells whether it was sent reliably or unreliably.
     */
    void onRealTimeMessageReceived(RealTimeMessage message);
}
