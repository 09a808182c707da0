// Stand-in for the Google Mobile Ads SDK's entry point, whose served package (play-services-ads-lite)
// can't be resolved here: the ad service isn't rebuilt, so registering a WebView for the ads in its
// pages registers nothing.
package com.google.android.gms.ads

import android.webkit.WebView

object MobileAds {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun registerWebView(webView: WebView) = Unit
}
