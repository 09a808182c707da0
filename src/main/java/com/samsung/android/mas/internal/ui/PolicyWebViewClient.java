package com.samsung.android.mas.internal.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The policy page's client: links open as PolicyPage's do; when the page itself fails to load,
 * the error text shows in place of the page.
 */
class PolicyWebViewClient extends PolicyPage.PolicyWebViewClient {
    private final ProgressBar progressBar;
    private final TextView errorTextView;

    PolicyWebViewClient(Context context, ProgressBar progressBar, TextView errorTextView) {
        super(context);
        this.progressBar = progressBar;
        this.errorTextView = errorTextView;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            progressBar.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            errorTextView.setVisibility(View.VISIBLE);
        }
    }
}
