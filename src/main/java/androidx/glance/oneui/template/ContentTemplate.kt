package androidx.glance.oneui.template

import androidx.compose.runtime.Immutable
import androidx.glance.ImageProvider

/**
 * Multi-slot ContentTemplate
 */
@Immutable
abstract class ContentTemplate(
    imageProvider: ImageProvider,
    label: String?,
    imageType: ImageType,
    var contentDimension: androidx.glance.unit.ColorProvider?,
    val slotCount: Int,
    dimension: androidx.glance.unit.ColorProvider?,
    animation: androidx.glance.appwidget.animation.a_2?,
) : ImageTemplate(
    imageProvider, label, imageType, dimension, animation
)
