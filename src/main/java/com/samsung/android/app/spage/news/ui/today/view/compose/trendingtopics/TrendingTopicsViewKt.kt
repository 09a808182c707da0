/*
 * Builds two pieces of the trending-topics section: a pill-shaped "more on this topic" button and
 * a single-line section title. Both take their heights, paddings and icon size from
 * TrendingTopicsTheme.dimens, so they must be composed inside TrendingTopicsTheme to follow the
 * width-based sizing. The button reports taps only through its callback and holds no state. The
 * title shows whatever section name it is given.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.trendingtopics

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.theme.AppFonts
import com.samsung.android.app.spage.news.ui.template.theme.Shapes
import com.samsung.android.app.spage.news.ui.template.theme.pillShape

/**
 * The outer row fixes the height, and the inner row fills that box and centers the label and arrow
 * within it.
 */
@Composable
internal fun TrendingTopicsMoreOnThisTopic(onMoreThisTopicPressed: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(TrendingTopicsTheme.dimens.moreOnThisTopicHeight),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The clip comes before the semantics and bounceClickable modifiers, so the pressed area
        // and any effect drawn by later modifiers stay inside the pill shape.
        Row(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .clip(Shapes.pillShape)
                .semantics(mergeDescendants = true) {
                    // Merging descendants with the Button role lets accessibility services
                    // announce the label and arrow as one button.
                    role = Role.Button
                }
                .bounceClickable { onMoreThisTopicPressed() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ScaleText(
                stringResource(R.string.news_gai_quick_poll_more_on_this_topic),
                color = TrendingTopicsTheme.colors.trendingTopicsMoreOnthisTopic,
                fontFamily = AppFonts.fontFamily(FontFamily),
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 13.sp,
                )
            )
            // The arrow has no content description because the merged label already names the
            // action. It is tinted with the label color, so it switches between light and dark
            // with the text.
            Image(
                painter = painterResource(id = R.drawable.ic_back_light),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(TrendingTopicsTheme.dimens.moreOnThisTopicIconSize),
                colorFilter = ColorFilter.tint(TrendingTopicsTheme.colors.trendingTopicsMoreOnthisTopic),
            )
        }
    }
}

/**
 * Lays out the section name left-aligned on a row that is at least titleMinHeight tall.
 */
@Composable
internal fun TrendingTopicsTitle(sectionName: String) {
    // defaultMinSize sets only a floor, so a larger scaled font can make the row taller. The
    // padding is applied after semantics, so the merged node covers the padded area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = TrendingTopicsTheme.dimens.titleMinHeight)
            // Merges the title into a single semantics node without extra properties
            .semantics(mergeDescendants = true) { }
            .padding(horizontal = TrendingTopicsTheme.dimens.titlePaddingHorizontal),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The text color is fixed white rather than taken from the theme colors, so it is the
            // same in light and dark mode. Names longer than one line are cut off with an
            // ellipsis.
            ScaleText(
                text = sectionName,
                maxLines = 1,
                color = Color.White,
                fontFamily = AppFonts.fontFamily(FontFamily),
                fontWeight = FontWeight.W700,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    fontSize = 25.sp,
                )
            )
        }
    }
}
