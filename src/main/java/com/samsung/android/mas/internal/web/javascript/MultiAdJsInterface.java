/*
 * Specialises the interstitial bridge for multi-ad loaders. createPreloader and createAdLoader
 * build InterstitialMultiAdPreloader and InterstitialMultiAdLoader from the held Context, the
 * subclass's isPreloadEnabled flag and the tag id. It adds script setters that register callbacks
 * for start, completion and playback-error events.
 */
package com.samsung.android.mas.internal.web.javascript;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.samsung.android.mas.ads.InterstitialAdLoader;
import com.samsung.android.mas.ads.InterstitialMultiAdLoader;
import com.samsung.android.mas.ads.InterstitialMultiAdPreloader;
import com.samsung.android.mas.web.javascript.JSEventHandler;

public abstract class MultiAdJsInterface extends InterstitialJsInterface {
    private final Context context;

    public MultiAdJsInterface(Context context, JSEventHandler eventHandler, InterstitialAdRequestListener adRequestListener) {
        super(eventHandler, adRequestListener);
        this.context = context;
    }

    /**
     * Concrete subclasses decide this: true for the preloading variant, false for the skippable
     * one. It is read again each time a loader is built.
     */
    public abstract boolean isPreloadEnabled();

    @Override
    public InterstitialAdLoader createPreloader(String tagId) {
        return new InterstitialMultiAdPreloader(context, isPreloadEnabled(), tagId);
    }

    @Override
    public InterstitialAdLoader createAdLoader(String tagId) {
        return new InterstitialMultiAdLoader(context, isPreloadEnabled(), tagId);
    }

    @JavascriptInterface
    public void setOnAdCompletedListener(String callBackFunctionName) {
        registerEventListener("onAdCompleted", callBackFunctionName);
    }

    /**
     * The event key is onAdPlaybackError, not the method's wording, and it matches the key
     * VideoAdJsInterface registers.
     */
    @JavascriptInterface
    public void setOnAdPlayErrorListener(String callBackFunctionName) {
        registerEventListener("onAdPlaybackError", callBackFunctionName);
    }

    @JavascriptInterface
    public void setOnAdStartedListener(String callBackFunctionName) {
        registerEventListener("onAdStarted", callBackFunctionName);
    }
}
