package com.netease.ntunisdk.openchat;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    /**
     * MD5 (hex) of the five values, each followed by a separator so that values can't run into
     * one another.
     */
    public static String genKey(String appId, String url, String domain, String version, String tokenType) {
        StringBuilder text = new StringBuilder();
        for (String value : new String[]{appId, url, domain, version, tokenType}) {
            text.append(value).append('\n');
        }
        try {
            StringBuilder key = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
