/*
 * Called by AdRefreshHandler when a refresh interval elapses, to reload the ad.
 */
package com.samsung.android.mas.internal.adrequest;

public interface AdRefreshCallback {
    void refreshAd();
}
