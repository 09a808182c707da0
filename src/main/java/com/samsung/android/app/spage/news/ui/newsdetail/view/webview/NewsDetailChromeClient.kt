/*
 * Hosts the WebView's custom view, such as fullscreen video, and tells the view model when it
 * appears and disappears. On show, the view is stretched to full size, placed in a black full-size
 * FrameLayout, and that layout is added to the container. On hide, the layout is emptied and
 * removed. That one layout is created lazily on the first show and reused across every later
 * cycle.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.webview

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailEvent
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel

internal class NewsDetailChromeClient(
    private val viewModel: NewsDetailViewModel,
    private val webView: WebView,
    private val webViewContainer: ViewGroup
) : WebChromeClient() {
    /**
     * Built on first use with the tag set in the companion.
     */
    private val logger: DebugLog by lazy { log() }

    // Black full-size container hosting the WebView's custom view.
    private val customViewLayout: FrameLayout by lazy { createLayout() }

    private fun createLayout(): FrameLayout {
        // Uses the WebView's context, so the layout belongs to the same window.
        return FrameLayout(webView.context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(Color.BLACK)
        }
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)

        // A null view skips both the add and the ShowCustomView event.
        view?.apply {
            // Forced to match parent so it fills the black layout.
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addCustomView(this)
        }
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        removeCustomView()
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)

        logger.d("onReceivedTitle : $title")
    }

    /**
     * Order: the view goes into the layout, the layout goes into the container, and then the event
     * is sent.
     */
    private fun addCustomView(view: View) {
        customViewLayout.apply {
            visibility = View.VISIBLE
            addView(view)
        }.also {
            webViewContainer.addView(customViewLayout)
        }

        viewModel.sendEvent(NewsDetailEvent.ShowCustomView)
    }

    private fun removeCustomView() {
        customViewLayout.apply {
            visibility = View.GONE
            // Clearing the children leaves the shared layout empty for the next show.
            removeAllViews()
        }.also {
            webViewContainer.removeView(customViewLayout)
        }

        // HideCustomView is sent on every hide, whether or not a view was added.
        viewModel.sendEvent(NewsDetailEvent.HideCustomView)
    }

    companion object {
        private fun log(): DebugLog {
            val logger = DebugLog()
            logger.tag = "NewsDetail-ChromeClient"
            return logger
        }
    }
}
