/*
 * Settings held by the loaded implementation: upload interval, adult and GDPR flags, and an upload
 * that empties the kept events.
 */
package com.netease.leihuo.tracker.internal.api;

/**
 * <p>设置接口</p>
 */
public interface NativeAdSettingApi {
    void upload();

    int getLastInterval();

    void setUploadInterval(int lastInterval);

    void setAdult(boolean adult);

    boolean isAdult();

    boolean isGDPR();

    void setGDPR(boolean gdpr);
}
