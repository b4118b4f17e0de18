/*
 * Runs the open chat operations against one OpenChatApiConfig, which the constructor builds and
 * every call shares. Each network method pairs a new OpenChatResponse with the matching
 * OpenChatRequest subclass inside an OpenChatTask, then starts the task. The caller's callback is
 * wrapped so that each outcome is first logged under one tag and then passed on unchanged.
 * openAgreement starts no task: it checks its inputs and then opens UniLineOpenChatTosActivity
 * with the terms path. Results reach the caller only through the callback.
 */
package com.netease.ntunisdk.openchat;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.ntunisdk.UniLineOpenChatTosActivity;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.tasks.OpenChatTask;

import org.json.JSONObject;

public class OpenChatApiImpl implements OpenChatApi {
    private static final String TAG = "LineGame-OpenChat";
    /**
     * Set once in the constructor. Every request and the agreement screen read this same instance.
     */
    private OpenChatApiConfig config;

    /**
     * The arguments go to OpenChatApiConfig unchecked. Of the methods here, only openAgreement
     * calls isOK before using the config.
     */
    public OpenChatApiImpl(String appId, String url, String domain, String version, String tokenType) {
        this.config = new OpenChatApiConfig(appId, url, domain, version, tokenType);
    }

    /**
     * This is the key genKey derived from the five settings, which can be compared through
     * OpenChatApiConfig.isTheSame.
     */
    public String getKey() {
        return this.config.key;
    }

