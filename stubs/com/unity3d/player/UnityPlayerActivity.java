/*
 * Stand-in for Unity's UnityPlayerActivity (the Unity engine is a host program, not rebuilt here).
 * It is the launcher: it sets UnityPlayer.currentActivity and then makes the Java calls that the
 * game's scripts make when the game starts, and no more.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

import com.renlavel.deeplink.VDeepLinks;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        com.evsalin.sdk.lib.and.unity.EvsalinUnityPlugin.instance().mInit(this, "adm-snl3d-test");
        System.out.println("UnityPlayerActivity started");
        VDeepLinks.initFirebase(this, new DeeplinksProxy());
    }
}
