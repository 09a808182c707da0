package com.samsung.android.mas.ads;

import android.content.Context;

/**
 * The {@link InterstitialAdLoader} should be registered with {@link AdListener}
 * to inform the application on various Ad loading event.
 * Upon successful Ad loading, {@link AdListener#onAdLoaded(NativeAd)} will be
 * invoked and the loaded Ad can be retrieved {@link InterstitialAd} instance
 *
 * @see {@link InterstitialAdLoader#setAdListener(InterstitialAd.InterstitialAdListener)}
 */
public class InterstitialAdLoader extends GenericAdLoader<InterstitialAd> {
    /**
     * The type comes from the caller with no run-time check; the subclasses pass one of the four
     * interstitial types. Bucket count is always 1.
     */
    public InterstitialAdLoader(Context context,
                                @AdTypes.AdType int interstitialType,
                                String sspid){
            super(context, interstitialType, sspid, 1);
    }

    public void setAdListener(InterstitialAd.InterstitialAdListener adListener) {
        attachAdListener(adListener);
    }

    /**
     * Sets the contentId for content key request
     */
    @Override
    public void setContentId(String contentId) {
        // Overrides here only delegate; they declare these setters on this public loader.
        super.setContentId(contentId);
    }

    @Override
    public void setOmEnabled(boolean isEnable) {
        super.setOmEnabled(isEnable);
    }

    /**
     * Sets the game title.
     *
     * @param gameTitle the game title
     */
    @Override
    public void setGameTitle(String gameTitle) {
        super.setGameTitle(gameTitle);
    }

    @Override public boolean isAdLoading() {
        return super.isAdLoading();
    }
}
