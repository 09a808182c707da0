/*
 * Represents a server result: code, message, track id, a data string and the REQUEST_TYPE it
 * answers. It can be built empty and filled by setters, or copied from another Result, and
 * SAResult extends it for account tokens.
 */
package com.samsung.android.bixby.integratedprovision.responsedata;

import com.samsung.android.bixby.integratedprovision.manager.ConnectionManager.REQUEST_TYPE;

public class Result {
    String resultCode;
    String resultMessage;
    String resultTrackId;
    String resultData;

    REQUEST_TYPE requestType;

    public Result () {
    }

    /**
     * Copies all five fields by reference from the given Result; a null argument throws
     * NullPointerException.
     */
    public Result (Result resultData) {
        this.resultCode = resultData.getResultCode();
        this.resultMessage = resultData.getResultMessage();
        this.resultTrackId = resultData.getResultTrackId();
        this.resultData = resultData.getResultData();
        this.requestType = resultData.getRequestType();
    }

    public void setResultCode(String code) {
        resultCode = code;
    }

    public void setResultMessage(String msg) {
        resultMessage = msg;
    }

    public void setResultTrackId(String trackId) {
        resultTrackId = trackId;
    }

    public void setResultData(String data) {
        resultData = data;
    }

    public void setRequestType(REQUEST_TYPE type) {
        requestType = type;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getResultTrackId() {
        return resultTrackId;
    }

    public String getResultData() {
        return resultData;
    }

    public REQUEST_TYPE getRequestType() {
        return requestType;
    }

    @Override
    public String toString() {
        // Prints code, message, track id and request type separated by spaces; resultData is left
        // out, and null fields print as null.
        StringBuilder builder = new StringBuilder();
        builder.append(resultCode).append(" ").append(resultMessage).append(" ").append(resultTrackId)
                .append(" ").append(requestType);
        return builder.toString();
    }
}
