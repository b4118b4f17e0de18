package com.netease.leihuo.tracker;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.netease.leihuo.tracker.constants.CurrencyUnit;
import com.netease.leihuo.tracker.constants.PayType;
import com.netease.leihuo.tracker.internal.TrackerInitializer;
import com.netease.leihuo.tracker.internal.dynamicloading.DynamicLoader;
import com.netease.leihuo.tracker.internal.dynamicloading.DynamicLoaderFactory;

/**
 * <p>SDK 对外接口定义封装</p>
 */
@Keep
public class AdTracker {
    public static final String VERSION = "1.1.6";

    /**
     * <p>初始化SDK</p>
     *
     * @param context context
     * @param gameId  游戏id
     * @param appKey  游戏key
     */
    public static void init(Context context, String gameId, String appKey) {
        // Passes a null listener, so the activation result is never reported back to this caller.
        init(context, gameId, appKey, null);
    }

    /**
     * <p>初始化SDK</p>
     *
     * @param context  context
     * @param gameId   游戏id
     * @param appKey   游戏key
     * @param listener 激活回调，可接收激活结果
     */
    public static void init(Context context, String gameId, String appKey, InitializeListener listener) {
        // The debug switch is off here, and so also in the three-argument overload.
        init(context, gameId, appKey, false, listener);
    }

    /**
     * <p>初始化SDK</p>
     *
     * @param context  context
     * @param gameId   游戏id
     * @param appKey   游戏key
     * @param debug    调试开关
     * @param listener 激活回调，可接收激活结果
     */
    public static void init(Context context, String gameId, String appKey, boolean debug, InitializeListener listener) {
        // Only the context goes to the constructor; the game id is assigned as a field, and the
        // key, listener and debug flag go through the chained calls that end with initialize().
        TrackerInitializer initializer = new TrackerInitializer(context);
        initializer.gameId = gameId;
        initializer.setAppKey(appKey).setInitializeListener(listener).setDebug(debug).initialize();
    }

