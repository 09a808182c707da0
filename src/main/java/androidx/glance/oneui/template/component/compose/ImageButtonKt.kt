package androidx.glance.oneui.template.component.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.glance.LocalSize
import androidx.glance.oneui.common.SpanDefaults
import androidx.glance.oneui.template.ImageTemplate
import androidx.glance.oneui.template.ImageType
import androidx.glance.oneui.template.LocalGridDefault
import androidx.glance.oneui.template.utils.ImageButton

/**
 * Both arguments are dimension resource ids that are resolved to Dp here: [buttonWidth] is the
 * button's side and [buttonHeight] the padding around an Icon, as TemplateImageButton passes them.
 */
@Composable
fun ComposeImageButton(
    data: ImageTemplate,
    buttonWidth: Int,
    buttonHeight: Int,
    colorUnitValue: Color,
    modifier: Modifier = Modifier,
) {
    ImageButtonInternal(
        data,
        dimensionResource(buttonWidth),
        dimensionResource(buttonHeight),
        colorUnitValue,
        modifier,
    )
}

@Composable
private fun ImageButtonInternal(
    data: ImageTemplate,
    buttonWidth: Dp,
    buttonHeight: Dp,
    colorUnitValue: Color?,
    modifier: Modifier,
) {
    // Grid mode holds only while no size class is known (SpanDefaults.Default).
    val isGridSpan = LocalGridDefault.current == SpanDefaults.Default
    val imageProvider = data.imageProvider
    val contentDescription = data.label
    val itemSizeType = data.dimension
    // App icons are drawn without a tint colour.
    val imageColor =
        when {
            // Checked before the image type, so a null colour stays null even for an app icon.
            colorUnitValue == null -> null
            data.imageType == ImageType.AppIcon -> Color.Unspecified
            else -> colorUnitValue
        }
    val contentScale =
        when (data.imageType) {
            // Photos are cropped to fill the button; icons and app icons are fitted whole.
            ImageType.Image -> ContentScale.Crop
            else -> ContentScale.Fit
        }
    val imageWidth =
        when (data.imageType) {
            // Only AppIcon gets a zero width; only Icon gets the padding, as on the Glance path.
            ImageType.AppIcon -> 0.dp
            else -> buttonWidth
        }
    val imageSize =
        when (data.imageType) {
            ImageType.Icon -> buttonHeight
            else -> 0.dp
        }
    val modifier =
        when {
            // A zero width fills the parent; otherwise size() makes a square of buttonWidth, so
            // buttonHeight never shapes the modifier.
            buttonWidth == 0.dp -> modifier.fillMaxSize()
            else -> modifier.size(buttonWidth)
        }
    // In grid span mode the available widget size is used instead of the button size.
    val gridWidth = if (isGridSpan) LocalSize.current.width else buttonWidth
    val gridHeight =
        if (isGridSpan) LocalSize.current.height else buttonWidth
    ImageButton(
        provider = imageProvider,
        label = contentDescription,
        modifier = modifier,
        color = imageColor,
        paddingInDp = imageSize,
        contentScale = contentScale,
        dimension = itemSizeType,
        backgroundWidth = gridWidth,
        backgroundHeight = gridHeight,
    )
}
