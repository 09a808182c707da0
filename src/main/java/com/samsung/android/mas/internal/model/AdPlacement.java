package com.samsung.android.mas.internal.model;

/**
 * The slot an ad request asks for: the ad type, the placement id (the impression's tag id) and
 * how many ads it takes. A cached response is kept under its cache key.
 */
public class AdPlacement {
    private final int adType;
    private final String placementId;
    private final int count;

    public AdPlacement(int adType, String placementId, int count) {
        this.adType = adType;
        this.placementId = placementId;
        this.count = count;
    }

    public int getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getCount() {
        return count;
    }

    public String getCacheKey() {
        return placementId + "_" + adType;
    }
}
