/*
 * Builds the header block of a daily briefing section: a one-line title row, optionally paired
 * with a weather widget, followed by a bulleted list of summary points. DailyBriefingSectionHeader
 * stacks DailyBriefingHeaderOnly above DailyBriefingHeaderDetail. It passes the same content color
 * to both, but the event callback only to the title row, which forwards it to the weather widget.
 * The only state is the remembered split of the summary. The detail part emits nothing when that
 * split yields no usable first point, leaving just the title row.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.dailybriefing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.theme.summaryFontFamily
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateTypographies
import com.samsung.android.app.spage.news.ui.today.view.compose.weather.WeatherIconAndTemperatureByVm

@Composable
internal fun DailyBriefingSectionHeader(
    modifier: Modifier = Modifier,
    sectionName: String,
    sectionSummary: String,
    contentColor: Color,
    showWeather: Boolean,
    onSectionEvent: (UiEvent) -> Unit
) {
    // The caller's modifier applies only to this outer column. Both children start from their own
    // default modifiers, so the title always renders above the detail list.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        DailyBriefingHeaderOnly(
            showWeather = showWeather,
            color = contentColor,
            sectionName = sectionName,
            onSectionEvent = onSectionEvent
        )

        // Detail
        DailyBriefingHeaderDetail(sectionSummary = sectionSummary, color = contentColor)

    }
}

@Composable
internal fun DailyBriefingHeaderOnly(
    modifier: Modifier = Modifier,
    sectionName: String,
    showWeather: Boolean,
    color: Color,
    onSectionEvent: (UiEvent) -> Unit
) {
    // Read once and reused for the start padding, the conditional end padding and the weather
    // widget's spacing, so all three change together.
    val horizontalPadding = getTemplateDimens().horizontalPadding
    // The 56dp minimum keeps the header at least that tall even when the title text is short. When
    // showWeather is true, the end padding drops to zero and the widget receives the padding value
    // as its spacing instead.
    Column(
        modifier = modifier
            .heightIn(min = 56.dp)
            .fillMaxWidth()
            .padding(
                start = horizontalPadding,
                end = if (showWeather) 0.dp else horizontalPadding
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A weight with fill set to false lets the title take only the width it needs, up to
            // whatever the unweighted weather widget leaves over. A long name is ellipsized on its
            // single line instead of pushing the widget out of the row.
            ScaleText(
                modifier = Modifier.weight(1f, false),
                text = sectionName,
                color = color,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = getTemplateTypographies().sectionHeadlineLarge
            )
            if (showWeather) {
                // isDark is fixed to true here, while the color still follows the caller's
                // contentColor.
                WeatherIconAndTemperatureByVm(
                    modifier = Modifier.wrapContentWidth(),
                    isDark = true,
                    color = color,
                    spacing = horizontalPadding,
                    onSectionEvent = onSectionEvent
                )
            }
        }
    }
}

@Composable
internal fun DailyBriefingHeaderDetail(
    modifier: Modifier = Modifier,
    sectionSummary: String,
    color: Color,
) {
    // Splits the summary on a comma followed by two spaces, trims each part, drops repeats and
    // keeps at most three points. Example: "a,  b,  a,  c,  d" gives [a, b, c]. Keyed on the
    // summary, this runs again whenever sectionSummary changes.
    val splitPoints = remember(sectionSummary) { sectionSummary.split(",  ").map { it.trim() }.distinct().take(3) }
    // Returns before anything is emitted, so no spacer or column is drawn. For example, an empty
    // summary splits into [""], whose first point is blank. Only the first point is checked here.
    if (splitPoints.isEmpty() || splitPoints.getOrNull(0)?.isBlank() == true) return
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = getTemplateDimens().horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A Spacer with top padding takes that padding as its height, giving a 16dp gap above the
        // first point.
        Spacer(modifier = Modifier.padding(top = 16.dp))
        splitPoints.forEachIndexed { _, itemText ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A Box sizes to its largest child, which here is the empty 19sp text. The 4dp dot
                // is centered within those bounds instead of sitting at the top of the row.
                Box(
                    modifier = Modifier.wrapContentWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    ScaleText(
                        modifier = Modifier.wrapContentWidth(),
                        text = "",
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = color,
                            fontSize = 19.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                    Box(
                        modifier = Modifier
                            .size(4.dp)
                            .clip(CircleShape)
                            .background(color)
                            .align(Alignment.Center)
                    )
                }
                // Leaves a 10dp horizontal gap between the bullet and the point text.
                Spacer(modifier = Modifier.padding(start = 10.dp))
                // Takes the remaining row width and wraps to at most two lines before ellipsizing.
                // Unlike the bullet's empty text, it uses summaryFontFamily at 17sp.
                ScaleText(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth(),
                    text = itemText,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyle(
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Normal,
                        color = color,
                        fontFamily = FontFamily.summaryFontFamily
                    )
                )
            }
            // Adds 8dp after every point, including the last.
            Spacer(modifier = Modifier.padding(top = 8.dp))
        }
        // Combined with the last point's own 8dp spacer, this leaves 16dp below the list.
        Spacer(modifier = Modifier.padding(top = 8.dp))
    }
}
