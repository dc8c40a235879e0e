/*
 * Callbacks for an opened deep link and for a finished share-link build.
 */
package com.renlavel.deeplink;

import java.util.HashMap;

public interface DeeplinksListener {
    void onAction(String deeplink, String queryString, HashMap<String, String> customProperties);

    void onDeeplinkGenerated(boolean flag);
}
