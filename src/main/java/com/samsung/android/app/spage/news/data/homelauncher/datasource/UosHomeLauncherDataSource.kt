/*
 * Reads launcher widget entries through a single provider call instead of a favorites query, and
 * keeps the title and launcher id lookups inherited from LegacyHomeLauncherDataSource.
 * loadLauncherData gets the result_list array from getWidgetResultList and keeps the items that
 * contain the selection text.
 */
package com.samsung.android.app.spage.news.data.homelauncher.datasource

import android.content.Context
import android.net.Uri
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.homelauncher.entity.HomeLauncherComponent
import org.koin.core.component.KoinComponent

/**
 * [HomeLauncherDataSource] implementation for Android 14+ (UOS).
 *
 * This data source is responsible for retrieving Home Launcher widget information.
 *
 * @param context The Android [Context] used to access resources and data.
 */
internal open class UosHomeLauncherDataSource(
    context: Context,
) : LegacyHomeLauncherDataSource(context),
    KoinComponent {
    /**
     * Declared again because the parent's logger is private, and this gives the class its own tag.
     */
    private val logger by lazy {
        DebugLog().apply { setTag("HomeLauncherDataSourceUOS") }
    }

    override suspend fun loadLauncherData(selection: String): List<HomeLauncherComponent> {
        val widgetList = mutableListOf<HomeLauncherComponent>()
        runCatching {
            Log.d(logger.tag, logger.prefix + LogUtils2.format("getWidgetInfo - search [$selection]", 0))
            // Here selection is a plain substring, not a SQL clause. For example, item "a/b" is
            // kept for selection "a/". A null bundle throws inside runCatching and gives an empty
            // list. A missing result_list gives null, which also gives an empty list.
            getWidgetResultList()?.forEach {
                Log.d(logger.tag, logger.prefix + LogUtils2.format("getWidgetInfo - item: [$it]", 0))
                if (it.contains(selection)) {
                    widgetList += HomeLauncherComponent(it.toString())
                }
            }
        }.onFailure {
            Log.e(logger.tag, logger.prefix + LogUtils2.format("failed to get widget info: $it", 0))
        }
        return widgetList
    }

    /**
     * The checkNotNull failure is meant to be caught by the caller, as loadLauncherData does.
     */
    suspend fun getWidgetResultList(): Array<CharSequence>? {
        return checkNotNull(
            context.contentResolver.call(
                Uri.parse("content://com.sec.android.app.launcher.settings"),
                "get_widget_info",
                null,
                null
            )
        ) { "call result bundle is null" }
            .getCharSequenceArray("result_list")
    }
}
