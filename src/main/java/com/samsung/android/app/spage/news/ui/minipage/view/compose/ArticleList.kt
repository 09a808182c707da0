package com.samsung.android.app.spage.news.ui.minipage.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.minipage.view.theme.ArticleListStyle
import com.samsung.android.app.spage.news.ui.minipage.view.theme.ArticleListTheme
import com.samsung.android.app.spage.news.ui.minipage.view.theme.LocalItemPadding as itemPaddingLocal
import com.samsung.android.app.spage.news.ui.minipage.view.theme.LocalPagePadding as pagePaddingLocal
import com.samsung.android.app.spage.news.ui.minipage.view.theme.LocalSectionPadding as sectionPaddingLocal
import com.samsung.android.app.spage.news.ui.template.compose.LargeCard
import com.samsung.android.app.spage.news.ui.template.compose.ListCard
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.extension.peekItem
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens

private val logger = DebugLog().also { it.setTag("articleList") }

/**
 * Renders a list card pair. It's the main list card with a top padding.
 * Top padding is applied always.
 *
 * @param mainArticle main list card
 * @param optArticle optional list card
 * @param listState The state of the lazy list.
 * @param onEvent called when an event occurred in the article card
 * @param onArticleSubstituted called to notify that the article item in the list has been changed
 * @param isFirstSection If it is the first section, it sets the padding at the top of the section.
 *
 * **Stable** **Params**
 * @param mainArticle **Stable** If it's a [ArticleData] and not changeable, it's **STABLE**.
 * @param optArticle **Stable** If it's a [ArticleData] and not changeable, it's **STABLE**.
 * @param listState **Stable**
 */
@Stable
@Composable
private fun ListCardPairWithTopPadding(
    mainArticle: ArticleData,
    optArticle: ArticleData?,
    listState: LazyListState,
    onEvent: (UiEvent, ArticleData) -> Unit,
    onArticleSubstituted: (ArticleData) -> Unit = {},
    isFirstSection: Boolean = false,
) {
    // The first section sits below the page edge and uses the page padding. Every later card uses
    // the smaller gap between items.
    val topPadding = if (isFirstSection) pagePaddingLocal.current.dp else itemPaddingLocal.current.dp
    Column(
        modifier = Modifier
            .padding(horizontal = sectionPaddingLocal.current.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(topPadding).fillMaxWidth())
        Row(
            horizontalArrangement = Arrangement.spacedBy(templateDimens.spacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ListCard(
                modifier = Modifier.weight(1f),
                item = mainArticle,
                lazyState = listState,
                onSectionEvent = { onEvent(it, mainArticle) },
                onClick = { onArticleSubstituted(mainArticle) },
            )
            // The weighted Box keeps the right half reserved even when optArticle is null. A lone
            // main card then stays at half width instead of stretching across the row.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopCenter,
            ) {
                optArticle?.let { articleData ->
                    ListCard(
                        item = articleData,
                        lazyState = listState,
                        onSectionEvent = { onEvent(it, articleData) },
                        onClick = { onArticleSubstituted(articleData) },
                    )
                }
            }
        }
    }
}

/**
 * Renders a list card. It's a main list card with a top padding.
 * Top padding is applied always.
 *
 * @param article list card
 * @param listState The state of the lazy list.
 * @param onEvent called when an event occurred in the article card
 * @param onArticleSubstituted called to notify that the article item in the list has been changed
 * @param isFirstSection If it is the first section, it sets the padding at the top of the section.
 *
 * **Stable** **Params**
 * @param article **Stable** If it's a [ArticleData] and not changeable, it's **STABLE**.
 * @param listState **Stable**
 */
@Stable
@Composable
private fun ListCardWithTopPadding(
    article: ArticleData,
    listState: LazyListState,
    onEvent: (UiEvent) -> Unit,
    onArticleSubstituted: (ArticleData) -> Unit = {},
    isFirstSection: Boolean = false,
) {
    val topPadding = if (isFirstSection) pagePaddingLocal.current.dp else itemPaddingLocal.current.dp
    Column(
        modifier = Modifier
            .padding(horizontal = sectionPaddingLocal.current.dp)
            .fillMaxWidth()
            .impression(article) { onEvent(ItemEvent.DataLoaded(article)) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(topPadding).fillMaxWidth())
        ListCard(
            item = article,
            lazyState = listState,
            onSectionEvent = onEvent,
            onClick = { onArticleSubstituted(article) },
        )
    }
}

/**
 * Renders a list of articles with one column layout.
 * Padding is applied for every article
 *
 * @param articles List of articles to be rendered.
 * @param listState The state of the lazy list.
 * @param themeType Specified style
 * @param onArticleEvent called when an event occurred in the article card
 * @param onArticleSubstituted called to notify that the article item in the list has been changed
 *
 * **Stable** **Params**
 * @param articles **Stable**
 * @param listState **Stable**
 * @param themeType **Stable** Enum class object is **STABLE**.
 */
