/*
 * Stand-in for the live-stream mini module (outside code, a streaming service not rebuilt): it
 * keeps whether the mini runs and the last command and content, and answers in JSON from that.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class CCMiniAdapter {
    private static boolean sRunning;
    private static String sLastCmd = "";
    private static int sLastContent;

    /** 1 when this call started the mini, 0 when it already ran. */
    public static int StartCCMini(Activity activity) {
        if (sRunning) {
            return 0;
        }
        sRunning = true;
        return 1;
    }

    public static void CloseCCMini() {
        sRunning = false;
    }

    public static String GetCCMiniJsonData() throws JSONException {
        return new JSONObject().put("running", sRunning).put("cmd", sLastCmd).put("content", sLastContent).toString();
    }

    /** Takes the command while the mini runs (retVal 1), else refuses it (retVal 0). */
    public static String ControlCCMini(String cmd, int content) throws JSONException {
        if (!sRunning) {
            return new JSONObject().put("retVal", 0).put("error", "CCMini not running").toString();
        }
        sLastCmd = cmd;
        sLastContent = content;
        return new JSONObject().put("retVal", 1).put("cmd", cmd).put("context", content).toString();
    }
}
