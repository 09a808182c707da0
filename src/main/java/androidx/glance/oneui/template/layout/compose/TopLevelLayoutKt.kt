/*
 * Builds the root container for a widget preview. It reads the grid span, orientation, widget size
 * options and form factor to choose a scale and a corner shape, then stacks an optional platform
 * blur view, a background layer and the caller's content inside one clipped, scaled Box.
 * ComposeTopLevelLayout works out the shared values once and passes them to Blur and Background,
 * so both layers agree on whether blur is on. BlurView hosts a plain android View and attaches
 * SemBlurInfo to it inside the AndroidView factory, after shrinking its size by two pixels and
 * converting corner radii from dp to pixels.
 */
package androidx.glance.oneui.template.layout.compose

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.util.TypedValue
import android.view.SemBlurInfo
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.glance.GlanceTheme
import androidx.glance.LocalSize
import androidx.glance.appwidget.LocalAppWidgetOptions
import androidx.glance.oneui.common.DisplayUtils
import androidx.glance.oneui.common.FormFactor
import androidx.glance.oneui.common.SpanDefaults
import androidx.glance.oneui.template.BackgroundStyle
import androidx.glance.oneui.template.ShapeType
import androidx.glance.oneui.template.LocalDevice
import androidx.glance.oneui.template.LocalGridDefault
import androidx.glance.oneui.template.isFullHeight
import androidx.glance.oneui.template.isFullWidth
import androidx.glance.oneui.template.isPreview
import androidx.glance.oneui.template.widgetSize
import androidx.glance.oneui.template.TemplateTag
import androidx.glance.oneui.template.layout.LayoutDefaults
import androidx.glance.oneui.template.utils.withTextSemantics
import androidx.compose.foundation.shape.AbsoluteRoundedCornerShape
import android.view.semSetBlurInfo
import com.samsung.android.feature.SemFloatingFeature

// Blur radius followed by the six color curve values; index 0 is light mode, index 1 dark mode.
private val BLUR_CURVE_PRESETS: Array<FloatArray> = arrayOf(
    floatArrayOf(300f, 0.3f, 12f, 5f, 235f, 17.8f, 247.3f),
    floatArrayOf(300f, 0.35f, -5f, 0f, 255f, 13.3f, 235.1f)
)

/**
 * Wraps content in a Box whose layout size is the Glance LocalSize divided by heightScale and
 * whose drawn size is then multiplied by containerScale times heightScale. The heightScale factor
 * therefore cancels out in the final size, leaving LocalSize times containerScale.
 */
