package com.renlavel.android.gms.games.multiplayer.realtime;

/**
 * A message received in a real-time room.
 */
public final class RealTimeMessage {

    private final String senderParticipantId;
    /**
     * The array is stored and returned as passed, not copied. A change through any reference shows
     * in all of them.
     */
    private final byte[] messageData;
    private final int reliable;

    /**
     * @param reliable 0 for a message sent unreliably (msgtype 3), any other value for reliable.
     */
    public RealTimeMessage(String senderParticipantId, byte[] messageData, int reliable) {
        this.senderParticipantId = senderParticipantId;
        this.messageData = messageData;
        this.reliable = reliable;
    }

    public byte[] getMessageData() {
        return messageData;
    }

    public String getSenderParticipantId() {
        return senderParticipantId;
    }

    /**
     * Any non-zero value means reliable, so 1 and 2 both give true.
     */
    public boolean isReliable() {
        return reliable != 0;
    }
}