@Suppress("NAME_SHADOWING")
fun LazyListScope.articleListWithOneColumn(
    articles: LazyPagingItems<ArticleData>,
    listState: LazyListState,
    themeType: ArticleListStyle,
    onArticleEvent: (UiEvent, article: ArticleData) -> Unit,
    onArticleSubstituted: (ArticleData) -> Unit = {},
) {
    // The key combines contentId and adType and must be unique across the whole list, since the
    // lazy list throws on duplicate keys. The same content can appear once per adType.
    items(
        count = articles.itemCount,
        key = articles.itemKey { it.run { contentId + adType } },
        contentType = articles.itemContentType { it.contentType },
    ) { articleIndex ->
        ArticleListTheme(themeType) {
            // A null here is a paging placeholder that has not loaded yet, so nothing is drawn for
            // that index.
            articles[articleIndex]?.let { latestArticle ->
                if (themeType != ArticleListStyle.TRENDING_TOPIC_PAGE && articleIndex == 0) {
                    LargeCardWithTopPadding(
                        item = latestArticle,
                        onEvent = { onArticleEvent(it, latestArticle) },
                    )
                } else {
                    ListCardWithTopPadding(
                        article = latestArticle,
                        listState = listState,
                        onEvent = { onArticleEvent(it, latestArticle) },
                        onArticleSubstituted = onArticleSubstituted,
                        isFirstSection = (articleIndex == 0),
                    )
                }
            }
        }
    }
}

/**
 * Renders a list of articles with two column layout.
 * An optional ListCard can be added to create an empty space.
 * Padding is applied for every article pair
 *
 * @param articles List of articles to be rendered.
 * @param listState The state of the lazy list.
 * @param themeType Specified style
 * @param onArticleEvent called when an event occurred in the article card
 * @param onArticleSubstituted called to notify that the article item in the list has been changed
 *
 * **Stable** **Params**
 * @param articles **Stable**
 * @param listState **Stable**
 * @param themeType **Stable** Enum class object is **STABLE**.
 */
@Suppress("NAME_SHADOWING")
fun LazyListScope.articleListWithTwoColumns(
    articles: LazyPagingItems<ArticleData>,
    listState: LazyListState,
    themeType: ArticleListStyle,
    onArticleEvent: (UiEvent, ArticleData) -> Unit,
    onArticleSubstituted: (ArticleData) -> Unit = {},
) {
    items(
        count = articles.itemCount,
        key = articles.itemKey { it.run { contentId + adType } },
        contentType = articles.itemContentType { it.contentType },
    ) { articleIndex ->
        ArticleListTheme(themeType) {
            // Each index is still its own lazy item, but only even indices draw anything. An even
            // index draws itself plus the next article, so an odd index stays an empty item. For
            // example, indices 2 and 3 both appear in the row built at index 2.
            if (articleIndex % 2 == 0) {
                val article = articles[articleIndex]
                // The partner is read with peekItem rather than the indexing operator, which
                // LazyPagingItems treats as an access that can trigger loading the next page.
                val optionalArticle: ArticleData? = articles.peekItem(articleIndex + 1)

                article?.let { latestArticle ->
                    if (themeType != ArticleListStyle.TRENDING_TOPIC_PAGE && articleIndex == 0) {
                        LargeCardPairWithTopPadding(
                            mainArticle = latestArticle,
                            optArticle = optionalArticle,
                            onEvent = onArticleEvent,
                        )
                    } else {
                        ListCardPairWithTopPadding(
                            mainArticle = latestArticle,
                            optArticle = optionalArticle,
                            listState = listState,
                            onEvent = onArticleEvent,
                            onArticleSubstituted = onArticleSubstituted,
                            isFirstSection = (articleIndex == 0),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders a large card pair. It's a main large card with a top padding.
 * @param mainArticle main large card
 * @param optArticle optional large card
 * @param onEvent called when an event occurred in the article card
 *
 * **Stable** **Params**
 * @param mainArticle **Stable** If it's a data class and not changeable, it's **STABLE**.
 * @param optArticle **Stable** If it's a data class and not changeable, it's **STABLE**.
 */
@Stable
@Composable
private fun LargeCardPairWithTopPadding(
    mainArticle: ArticleData,
    optArticle: ArticleData?,
    onEvent: (UiEvent, ArticleData) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = sectionPaddingLocal.current.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The large pair only appears at index 0, so it always takes the page padding.
        Spacer(Modifier.height(pagePaddingLocal.current.dp))
        Row(
            modifier = Modifier.height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(templateDimens.spacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // onEvent is wrapped so the caller learns which of the two articles raised the event.
            LargeCard(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                articleData = mainArticle,
                onSectionEvent = { onEvent(it, mainArticle) },
            )
            // The Box takes half the width whether or not optArticle is present, so a single large
            // card keeps the same size as in a full pair.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.TopCenter,
            ) {
                optArticle?.let { articleData ->
                    LargeCard(
                        modifier = Modifier.fillMaxHeight(),
                        articleData = articleData,
                        onSectionEvent = { onEvent(it, articleData) },
                    )
                }
            }
        }
    }
}

/**
 * Renders a large card. It's a main large card with a top padding.
 * @param item large card
 * @param onEvent called when an event occurred in the article card
 *
 * **Stable** **Params**
 * @param item **Stable** If it's a data class and not changeable, it's **STABLE**.
 */
@Stable
@Composable
private fun LargeCardWithTopPadding(item: SectionItem2, onEvent: (UiEvent) -> Unit) {
    Column(
        modifier = Modifier
            .padding(horizontal = sectionPaddingLocal.current.dp)
            .fillMaxWidth()
            .impression(item) { onEvent(ItemEvent.DataLoaded(item)) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(pagePaddingLocal.current.dp).fillMaxWidth())
        LargeCard(
            articleData = item,
            onSectionEvent = onEvent,
        )
    }
}
