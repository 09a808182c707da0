/*
 * Abstract base for a video ad view that sizes itself to the video's aspect ratio, pauses playback
 * whenever it is hidden, loses window focus or leaves half visibility, and decides on autoplay.
 * The decision combines option bit flags, developer test settings and the current network.
 * Subclasses supply the playback hooks (onVisible, onAttached, isPlaybackReady, resumePlayback,
 * releaseResources). The shared fields are assigned outside this class, and the methods that use
 * them assume they are already set when called.
 */
package com.samsung.android.mas.internal.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.ads.view.AdInfoView;
import com.samsung.android.mas.internal.adformats.VideoAdImpl;
import com.samsung.android.mas.internal.videoplayer.VideoPlayerImpl;
import com.samsung.android.mas.utils.ConnectivityInfo;
import com.samsung.android.mas.utils.DevSettingsManager;

abstract class BaseVideoAdView extends AdView {

    /**
     * Distinct bit masks, so options can be OR-combined; in shouldAutoPlay the NONE bit wins over
     * the network bits.
     */
    public static final int AUTO_PLAY_NONE = 16;
    public static final int AUTO_PLAY_ON_MOBILE_DATA = 8;
    public static final int AUTO_PLAY_ON_WIFI = 4;

    protected GradientDrawable cornerDrawable;
    protected boolean autoStarted;


    protected VideoAdImpl adFormat;
    /**
     * Defaults to Wi-Fi only; for example 4 | 8 = 12 allows autoplay on either network.
     */
    private int autoPlayOptions = AUTO_PLAY_ON_WIFI;

    protected MediaControllerView mediaController;

    protected MediaTextureView videoTextureView;

    protected VideoPlayerImpl videoPlayer;

    protected AdInfoView adInfoView;

    protected View backgroundView;

    public BaseVideoAdView(Context context,
                           AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The test !(cornerRadius > 0) maps both negative values and NaN to 0. The drawable is created
     * once and reused. Clipping is applied only when backgroundView is already set; otherwise only
     * the drawable's radius changes.
     */
    private void applyCornerRadius(float cornerRadius) {
        if (!(cornerRadius > 0)) {
            cornerRadius = 0;
        }

        if (cornerDrawable == null) {
            cornerDrawable = new GradientDrawable();
        }

        cornerDrawable.setCornerRadius(cornerRadius);

        if (backgroundView != null) {
            backgroundView.setBackground(cornerDrawable);
            backgroundView.setClipToOutline(true);
        }

    }

    /**
     * Passes the autoplay decision in effect at this moment to the ad's measurement session.
     */
    public void startOmSession(View view) {
        adFormat.startOmSession(view, shouldAutoPlay());
    }

    /**
     * Reads cornerRadius from the VideoAdView styleable, defaulting to 0. The recycle in finally
     * releases the TypedArray even if reading throws, and the radius is applied only after the
     * array is released.
     */
    public void applyStyleAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.VideoAdView, defStyle, 0);
        float cornerRadius = 0;
        try {
            cornerRadius = styledAttrs.getDimension(R.styleable.VideoAdView_cornerRadius, 0);
        } finally {
            styledAttrs.recycle();
        }
        setCornerRadius(cornerRadius);
    }

    /**
     * Runs posted after a temporary detach. It frees subclass resources first and then pauses
     * through the controller.
     */
    private void resetAfterTemporaryDetach() {
        releaseResources();
        mediaController.pauseVideo();
    }

    private void setCornerRadius(float cornerRadius) {
        applyCornerRadius(cornerRadius);
    }

    public AdInfoView getAdInfoView() {
        return adInfoView;

    }

    public long getDuration() {
        return adFormat.getDuration();

    }

    public Bitmap getThumbImage() {
        return adFormat.getVideoThumbImage();
    }

    public String getTitle() {
        return adFormat.getTitle();
    }

    public int getVideoHeight() {
        return adFormat.getVideoHeight();
    }

    public VideoPlayer getVideoPlayer() {
        return adFormat.getVideoPlayer();
    }

    public int getVideoWidth() {
        return adFormat.getVideoWidth();
    }

    /**
     * Records the impression on the ad as a side effect and returns true; returns false only when
     * no ad is bound.
     */
    @Override
    public boolean canCountImpression() {
        if (adFormat != null) {
            adFormat.setImpressionEvent();
            return true;
        }
        return false;
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    public abstract void onVisible();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttached();
    }

    /**
     * Entering half visibility hands control to the subclass; leaving it always pauses.
     */
    @Override
    public void onHalfVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            onVisible();

        } else {
            mediaController.pauseVideo();
        }
    }

    /**
     * The first super call gives a default measurement, which stays in place when there is no ad
     * or a dimension is 0. Otherwise the video-fitted size is forced with EXACTLY specs. For
     * example, a 1920x1080 video under AT_MOST 1080x1920 is remeasured to 1080x607.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (adFormat == null) {
            return;
        }

        int videoWidth = adFormat.getVideoWidth();
        int videoHeight = adFormat.getVideoHeight();
        if (videoHeight > 0 && videoWidth > 0) {
            VideoSize videoSize =
                    MediaUtils.computeVideoSize(
                            widthMeasureSpec,
                            heightMeasureSpec,
                            videoWidth,
                            videoHeight);

            int measureSpecWidth = MeasureSpec.makeMeasureSpec(
                    videoSize.getWidth(), MeasureSpec.EXACTLY);

            int measureSpecHeight = MeasureSpec.makeMeasureSpec(
                    videoSize.getHeight(), MeasureSpec.EXACTLY);

            super.onMeasure(measureSpecWidth, measureSpecHeight);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // Deferred with post so that the reset runs after the current detach callback returns.
        post(this::resetAfterTemporaryDetach);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Pauses only once a player has been assigned.
        if (visibility != VISIBLE && videoPlayer != null) {
            mediaController.pauseVideo();
        }
    }

    /**
     * On regaining focus, playback resumes only if it is ready and the controller is INVISIBLE. A
     * visible controller leaves the video paused.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            onVisible();
            if (isPlaybackReady()
                    && mediaController.getVisibility() == INVISIBLE) {
                resumePlayback();
            }
        } else {
            mediaController.pauseVideo();
        }
    }

    public abstract void onAttached();

    /**
     * The developer test-mode override is checked first, then the NONE bit; after that a flagged
     * network must be connected. With the default value 4, Wi-Fi returns true and mobile data
     * alone returns false.
     */
    public boolean shouldAutoPlay() {

        final DevSettingsManager settings = new DevSettingsManager(getContext());
        if (settings.isTestMode()
                && settings.isAutoPlayOff()) { // devSettings override
            return false;
        } else if ((autoPlayOptions & AUTO_PLAY_NONE) != 0) {
            return false;
        }

        ConnectivityInfo connectivityInfo = new ConnectivityInfo(getContext());
        return ((autoPlayOptions & AUTO_PLAY_ON_WIFI) != 0
                && connectivityInfo.isWifiConnected())
                || ((autoPlayOptions & AUTO_PLAY_ON_MOBILE_DATA) != 0
                && connectivityInfo.isMobileConnected());
    }

    public abstract boolean isPlaybackReady();

    public void setAutoPlayOptions(int autoPlayOptions) {
        this.autoPlayOptions = autoPlayOptions;
    }

    public void onAdClicked() {
        adFormat.setClickEvent(true);
    }

    public abstract void resumePlayback();

    public abstract void releaseResources();
}
