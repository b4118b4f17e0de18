/*
 * Activity that hands its lifecycle steps and back presses to a tracker API created by the dynamic
 * loader. onCreate fetches the loader from the factory; if there is none, the activity finishes at
 * once and the API field stays null, so each later callback checks for null before forwarding.
 */
package com.netease.leihuo.tracker;

import android.app.Activity;
import android.os.Bundle;

import com.netease.leihuo.tracker.internal.api.NativeAdTrackerApi;
import com.netease.leihuo.tracker.internal.dynamicloading.DynamicLoader;
import com.netease.leihuo.tracker.internal.dynamicloading.DynamicLoaderFactory;

/**
 * <p>将生命周期转发给动态加载的广告实现</p>
 */
public class AdActivity extends Activity {
    private NativeAdTrackerApi mTrackerApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            finish();
            return;
        }
        mTrackerApi = dynamicLoader.createNativeAdTrackerApi(this);
        mTrackerApi.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTrackerApi != null) {
            mTrackerApi.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTrackerApi != null) {
            mTrackerApi.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTrackerApi != null) {
            mTrackerApi.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs when no API exists or when the API returns true; a false
        // return skips it.
        if (mTrackerApi == null || mTrackerApi.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
