package com.samsung.context.sdk.samsunganalytics.internal.sender;

/** A log body of one time, encoded as its encoding says, ready to post. */
public class LogPayload {
    public final long timestamp;
    public final LogEncoding encoding;
    public final String data;

    public LogPayload(long timestamp, String body, LogEncoding encoding) {
        this.timestamp = timestamp;
        this.encoding = encoding;
        this.data = body;
    }
}
