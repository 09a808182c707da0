package com.samsung.android.mas.ads;

import android.content.Context;

/**
 * The {@link BannerAdLoader} should be registered with {@link AdListener}
 * to inform the application on various Ad loading event.
 * Upon successful Ad loading, {@link AdListener#onAdLoaded(NativeAd)} will be
 * invoked and the loaded Ad can be retrieved {@link NativeBannerAd} instance
 *
 * @see {@link BannerAdLoader#setAdListener(NativeBannerAd.NativeBannerAdListener)}
 */
public final class BannerAdLoader extends GenericAdLoader<NativeBannerAd> {

    /**
     * Type fixed to NATIVE_BANNER_AD with a bucket count of 1.
     */
    public BannerAdLoader(Context context, String sspid) {
        super(context, AdTypes.NATIVE_BANNER_AD, sspid, 1);
    }

    public void setAdListener(NativeBannerAd.NativeBannerAdListener adListener) {
        attachAdListener(adListener);
    }

    /**
     * These overrides add no behavior; they only delegate and mark which setters this loader
     * offers.
     */
    @Override
    public void setOmEnabled(boolean isEnable) {
        super.setOmEnabled(isEnable);
    }

    @Override
    public void setKeyword(String keyword) {
        super.setKeyword(keyword);
    }

    @Override
    public void setAssetDownloadNeeded(boolean isEnable) {
        super.setAssetDownloadNeeded(isEnable);
    }

    /**
     * autoplay is passed in the position GenericAdLoader names articleTypeFlag.
     */
    @Override
    public void setNewsExt(int autoplay, String configUrl, String location, String requestTypes) {
        super.setNewsExt(autoplay, configUrl, location, requestTypes);
    }
}
