/*
 * Presents a VideoAdImpl as a native video ad and adds only the AdContext metadata and a destroyed
 * flag; playback, assets and events all stay with the wrapped VideoAdImpl. setVideoAd must be
 * called before setElapsedTime, destroy, getAssets or getVideoAd is of use, since the first three
 * call methods on it.
 */
package com.samsung.android.mas.internal.adformats;

import com.samsung.android.mas.ads.NativeVideoAd;
import com.samsung.android.mas.ads.VideoAd;
import com.samsung.android.mas.internal.adassets.AdAssets;
import com.samsung.android.mas.internal.adconstant.DealTypes;
import com.samsung.android.mas.internal.adconstant.NativeAdTypes;
import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.utils.DebugLog;

import java.util.List;

/**
 * Native Video Ad - Lite Wrapper on top of Video Ad
 */
public class NativeVideoAdImpl extends NativeVideoAd implements ElapsedTimeReceiver {

    private VideoAdImpl videoAd;
    private AdContext adInfo;
    private boolean destroyed;
    private static final String TAG = "NativeVideoAdImpl";

    public NativeVideoAdImpl() {
    }

    public void setVideoAd(VideoAdImpl videoAd) {
        this.videoAd = videoAd;
    }

    public void setAdInfo(AdContext adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void setElapsedTime(long elapsedTime) {
        // Sets the start time on the wrapped ad's event handler, so that handler must already be
        // set.
        videoAd.setEventTimestamp(elapsedTime);
    }

    @Override
    public void destroy() {
        destroyed = true;
        // Frees the wrapped ad's images and player before its measurement session ends.
        videoAd.release();
        videoAd.finishOmSession();
        DebugLog.logLongInChunks(TAG, "destroy");
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public int getAdProduct() {
        // Like getPlacementId and getResponseAdType, this needs setAdInfo to have run.
        return DealTypes.getDealTypeCode(adInfo.dealType);
    }

    @Override
    public String getPlacementId() {
        return adInfo.placementId;
    }

    @Override
    public int getResponseAdType() {
        return NativeAdTypes.getNativeAdType(adInfo.adType);
    }

    public List<AdAssets> getAssets() {
        return videoAd.getAssets();
    }

    @Override
    public VideoAd getVideoAd() {
        return videoAd;
    }
}
