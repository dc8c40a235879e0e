/*
 * Stand-in for the game script's AndroidJavaProxy of com.renlavel.deeplink.DeeplinksListener (the
 * game's scripts are not rebuilt here): it hands each call to the game as a Unity message.
 */
package com.unity3d.player;

import com.renlavel.deeplink.DeeplinksListener;

import java.util.HashMap;

import org.json.JSONObject;

public class DeeplinksProxy implements DeeplinksListener {
    @Override
    public void onAction(String deeplink, String queryString, HashMap<String, String> customProperties) {
        UnityPlayer.UnitySendMessage("DeepLinksManager", "onAction", new JSONObject(customProperties).toString());
    }

    @Override
    public void onDeeplinkGenerated(boolean flag) {
        UnityPlayer.UnitySendMessage("DeepLinksManager", "onDeeplinkGenerated", String.valueOf(flag));
    }
}
