/*
 * Connects a news-detail WebView's loading and navigation callbacks to NewsDetailViewModel.
 * History updates push the current URL to the view model, and commit sends a Visible event.
 * onPageFinished sets pageFinished and can inject script to block text selection.
 * shouldOverrideUrlLoading keeps service-host links in the WebView while counting pages and
 * reporting analytics; once pageFinished is set, it stops or hands off tapped or non-redirect
 * external links. A 451 response from a service host marks the page Unavailable, and the remaining
 * error callbacks only log before deferring to the base class.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.common.context.openCustomTab
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailState
import com.samsung.android.app.spage.news.ui.newsdetail.view.common.NewsDetailUtils
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@SuppressLint("LogNotTimber")
class NewsDetailWebViewClient(
    private val viewModel: NewsDetailViewModel,
    private val context: Context
) : WebViewClient(), KoinComponent {
    private val logger by lazy { DebugLog().apply { tag = "NewsDetail-WebViewClient" } }
    /**
     * Resolved through Koin; read only for the banner-test flag in openInBrowser.
     */
    private val repository by inject<DeveloperRepository>()

    /**
     * Set by onPageFinished and never reset in this class; it gates external-link handling in
     * shouldOverrideUrlLoading.
     */
    var pageFinished = false
    /**
     * The Unavailable event is always sent; a custom tab opens only when the banner test is
     * enabled and the page URL is non-null.
     */
    private fun openInBrowser() {
        viewModel.sendEvent(NewsDetailState.Unavailable)
        if (repository.isBannerTestEnabled()) {
            viewModel.pageData.url?.also { url ->
                context.openCustomTab(url)
            }
        }
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("doUpdateVisitedHistory : $url", 0))
        // Runs for every history entry, including reloads, so the view model tracks the URL
        // actually shown.
        viewModel.updateWebUrl(url)
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    // A blocked host answering with 451 (unavailable for legal reasons)
    private fun isUnavailableResponse(
        request: WebResourceRequest?, response: WebResourceResponse?
    ): Boolean {
        // Only status 451 counts; for example, a 404 from a service host returns false and changes
        // nothing.
        return viewModel.isServiceHost(request?.url?.host)
                && response != null
                && response.statusCode == 451
    }

    /**
     * Any other scheme counts as non-HTTP and is sent to NewsDetailUtils.openInBrowser.
     */
    private fun isHttpUrl(uri: Uri) = uri.scheme == "http" || uri.scheme == "https"

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("onPageCommitVisible", 0))
        // Commit comes before onPageFinished, so Visible can be sent while the page is still
        // loading.
        viewModel.sendEvent(NewsDetailState.Visible)
        super.onPageCommitVisible(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("onPageFinished : $url", 0))
        pageFinished = true
        if (viewModel.isSelectionBlocked()) {
            // Disables text selection on the loaded page
            view?.loadUrl("javascript:(function() { document.body.style.userSelect = 'none'; })()")
        }
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("onPageStarted : $url", 0))
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        Log.e(
            logger.tag,
            logger.prefix + LogUtils2.indent(
                "onReceivedError ${error?.description} | ${error?.errorCode} | ${request?.url}", 0
            )
        )
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
        Log.v(
            logger.tag,
            logger.prefix + LogUtils2.indent("onReceivedHttpError : ${response?.statusCode} | ${request?.url}", 0)
        )
        // The base handler still runs after openInBrowser.
        if (isUnavailableResponse(request, response)) openInBrowser()
        super.onReceivedHttpError(view, request, response)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Log.v(
            logger.tag,
            logger.prefix + LogUtils2.indent("onReceivedSslError : ${error?.primaryError} | ${error?.url}", 0)
        )
        super.onReceivedSslError(view, handler, error)
    }

    override fun shouldInterceptRequest(
        view: WebView?, request: WebResourceRequest?
    ): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?, request: WebResourceRequest?
    ): Boolean {
        Log.v(logger.tag, logger.prefix + LogUtils2.indent("shouldOverrideUrlLoading : ${request?.url}", 0))
        // The run block yields override, which stays null when no branch sets it; the elvis turns
        // that null, or a null request or URL, into false, so the WebView loads the URL.
        val res = request?.url?.run {
            var override: Boolean? = null
            // Service-host links always stay in the WebView; each one increments the page number
            // and reports a click with publisherId, using an empty ID when it is null.
            if (viewModel.isServiceHost(host)) {
                viewModel.incrementPageNumber()
                override = false.also {
                    val partnerId = viewModel.publisherId.orEmpty()
                    AnalyticsReporter.sendEvent(
                        "NEWS",
                        AnalyticsEvent.EVENT_8617_CLICK_PARTNER_URL,
                        AnalyticsItem(SaParamKey.ID, partnerId)
                    )
                }
            } else {
                // Until the first page finishes, external http(s) links leave override null and
                // load in the WebView.
                if (pageFinished) {
                    val hasGesture = request.hasGesture()
                    val redirect = request.isRedirect
                    Log.i(
                        logger.tag,
                        logger.prefix + LogUtils2.indent("isRedirect : $redirect, hasGesture : $hasGesture", 0)
                    )
                    // For example, after the page finishes, a tapped https link to another host
                    // opens externally and returns true; a redirect without a gesture returns
                    // false and loads here; a non-redirect without a gesture returns true and
                    // opens nothing.
                    if (hasGesture) {
                        if (isHttpUrl(this)) NewsDetailUtils.openInBrowser(context, this, viewModel.isSelectionBlocked())
                        override = true
                    } else if (!redirect) {
                        override = true
                    }
                }
                if (isHttpUrl(this).not()) {
                    NewsDetailUtils.openInBrowser(context, this, viewModel.isSelectionBlocked())
                    override = true
                }
            }
            override
        } ?: false

        Log.i(logger.tag, logger.prefix + LogUtils2.indent("shouldOverrideUrlLoading : ${res}", 0))
        return res
    }
}
