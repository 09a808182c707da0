/*
 * Renders the relative-time line for an article card: an optional channel category label followed
 * by the published time as a relative string. TimeAgo lays both out in one vertically centred Row,
 * and CategoryText adds its label, spacer and dot directly into that Row. The label appears only
 * when the ThumbUpLocal composition local enables it and the topic resolves to a channel name
 * string. The time colour comes from cardStyle.timeAgoColor, using the highlight flag and image
 * URL.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.common.util.DateFormatter
import com.samsung.android.app.spage.news.domain.common.entity.TopicType
import com.samsung.android.app.spage.news.ui.common.ext.channelNameResId
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.template.compose.thumbup.ThumbUpLocal
import com.samsung.android.app.spage.news.ui.template.model.CardStyle
import com.samsung.android.app.spage.news.ui.template.model.timeAgoColor
import com.samsung.android.app.spage.news.ui.template.theme.templateColors
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens
import com.samsung.android.app.spage.news.ui.template.theme.templateTypographies

/**
 * Label, spacer and dot are emitted as siblings with no wrapping layout, so the caller's Row
 * places them side by side.
 */
@Composable
fun CategoryText(text: String) {
    // Single line capped at textMaxSize, so long channel names end in an ellipsis; it reuses the
    // time-ago typography but overrides colour and weight.
    ScaleText(
        text = text,
        modifier = Modifier.widthIn(max = templateDimens.textMaxSize),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = templateTypographies.timeAgoLabelMedium.copy(
            color = templateColors.categoryText,
            fontWeight = FontWeight.W700
        ),
    )
    // Padding on an empty Spacer gives it a 7dp width between label and dot.
    Spacer(
        modifier = Modifier.padding(start = 7.dp)
    )
    // Coil loads the dot drawable through an async painter, and the tint recolours it to match the
    // label; a null contentDescription makes accessibility services skip it.
    Image(
        painter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(LocalContext.current)
                .data(DrawableResources.tab_dot_badge)
                .build(),
        ),
        contentDescription = null,
        modifier = Modifier.size(2.dp),
        colorFilter = ColorFilter.tint(templateColors.categoryText),
    )
}

/**
 * Only publishedTime is required; by default no category is shown, highlighting is off and the
 * style is Normal.
 */
@Composable
fun TimeAgo(
    modifier: Modifier = Modifier,
    publishedTime: String,
    topicType: TopicType? = null,
    imageUrl: String? = null,
    highlighted: Boolean = false,
    cardStyle: CardStyle = CardStyle.Normal
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (ThumbUpLocal.current.showCategoryText) {
            // A null topicType, or a null at any later step of the chain, skips both the label and
            // its trailing spacer.
            topicType
                ?.let { it.channelNameResId() }
                ?.let { stringResource(it) }
                ?.let {
                    CategoryText(it)
                    // Keeps a 7dp gap between the category dot and the time text.
                    Spacer(modifier = Modifier.padding(start = 7.dp))
                }
        }

        // The time color depends on the card style, the highlight flag and the article image.
        ScaleText(
            text = DateFormatter.toRelativeTime(publishedTime),
            modifier = Modifier.widthIn(max = templateDimens.textMaxSize),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = cardStyle.timeAgoColor(
                isSelected = highlighted,
                imageUrl = imageUrl
            ),
            style = templateTypographies.timeAgoLabelMedium,
        )
    }

}
