/*
 * Stand-in for Unity's UnityPlayerActivity (the Unity engine is a host program, not rebuilt here).
 * It is the launcher: it sets UnityPlayer.currentActivity and then makes the Java calls that the
 * game's scripts make when the game starts, and no more: the ad plugin's mInit, and the
 * game-services client built and connected, with connection callbacks that print what they get.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.ui.activities.SocialPlatforms;

import java.util.ArrayList;

import com.renlavel.deeplink.VDeepLinks;

public class UnityPlayerActivity extends Activity {
    /** The game-services client the game's script builds at start. */
    public static RenlavelClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        com.evsalin.sdk.lib.and.unity.EvsalinUnityPlugin.instance().mInit(this, "adm-snl3d-test");
        client = new RenlavelClient.Builder(this).addConnectionCallbacks(new RenlavelClient.ConnectionCallbacks() {
            public void onConnected(Bundle bundle) { System.out.println("game services: onConnected " + bundle); }
            public void onConnectionFailed(ConnectionResult result) { System.out.println("game services: onConnectionFailed " + (result == null ? null : result.getErrorCode())); }
            public void onConnectionSuspended(int cause) { System.out.println("game services: onConnectionSuspended " + cause); }
            public void onSignedOut(boolean success) { System.out.println("game services: onSignedOut " + success); }
            public void onHandleCustomUI(ArrayList<SocialPlatforms> platforms) { System.out.println("game services: onHandleCustomUI " + (platforms == null ? null : platforms.size())); }
            public void onProfiledeleted() { System.out.println("game services: onProfiledeleted"); }
            public void onAPiObsolete() { System.out.println("game services: onAPiObsolete"); }
            public void onServiceDown(String message, String serviceid) { System.out.println("game services: onServiceDown " + message + " " + serviceid); }
        }).addApi(Games.API).build();
        client.connect();
        System.out.println("UnityPlayerActivity started");
        VDeepLinks.initFirebase(this, new DeeplinksProxy());
    }
}
