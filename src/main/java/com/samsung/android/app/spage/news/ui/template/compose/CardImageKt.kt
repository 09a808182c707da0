/*
 * Loads card images and publisher logos with Coil's AsyncImage and shows bundled drawables instead
 * when Compose runs in inspection mode. When a card image loads, onCardImageLoaded can extract a
 * colour from the decoded bitmap. It then saves that colour, tied to the image URL, in a coroutine
 * owned by the composable, and finally passes the success state to the caller's onSuccess.
 * Publisher logos have no success callback and no colour extraction.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.crossfade
import coil3.request.transformations
import coil3.toBitmap
import coil3.transform.Transformation
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.news.common.color.ColorExtractor
import com.samsung.android.app.spage.news.common.color.toColorEntity
import com.samsung.android.app.spage.news.domain.color.usecase.BgColorSaveUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * - extractColor : 배경의 colorExtract 실행 여부
 *
 */
@Composable
fun CardImage(
    modifier: Modifier = Modifier,
    imageUrl: String,
    alignment: Alignment = Alignment.Center,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    colorFilter: ColorFilter? = null,
    alpha: Float = 1f,
    extractColor: Boolean = false,
    transformations: List<Transformation> = emptyList(),
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
) {
    // The scope is remembered across recompositions and cancelled when CardImage leaves
    // composition, so a pending colour save is dropped along with it.
    val scope = rememberCoroutineScope()
    // In inspection mode, a fixed bundled drawable replaces imageUrl and only the caller's
    // callback runs, never colour extraction.
    if (LocalInspectionMode.current) {
        AsyncImage(ImageRequest.Builder(LocalContext.current)
            .data(DrawableResources.template_image1).transformations(transformations).build(),
            contentDescription,
            modifier,
            onSuccess = {
                invokeCallback(onSuccess, it)
            },
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter)
    } else {
        // allowHardware(false) asks Coil for a software bitmap, so its pixels stay readable for
        // the colour extraction in onCardImageLoaded.
        AsyncImage(ImageRequest.Builder(LocalContext.current)
            .data(imageUrl).crossfade(true).allowHardware(false).transformations(transformations).build(),
            contentDescription,
            modifier,
            onSuccess = {
                onCardImageLoaded(extractColor, onSuccess, scope, imageUrl, it)
            },
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter)
    }
}

private fun onCardImageLoaded(
    extractColor: Boolean,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)?,
    scope: CoroutineScope,
    imageUrl: String,
    it: AsyncImagePainter.State.Success
) {
    // Colour extraction runs synchronously inside the success callback, and only the save is moved
    // into the coroutine.
    if (extractColor) {
        val bitmap = it.result.image.toBitmap()
        val color = ColorExtractor.extractColor(bitmap)
        // The extracted colour is tied to imageUrl, exactly as the caller passed it, through
        // toColorEntity.
        scope.launch { saveCardColor(color, imageUrl) }
    }
    // The caller's callback runs after any extraction, whether or not extractColor is set.
    invokeCallback(onSuccess, it)
}

private fun invokeCallback(onSuccess: ((AsyncImagePainter.State.Success) -> Unit)?, it: AsyncImagePainter.State.Success) {
    onSuccess?.invoke(it)
}

private suspend fun saveCardColor(color: ColorExtractor.ExtractedColorResult, url: String) {
    // A new use case instance is created for every save.
    val useCase = BgColorSaveUseCase()
    useCase.saveBgColor(color.toColorEntity(url))
}


@Composable
fun PublisherLogo(
    modifier: Modifier = Modifier,
    imageUrl: String,
    alignment: Alignment = Alignment.Center,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    colorFilter: ColorFilter? = null,
    alpha: Float = 1f,
    transformations: List<Transformation> = emptyList(),
) {
    // In preview, a fixed bundled logo drawable is shown instead of imageUrl.
    if (LocalInspectionMode.current) {
        AsyncImage(ImageRequest.Builder(LocalContext.current)
            .data(DrawableResources.template_logo_usa_today).transformations(transformations).build(),
            contentDescription,
            modifier,
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter)
    } else {
        // Unlike CardImage, this leaves hardware bitmaps at Coil's default, since no pixels are
        // read from logos.
        AsyncImage(ImageRequest.Builder(LocalContext.current)
            .data(imageUrl).crossfade(true).transformations(transformations).build(),
            contentDescription,
            modifier,
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter)
    }
}
