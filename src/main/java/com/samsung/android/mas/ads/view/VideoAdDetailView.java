/*
 * Shows a video ad's title and optional icon in an inflated layout and turns taps into click
 * events on that ad. The constructor inflates and attaches the layout and wires the shared click
 * listener to the whole view. setVideoAd then stores the ad and fills in the views.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.android.mas.ads.VideoAd;
import com.samsung.android.mas.databinding.MasVideoAdDetailBinding;

public class VideoAdDetailView extends FrameLayout {

    private VideoAd videoAd;
    private MasVideoAdDetailBinding binding;

    /**
     * Shared by the root view and the CTA button. The null check drops clicks that arrive before
     * an ad is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (videoAd != null) {
                videoAd.setClickEvent(true);
            }
        }
    };

    public VideoAdDetailView(Context context) {
        this(context, null);
    }

    public VideoAdDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAdDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final LayoutInflater inflater = LayoutInflater.from(context);
        binding = MasVideoAdDetailBinding.inflate(inflater, this, true);
        setOnClickListener(clickListener);
    }

    public void setVideoAd(VideoAd ad) {
        this.videoAd = ad;
        // Passing null stores null and skips binding, so the earlier title and icon stay shown
        // while clicks are ignored.
        bindAd();
    }

    private void bindAd() {
        if (videoAd != null) {
            binding.titleText.setText(videoAd.getTitle());
            binding.ctaButton.setOnClickListener(clickListener);
            // A null icon hides the icon view, so a bitmap from a previously bound ad is not left
            // visible.
            if (videoAd.getAdIcon() != null) {
                binding.appIcon.setImageBitmap(videoAd.getAdIcon());
                binding.appIcon.setVisibility(VISIBLE);
            } else {
                binding.appIcon.setVisibility(GONE);
            }
        }
    }
}
