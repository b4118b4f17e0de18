/*
 * Stand-in for the sign-in/billing SDK base's web-view listener (outside code).
 */
package com.netease.ntunisdk.base;

public interface OnWebViewListener {
    void OnWebViewNativeCall(String action, String data);
}
