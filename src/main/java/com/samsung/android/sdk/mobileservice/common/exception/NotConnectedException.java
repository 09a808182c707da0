package com.samsung.android.sdk.mobileservice.common.exception;

/** Thrown when the session has not connected the service that an API needs. */
public class NotConnectedException extends Exception {
    public NotConnectedException(String message) {
        super(message);
    }
}
