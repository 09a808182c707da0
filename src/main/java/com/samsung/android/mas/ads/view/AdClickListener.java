package com.samsung.android.mas.ads.view;

/**
 * Told when the ad is clicked.
 */
public interface AdClickListener {
    void onAdClicked();
}
