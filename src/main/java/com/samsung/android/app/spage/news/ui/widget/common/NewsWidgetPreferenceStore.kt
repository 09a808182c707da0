/*
 * Keeps each widget's size and host in the "widget" preferences file and reports analytics when a
 * widget is added or deleted. Entries are keyed by a prefix plus the widget id, so id 7 uses
 * "size_7" and "host_7". Deletion reads those entries back, reports them and then removes them.
 */
package com.samsung.android.app.spage.news.ui.widget.common

import android.content.Context
import androidx.glance.oneui.common.SizeUnits
import com.samsung.android.app.spage.common.ktx.preferences.put
import com.samsung.android.app.spage.common.ktx.preferences.removePreference
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.common.context.getPreferences

/**
 * The presence of this prefix's key for an id is the marker that the widget has already been
 * recorded.
 */
private const val KEY_WIDGET_SIZE = "size_"
private const val KEY_WIDGET_HOST = "host_"
/**
 * Reported as the size when a deleted widget has no stored size.
 */
private const val WIDGET_SIZE_UNKNOWN = "unknown"

internal class NewsWidgetPreferenceStore(
    context: Context,
) {

    class WidgetInfo(
        val size: String,
        val host: String
    ) {
        override fun toString(): String {
            // Joins size and host with a bar for the debug log lines.
            return "$size|$host"
        }
    }

    private val logger by lazy {
        DebugLog().apply {
            tag = "NewsWidget-Preference"
        }
    }
    private val preferences by lazy { context.getPreferences("widget") }

    private fun getAddedEvent(host: String): AnalyticsEvent {
        // Hosts are matched by their SizeUnits string, so only Brief selects the brief event; any
        // other host, including the Default fallback, selects the home event.
        return when (host) {
            SizeUnits.Brief.toString() -> AnalyticsEvent.EVENT_8627_BRIEF_WIDGET_ADDED
            else -> AnalyticsEvent.EVENT_8630_HOME_WIDGET_ADDED
        }
    }

    private fun getDeletedEvent(host: String): AnalyticsEvent {
        return when (host) {
            SizeUnits.Brief.toString() -> AnalyticsEvent.EVENT_8629_BRIEF_WIDGET_DELETED
            else -> AnalyticsEvent.EVENT_8602_DELETE_NEWS_WIDGET
        }
    }

    private fun getWidgetInfo(id: Int): WidgetInfo = WidgetInfo(getSize(id), getHost(id))

    private fun getSize(id: Int): String = preferences.getString(KEY_WIDGET_SIZE + id,
        WIDGET_SIZE_UNKNOWN) ?: WIDGET_SIZE_UNKNOWN

    /**
     * A missing host falls back to the Default string, which routes deletion to the home widget
     * event.
     */
    private fun getHost(id: Int): String = preferences.getString(KEY_WIDGET_HOST + id,
        SizeUnits.Default.toString()) ?: SizeUnits.Default.toString()

    private fun clearWidgetEntries(id: Int) {
        preferences.removePreference(KEY_WIDGET_SIZE + id)
        preferences.removePreference(KEY_WIDGET_HOST + id)
    }

    fun addWidget(widgetId: Int, size: String, host: SizeUnits) {
        val widgetInfo = WidgetInfo(size, host.toString())
        // The event must go out before saving, since sendAddEvent checks for a stored size;
        // swapping the calls would suppress every added event.
        sendAddEvent(widgetId, widgetInfo)
        saveWidgetInfo(widgetId, widgetInfo)
    }

    fun onWidgetDeleted(id: Int) {
        val widgetInfo = getWidgetInfo(id)
        logger.d("send delete event : $widgetInfo")
        AnalyticsReporter.sendEvent(
            "Widget",
            getDeletedEvent(widgetInfo.host),
            AnalyticsItem(SaParamKey.SIZE, widgetInfo.size),
        )
        // Clearing after reporting means a later addWidget with the same id is counted as new
        // again.
        clearWidgetEntries(id)
    }

    private fun saveWidgetInfo(id: Int, widgetInfo: WidgetInfo) {
        saveSize(id, widgetInfo.size)
        saveHost(id, widgetInfo.host)
    }


    private fun saveSize(id: Int, size: String) {
        preferences.put(KEY_WIDGET_SIZE + id, size)
    }

    private fun saveHost(id: Int, host: String) {
        preferences.put(KEY_WIDGET_HOST + id, host)
    }

    /**
     * Repeated addWidget calls for a stored id send nothing here but still overwrite its size and
     * host.
     */
    private fun sendAddEvent(
        widgetId: Int,
        widgetInfo: WidgetInfo,
    ) {
        // Only widgets that have not been stored yet count as newly added
        if (!preferences.contains(KEY_WIDGET_SIZE + widgetId)) {
            logger.d("send add event : $widgetInfo")
            AnalyticsReporter.sendEvent(
                "Widget",
                getAddedEvent(widgetInfo.host),
                AnalyticsItem(SaParamKey.SIZE, widgetInfo.size),
            )
        }
    }
}
