/*
 * Holds an image provider with an optional label, an image type that defaults to Icon and an
 * optional color provider; animation always reads null.
 */
package androidx.glance.oneui.template

import androidx.glance.ImageProvider

open class ImageTemplate(
    val imageProvider: ImageProvider,
    val label: String? = null,
    var imageType: ImageType = ImageType.Icon,
    var dimension: androidx.glance.unit.ColorProvider? = null,
    animation: androidx.glance.appwidget.animation.a_2? = null,
) {
    // The animation argument is not kept
    val animation: androidx.glance.appwidget.animation.a_2?
        get() = null
}
