/*
 * Specialises the interstitial bridge for video ads. Both factory methods build
 * InterstitialVideoAdPreloader or InterstitialVideoAdLoader from the held Context, the subclass's
 * isPreloadEnabled flag and the tag id. Its setters register callbacks under the same event keys
 * the multi-ad bridge uses (onAdStarted, onAdCompleted, onAdPlaybackError), so page script can
 * handle both ad kinds alike.
 */
package com.samsung.android.mas.internal.web.javascript;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.samsung.android.mas.ads.InterstitialAdLoader;
import com.samsung.android.mas.ads.InterstitialVideoAdLoader;
import com.samsung.android.mas.ads.InterstitialVideoAdPreloader;
import com.samsung.android.mas.web.javascript.JSEventHandler;

public abstract class VideoAdJsInterface extends InterstitialJsInterface {
    private final Context context;

    public VideoAdJsInterface(Context context, JSEventHandler eventHandler, InterstitialAdRequestListener adListener) {
        super(eventHandler, adListener);
        this.context = context;
    }

    /**
     * Subclasses supply this (true when preloading, false when skippable), and it is queried for
     * every loader built.
     */
    public abstract boolean isPreloadEnabled();

    @Override
    public InterstitialAdLoader createPreloader(String tagId) {
        return new InterstitialVideoAdPreloader(context, isPreloadEnabled(), tagId);
    }

    @Override
    public InterstitialAdLoader createAdLoader(String tagId) {
        return new InterstitialVideoAdLoader(context, isPreloadEnabled(), tagId);
    }

    @JavascriptInterface
    public void setOnVideoCompletedListener(String callBackFunctionName) {
        registerEventListener("onAdCompleted", callBackFunctionName);
    }

    @JavascriptInterface
    public void setOnVideoPlaybackErrorListener(String callBackFunctionName) {
        registerEventListener("onAdPlaybackError", callBackFunctionName);
    }

    @JavascriptInterface
    public void setOnVideoStartedListener(String callBackFunctionName) {
        registerEventListener("onAdStarted", callBackFunctionName);
    }
}