@Composable
fun ComposeTopLevelLayout(
    name: String?,
    previewBackground: BackgroundStyle?,
    @Suppress("UNUSED_PARAMETER") templateTag: TemplateTag?,
    content: @Composable () -> Unit
) {
    val currentSpanDefaults = LocalGridDefault.current
    val context = LocalContext.current
    val configuration = context.resources.configuration

    val isLandscape = !DisplayUtils.isPortrait(configuration)

    val appWidgetOptions = LocalAppWidgetOptions.current
    val currentSizeBounds = widgetSize(appWidgetOptions, isLandscape)

    val formFactor = LocalDevice.current
    val isMaxScreenForWidth = isFullWidth(currentSizeBounds, isLandscape)
    val isMaxScreenForHeight = isFullHeight(currentSizeBounds, isLandscape)

    val heightScale = if (formFactor == FormFactor.Phone &&
        (isMaxScreenForWidth || isMaxScreenForHeight)
        ) {
        // Shrink phone previews that fill the available width or height
        0.83f
    } else {
        1.0f
    }
    // Spans ordered below spanLarge use LayoutDefaults.CornerRadius, while spanLarge and above use
    // a fixed 24dp radius.
    val defaultCornerDefaults = if (currentSpanDefaults < SpanDefaults.spanLarge) {
        LayoutDefaults.CornerRadius
    } else {
        24.dp
    }
    val systemColor = GlanceTheme.colors.background.getColor(context)
    // This one flag drives both the blur layer and the opaque background. It is true only when the
    // theme background colour has some alpha and the preview background is a ColorBackground.
    val isBackgroundColorChanged = systemColor.alpha > 0f &&
            previewBackground is BackgroundStyle.ColorBackground
    // Custom corner radii need a non-null preview background with a shape other than None, and
    // isPreview must be true for the current widget options. The later !! uses rely on this null
    // check.
    val usePreviewCornerRadii =
        previewBackground != null && previewBackground.shape != ShapeType.None &&
                isPreview(appWidgetOptions)
    val containerScale = CONTAINER_SCALE
    // Dividing by heightScale first and scaling by it afterwards keeps the visible size unchanged.
    // For example, 100dp at 0.83 lays out at about 120.5dp and is drawn back at 100dp, then
    // reduced by containerScale.
    val width: Dp = LocalSize.current.width / heightScale
    val height = LocalSize.current.height / heightScale
    val finalScale = containerScale * heightScale
    // Radii are divided by heightScale for the same reason as width and height, so the corners
    // look their nominal size after the scale modifier.
    val cornerDefaults = if (usePreviewCornerRadii) {
        AbsoluteRoundedCornerShape(
            dimensionResource(previewBackground!!.shape.topLeftRadius) / heightScale,
            dimensionResource(previewBackground!!.shape.topRightRadius) / heightScale,
            dimensionResource(previewBackground!!.shape.bottomRightRadius) / heightScale,
            dimensionResource(previewBackground!!.shape.bottomLeftRadius) / heightScale
        )
    } else {
        AbsoluteRoundedCornerShape(defaultCornerDefaults / heightScale)
    }

    // Modifier order matters here. Size is fixed first, scaling is applied to that size, and
    // clipping uses the corner shape on the scaled box.
    val containerModifier = Modifier
        .width(width)
        .height(height)
        .scale(finalScale)
        .clip(cornerDefaults)
        .withTextSemantics(name)

    // Box draws children in order, so the blur view sits at the bottom, the background colour
    // above it, and the content on top.
    Box(
        modifier = containerModifier,
        contentAlignment = Alignment.Center
    ) {
        Blur(
            isBlurApplied = isBackgroundColorChanged,
            usePreviewCornerRadii = usePreviewCornerRadii,
            width = width,
            height = height,
            previewBackground = previewBackground,
            containerScale = containerScale,
            defaultCornerDefaults = defaultCornerDefaults
        )

        Background(
            previewBackground = previewBackground,
            isBlurApplied = isBackgroundColorChanged,
            systemColor = systemColor,
            modifier = Modifier.fillMaxSize()
        )

        content()
    }
}

/**
 * Shows a blurred view behind the content when blur is applied, using either the preview
 * background's corner radii or the default corner radius, scaled by the container scale.
 */
@Composable
private fun Blur(
    isBlurApplied: Boolean,
    usePreviewCornerRadii: Boolean,
    width: Dp,
    height: Dp,
    previewBackground: BackgroundStyle?,
    containerScale: Float,
    defaultCornerDefaults: Dp
) {
    // Nothing is composed when blur is off. In the default-radius branch, a single radius is
    // passed and BlurView copies it to all four corners through its default parameters.
    if (isBlurApplied) {
        if (usePreviewCornerRadii) {
            BlurView(
                width = width,
                height = height,
                cornerRadius1 =
                    dimensionResource(previewBackground!!.shape.topLeftRadius) * containerScale,
                cornerRadius2 =
                    dimensionResource(previewBackground!!.shape.topRightRadius) * containerScale,
                cornerRadius3 =
                    dimensionResource(previewBackground!!.shape.bottomLeftRadius) * containerScale,
                cornerRadius4 =
                    dimensionResource(previewBackground!!.shape.bottomRightRadius) * containerScale,
            )
        } else {
            BlurView(
                width = width,
                height = height,
                cornerRadius1 = defaultCornerDefaults * containerScale
            )
        }
    }
}

@Composable
private fun Background(
    previewBackground: BackgroundStyle?,
    isBlurApplied: Boolean,
    systemColor: Color,
    modifier: Modifier
) {
    // The layer is transparent unless blur is applied, in which case it paints the theme
    // background colour over the blur view.
    Spacer(modifier.background(
        if (!isBlurApplied) {
            Color.Transparent
        } else {
            systemColor
        }
    ))
}

/**
 * This getter is composable, so it can only be read during composition, where LocalGridDefault is
 * available.
 */
private val CONTAINER_SCALE: Float
    @Composable
    get() {
        val currentSpanDefaults = LocalGridDefault.current
        // Tall, medium and large spans keep full size, the small span shrinks to 0.6, and any
        // other span uses 0.8.
        return if (currentSpanDefaults == SpanDefaults.spanTall ||
            currentSpanDefaults == SpanDefaults.spanMedium ||
            currentSpanDefaults == SpanDefaults.spanLarge
        ) {
            1f
        } else {
            if (currentSpanDefaults == SpanDefaults.spanSmall) {
                0.6f
            } else {
                0.8f
            }
        }
    }

