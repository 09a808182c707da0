/*
 * Renders a short error message inside a tinted box, using the Glance or the Compose toolkit
 * depending on the current LocalShape value.
 */
package androidx.glance.oneui.template.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.glance.GlanceModifier
import androidx.glance.background
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.wrapContentSize
import androidx.glance.oneui.template.TemplateCompositor
import androidx.glance.oneui.template.LocalShape
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

@Composable
fun ErrorBox(message: String) {
    // When LocalShape is TemplateCompositor.Disabled, this uses Glance widgets; otherwise it uses
    // Compose ones. Both show the same "Err:" message in red over a translucent red fill, capped
    // at three lines.
    if (LocalShape.current == TemplateCompositor.Disabled) {
        // The Glance box fills all available space and centres the text in both directions.
        androidx.glance.layout.Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(Color(0x22B00020)),
            contentAlignment = androidx.glance.layout.Alignment.Center,
        ) {
            Text(
                text = "Err: $message",
                modifier = GlanceModifier.wrapContentSize(),
                style = TextStyle(color = ColorProvider(Color(0xFFB00020))),
                maxLines = 3
            )
        }
    } else {
        // The Compose box fills only the width and wraps its height to the text. Its TopStart
        // alignment is overridden for the text by align(Center), which centres the text
        // horizontally within that width.
        Box(
            modifier = Modifier.fillMaxWidth().background(Color(0x22B00020)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Fully qualified so it is not confused with the Glance Text imported above. This
            // version takes the colour directly rather than through a TextStyle.
            androidx.compose.material3.Text(
                text = "Err: $message",
                modifier = Modifier.wrapContentSize().align(Alignment.Center),
                color = Color(0xFFB00020),
                maxLines = 3
            )
        }
    }
}
