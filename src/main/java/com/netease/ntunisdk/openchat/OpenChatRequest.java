/*
 * Each subclass fixes one method and path and adds its own values to the shared params object
 * after the base constructor has added the config values. getUrl joins the base url, GATEWAY_ROOT
 * and path, and for GET turns every param into a query value. getBody returns the params as JSON
 * for the other methods. OpenChatTask reads method, getUrl and getBody to send the request.
 */
package com.netease.ntunisdk.openchat;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * One call to the Open Chat gateway: its HTTP method, its path under the gateway root, and its
 * values. The config's appId, version and token type go with every request: in the query for
 * GET, in the JSON body otherwise.
 */
public abstract class OpenChatRequest {
    /**
     * The terms activity also builds RESULT_PATH from this root, so a change here moves both the
     * API addresses and the result page.
     */
    public static final String GATEWAY_ROOT = "/open-chat-gateway/v1.0";
    public final String method;
    public final String path;
    /**
     * Public and mutable. The order of its keys decides the order of the query values for GET.
     */
    public final JSONObject params = new JSONObject();
    private final String baseUrl;

    protected OpenChatRequest(OpenChatApiConfig config, String method, String path) {
        this.method = method;
        this.path = path;
        // The config values go in first, so a subclass put with the same name would overwrite
        // them.
        put("appId", config.appId).put("version", config.version).put("tokenType", config.tokenType);
        this.baseUrl = baseUrl(config);
    }

    /**
     * The config's url, or its domain where url is empty.
     */
    public static String baseUrl(OpenChatApiConfig config) {
        // TextUtils.isEmpty treats null and empty alike, so a null url also falls back to domain;
        // the tests pass an empty url and the gateway address as domain.
        return TextUtils.isEmpty(config.url) ? config.domain : config.url;
    }

    /**
     * JSONObject.put removes the name when the value is null. createRoom with a null roomInfo
     * therefore sends no roomInfo at all, and the gateway answers missing roomInfo.
     */
    protected OpenChatRequest put(String name, Object value) {
        try {
            params.put(name, value);
        } catch (JSONException e) {
            // An unchecked exception, so the chained puts in subclass constructors need no throws
            // clause.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public String getUrl() {
        // For example, the base url plus /open-chat-gateway/v1.0 plus /rooms.
        String url = baseUrl + GATEWAY_ROOT + path;
        if (!"GET".equals(method)) {
            return url;
        }
        // For GET, every param, config values included, becomes a query value in its text form, so
        // the int cursor 1 is sent as 1.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Iterator<String> names = params.keys(); names.hasNext(); ) {
            String name = names.next();
            builder.appendQueryParameter(name, params.optString(name));
        }
        return builder.build().toString();
    }

    /**
     * The JSON body, or null for GET.
     */
    public String getBody() {
        // For GET the values travel only in the query.
        return "GET".equals(method) ? null : params.toString();
    }

    /**
     * GET, so openChatId and action join appId, version and tokenType in the query.
     */
    public static class CheckRoomStatus extends OpenChatRequest {
        public CheckRoomStatus(OpenChatApiConfig config, String openChatId, String action) {
            super(config, "GET", "/rooms/status");
            put("openChatId", openChatId).put("action", action);
        }
    }

    public static class CheckAgreement extends OpenChatRequest {
        public CheckAgreement(OpenChatApiConfig config, String openChatId) {
            super(config, "GET", "/terms/agreement");
            put("openChatId", openChatId);
        }
    }

    /**
     * POST, so token and roomInfo go in the JSON body; roomInfo is sent as a string, not as nested
     * JSON.
     */
    public static class OpenRoom extends OpenChatRequest {
        public OpenRoom(OpenChatApiConfig config, String token, String roomInfo) {
            super(config, "POST", "/rooms");
            put("token", token).put("roomInfo", roomInfo);
        }
    }

    /**
     * All six values go into the query; cursor and size appear as their decimal text.
     */
    public static class FetchOpenRoomList extends OpenChatRequest {
        public FetchOpenRoomList(OpenChatApiConfig config, String userId, int cursor, int size, String type, String sortBy, String order) {
            super(config, "GET", "/rooms");
            put("userId", userId).put("cursor", cursor).put("size", size).put("type", type).put("sortBy", sortBy).put("order", order);
        }
    }

    /**
     * Same path as CheckJoinedRoom; the method alone tells the gateway to join rather than to
     * check.
     */
    public static class JoinRoom extends OpenChatRequest {
        public JoinRoom(OpenChatApiConfig config, String action, String roomToken, String userToken) {
            super(config, "POST", "/rooms/members");
            put("action", action).put("roomToken", roomToken).put("userToken", userToken);
        }
    }

    public static class CheckJoinedRoom extends OpenChatRequest {
        public CheckJoinedRoom(OpenChatApiConfig config, String action, String roomToken) {
            super(config, "GET", "/rooms/members");
            put("action", action).put("roomToken", roomToken);
        }
    }

    /**
     * PUT, so action, roomToken and imageUrl travel in the JSON body.
     */
    public static class UpdateUserImage extends OpenChatRequest {
        public UpdateUserImage(OpenChatApiConfig config, String action, String roomToken, String imageUrl) {
            super(config, "PUT", "/rooms/members/picture");
            put("action", action).put("roomToken", roomToken).put("imageUrl", imageUrl);
        }
    }

    /**
     * messages is passed through as one string, whatever form the caller gives it.
     */
    public static class SendMessages extends OpenChatRequest {
        public SendMessages(OpenChatApiConfig config, String action, String roomToken, String messages) {
            super(config, "POST", "/rooms/messages");
            put("action", action).put("roomToken", roomToken).put("messages", messages);
        }
    }
}
