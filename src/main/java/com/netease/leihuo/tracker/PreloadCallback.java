package com.netease.leihuo.tracker;

import android.support.annotation.Keep;

/**
 * <p>广告预加载结果回调</p>
 *
 * @see AdTracker#preload(android.content.Context, String, boolean, PreloadCallback)
 * @see com.netease.leihuo.tracker.constants.BusinessCode
 */
@Keep
public interface PreloadCallback {

    /**
     * <p>广告预加载结果回调</p>
     *
     * @param code 业务码{@link com.netease.leihuo.tracker.constants.BusinessCode}
     */
    void callback(int code);
}
