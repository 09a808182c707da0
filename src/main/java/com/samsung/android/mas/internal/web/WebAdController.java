/*
 * Serves interstitial ad requests from a web page for one ad format, loading ads through an
 * InterstitialAdLoader and reporting to a WebAdLifecycleListener. Prefetch and show requests are
 * posted to the main looper. Prefetched ads go into the shared InterstitialAdCache under a key. A
 * show request uses the cached ad if it has not expired, or else loads an ad and shows it when it
 * arrives. After a launch, showPending blocks further shows for 2000 ms or until the closed
 * callback cancels everything. Pausing the client fails any load in progress, and resuming
 * reattaches the loader's listener.
 */
package com.samsung.android.mas.internal.web;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.mas.ads.AdException;
import com.samsung.android.mas.ads.InterstitialAd;
import com.samsung.android.mas.ads.InterstitialAdLoader;
import com.samsung.android.mas.internal.web.javascript.InterstitialAdRequestListener;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.web.WebAdClientLifecycleListener;
import com.samsung.android.mas.web.javascript.WebAdLifecycleListener;

public class WebAdController implements WebAdClientLifecycleListener,
        InterstitialAdRequestListener {
    private final static String TAG = "WebAdController";

    /**
     * Applied to every ad before it is shown, through configureAd.
     */
    private final boolean rewarded;
    private final WebAdLifecycleListener lifecycleListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InterstitialAdCache adCache;

    private boolean showPending;

    /**
     * Last loader passed to loadAd; isLoadingAd, reattachLoader and deregisterLoader all act on
     * it.
     */
    private InterstitialAdLoader loader;

    public WebAdController(WebAdLifecycleListener lifecycleListener, boolean rewarded) {
        this.lifecycleListener = lifecycleListener;
        // cancelAll is handed to the lifecycle listener as its closed callback.
        this.lifecycleListener.setOnClosedListener(this::cancelAll);
        this.rewarded = rewarded;
        this.adCache = InterstitialAdCache.getInstance();
    }

    @Override
    public void onClientActive() {
        reattachLoader();
    }

    @Override
    public void onClientInactive() {
        if (isLoadingAd()) {
            // A load in progress is failed with code 203 and its listener detached.
            lifecycleListener.onAdFailedToLoad(203,
                    "Activity is paused by user");
            deregisterLoader();
        }
    }

    @Override
    public void onPrefetchAd(InterstitialAdLoader loader, String key) {
        // Requests are queued on the main thread; cancelAll's removeCallbacksAndMessages drops any
        // that have not run yet.
        handler.post(() -> this.handleLoadRequest(loader, key));
    }

    @Override
    public void onRequestAd(InterstitialAdLoader loader, String key) {
        handler.post(() -> this.handleShowRequest(loader, key));
    }

    private void handleLoadRequest(InterstitialAdLoader loader, String key) {
        loadNewAd(loader, key);
    }

    private void handleShowRequest(InterstitialAdLoader loader, String key) {
        showOrLoadAd(loader, key);
    }

    private void reattachLoader() {
        if (loader != null) {
            loader.reRegisterAdListener();
        }
    }

    private void deregisterLoader() {
        if (loader != null) {
            loader.deRegisterAdListener();
        }
    }

    public boolean isLoadingAd() {
        return loader != null && loader.isAdLoading();
    }

    public void showOrLoadAd(InterstitialAdLoader loader, String key) {
        // While a launch is pending, a new show is rejected with code 104.
        if (showPending) {
            Logger.logError(TAG, "Previous Ad is going to be shown");
            lifecycleListener.onAdFailedToLoad(104,
                    "Previous Ad is still loading or going to be shown");
            return;
        }
        // removeAd takes the entry out even when it has expired, so each cached ad is shown at
        // most once and an expired one is dropped.
        InterstitialAd cachedAd = adCache.removeAd(key);
        if (isAdUsable(cachedAd)) {
            configureAd(cachedAd);
            lifecycleListener.onAdLoaded();
            dispatchAdLaunch(cachedAd);
            return;
        }

        InterstitialAd.InterstitialAdListener showAdListener = new InterstitialAd.InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                configureAd(interstitialAd);
                lifecycleListener.onAdLoaded();
                dispatchAdLaunch(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                notifyLoadFailed(errorCode);
            }
        };

        // A load already in flight, such as a prefetch, has its listener swapped, so that ad is
        // shown on arrival instead of cached; the loader argument is then not used.
        if (isLoadingAd()) {
            this.loader.setAdListener(showAdListener);
        } else {
            loadAd(loader, showAdListener);
        }
    }

    public void loadNewAd(InterstitialAdLoader loader, String key) {
        // Prefetch is skipped without any callback while a load runs, so at most one load runs per
        // controller.
        if (isLoadingAd()) {
            Logger.logError(TAG, "Previous Ad is still loading");
            // Load failed due to Ad Requested already
            return;
        }

        // getAd only looks; the ad stays cached for a later show request.
        InterstitialAd cachedAd = adCache.getAd(key);
        if (isAdUsable(cachedAd)) {
            // Ad is already present
            return;
        }

        loadAd(loader, new AdFetchListener(key));
    }

    private void loadAd(InterstitialAdLoader loader, InterstitialAd.InterstitialAdListener listener) {
        // Stored before loading so that isLoadingAd and deregisterLoader can reach it during and
        // after the load.
        this.loader = loader;
        this.loader.setAdListener(listener);
        try {
            this.loader.loadAd();
        } catch (AdException e) {
            Logger.logError(TAG, "loadAd returned error " + e.getMessage());
            lifecycleListener.onAdFailedToLoad(203, e.getMessage());
            deregisterLoader();
        }
    }

    private void notifyLoadFailed(int errorCode) {
        Logger.logError(TAG, "Ad Load Failed! error=" + errorCode);
        // Failures from the loader carry an empty message.
        lifecycleListener.onAdFailedToLoad(errorCode, "");
        deregisterLoader();
    }

    public void showAd(InterstitialAd interstitialAd) {
        interstitialAd.show();
    }

    private boolean isAdUsable(InterstitialAd ad) {
        return ad != null && !ad.isExpired();
    }

    private void configureAd(InterstitialAd ad) {
        ad.setRewardType(rewarded);
        ad.setAdLifecycleListener(lifecycleListener);
    }

    private void cancelAll() {
        // removeCallbacksAndMessages(null) in resetState also cancels queued requests and the
        // delayed 2000 ms clear.
        deregisterLoader();
        resetState();
    }

    private void resetState() {
        handler.removeCallbacksAndMessages(null);
        clearShowPending();
    }

    private void clearShowPending() {
        showPending = false;
    }

    private void dispatchAdLaunch(InterstitialAd ad) {
        Logger.logError(TAG, "dispatchAdLaunch!!");
        showAd(ad);
        holdShowPending();
    }

    private void holdShowPending() {
        // Cleared by the delayed task or by cancelAll, whichever comes first.
        showPending = true;
        // Show pending is cleared after 2 seconds
        handler.postDelayed(this::clearShowPending, 2000);
    }


    /**
     * Stores a fetched ad under its key, overwriting any earlier entry; a failure is only logged
     * and gives the lifecycle listener no callback.
     */
    public class AdFetchListener implements InterstitialAd.InterstitialAdListener {

        private final String adKey;

        public AdFetchListener(String adKey) {
            this.adKey = adKey;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            adCache.putAd(adKey, interstitialAd);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Logger.logError(TAG, "Ad fetch Failed! error=" + errorCode);
        }
    }
}
