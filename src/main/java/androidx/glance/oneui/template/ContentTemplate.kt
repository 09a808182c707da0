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
    var contentDimension: androidx.glance.unit.a_2?,
    val slotCount: Int,
    dimension: androidx.glance.unit.a_2?,
    animation: androidx.glance.appwidget.animation.a_2?,
) : ImageTemplate(
    imageProvider, label, imageType, dimension, animation
)
