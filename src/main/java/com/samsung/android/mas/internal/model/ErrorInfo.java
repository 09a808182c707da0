/*
 * Holds an error code and message, which can be read here but not set.
 */
package com.samsung.android.mas.internal.model;

public class ErrorInfo {
    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
