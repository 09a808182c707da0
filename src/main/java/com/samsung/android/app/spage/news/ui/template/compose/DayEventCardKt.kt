/*
 * Shows an event as a row with a small date block on the left, holding the short month above the
 * day number, and the event's name on the right. Both date labels come from one parse of the
 * event's date-time string. They are cached with the name in a DayEventData, so recomposing with
 * the same event reuses them. All text goes through ScaleText with the app font family and
 * template colors, except the day, which has a fixed color.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.common.util.DateFormatter
import com.samsung.android.app.spage.news.domain.common.entity.EventData
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.theme.appFontFamily
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import java.util.Locale

@Composable
fun DayEventCard(
    modifier: Modifier = Modifier,
    eventData: EventData,
) {
    // Labels are built when the card enters composition and rebuilt only when the event's date or
    // name changes.
    val dayEventLabels = remember(eventData.eventDateTime, eventData.eventName) {
        // The event's date-time string is parsed once through DateFormatter.parseGmtTime, and both
        // labels below are formatted from this single parsed value.
        val dayEventDate = DateFormatter.parseGmtTime(eventData.eventDateTime)
        val month = DateFormatter.formatWithSkeleton(dayEventDate, "MMM", Locale.getDefault())
        // The day uses Locale.US rather than the device locale, so only the month label changes
        // with the user's language; the "dd" skeleton asks for a two-digit day.
        val day = DateFormatter.formatWithSkeleton(dayEventDate, "dd", Locale.US)
        DayEventData(month, day, eventData.eventName)
    }
    // Children sit at the top of the row; only the title column overrides this, to centre itself
    // against the taller date column.
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The date column is as wide as its wider label, so month and day centre over each other and
        // the event's name has the rest of the row.
        Column(
            modifier = Modifier.width(IntrinsicSize.Max),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Limited to one line; unlike the title, no ellipsis is requested for a long month
            // label.
            ScaleText(
                text = dayEventLabels.month,
                modifier = Modifier.fillMaxWidth(),
                color = getTemplateColors().primaryText,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.appFontFamily(),
                    letterSpacing = 0.sp,
                ),
            )
            // The day's color is a fixed value rather than a template color, so it stays the same
            // whatever getTemplateColors returns; no line limit is set here.
            ScaleText(
                text = dayEventLabels.day,
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFFAA1A41),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.appFontFamily(),
                    letterSpacing = 0.sp,
                ),
            )
        }
        // Fixed 16dp gap between the date block and the title.
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            modifier = Modifier.align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Wraps to at most two lines and then ellipsizes, within whatever width the date
            // column and spacer leave.
            ScaleText(
                text = dayEventLabels.title,
                modifier = Modifier.fillMaxWidth(),
                color = getTemplateColors().primaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.appFontFamily(),
                    letterSpacing = 0.sp,
                ),
            )
        }
    }
}
