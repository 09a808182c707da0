/*
 * One impression of the request, tying a placement's tag id to a native request built with or
 * without a search keyword.
 */
package com.samsung.android.mas.internal.request;

import com.google.gson.annotations.SerializedName;

class Impression
{
    /**
     * Shared across all instances, so impression ids keep rising across requests rather than
     * restarting at 1 for each request.
     */
    private static int count = 1;

    private String id;
    private String tagid;

    @SerializedName("native")
    private Native nativeObject; // Use to populate "native" field due to conflict of Java syntax and JSON

    private static synchronized int nextId()
    {
        return count++;
    }

    String getTagId()
    {
        return tagid;
    }

    void initNativeRequest(String tagId, int plcmtcnt)
    {
        // The id is the counter value as text, e.g. "1" for the first impression in the process.
        id = nextId() + "";
        nativeObject = new Native();
        nativeObject.buildRequest(plcmtcnt);
        tagid = tagId;
    }

    // keyword can be null
    void initNativeRequestWithKeyword(String tagId, int plcmtcnt, String keyword)
    {
        id = nextId() + "";
        nativeObject = new Native();
        nativeObject.buildRequestWithKeyword(plcmtcnt, keyword);
        tagid = tagId;
    }

}
