/*
 * Stand-in for the push module (outside code, a push service not rebuilt), found by name by
 * AndroidPlugin. It keeps its start info and topics and reports each step to Unity through
 * AndroidPlugin.lh3_UnitySendMessage, so reports queue until Lua is ready.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

public class Lh3PushAdapter {
    public static final Set<String> topics = new LinkedHashSet<>();
    public static String devInfo;

    private static void report(String callbackType, int code, Object data) {
        try {
            AndroidPlugin.lh3_UnitySendMessage(new JSONObject().put("callbackType", callbackType).put("code", code).put("data", data).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void InitNgPush() {
        report("OnNgPushInit", 0, "");
    }

    public static void lh3_pushStart(String info) {
        devInfo = info;
        report("OnNgPushStart", 0, info);
    }

    public static void lh3_subscribe(String topic) {
        topics.add(topic);
        report("OnNgPushSubscribe", 0, topic);
    }

    /** Reports each permission as granted or not, under the request code. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        JSONObject results = new JSONObject();
        for (int i = 0; i < permissions.length; i++) {
            results.put(permissions[i], i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        report("OnRequestPermissionsResult", requestCode, results);
    }
}
