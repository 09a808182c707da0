/*
 * Renders countdown cards that show the days, hours and minutes left until an event's date-time.
 * ElectionCountDown and OlympicCountDown each hold the parsed remaining time in remembered state.
 * They recompute it when their lifecycle block starts and then once a minute, and choose a stacked
 * layout for Small and Compact windows or a single-row layout for Medium and Expanded. Both pass
 * that state to DayHourMinuteWithTimeUnit, which draws the three numbers with plural unit labels
 * through CountDownTimeText and replaces their semantics with one spoken sentence from
 * toContentDescription. When heading is true, a tap sends CountDownClicked with the event data to
 * onSectionEvent.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.domain.common.entity.CountDownType
import com.samsung.android.app.spage.news.domain.common.entity.EventData
import com.samsung.android.app.spage.news.ui.common.widget.TextSizes
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.theme.appFontFamily
import com.samsung.android.app.spage.news.ui.compose.util.RepeatOnLifecycle
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.event.CountDownEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.templateCardShape
import com.samsung.android.app.spage.news.ui.template.theme.templateColors
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Draws the event name in the bold app font with the caller's size, colour and alignment, cut to
 * three lines with an ellipsis; ScaleText is also given the MEDIUM size tier.
 */
@Composable
fun CountDownTitle(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    textAlign: TextAlign,
    fontSize: TextUnit,
) {
    val textStyle =
        TextStyle(
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.appFontFamily,
            letterSpacing = 0.sp,
        )
    ScaleText(
        text,
        TextSizes.Size.MEDIUM,
        modifier,
        color,
        textAlign = textAlign,
        overflow = TextOverflow.Ellipsis,
        maxLines = 3,
        style = textStyle,
    )
}

@Composable
fun ElectionCountDown(
    modifier: Modifier = Modifier,
    countDownData: EventData,
    heading: Boolean = true,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // The first value is computed during the first composition, so the card never shows an empty
    // count. remember has no key, so later values come only from the lifecycle block below.
    val timeDifference =
        remember {
            mutableStateOf(parseCountDown(countDownData.eventDateTime))
        }
    // Refreshes the remaining time every minute while active.
    RepeatOnLifecycle(countDownData.eventDateTime) {
        // Recomputes at once each time the block runs, so a value left stale while it was stopped
        // is replaced before the first one-minute wait.
        timeDifference.value = parseCountDownTime(countDownData.eventDateTime)
        while (isActive) {
            // The wait is a fixed minute counted from when the block ran, not aligned to the
            // clock, so the shown minute can trail the real value by up to just under a minute.
            delay(TimeUnit.MINUTES.toMillis(1))
            timeDifference.value = parseCountDownTime(countDownData.eventDateTime)
        }
    }

    val displayInfo = rememberDisplayInfo()
    // Title size grows with the window class: 17 sp for Small and Compact, 18 sp for Medium, 20 sp
    // for Expanded.
    val titleFontSize =
        when (displayInfo.windowClass) {
            WindowClass.Small, WindowClass.Compact -> 17.sp
            WindowClass.Medium -> 18.sp
            WindowClass.Expanded -> 20.sp
        }
    // For Small and Compact, PaddingValues(16.dp, 16.dp) means 16 dp both horizontally and
    // vertically.
    val contentPadding =
        when (displayInfo.windowClass) {
            WindowClass.Small, WindowClass.Compact -> PaddingValues(16.dp, 16.dp)
            WindowClass.Medium, WindowClass.Expanded -> PaddingValues(horizontal = 24.dp, vertical = 20.dp)
        }
    // Small and Compact stack the title above the time, centred; Medium and Expanded put the title
    // and time side by side in one row.
    when (displayInfo.windowClass) {
        WindowClass.Small, WindowClass.Compact -> {
            // Clipping comes before background, so the card fill follows the templateCardShape
            // outline.
            val clippedModifier = modifier.fillMaxWidth().clip(templateCardShape)
            // Only a heading card gets the bounce click handler and, below, the Button role;
            // otherwise no click handling is added.
            val clickModifier =
                if (heading) {
                    clippedModifier.then(
                        Modifier.bounceClickable(enabled = heading) {
                            onSectionEvent.invoke(CountDownEvent.CountDownClicked(countDownData))
                        },
                    )
                } else {
                    clippedModifier.then(clippedModifier)
                }
            Column(
                modifier =
                    clickModifier
                        .background(templateColors().cardBackground)
                        .semantics(mergeDescendants = true) {
                            if (heading) {
                                role = Role.Button
                            }
                        }.padding(contentPadding),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The event type's colour is used only when the theme defines an eventAccent;
                // otherwise the title takes the theme's eventTitle colour.
                val titleColor =
                    if (templateColors().eventAccent != Color.Unspecified) {
                        countDownColor(countDownData.eventType)
                    } else {
                        templateColors().eventTitle
                    }
                CountDownTitle(
                    text = countDownData.eventName,
                    color = titleColor,
                    textAlign = TextAlign.Center,
                    fontSize = titleFontSize,
                )
                Spacer(Modifier.height(8.dp))
                DayHourMinuteWithTimeUnit(
                    countDownData = timeDifference.value,
                    type = countDownData.eventType,
                )
            }
        }
        WindowClass.Medium, WindowClass.Expanded -> {
            val clippedModifier = modifier.fillMaxWidth().clip(templateCardShape)
            val clickModifier =
                if (heading) {
                    clippedModifier.then(
                        Modifier.bounceClickable(enabled = heading) {
                            onSectionEvent.invoke(CountDownEvent.CountDownClicked(countDownData))
                        },
                    )
                } else {
                    clippedModifier.then(clippedModifier)
                }
            Row(
                modifier =
                    clickModifier
                        .semantics(mergeDescendants = true) {
                            if (heading) {
                                role = Role.Button
                            }
                        }.background(templateColors().cardBackground)
                        .padding(contentPadding),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val titleColor =
                    if (templateColors().eventAccent != Color.Unspecified) {
                        countDownColor(countDownData.eventType)
                    } else {
                        templateColors().eventTitle
                    }
                // weight(1f) gives the title whatever width the time leaves, and SpaceBetween
                // keeps the time against the end edge.
                CountDownTitle(
                    modifier = Modifier.weight(1f).width(IntrinsicSize.Max),
                    text = countDownData.eventName,
                    color = titleColor,
                    textAlign = TextAlign.Start,
                    fontSize = titleFontSize,
                )
                Spacer(Modifier.width(12.dp))
                DayHourMinuteWithTimeUnit(
                    countDownData = timeDifference.value,
                    type = countDownData.eventType,
                )
            }
        }
    }
}

