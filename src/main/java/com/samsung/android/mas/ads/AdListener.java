package com.samsung.android.mas.ads;

/**
 * Told the result of an ad request: the ad, or the error code (AdError; 204 when there is no ad).
 */
public interface AdListener<T extends NativeAd> {
    void onAdLoaded(T ad);

    void onAdFailedToLoad(int errorCode);
}
