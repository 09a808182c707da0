/*
 * Deprecated listener that adds a loaded-ad callback to ErrorListener;
 * AdLoader.Builder.setNativeIconAdListener accepts it.
 */
package com.samsung.android.mas.ads;

@Deprecated
public interface NativeIconAdListener extends ErrorListener {
    void onAdLoaded(NativeAd nativeAd);
}
