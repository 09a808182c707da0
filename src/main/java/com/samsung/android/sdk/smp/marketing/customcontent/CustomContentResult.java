package com.samsung.android.sdk.smp.marketing.customcontent;

/**
 * A result is either a success, with failed false, the content and request null, or a failure,
 * with failed true, its error type in request and content null.
 */
public class CustomContentResult {

    public final ErrorType request;
    public final String content;
    public final String detail;
    public final boolean failed;


    public CustomContentResult(ErrorType request) {
        this.failed = true;
        this.request = request;
        this.content = null;
        this.detail = null;
    }

    public CustomContentResult(ErrorType request, String detail) {
        this.failed = true;
        this.request = request;
        this.content = null;
        this.detail = detail;
    }

    public CustomContentResult(String content) {
        this.failed = false;
        this.request = null;
        this.content = content;
        this.detail = null;
    }

    public ErrorType getRequest() {
        return request;
    }

    public String getDetail() {
        return detail;
    }

    public String getContent() {
        return content;
    }

    public boolean isSuccess() {
        return !failed;
    }

    public enum ErrorType {
        NETWORK_ERROR,
        EMPTY_UID,
        INVALID_TIME,
        INVALID
    }
}
