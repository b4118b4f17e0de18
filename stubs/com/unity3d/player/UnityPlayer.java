/*
 * Stand-in for the Unity engine's player (a host program, not rebuilt). It holds the current
 * activity and stands in for the scene: each message is logged and kept in order.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;
    /** Every message received, as "gameObject.method: message". */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String received = gameObject + "." + method + ": " + message;
        Log.i("Unity", received);
        messages.add(received);
    }
}
