/*
 * Game events handed to the loaded implementation: registration, login, payment, role creation,
 * logout with a level, and update. The tests show them kept in call order until upload.
 */
package com.netease.leihuo.tracker.internal.api;

/**
 * <p>事件接口</p>
 */
public interface NativeAdEventApi {
    void register(String accountId, String gameId, String serverId);

    void login(String accountId, String gameId, String serverId);

    void pay(String orderId, String accountId, String roleId, String roleName, double currencyValue, String currencyType, int payType);

    void createRole(String accountId, String serverId, String roleId, String roleName);

    void logout(String accountId, String gameId, String serverId, int level);

    void update();
}
