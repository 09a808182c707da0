package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.samsung.android.mas.databinding.BannerAdViewBinding;

/**
 * The {@link BannerAdView} helps you to display the {@link NativeBannerAd}'s information on screen.
 */
public class BannerAdView extends CommonBannerAdView {

    private final BannerAdViewBinding binding;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = BannerAdViewBinding.inflate(LayoutInflater.from(context), this, true);
        // Shared fields are set before applyAttributes runs. The drawable becomes the background
        // only afterwards.
        bodyView = binding.getRootLayout();
        bannerImage = binding.bannerBody;
        adInfoView = binding.bannerAdInfo;
        adBadge = binding.bannerAdBadge;
        bodyDrawable = new GradientDrawable();
        applyAttributes(context, attrs, defStyleAttr);
        setBackground(bodyDrawable);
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
}
