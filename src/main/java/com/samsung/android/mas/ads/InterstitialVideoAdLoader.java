package com.samsung.android.mas.ads;

import android.content.Context;

/**
 * The {@link InterstitialVideoAdLoader} should be registered with {@link AdListener}
 * to inform the application on various Ad loading event.
 * Upon successful Ad loading, {@link AdListener#onAdLoaded(NativeAd)} will be
 * invoked and the loaded Ad can be retrieved {@link InterstitialAd} instance
 *
 * @see {@link InterstitialVideoAdLoader#setAdListener(InterstitialAd.InterstitialAdListener)}
 */
public class InterstitialVideoAdLoader extends InterstitialAdLoader {
    public InterstitialVideoAdLoader(Context context, boolean isReward,
                                     String sspid) {
        // isReward picks INTERSTITIAL_LIGHT_REWARD_AD (7), otherwise INTERSTITIAL_LIGHT_VIDEO_AD
        // (6).
        super(context, isReward ?
                AdTypes.INTERSTITIAL_LIGHT_REWARD_AD : AdTypes.INTERSTITIAL_LIGHT_VIDEO_AD, sspid);

    }
}
