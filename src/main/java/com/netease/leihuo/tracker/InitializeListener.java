package com.netease.leihuo.tracker;

import android.support.annotation.Keep;

/**
 * <p>激活结果返回接口</p>
 * <p>{@link #callback}方法中，int值参数返回激活的结果</p>
 */
@Keep
public interface InitializeListener {
    /**
     * <p>激活结果返回函数</p>
     *
     * @param msg 激活结果
     */
    void callback(int msg);
}
