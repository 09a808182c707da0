package com.samsung.android.sdk.mobileservice;

/** Why a session could not connect; getCode is what ConnectListener.onFailure gets. */
public enum SessionErrorCode {
    NO_PROBLEM(0),
    CAUSE_AGENT_NOT_INSTALLED(1),
    CAUSE_AGENT_OLD_VERSION(2),
    CAUSE_SDK_OLD_VERSION(3),
    CAUSE_AGENT_FORCE_UPDATE_REQUIRED(4),
    CAUSE_AGENT_NOT_AVAILABLE(5),
    CAUSE_CONNECT_TIMEOUT(6),
    CAUSE_CONNECT_CANCELED(7),
    CAUSE_UNDEFINED(99);

    private final int code;

    SessionErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
