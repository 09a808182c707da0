package com.samsung.android.sdk.smp.common.exception;

/**
 * A failure with the SDK's error code (such as "SMP_0401") and message, as reported to the app.
 */
public class SmpException extends Exception {
    private final String code;

    public SmpException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