    /**
     * <p>用户注册事件</p>
     *
     * @param accountId 账户id
     * @param gameId    游戏id
     * @param serverId  服务器id
     */
    public static void register(String accountId, String gameId, String serverId) {
        // The loader is looked up on every call. When it is null the event is dropped silently:
        // nothing is queued, retried or thrown.
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return;
        }
        dynamicLoader.createNativeAdEventApi().register(accountId, gameId, serverId);
    }

    /**
     * <p>用户登录事件</p>
     *
     * @param accountId 账户id
     * @param gameId    游戏id
     * @param serverId  服务器id
     */
    public static void login(String accountId, String gameId, String serverId) {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return;
        }
        dynamicLoader.createNativeAdEventApi().login(accountId, gameId, serverId);
    }

    /**
     * <p>用户付费事件</p>
     *
     * @param orderId       订单id
     * @param accountId     账户id
     * @param roleId        角色id
     * @param roleName      角色名
     * @param currencyValue 付费金额
     * @param currencyType  货币单位
     * @param payType       支付类型
     */
    public static void pay(String orderId, String accountId, String roleId, String roleName, double currencyValue, String currencyType,
                           int payType) {
        // Currency type and pay type pass through unchecked, so nulls or unknown codes reach the
        // event API as given.
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return;
        }
        dynamicLoader.createNativeAdEventApi().pay(orderId, accountId, roleId, roleName, currencyValue, currencyType, payType);
    }

    /**
     * <p>用户付费事件</p>
     * 接受货币单位以及支付类型的枚举类型
     *
     * @param orderId       订单id
     * @param accountId     账户id
     * @param roleId        角色id
     * @param roleName      角色名
     * @param currencyValue 付费金额
     * @param currencyUnit  货币单位
     * @param payType       支付类型
     */
    public static void pay(String orderId, String accountId, String roleId, String roleName, double currencyValue,
                           CurrencyUnit currencyUnit, PayType payType) {
        // Checked before the loader lookup, so null arguments throw even when no loader is
        // available, unlike the String/int overload.
        if (currencyUnit == null || payType == null) {
            throw new IllegalArgumentException("pay type or currency unit can not be null");
        }

        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return;
        }
        // Converted to the String/int form of the other overload: CurrencyUnit.USD becomes "USD"
        // via name(), and PayType.WECHAT_PAY becomes 3 via getType(). Renaming an enum constant
        // changes the string sent.
        dynamicLoader.createNativeAdEventApi().pay(orderId, accountId, roleId, roleName, currencyValue, currencyUnit.name(), payType.getType());
    }

    /**
     * <p>创建角色事件</p>
     *
     * @param accountId 账户id
     * @param serverId  服务器id
     * @param roleId    角色id
     * @param roleName  角色名
     */
    public static void createRole(String accountId, String serverId, String roleId, String roleName) {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return;
        }
        dynamicLoader.createNativeAdEventApi().createRole(accountId, serverId, roleId, roleName);
    }


    /**
     * <p>用户登出事件</p>
     *
     * @param accountId 账户id
     * @param gameId    游戏id
     * @param serverId  服务器id
     * @param level     角色等级
     */
    public static void logout(String accountId, String gameId, String serverId, int level) {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return;
        }
        dynamicLoader.createNativeAdEventApi().logout(accountId, gameId, serverId, level);
    }

    /**
     * <p>发送更新事件</p>
     */
    public static void update() {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return;
        }
        dynamicLoader.createNativeAdEventApi().update();
    }

    /**
     * <p>显示全屏广告视频播放</p>
     *
     * @param activity        activity
     * @param placementId     广告位id
     * @param trackerCallback 广告播放监听
     */
    public static void showFullAdView(Activity activity, String placementId, TrackerCallback trackerCallback) {
        // isCloseImmediate defaults to true.
        showFullAdView(activity, placementId, true, trackerCallback);
    }

    /**
     * <p>显示全屏广告视频播放</p>
     *
     * @param activity         activity
     * @param placementId      广告位id
     * @param isCloseImmediate 是否展示关闭按钮
     * @param trackerCallback  广告播放监听
     */
    public static void showFullAdView(Activity activity, String placementId, boolean isCloseImmediate, TrackerCallback trackerCallback) {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return;
        }
        // With no loader, neither the ad nor any TrackerCallback method is invoked, so a caller
        // waiting on a callback gets none.
        dynamicLoader.createNativeAdApi().showFullAdView(activity, placementId, isCloseImmediate, trackerCallback);
    }

    /**
     * <p>根据广告位id，预加载广告资源</p>
     *
     * @param context         context
     * @param placementId     广告位id
     * @param isForce         是否强制加载
     * @param preloadCallback 广告加载情况监听
     */
    public static void preload(Context context, String placementId, boolean isForce, PreloadCallback preloadCallback) {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return;
        }
        // With no loader, PreloadCallback is never called, so callers cannot rely on receiving a
        // BusinessCode.
        dynamicLoader.createNativeAdApi().preload(context, placementId, isForce, preloadCallback);
    }

    /**
     * <p>根据广告位id判断，当前广告资源是否加载完成</p>
     *
     * @param placementId 广告位id
     */
    public static boolean isLoaded(String placementId) {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return false;
        }
        return dynamicLoader.createNativeAdApi().isLoaded(placementId);
    }

    /**
     * <p>根据广告位id删除广告资源</p>
     *
     * @param placementId 广告位id
     */
    public static void deleteCache(String placementId) {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return;
        }
        dynamicLoader.createNativeAdApi().deleteCache(placementId);
    }

    /**
     * <p>删除所有广告资源</p>
     */
    public static void deleteCache() {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return;
        }
        dynamicLoader.createNativeAdApi().deleteCache();
    }

    /**
     * <p>尽可能立即上传数据</p>
     */
    public static void upload() {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return;
        }
        // With no loader, nothing is uploaded and no error is reported.
        dynamicLoader.createNativeAdSettingApi().upload();
    }

    /**
     * <p>获取当前数据上传间隔</p>
     */
    public static int getLastInterval() {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            // Without a loader the interval reads as 0, which a caller cannot tell apart from a
            // configured value of 0.
            return 0;
        }
        return dynamicLoader.createNativeAdSettingApi().getLastInterval();
    }

    /**
     * <p>设置当前上传数据的间隔</p>
     *
     * @param lastInterval 指定上传间隔
     */
    public static void setUploadInterval(int lastInterval) {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return;
        }
        // Passed through without a range check; zero or negative values are not rejected here.
        dynamicLoader.createNativeAdSettingApi().setUploadInterval(lastInterval);
    }

    /**
     * <p>设置是否是成人应用</p>
     *
     * @param adult 是否是成人应用，true为成人应用
     */
    public static void setAdult(boolean adult) {
        // A value set while no loader is available is lost; it is not kept here for later.
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return;
        }
        dynamicLoader.createNativeAdSettingApi().setAdult(adult);
    }

    /**
     * <p>应用是否是成人应用</p>
     */
    public static boolean isAdult() {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            // Reports false whenever no loader is available, regardless of any earlier
            // setAdult(true).
            return false;
        }
        return dynamicLoader.createNativeAdSettingApi().isAdult();
    }

    /**
     * <p>当前应用是否会收集GDPR隐私权限信息</p>
     */
    public static boolean isGDPR() {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return true;
        }
        return dynamicLoader.createNativeAdSettingApi().isGDPR();
    }

    /**
     * <p>设置当前应用是否收集GDPR隐私权限信息</p>
     *
     * @param gdpr 是否收集
     */
    public static void setGDPR(boolean gdpr) {
        DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader == null) {
            return;
        }
        dynamicLoader.createNativeAdSettingApi().setGDPR(gdpr);
    }

    /**
     * <p>销毁SDK</p>
     */
    public static void destroy() {
        // The loader is fetched before the factory is destroyed, and the factory teardown runs
        // even when no loader was obtained.
        final DynamicLoader dynamicLoader = DynamicLoaderFactory.getLoader();
        if (dynamicLoader != null) {
            dynamicLoader.destroy();
        }
        DynamicLoaderFactory.destroy();
    }

    /**
     * <p>SDK初始化构建接口</p>
     */
    public interface Initializer {

        /**
         * <p>设置初始化结果监听</p>
         */
        Initializer setInitializeListener(InitializeListener listener);

        /**
         * <p>设置游戏key</p>
         */
        Initializer setAppKey(String appKey);

        /**
         * <p>设置调试开关</p>
         */
        Initializer setDebug(boolean debug);

        /**
         * <p>执行初始化</p>
         */
        void initialize();
    }
}
