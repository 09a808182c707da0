/*
 * Shows a mini page's paged articles in one column or two, chosen from the current window class,
 * with a trending-topic or news style chosen from the property type. The articles and the caller's
 * list state go to PagingItemsLazyList, which also gets the retry and refresh callbacks and a
 * screen for the empty case. Article events go back to the caller, while substitutions go to the
 * view model, which Koin supplies unless one is passed in.
 */
package com.samsung.android.app.spage.news.ui.minipage.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.LazyPagingItems
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.ui.compose.error.BasicErrorScreen
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.minipage.view.theme.ArticleListStyle
import com.samsung.android.app.spage.news.ui.minipage.viewmodel.MiniPageViewModel
import com.samsung.android.app.spage.news.ui.template.compose.PagingItemsLazyList
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import org.koin.androidx.compose.koinViewModel

/**
 * The caller owns both listState and articles, and the same listState object goes to
 * PagingItemsLazyList and to whichever column builder runs.
 */
@Composable
fun MiniPageList(
    property: MiniPageProperty,
    listState: LazyListState,
    onRetry: () -> Unit = {},
    onRefresh: () -> Unit = {},
    articles: LazyPagingItems<ArticleData>,
    onArticleEvent: (UiEvent, ArticleData) -> Unit,
    viewModel: MiniPageViewModel = koinViewModel()
) {
    // Only its windowClass is read here, and it picks the column layout below.
    val windowSizeClass = rememberDisplayInfo()
    // The same "nothing new" message, filled in with the property name, shows once a load ends
    // with no articles.
    val emptyContentItem: @Composable () -> Unit = {
        BasicErrorScreen(
            stringResource(
                SpageStringIds.news_mini_page_nothing_new,
                property.propertyName
            ),
            modifier = Modifier.background(getTemplateColors().background)
        )
    }

    // Emptiness is judged by itemCount alone, so a page with even one loaded article shows the
    // list rather than the message. The caller's onRefresh is handed on as onHidden.
    PagingItemsLazyList(
        lazyPagingItems = articles,
        onBottomRetry = onRetry,
        onHidden = onRefresh,
        lazyListState = listState,
        isEmpty = { articles.itemCount == 0 },
        emptyContent = emptyContentItem
    ) {
        // Narrow windows show one column of articles, wider windows two
        when (windowSizeClass.windowClass) {
            // Small and Compact share the one-column builder.
            WindowClass.Small,
            WindowClass.Compact -> articleListWithOneColumn(
                articles = articles,
                listState = listState,
                themeType = if (property.type == MiniPageType.TRENDING_TOPICS) {
                    // Only TRENDING_TOPICS pages get the trending style, and every other type
                    // falls to NEWS_MINI_PAGE.
                    ArticleListStyle.TRENDING_TOPIC_PAGE
                } else {
                    ArticleListStyle.NEWS_MINI_PAGE
                },
                onArticleEvent = { event, article -> onArticleEvent(event, article) },
                onArticleSubstituted = { viewModel.onArticleSubstituted(it) },
            )

            // This branch passes the same arguments as the one-column branch, so any change to the
            // style choice or the callbacks must be made in both.
            WindowClass.Medium,
            WindowClass.Expanded -> articleListWithTwoColumns(
                articles = articles,
                listState = listState,
                themeType = if (property.type == MiniPageType.TRENDING_TOPICS) {
                    ArticleListStyle.TRENDING_TOPIC_PAGE
                } else {
                    ArticleListStyle.NEWS_MINI_PAGE
                },
                onArticleEvent = { event, article -> onArticleEvent(event, article) },
                onArticleSubstituted = { viewModel.onArticleSubstituted(it) },
            )
        }
    }
}
