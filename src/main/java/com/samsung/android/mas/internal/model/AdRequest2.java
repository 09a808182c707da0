/*
 * Holds the fields of an ad request or event report, each set through its own setter; only the
 * event type can be read back. copy builds a new request that keeps the identity, device,
 * placement and bid fields, so it can be reused for a different event. feedback starts as "NONE".
 */
package com.samsung.android.mas.internal.model;

import java.util.List;

public class AdRequest2 {
    private String adtype;
    private List<String> clicktrackers;
    /**
     * A boxed Integer, so it can stay null when unset, unlike the int fields, which default to 0.
     */
    private Integer adLoadToImpTime;
    private List<String> imptrackers;
    private List<String> eventtrackers;
    private String requestid;
    private String contentId;
    private int timezone;
    private List<String> burls;
    private int eventtype;
    private List<BidInfo> bids;
    private String placementid;
    private String ifa;
    private long timestamp;
    private String product;
    private String appVersion;
    private String bidid;
    /**
     * This class has no setter that changes the default.
     */
    private String feedback = "NONE";
    private int lmt;
    private String app;
    private String deviceModelName;
    private String country;
    private String IPAppTitle;

    /**
     * Create a new AdRequest2 instance carrying the request's identifying fields;
     * trackers, event type, timestamp and timezone are not copied.
     *
     * @return a new AdRequest2 instance.
     */
    public AdRequest2 copy() {
        // adLoadToImpTime is not carried over either, and feedback keeps its default. The copy
        // shares the burls and bids list objects with this request, because the setters store
        // references, so changing either list shows in both requests.
        AdRequest2 requestDetails = new AdRequest2();
        requestDetails.setRequestid(this.requestid);
        requestDetails.setIfa(this.ifa);
        requestDetails.setLmt(this.lmt);
        requestDetails.setApp(this.app);
        requestDetails.setAppVersion(this.appVersion);
        requestDetails.setDeviceModelName(this.deviceModelName);
        requestDetails.setCountry(this.country);
        requestDetails.setBurls(this.burls);
        requestDetails.setBidid(this.bidid);
        requestDetails.setAdtype(this.adtype);
        requestDetails.setProduct(this.product);
        requestDetails.setPlacementid(this.placementid);
        requestDetails.setBids(this.bids);
        requestDetails.setContentId(this.contentId);
        requestDetails.setIPAppTitle(this.IPAppTitle);
        return requestDetails;
    }

    public int getEventtype() {
        return eventtype;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBidid(String bidid) {
        this.bidid = bidid;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Accepts null, which leaves the value unset.
     */
    public void setAdLoadToImpTime(Integer adLoadToImpTime) {
        this.adLoadToImpTime = adLoadToImpTime;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setClicktrackers(List<String> clicktrackers) {
        this.clicktrackers = clicktrackers;
    }

    public void setEventtrackers(List<String> eventtrackers) {
        this.eventtrackers = eventtrackers;
    }

    public void setImptrackers(List<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void setBurls(List<String> burls) {
        this.burls = burls;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public void setBids(List<BidInfo> bids) {
        this.bids = bids;
    }

    public void setLmt(int lmt) {
        this.lmt = lmt;
    }

    public void setEventtype(int eventtype) {
        this.eventtype = eventtype;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceModelName(String model) {
        this.deviceModelName = model;
    }

    public void setIPAppTitle(String IPAppTitle) {
        this.IPAppTitle = IPAppTitle;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public void setPlacementid(String placementid) {
        this.placementid = placementid;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }
}
