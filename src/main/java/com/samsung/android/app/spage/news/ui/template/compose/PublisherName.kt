package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.samsung.android.app.spage.news.ui.common.widget.TextSizes
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateTypographies

/**
 * A composable that displays the publisher name with the given modifier and color.
 * @param modifier the modifier for styling and layout
 * @param publisher the publisher name to display
 * @param color the color of the text
 */
@Composable
fun PublisherName(
    modifier: Modifier = Modifier,
    publisher: String,
    color: Color,
) {
    // Publisher names stay on one centred line at MEDIUM size, using the template's publisher
    // style from getTemplateTypographies.
    ScaleText(
        modifier = modifier,
        text = publisher,
        color = color,
        size = TextSizes.Size.MEDIUM,
        textAlign = TextAlign.Center,
        maxLines = 1,
        style = getTemplateTypographies().publisherLabelMedium,
    )
}
