/*
 * Holds one bid's fields, each set through its own setter. The id is set only by the constructor,
 * so it cannot change afterwards. AdRequest2 carries a list of these objects in its bids field.
 */
package com.samsung.android.mas.internal.model;

public class BidInfo {
    private String[] adomain;
    private String bundle;
    private String crid;
    private double cpm;
    private double billedCpm;
    private String id;
    private String dealId;
    private String dealType;
    private String dsp;

    /**
     * Stores the array reference itself, so later edits to the caller's array show here.
     */
    public void setAdomain(String[] adomain) {
        this.adomain = adomain;
    }

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public void setBilledCpm(double billedCpm) {
        this.billedCpm = billedCpm;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public BidInfo(String bid) {
        this.id = bid;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public void setDsp(String dsp) {
        this.dsp = dsp;
    }
}
