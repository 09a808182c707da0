/*
 * Holds a request's plcmtcnt and asset list. Each of the three setTitleAnd...Assets setters sets
 * plcmtcnt and replaces the whole list with two new assets: a title first, then a main image, an
 * icon or a video.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

class NativeAdRequest {

    private int plcmtcnt;
    private AssetRequest[] assets;

    public NativeAdRequest() {
    }

    public void setTitleAndMainImageAssets(int plcmtcnt) {
        this.plcmtcnt = plcmtcnt;
        assets = new AssetRequest[2];
        assets[0] = AssetRequest.createTitleAsset();
        assets[1] = AssetRequest.createMainImageAsset();
    }

    public void setTitleAndIconAssets(int plcmtcnt) {
        this.plcmtcnt = plcmtcnt;
        assets = new AssetRequest[2];
        assets[0] = AssetRequest.createTitleAsset();
        assets[1] = AssetRequest.createIconAsset();
    }

    public void setTitleAndVideoAssets(int plcmtcnt) {
        this.plcmtcnt = plcmtcnt;
        assets = new AssetRequest[2];
        assets[0] = AssetRequest.createTitleAsset();
        assets[1] = AssetRequest.createVideoAsset();
    }

    /**
     * setPlcmtcnt and setPlacementCount do the same thing: they change only plcmtcnt and keep any
     * assets already set.
     */
    public void setPlcmtcnt(int plcmtcnt) {
        this.plcmtcnt = plcmtcnt;
    }

    public void setPlacementCount(int plcmtcnt) {
        this.plcmtcnt = plcmtcnt;
    }

}
