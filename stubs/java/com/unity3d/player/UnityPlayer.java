// Stand-in for the Unity player bridge com.unity3d.player.UnityPlayer (no Maven artifact).
// There is no Unity side in this app: messages are only logged.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", gameObject + "." + method + " " + message);
    }
}
