package com.samsung.android.app.spage.web;

import android.webkit.JavascriptInterface;

import com.samsung.android.app.spage.log.AppLog;

/**
 * The object that page scripts of the in-app browser reach: through it a page asks the app to
 * close the browser. Script calls come on the web view's bridge thread.
 */
public class JsBridge {
    private final Callback callback;

    public interface Callback {
        void onCloseRequested();
    }

    public JsBridge(Callback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void close() {
        AppLog.debug("JsBridge", "close");
        callback.onCloseRequested();
    }
}
