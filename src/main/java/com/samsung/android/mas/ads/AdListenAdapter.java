/*
 * Wraps one AdListener and forwards deliverAd to its onAdLoaded and deliverError to its
 * onAdFailedToLoad, with the value unchanged and on the caller's thread.
 */
package com.samsung.android.mas.ads;

public class AdListenAdapter<T extends NativeAd> {
    private final AdListener<T> listener;

    private void notifyAdFailed(int error) {
        listener.onAdFailedToLoad(error);
    }

    private void notifyAdLoaded(T ad) {
        listener.onAdLoaded(ad);
    }

    public AdListenAdapter(AdListener<T> listener) {
        this.listener = listener;
    }

    public void deliverAd(T ad) {
        notifyAdLoaded(ad);
    }

    public void deliverError(int error) {
        notifyAdFailed(error);
    }
}
