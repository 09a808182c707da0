/*
 * Exposes interstitial ad controls to page JavaScript through a WebView bridge. Script usually
 * calls setGameTitle and the listener setters first. prefetchAd or requestAd then gets a loader
 * from the subclass factory, stamps it with the stored title and the content id from
 * WebDataHolder, and passes it to the InterstitialAdRequestListener. Callback function names are
 * recorded in the shared JSEventHandler under event names such as onAdLoaded.
 */
package com.samsung.android.mas.internal.web.javascript;

import android.webkit.JavascriptInterface;

import com.samsung.android.mas.ads.InterstitialAdLoader;
import com.samsung.android.mas.web.WebDataHolder;
import com.samsung.android.mas.web.javascript.JSEventHandler;

public abstract class InterstitialJsInterface {
    private final JSEventHandler eventHandler;
    private final InterstitialAdRequestListener adListener;

    /**
     * Holds the last title set from script and stays null until setGameTitle runs. It only reaches
     * loaders created afterwards, so script must set it before prefetching or requesting.
     */
    private String gameTitle;

    public void registerEventListener(String eventName, String jsCallBackFunction) {eventHandler.addEventListener(eventName, jsCallBackFunction); }
    private void clearEventListeners() { eventHandler.clearEventListeners(); }

    public InterstitialJsInterface (JSEventHandler eventHandler, InterstitialAdRequestListener adListener) {
        this.eventHandler = eventHandler;
        this.adListener = adListener;
    }

    public abstract InterstitialAdLoader createPreloader(String tagId);

    public abstract InterstitialAdLoader createAdLoader(String tagId);

    @JavascriptInterface
    public void clearListeners() {
        clearEventListeners();
    }

    @JavascriptInterface
    public String getSdkVersion() {
        return "7.20.1";
    }

    @JavascriptInterface
    public int getSdkVersionCode() {
        return 88;
    }

    @JavascriptInterface
    public void prefetchAd(String tagId) {
        // The subclass picks the concrete loader kind. The title and content id are read at call
        // time, not cached.
        InterstitialAdLoader preloader = createPreloader(tagId);
        preloader.setGameTitle(gameTitle);
        preloader.setContentId(WebDataHolder.getInstance().getContentId());

        adListener.onPrefetchAd(preloader, tagId);
    }

    @JavascriptInterface
    public void requestAd(String tagId) {
        InterstitialAdLoader adLoader = createAdLoader(tagId);
        adLoader.setGameTitle(gameTitle);
        adLoader.setContentId(WebDataHolder.getInstance().getContentId());

        adListener.onRequestAd(adLoader, tagId);
    }

    @JavascriptInterface
    public void setGameTitle(String title) {
        gameTitle = title;
    }

    @JavascriptInterface
    public void setOnAdClosedListener(String callBackFunctionName) {
        registerEventListener("onAdClosed", callBackFunctionName);
    }

    @JavascriptInterface
    public void setOnAdFailedToLoadListener(String callBackFunctionName) {
        registerEventListener("onAdFailedToLoad", callBackFunctionName);
    }

    @JavascriptInterface
    public void setOnAdLoadedListener(String callBackFunctionName) {
        registerEventListener("onAdLoaded", callBackFunctionName);
    }
}
