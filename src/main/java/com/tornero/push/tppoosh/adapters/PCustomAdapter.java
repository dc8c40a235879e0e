package com.tornero.push.tppoosh.adapters;

/**
 * Push adapter contract; provider is the messaging service name, such as "Firebase".
 */
public interface PCustomAdapter {
    /**
     * Called when the provider issues or renews a push token.
     */
    public void onTokenUpdate(String provider, String token);

    public void onMessageReceived(String provider, String msg);

    /**
     * Byte-array form of the message callback above.
     */
    public void onMessageReceived(String provider, byte[] data);

    public void onMessagingServiceCreated(String provider);

    public void onTokenServiceCreated(String provider);
}
