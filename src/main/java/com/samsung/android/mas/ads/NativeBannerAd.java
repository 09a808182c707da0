package com.samsung.android.mas.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.samsung.android.mas.internal.om.NativeOmAdSession;

import java.util.List;

public abstract class NativeBannerAd extends NativeAd implements AdInfo {
    /**
     * set obstruction views for measuring viewability
     *
     * @param obstructionViews, a group of views that can cover measure view.
     */
    public abstract void addObstructionViews(List<View> obstructionViews);

    /**
     * measure viewability for active view.
     *
     * @param view The view that will be used to measure viewability
     */
    public abstract void startOmSession(View view);

    /**
     * Finishes Om session of OM sdk.
     */
    public abstract void finishOmSession();

    /**
     * Does nothing unless a subclass overrides it. Every subclass must implement the one-argument
     * setClickEvent, but not this one.
     */
    public void setClickEvent(boolean passive, boolean passiveMode) {
        // no-op by default
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getAdLandingUrl();

    public abstract String getBannerImageUrl();

    public abstract String getPackageName();


    public abstract String getPolicyPageUrl();

    public abstract Bitmap getBannerBitmap();

    public abstract Drawable getBannerDrawable();

    /**
     * Reports a click event.
     */
    public abstract void setClickEvent(boolean passive);

    /**
     * Reports an impression event.
     */
    public abstract void setImpressionEvent();

    public abstract void setOmSession(NativeOmAdSession session);

    /**
     * @return text color of the banner
     */
    public abstract int getTextColor();

    /**
     * Narrows AdListener so onAdLoaded receives a NativeBannerAd directly.
     */
    public interface NativeBannerAdListener extends AdListener<NativeBannerAd> {
        @Override
        void onAdFailedToLoad(int errorCode);

        @Override
        void onAdLoaded(NativeBannerAd bannerAd);
    }
}