/**
 * Shows an `android.view.View` with Samsung's real-time blur (`SemBlurInfo`) applied,
 * using the given corner radii. On devices without real-time blur support the view stays plain.
 */
@Composable
private fun BlurView(
    width: Dp,
    height: Dp,
    cornerRadius1: Dp,
    cornerRadius2: Dp = cornerRadius1,
    cornerRadius3: Dp = cornerRadius1,
    cornerRadius4: Dp = cornerRadius1,
) {
    // Both dimensions lose two pixels before the native view is sized; see
    // adjustDpValueForAntialiasing.
    val finalWidth = adjustDpValueForAntialiasing(width)
    val finalHeight = adjustDpValueForAntialiasing(height)

    // The four radii are joined into a string and hashed to give one key for the view.
    val cornerRadii =
        listOf(cornerRadius1, cornerRadius2, cornerRadius3, cornerRadius4).joinToString(",").hashCode()
    // The AndroidView factory runs only when the view is first created, and blur info is set only
    // there. Keying on the radii hash discards the old view and reruns the factory whenever any
    // radius changes.
    key(cornerRadii) {
        AndroidView(
            factory = { context ->
                val view = View(context)
                try {
                    val displayInfo = context.resources.configuration
                    val isDarkMode =
                        (displayInfo.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                                Configuration.UI_MODE_NIGHT_YES
                    // Reads a boolean floating-feature flag. When it is false, the view is
                    // returned with no blur attached and only an info line is logged.
                    val feature = SemFloatingFeature.getInstance()
                    val supportsColorP3 = feature.getBoolean(
                        "SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG"
                    )

                    if (supportsColorP3) {
                        val builder = SemBlurInfo.Builder(0)
                        // Each dp radius is converted to pixels with the current display density
                        // before it is passed to the builder.
                        builder.setBackgroundCornerRadius(
                            dpToPixels(context, cornerRadius1),
                            dpToPixels(context, cornerRadius2),
                            dpToPixels(context, cornerRadius3),
                            dpToPixels(context, cornerRadius4),
                        )

                        // Blur curve modes: dark or light
                        val lightModeCurve = BLUR_CURVE_PRESETS[0]
                        val darkModeCurve = BLUR_CURVE_PRESETS[1]
                        // Dark mode is detected from the night bits of uiMode, and the matching
                        // preset row is picked.
                        val curve = if (isDarkMode) darkModeCurve else lightModeCurve

                        // The first preset value becomes the integer blur radius, and the
                        // remaining six are passed in order to setColorCurve.
                        val blurInfo: SemBlurInfo =
                            builder.setRadius(
                                curve[0].toInt()
                            )
                            .setColorCurve(
                                curve[1],
                                curve[2],
                                curve[3],
                                curve[4],
                                curve[5],
                                curve[6]
                            )
                            .build()
                        view.semSetBlurInfo(blurInfo)
                        view.setBackgroundColor(Color.Transparent.toArgb())
                    } else {
                        Log.i(
                            "ComposeTopLevelLayout",
                            "Models that don't support Real-Time Blur " +
                                    "won't show Blur in the preview of Widget Settings."
                        )
                    }
                } catch (e: Exception) {
                    // Any failure while setting up blur is only logged, and the plain view is
                    // still returned.
                    Log.e("ComposeTopLevelLayout", "Fail to apply blur effect", e)
                } catch (e: Throwable) {
                    Log.e("ComposeTopLevelLayout", "Fail to apply blur effect", e)
                }
                view
            },
            modifier = Modifier
                .width(finalWidth)
                .height(finalHeight),
        )
    }
}

@Composable
private fun adjustDpValueForAntialiasing(value: Dp): Dp {
    val localDensity = LocalDensity.current
    val adjustedDp = with(localDensity) {
        val pxValue = value.roundToPx()
        val adjustedValue = pxValue - 2 // Removing 2 px for antialiasing
        adjustedValue.toDp()
    }
    return adjustedDp
}

/**
 * applyDimension with COMPLEX_UNIT_DIP multiplies the dp value by the display density, so 24dp at
 * density 3 gives 72f pixels. The result is not rounded.
 */
private fun dpToPixels(context: Context, dp: Dp): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.value,
        context.resources.displayMetrics
    )
}
