/* Stand-in for the Ogury SDK's IADHandler (io.presage.utils; an ad service, not rebuilt). */
package io.presage.utils;

public interface IADHandler {
    void onAdNotFound();

    void onAdFound();

    void onAdClosed();
}
