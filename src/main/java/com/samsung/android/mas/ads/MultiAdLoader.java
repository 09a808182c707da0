package com.samsung.android.mas.ads;

import android.content.Context;

/**
 * <p>Configurable ad loader which load multiple native ads for callback.
 */
public final class MultiAdLoader extends GenericAdLoader<NativeAd> {

    /**
     * Create an instance for MultiAdLoader class
     *
     * @param context    the context to use for the ad request.
     * @param adUnitId   The ad unit ID for the ad request.
     */
    public MultiAdLoader(Context context, String adUnitId) {
        // Requests four ads, the largest count the other constructor allows.
        super(context, 5, adUnitId, 4);
    }

    /**
     * Create an instance for MultiAdLoader class
     *
     * @param context    the context to use for the ad request.
     * @param adUnitId   The ad unit ID for the ad request.
     * @param adCount    The count of ads is limited to 4.
     */
    public MultiAdLoader(Context context, String adUnitId, int adCount) {
        // Counts above 4 are clamped to 4, so 10 becomes 4. Zero and negative counts are passed on
        // unchanged.
        super(context, 5, adUnitId, adCount > 4 ? 4 : adCount);
    }

    /**
     * Configures the MultiAdLoader class to attach an AdListener, The AdListener will be notified with success/failure.
     *
     * @param adListener The listener instance is notified with success/failure.
     */
    public void setAdListener(MultiAdListener adListener) {
        attachAdListener(adListener);
    }

    /**
     * Sets user keyword.
     *
     * @param keywordJson The keyword data as JSON.
     */
    @Override
    public void setKeyword(String keywordJson) {
        // Delegates unchanged to GenericAdLoader.
        super.setKeyword(keywordJson);
    }

    /**
     * Enables Open Measurement sdk.
     *
     * @param enabled Set to true to enable Open Measurement sdk.
     */
    @Override
    public void setOmEnabled(boolean enabled) {
        super.setOmEnabled(enabled);
    }
}
