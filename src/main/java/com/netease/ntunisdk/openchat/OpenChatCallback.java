package com.netease.ntunisdk.openchat;

/**
 * Outcome of an Open Chat call. code is one of the ApiResult codes.
 */
public interface OpenChatCallback {
    void onSuccess(String response);

    void onFailed(int code, String message);
}
