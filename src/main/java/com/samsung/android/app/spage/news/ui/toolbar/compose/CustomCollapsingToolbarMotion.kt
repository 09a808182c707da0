/*
 * Draws a collapsing toolbar with a single MotionLayout whose position between an expanded and a
 * collapsed constraint set follows the caller's progress value. Each piece (background, optional
 * center image, one of four title styles, buttons, guidelines and caller content) is emitted as a
 * child tagged with a layoutId string that the constraint sets use to place it. A shared
 * file-level constraints object supplies both sets. In inspection mode the pieces that would load
 * network images use bundled drawables instead.
 */
package com.samsung.android.app.spage.news.ui.toolbar.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.MotionLayout
import androidx.constraintlayout.compose.layoutId
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.ui.common.widget.TextSizes
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.toolbar.config.CollapsingToolbarBackground
import com.samsung.android.app.spage.news.ui.toolbar.config.CustomCollapsingToolbarButtonConfig
import com.samsung.android.app.spage.news.ui.toolbar.config.CustomCollapsingToolbarCenterImageConfig
import com.samsung.android.app.spage.news.ui.toolbar.config.ImageTitleConfig
import com.samsung.android.app.spage.news.ui.toolbar.config.OneLineTitleConfig
import com.samsung.android.app.spage.news.ui.toolbar.config.TitleWithSubTitleConfig
import com.samsung.android.app.spage.news.ui.toolbar.config.TwoLineTitleConfig
import com.samsung.android.app.spage.news.ui.toolbar.config.ToolbarDimensionProvider
import com.samsung.android.app.spage.news.ui.toolbar.theme.customCollapsingToolbarDimens

/**
 * Logger shared by every composable in this file; ImageBackground is its only user here.
 */
private val log = DebugLog().apply { setTag("CustomCollapsingToolbarMotion") }

/**
 * Progress 0 shows the expanded layout and 1 the collapsed one, with MotionLayout interpolating
 * between them. The height is truncated to Int before it reaches the collapsed set, so 120.7f
 * becomes 120.
 */
@OptIn(ExperimentalMotionApi::class)
@Suppress("LongParameterList")
@Composable
fun CustomCollapsingToolbarMotion(
    progress: Float,
    backgroundConfig: CollapsingToolbarBackground,
    buttonConfig: CustomCollapsingToolbarButtonConfig,
    titleConfig: ToolbarDimensionProvider,
    centerImageConfig: CustomCollapsingToolbarCenterImageConfig? = null,
    height: Float,
    content: @Composable () -> Unit,
) {
    // Children are emitted in the order background, center image, title, buttons, guidelines,
    // content. Under the default stacking, later children draw above earlier ones unless the
    // constraint sets change that.
    MotionLayout(
        modifier = Modifier.fillMaxSize(),
        start = constraints.expandedConstraintSet(currentComposer, 0),
        end = constraints.collapsedConstraintSet(titleConfig.titleTextScale, height.toInt(), currentComposer, 0),
        progress = progress,
    ) {
        // Exactly one background is emitted, chosen by the concrete background type.
        when (backgroundConfig) {
            is CollapsingToolbarBackground.ImageBackground -> ImageBackground(backgroundConfig)
            is CollapsingToolbarBackground.SolidColorBackground -> SolidColorBackground(backgroundConfig)
        }

        // The center image and its gradient are emitted only when a config is given, since the
        // default is null.
        centerImageConfig?.let { CenterImage(it) }

        // A title provider that matches none of the four branches results in no title child.
        when (titleConfig) {
            is OneLineTitleConfig -> OneLineTitle(titleConfig)
            is TwoLineTitleConfig -> TwoLineTitle(titleConfig)
            is ImageTitleConfig -> ImageTitle(titleConfig)
            is TitleWithSubTitleConfig -> TitleWithSubTitle(titleConfig)
        }

        // Buttons are emitted after the title so they stack above it.
        CustomButtons(buttonConfig)
        // The guideline spacers must exist as children for their ids to be laid out.
        Guidelines()
        // Caller content is wrapped in a Box so it gets a single "content" id regardless of how
        // many nodes it emits.
        Box(modifier = Modifier.layoutId("content")) {
            content()
        }
    }
}

/**
 * Title allows two lines and subtitle one, both ellipsized. Each has its own id so the constraint
 * sets can move them independently.
 */
