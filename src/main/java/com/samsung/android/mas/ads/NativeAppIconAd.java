/*
 * Abstract native ad that exposes an array of app icons and reports impressions for a chosen list
 * of them.
 */
package com.samsung.android.mas.ads;

import java.util.List;

public abstract class NativeAppIconAd extends NativeAd {
    public abstract AppIcon[] getAppIcons();

    /**
     * Sets impression event for the given app icons.
     */
    public abstract boolean setImpressionEvent(List<AppIcon> appIcons);

    /**
     * Load listener narrowed to deliver this icon ad type.
     */
    public interface NativeAppIconAdListener extends AdListener<NativeAppIconAd> {
        @Override
        void onAdFailedToLoad(int errorCode);

        @Override
        void onAdLoaded(NativeAppIconAd appIconData);
    }
}
