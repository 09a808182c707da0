/*
 * Abstract contract that an HTML interstitial adds to InterstitialAd: a reward flag, the markup,
 * and impression reporting.
 */
package com.samsung.android.mas.internal.adformats;

import com.samsung.android.mas.ads.InterstitialAd;

public abstract class InterstitialHtmlAdBase extends InterstitialAd {

    public abstract boolean isRewarded();

    public abstract String getHtmlString();

    public abstract void setImpressionEvent();
}
