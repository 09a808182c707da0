/*
 * Sets up and drives the article WebView of the news detail screen: its clients, JavaScript
 * bridge, ad interfaces, cookies, settings, dark mode, text zoom and scroll position. bind must
 * run first, because it fills the lateinit WebView, container and context that the other methods
 * use. Scroll changes flow from the WebView listener into restoreScrollPosition. That method
 * either records the y offset in the view model or, while the block flag set through
 * setScrollRestoreBlocked is on, snaps back to it. The view model also holds the saved scroll
 * fraction, and destroy clears the ads before tearing down the WebView a second later.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.google.android.gms.ads.MobileAds
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.databinding.FragmentNewsDetailBinding
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.news.common.context.isDarkTheme
import com.samsung.android.app.spage.news.domain.newsdetail.entity.TextSizes
import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailEvent
import com.samsung.android.app.spage.news.ui.newsdetail.view.webview.NewsDetailChromeClient
import com.samsung.android.app.spage.news.ui.newsdetail.view.webview.NewsDetailJsInterface
import com.samsung.android.app.spage.news.ui.newsdetail.view.webview.NewsDetailWebViewClient
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel
import com.samsung.android.mas.ads.newsWeb.HtmlImageAd300250JsInterface
import com.samsung.android.mas.ads.newsWeb.NativeImageAd11JsInterface

class NewsDetailWebViewController(
    private val viewModel: NewsDetailViewModel,
) {
    private lateinit var webView: WebView
    private lateinit var webViewContainer: ViewGroup
    private lateinit var context: Context
    private val logger by lazy { createLogger() }
    /**
     * The ad interfaces are created in setupWebView; lifecycle calls forward to them and do
     * nothing while they are still null.
     */
    private var htmlImageAd: HtmlImageAd300250JsInterface? = null
    private var nativeImageAd: NativeImageAd11JsInterface? = null
    /**
     * While true, any scroll the WebView reports is undone by scrolling back to
     * viewModel.savedScrollY.
     */
    private var scrollRestoreBlocked = false
    /**
     * Kept as a single instance so that setScrollRestoreBlocked can cancel a pending release with
     * removeCallbacks.
     */
    private val releaseScrollBlockRunnable = Runnable { releaseScrollBlock() }

    private fun createLogger() = DebugLog().apply {
        tag = "NewsDetail-WebView"
    }

    // region public functions
    fun bind(binding: FragmentNewsDetailBinding) {
        webView = binding.webView
        webViewContainer = binding.webContainer
        // The context is taken from the WebView and is the one used later for preferences and dark
        // theme checks.
        context = webView.context

        setupWebView()
    }

    fun destroy() {
        nativeImageAd?.removeAll()
        htmlImageAd?.removeAll()

        // 1초 후 about:blank 를 로드하고 WebView 를 destroy 함
        fun destroyWebView() {
            webView.loadUrl("about:blank")
            webView.destroy()
        }

        // Blanking and destroying run one second later on the main looper, after the ads have been
        // removed above.
        Handler(Looper.getMainLooper()).postDelayed(::destroyWebView, 1000L)
    }

    fun onPause() {
        htmlImageAd?.onPause()
    }

    fun onResume() {
        htmlImageAd?.onResume()
    }

    /**
     * 스크롤 복원이 막혀 있으면 저장된 yPos 로 되돌리고, 아니면 현재 scrollY 를 저장함
     */
    fun restoreScrollPosition(scrollY: Int) {
        // Runs for every scroll change. The event is sent in both branches, so listeners also see
        // scrolls that were reverted.
        when {
            scrollRestoreBlocked -> scrollToSavedY()
            else -> {
                viewModel.savedScrollY = scrollY
            }
        }

        viewModel.sendEvent(NewsDetailEvent.ScrollChanged)
    }

    fun onConfigurationChanged() {
        htmlImageAd?.onConfigChanged()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJsInterface")
    fun setupWebView() {
        fun onScrollChanged(view: View?, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
            restoreScrollPosition(scrollY)
        }

        webView.webViewClient = NewsDetailWebViewClient(viewModel, context = webView.context)
        webView.webChromeClient = NewsDetailChromeClient(viewModel, webView, webViewContainer)

        webView.overScrollMode = View.OVER_SCROLL_NEVER
        // Every scroll goes through restoreScrollPosition, which is what gives the scroll block
        // its effect.
        webView.setOnScrollChangeListener(::onScrollChanged)

        nativeImageAd = NativeImageAd11JsInterface(webView)
        htmlImageAd = HtmlImageAd300250JsInterface(webView)

        CookieManager
            .getInstance()
            .setAcceptThirdPartyCookies(webView, true)
        MobileAds.registerWebView(webView)

        // Page scripts reach the view model through NewsDetailJsInterface under the name
        // SpageBridge.
        webView.addJavascriptInterface(NewsDetailJsInterface(viewModel), "SpageBridge")

        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = false
            domStorageEnabled = true
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT /* WebView caching */
            // Appends the suffix to whatever user agent the settings hold at this point.
            userAgentString += "/spage"

            // 웹뷰가 page 를 그려 출력하는 방식을 정교하게 결정하는 로직들
            loadWithOverviewMode = true
            useWideViewPort = true

            // Dark mode
            applyDarkMode(this)
        }
    }

    fun loadUrl(url: String) {
        Log.i(logger.tag, logger.prefix + ("loadUrl : $url").indent(level = 0))
        webView.loadUrl(url)
    }

    fun goBackIfPossible(): Boolean {
        val canGoBack = webView.canGoBack()

        // Ads are removed only when there is history to go back to; the returned value tells the
        // caller whether the back press was used here.
        if (canGoBack) {
            Log.i(logger.tag, logger.prefix + "webView goBack".indent(level = 0))
            htmlImageAd?.removeAds()
            webView.goBack()
        }

        return canGoBack
    }

    /**
     * true 면 스크롤 복원을 막고, false 면 300ms 후에 해제함
     */
    fun setScrollRestoreBlocked(isBlocked: Boolean) {
        // Example: a block is set at t=0 and a release is requested at t=100, so the flag would
        // clear at t=400. A new block at t=250 removes that runnable, and the flag stays set.
        when (isBlocked) {
            // A pending release is cancelled, so blocking again within 300 ms stays in effect.
            true -> {
                webView.removeCallbacks(releaseScrollBlockRunnable)
                scrollRestoreBlocked = true
            }
            else -> webView.postDelayed(releaseScrollBlockRunnable, 300L)
        }
    }

    fun saveScrollPercent() {
        // Saves the position as a fraction of the scaled content height. For example, a
        // savedScrollY of 900 with a contentHeight of 1000 and a scale of 1.5 gives 0.6.
        viewModel.savedScrolledPercent =
            viewModel.savedScrollY.toFloat() / (webView.contentHeight * webView.scale)
    }

    fun scrollToSavedPercent() {
        // contentHeight stays 0 until the page has laid out content, so the scroll waits for a
        // pre-draw pass that has a real height.
        when (webView.contentHeight) {
            0 -> {
                Log.d(logger.tag, logger.prefix + ("content height is 0").indent(level = 0))

                // webView 가 로드되지 않았으므로, 로드 될때까지 리스너 대기하고 로드되면 연결했던 리스너를 제거함.
                webView.viewTreeObserver.addOnPreDrawListener(
                    object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            when {
                                webView.contentHeight != 0 -> {
                                    scrollToSavedPercent()
                                    webView.viewTreeObserver.removeOnPreDrawListener(this)
                                }
                            }
                            // Returning false cancels each drawing pass this listener sees,
                            // including the one in which it scrolls and removes itself.
                            return false
                        }
                    },
                )
            }
            else -> {
                Log.d(
                    logger.tag,
                    logger.prefix +
                        ("scrollToSavedScrollPercent : ${webView.contentHeight} / ${viewModel.savedScrolledPercent}")
                            .indent(level = 0),
                )

                // Reverses saveScrollPercent: with the saved 0.6, a new contentHeight of 1200 at
                // scale 1.5 gives 1200 × 1.5 × 0.6 = 1080.
                val yPos = (webView.contentHeight * webView.scale * viewModel.savedScrolledPercent).toInt()
                webView.scrollTo(0, yPos)
            }
        }
    }

    fun scrollToSavedY() {
        Log.d(
            logger.tag,
            logger.prefix + ("scrollToSavedScrollY : ${viewModel.savedScrollY}").indent(level = 0),
        )
        webView.scrollTo(0, viewModel.savedScrollY)
    }

    /**
     * 기본(2) Font 값을 적용
     */
    fun applyDefaultFontLevel() {
        Log.i(logger.tag, logger.prefix + "setDefaultFontLevel".indent(level = 0))
        val fontPercent = TextSizes.sizes[2]
        webView.settings.textZoom = fontPercent
    }

    /**
     * When the view model reports a saved font size, the default level is applied instead of
     * fontLevel, and nothing is written to preferences.
     */
    fun applyFontLevel(fontLevel: Int) = when (viewModel.hasSavedFontSize) {
        true -> applyDefaultFontLevel()
        else -> {
            Log.i(logger.tag, logger.prefix + "fontLevel : $fontLevel".indent(level = 0))
            // fontLevel picks an entry of TextSizes.sizes, and that value is both the WebView's
            // text zoom percentage and the number saved to preferences.
            val fontPercent = TextSizes.sizes[fontLevel]
            webView.settings.textZoom = fontPercent

            with(context.getDefaultPreferences().edit()) {
                putInt("8242", fontPercent)
                // apply writes the preference asynchronously, so this method does not wait for the
                // disk write.
                apply()
            }
        }
    }

    // endregion public functions

    private fun releaseScrollBlock() {
        scrollRestoreBlocked = false
    }

    // region WebView Details

    fun applyDarkMode(s: WebSettings) {
        // The first matching branch wins. API 33 and up use the platform setting, and older
        // WebViews use compat algorithmic darkening. Only the force-dark fallback consults the
        // app's dark theme, and if no branch applies, nothing changes.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> s.isAlgorithmicDarkeningAllowed = true
            WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING) -> {
                @Suppress("DEPRECATION")
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(
                    s,
                    true,
                )
            }
            WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) -> {
                @Suppress("DEPRECATION")
                WebSettingsCompat.setForceDark(
                    s,
                    if (context.isDarkTheme) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF,
                )
            }
        }
    }

// endregion WebView Details
}
