/*
 * Stand-in for the sign-in/billing SDK base's extend-func listener (outside code).
 */
package com.netease.ntunisdk.base;

public interface OnExtendFuncListener {
    void onExtendFuncCall(String data);
}
