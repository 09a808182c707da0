/*
 * Drives one ad load at a time. loadAd checks SDK state and the listener, starts a fresh
 * AdLoadTimer and asks AdConfigLoader for configuration. The AdConfigListener callback then
 * applies the policy and consent gates before loadAdFromCacheOrServer replays a cached response or
 * runs an AdRequestTask on TaskExecutor. Results come back through the parser's ObservableValue
 * into onAdLoaded or onRequestFailed. When a cached ad ID exists, delivery waits for both the ad
 * and the ad ID check, and whichever finishes second calls deliverLoadedAd. After delivery an
 * optional AdRefreshHandler calls refreshAd, which reruns loadAd with the stored request.
 */
package com.samsung.android.mas.internal.adrequest;

import android.content.Context;
import android.os.SystemClock;

import com.samsung.android.mas.ads.AdError;
import com.samsung.android.mas.ads.AdListenAdapter;
import com.samsung.android.mas.ads.AdTypes;
import com.samsung.android.mas.ads.NativeAd;
import com.samsung.android.mas.ads.UserAge;
import com.samsung.android.mas.internal.adconstant.AdErrorCodes;
import com.samsung.android.mas.internal.adformats.ElapsedTimeReceiver;
import com.samsung.android.mas.internal.adrequest.adcache.AdCacheManager;
import com.samsung.android.mas.internal.adrequest.request.AdRequestBuilder;
import com.samsung.android.mas.internal.adrequest.request.AdRequestBuilderFactory;
import com.samsung.android.mas.internal.adrequest.request.AdRequestInfo;
import com.samsung.android.mas.internal.consent.CmpPrefs;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.configuration.ConfigListener;
import com.samsung.android.mas.internal.euconsent.OtConsentReader;
import com.samsung.android.mas.internal.ifa.AdIdInfo;
import com.samsung.android.mas.internal.ifa.AdIdInfoService;
import com.samsung.android.mas.internal.model.AdLoadTimer;
import com.samsung.android.mas.ssp.TaskExecutor;
import com.samsung.android.mas.utils.ConfigStringHolder;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.StringDecryptor;
import com.samsung.android.mas.utils.ToastNotifier;
import com.samsung.android.mas.utils.ValueHolder;
import com.samsung.android.mas.utils.ValueListener;

/**
 * Implements AdRefreshCallback so AdRefreshHandler can trigger reloads, and AdRequestCallback so
 * request completion is forwarded to the refresh scheduler.
 */
public class AdLoader<T extends NativeAd> implements AdRefreshCallback, AdRequestCallback {

    private final Context context;
    private AdListenAdapter<T> adListener;
    /**
     * Holds an ad between onAdLoaded and deliverLoadedAd; it is cleared after delivery and by
     * resetState.
     */
    private T loadedAd;
    private boolean refreshEnabled;
    private boolean cacheEnabled;
    /**
     * Null until the first accepted loadAd and replaced by each later one; the parser and request
     * task built for a load share this same timer, so stopping it here is seen by them too.
     */
    private AdLoadTimer requestState;
    /**
     * Last accepted request, reused by refreshAd.
     */
    private AdRequestInfo adRequest = null;
    private boolean assetDownloadEnabled = true;
    private AdRefreshHandler refreshHandler;
    /**
     * False only while a cached ad ID check is pending; together with adLoadedFlag it decides
     * whether onAdLoaded or onAdIdValidationSucceeded delivers the ad.
     */
    private boolean adIdValidated = true;
    private boolean adLoadedFlag = false;
    /**
     * Kept so cancelRequest can unregister it from AdConfigLoader.
     */
    private ConfigListener configListener = null;
    private AdRefreshScheduler adHelper;

    public AdLoader(Context context) {
        // Only the application context is kept, so the loader does not hold the caller's context.
        this.context = context.getApplicationContext();
        adHelper = new AdRefreshScheduler(this.context);
    }

    public void setAdListener(AdListenAdapter<T> adListener) {
        this.adListener = adListener;
    }

