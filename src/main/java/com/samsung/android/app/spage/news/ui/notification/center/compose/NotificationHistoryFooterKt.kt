/*
 * Draws one centered line of text under the notification history, built from a localized format
 * string that takes the count as its argument. The text uses the sec400 style at 14sp with a color
 * from resources, and it keeps a minimum width even when the string is short.
 */
package com.samsung.android.app.spage.news.ui.notification.center.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiFont

/** Footer of the notification history showing the given count. */
@Composable
fun NotificationHistoryFooter(count: Int) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(top = 5.dp, bottom = 5.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The count is passed through unchanged to fill the string's placeholder, so zero or
        // negative values are formatted as given.
        val footerText =
            stringResource(SpageStringIds.notifications_footer_description, count)
        // defaultMinSize comes before padding, so the 42dp minimum covers the text plus its 20dp
        // of horizontal padding. The 5dp bottom padding adds to the box's own 5dp, which leaves
        // 10dp below the text and 5dp above it.
        Text(
            text = footerText,
            modifier =
                Modifier.defaultMinSize(minWidth = 42.dp).padding(start = 10.dp, end = 10.dp, bottom = 5.dp),
            textAlign = TextAlign.Center,
            style =
                OneUiFont.sec400.copy(
                    color =
                        colorResource(id = ColorRes.notification_center_footer_text_color),
                    fontSize = 14.sp,
                ),
        )
    }
}
