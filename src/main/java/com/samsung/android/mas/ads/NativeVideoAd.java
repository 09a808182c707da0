/*
 * Abstract native ad whose content is a VideoAd, with a load listener narrowed to this type.
 */
package com.samsung.android.mas.ads;

public abstract class NativeVideoAd extends NativeAd {
    public abstract VideoAd getVideoAd();

    public interface NativeVideoAdListener extends AdListener<NativeVideoAd> {
        @Override
        void onAdFailedToLoad(int errorCode);

        @Override
        void onAdLoaded(NativeVideoAd videoData);
    }
}
