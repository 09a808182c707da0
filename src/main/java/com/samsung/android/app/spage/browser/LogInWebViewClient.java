package com.samsung.android.app.spage.browser;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.samsung.android.app.spage.enhanced_web.EnhancedWebViewClient;
import com.samsung.android.app.spage.log.AppLog;

/**
 * The sign-in page's client. When the page, once signed in, sends the browser to an address that is
 * no web page (the app's redirect address, which carries the sign-in's answer), that address goes
 * back to the caller as redirectUrl and the screen closes.
 */
class LogInWebViewClient extends EnhancedWebViewClient {
    private final LogInWebView activity;

    LogInWebViewClient(LogInWebView activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            AppLog.debug("LogInWebViewClient", "redirect", scheme);
            activity.sendRedirectResult(uri.toString());
            activity.finish();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
