/*
 * Holds an endpoints response: a last-updated time, a next request period and one EndPoint object,
 * the same trio ConfigurationsResultData carries without its language and TTS parts.
 */
package com.samsung.android.bixby.integratedprovision.responsedata;

public class EndpointsResultData {
    private Long lastUpdatedTime;
    private int nextRequestPeriod;

    private EndPoint endPoints;

    public Long getLastUpdatedTime() {
        return lastUpdatedTime;
    }
    public void setLastUpdatedTime(Long updatedTime) {
        lastUpdatedTime = updatedTime;
    }

    public int getNextRequestPeriod() {
        return nextRequestPeriod;
    }
    public void setNextRequestPeriod(int requestPeriod) {
        nextRequestPeriod = requestPeriod;
    }

    public EndPoint getEndPoint() {
        return endPoints;
    }
    public void setEndPoint(EndPoint points) {
        endPoints = points;
    }
}
