package com.samsung.android.mas.ads.view;

/**
 * Told when the ad-info button is clicked.
 */
public interface AdInfoClickListener {
    void onAdInfoClicked();
}
