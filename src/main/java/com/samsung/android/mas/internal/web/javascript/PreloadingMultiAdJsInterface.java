/*
 * Multi-ad bridge whose loaders are always built with preloading enabled; it adds no script
 * methods beyond those MultiAdJsInterface exposes.
 */
package com.samsung.android.mas.internal.web.javascript;

import android.content.Context;

import com.samsung.android.mas.web.javascript.JSEventHandler;

public class PreloadingMultiAdJsInterface extends MultiAdJsInterface {
    public PreloadingMultiAdJsInterface(Context context, JSEventHandler eventHandler, InterstitialAdRequestListener adRequestListener) {
        super(context, eventHandler, adRequestListener);
    }

    @Override
    public boolean isPreloadEnabled() {
        return true;
    }
}
