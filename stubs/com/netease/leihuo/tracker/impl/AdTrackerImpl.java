/*
 * Stand-in for the ad service that DynamicLoaderFactory loads by class name (the real one is a
 * downloaded ad implementation). It keeps real state: activation, events until upload, the
 * preloaded placements, the settings, and a placeholder ad shown in AdActivity.
 */
package com.netease.leihuo.tracker.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.netease.leihuo.tracker.AdActivity;
import com.netease.leihuo.tracker.PreloadCallback;
import com.netease.leihuo.tracker.TrackerCallback;
import com.netease.leihuo.tracker.constants.BusinessCode;
import com.netease.leihuo.tracker.internal.api.NativeAdApi;
import com.netease.leihuo.tracker.internal.api.NativeAdEventApi;
import com.netease.leihuo.tracker.internal.api.NativeAdSettingApi;
import com.netease.leihuo.tracker.internal.api.NativeAdTrackerApi;
import com.netease.leihuo.tracker.internal.dynamicloading.DynamicLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdTrackerImpl implements DynamicLoader, NativeAdEventApi, NativeAdApi, NativeAdSettingApi {
    public static final String EXTRA_PLACEMENT_ID = "placement_id";
    /** How long the placeholder ad plays before it reports onCompleted. */
    public static final long PLAY_MILLIS = 5000;
    private static final String TAG = "AdTrackerImpl";

    /** Events kept in order until {@link #upload()}. */
    public final List<String> events = new ArrayList<>();
    private final Set<String> loaded = new HashSet<>();
    private String gameId;
    private int interval;
    private boolean adult;
    private boolean gdpr = true;
    private AdPlayer pending;

    public AdTrackerImpl(Context context) {
    }

    @Override
    public int activate(String gameId, String appKey, boolean debug) {
        this.gameId = gameId;
        Log.i(TAG, "activate gameId=" + gameId + " debug=" + debug);
        return TextUtils.isEmpty(gameId) || TextUtils.isEmpty(appKey) ? BusinessCode.FAILED : BusinessCode.NO_ERROR;
    }

    @Override
    public NativeAdTrackerApi createNativeAdTrackerApi(Activity activity) {
        AdPlayer player = pending;
        pending = null;
        if (player == null) {
            activity.finish();
            return new AdPlayer(null, false, null);
        }
        player.activity = activity;
        return player;
    }

    @Override
    public NativeAdEventApi createNativeAdEventApi() {
        return this;
    }

    @Override
    public NativeAdApi createNativeAdApi() {
        return this;
    }

    @Override
    public NativeAdSettingApi createNativeAdSettingApi() {
        return this;
    }

    @Override
    public void destroy() {
        events.clear();
        loaded.clear();
        pending = null;
        Log.i(TAG, "destroyed");
    }

    private void event(String name, Object... values) {
        events.add(name + " " + TextUtils.join(",", values));
    }

    @Override
    public void register(String accountId, String gameId, String serverId) {
        event("register", accountId, gameId, serverId);
    }

    @Override
    public void login(String accountId, String gameId, String serverId) {
        event("login", accountId, gameId, serverId);
    }

    @Override
    public void pay(String orderId, String accountId, String roleId, String roleName, double currencyValue, String currencyType, int payType) {
        event("pay", orderId, accountId, roleId, roleName, currencyValue, currencyType, payType);
    }

    @Override
    public void createRole(String accountId, String serverId, String roleId, String roleName) {
        event("createRole", accountId, serverId, roleId, roleName);
    }

    @Override
    public void logout(String accountId, String gameId, String serverId, int level) {
        event("logout", accountId, gameId, serverId, level);
    }

    @Override
    public void update() {
        event("update", gameId);
    }

    @Override
    public void showFullAdView(Activity activity, String placementId, boolean isCloseImmediate, TrackerCallback trackerCallback) {
        if (!loaded.contains(placementId)) {
            trackerCallback.loadFailed("placement not loaded: " + placementId);
            return;
        }
        pending = new AdPlayer(placementId, isCloseImmediate, trackerCallback);
        activity.startActivity(new Intent(activity, AdActivity.class).putExtra(EXTRA_PLACEMENT_ID, placementId));
    }

    @Override
    public void preload(Context context, String placementId, boolean isForce, PreloadCallback preloadCallback) {
        if (TextUtils.isEmpty(placementId)) {
            preloadCallback.callback(BusinessCode.FAILED);
            return;
        }
        loaded.add(placementId);
        preloadCallback.callback(BusinessCode.NO_ERROR);
    }

    @Override
    public boolean isLoaded(String placementId) {
        return loaded.contains(placementId);
    }

    @Override
    public void deleteCache(String placementId) {
        loaded.remove(placementId);
    }

    @Override
    public void deleteCache() {
        loaded.clear();
    }

    @Override
    public void upload() {
        for (String event : events) {
            Log.i(TAG, "upload " + event);
        }
        events.clear();
    }

    @Override
    public int getLastInterval() {
        return interval;
    }

    @Override
    public void setUploadInterval(int lastInterval) {
        interval = lastInterval;
    }

    @Override
    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    @Override
    public boolean isAdult() {
        return adult;
    }

    @Override
    public boolean isGDPR() {
        return gdpr;
    }

    @Override
    public void setGDPR(boolean gdpr) {
        this.gdpr = gdpr;
    }

    /** The placeholder ad: a solid panel naming the placement, playing for PLAY_MILLIS. */
    private static class AdPlayer implements NativeAdTrackerApi, Runnable {
        private final String placementId;
        private final boolean closeImmediate;
        private final TrackerCallback callback;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private Activity activity;
        private boolean completed;

        AdPlayer(String placementId, boolean closeImmediate, TrackerCallback callback) {
            this.placementId = placementId;
            this.closeImmediate = closeImmediate;
            this.callback = callback;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (callback == null) {
                return;
            }
            callback.onRequestSuccess();
            TextView view = new TextView(activity);
            view.setText("AD " + placementId);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(40, 60, 120));
            activity.setContentView(view);
            callback.onShowSuccess();
            handler.postDelayed(this, PLAY_MILLIS);
        }

        @Override
        public void run() {
            completed = true;
            callback.onCompleted();
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(this);
        }

        @Override
        public boolean onBackPressed() {
            if (callback != null && !closeImmediate && !completed) {
                return false;
            }
            if (callback != null) {
                callback.onClosed();
            }
            return true;
        }
    }
}
