package com.netease.leihuo.tracker;

import android.support.annotation.Keep;

/**
 * <p>SDK日志抽象</p>
 */
@Keep
public interface Logger {

    /**
     * <p>错误日志</p>
     *
     * @param tag     log tag
     * @param message log message
     */
    void error(String tag, String message);

    /**
     * <p>警告日志</p>
     *
     * @param tag     log tag
     * @param message log message
     */
    void warn(String tag, String message);

    /**
     * <p>运行状态日志</p>
     *
     * @param tag     log tag
     * @param message log message
     */
    void info(String tag, String message);

}
