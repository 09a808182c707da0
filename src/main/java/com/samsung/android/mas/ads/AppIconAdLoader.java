package com.samsung.android.mas.ads;

import android.content.Context;

/**
 * The {@link AppIconAdLoader} should be registered with {@link AdListener}
 * to inform the application on various Ad loading event.
 * Upon successful Ad loading, {@link AdListener#onAdLoaded(NativeAd)} will be
 * invoked and the loaded Ad can be retrieved {@link NativeAppIconAd} instance
 * @see {@link AppIconAdLoader#setAdListener(NativeAppIconAd.NativeAppIconAdListener)}
 */
public final class AppIconAdLoader extends GenericAdLoader<NativeAppIconAd> {

    /**
     * imageSize is forwarded as the last GenericAdLoader argument, the one it names bucketCnt. The
     * type is fixed to NATIVE_APP_ICON_AD.
     */
    public AppIconAdLoader(Context context, String sspid, int imageSize) {
        super(context, AdTypes.NATIVE_APP_ICON_AD, sspid, imageSize);
    }

    public void setAdListener(NativeAppIconAd.NativeAppIconAdListener adListener) {
        attachAdListener(adListener);
    }

    /**
     * Overrides only delegate to GenericAdLoader; they declare these setters on this public class.
     */
    @Override
    public void setAssetDownloadNeeded(boolean isEnable) {
        super.setAssetDownloadNeeded(isEnable);
    }

    @Override
    public void setOmEnabled(boolean isEnable) {
        super.setOmEnabled(isEnable);
    }
}
