/*
 * Holds a native ad's assets, trackers and link. Each asset getter looks up its asset by the
 * integer key from AssetResponse.getAssetType. The key map is built by ensureAssetMap on the first
 * asset lookup, so assets must be set by then. The click, link and policy getters delegate to
 * link, which must be non-null.
 */
package com.samsung.android.mas.internal.adrequest.response;

import android.graphics.Color;
import android.util.SparseArray;

import com.samsung.android.mas.internal.adassets.AdAssetText;
import com.samsung.android.mas.internal.adassets.AdAssets;
import com.samsung.android.mas.internal.adassets.VideoAsset;
import com.samsung.android.mas.internal.model.ViewabilityTracker;

import java.util.List;

class NativeResponse {

    private String bundle;
    private AssetResponse[] assets;
    private List<String> imptrackers;
    private LinkResponse link;
    private List<ViewabilityTracker> eventtrackers;
    /**
     * Filled only by ensureAssetMap and reused by later lookups.
     */
    private SparseArray<AssetResponse> mAssetMap;

    public NativeResponse() {
    }

    /**
     * Always -1, the same value getAssetType returns for an asset with no part set.
     */
    public int getDefaultType() {
        return -1;
    }

    public String getBundle() {
        return bundle;
    }

    public String getTitle() {
        ensureAssetMap();
        AssetResponse assetResponse = mAssetMap.get(1);
        return assetResponse != null ? assetResponse.getTitleText() : null;
    }

    public String getCtaText() {
        return getAssetText(7);
    }

    public String getDeveloper() {
        return getAssetText(5);
    }

    public String getDescription() {
        return getAssetText(6);
    }

    /**
     * The text colour comes from the data asset under key 8; 0 when the ad has none.
     */
    public int getTextColor() {
        // Key 8 comes from a data asset of type 3. A value such as "#FF0000" parses to 0xFFFF0000;
        // a string Color.parseColor cannot parse makes it throw IllegalArgumentException.
        String color = getAssetText(8);
        return color != null ? Color.parseColor(color) : 0;
    }

    /**
     * Keys 5, 6, 7 and 8 come from data assets. Returns null when no such asset exists.
     */
    private String getAssetText(int assetType) {
        ensureAssetMap();
        // Key 5 also collects every unlisted data type. When there are several such assets, the
        // last one in the array is the one returned.
        AssetResponse assetResponse = mAssetMap.get(assetType);
        return assetResponse != null ? assetResponse.getDataValue() : null;
    }

    public AdAssets getIcon() {
        return getAssetImage(4);
    }

    public AdAssets getImage() {
        return getAssetImage(3);
    }

    /**
     * Key 3 holds an image of type 3 and key 4 any other image. The result is still null when the
     * matching image has no url.
     */
    private AdAssets getAssetImage(int assetType) {
        ensureAssetMap();
        AssetResponse assetResponse = mAssetMap.get(assetType);
        return assetResponse != null ? assetResponse.getImageAsset() : null;
    }

    public VideoAsset getVideo() {
        ensureAssetMap();
        AssetResponse assetResponse = mAssetMap.get(2);
        return assetResponse != null ? assetResponse.getVideoAsset() : null;
    }

    public AdAssetText getBlob() {
        ensureAssetMap();
        AssetResponse assetResponse = mAssetMap.get(10);
        return assetResponse != null ? assetResponse.getHtmlAsset() : null;
    }

    // Indexes the assets by the key from AssetResponse.getAssetType()
    private void ensureAssetMap() {
        // The map is also rebuilt when it is empty, so an empty assets array triggers a rebuild on
        // every call. When keys repeat, the last asset in array order wins. An asset with no part
        // lands under -1, which no getter reads.
        if (mAssetMap == null || mAssetMap.size() == 0) {
            mAssetMap = new SparseArray<>();
            for (AssetResponse assetResponse : assets) {
                mAssetMap.put(assetResponse.getAssetType(), assetResponse);
            }
        }
    }

    public List<String> getClickTrackers() {
        return link.getClickTrackers();
    }

    public List<String> getImpTrackers() {
        return imptrackers;
    }

    public String getLinkUrl() {
        return link.getLinkUrl();
    }

    public String getPolicyUrl() {
        return link.getExtPrivacyUrl();
    }

    public List<ViewabilityTracker> getViewabilityTrackers() {
        return eventtrackers;
    }
}
