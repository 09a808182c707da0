/*
 * Exposes methods that page JavaScript can call through @JavascriptInterface. getAppVersion and
 * getGuid return empty strings until the view model's isLoaded is true. setMeta takes the page's
 * metadata only once per load. It parses the JSON with Gson, passes the fields to the view model,
 * and sends MetaReceived.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.webview

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.google.gson.Gson
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailState
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel

internal class NewsDetailJsInterface(viewModel: NewsDetailViewModel) {
    private val viewModel = viewModel
    private val logger: DebugLog by lazy { log() }

    @JavascriptInterface
    fun getAppVersion(): String {
        logger.d("getAppVersion called")

        // A null isLoaded counts as not loaded, so the method returns an empty string.
        return if (viewModel.isLoaded == true) viewModel.appVersion() else ""
    }

    @JavascriptInterface
    fun getGuid(): String {
        logger.d("getGuid called")

        return if (viewModel.isLoaded == true) viewModel.guid else ""
    }

    @JavascriptInterface
    fun setMeta(jsonString: String) {
        logger.d("setMeta $jsonString")

        // Proceeds only if isMetaReceived is not true and isLoaded is true. Example:
        // isMetaReceived null and isLoaded true parses the JSON, while isMetaReceived true ignores
        // it.
        if (!(viewModel.isMetaReceived == true) && viewModel.isLoaded == true) {
            try {
                // JSON fields that are missing stay null. Malformed JSON throws, and the catch
                // below logs it and sends no event.
                val page = Gson().fromJson(jsonString, DataFromWebPage::class.java)
                logger.d("onMetaDataReceived : $page")
                viewModel.updateInitialArgsForHybridByWebViewContent(page.id, page.title, page.imageUrl, page.categoryId)
                viewModel.sendEvent(NewsDetailState.MetaReceived)
            } catch (e: Exception) {
                logger.e(e.toString())
            }
        }
    }

    @Keep
    data class DataFromWebPage(
        val id: String?,
        val title: String?,
        val imageUrl: String?,
        val categoryId: String?
    )

    companion object {
        private fun log(): DebugLog {
            val logger = DebugLog()
            logger.tag = "NewsDetail-JS"
            return logger
        }
    }
}
