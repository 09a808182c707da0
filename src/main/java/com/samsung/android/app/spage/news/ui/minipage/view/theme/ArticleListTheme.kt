/*
 * Supplies page, item and section paddings to composable content through static composition
 * locals. Each padding is picked from a WindowClassDimens for the current window class.
 * ArticleListTheme only forwards to ProvideArticleListPaddings. There, only the page padding
 * depends on ArticleListStyle, while item and section paddings are the same for every style.
 */
package com.samsung.android.app.spage.news.ui.minipage.view.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClassDimens
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo

/** Article 관련 리스트에 사용할 수 있는 Theme Type */
enum class ArticleListStyle {
    /** Trending Topic Page */
    TRENDING_TOPIC_PAGE,

    /** Candidate Profile Related Articles */
    CANDIDATE_PROFILE_PAGE,

    /** News MiniPage */
    NEWS_MINI_PAGE,
}

/**
 * Article 관련 리스트에서 사용할 수 있는 style 적용
 *
 * @param type ArticleListStyle
 * @param content Composable compose content
 */
@Composable
fun ArticleListTheme(type: ArticleListStyle, content: @Composable () -> Unit) {
    ProvideArticleListPaddings(type, content)
}

/**
 * LocalPagePadding falls back to this value when no ArticleListTheme is above the reader. The item
 * and section defaults below are also 10.
 */
private fun defaultPagePadding() = 10

private fun defaultItemPadding() = 10

private fun defaultSectionPadding() = 10

@Composable
fun ProvideArticleListPaddings(type: ArticleListStyle, content: @Composable () -> Unit) {
    val horizontal = when (type) {
        ArticleListStyle.TRENDING_TOPIC_PAGE -> WindowClassDimens(20, 20, 20, 20)
        // Candidate profile uses 0 for every window class, so its content gets no page padding.
        ArticleListStyle.CANDIDATE_PROFILE_PAGE -> WindowClassDimens(0, 0, 0, 0)
        ArticleListStyle.NEWS_MINI_PAGE -> WindowClassDimens(10, 10, 24, 32)
    }
    val itemPadding = WindowClassDimens(10, 10, 12, 12)
    val sectionPadding = WindowClassDimens(10, 10, 24, 32)
    // valueFor turns each WindowClassDimens into a single value for displayInfo.windowClass, and
    // those values are what the locals receive.
    val displayInfo = rememberDisplayInfo()
    val horizontalPx = horizontal.valueFor(displayInfo.windowClass)
    val itemPaddingPx = itemPadding.valueFor(displayInfo.windowClass)
    val sectionPaddingPx = sectionPadding.valueFor(displayInfo.windowClass)
    CompositionLocalProvider(
        LocalPagePadding provides horizontalPx,
        LocalItemPadding provides itemPaddingPx,
        LocalSectionPadding provides sectionPaddingPx,
        content = content,
    )
}

/**
 * Because these locals are static, a change in a provided value recomposes the whole content
 * block, not only the composables that read it.
 */
val LocalPagePadding = staticCompositionLocalOf { defaultPagePadding() }
val LocalItemPadding = staticCompositionLocalOf { defaultItemPadding() }
val LocalSectionPadding = staticCompositionLocalOf { defaultSectionPadding() }
