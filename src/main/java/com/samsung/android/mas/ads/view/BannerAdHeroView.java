package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.NativeBannerAd;
import com.samsung.android.mas.databinding.BannerAdHeroViewBinding;

/**
 * The {@link BannerAdHeroView} helps you to display the {@link NativeBannerAd}'s information on screen.
 */
public class BannerAdHeroView extends FrameLayout {
    private final BannerAdHeroViewBinding binding;
    /**
     * Clicks on the root are forwarded to the body, so the whole hero area is handled as a banner
     * click.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            binding.body.performClick();
        }
    };

    public BannerAdHeroView(@NonNull Context context) {
        this(context, null);
    }

    public BannerAdHeroView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdHeroView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.binding = BannerAdHeroViewBinding.inflate(LayoutInflater.from(context), this, true);
        // getBinding(this) returns the same binding assigned just above.
        getBinding(this).getRootLayout().setOnClickListener(clickListener);
    }

    /**
     * Exposes the inflated binding so callers can reach its child views.
     */
    public static BannerAdHeroViewBinding getBinding(BannerAdHeroView view) {
        return view.binding;
    }

    /**
     * Bind a {@link NativeBannerAd} to the interactive view.
     *
     * @param ad {@link NativeBannerAd} instance containing data feed.
     */
    public void setBannerAd(NativeBannerAd ad) {
        setBannerAd(ad, null);
    }

    /**
     * Bind a {@link NativeBannerAd} to the interactive view.
     *
     * @param ad {@link NativeBannerAd} instance containing data feed.
     * @param text Set a text to be displayed as Call-to-action button on banner
     */
    public void setBannerAd(NativeBannerAd ad, String text) {
        // A null ad leaves the view unchanged.
        if (ad == null) {
            return;
        }

        binding.body.setBannerAd(ad);
        binding.title.setText(ad.getTitle());

        TextView cta = binding.ctaButton;
        // A null text falls back to the view_more string. An empty string is shown as given.
        if (text != null) {
            cta.setText(text);
        } else {
            cta.setText(R.string.view_more);
        }
    }

    /**
     * Gets the {@link AdInfoView} of the banner.
     */
    public AdInfoView getAdInfoView() {
        return binding.body.adInfoView;
    }

    /**
     * Forwards the forced window focus state to the banner body.
     *
     * @param hasAppEventFocus true if the view has focus.
     */
    public void onWindowFocusTrueForced(boolean hasAppEventFocus) {
        // Focus handling is delegated to the body view.
        binding.body.onWindowFocusTrueForced(hasAppEventFocus);
    }

    /**
     * Set an {@link AdClickListener} to be notified when a banner ad is clicked.
     */
    public void setAdClickListener(AdClickListener listener) {
        binding.body.setAdClickListener(listener);
    }
}
