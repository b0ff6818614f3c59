package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player. UnitySendMessage, which calls a method of a game
 * object, only logs the call (tag "Unity") so that a run shows it.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
