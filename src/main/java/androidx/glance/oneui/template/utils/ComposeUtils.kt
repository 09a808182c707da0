/*
 * A composable button that stacks an optional background and an icon inside a centered Box, plus a
 * helper that resolves a Glance ColorProvider to a color. ImageButton first picks a solid-color or
 * transparent modifier for the Box, then draws a drawable background, then draws the icon on top
 * through ComposeImage.
 */
package androidx.glance.oneui.template.utils

import android.graphics.drawable.GradientDrawable
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.glance.ImageProvider
import androidx.glance.oneui.template.ImageTemplate
import androidx.glance.oneui.template.component.compose.ComposeImage
import androidx.glance.unit.ColorProvider

@Composable
fun ImageButton(
    provider: ImageProvider,
    label: String?,
    modifier: Modifier = Modifier,
    color: Color? = null,
    @DrawableRes backgroundId: Int = 0,
    cornerRadius: Dp = 0.dp,
    paddingInDp: Dp = 0.dp,
    contentScale: ContentScale = ContentScale.Fit,
    dimension: ColorProvider? = null,
    backgroundWidth: Dp = 0.dp,
    backgroundHeight: Dp = 0.dp,
) {
    // A color fill is applied only when no drawable background is given. With backgroundId set,
    // the Box stays transparent even if a color is passed. Example: backgroundId 0, color set and
    // cornerRadius 8.dp give a rounded 8dp fill.
    val bg = if (backgroundId == 0 && color != null) {
        if (cornerRadius > 0.dp) {
            modifier.background(color, RoundedCornerShape(cornerRadius))
        } else {
            modifier.background(color)
        }
    } else {
        modifier.background(Color.Transparent)
    }

    Box(modifier = bg, contentAlignment = Alignment.Center) {
        if (backgroundId != 0) {
            // The drawable background is skipped entirely unless both backgroundWidth and
            // backgroundHeight are positive.
            if (backgroundWidth > 0.dp && backgroundHeight > 0.dp) {
                val context = LocalContext.current
                val drawable = context.getDrawable(backgroundId)

                if (drawable is GradientDrawable) {
                    // A GradientDrawable is rasterized at the requested size in pixels, e.g. 40.dp
                    // at density 2.75 gives 110px. The Image has no size modifier, so the bitmap
                    // keeps that size and the Box centers it.
                    val density = context.resources.displayMetrics.density
                    val pxWidth = (backgroundWidth.value * density).toInt()
                    val pxHeight = (backgroundHeight.value * density).toInt()

                    val iconBitmap = drawable.toBitmap(pxWidth, pxHeight).asImageBitmap()
                    Image(
                        bitmap = iconBitmap,
                        contentDescription = null,
                        modifier = Modifier.clip(RoundedCornerShape(cornerRadius)),
                    )
                } else {
                    // Other drawables fill the whole Box instead of using the requested size.
                    ComposeImage(
                        data = ImageTemplate(ImageProvider(backgroundId), null),
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(cornerRadius)),
                        clipCorners = cornerRadius > 0.dp,
                    )
                }
            }
        }
        // Emitted last so it draws above the background; paddingInDp insets the icon from the Box
        // edges.
        ComposeImage(
            data = ImageTemplate(
                imageProvider = provider,
                label = label,
                dimension = dimension,
            ),
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingInDp),
            contentScale = contentScale,
            clipCorners = cornerRadius > 0.dp,
        )
    }
}

/**
 * Must run inside composition because it reads LocalContext to resolve the color.
 */
@Composable
fun ColorProvider.convert() = getColor(LocalContext.current)
