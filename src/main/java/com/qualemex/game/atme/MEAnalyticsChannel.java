/*
 * Lists the analytics backends, each with a fixed integer code that callers compare in place of
 * the constants.
 */
package com.qualemex.game.atme;

public enum MEAnalyticsChannel {
    ATME(0),
    UMENG(1), // 友盟
    TALKINGDATA(2);
    private int code;

    private MEAnalyticsChannel(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
