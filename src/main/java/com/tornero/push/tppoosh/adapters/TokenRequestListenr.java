/*
 * Callback that receives a push token together with its provider name.
 */
package com.tornero.push.tppoosh.adapters;

public interface TokenRequestListenr {
    public void onToken(String type,String token);
}
