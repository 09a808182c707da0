/*
 * Records one asset of a bid: bid id, URL and elapsed time, where -1 means no time was recorded.
 */
package com.samsung.android.mas.internal.model;

public class AssetInfo {
    public void setBidid(String bidid) {
        this.bidid = bidid;
    }

    private String bidid;
    private long elapsedtime;


    public void setElapsedtime(long elapsedtime) {
        this.elapsedtime = elapsedtime;
    }


    public void setUrl(String url) {
        this.url = url;
    }
    private String url;
}
