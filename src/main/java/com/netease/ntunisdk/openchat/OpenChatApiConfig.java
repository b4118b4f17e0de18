/*
 * Holds the settings that open chat requests are built from, all final, plus a key that
 * Utils.genKey derives from them. isTheSame compares a stored key with this one. It can be written
 * to and rebuilt from a Parcel, and isOK reports whether enough fields are set.
 */
package com.netease.ntunisdk.openchat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class OpenChatApiConfig implements Parcelable {
    public static final Creator<OpenChatApiConfig> CREATOR = new Creator<OpenChatApiConfig>() {
        public OpenChatApiConfig createFromParcel(Parcel in) {
            return new OpenChatApiConfig(in);
        }

        public OpenChatApiConfig[] newArray(int size) {
            return new OpenChatApiConfig[size];
        }
    };
    public final String appId;
    public final String domain;
    public final String key;
    public final String tokenType;
    public final String url;
    public final String version;

    public OpenChatApiConfig(String appId, String url, String domain, String version, String tokenType) {
        this.appId = appId;
        this.version = version;
        this.tokenType = tokenType;
        this.url = url;
        this.domain = domain;
        // The key is derived once here from all five settings, so it always matches the values
        // this constructor received.
        this.key = Utils.genKey(appId, url, domain, version, tokenType);
    }

    /**
     * Fields are read in the same order writeToParcel writes them, which differs from the
     * constructor's argument order. The key is read back as written rather than derived again.
     */
    protected OpenChatApiConfig(Parcel in) {
        this.appId = in.readString();
        this.domain = in.readString();
        this.version = in.readString();
        this.tokenType = in.readString();
        this.key = in.readString();
        this.url = in.readString();
    }

    /**
     * A null or empty otherKey never matches, even if this key is itself empty.
     */
    public boolean isTheSame(String otherKey) {
        if (TextUtils.isEmpty(otherKey)) {
            return false;
        }
        return this.key.equals(otherKey);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.domain);
        dest.writeString(this.version);
        dest.writeString(this.tokenType);
        dest.writeString(this.key);
        dest.writeString(this.url);
    }

    /**
     * True when appId is set and at least one of domain or url is set. For example, an appId with
     * only a url passes, while a domain and a url with no appId fails.
     */
    public boolean isOK() {
        return !((TextUtils.isEmpty(this.domain) && TextUtils.isEmpty(this.url)) || TextUtils.isEmpty(this.appId));
    }
}
