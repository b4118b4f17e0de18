package com.netease.leihuo.tracker.constants;

import android.support.annotation.Keep;

/**
 * <p>广告业务状态码</p>
 */
@Keep
public class BusinessCode {

    /**
     * 正常
     */
    public static final int NO_ERROR = 0x00;

    /**
     * 出现错误
     */
    public static final int FAILED = 0x01;

    /**
     * 正常， 正在加载
     */
    public static final int RUNNING = 0x02;

    /**
     * SDK已经停止工作，无法再提供相关的服务
     */
    public static final int SHUTDOWN = 0x03;

}
