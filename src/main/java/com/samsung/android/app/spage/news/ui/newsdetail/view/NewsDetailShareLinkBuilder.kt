/*
 * Builds the article link shared from the news detail screen and stores it in viewModel.link,
 * where the copy and send actions read it. When app links are enabled, the link is newsUrl with
 * deep-link action, tab and landing query parameters plus a NewsDetailPayload of article and
 * publisher fields added through appendToUri. Otherwise it is pageData.url unchanged, or an empty
 * string when that is null.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view

import android.net.Uri
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.data.NewsDetailPayload
import com.samsung.android.app.spage.news.common.data.appendToUri
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkAction
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkLandingValue
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel

class NewsDetailShareLinkBuilder(private val viewModel: NewsDetailViewModel) {
    private val logger by lazy { createLogger() }

    /**
     * AppLink 가 활성화되면 buildAppLink 로, 아니면 getCachedLink 로 ShareLink 를 업데이트한다.
     */
    fun updateShareLink() {
        // Each call rebuilds the link from the current view model state, so it has to run again
        // after any change to the page or publisher fields it reads.
        viewModel.link = when (viewModel.isAppLinkEnabled) {
            true -> buildAppLink()
            else -> getCachedLink()
        }
        Log.d(logger.tag, logger.prefix + viewModel.link.indent(level = 0))
    }

    /**
     * pageData 의 url 을 그대로 사용함
     */
    private fun getCachedLink() = viewModel.pageData.url ?: ""

    /**
     * newsUrl 에 deeplink query parameter 와 news detail payload 를 붙여 AppLink 를 만든다.
     */
    private fun buildAppLink(): String {
        val pd = viewModel.pageData
        val url = viewModel.newsUrl

        val uriBuilder = Uri.parse(url).buildUpon()
            .appendQueryParameter(DeepLinkParam.Action.key, DeepLinkAction.News.value)
            .appendQueryParameter(DeepLinkParam.Tab.key, DeepLinkAction.ForYou.value)
            .appendQueryParameter(DeepLinkParam.Landing.key, DeepLinkLandingValue.NewsDetail.value)

        // newsUrl and publisherLogo are URI-encoded before going into the payload; a missing news
        // id falls back to the raw URL, and a missing publisher id or name becomes an empty
        // string.
        val payload = NewsDetailPayload(
            newsUrl = Uri.encode(url),
            newsId = pd.newsId ?: url,
            publisherId = viewModel.publisherId ?: "",
            publisherName = viewModel.publisherName ?: "",
            publisherLogo = Uri.encode(viewModel.publisherLogo),
            themeColor = viewModel.themeColor,
            referrer = DeeplinkSource.ShareNews.value,
            newsTitle = pd.title,
            rssUrl = pd.rssUrl,
            imageUrl = pd.imageUrl,
            publishedTime = pd.publishedTime,
            edition = viewModel.edition,
            sectionType = pd.sectionType,
            categoryId = pd.categoryId,
        )

        // The payload goes onto the same builder after the three deep-link parameters, so all of
        // them end up in one URI string.
        return uriBuilder.appendToUri(payload).build().toString()
    }

    private fun createLogger() = DebugLog().apply {
        tag = "NewsDetail-AppLinkV2"
    }
}
