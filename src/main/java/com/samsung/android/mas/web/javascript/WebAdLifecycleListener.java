package com.samsung.android.mas.web.javascript;

/**
 * Told what happens to an interstitial that a web page asked for: loaded or failed, started,
 * completed, skippable, closed.
 */
public interface WebAdLifecycleListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode, String message);

    void onAdStarted();

    void onAdCompleted();

    void onAdPlaybackError();

    void onAdSkipTimeElapsed();

    void onAdClosed();

    /** Run after onAdClosed, so the page's pending requests can be dropped. */
    void setOnClosedListener(Runnable onClosed);
}
