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
import androidx.glance.oneui.template.preview.CachedPreviewAttributes
import androidx.glance.oneui.template.preview.PreviewSession
import androidx.glance.oneui.template.preview.PreviewSessionManager
import androidx.glance.oneui.template.preview.provideContent as providePreviewContent
import androidx.glance.oneui.template.utils.SizeUtils

/**
 * The widget implementation that provides the [TemplateState] and
 * the basic template configuration, read from `LocalAppWidgetOptions`,
 * both for the preview and for the actual widget.
 *
 * Implement [content] to draw the widget.
 *
 * `LocalGlanceId` and `LocalSize` values are provided as well.
 */
public abstract class GlanceTemplateAppWidget : GlanceAppWidget() {

    /**
     * The empty companion lets callers declare extensions on GlanceTemplateAppWidget.Companion.
     */
    public companion object

    /**
     * Single mode composes once per widget, so localGridDefault is derived from that one size.
     */
    override val sizeMode: SizeMode = SizeMode.Single

    /** Override this composable function! */
    @Composable
    public abstract fun content()

    /**
     * Draws nothing unless overridden; providePreview renders this instead of content().
     */
    @Composable
    public open fun previewContent() {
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

            // These values are read in this outer scope, so localGridDefault uses the LocalSize
            // that Glance supplies, not the size replaced further down for content().
            CompositionLocalProvider(
                localDevice provides DeviceTypeHolder.getInstance(context),
                localGridSpan provides BundleReader.unit(bundle),
                localGridDefault provides BundleReader.span(
                    bundle = bundle,
                    context = localContext,
                    appWidgetId = appWidgetId,
                    width = LocalSize.current.width,
                    height = LocalSize.current.height,
                ),
                localSizeDefault provides BundleReader.columns(bundle),
                localShape provides TemplateCompositor.Disabled,
                localState provides bundle.let(TemplateState::fromBundle),
            ) {
                // The state is parsed once from the options bundle and shared by both branches
                // below.
                val state = localState.current
                // Up to API 34 the content is wrapped in GlanceTheme with TemplateColors; on later
                // versions no theme is set here.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    GlanceTheme(colors = TemplateColors.colors()) {
                        Log.i("GlanceTemplateAppWidget", buildString {
                            append("provideContent:")
                            append(" widgetId=").append(LocalGlanceId.current)
                            append(", showShadow=").append(state.showShadow)
                            append(", colors=").append(GlanceTheme.colors.colorsToDebugString())
                        })
                        // content() sees the size from SizeUtils, not the one Glance supplied. The
                        // branch for newer versions makes the same override.
                        CompositionLocalProvider(
                            LocalSize provides SizeUtils.getSizeOrDefault(context)
                        ) {
                            content()
                        }
                    }
                } else {
                    Log.i("GlanceTemplateAppWidget", buildString {
                        append("provideContent:")
                        append(" widgetId=").append(LocalGlanceId.current)
                        append(", size=").append(localGridDefault.current)
                        append(", style=").append(localSizeDefault.current)
                        append(", host=").append(localGridSpan.current)
                        append(", iconLabelOn=").append(state.iconLabelOn)
                        append(", widgetLabelOn=").append(state.widgetLabelOn)
                    })
                    CompositionLocalProvider(
                        LocalSize provides SizeUtils.getSizeOrDefault(context)
                    ) {
                        content()
                    }
                }
            }
        }
    }

    // Provides the content shown as the widget preview.
    internal suspend fun providePreview(context: Context) {
        providePreviewContent {
            // Only context, id and shape are provided here. The option-derived locals set in
            // provideGlance, including localState, are not. The id -1 matches the fallback used
            // there for non-app-widget ids.
            CompositionLocalProvider(
                LocalContext provides context,
                LocalGlanceId provides AppWidgetId(-1),
                localShape provides TemplateCompositor.Disabled,
            ) {
                Log.i("GlanceTemplateAppWidget", buildString {
                    append("providePreview:")
                    append(" widgetId=").append(LocalGlanceId.current)
                })
                previewContent()
            }
        }
    }

    // Starts a preview session for the given receiver class.
    internal suspend fun updatePreview(
        context: Context,
        receiverClass: Class<*>,
        attributes: CachedPreviewAttributes,
    ) {
        Log.d("GlanceTemplateAppWidget", "updatePreview: $receiverClass / $attributes")
        PreviewSessionManager.edit { lifecycle ->
            lifecycle.startSession(
                context = context,
                session = PreviewSession(
                    widget = this,
                    receiverClass = receiverClass,
                    widgetSize = attributes.widgetSize,
                    widgetStyle = attributes.widgetStyle,
                ),
            )
        }
    }
}
