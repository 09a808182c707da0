/*
 * Video-ad bridge whose loaders are always built with preloading enabled; it adds no script
 * methods of its own.
 */
package com.samsung.android.mas.internal.web.javascript;

import android.content.Context;

import com.samsung.android.mas.web.javascript.JSEventHandler;

public class PreloadingVideoAdJsInterface extends VideoAdJsInterface {
    public PreloadingVideoAdJsInterface(Context context, JSEventHandler eventHandler, InterstitialAdRequestListener adListener) {
        super(context, eventHandler, adListener);
    }

    @Override
    public boolean isPreloadEnabled() {
        return true;
    }
}
