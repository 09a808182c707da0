/*
 * Static helpers that attach ad handling to a WebView for the span of a lifecycle and later detach
 * it. injectWebView builds a client manager, registers it on the view with the application
 * context, and adds an observer wrapping the manager; releaseResources reverses both steps.
 * setContentId writes to the shared WebDataHolder instance.
 */
package com.samsung.android.mas.ads.web;

import android.content.Context;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.samsung.android.mas.internal.web.WebAdClientManager;
import com.samsung.android.mas.internal.web.WebAdLifecycleObserver;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.web.WebDataHolder;

public class WebAdService {

    /**
     * Single static slots: each successful injectWebView overwrites both, so only the latest
     * manager and observer can be released.
     */
    private static WebAdClientManager webAdController;
    private static WebAdLifecycleObserver lifecycleObserver;

    public static void injectWebView(Context context, Lifecycle lifecycle, WebView webView) {
        // Any null argument logs an error and leaves the existing manager and observer untouched.
        if (context == null || webView == null || lifecycle == null) {
            Logger.logError("WebAdService", "Cannot inject null context or null LifeCycle or null WebView.");
        } else {
            webAdController = new WebAdClientManager();
            lifecycleObserver = new WebAdLifecycleObserver(webAdController);
            webAdController.registerAll(context.getApplicationContext(), webView);
            lifecycle.addObserver(lifecycleObserver);
        }
    }

    public static void releaseResources(Lifecycle lifecycle, WebView webView) {
        if (webAdController != null) {
            webAdController.unregisterAll(webView);
            webAdController = null;
        }
        // The manager is released even when lifecycle is null. Only the observer removal is
        // skipped, and its reference is kept.
        if (lifecycle == null) {
            Logger.logError("WebAdService", "Cannot releaseResources with null Lifecycle.");
        } else if (lifecycleObserver != null) {
            lifecycle.removeObserver(lifecycleObserver);
            lifecycleObserver = null;
        }
    }

    public static void setContentId(String contentId) {
        WebDataHolder.getInstance().setContentId(contentId);
    }
}
