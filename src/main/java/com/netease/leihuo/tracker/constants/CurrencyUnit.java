package com.netease.leihuo.tracker.constants;

import android.support.annotation.Keep;

/**
 * <p>定义货币单位相关的枚举类</p>
 */
@Keep
public enum CurrencyUnit {

    /**
     * 人民币
     */
    CNY,
    /**
     * 港元
     */
    HKD,
    /**
     * 新台币
     */
    TWD,
    /**
     * 美元
     */
    USD,
    /**
     * 欧元
     */
    EUR;
}
