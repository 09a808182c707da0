package com.samsung.android.app.spage.news.ui.common.ext

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

internal fun WebView.destroyWebView() {
    // Clear WebView states, detach it and destroy it
    loadUrl("about:blank")
    clearHistory()
    removeAllViews()
    webViewClient = WebViewClient()
    webChromeClient = null
    (parent as? ViewGroup)?.removeAllViews()
    destroy()
}
