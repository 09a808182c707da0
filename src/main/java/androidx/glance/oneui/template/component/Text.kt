package androidx.glance.oneui.template.component

import androidx.compose.runtime.Composable
import androidx.glance.GlanceTheme
import androidx.glance.oneui.template.TemplateCompositor
import androidx.glance.oneui.template.TemplateTextData
import androidx.glance.oneui.template.component.compose.composeSizedText
import androidx.glance.oneui.template.component.glance.GlanceTextWithSize
import androidx.glance.oneui.template.LocalShape

@Composable
fun TemplateText(textData: TemplateTextData, size: Float, maxLines: Int) {
    // Text with no color of its own takes the theme's d(), so both renderers always get a color.
    val color = textData.color ?: GlanceTheme.colors.d()

    if (LocalShape.current == TemplateCompositor.Disabled) {
        GlanceTextWithSize(textData, size, maxLines, color)
    } else {
        composeSizedText(textData, size, maxLines, color)
    }
}
