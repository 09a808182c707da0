package com.samsung.android.sdk.mobileservice.common.result;

/** The status of an agent call (0 for success) and its message. */
public class ServiceResult {
    private final int code;
    private final String message;

    public ServiceResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
