/*
 * Ad operations backed by the loaded implementation: preloading a placement, asking whether it is
 * loaded, showing it full screen with tracker callbacks, and dropping cached ads for one placement
 * or all of them.
 */
package com.netease.leihuo.tracker.internal.api;

import android.app.Activity;
import android.content.Context;

import com.netease.leihuo.tracker.PreloadCallback;
import com.netease.leihuo.tracker.TrackerCallback;

/**
 * <p>广告接口</p>
 */
public interface NativeAdApi {
    void showFullAdView(Activity activity, String placementId, boolean isCloseImmediate, TrackerCallback trackerCallback);

    void preload(Context context, String placementId, boolean isForce, PreloadCallback preloadCallback);

    boolean isLoaded(String placementId);

    void deleteCache(String placementId);

    void deleteCache();
}
