/*
 * Stand-in for the sign-in/billing SDK base's share description (outside code): it keeps what
 * each setter was given and shows it in toString.
 */
package com.netease.ntunisdk.base;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareInfo {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private void set(String name, Object value) {
        values.put(name, value instanceof Bitmap ? "Bitmap " + ((Bitmap) value).getWidth() + "x" + ((Bitmap) value).getHeight() : value);
    }

    public void setScope(String scope) {
        set("scope", scope);
    }

    public void setType(String type) {
        set("type", type);
    }

    public void setToUser(String toUser) {
        set("toUser", toUser);
    }

    public void setTitle(String title) {
        set("title", title);
    }

    public void setDesc(String desc) {
        set("desc", desc);
    }

    public void setImage(String image) {
        set("image", image);
    }

    public void setShareChannel(int shareChannel) {
        set("shareChannel", shareChannel);
    }

    public void setText(String text) {
        set("text", text);
    }

    public void setLink(String link) {
        set("link", link);
    }

    public void setToUserList(List<String> toUserList) {
        set("toUserList", toUserList);
    }

    public void setVideoUrl(String videoUrl) {
        set("videoUrl", videoUrl);
    }

    public void setShowShareDialog(boolean showShareDialog) {
        set("showShareDialog", showShareDialog);
    }

    public void setShareThumb(Bitmap shareThumb) {
        set("shareThumb", shareThumb);
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        set("shareBitmap", shareBitmap);
    }

    public void setTemplateId(String templateId) {
        set("templateId", templateId);
    }

    public void setMusicUrl(String musicUrl) {
        set("musicUrl", musicUrl);
    }

    public void setRoomId(String roomId) {
        set("roomId", roomId);
    }

    public void setRoomToken(String roomToken) {
        set("roomToken", roomToken);
    }

    public void setExtJson(String extJson) {
        set("extJson", extJson);
    }

    public void setALinkParams(Map<String, String> aLinkParams) {
        set("aLinkParams", aLinkParams);
    }

    public void setILinkParams(Map<String, String> iLinkParams) {
        set("iLinkParams", iLinkParams);
    }

    public void setTextMsg(Map textMsg) {
        set("textMsg", textMsg);
    }

    @Override
    public String toString() {
        return "ShareInfo" + values;
    }
}
