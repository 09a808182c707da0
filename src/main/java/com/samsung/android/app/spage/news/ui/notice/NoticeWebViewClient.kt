/*
 * A WebView client for notice pages that reports loading through a callback and restyles pages for
 * a dark theme by injecting JavaScript. It sends intent, market and listed app-link URLs to other
 * activities instead of loading them in the view. shouldOverrideUrlLoading hands each request URL
 * to handleExternalUri, and when that returns true it sends an analytics event and keeps the
 * WebView from loading the URL. A lost renderer finishes the hosting activity.
 */
package com.samsung.android.app.spage.news.ui.notice

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.context.isDarkTheme
import java.net.URISyntaxException

/**
 * onLoadingStateChanged receives true in onPageStarted and false in onPageCommitVisible, not in
 * onPageFinished.
 */
internal class NoticeWebViewClient(
    private val darkModeEnabled: Boolean = false,
    private val analyticsTracker: AnalyticsScreen3? = null,
    private val onAppLinkOpened: (() -> Unit)? = null,
    private val onLoadingStateChanged: (isLoading: Boolean) -> Unit
)
    : WebViewClient() {
    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so the first access must not happen from
     * two threads at once.
     */
    val logger by lazy(LazyThreadSafetyMode.NONE) {createLogger() }

    private fun createLogger() = DebugLog("NoticeWebViewClient")

    /**
     * Both the constructor flag and the view context's dark theme must hold. It is called from
     * both onPageCommitVisible and onPageFinished, so a page may be styled twice, and the second
     * run sets the same values.
     */
    fun applyDarkModeIfNeeded(view: WebView?) {
        if (darkModeEnabled && view != null) {
            val context = view.context
            if (context != null && context.isDarkTheme) {
                Log.i( logger.tag, logger.prefix + LogUtils2.indent("applyCustomDarkMode", 0))
                injectDarkModeStyle(view)
            }
        }
    }

    fun injectDarkModeStyle(view: WebView?) {
        // A javascript: URL runs the script in the current page. It forces body and every div
        // background and text color with "important" priority, then sets h1, p and a text colors.
        // Elements added after a run are not restyled.
        view?.loadUrl("javascript:" + "{document.querySelector('body').style.setProperty(\"background\", \"#252525\", \"important\");\n" +
            "document.querySelector('body').style.setProperty(\"color\", \"#fafafa\", \"important\");\n" +
            "var objs = document.querySelectorAll('div');\n" +
            "for (var a=0; a<objs.length; ++a) {\n" +
            "    objs[a].style.setProperty(\"background\", \"#252525\", \"important\");\n" +
            "    objs[a].style.setProperty(\"color\", \"#fafafa\", \"important\");\n" +
            "}\n" +
            "var h1Items = document.querySelectorAll('h1');\n" +
            "for (var a=0; a<h1Items.length; ++a) {\n" +
            "    h1Items[a].style.setProperty(\"color\", \"#fafafa\", \"important\");\n" +
            "}\n" +
            "var pItems = document.querySelectorAll('p');\n" +
            "for (var a=0; a<pItems.length; ++a) {\n" +
            "    pItems[a].style.setProperty(\"color\", \"#e5e5e5\", \"important\");\n" +
            "}\n" +
            "var aItems = document.querySelectorAll('a');\n" +
            "for (var a=0; a<aItems.length; ++a) {\n" +
            "    aItems[a].style.setProperty(\"color\", \"#fafafa\", \"important\");\n" +
            "}\n}"
        )
    }

    /**
     * Returns true when the URI was handed outside the WebView, and false to let the WebView load
     * it itself.
     */
    fun handleExternalUri(activity: Activity, uri: Uri): Boolean {
        val scheme = uri.scheme
        val host = uri.host
        Log.d( logger.tag, logger.prefix + LogUtils2.indent("scheme : $scheme, host : $host", 0))

        return when {
            "intent" == scheme -> try {
                val intent = parseBrowsableIntent(uri)
                val pkgName = intent.getPackage()
                // If the parsed intent names no package, nothing is started, yet the branch still
                // returns true.
                pkgName?.let { packageId ->
                    activity.packageManager.getLaunchIntentForPackage(packageId)?.run {
                        activity.startActivity(intent)
                    } ?: Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("market://details?id=$packageId")
                    }.run {
                        activity.startActivity(this)
                    }
                }
                true
            } catch (t: Throwable) {
                Log.e( logger.tag, logger.prefix + LogUtils2.indent("Intent Exception ${t.message}", 0))
                false
            }
            "market" == scheme -> try {
                val intent = parseBrowsableIntent(uri)
                intent?.let { activity.startActivity(it) }
                true
            } catch (e: URISyntaxException) {
                Log.e( logger.tag, logger.prefix + LogUtils2.indent("URI Syntax Exception", 0))
                false
            } catch (e: ActivityNotFoundException) {
                Log.e( logger.tag, logger.prefix + LogUtils2.indent("ActivityNotFoundException", 0))
                // Retries as a plain ACTION_VIEW on the same URI. A failure of that retry is
                // swallowed, and the URL still counts as handled.
                runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
                true
            }
            isAppLinkHost(host) -> {
                Log.d( logger.tag, logger.prefix + LogUtils2.indent("AppLink $uri", 0))
                // The callback runs before the start, and an exception from startActivity here is
                // not caught.
                onAppLinkOpened?.invoke()
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                true
            }
            else -> false
        }
    }

    // A link from a web page starts only as a browsable intent, with no component or selector of
    // the page's choosing.
    private fun parseBrowsableIntent(uri: Uri): Intent =
        Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).apply {
            // Only activities that declare CATEGORY_BROWSABLE can resolve the resulting intent.
            addCategory(Intent.CATEGORY_BROWSABLE)
            component = null
            selector = null
        }

    fun isAppLinkHost(host: String?): Boolean = host == "appstore.example" ||
               host == "short-a.example" ||
               host == "short-b.example" ||
               host == "short-c.example" ||
               host?.contains("supportsite.example") == true ||
               host?.contains("forum.example") == true
    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        applyDarkModeIfNeeded(view)
        // Loading is reported finished as soon as new content is first drawn.
        onLoadingStateChanged(false)
        Log.i( logger.tag, logger.prefix + LogUtils2.indent("onPageCommitVisible", 0))
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Log.i( logger.tag, logger.prefix + LogUtils2.indent("onPageFinished $url", 0))
        // Styling again after the full load covers elements that were not yet present at commit
        // time.
        applyDarkModeIfNeeded(view)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onLoadingStateChanged(true)
        Log.i( logger.tag, logger.prefix + LogUtils2.indent("onPageStarted", 0))
    }

    /**
     * Returning true tells WebView the crash was handled so the app process is not killed. That
     * WebView instance can no longer be used, so the activity is finished.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        Log.e( logger.tag, logger.prefix + LogUtils2.indent("didCrash : ${detail?.didCrash()}, exit : ${detail?.rendererPriorityAtExit()}", 0))
        // Without a view or context, false is returned, and WebView's default handling then ends
        // the app process.
        return if (view != null && view.context != null) {
            val context = view.context
            (context as? Activity)?.finish()
            true
        } else {
            Log.e( logger.tag, logger.prefix + LogUtils2.indent("onRenderProcessGone webView is NULL", 0))
            false
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Log.i( logger.tag, logger.prefix + LogUtils2.indent("shouldOverrideUrlLoading", 0))

        // A null request or URL, or a non-Activity context, skips handling and falls through to
        // super.
        request?.url?.run {
            val context = view?.context
            val activity = context as? Activity
            if (activity != null && handleExternalUri(activity = activity, uri = this)) {
                analyticsTracker?.let { tracker ->
                    SaLogger.sendEvent(tracker, SaEvent.NOTICE_POPUP_CONTENT)
                }
                return true
            }
        }
        // The default returns false, so the WebView loads the URL itself.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
