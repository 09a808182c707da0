package com.samsung.android.mas.internal.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the policy page's loading progress, and hides the progress bar once the page is loaded.
 */
class PolicyChromeClient extends WebChromeClient {
    private final ProgressBar progressBar;

    PolicyChromeClient(Context context, ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
