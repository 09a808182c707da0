/*
 * Wraps a native ad request serialized to a JSON string, so the request field holds text rather
 * than a nested object.
 */
package com.samsung.android.mas.internal.request;

import com.samsung.android.mas.internal.utils.JsonConverter;

class Native
{
    private String request;

    void buildRequest(int plcmtcnt)
    {
        NativeAdRequest payload = new NativeAdRequest();
        payload.initAssets(plcmtcnt);
        this.request = new JsonConverter().toJson(payload);
    }

    // keyword can be null
    void buildRequestWithKeyword(int plcmtcnt, String keyword)
    {
        // The keyword variant asks for an image asset instead of a video; a null keyword adds no
        // extension.
        NativeAdRequest payload = new NativeAdRequest();
        payload.initAssetsWithKeyword(plcmtcnt, keyword);
        this.request = new JsonConverter().toJson(payload);
    }
}
