/*
 * Renders one timeline event as a row with an optional 54dp icon and a column of three single-line
 * texts: the event time, its name and its description. The time string is cached per event time,
 * while the icon URL is picked on each recomposition from the system dark-theme flag.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.common.util.DateFormatter
import com.samsung.android.app.spage.news.domain.common.entity.EventData
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.theme.appFontFamily
import com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme
import java.util.Locale

/**
 * 타임 라인 카드 컴포넌트
 */
@Composable
fun TimeEventCard(
    modifier: Modifier = Modifier,
    eventData: EventData,
) {
    // Kept across recompositions, keyed on the event time: the text is parsed from the GMT time and
    // formatted using the default locale at that moment, and is redone when the event time changes
    // at this call site.
    val dateTimeParseText = remember(eventData.eventDateTime) {
        // The stored time is parsed as GMT. It then goes to DateFormatter with the skeleton "HH:mm
        // MMM dd" (24-hour time, abbreviated month, day) and the device's default locale to
        // produce the final text.
        DateFormatter.formatWithSkeleton(
            DateFormatter
                .parseGmtTime(eventData.eventDateTime), "HH:mm MMM dd", Locale.getDefault()
        )
    }

    // The caller's modifier applies only to this outer row; the inner columns build their own
    // modifiers.
    Row(modifier = modifier) {
        // With no image, the whole icon column, including its 16dp end gap, is left out and the
        // texts start at the row's edge.
        eventData.image?.let {
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterVertically)
                    .padding(end = 16.dp)
            ) {
                // Dark theme picks darkIconUrl, otherwise iconUrl. Because isSystemInDarkTheme is
                // read during composition, a theme switch recomposes this and swaps the URL.
                CardImage(
                    modifier = Modifier
                        .size(54.dp),
                    imageUrl = if (isSystemInDarkTheme()) it.darkIconUrl else it.iconUrl
                )
            }
        }
        // Horizontal padding is 4dp only when there is no image. With an image, the icon column's
        // 16dp end padding already separates the texts.
        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(horizontal = if (eventData.image == null) 4.dp else 0.dp)
        ) {
            // All three texts fill the column width, stay on one line and end with an ellipsis
            // when too long, so long content never makes the card taller.
            ScaleText(
                text = dateTimeParseText,
                modifier = Modifier.fillMaxWidth(),
                color = TemplateTheme.colors.secondaryTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.appFontFamily(),
                    letterSpacing = 0.sp
                )
            )

            // The event name is the emphasized line: 17sp semibold, against 13sp medium for the
            // lines around it.
            ScaleText(
                text = eventData.eventName,
                modifier = Modifier.fillMaxWidth(),
                color = TemplateTheme.colors.primaryTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.appFontFamily(),
                    letterSpacing = 0.sp
                )
            )

            // The description shares the time line's size and weight but uses the primary text
            // color instead of the secondary one.
            ScaleText(
                text = eventData.eventDescription,
                modifier = Modifier.fillMaxWidth(),
                color = TemplateTheme.colors.primaryTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.appFontFamily(),
                    letterSpacing = 0.sp
                )
            )
        }
    }
}
