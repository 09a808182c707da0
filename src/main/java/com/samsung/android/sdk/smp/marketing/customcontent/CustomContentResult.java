package com.samsung.android.sdk.smp.marketing.customcontent;

/**
 * A result is either a success, with failed false and errorMessage null, or a failure, with failed
 * true and request null.
 */
public class CustomContentResult {

    public final ErrorType request;
    public final String errorMessage;
    public final String detail;
    public final boolean failed;


    /**
     * The field named request holds an ErrorType even on the success paths; detail stays null
     * here.
     */
    public CustomContentResult(ErrorType request) {
        this.failed = false;
        this.request = request;
        this.errorMessage = null;
        this.detail = null;
    }

    public CustomContentResult(ErrorType request, String detail) {
        this.failed = false;
        this.request = request;
        this.errorMessage = null;
        this.detail = detail;
    }

    public CustomContentResult(String errorMessage) {
        this.failed = true;
        this.request = null;
        this.errorMessage = errorMessage;
        this.detail = null;
    }

    public ErrorType getRequest() {
        return request;
    }

    public String getDetail() {
        return detail;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isFailed() {
        return failed;
    }

    public enum ErrorType {
        NETWORK_ERROR,
        EMPTY_UID,
        INVALID_TIME,
        INVALID
    }
}
