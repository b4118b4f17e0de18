/*
 * Stand-in for the sign-in/billing SDK base's manager (outside code): the same instance as SdkU3d.
 */
package com.netease.ntunisdk.base;

public class SdkMgr {
    public static GamerInterface getInst() {
        return SdkU3d.getInst();
    }
}
