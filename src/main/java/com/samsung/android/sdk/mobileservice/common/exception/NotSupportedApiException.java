package com.samsung.android.sdk.mobileservice.common.exception;

/** Thrown when the account agent does not offer the API. */
public class NotSupportedApiException extends Exception {
    public NotSupportedApiException(String message) {
        super(message);
    }
}
