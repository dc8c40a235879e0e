/* Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (a service, not rebuilt): the deep link of an incoming link. */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
