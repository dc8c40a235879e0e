/* Stand-in for the Vungle SDK's VungleInitListener (com.vungle.publisher; an ad service, not rebuilt). */
package com.vungle.publisher;

public interface VungleInitListener {
    void onSuccess();

    void onFailure(Throwable throwable);
}
