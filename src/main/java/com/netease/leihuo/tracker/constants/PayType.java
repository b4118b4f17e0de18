/*
 * Payment channels, each with a fixed integer code that AdTracker.pay forwards instead of the
 * constant.
 */
package com.netease.leihuo.tracker.constants;

import android.support.annotation.Keep;

/**
 * <p>定义支付渠道的枚举类</p>
 */
@Keep
public enum PayType {
    /**
     * 支付宝
     */
    ALI_PAY(2),
    /**
     * 微信
     */
    WECHAT_PAY(3),
    /**
     * 其他渠道
     */
    OTHER(1),
    /**
     * 谷歌支付
     */
    GOOGLE_PLAY(4);

    /**
     * Codes do not follow declaration order: OTHER, declared third, has 1.
     */
    private int type;

    /**
     * @param type 支付类型对应的整型值
     */
    PayType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

}