    /**
     * Sends a CheckRoomStatus request built from the chat id and action. The result arrives later
     * through the wrapper below.
     */
    public void checkRoomStatus(String openChatId, String action, OpenChatCallback callback) {
        OpenChatTask task = new OpenChatTask(new OpenChatResponse(), new OpenChatRequest.CheckRoomStatus(this.config, openChatId, action), new OpenChatCallback() {
            public void onSuccess(String response) {
                UniSdkUtils.i(TAG, "checkRoomStatus: [Success]:" + response);
                // The log line is written even when the caller passed a null callback. Only the
                // forwarding is skipped, and the same holds for every wrapper in this class.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            public void onFailed(int code, String message) {
                UniSdkUtils.i(TAG, "checkRoomStatus: [Failure]:" + message + ",code :" + code);
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
        task.start();
    }

    /**
     * Follows the same task flow as checkRoomStatus, with a CheckAgreement request that carries
     * only the chat id.
     */
    public void checkAgreement(String openChatId, OpenChatCallback callback) {
        OpenChatTask task = new OpenChatTask(new OpenChatResponse(), new OpenChatRequest.CheckAgreement(this.config, openChatId), new OpenChatCallback() {
            public void onSuccess(String response) {
                UniSdkUtils.i(TAG, "checkAgreement: [Success]:" + response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            public void onFailed(int code, String message) {
                UniSdkUtils.i(TAG, "checkAgreement: [Failure]:" + message + ",code :" + code);
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
        task.start();
    }

    /**
     * Unlike the other methods, this one starts no task. Once the parameters pass the check, it
     * hands the activity, the shared config, the chat id, the terms gateway path and requestCode
     * to UniLineOpenChatTosActivity.
     */
    public void openAgreement(Activity activity, String openChatId, JSONObject param, int requestCode, OpenChatCallback callback) {
        // An empty openChatId or an incomplete config fails with ERROR_PARAMS and an empty
        // message. With a null callback it returns without logging.
        if (TextUtils.isEmpty(openChatId) || !this.config.isOK()) {
            if (callback != null) {
                UniSdkUtils.i(TAG, "parameters error :" + (param != null ? param.toString() : ""));
                callback.onFailed(ApiResult.ERROR_PARAMS, "");
            }
            return;
        }
        UniSdkUtils.i(TAG, "openAgreement");
        // param is passed as its JSON text, or as an empty string when it is null.
        UniLineOpenChatTosActivity.start(activity, this.config, openChatId, "/open-chat-gateway/v1.0/terms", param != null ? param.toString() : "", requestCode, new OpenChatCallback() {
            public void onSuccess(String response) {
                // The success log leaves out the response body, but the body is still forwarded to
                // the caller unchanged.
                UniSdkUtils.i(TAG, "openAgreement: [Success]");
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            public void onFailed(int code, String message) {
                UniSdkUtils.i(TAG, "openAgreement: [Failure]:" + message + ",code :" + code);
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
    }

    /**
     * Builds an OpenRoom request from the token and roomInfo. The success log prints roomInfo next
     * to the server response.
     */
    public void createRoom(String token, String userId, String roomInfo, OpenChatCallback callback) {
        OpenChatTask task = new OpenChatTask(new OpenChatResponse(), new OpenChatRequest.OpenRoom(this.config, token, roomInfo), new OpenChatCallback() {
            public void onSuccess(String response) {
                UniSdkUtils.i(TAG, "createRoom: [Success]:" + response + ", roomInfo:" + roomInfo);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            public void onFailed(int code, String message) {
                UniSdkUtils.i(TAG, "createRoom: [Failure]:" + message + ",code :" + code);
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
        task.start();
    }

    /**
     * cursor, size, type, sortBy and order go into FetchOpenRoomList exactly as given, with no
     * range or value checks here.
     */
    public void getOpenChatRooms(String userId, int cursor, int size, String type, String sortBy, String order, OpenChatCallback callback) {
        OpenChatTask task = new OpenChatTask(new OpenChatResponse(), new OpenChatRequest.FetchOpenRoomList(this.config, userId, cursor, size, type, sortBy, order), new OpenChatCallback() {
            public void onSuccess(String response) {
                UniSdkUtils.i(TAG, "createRoom: [Success]:" + response + ", roomsInfo:" + response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            public void onFailed(int code, String message) {
                UniSdkUtils.i(TAG, "createRoom: [Failure]:" + message + ",code :" + code);
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
        task.start();
    }

    /**
     * Sends a JoinRoom request with the action, the room token and the user token. Any failure
     * reaches the callback with the code and message that OpenChatTask reports.
     */
    public void joinRoom(String action, String roomToken, String userToken, OpenChatCallback callback) {
        OpenChatTask task = new OpenChatTask(new OpenChatResponse(), new OpenChatRequest.JoinRoom(this.config, action, roomToken, userToken), new OpenChatCallback() {
            public void onSuccess(String response) {
                UniSdkUtils.i(TAG, "joinRoom: [Success]:" + response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            public void onFailed(int code, String message) {
                UniSdkUtils.i(TAG, "joinRoom: [Failure]:" + message + ",code :" + code);
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
        task.start();
    }

    /**
     * Sends a CheckJoinedRoom request for the room given by roomToken. The answer is the raw
     * response string passed to onSuccess and is not parsed here.
     */
    public void hasJoined(String action, String roomToken, OpenChatCallback callback) {
        OpenChatTask task = new OpenChatTask(new OpenChatResponse(), new OpenChatRequest.CheckJoinedRoom(this.config, action, roomToken), new OpenChatCallback() {
            public void onSuccess(String response) {
                UniSdkUtils.i(TAG, "hasJoined: [Success]:" + response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            public void onFailed(int code, String message) {
                UniSdkUtils.i(TAG, "hasJoined: [Failure]:" + message + ",code :" + code);
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
        task.start();
    }

    /**
     * Sends an UpdateUserImage request with the action, room token and image URL. The response
     * string is forwarded without being read.
     */
    public void updateMyPictureInRoom(String action, String roomToken, String imageUrl, OpenChatCallback callback) {
        OpenChatTask task = new OpenChatTask(new OpenChatResponse(), new OpenChatRequest.UpdateUserImage(this.config, action, roomToken, imageUrl), new OpenChatCallback() {
            public void onSuccess(String response) {
                UniSdkUtils.i(TAG, "updateMyPictureInRoom: [Success]:" + response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            public void onFailed(int code, String message) {
                UniSdkUtils.i(TAG, "updateMyPictureInRoom: [Failure]:" + message + ",code :" + code);
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
        task.start();
    }

    /**
     * messages reaches SendMessages as one string, with no splitting or encoding done here.
     */
    public void sendMessages(String action, String roomToken, String messages, OpenChatCallback callback) {
        OpenChatTask task = new OpenChatTask(new OpenChatResponse(), new OpenChatRequest.SendMessages(this.config, action, roomToken, messages), new OpenChatCallback() {
            public void onSuccess(String response) {
                UniSdkUtils.i(TAG, "sendMessages: [Success]:" + response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            public void onFailed(int code, String message) {
                UniSdkUtils.i(TAG, "sendMessages: [Failure]:" + message + ",code :" + code);
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
        task.start();
    }
}
