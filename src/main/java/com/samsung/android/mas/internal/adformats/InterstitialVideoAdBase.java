/*
 * Abstract contract that a video interstitial adds to InterstitialAd and OmSessionStarter: end
 * card, video size and duration, player access, milestones, skip offset, and click and impression
 * reporting. InterstitialLightVideoAdImpl in this package implements it.
 */
package com.samsung.android.mas.internal.adformats;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.samsung.android.mas.ads.InterstitialAd;
import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.internal.om.OmSessionStarter;
import com.samsung.android.mas.utils.ValueListener;

import java.util.List;

public abstract class InterstitialVideoAdBase extends InterstitialAd implements OmSessionStarter {

    public abstract boolean isRewarded();

    public abstract String getEndCardHtml();

    public abstract int getVideoWidth();

    public abstract Drawable getEndCardImage();

    public abstract void loadEndCard(Context context, ValueListener imageListener);

    public abstract String getTitle();

    public abstract int getVideoHeight();

    public abstract VideoPlayer getVideoPlayer();

    public abstract List<Long> getProgressMilestones();

    public abstract long getVideoDuration();

    public abstract int getSkipOffset();

    /**
     * There are two click overloads: this one takes an explicit URL, while the boolean-only one
     * leaves the choice of URL to the implementation.
     */
    public abstract void setClickEvent(String adUrl, boolean openInSeparateApp);

    public abstract void setImpressionEvent();

    public abstract void setClickEvent(boolean openInSeparateApp);
}
