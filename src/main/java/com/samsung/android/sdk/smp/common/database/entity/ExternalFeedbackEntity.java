package com.samsung.android.sdk.smp.common.database.entity;

/** A feedback file waiting for upload, with its failed tries and when it was stored. */
public class ExternalFeedbackEntity {
    private final String feedbackPath;
    private final int failCount;
    private final long timestamp;

    public ExternalFeedbackEntity(String feedbackPath, int failCount, long timestamp) {
        this.feedbackPath = feedbackPath;
        this.failCount = failCount;
        this.timestamp = timestamp;
    }

    public String getFeedbackPath() {
        return feedbackPath;
    }

    public int getFailCount() {
        return failCount;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
