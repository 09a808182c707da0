/*
 * Renders the "more" control on an article card, either as an Android view or as a Compose
 * drop-down menu, and turns what the user picks into section events. In the drop-down path,
 * `buildMenuItems` supplies the entries, `CardDropDownMenu` shows them, and `onMenuItemSelected`
 * maps the chosen entry's key to an `ArticleClickEvent` passed to `onSectionEvent`. Both paths
 * tint their icon with `actionIconColor`, computed from the card style, the compact flag and the
 * article's image URL.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.isStandardArticle
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.model.CardStyle
import com.samsung.android.app.spage.news.ui.template.model.TitledValue
import com.samsung.android.app.spage.news.ui.template.model.actionIconColor
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

/**
 * Chooses which control renders the menu: `useMoreOptionView` (true by default) picks the Android
 * view, and false picks the Compose drop-down; `isEnabled` is only used by the drop-down.
 */
@Composable
fun cardMoreMenu(
    modifier: Modifier = Modifier,
    articleData: ArticleData,
    themeType: CardStyle,
    isCompact: Boolean = false,
    isEnabled: Boolean = false,
    useMoreOptionView: Boolean = true,
    onSectionEvent: (UiEvent) -> Unit
) {
    if (useMoreOptionView) {
        // The view's callback value is passed on as the second argument of
        // `ArticleCardMoreButtonClicked`, whereas the drop-down path sends that event with the
        // article alone.
        MoreOptionAndroidView(
            newsTitleIconColor = themeType.actionIconColor(isCompact, articleData.imageUrl),
            modifier = modifier,
            onClickMoreOption = { onSectionEvent(ArticleClickEvent.ArticleCardMoreButtonClicked(articleData, it)) }
        )
    } else {
        composeDropDownMenu(
            articleData = articleData,
            themeType = themeType,
            isCompact = isCompact,
            isEnabled = isEnabled,
            modifier = modifier,
            onSectionEvent = onSectionEvent
        )
    }
}

@Composable
fun composeDropDownMenu(
    articleData: ArticleData,
    themeType: CardStyle,
    isCompact: Boolean,
    isEnabled: Boolean = false,
    modifier: Modifier = Modifier,
    onSectionEvent: (UiEvent) -> Unit
) {
    // `buildMenuItems` reads string resources, so the list is rebuilt in composition and its
    // titles follow the current locale and publisher name.
    val items = buildMenuItems(articleData)
    CardDropDownMenu(
        items = items,
        onMenuButtonClicked = { onSectionEvent(ArticleClickEvent.ArticleCardMoreButtonClicked(articleData)) },
        onItemSelected = { onMenuItemSelected(onSectionEvent, articleData, it) },
        modifier = modifier,
        enabled = isEnabled,
    ) {
        // The icon passed as trailing content is the menu's button face; it uses the same tint as
        // the view path so both variants match.
        Icon(
            painter = painterResource(DrawableResources.ic_news_card_more),
            contentDescription = stringResource(SpageStringIds.news_more_options),
            modifier = Modifier.padding(getTemplateDimens().moreIconPadding),
            tint = themeType.actionIconColor(isCompact, articleData.imageUrl),
        )
    }
}

/**
 * Maps a picked menu entry to an event; it is not composable, so it can run inside the click
 * callback.
 */
fun onMenuItemSelected(
    onSectionEvent: (UiEvent) -> Unit,
    articleData: ArticleData,
    item: Any
) {
    // Entries that are not `TitledValue`, such as `DefaultHolder.Instance` in the built list,
    // produce no event when picked.
    if (item !is TitledValue) return
    // The `when` has no else branch, so a `TitledValue` whose key is none of these three emits
    // nothing.
    when (item.value) {
        CardMenuKey.HIDE_PUBLISHER -> onSectionEvent(
            ArticleClickEvent.CardMoreMenuHidePublisher(articleData)
        )

        CardMenuKey.DISCLAIMER -> onSectionEvent(ArticleClickEvent.CardMoreMenuDisclaimerClicked)
        CardMenuKey.MORE_PUBLISHER_STORIES -> onSectionEvent(
            ArticleClickEvent.CardMoreMenuMorePublisher(articleData)
        )
    }
}

/**
 * Entry order decides menu order: a standard article from publisher "P" yields hide "P",
 * disclaimer, the holder, and more stories from "P" (four items), while any other article drops
 * the hide entry (three items).
 */
@Composable
fun buildMenuItems(articleData: ArticleData): List<Any> =
    if (articleData.isStandardArticle) {
        listOf(
            TitledValue(
                value = CardMenuKey.HIDE_PUBLISHER,
                title = stringResource(SpageStringIds.news_hide_publisher, articleData.publisher),
            ),
            TitledValue(
                value = CardMenuKey.DISCLAIMER,
                title = stringResource(SpageStringIds.news_popup_disclaimer),
            ),
            DefaultHolder.Instance,
            TitledValue(
                value = CardMenuKey.MORE_PUBLISHER_STORIES,
                title = stringResource(SpageStringIds.mini_page_link_text, articleData.publisher),
            ),
        )
    } else {
        listOf(
            TitledValue(
                value = CardMenuKey.DISCLAIMER,
                title = stringResource(SpageStringIds.news_popup_disclaimer),
            ),
            DefaultHolder.Instance,
            TitledValue(
                value = CardMenuKey.MORE_PUBLISHER_STORIES,
                title = stringResource(SpageStringIds.mini_page_link_text, articleData.publisher),
            ),
        )
    }
