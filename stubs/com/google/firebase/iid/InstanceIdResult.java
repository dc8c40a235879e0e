/* Stand-in for Firebase's InstanceIdResult (Firebase is a server not rebuilt here). */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
