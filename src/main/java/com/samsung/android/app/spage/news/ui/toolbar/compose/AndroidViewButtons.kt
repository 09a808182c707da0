package com.samsung.android.app.spage.news.ui.toolbar.compose

import androidx.compose.runtime.Composable
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.ui.template.compose.ImageButtonAndroidView

/**
 * All three buttons pass the same callBackId and anchorView and differ only in icon and strings,
 * so callers tell them apart by the handler they pass.
 */
@Composable
fun BackButtonAndroidView(
    color: ULong,
    onButtonPressed: (Int) -> Unit
) {
    // Tooltip reuses the content description string, so spoken and hover text match.
    ImageButtonAndroidView(
        color = color,
        callBackId = 32,
        anchorView = 4,
        imageId = DrawableResources.ic_mini_page_back,
        contentDescriptionResId = SpageStringIds.navigate_up_tts,
        tooltipResId = SpageStringIds.navigate_up_tts,
        onButtonPressed = onButtonPressed
    )
}

@Composable
fun CategoryListButtonAndroidView(
    color: ULong,
    onButtonPressed: (Int) -> Unit
) {
    ImageButtonAndroidView(
        color = color,
        callBackId = 32,
        anchorView = 4,
        imageId = DrawableResources.ic_category_dark,
        contentDescriptionResId = SpageStringIds.news_mini_page_category_list,
        tooltipResId = SpageStringIds.news_mini_page_category_list,
        onButtonPressed = onButtonPressed
    )
}

@Composable
fun MoreButtonAndroidView(
    color: ULong,
    onButtonPressed: (Int) -> Unit
) {
    ImageButtonAndroidView(
        color = color,
        callBackId = 32,
        anchorView = 4,
        imageId = DrawableResources.ic_news_more,
        contentDescriptionResId = SpageStringIds.news_more_options,
        tooltipResId = SpageStringIds.news_more_options,
        onButtonPressed = onButtonPressed
    )
}
