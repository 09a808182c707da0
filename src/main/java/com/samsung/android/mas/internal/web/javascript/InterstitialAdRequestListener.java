/*
 * Host callback that receives a configured interstitial loader and its tag id, with one method for
 * prefetching and one for requesting.
 */
package com.samsung.android.mas.internal.web.javascript;

import com.samsung.android.mas.ads.InterstitialAdLoader;

public interface InterstitialAdRequestListener {
    void onRequestAd(InterstitialAdLoader adLoader, String tagId);
    void onPrefetchAd(InterstitialAdLoader adLoader, String tagId);
}
