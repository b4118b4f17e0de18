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
public class a implements AdTracker.a {
    /**
     * 游戏id
     */
    public String a;
    private final Context b;
    private String c;
    private InitializeListener d;
    private boolean e;

    public a(Context context) {
        this.b = context;
    }

    @Override
    public AdTracker.a a(InitializeListener listener) {
        this.d = listener;
        return this;
    }

    @Override
    public AdTracker.a a(String appKey) {
        this.c = appKey;
        return this;
    }

    @Override
    public AdTracker.a a(boolean debug) {
        this.e = debug;
        return this;
    }

    @Override
    public void a() {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.createLoader(b);
        int code = dynamicLoader == null ? BusinessCode.FAILED : dynamicLoader.activate(a, c, e);
        if (d != null) {
            d.callback(code);
        }
    }
}
