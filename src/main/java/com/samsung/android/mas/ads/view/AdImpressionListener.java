package com.samsung.android.mas.ads.view;

/**
 * Told when the ad has been seen, with the viewability data as JSON.
 */
public interface AdImpressionListener {
    void onImpression(String viewabilityJson);
}
