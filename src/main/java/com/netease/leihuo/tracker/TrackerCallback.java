package com.netease.leihuo.tracker;

import android.support.annotation.Keep;

/**
 * <p>广告视频播放状态结果监听</p>
 *
 * @see AdTracker#showFullAdView
 */
@Keep
public interface TrackerCallback {
    /**
     * <p>广告数据请求成功</p>
     */
    void onRequestSuccess();

    /**
     * <p>资源加载失败</p>
     *
     * @param msg 错误信息
     */
    void loadFailed(String msg);

    /**
     * <p>展示成功</p>
     */
    void onShowSuccess();

    /**
     * <p>广告被点击</p>
     */
    void onAdClicked();

    /**
     * <p>广告播放完成</p>
     */
    void onCompleted();

    /**
     * <p>广告被关闭</p>
     */
    void onClosed();
}
