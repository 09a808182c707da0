/*
 * Renders one countdown cell as a horizontal Row: a number, or a two-dot separator when the number
 * is ":", followed by its time-unit label. Sizes come from the current window class read through
 * rememberDisplayInfo, with smaller values when the event type is CountDownOlympic. All text uses
 * the template text color and the app font, and Colon draws the separator dots for the ":" case.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.news.domain.common.entity.CountDownType
import com.samsung.android.app.spage.news.ui.common.widget.TextSizes
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.theme.appFontFamily
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors

/**
 * Callers pass ":" as number to get a separator cell; any other string, even an empty one, is
 * shown as text in a cell at least 48dp wide.
 */
@Composable
internal fun NumberAndTimeUnit(modifier: Modifier = Modifier, number: String, timeUnit: String, eventType: CountDownType) {
    val isOlympic = eventType == CountDownType.CountDownOlympic
    val displayInfo = rememberDisplayInfo()
    // Used only as horizontal padding on each side of the colon separator, so it sets the gap
    // around the dots rather than a number width; for example, Compact with Olympic gives 10dp per
    // side, and Expanded gives 34dp for any event type.
    val numberWidth = when (displayInfo.windowClass) {
        WindowClass.Compact -> if (isOlympic) 10.dp else 24.dp
        WindowClass.Medium -> if (isOlympic) 24.dp else 34.dp
        WindowClass.Small -> if (isOlympic) 4.dp else 24.dp
        WindowClass.Expanded -> 34.dp
    }
    // Olympic cells get smaller digits in every window class: 22sp instead of 28sp on Compact and
    // Small, and 26sp instead of 28sp on Medium and Expanded.
    val numberFontSize = when (displayInfo.windowClass) {
        WindowClass.Compact -> if (isOlympic) 22.sp else 28.sp
        WindowClass.Medium -> if (isOlympic) 26.sp else 28.sp
        WindowClass.Small -> if (isOlympic) 22.sp else 28.sp
        WindowClass.Expanded -> if (isOlympic) 26.sp else 28.sp
    }
    // Only Compact and Small shrink the unit label for Olympic events, to 11sp; the other classes
    // use 13sp.
    val timeUnitFontSize = when (displayInfo.windowClass) {
        WindowClass.Compact -> if (isOlympic) 11.sp else 13.sp
        WindowClass.Medium -> 13.sp
        WindowClass.Small -> if (isOlympic) 11.sp else 13.sp
        WindowClass.Expanded -> 13.sp
    }
    // The separator wraps its content so it takes only its padded width, while number cells get a
    // 48dp minimum width.
    Row(
        modifier = modifier.then(
            if (number == ":") Modifier.wrapContentWidth()
            else Modifier.defaultMinSize(minWidth = 48.dp)
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (number == ":") {
            Box(
                modifier = Modifier.padding(horizontal = numberWidth),
            ) {
                // Empty text in the number style lets the Box be measured from a number-styled
                // line of text rather than from the dots alone, and the dots are then centered
                // over it.
                ScaleText(
                    text = "",
                    maxLines = 1,
                    style = TextStyle(
                        fontSize = numberFontSize,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily.appFontFamily,
                        letterSpacing = 0.sp
                    ),
                    color = getTemplateColors().textColor,
                    textAlign = TextAlign.Center,
                    size = TextSizes.Size.MEDIUM,
                )
                Colon(
                    modifier = Modifier.align(Alignment.Center),
                )
            }
        } else {
            ScaleText(
                text = number,
                style = TextStyle(
                    fontSize = numberFontSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.appFontFamily,
                    letterSpacing = 0.sp
                ),
                color = getTemplateColors().textColor,
                textAlign = TextAlign.Center,
                maxLines = 1,
                size = TextSizes.Size.MEDIUM,
            )
        }
        // The unit label is drawn for the separator cell too, so callers control what appears
        // beside the dots through timeUnit.
        ScaleText(
            text = timeUnit,
            style = TextStyle(
                fontSize = timeUnitFontSize,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.appFontFamily,
                letterSpacing = 0.sp
            ),
            color = getTemplateColors().textColor,
            textAlign = TextAlign.Center,
            size = TextSizes.Size.MEDIUM,
        )
    }
}

/**
 * Draws two 3dp circles with a 4dp gap between them, 10dp wide and 3dp tall in total, in the
 * template text color.
 */
@Composable
fun Colon(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            modifier = Modifier
                .size(3.dp, 3.dp)
                .background(getTemplateColors().textColor, CircleShape)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Spacer(
            modifier = Modifier
                .size(3.dp, 3.dp)
                .background(getTemplateColors().textColor, CircleShape)
        )

    }
}
