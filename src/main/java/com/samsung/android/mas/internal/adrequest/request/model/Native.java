/*
 * Holds a native request serialized to a JSON string rather than as a nested object, plus an API
 * list. Each build method creates a new request object, sets the assets or counts for its ad type,
 * and overwrites the stored string.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

import com.samsung.android.mas.utils.JsonConverter;

@SuppressWarnings("unused")
class Native
{

    private String request;
    private int[] api;

    public void setDefaultApi()
    {
        // Replaces any earlier list with the single value 7.
        api = new int[] {7};
    }

    public void buildRequestType1(int assetsAndEventrackersA)
    {
        NativeAdRequest nativeAdRequest = new NativeAdRequest();
        nativeAdRequest.setTitleAndIconAssets(assetsAndEventrackersA);
        // The request is serialized here once; only the resulting text is kept, not the request
        // object.
        request = new JsonConverter().toJson(nativeAdRequest);
    }

    public void buildRequestType3(int assetsAndEventrackersB)
    {
        NativeAdRequest nativeAdRequest = new NativeAdRequest();
        nativeAdRequest.setTitleAndMainImageAssets(assetsAndEventrackersB);
        request = new JsonConverter().toJson(nativeAdRequest);
    }

    public void buildRequestType10(int assetsAndPlcmtCount)
    {
        NativeAdRequest nativeAdRequest = new NativeAdRequest();
        nativeAdRequest.setPlcmtcnt(assetsAndPlcmtCount);
        request = new JsonConverter().toJson(nativeAdRequest);
    }

    public void buildRequestType6to9(int placementCount)
    {
        NativeAdRequest nativeAdRequest = new NativeAdRequest();
        nativeAdRequest.setPlacementCount(placementCount);
        request = new JsonConverter().toJson(nativeAdRequest);
    }

    public void buildRequestType2(int assetsAndEventrackersE)
    {
        NativeAdRequest nativeAdRequest = new NativeAdRequest();
        nativeAdRequest.setTitleAndVideoAssets(assetsAndEventrackersE);
        request = new JsonConverter().toJson(nativeAdRequest);
    }
}
