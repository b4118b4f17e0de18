/*
 * Stand-in for the sign-in/billing SDK base's string helpers (outside code).
 */
package com.netease.ntunisdk.base.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StrUtil {
    /** Each top-level value of the object as its string. */
    public static Map<String, String> jsonToStrMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
