package com.samsung.android.mas.ads;

import android.content.Context;

/**
 * The {@link InterstitialMultiAdLoader} should be registered with {@link AdListener}
 * to inform the application on various Ad loading event.
 * Upon successful Ad loading, {@link AdListener#onAdLoaded(NativeAd)} will be
 * invoked and the loaded Ad can be retrieved {@link InterstitialAd} instance
 *
 * @see {@link InterstitialMultiAdLoader#setAdListener(InterstitialAd.InterstitialAdListener)}
 */
public class InterstitialMultiAdLoader extends InterstitialAdLoader {
    public InterstitialMultiAdLoader(Context context, boolean isReward,
                                     String sspid) {
        // isReward picks INTERSTITIAL_MULTI_REWARD_AD (9), otherwise INTERSTITIAL_MULTI_AD (8).
        super(context, isReward ?
                AdTypes.INTERSTITIAL_MULTI_REWARD_AD : AdTypes.INTERSTITIAL_MULTI_AD, sspid);

    }
}
