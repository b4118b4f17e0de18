/*
 * Entry point of the ad implementation that is loaded by class name. activate starts it with the
 * game id, app key and debug flag and returns a business code. The create methods then hand out
 * the event, ad, setting and page APIs that it backs, and destroy ends it.
 */
package com.netease.leihuo.tracker.internal.dynamicloading;

import android.app.Activity;

import com.netease.leihuo.tracker.internal.api.NativeAdApi;
import com.netease.leihuo.tracker.internal.api.NativeAdEventApi;
import com.netease.leihuo.tracker.internal.api.NativeAdSettingApi;
import com.netease.leihuo.tracker.internal.api.NativeAdTrackerApi;

/**
 * <p>动态加载的广告实现入口</p>
 */
public interface DynamicLoader {

    /**
     * <p>激活SDK</p>
     *
     * @return 业务码{@link com.netease.leihuo.tracker.constants.BusinessCode}
     */
    int activate(String gameId, String appKey, boolean debug);

    NativeAdTrackerApi createNativeAdTrackerApi(Activity activity);

    NativeAdEventApi createNativeAdEventApi();

    NativeAdApi createNativeAdApi();

    NativeAdSettingApi createNativeAdSettingApi();

    void destroy();
}
