/*
 * Stand-in for the environment SDK (outside code): it keeps the values it was started with and
 * logs them.
 */
package com.netease.environment;

import android.app.Activity;
import android.util.Log;

public class EnvManager {
    public static Activity activity;
    public static String crossChannel;
    public static String channel;
    public static String gameId;

    public static void initSDK(Activity activity, String crossChannel, String channel, String gameId) {
        EnvManager.activity = activity;
        EnvManager.crossChannel = crossChannel;
        EnvManager.channel = channel;
        EnvManager.gameId = gameId;
        Log.i("EnvManager", "initSDK crossChannel=" + crossChannel + " channel=" + channel + " gameId=" + gameId);
    }
}
