/*
 * Runs a game's Open Chat calls in order against a local gateway and prints each outcome in
 * await's "success body" or "failed code message" form. Agreement comes first, then two rooms are
 * created, and the first room's token feeds most of the later room calls.
 */
package com.netease.ntunisdk.openchat;

import static com.netease.ntunisdk.openchat.OpenChatCalls.await;

import android.app.Activity;

import com.netease.ntunisdk.openchat.gateway.OpenChatGateway;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Start of the Open Chat client: starts the gateway stand-in, then does a game's part
 * (mvn -q test -Dtest=OpenChatExample) and prints each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenChatExample {
    @Test
    public void run() throws Exception {
        OpenChatGateway gateway = new OpenChatGateway(0);
        System.out.println("gateway at " + gateway.getUrl());
        OpenChatApiImpl api = new OpenChatApiImpl("app-1", gateway.getUrl(), "", "1.0", "Bearer");
        Activity game = Robolectric.setupActivity(Activity.class);

        // Asked before the terms page is answered, so this check and the one after answerTerms
        // show what agreeing changes.
        System.out.println("checkAgreement: " + await(cb -> api.checkAgreement("user-1", cb)));
        // "agree" is the id of the link on the terms page that clickLink follows; a null link
        // would back out instead.
        System.out.println("openAgreement, agreed on the terms page (outcome, request code, activity result): " + OpenChatCalls.answerTerms(api, game, "user-1", "agree"));
        System.out.println("checkAgreement: " + await(cb -> api.checkAgreement("user-1", cb)));

        // Kept because its JSON body holds the room token and id that the room calls below need.
        String first = await(cb -> api.createRoom("token-1", "user-1", "{\"name\":\"Dragons\",\"type\":\"guild\"}", cb));
        System.out.println("createRoom: " + first);
        System.out.println("createRoom: " + await(cb -> api.createRoom("token-1", "user-1", "{\"name\":\"Anglers\",\"type\":\"guild\"}", cb)));
        System.out.println("getOpenChatRooms: " + await(cb -> api.getOpenChatRooms("user-1", 0, 10, "guild", "name", "asc", cb)));

        // Strips await's "success " prefix. If createRoom had failed, the rest is not JSON, so
        // this throws and ends the run.
        JSONObject room = new JSONObject(first.substring("success ".length()));
        String roomToken = room.getString("roomToken");
        System.out.println("joinRoom: " + await(cb -> api.joinRoom("user-1", roomToken, "user-token-1", cb)));
        System.out.println("hasJoined: " + await(cb -> api.hasJoined("user-1", roomToken, cb)));
        System.out.println("checkRoomStatus: " + await(cb -> api.checkRoomStatus(room.optString("openChatId"), "user-1", cb)));
        System.out.println("updateMyPictureInRoom: " + await(cb -> api.updateMyPictureInRoom("user-1", roomToken, "https://img.invalid/me.png", cb)));
        System.out.println("sendMessages: " + await(cb -> api.sendMessages("user-1", roomToken, "[\"hello\",\"gg\"]", cb)));
        System.out.println("getKey: " + api.getKey());
        // Reached only when no call above threw.
        gateway.stop();
    }
}
