package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mas.ads.AppIcon;
import com.samsung.android.mas.ads.NativeAppIconAd;
import com.samsung.android.mas.databinding.AppiconAdViewBinding;
import com.samsung.android.mas.internal.ui.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link AppIconAdView} helps you to display the {@link AppIcon}'s information on screen.
 */
public class AppIconAdView extends AdView {

    private AppiconAdViewBinding binding;
    private NativeAppIconAd ad;
    private AdEventNotifier eventNotifier;
    private AppIcon icon;

    public AppIconAdView(@NonNull Context context) {
        this(context, null);
    }

    public AppIconAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppIconAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.binding = AppiconAdViewBinding.inflate(LayoutInflater.from(context), this);
        this.eventNotifier = new AdEventNotifier();
    }

    /**
     * Defines an {@link ImageView} to display a visual representation of an image icon.
     */
    public ImageView getImageView() {
        return binding.iconImageView;
    }

    /**
     * Impression delay of one second.
     */
    @Override
    public long getImpressionDelay() {
        // Delay is in milliseconds.
        return 1000;
    }

    /**
     * Tracking stays enabled until an impression has been recorded.
     */
    @Override
    public boolean isTrackingEnabled() {
        // Tracking ends once isImpressionRecorded reports true.
        return !isImpressionRecorded();
    }

    /**
     * Half visibility changes are ignored.
     */
    @Override
    public void onHalfVisibilityChanged(boolean isHalfVisible) {
        // do nothing
    }

    /**
     * Raises the impression of the bound icon.
     *
     * @return false if no {@link NativeAppIconAd} is bound, otherwise whether the ad product is not 1.
     */
    @Override
    public boolean canCountImpression() {
        if (ad != null) {
            // The single icon is wrapped in a list because setImpressionEvent takes a list.
            List<AppIcon> iconList = new ArrayList<>();
            iconList.add(icon);
            // The listener is notified only when the impression event was accepted.
            if (ad.setImpressionEvent(iconList)) {
                eventNotifier.postImpression(icon.getTitle());
            }
            // The return value depends only on the ad product, not on whether the event was
            // accepted.
            return ad.getAdProduct() != 1;
        }
        return false;
    }

    /**
     * Bind a {@link NativeAppIconAd} and one of its {@link AppIcon}s to the interactive view.
     * Upon binding, the icon's {@link AppIcon#startOmSession(AdView)} is triggered.
     *
     * @param ad {@link NativeAppIconAd} instance containing data feed.
     */
    public void setAppIconAd(@NonNull NativeAppIconAd ad, @NonNull AppIcon icon) {
        // The annotations are not enforced at run time. A null ad or icon leaves the previous
        // binding unchanged.
        if (ad != null && icon != null) {
            this.ad = ad;
            this.icon = icon;
            requestLayout();
            onAdChanged();
            // A session is started on every successful call, including rebinding the same icon.
            this.icon.startOmSession(this);
        }
    }

    /**
     * Set an {@link AdImpressionListener} to be notified of impressions of this icon.
     */
    public void setImpressionListener(AdImpressionListener listener) {
        eventNotifier.setImpressionListener(listener);
    }

    @Override
    public void onWindowFocusTrueForced(boolean hasAppEventFocus) {
        super.onWindowFocusTrueForced(hasAppEventFocus);
    }
}
