package com.samsung.android.mas.internal.adrequest;

/**
 * Told when an ad request is cancelled before it completes.
 */
public interface AdRequestCallback {
    void onRequestCancelled();
}
