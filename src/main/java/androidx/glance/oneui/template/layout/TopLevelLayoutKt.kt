package androidx.glance.oneui.template.layout

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.toArgb
import androidx.glance.LocalContext
import androidx.glance.GlanceTheme
import androidx.glance.LocalGlanceId
import androidx.glance.LocalSize
import androidx.glance.action.Action
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.LocalAppWidgetOptions
import androidx.glance.color.ColorProviders
import androidx.glance.color.DayNightColorProvider
import androidx.glance.oneui.common.BundleReader
import androidx.glance.oneui.common.DeviceTypeHolder
import androidx.glance.oneui.common.SpanDefaults
import androidx.glance.oneui.template.BackgroundStyle
import androidx.glance.oneui.template.TemplateCompositor
import androidx.glance.oneui.common.FormFactor
import androidx.glance.oneui.template.LocalDevice
import androidx.glance.oneui.template.LocalGridDefault
import androidx.glance.oneui.template.LocalShape
import androidx.glance.oneui.template.LocalSizeDefault
import androidx.glance.oneui.template.LocalState
import androidx.glance.oneui.template.TemplateState
import androidx.glance.oneui.template.TemplateTag
import androidx.glance.oneui.template.color.DefaultColorProviders
import androidx.glance.oneui.template.component.ErrorBox
import androidx.glance.oneui.template.getAppWidgetSizeFromOptions
import androidx.glance.oneui.template.layout.compose.ComposeTopLevelLayout
import androidx.glance.oneui.template.layout.glance.GlanceTopLevelLayout
import androidx.glance.unit.ColorProvider
import androidx.glance.unit.FixedColorProvider
import androidx.glance.unit.ResourceColorProvider

/**
 * Top-level layout of Template Components which is used in PreferencePreview block.
 *
 * @param appWidgetDescription Information about AppWidget described by this layout.
 * @param appWidgetBackground The appearance of the widget background.
 * @param colors Color scheme for the layout, if null, the default color scheme will be used.
 * @param tag Template Layout tag.
 * @param action The default widget action.
 * @param appWidgetLabel The string shown by default in the widget host's widget picker.
 */
@Composable
fun PreviewTopLevelLayout(
    appWidgetDescription: String,
    appWidgetBackground: BackgroundStyle? = BackgroundStyle.ColorBackground(),
    colors: ColorProviders? = null,
    tag: TemplateTag? = null,
    action: Action? = null,
    appWidgetLabel: String? = null,
    content: @Composable () -> Unit,
) {
    // Preview rendering runs only when the compositor is disabled. Any other value shows the error
    // box and returns before any theme or layout is applied.
    if(LocalShape.current != TemplateCompositor.Disabled) {
        ErrorBox("The transmitted parameters are not appropriate. Use a different method to configure preview layout.")
        return
    }

    // Custom colors apply on every device; without them the default depends on the device type.
    val colorProviders =
        if(LocalDevice.current == FormFactor.Tablet) colors ?: DefaultColorProviders.day()
        else colors ?: DefaultColorProviders.night()

    GlanceTheme(colors = colorProviders) {
        // This logs the colors of the theme actually in effect, which is colorProviders and not
        // the colors argument.
        Log.i(
            "GlanceTemplate",
            "appWidgetDescription=${appWidgetDescription != null}, appWidgetBackground=${appWidgetBackground}, appWidgetLabel=${appWidgetLabel != null}, colors=${colorsToDebugString(GlanceTheme.colors)}",
        )

        GlanceTopLevelLayout(
            appWidgetDescription = appWidgetDescription,
            appWidgetBackground = appWidgetBackground,
            action = action,
            tag = tag,
            label = appWidgetLabel,
            content = content,
        )
    }
}

/**
 * Top-level layout of Template Components.
 *
 * @param appWidgetId The ID of the widget.
 * @param widgetSize Widget default width and height, see [SpanDefaults].
 * @param appWidgetLabel The string shown by default in the widget host's widget picker.
 * @param appWidgetBackground The appearance of the widget background.
 * @param colors Color scheme for the layout, if null, the default color scheme will be used.
 * @param tag Template Layout tag.
 */
