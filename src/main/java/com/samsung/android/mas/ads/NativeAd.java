package com.samsung.android.mas.ads;

/**
 * An ad that a loader delivers: banner, video, app icons, HTML banner or interstitial.
 */
public abstract class NativeAd {
    /** Releases the ad's images and tracking; a destroyed ad is not shown again. */
    public abstract void destroy();

    public abstract boolean isDestroyed();

    /** The ad product the server filled the request with. */
    public abstract int getAdProduct();

    public abstract String getPlacementId();

    /** The ad type of the server's answer. */
    public abstract int getResponseAdType();
}
