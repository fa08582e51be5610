// Stand-in for the Unity engine's player: logs each message that would reach the game object.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String obj, String method, String args) {
        // Only prints; the real call reaches the engine.
        String line = "UnitySendMessage " + obj + "." + method + "(" + args + ")";
        Log.i("UnityPlayer", line);
        System.out.println(line);
    }
}
