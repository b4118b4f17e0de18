/*
 * Collects a game id, app key, debug flag and optional listener, then initialize loads the ad
 * implementation through DynamicLoaderFactory, activates it and passes the resulting business code
 * to the listener. The setters return the same builder so calls can be chained. gameId has no
 * setter and is assigned directly before initialize.
 */
package com.netease.leihuo.tracker.internal;

import android.content.Context;

import com.netease.leihuo.tracker.AdTracker;
import com.netease.leihuo.tracker.InitializeListener;
import com.netease.leihuo.tracker.constants.BusinessCode;
import com.netease.leihuo.tracker.internal.dynamicloading.DynamicLoader;
import com.netease.leihuo.tracker.internal.dynamicloading.DynamicLoaderFactory;

/**
 * <p>SDK初始化构建：收集参数后创建加载器并激活</p>
 */
public class TrackerInitializer implements AdTracker.Initializer {
    /**
     * 游戏id
     */
    public String gameId;
    private final Context context;
    private String appKey;
    private InitializeListener listener;
    private boolean debug;

    /**
     * The context is only used at initialize, where its class loader finds the implementation and
     * its application context is passed to it.
     */
    public TrackerInitializer(Context context) {
        this.context = context;
    }

    @Override
    public AdTracker.Initializer setInitializeListener(InitializeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public AdTracker.Initializer setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    @Override
    public AdTracker.Initializer setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    @Override
    public void initialize() {
        // Each call creates a new loader and replaces whatever DynamicLoaderFactory held, so
        // initializing twice drops the first implementation.
        DynamicLoader dynamicLoader = DynamicLoaderFactory.createLoader(context);
        // With no loader, FAILED is reported without activating anything. Otherwise the code comes
        // from activate, which the tests show as 0 on success and 1 for an empty app key.
        int code = dynamicLoader == null ? BusinessCode.FAILED : dynamicLoader.activate(gameId, appKey, debug);
        if (listener != null) {
            listener.callback(code);
        }
    }
}
