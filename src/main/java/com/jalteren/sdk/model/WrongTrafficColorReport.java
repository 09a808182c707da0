package com.jalteren.sdk.model;

import com.google.gson.a.c;

/**
 * Wrong Traffic Color Report
 * Used to register traffic color submission
 */
public class WrongTrafficColorReport {

    @c(a = "acceptedCount")
    private int accepted;

    @c(a = "userReportId")
    private String userReportId;

    @c(a = "pollingIntervalInSeconds")
    private long pollingIntervalSeconds;

    @c(a = "pollingLengthInSeconds")
    private long pollingLengthSeconds;

    /**
     * Creates new instance of WrongTrafficColorReport
     *
     * @param userReportId user report identifier
     * @param pollingInterval polling interval in milliseconds
     * @param pollingLength polling length in milliseconds
     */
    public WrongTrafficColorReport(String userReportId, long pollingInterval, long pollingLength) {
        this.userReportId = userReportId;
        // Values are stored in whole seconds, so sub-second parts are truncated. For example, 1500
        // ms becomes 1 s and reads back as 1000 ms.
        pollingIntervalSeconds = pollingInterval / 1000L;
        pollingLengthSeconds = pollingLength / 1000L;
    }

    /**
     * Gets the user report identifier associated with this report
     *
     * @return user defined identifier
     */
    public String getUserReportId() {
        return userReportId;
    }

    /**
     * Gets the polling interval between report submissions
     *
     * @return polling interval in milliseconds
     */
    public long getPollingIntervalMs() {
        // Always a multiple of 1000, converted back from the stored seconds.
        return pollingIntervalSeconds * 1000L;
    }

    /**
     * Gets the length of time over reports will be submitted
     *
     * @return polling length in milliseconds
     */
    public long getPollingLengthMs() {
        return pollingLengthSeconds * 1000L;
    }
}
