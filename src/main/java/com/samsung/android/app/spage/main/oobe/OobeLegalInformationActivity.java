/*
 * Shows one legal document in a WebView. The toolbar title and the page address come from the
 * launching intent's "title" and "url" extras, and the toolbar serves as the action bar with an up
 * arrow. Key handling and page callbacks go to helper objects that hold this activity.
 * updateContentLayout fits the content layout at creation and again on each configuration change.
 */
package com.samsung.android.app.spage.main.oobe;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.main.base.BaseActivity;

public class OobeLegalInformationActivity extends BaseActivity {
    private LinearLayout contentLayout;
    private ViewGroup progressLayout;

    private void setProgressVisible(boolean visible) {
        // A hidden progress bar takes no layout space.
        this.progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs instead of recreating the activity, so the layout has to be refitted by hand here.
        this.updateContentLayout(this.contentLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oobe_legal_information_webview);
        this.contentLayout = (LinearLayout) findViewById(R.id.notice_item_content_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        WebView webView = (WebView) findViewById(R.id.legal_information_webview);
        this.progressLayout = (ViewGroup) findViewById(R.id.webview_progressbar_layout);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        // When getSupportActionBar returns null, the up arrow is skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("url");
        // Posted to the view's message queue, so loading starts after onCreate returns.
        webView.post(() -> webView.loadUrl(url));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOnKeyListener(new LegalInformationKeyListener(this, webView));
        webView.setWebViewClient(new LegalInformationWebViewClient(this));
        this.updateContentLayout(this.contentLayout);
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
