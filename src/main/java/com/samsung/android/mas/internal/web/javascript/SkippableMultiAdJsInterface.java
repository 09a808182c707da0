/*
 * Multi-ad bridge that builds loaders with preloading disabled. It also lets script register a
 * callback under onAdSkipTimeElapsed, alongside the inherited multi-ad events.
 */
package com.samsung.android.mas.internal.web.javascript;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.samsung.android.mas.web.javascript.JSEventHandler;

public class SkippableMultiAdJsInterface extends MultiAdJsInterface {
    public SkippableMultiAdJsInterface(Context context, JSEventHandler eventHandler, InterstitialAdRequestListener adRequestListener) {
        super(context, eventHandler, adRequestListener);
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
