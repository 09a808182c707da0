/*
 * Shows a single notice. It reads the url, title and date extras written by NoticeActivity, puts
 * the title and date into text views, and loads the url into a WebView with JavaScript and zoom
 * enabled. The action bar's up arrow closes the screen.
 */
package com.samsung.android.app.spage.main.notice;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.main.BaseActivity;

public class NoticeViewActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_webview);

        ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.main_menu_notice);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        Intent intent = getIntent();
        // The extra keys must match those written in NoticeActivity.onNoticeClick; a missing extra
        // comes back as null.
        String url = intent.getStringExtra("notice_url");
        String title = intent.getStringExtra("notice_title");
        String date = intent.getStringExtra("notice_date");

        TextView webViewTitle = (TextView) findViewById(R.id.notice_webview_title);
        TextView webViewPubDateTime = (TextView) findViewById(R.id.notice_webview_pubilshdatetime);

        webViewTitle.setText(title);
        webViewPubDateTime.setText(date);

        WebView noticeWebView = (WebView) findViewById(R.id.notice_webview);
        WebSettings settings = noticeWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        // Built-in zoom controls add pinch zoom on top of setSupportZoom, which alone only allows
        // zooming.
        settings.setBuiltInZoomControls(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        noticeWebView.setWebViewClient(new WebViewClient());
        noticeWebView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;

        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
