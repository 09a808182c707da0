package com.samsung.android.mas.ads;

/**
 * Told the result of a MultiAdLoader request, whose ad may be of any type.
 */
public interface MultiAdListener extends AdListener<NativeAd> {
}
