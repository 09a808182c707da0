package androidx.glance.oneui.common

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.os.Build
import android.widget.RemoteViews

/**
 * The generated previews that the platform keeps for a provider (Android 15 and up).
 */
object PreviewCacheUtils {

    /**
     * The home-screen preview that the platform holds for the provider; null before Android 15.
     */
    fun getCachedPreviews(
        manager: AppWidgetManager,
        providerInfo: AppWidgetProviderInfo,
        widgetSize: SpanDefaults,
        widgetStyle: ColumnDefaults,
    ): List<RemoteViews>? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return null
        return listOfNotNull(
            manager.getWidgetPreview(providerInfo.provider, providerInfo.profile, AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN),
        )
    }
}

/**
 * Publishes the rendered previews of a provider, one for each size class and style; the platform
 * keeps one home-screen preview a provider (Android 15 and up), the first one given.
 */
fun setWidgetPreviews(
    manager: AppWidgetManager,
    provider: ComponentName,
    previews: List<Triple<SpanDefaults, ColumnDefaults, RemoteViews>>,
) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return
    val preview = previews.firstOrNull() ?: return
    manager.setWidgetPreview(provider, AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN, preview.third)
}
