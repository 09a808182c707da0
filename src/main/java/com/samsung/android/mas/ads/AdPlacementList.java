/*
 * Collects the placements for one ad request, all of one ad type fixed at construction. App-icon
 * placements carry a count and an optional keyword and are accepted only for type 1. Video
 * placements always have count 1 and need type 2. Rejected input is logged and dropped, and every
 * add method returns this so that calls chain. The list stays null until a placement is accepted,
 * and AdRequestInfo.Builder.build returns null in that state.
 */
package com.samsung.android.mas.ads;

import com.samsung.android.mas.internal.utils.DebugLogger;
import com.samsung.android.mas.internal.request.AdPlacement;

import java.util.ArrayList;

public class AdPlacementList {
    private final int adType;
    /**
     * Null means no placement has been accepted yet; getPlacements hands out this live list
     * itself.
     */
    private ArrayList<AdPlacement> placements = null;

    public AdPlacementList(int adType) {
        this.adType = adType;
    }

    ArrayList<AdPlacement> getPlacements() {
        return this.placements;
    }

    void addPlacement(AdPlacement placement) {
        if (this.placements == null) {
            this.placements = new ArrayList<>();
        }
        this.placements.add(placement);
    }

    /**
     * Same as the two-argument addPlacementForAppIconAd, kept under its old name.
     */
    @Deprecated
    public AdPlacementList addNativeIconAdPlacement(String placementId, int count) {
        return addPlacementForAppIconAd(placementId, count, null);
    }

    public AdPlacementList addPlacementForAppIconAd(String placementId, int count) {
        return addPlacementForAppIconAd(placementId, count, null);
    }

    public AdPlacementList addPlacementForAppIconAd(String placementId, int count, String keyWord) {
        // Example: a null id or a count of 0 is logged and ignored, and the list stays as it was.
        if (placementId == null || count <= 0) {
            DebugLogger.error("AdPlacementList", "Invalid parameters");
            return this;
        } else if (this.adType != 1) {
            String tag = "AdPlacementList";
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Unsupported placement for AdType ");
            stringBuilder.append(this.adType);
            DebugLogger.error(tag, stringBuilder.toString());
            return this;
        } else {
            AdPlacement placement = new AdPlacement(placementId, count);
            placement.setKeyWord(keyWord);
            addPlacement(placement);
            return this;
        }
    }

    public AdPlacementList addPlacementForVideoAd(String placementId) {
        if (placementId == null) {
            DebugLogger.error("AdPlacementList", "Invalid parameters");
            return this;
        } else if (this.adType != 2) {
            String tag = "AdPlacementList";
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Unsupported placement for AdType ");
            stringBuilder.append(this.adType);
            DebugLogger.error(tag, stringBuilder.toString());
            return this;
        } else {
            // Video placements always get a count of 1.
            addPlacement(new AdPlacement(placementId, 1));
            return this;
        }
    }

    int getAdType() {
        return this.adType;
    }
}
