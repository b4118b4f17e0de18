/*
 * Lifecycle calls that an ad page forwards to the implementation, which also decides through
 * onBackPressed whether back may leave the page.
 */
package com.netease.leihuo.tracker.internal.api;

import android.os.Bundle;

/**
 * <p>{@link com.netease.leihuo.tracker.AdActivity}转发的广告页面生命周期</p>
 */
public interface NativeAdTrackerApi {
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    /**
     * @return true时由AdActivity执行默认的返回处理，false表示已消费
     */
    boolean onBackPressed();
}
