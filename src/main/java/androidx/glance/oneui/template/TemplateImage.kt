package androidx.glance.oneui.template

import androidx.glance.ImageProvider
import androidx.glance.action.Action

/**
 * The initial template image representation.
 *
 * @param imageProvider the original image provider.
 * @param label the string label.
 * @param imageType the actual type of the image from its [ContentTemplate].
 * @param contentDimension the designated content dimension.
 * @param slotCount the slot count.
 * @param dimension the image dimension.
 * @param animation the attached animation.
 *
 * @param action the attached click action.
 * @param enabled whether the image is enabled.
 */
public open class TemplateImage(
    imageProvider: ImageProvider,
    label: String? = null,
    imageType: ImageType = ImageType.Icon,
    contentDimension: androidx.glance.unit.ColorProvider? = null,
    slotCount: Int = 0,
    dimension: androidx.glance.unit.ColorProvider? = null,
    animation: androidx.glance.appwidget.animation.a_2? = null,
    public val action: Action? = null,
    public val enabled: Boolean = true,
) : ContentTemplate(
    imageProvider = imageProvider,
    label = label,
    imageType = imageType,
    contentDimension = contentDimension,
    slotCount = slotCount,
    dimension = dimension,
    animation = animation,
)
