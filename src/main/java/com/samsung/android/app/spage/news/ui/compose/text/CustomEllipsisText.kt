/*
 * Splits text into a clipped block of maxLine - 1 lines and a final row holding the rest of the
 * text, ellipsized, followed by a custom ellipsis string. The first ScaleText's layout callback
 * finds where its last line ends and stores the remaining tail in remembered state. That state
 * change recomposes the Column so the tail row appears, and the state resets when text changes.
 */
package com.samsung.android.app.spage.news.ui.compose.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.samsung.android.app.spage.news.ui.common.widget.TextSizes
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable

@Composable
fun CustomEllipsisText(text: String, maxLine : Int, modifier: Modifier = Modifier, widget: TextSizes.Size = TextSizes.Size.LARGE, style: TextStyle = LocalTextStyle.current, color : Color = style.color, overflow : TextOverflow = TextOverflow.Ellipsis, ellipsis : String = "", ellipsisStyle: TextStyle = style, mayBeAd :Boolean = false, onClick : (() -> Unit)? = null) {
    // Tail of the text that did not fit into the first (maxLine - 1) lines
    var ellipsisText by remember(text) { mutableStateOf("") }
    // Click handling with bounce feedback is added only when onClick is given.
    val columnModifier = onClick?.let { clicked ->
        modifier.bounceClickable { clicked.invoke() }
    } ?: modifier

    Column(
        modifier = columnModifier
    ) {
        ScaleText(
            text,
            size = widget,
            maxLines = maxLine - 1,
            color = color,
            overflow = TextOverflow.Clip,
            onTextLayout = { textLayoutResult ->
                runCatching {
                    val startIndex = textLayoutResult.getLineEnd(maxLine - 2, true)
                    // The tail is captured only once per text, so later layout passes never
                    // overwrite it.
                    if (ellipsisText.isEmpty()) {
                        ellipsisText = text.substring(startIndex).trim()
                    }
                }
            },
            style = style
        )
        // With mayBeAd set, the row and its ellipsis string show even when nothing overflowed.
        if(ellipsisText.isNotEmpty() || mayBeAd) {
            Row(
                horizontalArrangement = Arrangement.Start
            ) {
                // Weight 1 lets the tail take the row width left over after the ellipsis string,
                // and clips it to one line.
                ScaleText(
                    ellipsisText,
                    size = widget,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    color = color,
                    overflow = overflow,
                    style = style
                )
                ScaleText(
                    text = ellipsis,
                    color = color,
                    style = ellipsisStyle
                )
            }
        }
    }
}
