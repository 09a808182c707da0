/*
 * Wires the interstitial ad JavaScript bridges into a WebView, one per ad format in
 * jsInterfaceNames, and passes page lifecycle changes on to their controllers. For each format,
 * registerAll builds a JSEventHandler bound to the WebView, a WebAdController and a JS interface
 * object. It exposes the interface under the format's name and keeps the controller in listeners.
 * notifyClientActive and notifyClientInactive forward to every kept controller, and unregisterAll
 * removes the names and drops the controllers.
 */
package com.samsung.android.mas.internal.web;

import android.content.Context;
import android.webkit.WebView;

import com.samsung.android.mas.internal.web.javascript.InterstitialJsInterface;
import com.samsung.android.mas.internal.web.javascript.PreloadingMultiAdJsInterface;
import com.samsung.android.mas.internal.web.javascript.PreloadingVideoAdJsInterface;
import com.samsung.android.mas.internal.web.javascript.SkippableMultiAdJsInterface;
import com.samsung.android.mas.internal.web.javascript.SkippableVideoAdJsInterface;
import com.samsung.android.mas.web.WebAdClientLifecycleListener;
import com.samsung.android.mas.web.javascript.JSEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebAdClientManager {
    /**
     * Keys are the ad format codes 6 to 9. HashMap iteration gives no fixed order, so the order of
     * registration is not fixed either.
     */
    private final static Map<Integer, String> jsInterfaceNames;
    private final List<WebAdClientLifecycleListener> listeners;

    static {
        jsInterfaceNames = new HashMap<>();
        jsInterfaceNames.put(6, "SamsungInterstitialAds");
        jsInterfaceNames.put(7, "SamsungRewardedAds");
        jsInterfaceNames.put(8, "SamsungInterstitialMultiAds");
        jsInterfaceNames.put(9, "SamsungRewardedMultiAds");
    }

    public WebAdClientManager() {
        listeners = new ArrayList<>();
    }

    public void registerAll(Context context, WebView webView) {
        // Each call builds new objects, so calling it twice without unregisterAll leaves two
        // controllers per format in listeners.
        for (int adFormat : jsInterfaceNames.keySet()) {
            registerJsInterface(context, webView, adFormat);
        }
    }

    public void unregisterAll(WebView webView) {
        // A null WebView skips the name removal, but the controllers are still dropped.
        if (webView != null) {
            for (String name : jsInterfaceNames.values()) {
                webView.removeJavascriptInterface(name);
            }
        }
        listeners.clear();
    }

    private void registerJsInterface(Context context, WebView webView, int adFormat) {
        JSEventHandler adListener = new JSEventHandler(webView);
        WebAdController adController;
        InterstitialJsInterface jsInterface;

        // Formats 7 and 9 get rewarded controllers and 6 and 8 do not; the controller and the
        // interface share one JSEventHandler.
        switch (adFormat) {
            case 6:
                adController = new WebAdController(adListener, false);
                jsInterface = new SkippableVideoAdJsInterface(context, adListener, adController);
                break;
            case 7:
                adController = new WebAdController(adListener, true);
                jsInterface = new PreloadingVideoAdJsInterface(context, adListener, adController);
                break;
            case 8:
                adController = new WebAdController(adListener, false);
                jsInterface = new SkippableMultiAdJsInterface(context, adListener, adController);
                break;
            case 9:
                adController = new WebAdController(adListener, true);
                jsInterface = new PreloadingMultiAdJsInterface(context, adListener, adController);
                break;
            default:
                // Only reached if a key is added to jsInterfaceNames without a matching case here.
                throw new IllegalStateException("Unexpected value: " + adFormat);
        }

        webView.addJavascriptInterface(jsInterface, jsInterfaceNames.get(adFormat));
        // Only the controller is kept; the interface object stays reachable through the WebView.
        listeners.add(adController);
    }

    public void notifyClientActive() {
        for (WebAdClientLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onClientActive();
            }
        }
    }

    public void notifyClientInactive() {
        for (WebAdClientLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onClientInactive();
            }
        }
    }
}
