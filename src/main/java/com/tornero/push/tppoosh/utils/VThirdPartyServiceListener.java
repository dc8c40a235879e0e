package com.tornero.push.tppoosh.utils;

/**
 * Global hook that gets every push message before the adapters do.
 */
public interface VThirdPartyServiceListener {
    /**
     * Has only the text form, with no byte-array variant, unlike PCustomAdapter.
     */
    public void onMessageReceived(String provider, String msg);
}
