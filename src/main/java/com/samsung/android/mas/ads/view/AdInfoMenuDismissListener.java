package com.samsung.android.mas.ads.view;

/**
 * Told when the ad-info menu closes.
 */
public interface AdInfoMenuDismissListener {
    void onDismissed();
}
