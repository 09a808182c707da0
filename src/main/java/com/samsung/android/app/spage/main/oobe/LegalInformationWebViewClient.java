package com.samsung.android.app.spage.main.oobe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.app.spage.R;

/**
 * The legal page's web client: the screen's progress layout shows while a page loads.
 */
class LegalInformationWebViewClient extends WebViewClient {
    private final Activity activity;

    LegalInformationWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        setProgressVisible(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        setProgressVisible(false);
    }

    private void setProgressVisible(boolean visible) {
        View progress = activity.findViewById(R.id.webview_progressbar_layout);
        if (progress != null) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
