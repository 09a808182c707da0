/*
 * Draws one square, round-cornered, clickable cover tile for a followable item. FollowingCoverItem
 * stacks everything in one Box: an image loaded by Coil from the item's URL with an SVG decoder,
 * then either a gradient with a bottom title when the image loads or a filled surface with a
 * centered title when it fails, then a check or add badge in the top-end corner. The load outcome
 * flows back through callbacks into the tile's remembered imageLoaded state. Failed URLs are
 * recorded in LoadedImageCache, so a later tile for the same URL starts in the failure layout. All
 * colors, sizes and paddings come from FollowingCoverTheme.instance.
 */
package com.samsung.android.app.spage.news.ui.following.cover.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.request.ImageRequest
import coil3.svg.SvgDecoder

import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.domain.follow.entity.FollowStatus
import com.samsung.android.app.spage.news.ui.common.image.LoadedImageCache
import com.samsung.android.app.spage.news.ui.common.widget.TextSizes
import com.samsung.android.app.spage.news.ui.compose.maxFontSize
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiFont
import com.samsung.android.app.spage.news.ui.following.cover.viewmodel.FollowingCoverItem

/**
 * Fills the whole parent with the theme's gradation brush; the tile draws it after the image and
 * before the title, so it sits between them.
 */
@Composable
fun FollowingCoverItemGradation() {
    val gradationBrush = FollowingCoverTheme.instance.color.gradation

    Canvas(modifier = Modifier.fillMaxSize()) {
        drawRect(gradationBrush)
    }
}

/**
 * An empty URL reports failure straight away during composition and issues no request. Loading and
 * Empty states are ignored, so the caller only hears about a final Success or Error. FillBounds
 * stretches the picture to the tile without keeping its aspect ratio.
 */
@Composable
fun FollowingCoverItemImage(url: String, onLoadImageSuccess: () -> Unit, onLoadImageFailed: () -> Unit) {
    if (url.isEmpty()) {
        onLoadImageFailed()
        return
    }

    val context = LocalContext.current
    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(url)
            .decoderFactory(SvgDecoder.Factory())
            .build(),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        onState = { state ->
            when (state) {
                is AsyncImagePainter.State.Error -> onLoadImageFailed()
                is AsyncImagePainter.State.Success -> onLoadImageSuccess()
                else -> { /* no-op */ }
            }
        },
        contentScale = ContentScale.FillBounds
    )
}

/**
 * Bottom-centered title of at most two ellipsized lines, with its font size passed through
 * maxFontSize with TextSizes.Size.MEDIUM. Its semantics are cleared because the enclosing Box
 * already announces the item name.
 */
@Composable
fun BoxScope.FollowingCoverItemTitle(title: String) {
    val theme = FollowingCoverTheme.instance
    val imageDimen = theme.dimen
    val imageColor = theme.color

    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter)
            .padding(
                start = imageDimen.itemTitlePaddingHorizontal,
                end = imageDimen.itemTitlePaddingHorizontal,
                bottom = imageDimen.itemTitlePaddingBottom
            ).clearAndSetSemantics { },
        color = imageColor.itemTitle,
        fontSize = maxFontSize(imageDimen.itemTitleTextSize, TextSizes.Size.MEDIUM),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = OneUiFont.sec600
    )
}

/**
 * Unlike FollowingCoverItemTitle, this title is centered in the tile, wraps its width and has no
 * bottom padding.
 */
@Composable
fun BoxScope.FollowingCoverItemErrorTitle(title: String) {
    val theme = FollowingCoverTheme.instance
    val imageDimen = theme.dimen
    val imageColor = theme.color

    Text(
        text = title,
        modifier = Modifier
            .wrapContentWidth()
            .align(Alignment.Center)
            .padding(
                start = imageDimen.itemTitlePaddingHorizontal,
                end = imageDimen.itemTitlePaddingHorizontal
            ).clearAndSetSemantics { },
        color = imageColor.itemTitle,
        fontSize = maxFontSize(imageDimen.itemTitleTextSize, TextSizes.Size.MEDIUM),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = OneUiFont.sec600
    )
}

/**
 * For FollowStatus.Pending it draws nothing, so only the image shows, with no gradient and no
 * title.
 */
@Composable
fun BoxScope.FollowingCoverSuccessItem(type: FollowStatus, name: String) {
    if (type != FollowStatus.Pending) {
        FollowingCoverItemGradation()
        FollowingCoverItemTitle(name)
    }
}

/**
 * The full-size Surface covers the whole tile, hiding whatever the image composable drew beneath
 * it.
 */
@Composable
fun BoxScope.FollowingCoverFailureItem(name: String) {
    val imageColor = FollowingCoverTheme.instance.color

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = imageColor.itemEmptyBackground
    ) {
        FollowingCoverItemErrorTitle(name)
    }
}

/**
 * The badge is decorative: contentDescription is null, and the checked flag only chooses between
 * the two drawables.
 */
@Composable
fun BoxScope.FollowingCoverItemCheck(checked: Boolean) {
    val checkedRes = if (checked) {
        DrawableResources.follow_cover_item_checked
    } else {
        DrawableResources.follow_cover_item_add
    }
    val imageDimen = FollowingCoverTheme.instance.dimen

    Image(
        modifier = Modifier
            .size(imageDimen.itemCheckSize, imageDimen.itemCheckSize)
            .align(Alignment.TopEnd)
            .padding(top = imageDimen.itemCheckPadding, end = imageDimen.itemCheckPadding),
        painter = painterResource(checkedRes),
        contentDescription = null,
    )
}

@Composable
fun FollowingCoverItem(uiModel: FollowingCoverItem, size: Dp, onItemClick: (FollowingCoverItem) -> Boolean) {
    // URLs that failed before start directly with the failure item.
    var imageLoaded by remember { mutableStateOf(!LoadedImageCache.isLoaded(uiModel.imageUrl)) }
    // remember has no key, so checked is seeded from uiModel.selected once and is not reset when a
    // new uiModel arrives for this slot.
    var checked by remember { mutableStateOf(uiModel.selected) }

    // Box children draw in order, so each later child paints over the earlier ones.
    Box(
        modifier = Modifier
            .size(size, size)
            .clip(RoundedCornerShape(FollowingCoverTheme.instance.dimen.itemImageRadius))
            .semantics {
                // The item name is the tile's spoken label; the inner titles stay silent, so it is
                // not read twice.
                contentDescription = uiModel.name
            }.bounceClickable(
                label = stringResource(SpageStringIds.follow),
                role = Role.Button,
                onClick = {
                    if (onItemClick(uiModel)) {
                        // The badge flips only when the handler accepts the click; if onItemClick
                        // returns false, checked keeps its value.
                        checked = !checked
                    }
                }
            )
    ) {
        // On failure the URL is marked in the cache before imageLoaded flips. Because markLoaded
        // is called only here, isLoaded later means "failed before".
        FollowingCoverItemImage(
            url = uiModel.imageUrl,
            onLoadImageSuccess = { imageLoaded = true },
            onLoadImageFailed = {
                LoadedImageCache.markLoaded(uiModel.imageUrl)
                imageLoaded = false
            }
        )

        // For a URL not yet marked, imageLoaded starts true, so the success layout shows while the
        // image is still loading.
        if (imageLoaded) {
            FollowingCoverSuccessItem(uiModel.type, uiModel.name)
        } else {
            FollowingCoverFailureItem(uiModel.name)
        }

        // Drawn last, so the badge stays above both the success layout and the failure layout.
        FollowingCoverItemCheck(checked)
    }
}
