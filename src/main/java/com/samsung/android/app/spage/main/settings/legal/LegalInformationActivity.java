/*
 * Shows a legal document in a WebView, taking the toolbar title and the page URL from the
 * launching intent's "title" and "url" extras. BaseWebActivity provides the WebView setup and the
 * client. The client's callback switches the progress layout on and off.
 */
package com.samsung.android.app.spage.main.settings.legal;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.main.settings.widget.BaseWebActivity;

public class LegalInformationActivity extends BaseWebActivity {

    private LinearLayout contentLayout;
    private ViewGroup progressLayout;

    /**
     * Called through the WebViewClient callback; GONE removes the progress layout from the layout
     * entirely instead of only hiding it.
     */
    private void setProgressVisible(boolean visible) {
        progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateContentLayout(contentLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oobe_legal_information_webview);

        contentLayout = findViewById(R.id.notice_item_content_layout);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        final WebView mWebView = findViewById(R.id.legal_information_webview);
        progressLayout = findViewById(R.id.webview_progressbar_layout);

        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.d(true);
        }

        setupWebView(mWebView);
        String url = getIntent().getStringExtra("url");
        // Posting delays the load until after onCreate returns, so the WebViewClient and the
        // download listener set below are already in place when loading starts.
        mWebView.post(() -> mWebView.loadUrl(url));
        mWebView.setWebViewClient(createWebViewClient((visible) -> setProgressVisible(visible)));
        mWebView.setDownloadListener(new DownloadHandler(this));
        updateContentLayout(contentLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
