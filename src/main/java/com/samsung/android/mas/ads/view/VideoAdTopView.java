/*
 * Top-slot video ad view that records impressions and clicks on the ad format inherited from
 * BaseVideoTopView. It relays impressions to an optional listener through its own AdEventNotifier.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.mas.internal.adconstant.DealTypes;
import com.samsung.android.mas.internal.ui.BaseVideoTopView;

public class VideoAdTopView extends BaseVideoTopView {
    private AdEventNotifier adEventNotifier;

    public VideoAdTopView(Context context) {
        this(context, null);
    }

    public VideoAdTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAdTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Built in the constructor that every other constructor chains to, so
        // setImpressionListener can use it right away.
        adEventNotifier = new AdEventNotifier();
    }

    public void setImpressionListener(AdImpressionListener listener) {
        adEventNotifier.setImpressionListener(listener);
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    @Override
    public void setAutoPlayOptions(int option) {
        super.setAutoPlayOptions(option);
    }

    public void setMarginBottomForPageIndicator(int value) {
        AdViewUtils.setMarginBottom(getContext(), binding.viewMoreButton, value);
    }

    @Override
    public boolean canCountImpression() {
        boolean eventFired = false;
        // With no ad format bound, nothing is recorded and false is returned. Otherwise the
        // impression is recorded and posted for every ad, but roadblock deals still return false,
        // meaning not fired.
        if (adFormat != null) {
            adFormat.setImpressionEvent();
            adEventNotifier.postImpression("");
            eventFired = !DealTypes.isRoadblock(adFormat.getProductType());
        }
        return eventFired;
    }

    @Override
    public void onAdClicked() {
        // Needs a bound ad format: unlike canCountImpression, this dereferences adFormat without a
        // null check.
        adFormat.setClickEvent(true);
    }
}
