package com.samsung.android.mas.internal.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.samsung.android.mas.internal.adformats.InterstitialHtmlAdImpl;
import com.samsung.android.mas.internal.mraid.MraidBridge;
import com.samsung.android.mas.internal.utils.KeyValueStore;
import com.samsung.android.mas.web.javascript.WebAdLifecycleListener;

/**
 * Resolves an interstitial HTML ad by id from KeyValueStore and forwards lifecycle events to the
 * listener taken from that ad. It drives the MRAID bridge and publishes one-time READY/ENDED
 * states through state. The skipped and completed flags decide whether hiding or dismissing closes
 * the ad or emits ENDED. loadAd must run before the ad-dependent calls; mraidBridge is assigned
 * from outside.
 */
public class WebAdViewModel extends ViewModel {

    /**
     * Posted with postValue inside OneTimeEvent, so each state is consumed once and may be posted
     * from any thread.
     */
    public static final Integer STATE_READY = 1;
    public static final Integer STATE_ENDED = 2;
    public String adId;

    private boolean skipped = false;
    private boolean completed = false;
    public InterstitialHtmlAdImpl adView;
    public MraidBridge mraidBridge;
    public WebAdLifecycleListener lifecycleListener;

    /**
     * Private mutable source; state exposes the same object read-only.
     */
    private final MutableLiveData<OneTimeEvent<Integer>> stateEvents = new MutableLiveData<>();
    public LiveData<OneTimeEvent<Integer>> state = stateEvents;

    public void notifyPlaybackError() {
        if (lifecycleListener != null) {
            lifecycleListener.onAdPlaybackError();
        }
    }

    public void notifyAdStarted() {
        if (lifecycleListener != null) {
            lifecycleListener.onAdStarted();
        }
    }

    public String getAdHtml() {
        return adView != null ? adView.getHtmlString() : null;
    }

    public void sendClickEvent(String clickUrl) {
        if (adView != null) {
            adView.setClickEvent(clickUrl);
        }
    }

    /**
     * Checks only that the id is present in the store.
     */
    public boolean isValidAd(String adId) {
        return KeyValueStore.getInstance().contains(adId);
    }

    /**
     * The stored object is cast to InterstitialHtmlAdImpl. The listener is read from the ad only
     * when the id resolves.
     */
    public void loadAd(String adId) {
        this.adId = adId;

        adView = (InterstitialHtmlAdImpl) KeyValueStore.getInstance().get(adId);

        if (adView != null) {
            lifecycleListener = adView.getAdLifecycleListener();
        }
    }

    public void setMraidViewable(boolean isViewable) {
        if (mraidBridge != null) {
            mraidBridge.notifyViewableChange(isViewable);
        }
    }

    private void hideIfSkipped() {
        if (skipped) {
            hideAdView();
        }
    }

    /**
     * For rewarded ads, the view is hidden once completed; before completion, ENDED is posted
     * instead.
     */
    private void dismissOrEmitEnded() {

        if (completed) {
            hideAdView();

        } else {
            stateEvents.postValue(new OneTimeEvent<>(STATE_ENDED));
        }
    }

    /**
     * Reports a click to the ad and then hides it; assumes adView is non-null.
     */
    private void dismissAd() {
        adView.notifyAdClicked();
        hideAdView();
    }

    private void closeOrEmitEnded() {
        if (completed) {
            hideAdView();

        } else {
            stateEvents.postValue(new OneTimeEvent<>(STATE_ENDED));
        }
    }

    /**
     * Does nothing without an ad. A rewarded ad hides or posts ENDED depending on completion. A
     * non-rewarded ad hides only after the skip time has passed.
     */
    public void onAdHidden() {
        if (adView == null) {

        } else if (adView.isRewarded()) {
            dismissOrEmitEnded();

        } else {
            hideIfSkipped();
        }
    }

    public void setMraidHidden() {
        if (mraidBridge != null) {
            mraidBridge.notifyStateChange("hidden");
        }
    }

    /**
     * The guard makes this idempotent, so onAdCompleted fires at most once per view model.
     */
    public void markCompleted() {
        if (!completed) {
            completed = true;

            if (lifecycleListener != null) {
                lifecycleListener.onAdCompleted();
            }
        }
    }

    /**
     * Does nothing without an ad. A rewarded ad hides or posts ENDED depending on completion. A
     * non-rewarded ad reports a click and then hides.
     */
    public void onAdDismissed() {
        if (adView == null) {

        } else if (adView.isRewarded()) {
            closeOrEmitEnded();

        } else {
            dismissAd();
        }
    }

    /**
     * The guard fires onAdSkipTimeElapsed at most once; the flag then lets onAdHidden hide
     * non-rewarded ads.
     */
    public void markSkipped() {
        if (!skipped) {
            skipped = true;

            if (lifecycleListener != null) {
                lifecycleListener.onAdSkipTimeElapsed();
            }
        }
    }

    public void postReadyState() {
        stateEvents.postValue(new OneTimeEvent<>(STATE_READY));
    }

    public void setMraidPlacement() {
        if (mraidBridge != null) {
            mraidBridge.initialize("interstitial");
        }
    }

    public void notifyAdClosed() {
        if (lifecycleListener != null) {
            lifecycleListener.onAdClosed();
        }
    }

    /**
     * With no bridge this is a no-op, including the READY event.
     */
    public void hideAdView() {
        if (mraidBridge != null) {
            mraidBridge.updateLayout();
            mraidBridge.notifyStateChange("hidden");
            stateEvents.postValue(new OneTimeEvent<>(STATE_READY));
        }
    }

    /**
     * Removes the id first, so isValidAd returns false afterwards even if destroy fails.
     */
    public void destroyAd() {
        KeyValueStore.getInstance().remove(adId);
        if (adView != null) {
            adView.destroy();
        }
        if (mraidBridge != null) {
            mraidBridge.destroy();
        }
    }

    /**
     * Refreshes the layout and reports the ad as exposed; does nothing without a bridge.
     */
    public void resetMraidState() {
        if (mraidBridge != null) {
            mraidBridge.updateLayout();
            mraidBridge.notifyExposure(true);
        }
    }
}