@Composable
fun AppWidgetTopLevelLayout(
    appWidgetId: Int,
    widgetSize: Int,
    appWidgetLabel: String? = null,
    appWidgetBackground: BackgroundStyle? = BackgroundStyle.ColorBackground(),
    colors: ColorProviders? = null,
    tag: TemplateTag? = null,
    content: @Composable () -> Unit,
) {
    // The app widget path needs the compositor enabled. This mirrors the preview check.
    if(LocalShape.current != TemplateCompositor.Enabled) {
        ErrorBox("The transmitted parameters are not appropriate. Use a different method to configure app widget layout.")
        return
    }

    val provider = LocalContext.current.getAppWidgetManager()
    // The options are fetched once and reused for the state, the options local and the size.
    val appWidgetOptions = provider.getAppWidgetOptions(appWidgetId)
    val packedSize = SpanDefaults(widgetSize)
    val columnDefaults = LocalGridDefault
    // Sizes outside the supported range fall back to the default span.
    val span = packedSize.takeIf {
        // Both bounds are inclusive, so a packed size equal to the minimum or maximum span is kept
        // as is.
        it >= SpanDefaults.spanSmall && it <= SpanDefaults.spanTall
    } ?: SpanDefaults.Default

    // These locals are provided outside the theme so the content, the state read and the log below
    // all see this widget's id, options, span and device type.
    CompositionLocalProvider(
        LocalGlanceId provides AppWidgetId(appWidgetId),
        LocalAppWidgetOptions provides appWidgetOptions,
        columnDefaults provides span,
        LocalDevice provides FormFactor.Tablet,
        LocalState provides TemplateState.fromOptions(appWidgetOptions),
        LocalSizeDefault provides BundleReader.columns(appWidgetOptions),
        content = {
            GlanceTheme(colors = colors ?: DefaultColorProviders.day()) {
                // This reads the state provided just above, which is derived from the same options
                // bundle as the size below.
                val templateState = LocalState.current
                Log.d(
                    "GlanceTemplate",
                    "appWidgetId=${appWidgetId}, previewDescription=${appWidgetLabel != null}, previewBackground=${appWidgetBackground}, previewSize=${packedSize}, colors=${colorsToDebugString(GlanceTheme.colors)}, iconLabelOn=${templateState.iconLabelOn}, widgetLabelOn=${templateState.widgetLabelOn}",
                )

                // The size is provided inside the theme from the options fetched once at the top,
                // so state and size never come from different bundles.
                CompositionLocalProvider(
                    LocalSize provides getAppWidgetSizeFromOptions(),
                    content = {
                        ComposeTopLevelLayout(
                            name = appWidgetLabel,
                            previewBackground = appWidgetBackground,
                            templateTag = tag,
                            content = content
                        )
                    },
                )
            }
        },
    )
}

private fun Context.getAppWidgetManager(): AppWidgetManager =
    this.getSystemService(Context.APPWIDGET_SERVICE) as AppWidgetManager

/**
 * This is composable only because resource colors need the current context to resolve. It lists
 * the twelve color roles shown here and no others.
 */
@Composable
fun colorsToDebugString(colors: ColorProviders): String {
    return "ColorProviders(" +
        "primary=${unitToDebugString(colors.primary)}, " +
        "onPrimary=${unitToDebugString(colors.onPrimary)}, " +
        "primaryContainer=${unitToDebugString(colors.primaryContainer)}, " +
        "onPrimaryContainer=${unitToDebugString(colors.onPrimaryContainer)}, " +
        "background=${unitToDebugString(colors.background)}, " +
        "onBackground=${unitToDebugString(colors.onBackground)}, " +
        "surface=${unitToDebugString(colors.surface)}, " +
        "onSurface=${unitToDebugString(colors.onSurface)}, " +
        "surfaceVariant=${unitToDebugString(colors.surfaceVariant)}, " +
        "onSurfaceVariant=${unitToDebugString(colors.onSurfaceVariant)}, " +
        "inverseOnSurface=${unitToDebugString(colors.inverseOnSurface)}, " +
        "inverseSurface=${unitToDebugString(colors.inverseSurface)}"
}

@Composable
private fun unitToDebugString(unit: ColorProvider): String {
    // Hex strings drop leading zeros, so opaque red 0xFFFF0000 logs as "ffff0000" but fully
    // transparent red 0x00FF0000 logs as "ff0000".
    return when(unit) {
        is FixedColorProvider -> "[fixedColor=${Integer.toHexString(unit.color.toArgb())}]"
        is DayNightColorProvider -> "[day=${Integer.toHexString(unit.day.toArgb())} night=${Integer.toHexString(unit.night.toArgb())}]"
        is ResourceColorProvider -> {
            val context = LocalContext.current
            // The resource is resolved against the current context, so the logged value follows
            // that context's configuration, such as night mode.
            val res = unit.getColor(context).toArgb()
            "[resColor=${Integer.toHexString(res)}]"
        }
        else -> "[]"
    }
}
