package androidx.glance.oneui.template.component.glance

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.action.clickable
import androidx.glance.appwidget.cornerRadius
import androidx.glance.layout.Box
import androidx.glance.layout.ContentScale
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.oneui.template.ContentTemplate
import androidx.glance.oneui.template.ImageType
import androidx.glance.oneui.template.TemplateImage
import androidx.glance.oneui.template.utils.withAnimation
import androidx.glance.oneui.template.utils.withTestTag
import androidx.glance.unit.ColorProvider

/**
 * [size] and [padding] are dimension resource ids.
 */
@Composable
internal fun GlanceImageButton(
    data: ContentTemplate,
    size: Int,
    padding: Int,
    backgroundColor: ColorProvider,
    modifier: GlanceModifier = GlanceModifier
) {
    ImageButtonInternal(
        data = data,
        backgroundColor = backgroundColor,
        padding = padding,
        modifier = modifier.withSize(data, size)
    )
}

@Composable
internal fun ImageButtonInternal(
    data: ContentTemplate,
    backgroundColor: ColorProvider?,
    padding: Int,
    modifier: GlanceModifier
) {
    // The box takes the size; the image fills it inside the padding and takes the click.
    Box(modifier) {
        val action = (data as? TemplateImage)?.action
        // A disabled template image keeps its look but takes no click.
        val imageModifier = GlanceModifier
            .fillMaxSize()
            .withPadding(data, padding)
            .withTestTag(data.label)
            .withAnimation(null)
            .let { if (action != null && data.enabled()) it.clickable(action) else it }
        // The colour tints every type but AppIcon; the template's own dimension colour wins.
        val tint = data.dimension ?: backgroundColor?.takeIf { data.imageType != ImageType.AppIcon }
        Image(
            provider = data.imageProvider,
            contentDescription = data.label,
            modifier = imageModifier,
            contentScale = if (data.imageType == ImageType.Image) ContentScale.Crop else ContentScale.Fit,
            colorFilter = tint?.let { ColorFilter.tint(it) },
        )
    }
}

private fun ContentTemplate.enabled(): Boolean = (this as? TemplateImage)?.enabled ?: true

internal fun GlanceModifier.withSize(
    data: ContentTemplate,
    size: Int,
): GlanceModifier {
    // A size of 0 fills the parent instead of a fixed size.
    val sizedModifier = if (size == 0) {
        fillMaxSize()
    } else {
        size(size)
    }

    // AppIcon keeps its own outline; all other types are rounded by the size.
    return if (data.imageType != ImageType.AppIcon && size != 0) {
        sizedModifier.cornerRadius(size)
    } else {
        sizedModifier
    }
}

internal fun GlanceModifier.withPadding(
    data: ContentTemplate,
    padding: Int,
): GlanceModifier =
    // Only Icon gets the given padding; every other type gets an explicit 0 padding.
    if (data.imageType == ImageType.Icon && padding != 0) {
        padding(padding)
    } else {
        padding(0.dp)
    }