/**
 * Returns exactly what parseCountDown returns; the refresh loops call this and the first value
 * calls parseCountDown directly.
 */
fun parseCountDownTime(expiryTime: String): CountDownEventData {
    return parseCountDown(expiryTime)
}

/**
 * ZonedDateTime.parse needs an ISO-8601 date-time with an offset or zone; any other text throws
 * DateTimeParseException, which nothing here catches. The current time is taken in UTC, but only
 * epoch seconds are compared, so the zones do not change the difference.
 */
fun parseCountDown(expiryTime: String): CountDownEventData {
    val triggerTime = ZonedDateTime.parse(expiryTime)
    val now = ZonedDateTime.now(ZoneId.of("UTC"))

    // Long division truncates toward zero. For example, 183600 seconds left gives 2 days. A past
    // time gives zero or a negative number, and both show as "00" below.
    val days = (triggerTime.toEpochSecond() - now.toEpochSecond()) / TimeUnit.DAYS.toSeconds(1)
    // The seconds left, floored at zero and counted from the epoch in UTC, give a time whose hour
    // and minute fields are used as the hours and minutes left. Example: with 90061 seconds left,
    // this is 1970-01-02T01:01:01Z, so the hour is 1 and the minute is 1.
    val temp =
        ZonedDateTime.ofInstant(
            Instant.ofEpochSecond(maxOf(0L, triggerTime.toEpochSecond() - now.toEpochSecond())),
            ZoneId.of("UTC"),
        )
    // Days are padded to at least two digits, so 5 becomes "05" and 123 stays "123". Hours fall in
    // 00 to 23 and minutes in 00 to 59. Once the event time has passed, temp is the epoch itself,
    // so all three parts are "00".
    return CountDownEventData(
        if (days < 0) {
            "00"
        } else {
            days.toString().padStart(2, '0')
        },
        (if (temp.hour < 0) 0 else temp.hour).toString().padStart(2, '0'),
        (if (temp.minute < 0) 0 else temp.minute).toString().padStart(2, '0'),
    )
}

/**
 * The Olympic type has its own colour; Election and every other type share one colour.
 */
fun countDownColor(type: CountDownType): Color =
    when (type) {
        CountDownType.CountDownElection -> Color(0xFFA31A42)
        CountDownType.CountDownOlympic -> Color(0xFFC09446)
        else -> Color(0xFFA31A42)
    }

/**
 * Builds the spoken form of the remaining time. Each plural unit is chosen by parsing the padded
 * string, so "01" gives 1 and picks the locale's form for one. The numbers keep their leading
 * zeros in the text, and left_tts wraps the joined parts.
 */
