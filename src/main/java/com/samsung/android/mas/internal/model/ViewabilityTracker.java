/*
 * Describes one viewability tracker: event number, optional offset, URL, method and vendor info.
 * Only getters exist, and Gson maps the JSON key "ext" to omVendor.
 */
package com.samsung.android.mas.internal.model;

import com.google.gson.annotations.SerializedName;

public class ViewabilityTracker {

    private int event;
    private String offset;
    @SerializedName("ext")
    private OmVendorInfo omVendor;
    private String url;
    private int method;

    public int getEvent() {
        return event;
    }

    public String getOffset() {
        return offset;
    }

    public OmVendorInfo getOmVendor() {
        return omVendor;
    }

    public String getUrl() {
        return url;
    }

}
