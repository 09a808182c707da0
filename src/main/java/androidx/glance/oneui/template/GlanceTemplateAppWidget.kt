package androidx.glance.oneui.template

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.glance.GlanceId
import androidx.glance.GlanceTheme
import androidx.glance.LocalContext
import androidx.glance.LocalGlanceId
import androidx.glance.LocalSize
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.LocalAppWidgetOptions
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.oneui.common.BundleReader
import androidx.glance.oneui.common.DeviceTypeHolder
import androidx.glance.oneui.template.color.TemplateColors
import androidx.glance.oneui.template.layout.colorsToDebugString
import androidx.glance.oneui.template.preview.provideContent as providePreviewContent
import androidx.glance.oneui.template.utils.checkSizeIsNotSet

/**
 * The widget implementation that provides the [TemplateState] and
 * the basic template configuration, read from `LocalAppWidgetOptions`,
 * both for the preview and for the actual widget.
 *
 * Implement [TemplateContent] to draw the widget.
 *
 * `LocalGlanceId` and `LocalSize` values are provided as well.
 */
public abstract class GlanceTemplateAppWidget : GlanceAppWidget() {

    /**
     * The empty companion lets callers declare extensions on GlanceTemplateAppWidget.Companion.
     */
    public companion object {}

    /**
     * Single mode composes once per widget, so LocalGridDefault is derived from that one size.
     */
    override val sizeMode: SizeMode = SizeMode.Single

    /** Override this composable function! */
    @Composable
    public abstract fun TemplateContent()

    /**
     * Draws nothing unless overridden; providePreview renders this instead of TemplateContent().
     */
    @Composable
    public open fun PreviewContent() {
    }

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            val bundle = LocalAppWidgetOptions.current
            val localContext = LocalContext.current
            // -1 when the glance id is not an app widget id
            val appWidgetId = when (val widgetId = LocalGlanceId.current) {
                is AppWidgetId -> widgetId.appWidgetId
                else -> -1
            }

            // These values are read in this outer scope, so LocalGridDefault uses the LocalSize
            // that Glance supplies, not the size replaced further down for content().
            CompositionLocalProvider(
                LocalDevice provides DeviceTypeHolder.getDeviceType(context),
                LocalGridSpan provides BundleReader.unit(bundle),
                LocalGridDefault provides BundleReader.span(
                    bundle = bundle,
                    context = localContext,
                    appWidgetId = appWidgetId,
                    width = LocalSize.current.width,
                    height = LocalSize.current.height,
                ),
                LocalSizeDefault provides BundleReader.columns(bundle),
                LocalShape provides TemplateCompositor.Disabled,
                LocalState provides TemplateState.fromOptions(bundle),
            ) {
                // The state is parsed once from the options bundle and shared by both branches
                // below.
                val state = LocalState.current
                // Up to API 34 the content is wrapped in GlanceTheme with TemplateColors; on later
                // versions no theme is set here.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    GlanceTheme(colors = TemplateColors.colors()) {
                        Log.i("GlanceTemplateAppWidget", buildString {
                            append("provideContent:")
                            append(" widgetId=").append(LocalGlanceId.current)
                            append(", showShadow=").append(state.showShadow)
                            append(", colors=").append(colorsToDebugString(GlanceTheme.colors))
                        })
                        // TemplateContent() sees the size from SizeUtils, not the one Glance supplied. The
                        // branch for newer versions makes the same override.
                        CompositionLocalProvider(
                            LocalSize provides checkSizeIsNotSet(context)
                        ) {
                            TemplateContent()
                        }
                    }
                } else {
                    Log.i("GlanceTemplateAppWidget", buildString {
                        append("provideContent:")
                        append(" widgetId=").append(LocalGlanceId.current)
                        append(", size=").append(LocalGridDefault.current)
                        append(", style=").append(LocalSizeDefault.current)
                        append(", host=").append(LocalGridSpan.current)
                        append(", iconLabelOn=").append(state.iconLabelOn)
                        append(", widgetLabelOn=").append(state.widgetLabelOn)
                    })
                    CompositionLocalProvider(
                        LocalSize provides checkSizeIsNotSet(context)
                    ) {
                        TemplateContent()
                    }
                }
            }
        }
    }

    // Provides the content shown as the widget preview.
    internal suspend fun providePreview(context: Context) {
        providePreviewContent {
            // Only context, id and shape are provided here. The option-derived locals set in
            // provideGlance, including LocalState, are not. The id -1 matches the fallback used
            // there for non-app-widget ids.
            CompositionLocalProvider(
                LocalContext provides context,
                LocalGlanceId provides AppWidgetId(-1),
                LocalShape provides TemplateCompositor.Disabled,
            ) {
                Log.i("GlanceTemplateAppWidget", buildString {
                    append("providePreview:")
                    append(" widgetId=").append(LocalGlanceId.current)
                })
                PreviewContent()
            }
        }
    }
}
