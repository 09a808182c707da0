/*
 * Wraps ImageButtonAndroidView into three toolbar buttons with back, category list and more icons.
 * Each button is tinted with the caller's color and hands the pressed View to the caller's
 * handler. No state is kept here, so each call only forwards its two arguments alongside fixed
 * resources.
 */
package com.samsung.android.app.spage.news.ui.toolbar.compose

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.ui.template.compose.ImageButtonAndroidView

/**
 * All three buttons pass the same size and padding and differ only in icon and strings,
 * so callers tell them apart by the handler they pass.
 */
@Composable
fun BackButtonAndroidView(
    color: Color,
    onClick: (View) -> Unit
) {
    // One string id serves as both content description and tooltip, so spoken and tooltip text
    // stay identical.
    ImageButtonAndroidView(
        color = color,
        size = 32,
        padding = 4,
        imageRes = DrawableResources.ic_mini_page_back,
        contentDescriptionRes = SpageStringIds.navigate_up_tts,
        tooltipRes = SpageStringIds.navigate_up_tts,
        onButtonPressed = onClick
    )
}

@Composable
fun CategoryListButtonAndroidView(
    color: Color,
    onClick: (View) -> Unit
) {
    // Shares the back button's layout values; only the category icon and list string differ.
    ImageButtonAndroidView(
        color = color,
        size = 32,
        padding = 4,
        imageRes = DrawableResources.ic_category_dark,
        contentDescriptionRes = SpageStringIds.news_mini_page_category_list,
        tooltipRes = SpageStringIds.news_mini_page_category_list,
        onButtonPressed = onClick
    )
}

@Composable
fun MoreButtonAndroidView(
    color: Color,
    onClick: (View) -> Unit
) {
    // Again one string id drives both the description and the tooltip.
    ImageButtonAndroidView(
        color = color,
        size = 32,
        padding = 4,
        imageRes = DrawableResources.ic_news_more,
        contentDescriptionRes = SpageStringIds.news_more_options,
        tooltipRes = SpageStringIds.news_more_options,
        onButtonPressed = onClick
    )
}
