/*
 * Video-ad bridge that builds loaders with preloading disabled. It also adds one script setter
 * that registers a callback under onAdSkipTimeElapsed, alongside the inherited video events.
 */
package com.samsung.android.mas.internal.web.javascript;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.samsung.android.mas.web.javascript.JSEventHandler;

public class SkippableVideoAdJsInterface extends VideoAdJsInterface {
    public SkippableVideoAdJsInterface(Context context, JSEventHandler eventHandler, InterstitialAdRequestListener adListener) {
        super(context, eventHandler, adListener);
    }

    @Override
    public boolean isPreloadEnabled() {
        return false;
    }

    @JavascriptInterface
    public void setOnSkipTimeElapsedListener(String callBackFunctionName) {
        registerEventListener("onAdSkipTimeElapsed", callBackFunctionName);
    }
}
