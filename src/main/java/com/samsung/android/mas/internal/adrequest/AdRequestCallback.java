package com.samsung.android.mas.internal.adrequest;

/**
 * Told when an ad request completes, with an ad or with an error.
 */
public interface AdRequestCallback {
    void onRequestCompleted();
}
