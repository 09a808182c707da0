package com.samsung.android.app.spage.enhanced_web;

import android.webkit.WebView;

import com.samsung.android.app.spage.log.AppLog;

/**
 * Puts a URL into a controlled web view, with the request headers that NetworkConfig holds for it.
 */
public class UrlLoader {

    public enum Mode {
        /**
         * The URL goes to the web view as it is.
         */
        LOAD_URL_DIRECTLY
    }

    private final Mode mode;
    private final NetworkConfig networkConfig;

    UrlLoader(Mode mode, NetworkConfig networkConfig) {
        this.mode = mode;
        this.networkConfig = networkConfig;
    }

    void load(WebView webView, String url) {
        AppLog.debug("UrlLoader", "load", mode);
        webView.loadUrl(url, networkConfig.getHeaderProvider().getHeaders(url));
    }
}
