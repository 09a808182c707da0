/*
 * Shows a NativeBannerAd image over a blurred, cropped copy of the same banner. setBannerAd stores
 * the ad, crops the centre of the banner bitmap and blurs it: on Android 12 and later with a
 * RenderEffect, and on older versions with a BlurBgTask run on a shared executor. Impression
 * checks after a one-second delay report through the ad, half-visibility changes reach ads that
 * implement StateListener2, and clicks flag the ad's click event. The cropped bitmap is released
 * when the view is temporarily detached.
 */
package com.samsung.android.mas.ads.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mas.ads.NativeBannerAd;
import com.samsung.android.mas.databinding.BannerAdMediaViewBinding;
import com.samsung.android.mas.internal.model.StateListener2;
import com.samsung.android.mas.internal.ui.AdView;
import com.samsung.android.mas.internal.utils.BlurBgTask;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ThreadPoolHolder;

/**
 * The {@link BannerAdMediaView} helps you to display the {@link NativeBannerAd}'s information on screen.
 */
public class BannerAdMediaView extends AdView implements View.OnClickListener {
    private final BannerAdMediaViewBinding binding;
    private NativeBannerAd ad;
    /**
     * Holds the most recent crop so releaseBitmap can recycle it; it is replaced on each crop.
     */
    private Bitmap croppedBitmap;

    public BannerAdMediaView(@NonNull Context context) {
        this(context, null);
    }

    public BannerAdMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = BannerAdMediaViewBinding.inflate(LayoutInflater.from(context), this, true);
        setOnClickListener(this);
    }

    /**
     * Impression delay of one second.
     */
    @Override
    public long getImpressionDelay() {
        return 1000;
    }

    @Override
    public boolean canCountImpression() {
        // Counts an impression only once an ad is bound, reporting it to the ad before returning
        // true.
        if (ad != null) {
            ad.setImpressionEvent();
            return true;
        }
        return false;
    }

    @Override
    public boolean isTrackingEnabled() {
        // Tracking is never turned off here, unlike views that stop after the first recorded
        // impression.
        return true;
    }

    @Override
    public void onHalfVisibilityChanged(boolean isHalfVisible) {
        // Only ads that also implement StateListener2 receive half-visibility changes; others
        // ignore them.
        if (ad instanceof StateListener2) {
            ((StateListener2) ad).onStateChanged(isHalfVisible);
        }
    }

    /**
     * Bind a {@link NativeBannerAd} to the interactive view.
     * Upon receiving a {@link NativeBannerAd} instance with a banner drawable,
     * its {@link NativeBannerAd#startOmSession(AdView)} is triggered.
     *
     * @param ad {@link NativeBannerAd} instance containing data feed.
     */
    public void setBannerAd(NativeBannerAd ad) {
        if (ad == null) {
            return;
        }
        // The ad is stored before the drawable check, so clicks and impression checks use it even
        // when no image is shown.
        this.ad = ad;
        Drawable bannerDrawable = this.ad.getBannerDrawable();
        if (bannerDrawable == null) {
            return;
        }
        // The blur background is prepared before the main image is set, and the OM session starts
        // only after layout and onAdChanged have run.
        cropBannerBitmap(this.ad.getBannerBitmap());
        binding.imageBody.setImageDrawable(bannerDrawable);
        binding.imageBody.setContentDescription(this.ad.getTitle());
        requestLayout();
        onAdChanged();
        this.ad.startOmSession(this);
    }

    private void releaseBitmap() {
        // The view is cleared before recycling so it never draws a recycled bitmap; the recycled
        // check keeps a second release from recycling twice.
        binding.blurBackground.setImageBitmap(null);
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
        }
    }

    @TargetApi(31)
    public void applyBlur(Bitmap croppedBitmap) {
        binding.blurBackground.setImageBitmap(croppedBitmap);
        // Blurs the background by radius 25 on both axes on the rendering side, with no extra
        // bitmap work.
        RenderEffect blurEffect = RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.REPEAT);
        binding.blurBackground.setRenderEffect(blurEffect);
    }

    public void blurInBackground(Bitmap croppedBitmap) {
        // The blur runs off the main thread with radius 25, and the task is given the background
        // view it works on.
        new BlurBgTask(binding.blurBackground, 25)
                .executeOnExecutor(ThreadPoolHolder.getInstance().getExecutor(), getContext(), croppedBitmap);
    }

    public void cropBannerBitmap(Bitmap bannerBitmap) {
        if (bannerBitmap == null) {
            Logger.logError("BannerAdMediaView", "banner bitmap is null");
            return;
        }
        if (bannerBitmap.isRecycled()) {
            Logger.logError("BannerAdMediaView", "banner bitmap is recycled");
            return;
        }

        // Keeps the central 80% by trimming 10% from each edge, e.g. 1000x500 gives x 100, y 50,
        // width 800, height 400.
        croppedBitmap = Bitmap.createBitmap(bannerBitmap,
                (int) (bannerBitmap.getWidth() * 0.1),
                (int) (bannerBitmap.getHeight() * 0.1),
                (int) (bannerBitmap.getWidth() * 0.8),
                (int) (bannerBitmap.getHeight() * 0.8));

        // RenderEffect exists only from Android 12 (S), so earlier versions use the background
        // task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            applyBlur(croppedBitmap);
        } else {
            // Async call
            blurInBackground(croppedBitmap);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // Frees the cropped bitmap whenever the view is temporarily detached, such as during list
        // recycling.
        releaseBitmap();
    }

    /**
     * Forwards the forced window focus state to the parent view.
     *
     * @param hasAppEventFocus true if the view has focus.
     */
    @Override
    public void onWindowFocusTrueForced(boolean hasAppEventFocus) {
        super.onWindowFocusTrueForced(hasAppEventFocus);
    }

    @Override
    public void onClick(View view) {
        if (ad != null) {
            ad.setClickEvent(true);
        }
    }
}
