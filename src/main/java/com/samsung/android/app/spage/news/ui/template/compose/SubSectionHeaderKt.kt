/*
 * Draws a tappable section heading: the section name in bold, followed by an arrow icon when the
 * header is enabled. Taps reach onHeaderClickEvent through bounceClickable, and the whole header
 * is exposed to accessibility as a single heading. The dimmed flag switches the text and icon from
 * the primary to the secondary template text color. The enabled flag controls both whether the
 * header reacts to taps and whether the arrow is shown.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.BounceFeedbackType
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.theme.appFontFamily
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens
import com.samsung.android.app.spage.news.ui.template.theme.pillShape

@Composable
fun SubSectionHeader(
    sectionName: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    dimmed: Boolean = false,
    onHeaderClickEvent: () -> Unit,
) {
    // The order of modifiers matters. The first 4dp padding lies outside the pill clip and the
    // clickable area, and the second lies inside it. The text therefore gets 8dp above and below,
    // but only the inner 4dp belongs to the tappable, clipped pill. Merging descendants makes the
    // name and icon one heading node for screen readers.
    Column(
        modifier = modifier
            .padding(vertical = 4.dp)
            .clip(pillShape)
            .bounceClickable(
                enabled = enabled,
                feedbackType = BounceFeedbackType.TextOnly,
                onClick = { onHeaderClickEvent() },
            ).padding(vertical = 4.dp)
            .semantics(mergeDescendants = true) { heading() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = getTemplateDimens().contentPadding)
                .wrapContentWidth()
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val sectionDimmed = dimmed
            // One color serves both the text and the icon tint, so dimming changes them together.
            val color = if (sectionDimmed) getTemplateColors().secondaryText else getTemplateColors().primaryText
            // weight(1f) gives the name only the width left after the spacer and icon, so a long
            // name ellipsizes on one line instead of pushing the icon out.
            ScaleText(
                text = sectionName,
                modifier = Modifier.weight(1f),
                color = color,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.appFontFamily(),
                    letterSpacing = 0.sp,
                ),
            )
            // A disabled header shows no arrow, matching the click handling that the same flag
            // turns off above.
            if (enabled) {
                Spacer(modifier = Modifier.width(4.dp))
                // The 26dp box with 4dp padding on every side leaves 18dp for the drawn icon. A
                // null contentDescription means only the section name is announced.
                Icon(
                    modifier = Modifier
                        .size(size = 26.dp)
                        .padding(all = 4.dp),
                    painter = painterResource(DrawableResources.ic_back_light),
                    contentDescription = null,
                    tint = color,
                )
            }
        }
    }
}
