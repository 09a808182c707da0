package com.samsung.android.mas.ads;

import android.content.Context;

import com.samsung.android.mas.internal.adrequest.AdLoader;
import com.samsung.android.mas.internal.adrequest.request.AdRequestInfo;
import com.samsung.android.mas.utils.Logger;

/**
 * One AdRequestInfo.Builder per loader, so values given to the setters apply to every later
 * loadAd() call.
 */
abstract class GenericAdLoader<T extends NativeAd> {
    protected AdListenAdapter<T> adListenAdapter;
    private AdRequestInfo.Builder requestInfoBuilder;
    protected AdLoader<T> requestManager;

    /**
     * bucketCnt goes straight to the request builder. The loaders here pass 1, except
     * AppIconAdLoader, which passes its image size.
     */
    public GenericAdLoader(Context context,
                           @AdTypes.AdType int adType,
                           String sspid,
                           int bucketCnt) {
        this.requestManager = new AdLoader<>(context);
        Context appContext = context.getApplicationContext();
        this.requestInfoBuilder = new AdRequestInfo.Builder(appContext, adType, sspid, bucketCnt);
    }

    /**
     * Each call wraps the listener in a new adapter and replaces the previous one.
     */
    public void attachAdListener(AdListener<T> adListener) {
        this.adListenAdapter = new AdListenAdapter<>(adListener);
        this.requestManager.setAdListener(adListenAdapter);
    }

    /**
     * Re-attaches the last adapter without creating a new one. If no listener was ever attached,
     * this sets null.
     */
    private void attachCurrentListener() {
        this.requestManager.setAdListener(adListenAdapter);
    }

    /**
     * Enables or disables OM for this loader.
     *
     * @param isEnable the boolean
     */
    public void setOmEnabled(boolean isEnable) {
        // The OM toggle is stored through setFillEnabled on the request builder.
        requestInfoBuilder.setFillEnabled(isEnable);
    }

    public void setContentId(String contentId) {
        requestInfoBuilder.setContentKey(contentId);
    }

    public void setKeyword(String keyword) {
        requestInfoBuilder.setExtraInfo(keyword);
    }

    /**
     * Sets asset downloads when ad loading initiated.
     *
     * @param isEnable the boolean
     */
    public void setAssetDownloadNeeded(boolean isEnable) {
        this.requestManager.setAssetDownloadEnabled(isEnable);
    }

    public void setGameTitle(String gameTitle) {
        requestInfoBuilder.setAppId(gameTitle);
    }

    public void setNewsExt(
            int articleTypeFlag,
            String configUrl,
            String location,
            String requestTypes) {
        requestInfoBuilder.setDisplayInfo(articleTypeFlag,
                configUrl,
                location,
                requestTypes);
    }

    /**
     * Prefer prefetched ad for next ad display. If it's set, GenericAdLoader will load and hold a ad to cache.
     * Cached ad will be used in next ad loading process is initiated.
     */
    public void preferAdFromCache(boolean isPrefetch) {
        this.requestManager.setCacheEnabled(isPrefetch);
    }

    /**
     * Failures here reach the caller as AdException, not as listener callbacks. A null build
     * result means invalid parameters; a non-zero code from the AdLoader becomes its message.
     */
    public void loadAd() throws AdException {
        AdRequestInfo requestInfo = this.requestInfoBuilder.build();
        if (requestInfo == null) {
            Logger.logError("GenericAdLoader", "AdRequestInfo can not created, invalid params!");
            throw new AdException(AdError.getErrorMessage(AdError.AD_REQUEST_ERROR_INVALID_REQUEST_INFO));
        }

        int error = this.requestManager.loadAd(requestInfo);
        if (AdError.isError(error)) {
            // getErrorMessage only knows codes 101 to 104, so other codes give "UnKnown
            // Exception".
            throw new AdException(AdError.getErrorMessage(error));
        }
    }

    /**
     * Allows ad loading on fold devices.
     */
    public void enableLoadAdInFoldDevice(boolean value){
        this.requestInfoBuilder.setSkipLargeScreenCheck(value);
    }

    /**
     * de-register application Ad listener if no longer interested
     * in getting any Ads.
     */
    public void deRegisterAdListener() {
        // Cancels the running request before detaching the listener and stopping refresh. The
        // adapter field is kept, so reRegisterAdListener() can restore it.
        Logger.logDebug("GenericAdLoader", "de-registering Ad Listener");
        this.requestManager.cancelRequest(true);
        this.requestManager.setAdListener(null);
        this.requestManager.stopRefreshHandler();
    }

    /**
     * re-register application Ad listener when application
     * resumes.
     */
    public void reRegisterAdListener() {
        Logger.logDebug("GenericAdLoader", "re-registering Ad Listener");
        // The listener is attached again before refresh resumes.
        attachCurrentListener();
        this.requestManager.resumeRefreshHandler();
    }

    /**
     * Enables automatic ad refresh.
     *
     * @param isEnable the boolean
     */
    public void setAutoRefreshNeeded(boolean isEnable) {
        this.requestManager.setRefreshEnabled(isEnable);
    }

    public boolean isAdLoading() {
        return requestManager.isLoading();
    }

    public void cancelRequest() {
        requestManager.cancelRequest(true);
    }
}
