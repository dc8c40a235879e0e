/*
 * Stand-in for Firebase Dynamic Links' DynamicLink (a service, not rebuilt): making a short link
 * fails, as the shut-down service does.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
    public static final class Builder {
        Builder() {
        }

        public Builder setLongLink(Uri longLink) {
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            return Tasks.forException(new Exception("Firebase Dynamic Links is shut down"));
        }
    }
}
