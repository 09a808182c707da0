package com.samsung.android.mas.internal.model;

/**
 * What an ad was requested with (request id, ad id, placement, type, deal) and what its events
 * and reports carry.
 */
public class AdContext {
    public String requestId;
    public String ifa;
    public int limitAdTracking;
    public String tagId;
    public String appId;
    public String placementId;
    public String adType;
    public String dealType;
    public String product;
    public String app;
    public String bidId;
    public String contentId;
    public String ipAppTitle;
    public long timestamp;
    public boolean omEnabled;
}
