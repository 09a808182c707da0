/*
 * A CommonBannerAdView variant that inflates its own top-banner layout and hands its body, image,
 * ad info and badge views to the base class. It then applies XML attributes and uses a gradient
 * drawable as the background. When content is bound, it shows the ad's title.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.samsung.android.mas.databinding.BannerAdTopViewBinding;

/**
 * The {@link BannerAdTopView} helps you to display the {@link NativeBannerAd}'s information on screen.
 */
public class BannerAdTopView extends CommonBannerAdView {

    private final BannerAdTopViewBinding binding;

    public BannerAdTopView(Context context) {
        this(context, null);
    }

    public BannerAdTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = BannerAdTopViewBinding.inflate(LayoutInflater.from(context), this, true);
        // The inherited view fields and bodyDrawable are all assigned before applyAttributes and
        // setBackground run, so both can use them.
        bodyView = binding.getRootLayout();
        bannerImage = binding.body;
        adInfoView = binding.adInfo;
        adBadge = binding.adBadge;
        bodyDrawable = new GradientDrawable();
        applyAttributes(context, attrs, defStyleAttr);
        setBackground(bodyDrawable);
    }

    @Override
    public void bindContent() {
        // Uses the ad held by the base class; only the title is set here.
        binding.title.setText(ad.getTitle());
    }

    public void setMarginEndForPageIndicator(int marginEnd) {
        // Adds end margin to the title to keep it clear of a page indicator.
        AdViewUtils.setMarginEnd(getContext(), binding.title, marginEnd);
    }
}
