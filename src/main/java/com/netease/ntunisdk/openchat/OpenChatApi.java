/*
 * Declares the open chat operations: checking room status and agreement, showing the agreement
 * screen, creating, listing and joining rooms, checking membership, sending messages and updating
 * the user's picture. No method returns a value, and each reports its outcome through the
 * OpenChatCallback it is given.
 */
package com.netease.ntunisdk.openchat;

import android.app.Activity;

import org.json.JSONObject;

public interface OpenChatApi {
    void checkAgreement(String openChatId, OpenChatCallback callback);

    void checkRoomStatus(String openChatId, String action, OpenChatCallback callback);

    void createRoom(String token, String userId, String roomInfo, OpenChatCallback callback);

    void getOpenChatRooms(String userId, int cursor, int size, String type, String sortBy, String order, OpenChatCallback callback);

    void hasJoined(String action, String roomToken, OpenChatCallback callback);

    void joinRoom(String action, String roomToken, String userToken, OpenChatCallback callback);

    /**
     * requestCode and param go to the agreement screen that the implementation opens from the
     * given activity.
     */
    void openAgreement(Activity activity, String openChatId, JSONObject param, int requestCode, OpenChatCallback callback);

    void sendMessages(String action, String roomToken, String messages, OpenChatCallback callback);

    void updateMyPictureInRoom(String action, String roomToken, String imageUrl, OpenChatCallback callback);
}