@Composable
private fun TitleWithSubTitle(titleConfig: TitleWithSubTitleConfig) {
    // Turning off includeFontPadding removes Android's extra space above and below the glyphs,
    // which keeps the text box height tight for constraint placement.
    ScaleText(
        text = titleConfig.title,
        size = TextSizes.Size.SMALL,
        modifier = Modifier.layoutId("main_title"),
        color = titleConfig.style.color,
        fontSize = titleConfig.style.fontSize,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = titleConfig.style.copy(platformStyle = PlatformTextStyle(includeFontPadding = false)),
    )
    ScaleText(
        text = titleConfig.subTitle,
        size = TextSizes.Size.SMALL,
        modifier = Modifier.layoutId("subtitle"),
        color = titleConfig.subTitleStyle.color,
        fontSize = titleConfig.subTitleStyle.fontSize,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = titleConfig.subTitleStyle.copy(platformStyle = PlatformTextStyle(includeFontPadding = false)),
    )
}

/**
 * Draws a 320dp-tall, full-width image anchored to the bottom center, then a gradient layer under
 * its own id over it.
 */
@Composable
private fun CenterImage(centerImageConfig: CustomCollapsingToolbarCenterImageConfig) {
    // Preview and inspection tools get a bundled sample drawable instead of a network load.
    if (LocalInspectionMode.current) {
        Image(
            painter = painterResource(R.drawable.election_profile_sample),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().height(320.dp).layoutId("center_image"),
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.FillHeight,
        )
    } else {
        // FillHeight scales the image to the 320dp height, so it is cropped or padded sideways
        // depending on its aspect ratio.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(centerImageConfig.url).build(),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().height(320.dp).layoutId("center_image"),
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.FillHeight,
        )
    }

    // The gradient box is at least 126dp tall. Its final height and position come from the
    // "center_image_gradation" constraints.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 126.dp)
            .layoutId("center_image_gradation")
            .drawBehind {
                // Fades from the config color at alpha 0 at the top to the same color at alpha 0.8
                // at the bottom, darkening the lower part of whatever lies beneath.
                drawRect(
                    brush =
                    Brush.verticalGradient(
                        colorStops =
                        *arrayOf(
                            0f to centerImageConfig.gradationColor.copy(alpha = 0f),
                            1f to centerImageConfig.gradationColor.copy(alpha = 0.8f),
                        ),
                    ),
                )
            },
    )
}

/**
 * Emits three full-width spacers whose ids are referenced by placement rather than shown. The
 * distinct colors only tell them apart in previews.
 */
@Composable
private fun Guidelines() {
    // Guidelines only take up space in inspection mode.
    val height = (if (LocalInspectionMode.current) 1 else 0).dp

    // At 0dp outside inspection mode the spacer is invisible but still present with its id.
    Spacer(Modifier.fillMaxWidth().height(height).background(Color.Red).layoutId("fixed_top_guideline"))
    Spacer(Modifier.fillMaxWidth().height(height).background(Color.Gray).layoutId("fixed_bottom_guideline"))
    Spacer(Modifier.fillMaxWidth().height(height).background(Color.Yellow).layoutId("moving_bottom_guideline"))
}

/**
 * Single-line ellipsized title. It is placed by one of two ids depending on centering.
 */
@Composable
private fun OneLineTitle(titleConfig: OneLineTitleConfig) {
    // The choice of id, not any alignment modifier, decides centering: the constraint sets
    // position "one_line_centered_title" and "one_line_title" separately.
    val modifier =
        if (titleConfig.useCenterAlignment) {
            Modifier.layoutId("one_line_centered_title")
        } else {
            Modifier.layoutId("one_line_title")
        }
    ScaleText(
        text = titleConfig.title,
        size = TextSizes.Size.SMALL,
        modifier = modifier,
        color = titleConfig.style.color,
        fontSize = titleConfig.style.fontSize,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = titleConfig.style.copy(platformStyle = PlatformTextStyle(includeFontPadding = false)),
    )
}

/**
 * The back button is optional and placed alone by "back_button". Caller buttons and the optional
 * more button share the "button_row" row.
 */
@Composable
private fun CustomButtons(buttonConfig: CustomCollapsingToolbarButtonConfig) {
    if (buttonConfig.useBackButton) {
        Box(
            modifier = Modifier
                .layoutId("back_button")
                .size(32.dp),
        ) {
            // The click callback's argument is ignored; only the config's back handler runs.
            BackButtonAndroidView(buttonConfig.tintColor) { _ ->
                buttonConfig.onBackButtonPressed()
            }
        }
    }
    // Items are spaced 4dp apart and packed toward the end. Caller buttons come first, so the more
    // button, when present, is last.
    Row(
        modifier = Modifier
            .wrapContentSize()
            .layoutId("button_row"),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Caller-supplied buttons are emitted inside the row scope, so they inherit its
        // arrangement.
        buttonConfig.customButtons()

        // The clicked view is forwarded to the handler, unlike the back button.
        if (buttonConfig.useMoreButton) {
            MoreButtonAndroidView(buttonConfig.tintColor, onClick = { v -> buttonConfig.onMoreButtonPressed(v) })
        }
    }
}

