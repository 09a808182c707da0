/*
 * Lays out countdown events as a grid of cards inside one rounded, card-colored column, with thin
 * dividers between rows. EventCardGrid picks a column count from the window class and the first
 * event's type. It walks cells in row-major order and passes each filled cell to EventCard, which
 * picks the time or day card. Padding is set per cell, so outer edges get wider insets than the
 * gaps between cards.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.domain.common.entity.EventData
import com.samsung.android.app.spage.news.domain.common.entity.CountDownType
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.theme.LazyMediumShape
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import kotlin.math.ceil

@Composable
fun EventCard(events: List<EventData>, index: Int, padding: PaddingValues) {
    // Only CalendarTimeEvent gets the time card, and every other type falls through to the day
    // card; index must be a valid position in events.
    if (events[index].eventType == CountDownType.CalendarTimeEvent) {
        // Merging descendant semantics lets accessibility services read each card as one item.
        TimeEventCard(
            Modifier
                .semantics(mergeDescendants = true) {}
                .padding(padding),
            events[index]
        )
    } else {
        DayEventCard(
            Modifier
                .semantics(mergeDescendants = true) {}
                .padding(padding),
            events[index]
        )
    }
}

@Composable
fun EventCardGrid(events: List<EventData>) {
    val displayInfo = rememberDisplayInfo()
    // The first event alone decides the layout for the whole list, and an empty list counts as day
    // events.
    val isDayEvent =
        events.isEmpty() || events[0].eventType == CountDownType.CalendarDayEvent

    val columns = when (displayInfo.windowClass) {
        WindowClass.Small -> 1
        // Only Medium width depends on event type: day events share two columns, while time events
        // get one column.
        WindowClass.Medium -> if (isDayEvent) 2 else 1
        WindowClass.Expanded -> 2
        WindowClass.Compact -> 1
    }

    // Rounds up so a partial last row still renders, e.g. 5 events in 2 columns gives ceil(2.5) =
    // 3 rows; an empty list gives 0 rows and just the background.
    val rows = ceil(events.size.toFloat() / columns).toInt()

    Column(
        modifier = Modifier
            .clip(LazyMediumShape)
            .background(getTemplateColors().cardBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        for (row in 0 until rows) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                for (col in 0 until columns) {
                    // Row-major index: with 2 columns, row 1 col 1 maps to event 3.
                    val cellIndex = row * columns + col
                    // Every cell gets equal weight even when empty, so a lone card in the last row
                    // keeps the width of the cards above it.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        if (cellIndex in events.indices) {
                            EventCard(
                                events,
                                cellIndex,
                                padding = if (isDayEvent) {
                                    // Outer edges get 20dp sides and 16dp top and bottom, and
                                    // inner edges get 10dp, so neighbouring day cards sit 20dp
                                    // apart.
                                    PaddingValues(
                                        start = if (col == 0) 20.dp else 10.dp,
                                        top = if (row == 0) 16.dp else 10.dp,
                                        end = if (col == columns - 1) 20.dp else 10.dp,
                                        bottom = if (row == rows - 1) 16.dp else 10.dp
                                    )
                                } else {
                                    // Time cards use 20dp outer and 16dp inner vertical padding,
                                    // so stacked cards sit 32dp apart.
                                    PaddingValues(
                                        start = if (col == 0) 20.dp else 10.dp,
                                        top = if (row == 0) 20.dp else 16.dp,
                                        end = if (col == columns - 1) 20.dp else 10.dp,
                                        bottom = if (row == rows - 1) 20.dp else 16.dp
                                    )
                                })
                        }
                    }
                }
            }
            // Dividers go only between rows, never after the last.
            if (row + 1 < rows) RowDivider()
        }
    }
}

@Composable
fun RowDivider() {
    Spacer(
        modifier =
            Modifier
                .height(1.dp)
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .background(getTemplateColors().divider)
    )
}
