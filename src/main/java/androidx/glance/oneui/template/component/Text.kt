/*
 * Renders TemplateTextData through either the Glance or the Compose text renderer, depending on
 * whether LocalShape is TemplateCompositor.Disabled, after resolving a fallback colour.
 */
package androidx.glance.oneui.template.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.glance.GlanceTheme
import androidx.glance.oneui.template.TemplateCompositor
import androidx.glance.oneui.template.TemplateTextData
import androidx.glance.oneui.template.component.compose.ComposeText
import androidx.glance.oneui.template.component.glance.GlanceText
import androidx.glance.oneui.template.LocalShape
import androidx.glance.oneui.template.layout.TextSize
import androidx.glance.oneui.template.layout.TextSizeUnit
import androidx.glance.text.FontWeight

@Composable
fun TemplateText(data: TemplateTextData, textSize: Dp, fontWeight: FontWeight) {
    // Text with no color of its own takes the theme's onSurface, so both renderers always get a
    // color.
    val color = data.color ?: GlanceTheme.colors.onSurface

    if (LocalShape.current == TemplateCompositor.Disabled) {
        // Both branches build the same TextSize: the Dp value is passed as a raw float tagged with
        // TextSizeUnit.DP, so 14.dp becomes 14f in DP units.
        GlanceText(data, TextSize(fontWeight, textSize.value, TextSizeUnit.DP, 0, 0f), color)
    } else {
        ComposeText(data, TextSize(fontWeight, textSize.value, TextSizeUnit.DP, 0, 0f), color)
    }
}
