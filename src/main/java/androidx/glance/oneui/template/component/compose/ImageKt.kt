/*
 * Resolves an ImageTemplate's image provider to an Android Drawable and shows it in a platform
 * ImageView hosted through AndroidView, or shows an ErrorBox when no drawable results. applyBitmap
 * sets the drawable, description, scale type, tint and optional rounded-corner clip on the view.
 * The update block calls it on each recomposition with the resolved drawable and the same content
 * scale, tint and clip values.
 */
package androidx.glance.oneui.template.component.compose

import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.glance.AndroidResourceImageProvider
import androidx.glance.BitmapImageProvider
import androidx.glance.oneui.template.ImageTemplate
import androidx.glance.oneui.template.ImageType
import androidx.glance.oneui.template.component.ErrorBox
import androidx.glance.oneui.template.utils.convert

/**
 * When no contentScale is passed, Icon images fit inside the bounds and every other image type is
 * cropped to fill them.
 */
@Composable
fun ComposeImage(
    data: ImageTemplate,
    modifier: Modifier,
    contentScale: ContentScale =
        if (data.imageType == ImageType.Icon) {
            ContentScale.Fit
        } else {
            ContentScale.Crop
        },
    clipCorners: Boolean,
) {
    val imageProvider = data.imageProvider
    // Only resource and bitmap providers resolve to a drawable; any other provider type gives
    // null, which leads to the ErrorBox below.
    val bitmap =  when (imageProvider) {
        is AndroidResourceImageProvider -> {
            ContextCompat.getDrawable(LocalContext.current, imageProvider.resId)
        }
        is BitmapImageProvider -> BitmapDrawable(imageProvider.bitmap)
        else -> null
    }
    val contentDescription = data.label
    // The tint comes from data.dimension through convert; a null dimension gives a null tint,
    // which applyBitmap treats as no tint.
    val colorOnSurface = data.dimension?.convert()?.toArgb()

    bitmap?.let {
        AndroidView(
            factory = { context ->
                ImageView(context).apply {
                    applyBitmap(
                        this,
                        drawable,
                        contentDescription,
                        contentScale,
                        colorOnSurface,
                        clipCorners,
                    )
                }
            },
            modifier = modifier,
            update = { view ->
                applyBitmap(
                    view,
                    bitmap,
                    contentDescription,
                    contentScale,
                    colorOnSurface,
                    clipCorners,
                )
            },
        )
    } ?: run {
        // The message includes the provider's toString so the failing provider type can be
        // identified.
        ErrorBox("imageProviderType=" + imageProvider.toString() + " bitmap=null ")
    }
}

fun applyBitmap(
    imageView: ImageView,
    bitmap: Drawable?,
    contentDescription: String?,
    contentScale: ContentScale,
    colorOnSurface: Int?,
    clipCorners: Boolean,
) {
    // A null drawable returns at once and leaves the view as it was.
    bitmap ?: return
    imageView.apply {
        setImageDrawable(bitmap)
        this.contentDescription = contentDescription
        scaleType =
            when (contentScale) {
                // Fit maps to FIT_CENTER and Crop to CENTER_CROP; any other ContentScale falls
                // back to FIT_CENTER.
                ContentScale.Fit -> ImageView.ScaleType.FIT_CENTER
                ContentScale.Crop -> ImageView.ScaleType.CENTER_CROP
                else -> ImageView.ScaleType.FIT_CENTER
            }
        scaleType = scaleType
        if (colorOnSurface != null) {
            imageTintList = ColorStateList.valueOf(colorOnSurface)
        } else {
            // The tint is cleared explicitly because the same view is rebound on updates, and a
            // tint from an earlier binding would otherwise remain.
            imageTintList = null
        }
        // The outline provider and clipToOutline are set together; with clipCorners false both are
        // cleared, so a rebound view loses any earlier rounded clip.
        outlineProvider = if (clipCorners) ImageOutlineProvider(context) else null
        clipToOutline = clipCorners
    }
}