@Composable
fun toContentDescription(countDownTime: CountDownEventData): String {
    val days = countDownTime.day
    val daysContentDescription =
        pluralStringResource(
            R.plurals.countdown_time_unit_days,
            days.toInt(),
        )
    val hours = countDownTime.hour
    val hoursContentDescription =
        pluralStringResource(
            R.plurals.countdown_time_unit_hours,
            hours.toInt(),
        )
    val mins = countDownTime.min
    val minsContentDescription =
        pluralStringResource(
            R.plurals.countdown_time_unit_minutes,
            mins.toInt(),
        )

    return stringResource(
        R.string.left_tts,
        "$days $daysContentDescription, $hours $hoursContentDescription, $mins $minsContentDescription",
    )
}

@Composable
fun DayHourMinuteWithTimeUnit(
    modifier: Modifier = Modifier,
    countDownData: CountDownEventData,
    type: CountDownType,
) {
    // The sentence is built first so clearAndSetSemantics can replace the six visible texts with
    // it, and a screen reader does not read the digits, colons and labels one by one.
    val cd = toContentDescription(countDownData)
    Row(
        modifier =
            modifier
                .clearAndSetSemantics {
                    contentDescription = cd
                },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each unit label is chosen from the same parsed count as the spoken description, so the
        // visible label and the spoken one agree in number.
        CountDownTimeText(
            text = countDownData.day,
            unit = pluralStringResource(R.plurals.countdown_time_unit_days, countDownData.day.toInt()),
            type = type,
        )
        // Each colon gets a single space as its unit, which keeps an empty label line under it, so
        // it has the same two-line shape as the number columns.
        CountDownTimeText(text = ":", unit = " ", type = type)
        CountDownTimeText(
            text = countDownData.hour,
            unit = pluralStringResource(R.plurals.countdown_time_unit_hours, countDownData.hour.toInt()),
            type = type,
        )
        CountDownTimeText(text = ":", unit = " ", type = type)
        CountDownTimeText(
            text = countDownData.min,
            unit = pluralStringResource(R.plurals.countdown_time_unit_minutes, countDownData.min.toInt()),
            type = type,
        )
    }
}

/**
 * One part of the remaining time: the zero-padded number over its unit, in the type's colour.
 */
@Composable
fun CountDownTimeText(
    text: String,
    unit: String,
    type: CountDownType,
) {
    // The number is 26 sp and the label 11 sp in the theme's secondaryText colour; these sizes are
    // fixed here and do not change with the window class.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        ScaleText(
            text = text,
            color = countDownColor(type),
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.appFontFamily,
        )
        ScaleText(text = unit, color = templateColors().secondaryText, fontSize = 11.sp)
    }
}

