/*
 * Holds the fields of one report, each set through its own setter. The session info is stored as a
 * JSON string rather than as an object.
 */
package com.samsung.android.mas.internal.model;

import com.samsung.android.mas.utils.JsonConverter;

public class ReportData {

    /**
     * Stays 0, because this class has no setter for it.
     */
    private int reporttype = 0;
    private String app;
    private int reasonCode;
    private String country;
    private long timestamp;
    private String bidid;
    private int lmt;
    private String ifa;
    private String info;
    private String placementid;
    private String requestid;

    public void setApp(String app) {
        this.app = app;
    }

    public void setBidid(String bidid) {
        this.bidid = bidid;
    }

    public void setInfo(AdSessionInfo info) {
        // Serializes at call time, so changes made to the session afterwards are not reflected. A
        // new converter is built on each call.
        this.info = new JsonConverter().toJson(info);
    }


    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setLmt(int lmt) {
        this.lmt = lmt;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public void setPlacementid(String placementid) {
        this.placementid = placementid;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }
}
