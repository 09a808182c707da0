package com.samsung.android.bixby.integratedprovision.responsedata;

/** A request that failed: the server's error answer or the client's reason, with its error code. */
public class ErrorResult extends Result {
    private int errorCode;

    public ErrorResult() {
    }

    public ErrorResult(String message) {
        setResultMessage(message);
    }

    public ErrorResult(Result result) {
        super(result);
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The error's message: the server's or the client's reason. */
    public String getErrorMessage() {
        return getResultMessage();
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }
}
