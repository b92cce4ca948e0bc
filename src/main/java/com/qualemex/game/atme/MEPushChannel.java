/*
 * Lists the push-notification providers, each paired with the fixed integer code returned by
 * getCode.
 */
package com.qualemex.game.atme;

public enum MEPushChannel {
    ATME(0),
    JPUSH(1), // 极光推送
    BAIDU(2), // 百度推送
    GETUI(3); // 个推
    private int code;

    private MEPushChannel(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
