/*
 * Holds the string keys shared by the bridge: SDK_TYPE_* values select a manager in
 * PlatFormMgr.dispatchEvent and tag outgoing messages, and LOG_TAG supplies a log tag.
 */
package com.obreza.sdk;

public enum EventType
{
    APP_MSG_RECV("APP_MSG_RECV"),
    APP_SDK_BYTEDANCE("APP_SDK_BYTEDANCE"),
    APP_SDK_ADMOB("APP_SDK_ADMOB"),
    APP_SDK_BUGLY("APP_SDK_BUGLY"),

    SDK_TYPE_GM("SDK_TYPE_GM"),
    SDK_TYPE_COM("SDK_TYPE_COM"),
    SDK_TYPE_TAPTAP("SDK_TYPE_TAPTAP"),

    LOG_TAG("PlatFormMgr_Tag");

    public String value;

    EventType(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }
}
