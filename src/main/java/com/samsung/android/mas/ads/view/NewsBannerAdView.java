/*
 * Native banner layout that fills CommonBannerAdView's shared views from a generated binding and
 * adds a title and a call-to-action button bound from the ad.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.samsung.android.mas.databinding.NewsBannerAdBinding;

public class NewsBannerAdView extends CommonBannerAdView {

    private final NewsBannerAdBinding binding;

    public NewsBannerAdView(Context context) {
        this(context, null);
    }

    public NewsBannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        binding = NewsBannerAdBinding.inflate(inflater, this, true);

        // The base fields are filled from the binding before applyAttributes, whose setters use
        // them.
        bodyView = binding.getRootLayout();
        bannerImage = binding.bodyImage;
        adInfoView = binding.adInfoView;
        adBadge = binding.adBadgeText;

        bodyDrawable = new GradientDrawable();

        // The body drawable must exist before applyAttributes styles it; it then becomes this
        // view's background with the applied colour, corners and stroke.
        applyAttributes(context, attrs, defStyleAttr);
        setBackground(bodyDrawable);
    }

    @Override
    public void bindContent() {
        binding.titleText.setText(ad.getTitle());

        // The button gets its own click listener, so tapping it records a click just like tapping
        // the whole view.
        binding.ctaButton.setOnClickListener(new BannerAdClickListener());
    }
}
