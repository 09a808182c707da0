/*
 * Exception carrying a message plus an integer error code in a public, mutable field.
 */
package com.samsung.android.sdk;

public class SdkException extends Exception {
    public int errorCode;

    public SdkException(String message, int code) {
        super(message);
        this.errorCode = code;
    }
}
