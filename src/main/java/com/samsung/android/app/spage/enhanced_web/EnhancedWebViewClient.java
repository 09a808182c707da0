package com.samsung.android.app.spage.enhanced_web;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.app.spage.log.AppLog;

/**
 * The client of a controlled web view: it keeps the page to the URLs its controller's check policy
 * allows and tells the controller's WebLoadListener how the main page loads.
 */
public class EnhancedWebViewClient extends WebViewClient {
    private static final String TAG = "EnhancedWebViewClient";

    private WebViewController controller;
    /**
     * The web view calls onPageFinished after a failed load too; the page that failed is not told
     * as finished.
     */
    private boolean mainFrameFailed;

    void attach(WebViewController controller) {
        this.controller = controller;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (controller != null && !controller.isAllowed(url)) {
            AppLog.warn(TAG, "url refused by the check policy", AppLog.mask(url));
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mainFrameFailed = false;
        WebLoadListener listener = listener();
        if (listener != null) {
            listener.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebLoadListener listener = listener();
        if (listener != null && !mainFrameFailed) {
            listener.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        AppLog.warn(TAG, "onReceivedError", error.getErrorCode(), error.getDescription());
        if (!request.isForMainFrame()) {
            return;
        }
        mainFrameFailed = true;
        WebLoadListener listener = listener();
        if (listener != null) {
            listener.onLoadError(request.getUrl().toString(), String.valueOf(error.getDescription()));
        }
    }

    private WebLoadListener listener() {
        return controller == null ? null : controller.getListener();
    }
}
