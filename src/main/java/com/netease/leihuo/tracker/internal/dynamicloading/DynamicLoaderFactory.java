/*
 * Loads the ad implementation by class name through the caller's class loader and builds it with
 * the application context. The result is kept in one static volatile slot that getLoader reads and
 * destroy clears, so every caller sees the latest loader.
 */
package com.netease.leihuo.tracker.internal.dynamicloading;

import android.content.Context;
import android.util.Log;

/**
 * <p>按类名通过应用的类加载器加载广告实现，并持有当前加载器</p>
 */
public final class DynamicLoaderFactory {
    public static final String IMPL_CLASS = "com.netease.leihuo.tracker.impl.AdTrackerImpl";
    private static final String TAG = "AdTracker";
    /**
     * Volatile, so a loader set on one thread is seen by getLoader on another.
     */
    private static volatile DynamicLoader sLoader;

    private DynamicLoaderFactory() {
    }

    /**
     * <p>创建加载器；无法加载时{@link #getLoader()}为null</p>
     */
    public static DynamicLoader createLoader(Context context) {
        try {
            Class<?> cls = context.getClassLoader().loadClass(IMPL_CLASS);
            // The class must implement DynamicLoader and have a public constructor taking a
            // Context. Any exception, including a missing class or a failed cast, is caught and
            // leaves the slot null.
            sLoader = (DynamicLoader) cls.getConstructor(Context.class).newInstance(context.getApplicationContext());
        } catch (Exception e) {
            Log.e(TAG, "load " + IMPL_CLASS + " failed: " + e);
            sLoader = null;
        }
        return sLoader;
    }

    public static DynamicLoader getLoader() {
        return sLoader;
    }

    public static void destroy() {
        sLoader = null;
    }
}