/**
 * Two-line ellipsized title placed by "two_line_title".
 */
@Composable
private fun TwoLineTitle(titleConfig: TwoLineTitleConfig) {
    ScaleText(
        text = titleConfig.title,
        size = TextSizes.Size.SMALL,
        modifier = Modifier.layoutId("two_line_title"),
        color = titleConfig.style.color,
        fontSize = titleConfig.style.fontSize,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = titleConfig.style.copy(platformStyle = PlatformTextStyle(includeFontPadding = false)),
    )
}

/**
 * Live mode draws the URL image cropped to fill a full-width box of the toolbar's maximum height.
 * The config color fills the box wherever the image does not cover it, such as before loading.
 */
@Composable
private fun ImageBackground(backgroundConfig: CollapsingToolbarBackground.ImageBackground) {
    // This runs on every composition of this function, not once per config.
    log.d("config: $backgroundConfig".indent(0))

    // The preview image has no explicit size modifier, unlike the live path.
    if (LocalInspectionMode.current) {
        Image(
            painter = painterResource(R.drawable.collapsing_toolbar_background),
            contentDescription = null,
            modifier = Modifier.layoutId("background"),
            contentScale = ContentScale.Crop,
            colorFilter =
            ColorFilter.tint(
                colorResource(R.color.news_mini_page_sub_header_dim_color),
                BlendMode.SrcOver,
            ),
        )
    } else {
        // The box height is the expanded maximum from the dimens, so the background covers the
        // full toolbar height before any constraint scaling.
        Box(
            modifier =
            Modifier.fillMaxWidth()
                .height(customCollapsingToolbarDimens.heightDimens.maxHeight.dp)
                .background(backgroundConfig.color)
                .layoutId("background"),
        ) {
            // SrcOver tinting draws the dim color over the image pixels, darkening it uniformly.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(backgroundConfig.url).build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                colorFilter =
                ColorFilter.tint(
                    colorResource(R.color.news_mini_page_sub_header_dim_color),
                    BlendMode.SrcOver,
                ),
            )
        }
    }
}

/**
 * Live mode emits both a text title and a URL image. The text keeps its own id so it stays in
 * layout even when hidden.
 */
@Composable
private fun ImageTitle(titleConfig: ImageTitleConfig) {
    // Inspection mode shows a bundled logo and no text child at all.
    if (LocalInspectionMode.current) {
        Image(
            painter = painterResource(R.drawable.template_logo_clutch_points),
            contentDescription = null,
            modifier = Modifier.height(22.dp).layoutId("image_title"),
            alignment = Alignment.CenterStart,
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(titleConfig.style.color),
        )
    } else {
        // Font padding is removed for the same tight-box reason as the other titles.
        val textStyle = titleConfig.style.copy(platformStyle = PlatformTextStyle(includeFontPadding = false))
        // The title text is hidden when the image comes from an https url.
        val textColor =
            if (titleConfig.url.startsWith("https://")) {
                Color.Transparent
            } else {
                titleConfig.style.color
            }
        // The text still measures and takes space under "one_line_title_in_followable_page" when
        // transparent, so constraints tied to it keep working.
        ScaleText(
            text = titleConfig.title,
            size = TextSizes.Size.SMALL,
            modifier = Modifier.layoutId("one_line_title_in_followable_page"),
            color = textColor,
            fontSize = titleConfig.style.fontSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle,
        )
        // The image is fitted into a 22dp height, start-aligned, and tinted with the title color
        // so it matches the text color.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(titleConfig.url).build(),
            contentDescription = null,
            modifier = Modifier.height(22.dp).layoutId("image_title"),
            alignment = Alignment.CenterStart,
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(titleConfig.style.color),
        )
    }
}

/**
 * Plain full-width box at the toolbar's maximum height filled with the config color. Like the
 * image path, it is placed by "background".
 */
@Composable
private fun SolidColorBackground(backgroundConfig: CollapsingToolbarBackground.SolidColorBackground) {
    Box(
        modifier =
        Modifier.fillMaxWidth()
            .height(customCollapsingToolbarDimens.heightDimens.maxHeight.dp)
            .background(backgroundConfig.color)
            .layoutId("background"),
    )
}

/**
 * Created once at file level and shared by every call, so both constraint sets come from the same
 * instance.
 */
private val constraints = CustomCollapsingToolbarConstraints()
