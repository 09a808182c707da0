/*
 * Holds one backup item: its local id, optional data, a size, and a timestamp that setTimestamp
 * scales to 13 digits whenever it is set, including from either constructor.
 */
package com.samsung.android.scloud.oem.lib.bnr;

public class BNRItem {
    private String localId;
    private String data;
    private long timestamp;
    private long size;

    public BNRItem(String localId, long timestamp) {
        this.localId = localId;
        setTimestamp(timestamp);
    }
    public BNRItem(String localId, String data, long timestamp) {
        this.localId = localId;
        this.data = data;
        setTimestamp(timestamp);
    }

    public long getTimeStamp() {
        return timestamp ;
    }

    public void setTimestamp(long timestamp) {
        // Shorter values are scaled up to 13 digits: 1500000000 has 10 digits, so dif is 3 and it
        // becomes 1500000000000. Longer values stay as given, 0 stays 0, and a minus sign counts
        // toward the length.
        int dif = 13 - (""+timestamp).length();

        if(dif > 0){
            timestamp = (long)(timestamp * Math.pow(10.00, dif));
        }
        this.timestamp = timestamp;
    }


    public String getLocalId() {
        return localId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public long getSize() {
        return size;
    }
    public void setSize(long size) {
        this.size = size;
    }
}
