package com.samsung.android.mas.ads;

import android.graphics.Bitmap;
import android.view.View;

import com.samsung.android.mas.internal.om.OmSessionStarter;
import com.samsung.android.mas.internal.om.VideoOmAdSession;

import java.util.List;

/**
 * Abstract video ad data, with click, impression and measurement hooks. startOmSession takes an
 * autoPlayed flag, unlike the single-view form in NativeBannerAd.
 */
public abstract class VideoAd implements AdInfo, OmSessionStarter {
    public abstract String getTitle();

    public abstract String getDeveloper();

    public abstract Bitmap getAdIcon();

    public abstract String getAdLandingUrl();

    public abstract VideoPlayer getVideoPlayer();

    public abstract String getVideoUrl();

    public abstract Bitmap getVideoThumbImage();

    public abstract void setClickEvent(boolean passive);

    public abstract void setImpressionEvent();

    public abstract void finishOmSession();

    public abstract void setOmSession(VideoOmAdSession session);

    public abstract String getPackageName();

    public abstract String getProductType();

    public abstract long getDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    /**
     * set obstruction views for measuring viewability
     *
     * @param obstructionViews, a group of views that can cover measure view.
     */
    public abstract void addObstructionViews(List<View> obstructionViews);

    /**
     * measure viewability for active view.
     *
     * @param view       The view that will be used to measure viewability
     * @param autoPlayed whether the video was played automatically
     */
    @Override
    public abstract void startOmSession(View view, boolean autoPlayed);
}
