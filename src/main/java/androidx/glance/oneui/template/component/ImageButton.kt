package androidx.glance.oneui.template.component

import androidx.compose.runtime.Composable
import androidx.glance.GlanceTheme
import androidx.glance.oneui.template.ContentTemplate
import androidx.glance.oneui.template.TemplateCompositor
import androidx.glance.oneui.template.component.compose.composeImageButton
import androidx.glance.oneui.template.component.glance.GlanceImageButton
import androidx.glance.oneui.template.LocalShape
import androidx.glance.oneui.template.utils.resolveUnitSize

@Composable
fun TemplateImageButton(data: ContentTemplate, width: Int, height: Int) {
    // Without its own contentDimension, the template falls back to the theme's g(), so both
    // branches get a non-null value.
    val contentDimension = data.contentDimension ?: GlanceTheme.colors.g()

    if (LocalShape.current == TemplateCompositor.Disabled) {
        GlanceImageButton(data, width, height, contentDimension)
    } else {
        // Only this branch converts the value with resolveUnitSize.
        composeImageButton(data, width, height, resolveUnitSize(contentDimension))
    }
}
