package com.netease.ntunisdk.openchat;

/**
 * Maps an HTTP status and body to the callback through ApiResult.
 */
public class OpenChatResponse {
    public void onResponse(int statusCode, String body, OpenChatCallback callback) {
        ApiResult result = new ApiResult(statusCode, body);
        if (result.isSuccess) {
            callback.onSuccess(result.data);
        } else {
            callback.onFailed(result.code, result.data);
        }
    }
}
