package com.samsung.android.mas.ads;

import android.content.Context;

/**
 * The {@link InterstitialMultiAdPreloader} should be registered with {@link AdListener}
 * to inform the application on various Ad loading event.
 * Upon successful Ad loading, {@link AdListener#onAdLoaded(NativeAd)} will be
 * invoked and the loaded Ad can be retrieved {@link InterstitialAd} instance
 *
 * @see {@link InterstitialMultiAdPreloader#setAdListener(InterstitialAd.InterstitialAdListener)}
 */
public class InterstitialMultiAdPreloader extends InterstitialMultiAdLoader {
    public InterstitialMultiAdPreloader(Context context, boolean isReward,
                                        String sspid) {
        super(context, isReward, sspid);
    }

    /**
     * Sets the AdListener to be used for prefetch ad.
     */
    @Override
    public void setAdListener(InterstitialAd.InterstitialAdListener adListener) {
        // Wraps the listener in a PreloadAdListenAdapter that also gets the request manager,
        // instead of the plain adapter attachAdListener() builds.
        PreloadAdListenAdapter<InterstitialAd> adapter = new PreloadAdListenAdapter<>(adListener,
                this.requestManager);
        // Also stored in adListenAdapter, so reRegisterAdListener() restores the preload adapter
        // rather than a plain one.
        this.adListenAdapter = adapter;
        this.requestManager.setAdListener(adapter);
    }
}
