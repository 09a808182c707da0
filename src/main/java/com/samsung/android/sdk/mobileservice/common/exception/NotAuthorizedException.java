package com.samsung.android.sdk.mobileservice.common.exception;

/** Thrown when the app is not authorized for the account's data. */
public class NotAuthorizedException extends Exception {
    public NotAuthorizedException(String message) {
        super(message);
    }
}
