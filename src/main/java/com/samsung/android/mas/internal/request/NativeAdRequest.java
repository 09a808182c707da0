/*
 * Builds the native asset list for one impression: always two assets, a title first, then a video
 * for plain requests or an image for keyword requests. A keyword extension is added only when a
 * keyword is given.
 */
package com.samsung.android.mas.internal.request;

import com.samsung.android.mas.internal.utils.DebugLogger;

class NativeAdRequest
{
    private static final String TAG = "NativeAdRequest";

    private int plcmtcnt;
    private AssetRequest[] assets;
    private NativeExtObject ext;

    void initAssets(int plcmtcnt)
    {
        this.plcmtcnt = plcmtcnt;
        assets = new AssetRequest[2];
        assets[0] = new AssetRequest();
        assets[0].initTitleAsset();
        assets[1] = new AssetRequest();
        assets[1].initVideoAsset();
    }

    // keyword can be null
    void initAssetsWithKeyword(int plcmtcnt, String keyword)
    {
        this.plcmtcnt = plcmtcnt;
        assets = new AssetRequest[2];
        assets[0] = new AssetRequest();
        assets[0].initTitleAsset();
        assets[1] = new AssetRequest();
        assets[1].initImageAsset();

        // Without a keyword, ext stays null and the request carries no extension.
        if (keyword != null)
        {
            ext = new NativeExtObject();
            ext.setKeyword(keyword);
            DebugLogger.debug(TAG, "Search Keyword : " + keyword);
        }
    }
}
