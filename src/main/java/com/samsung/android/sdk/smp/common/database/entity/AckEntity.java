package com.samsung.android.sdk.smp.common.database.entity;

/**
 * One stored push ack: the request id it answers, when it was made, how often sending it failed,
 * its action and, for a failed request, the error code and message.
 */
public class AckEntity {
    private final String rid;
    private final long timestamp;
    private final long fail;
    private final String action;
    private final String errorCode;
    private final String errorMessage;

    public AckEntity(String rid, long timestamp, long fail, String action, String errorCode, String errorMessage) {
        this.rid = rid;
        this.timestamp = timestamp;
        this.fail = fail;
        this.action = action;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getRid() {
        return rid;
    }

    public String getRequestId() {
        return rid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getFail() {
        return fail;
    }

    public String getAction() {
        return action;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
