package com.samsung.android.app.spage.main.oobe;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * The legal page's back key: it steps back through the pages opened in the web view, and leaves
 * the screen's own back handling (finish) for the first page.
 */
class LegalInformationKeyListener implements View.OnKeyListener {
    private final Activity activity;
    private final WebView webView;

    LegalInformationKeyListener(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack() || activity.isFinishing()) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            webView.goBack();
        }
        return true;
    }
}
