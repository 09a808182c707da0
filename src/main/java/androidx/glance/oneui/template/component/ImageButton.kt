package androidx.glance.oneui.template.component

import androidx.compose.runtime.Composable
import androidx.glance.GlanceTheme
import androidx.glance.oneui.template.ContentTemplate
import androidx.glance.oneui.template.TemplateCompositor
import androidx.glance.oneui.template.component.compose.ComposeImageButton
import androidx.glance.oneui.template.component.glance.GlanceImageButton
import androidx.glance.oneui.template.LocalShape
import androidx.glance.oneui.template.utils.convert

/**
 * [size] and [padding] are dimension resource ids: the button's side and the padding around its
 * icon.
 */
@Composable
fun TemplateImageButton(data: ContentTemplate, size: Int, padding: Int) {
    // Without its own contentDimension, the template falls back to the theme's onSurface, so both
    // branches get a non-null value.
    val contentDimension = data.contentDimension ?: GlanceTheme.colors.onSurface

    if (LocalShape.current == TemplateCompositor.Disabled) {
        GlanceImageButton(data, size, padding, contentDimension)
    } else {
        // Only this branch converts the value to a colour.
        ComposeImageButton(data, size, padding, contentDimension.convert())
    }
}