    /**
     * Returns 0 when the load has started, or the code from checkRequestValidity; the ad itself
     * arrives later through the listener.
     */
    public int loadAd(AdRequestInfo request) {
        Logger.logInfo("AdLoaderInternal", "requestLoadAd: " + AdTypes.getAdTypeString(request.getAdType()));
        ToastNotifier.showAdRequestedToast(this.context);
        // Stored only after validation, so a rejected request never replaces the running one.
        int result = checkRequestValidity();
        if (AdError.isError(result)) {
            return result;
        }
        adRequest = request;
        // Tells the scheduler first, before createRequestState hands it a new timer to listen to.
        adHelper.onRefreshTimeout();
        // The timer must exist before requestConfig, because every config callback records into
        // it.
        createRequestState();
        requestConfig();
        return 0;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setAssetDownloadEnabled(boolean enabled) {
        this.assetDownloadEnabled = enabled;
    }

    public boolean isLoading() {
        return isRequestInProgress();
    }

    @Override
    public void refreshAd() {
        if (adListener == null) {
            Logger.logError("AdLoaderInternal", "listener not set. failed to refresh ad");
            return;
        }
        // Reuses the last accepted request; if a load is still running, loadAd returns 104 and
        // that code is dropped here.
        loadAd(adRequest);
    }

    @Override
    public void onRequestCompleted() {
        adHelper.notifyRefresh();
    }

    public void onAdLoaded(T ad) {
        // A stopped timer means cancelRequest or onRequestFailed already ran for this load, so a
        // late ad is discarded.
        if (requestState.isStopped()) {
            Logger.logError("AdLoaderInternal", "onAdLoaded: Request is cancelled. Return!");
            return;
        }
        loadedAd = ad;
        adLoadedFlag = true;
        // While the ad ID check is pending, the ad waits in loadedAd and onAdIdValidationSucceeded
        // delivers it later by checking adLoadedFlag.
        if (adIdValidated) {
            deliverLoadedAd();
        }
    }

    private AdRequestBuilder createAdRequest(AdIdInfo adIdInfo) {
        return new AdRequestBuilderFactory(context).createBuilder(adRequest, adIdInfo);
    }

    private AdIdInfo getAdIdInfo() {
        return AdIdInfoService.getInstance().getCachedAdIdInfo(context);
    }

    private boolean hasAdListener() {
        return adListener != null;
    }

    private boolean isRequestInProgress() {
        // Also false before the first load, because requestState starts as null.
        return requestState != null && requestState.isRunning();
    }

    private void removeConfigListener() {
        AdConfigLoader.getInstance().removeListener(configListener);
    }

    private void requestConfig() {
        Logger.logDebug("AdLoaderInternal", "Getting for config first...");
        configListener = new AdConfigListener();
        AdConfigLoader.getInstance().requestConfig(context, configListener);
    }

    /**
     * resetState must run before validateCachedAdId: resetState sets adIdValidated to true, and
     * the validation step then clears it again when a check is needed.
     */
    private void loadAdFromCacheOrServer() {
        Logger.logDebug("AdLoaderInternal", "reuseAdFromCache if not possible, requestAdAsyncFromServer");
        resetState();
        stopRefreshHandler();
        AdIdInfo adIdInfo = getAdIdInfo();
        // With no cached ad ID there is nothing to check, so adIdValidated stays true and the ad
        // is delivered as soon as it loads.
        if (adIdInfo != null) {
            validateCachedAdId(adIdInfo);
        }
        AdResponseParser<T> responseParser = createResponseParser();
        // On a cache hit the stored response is replayed through handleParsedResponse and no
        // network task is created.
        if (!tryLoadFromCache(responseParser)) {
            runRequestTask(responseParser, adIdInfo);
        }
    }

    private void runRequestTask(AdResponseParser<T> parser, AdIdInfo adIdInfo) {
        AdRequestTask<T> task = new AdRequestTask<>(createAdRequest(adIdInfo), parser, requestState);
        TaskExecutor.getInstance().runAsyncWork(context, task);
    }

    private boolean tryLoadFromCache(AdResponseParser<T> parser) {
        return parser.loadFromCache();
    }

    /**
     * The timeout is checked again at delivery time, so an ad that did arrive is still failed with
     * 307 when the timer reports it overdue; onRequestFailed then also stops the request.
     */
    public void deliverLoadedAd() {
        if (requestState.isOverdue(AdConfigLoader.getInstance().getTimeout())) {
            Logger.logError("AdLoaderInternal", "Ad Load timeout. Load failed!");
            onRequestFailed(307);
            return;
        }
        // Without a listener the ad stays in loadedAd and the timer is not ended.
        if (!hasAdListener()) {
            return;
        }
        recordLoadTime();
        // The ad is handed over first, then refresh is scheduled and the timer ended; clearing
        // loadedAd last leaves no reference to a delivered ad.
        adListener.deliverAd(loadedAd);
        startRefreshHandler();
        requestState.endTimer();
        adHelper.onAdLoaded(loadedAd);
        adHelper.startRefreshTimer();
        loadedAd = null;
    }

    private void recordLoadTime() {
        // Only ad formats that implement ElapsedTimeReceiver receive the current elapsedRealtime
        // stamp.
        if (loadedAd instanceof ElapsedTimeReceiver) {
            long elapsedTime = SystemClock.elapsedRealtime();
            ((ElapsedTimeReceiver) loadedAd).setElapsedTime(elapsedTime);
        }
    }

    private void resetState() {
        loadedAd = null;
        adIdValidated = true;
        adLoadedFlag = false;
    }

    private int checkRequestValidity() {
        // Checks run in a fixed order, so an uninitialized SDK reports 103 even when the listener
        // is also missing; 0 means the request may proceed.
        if (StringDecryptor.getInstance() == null || ConfigStringHolder.getInstance() == null) {
            Logger.logError("AdLoaderInternal", "SDK not initialized, return");
            return 103;
        } else if (!hasAdListener()) {
            Logger.logError("AdLoaderInternal", "Ad listener set is invalid");
            return 102;
        } else if (isRequestInProgress()) {
            Logger.logError("AdLoaderInternal", "Request already in process");
            return 104;
        }
        return 0;
    }

    public void onRequestFailed(int errorCode) {
        Logger.logError("AdLoaderInternal", "Request failed, error = " + errorCode);
        if (adListener == null) {
            Logger.logError("AdLoaderInternal", "adRequestFailed: mAdListener is null. Unable to send UI callback.");
        } else {
            // The listener receives the mapped error, while reportError below passes the raw
            // internal code to the scheduler.
            adListener.deliverError(AdErrorCodes.mapErrorCode(errorCode));
        }
        // Passing false stops the timer so later callbacks for this load are ignored, without
        // reporting a second error.
        cancelRequest(false);
        reportError(errorCode);
    }

    /**
     * True means a user cancel: a running load is stopped and reported with 308, and when nothing
     * is running the scheduler is only told through onRefreshTimeout.
     */
    public void cancelRequest(boolean notifyListener) {
        Logger.logDebug("AdLoaderInternal", "cancelRequest, fromUser=" + notifyListener);
        if (isRequestInProgress()) {
            requestState.stop();
            if (notifyListener) {
                reportError(308);
            }
            removeConfigListener();
        } else if (notifyListener) {
            adHelper.onRefreshTimeout();
        }
    }

    public void reportError(int errorCode) {
        adHelper.onAdRequestResult(errorCode);
    }

    public void onAdIdValidationFailed() {
        Logger.logError("AdLoaderInternal", "AdIdInfo validation failed");
        requestState.recordGaidValidation();
        // Stored config and every cached ad are cleared before the load fails with 306.
        AdConfigLoader.getInstance().clearConfig(context);
        new AdCacheManager(context).clearAll();
        onRequestFailed(306);
    }

    public void onAdIdValidationSucceeded() {
        Logger.logDebug("AdLoaderInternal", "AdIdInfo validation successful");
        requestState.recordGaidValidation();
        adIdValidated = true;
        // adLoadedFlag is set only by onAdLoaded, so delivery happens here only if the ad arrived
        // before the check finished.
        if (adLoadedFlag) {
            deliverLoadedAd();
        }
    }

    private AdResponseParser<T> createResponseParser() {
        AdResponseParser<T> responseParser = new AdResponseParser<>(adRequest, requestState, context);
        responseParser.setCacheUsed(cacheEnabled);
        responseParser.setAssetDownloadEnabled(assetDownloadEnabled);
        // Routes parser results into onAdLoaded or onRequestFailed; the unchecked cast relies on
        // the parser producing a T.
        responseParser.getAdCallback().addListener(new ValueListener() {
            @Override
            public void onSuccess(ValueHolder value) {
                onAdLoaded((T) value.value);
            }

            @Override
            public void onError(ValueHolder value) {
                onRequestFailed(value.code);
            }
        });
        return responseParser;
    }

    private void validateCachedAdId(AdIdInfo adIdInfo) {
        Logger.logDebug("AdLoaderInternal", "Cached ad id is available. Validation will be required later...");
        adIdValidated = false;
        requestState.markGaidStart();
        AdIdInfoService adIdInfoService = AdIdInfoService.getInstance();
        // The listener is registered before startUpdateTask, so the update result already has a
        // receiver when it is published.
        adIdInfoService.getAdIdObservable().addListener(new ValueListener() {
            @Override
            public void onSuccess(ValueHolder value) {
                onAdIdValidationSucceeded();
            }

            @Override
            public void onError(ValueHolder value) {
                onAdIdValidationFailed();
            }
        });
        adIdInfoService.startUpdateTask(context, adIdInfo);
    }

    public void resumeRefreshHandler() {
        if (refreshHandler == null) {
            Logger.logWarning("AdLoaderInternal", "resumeRefreshHandler : mAdRefreshHandler is null, return");
            return;
        }
        // Resumes with only the unelapsed part of the refresh interval; see
        // AdRefreshHandler.resumeHandler.
        refreshHandler.resumeHandler(AdConfigLoader.getInstance().getRefreshInterval());
    }

    public void createRequestState() {
        requestState = new AdLoadTimer();
        requestState.startTimer();
        adHelper.setListener(requestState);
    }

    public void startRefreshHandler() {
        if (!refreshEnabled) {
            return;
        }
        // The handler is created on the first delivery with refresh enabled and reused afterwards;
        // startHandler ignores the call while a tick is pending.
        if (refreshHandler == null) {
            refreshHandler = new AdRefreshHandler(this);
        }
        refreshHandler.startHandler(AdConfigLoader.getInstance().getRefreshInterval());
    }

    public void stopRefreshHandler() {
        if (refreshHandler == null) {
            Logger.logWarning("AdLoaderInternal", "stopAdRefreshHandler : mAdRefreshHandler is null, return");
            return;
        }
        refreshHandler.stopHandler();
    }

    /**
     * Receives the config result for the load started in requestConfig and decides whether that
     * load may continue.
     */
    public class AdConfigListener implements ConfigListener {

        @Override
        public void onConfigSupported() {
            requestState.recordConfigTimes();
            // isConfigAllowed reports its own failures, so a false result needs no further
            // handling here.
            if (isConfigAllowed()) {
                loadAdFromCacheOrServer();
            }
        }

        @Override
        public void onConfigNotSupported(int error) {
            requestState.recordConfigTimes();
            Logger.logError("AdLoaderInternal", "onConfigNotSupported: Request is cancelled!");
            onRequestFailed(error);
        }

        @Override
        public void onExternalConfigStartTime(long wTime) {
            requestState.setLastEventTime(wTime);
        }

        /**
         * Gates are checked in order: a stopped request ends silently, policy, limit or CMP blocks
         * fail with 208, and disabled personalized ads fail with 210 for a child or EU-restricted
         * user and with 209 otherwise.
         */
        private boolean isConfigAllowed() {
            if (requestState != null && requestState.isStopped()) {
                Logger.logDebug("AdLoaderInternal", "onConfigSupported: Request is cancelled. Return!");
                return false;
            }
            if (isBlockedByPolicy() || isBlockedByLimit() || isCmpRestricted()) {
                onRequestFailed(208);
                return false;
            }
            if (isPersonalizedAdsDisabled()) {
                if (isChildOrEuRestricted()) {
                    onRequestFailed(210);
                } else {
                    onRequestFailed(209);
                }
                return false;
            }
            return true;
        }

        private boolean isBlockedByPolicy() {
            return AdConfigLoader.getInstance().isPolicyRestricted();
        }

        private boolean isBlockedByLimit() {
            return AdConfigLoader.getInstance().isLimitRestricted();
        }

        private boolean isPersonalizedAdsDisabled() {
            return AdConfigLoader.getInstance().isPersonalizedAdsDisabled();
        }

        private boolean isChildOrEuRestricted() {
            return isChildUser() || isEuConsentRequired();
        }

        private boolean isChildUser() {
            return UserAge.isChild();
        }

        private boolean isEuConsentRequired() {
            return AdConfigLoader.getInstance().isCmpEuConfig()
                    && OtConsentReader.isCoppaOptOut(context);
        }

        private boolean isCmpRestricted() {
            return isCmpConsentRequired()
                    || isCmpNotGiven();
        }

        private boolean isCmpConsentRequired() {
            return AdConfigLoader.getInstance().isCmpEuConfig()
                    && CmpPrefs.isPopupShown(context);
        }

        private boolean isCmpNotGiven() {
            return AdConfigLoader.getInstance().isCmpRequired()
                    && CmpPrefs.isPopupShown(context);
        }
    }
}
