package com.samsung.android.mas.ads;

import android.content.Context;

/**
 * <p>Configurable ad loader which load native video ad for callback.
 */
public final class VideoAdLoader extends GenericAdLoader<NativeVideoAd> {

    /**
     * Create an instance for VideoAdLoader class
     *
     * @param context    the context to use for the ad request.
     * @param adUnitId   The ad unit ID for the ad request.
     */
    public VideoAdLoader(Context context, String adUnitId) {
        // Requests a single ad per load; unlike MultiAdLoader, no count argument is offered.
        super(context, 2, adUnitId, 1);
    }

    /**
     * Configures the VideoAdLoader class to attach an AdListener, The AdListener will be notified with success/failure.
     *
     * @param adListener The listener instance is notified with success/failure.
     */
    public void setAdListener(NativeVideoAd.NativeVideoAdListener adListener) {
        attachAdListener(adListener);
    }

    /**
     * Enables Open Measurement sdk.
     *
     * @param enabled Set to true to enable Open Measurement sdk.
     */
    @Override
    public void setOmEnabled(boolean enabled) {
        // Delegates unchanged to GenericAdLoader.
        super.setOmEnabled(enabled);
    }
}
