/*
 * Wraps an ad listener so that each delivered result, ad or error, also marks the tracked request
 * as completed, after the wrapped listener is told.
 */
package com.samsung.android.mas.ads;

import com.samsung.android.mas.internal.adrequest.AdRequestCallback;

public class PreloadAdListenAdapter<T extends PrefetchableNativeAd> extends AdListenAdapter<T> {
    private final AdRequestCallback tracker;

    public PreloadAdListenAdapter(AdListener<T> listener, AdRequestCallback requestCallback) {
        super(listener);
        this.tracker = requestCallback;
    }

    @Override
    public void deliverError(int status) {
        super.deliverError(status);

        tracker.onRequestCompleted();
    }

    @Override
    public void deliverAd(T ad) {
        super.deliverAd(ad);

        tracker.onRequestCompleted();
        // The ad itself is told last, after both the listener and the tracker.
        ad.onDelivered();
    }
}
