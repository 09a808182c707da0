/*
 * Triggers preview refreshes for a template widget class and writes the preferences its previews
 * read. updateAppWidgetPreview resolves the widget and its provider info. It stops when the
 * platform allows no preview update or the size is unknown, and drops the widget's cached state
 * when the platform holds no generated previews for its size and style. Then it starts a preview
 * session. updatePreviewData instead edits the stored preference state, once per size flag, under
 * keys built by previewKey.
 */
package androidx.glance.oneui.template.preview

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.MutablePreferences
import androidx.glance.oneui.common.PreviewCacheUtils
import androidx.glance.oneui.common.ProviderInfoUtils
import androidx.glance.oneui.common.SpanDefaults
import androidx.glance.state.GlanceState
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.state.PreferencesGlanceStateDefinition

/**
 * Explicitly update the glance preview.
 */
suspend fun updateAppWidgetPreview(context: Context, componentClazz: Class<*>) {
    // If either lookup fails, the update ends quietly without logging anything.
    val widget = instantiateTemplateWidget(componentClazz) ?: return
    val providerInfo = findProviderInfo(context, componentClazz) ?: return
    val appWidgetManager = AppWidgetManager.getInstance(context)

    val isUpdateAvailable = appWidgetManager.isPreviewUpdateAvailable(providerInfo.provider)

    Log.i(TAG, "isUpdateAvailable : $isUpdateAvailable")
    if (!isUpdateAvailable) {
        return
    }

    val widgetSize = ProviderInfoUtils.getWidgetSize(providerInfo, context)
    val widgetStyle = providerInfo.readTemplateTypeFromXml(context)

    Log.i(TAG, "request update preview size / $widgetSize")
    // SpanDefaults.Default is treated as an unknown size here, so no session starts and the cache
    // is left untouched.
    if (widgetSize == SpanDefaults.Default) {
        Log.d(TAG, "Preview update is requested by unknown preview size")
        return
    }

    // The preview cache is lost on PACKAGE_CHANGED or LOCALE_CHANGED
    if (!hasCachedPreviews(appWidgetManager, providerInfo, CachedPreviewAttributes(widgetSize, widgetStyle))) {
        // Drop the stale cached state of this widget
        Log.i(TAG, "Preview cache data has been lost due to PACKAGE_CHANGED or LOCALE_CHANGED")
        // This cache entry is keyed by the widget's class name, not by componentClazz.
        if (MutableStateCache.cache.containsKey(widget::class.java.name)) {
            MutableStateCache.cache.remove(widget::class.java.name)
        }
    }

    Log.i(TAG, "updateAppWidgetPreview / $widget, $componentClazz, $providerInfo")

    widget.updatePreview(context, componentClazz, CachedPreviewAttributes(widgetSize, widgetStyle))
}

/**
 * Explicitly update the glance preview data.
 */
suspend fun updatePreviewData(
    context: Context, componentClazz: Class<*>, widgetSize: SpanDefaults = SpanDefaults.Default,
    block: suspend MutablePreferences.() -> Unit
) {
    val providerInfo = findProviderInfo(context, componentClazz)
    if (providerInfo == null) {
        Log.i(TAG, "Can't found providerInfo about $componentClazz")
        return
    }

    // This one value may stand for several sizes; syncPreviewState expands it with flags().
    val supportedSizes = ProviderInfoUtils.getWidgetSize(providerInfo, context)
    Log.d(TAG, "Supported preview size : ${supportedSizes.flags()}")

    // Update all preferences for supported sizes
    syncPreviewState(context, PreferencesGlanceStateDefinition, componentClazz, supportedSizes) {
        // Each size's state gets a mutable copy of its current preferences with block applied, and
        // that copy is stored as the new state.
        it.toMutablePreferences().apply { block() }
    }
}

/**
 * The size is rendered with its toString, so a class named MyWidget and a size printing as S give
 * preview-MyWidget-S.
 */
fun previewKey(widget: Class<*>, widthSize: SpanDefaults): String {
    return "preview-${widget.simpleName}-$widthSize"
}

fun hasCachedPreviews(
    manager: AppWidgetManager,
    providerInfo: AppWidgetProviderInfo,
    state: CachedPreviewAttributes
): Boolean {
    // A provider that declares a static preview layout or image (a non-zero resource id) is
    // reported as having no cached previews, whatever the platform holds.
    if (ProviderInfoUtils.getPreviewLayout(providerInfo) != 0 || ProviderInfoUtils.getPreviewImage(providerInfo) != 0) {
        return false
    }

    // A null or empty result also counts as having no cached previews.
    return PreviewCacheUtils.getCachedPreviews(
        manager,
        providerInfo,
        state.widgetSize,
        state.widgetStyle
    )?.isNotEmpty() ?: false
}

private suspend fun <T> syncPreviewState(
    context: Context, state: GlanceStateDefinition<T>, componentClazz: Class<*>, widgetSize: SpanDefaults,
    block: suspend (T) -> T
) {
    val size = widgetSize.toString()
    Log.d(TAG, "updateAppWidgetPreviewState / $componentClazz, $size")

    val widget = instantiateTemplateWidget(componentClazz) ?: return

    // Each flag gets its own state update under its own key, so a size that covers several flags
    // writes several separate states with the same block.
    for (templateType in widgetSize.flags()) {
        val key = previewKey(widget::class.java, templateType)
        GlanceState.updateValue(context, state, key, block)
    }
}

private const val TAG = "GlancePreview"
