/*
 * Shows a single notice. The title and date text come from the "notice_title" and "notice_date"
 * intent extras, and the body loads from "notice_url" in a WebView. BaseWebActivity supplies the
 * WebView settings and the client. This class adds zoom settings and switches the progress layout
 * from the client's loading callback.
 */
package com.samsung.android.app.spage.main.settings.notice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.core.analytics.Analytics;
import com.samsung.android.app.spage.main.settings.widget.BaseWebActivity;

public class NoticeViewActivity extends BaseWebActivity {

  private LinearLayout contentLayout;
  private ViewGroup progressLayout;

  private void setProgressVisible(boolean visible) {
    progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setupWebView(WebView webView) {
    // Keeps the base settings first, then turns zoom support on while the built-in zoom mechanisms
    // stay off; onCreate calls this before loading the URL.
    super.setupWebView(webView);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setBuiltInZoomControls(false);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateContentLayout(contentLayout);
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.notice_webview);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar noticeActionBar = getSupportActionBar();
    if (noticeActionBar != null) {
      noticeActionBar.setDisplayHomeAsUpEnabled(true);
    }

    contentLayout = findViewById(R.id.notice_item_content_layout);
    progressLayout = findViewById(R.id.webview_progressbar_layout);

    Intent intent = getIntent();
    // These keys match the extras NoticeActivity puts; a missing url extra gives null here.
    String url = intent.getStringExtra("notice_url");
    String title = intent.getStringExtra("notice_title");
    String pubilshDatetime = intent.getStringExtra("notice_date");

    TextView noticeTitle = findViewById(R.id.notice_webview_title);
    TextView noticePubilshDatetime = findViewById(R.id.notice_webview_pubilshdatetime);

    noticeTitle.setText(title);
    noticePubilshDatetime.setText(pubilshDatetime);

    final WebView mWebView = findViewById(R.id.notice_webview);
    setupWebView(mWebView);
    mWebView.loadUrl(url);
    // The callback hands in the visibility to apply to the progress layout.
    mWebView.setWebViewClient(createWebViewClient((visible) -> setProgressVisible(visible)));
    updateContentLayout(contentLayout);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Analytics.logScreen("242");
  }

}