@Composable
fun OlympicCountDown(
    modifier: Modifier = Modifier,
    countDownData: EventData,
    heading: Boolean = true,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // The remaining time is held and refreshed the same way as in ElectionCountDown: computed once
    // at first composition, then again when the block runs and after every minute.
    val timeDifference =
        remember {
            mutableStateOf(parseCountDown(countDownData.eventDateTime))
        }
    // Refreshes the remaining time every minute while active.
    RepeatOnLifecycle(countDownData.eventDateTime) {
        timeDifference.value = parseCountDownTime(countDownData.eventDateTime)
        while (isActive) {
            delay(TimeUnit.MINUTES.toMillis(1))
            timeDifference.value = parseCountDownTime(countDownData.eventDateTime)
        }
    }
    // Small, Compact and Medium all use a 17 sp title; only Expanded uses 19 sp.
    val displayInfo = rememberDisplayInfo()
    val titleFontSize =
        when (displayInfo.windowClass) {
            WindowClass.Small, WindowClass.Compact -> 17.sp
            WindowClass.Medium -> 17.sp
            WindowClass.Expanded -> 19.sp
        }
    // Only Small and Compact differ here: Small gets 8 dp and Compact gets 16 dp, while the
    // title font size is the same for both.
    val horizontalPadding =
        when (displayInfo.windowClass) {
            WindowClass.Small -> 8.dp
            WindowClass.Compact -> 16.dp
            WindowClass.Medium -> 20.dp
            WindowClass.Expanded -> 24.dp
        }
    // Small and Compact put the title above a row that holds the time and the optional image;
    // Medium and Expanded place the title, time and image in one row.
    when (displayInfo.windowClass) {
        WindowClass.Small, WindowClass.Compact -> {
            val clippedModifier = modifier.fillMaxWidth().clip(templateCardShape)
            val clickModifier =
                if (heading) {
                    clippedModifier.then(
                        Modifier.bounceClickable(enabled = heading) {
                            onSectionEvent.invoke(CountDownEvent.CountDownClicked(countDownData))
                        },
                    )
                } else {
                    clippedModifier.then(clippedModifier)
                }
            // This column has no padding of its own; spacers give 16 dp above and 14 dp below, and
            // the title is inset 20 dp on each side.
            Column(
                modifier =
                    clickModifier
                        .semantics(mergeDescendants = true) {
                            if (heading) {
                                role = Role.Button
                            }
                        }.background(templateColors().cardBackground),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.height(16.dp))
                val titleColor =
                    if (templateColors().eventAccent != Color.Unspecified) {
                        countDownColor(countDownData.eventType)
                    } else {
                        templateColors().eventTitle
                    }
                CountDownTitle(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    text = countDownData.eventName,
                    color = titleColor,
                    textAlign = TextAlign.Center,
                    fontSize = titleFontSize,
                )
                Spacer(Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Without an image, the time fills the row and its centred arrangement puts it
                    // in the middle. With an image, it wraps its content, so the weighted spacer
                    // pushes the image to the end edge. The type is fixed to CountDownOlympic, so
                    // the digits always take that colour.
                    DayHourMinuteWithTimeUnit(
                        modifier = if (countDownData.image == null) Modifier.fillMaxWidth() else Modifier.wrapContentWidth(),
                        countDownData = timeDifference.value,
                        type = CountDownType.CountDownOlympic,
                    )
                    // let returns the Box's Unit result, not null, so the run branch runs only
                    // when image is null; a 56 by 108 dp spacer then keeps the row as tall as it
                    // is with an image.
                    countDownData.image?.let { image ->
                        Spacer(Modifier.weight(1f))
                        Box {
                            // The dark-theme icon URL is chosen from the system dark-mode setting,
                            // not from the app theme's colours.
                            CardImage(
                                modifier = Modifier.height(56.dp).width(108.dp),
                                imageUrl = if (isSystemInDarkTheme()) image.darkIconUrl else image.iconUrl,
                            )
                        }
                    } ?: run {
                        Spacer(Modifier.height(56.dp).width(108.dp))
                    }
                }
                Spacer(Modifier.height(14.dp))
            }
        }
        // In one row, the weighted title box takes the width left over after the time and image
        // boxes, which wrap their content.
        WindowClass.Medium, WindowClass.Expanded -> {
            val clippedModifier = modifier.fillMaxWidth().clip(templateCardShape)
            val clickModifier =
                if (heading) {
                    clippedModifier.then(
                        Modifier.bounceClickable(enabled = heading) {
                            onSectionEvent.invoke(CountDownEvent.CountDownClicked(countDownData))
                        },
                    )
                } else {
                    clippedModifier.then(clippedModifier)
                }
            Row(
                modifier =
                    clickModifier
                        .semantics(mergeDescendants = true) {
                            if (heading) {
                                role = Role.Button
                            }
                        }.background(templateColors().cardBackground)
                        .padding(horizontal = horizontalPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(modifier = Modifier.weight(1f)) {
                    val titleColor =
                        if (templateColors().eventAccent != Color.Unspecified) {
                            countDownColor(countDownData.eventType)
                        } else {
                            templateColors().eventTitle
                        }
                    // The 16 dp end padding keeps the title text away from the time that follows
                    // it.
                    CountDownTitle(
                        modifier = Modifier.fillMaxWidth().padding(end = 16.dp),
                        text = countDownData.eventName,
                        color = titleColor,
                        textAlign = TextAlign.Start,
                        fontSize = titleFontSize,
                    )
                }
                Box(
                    modifier = Modifier.wrapContentWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    // The digits use the CountDownOlympic colour whatever eventType is, while the
                    // title colour above still comes from eventType.
                    DayHourMinuteWithTimeUnit(
                        countDownData = timeDifference.value,
                        type = CountDownType.CountDownOlympic,
                    )
                }
                // The 14 dp vertical padding, together with the 64 dp image or same-size spacer,
                // sets the card's height in this layout. The spacer keeps that height and width
                // the same when there is no image.
                Box(modifier = Modifier.wrapContentWidth().padding(vertical = 14.dp)) {
                    countDownData.image?.let { image ->
                        CardImage(
                            modifier = Modifier.padding(start = horizontalPadding).height(64.dp).width(123.dp),
                            imageUrl = if (isSystemInDarkTheme()) image.darkIconUrl else image.iconUrl,
                        )
                    } ?: run {
                        Spacer(Modifier.height(64.dp).width(123.dp))
                    }
                }
            }
        }
    }
}
