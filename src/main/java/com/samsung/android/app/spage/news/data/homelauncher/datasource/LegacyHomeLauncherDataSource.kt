/*
 * Reads launcher data through the launcher settings content provider: widget entries from its
 * favorites table, the home mode string through a provider call, and the default home package
 * through the package manager. loadLauncherData passes its selection to queryFavorites and turns
 * the appWidgetProvider value of each row into a HomeLauncherComponent. Provider failures are
 * logged and become an empty list or null instead of being thrown.
 */
package com.samsung.android.app.spage.news.data.homelauncher.datasource

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.homelauncher.entity.HomeLauncherComponent
import org.koin.core.component.KoinComponent

/**
 * Legacy implementation of [HomeLauncherDataSource] for devices before UOS.
 * Retrieves widget information directly from the launcher's favorites database.
 */
internal open class LegacyHomeLauncherDataSource(
    val context: Context,
) : KoinComponent, HomeLauncherDataSource {

    private val logger by lazy {
        DebugLog().apply { setTag("HomeLauncherDataSourceUnderUOS") }
    }

    override suspend fun loadLauncherData(selection: String): List<HomeLauncherComponent> {
        val widgetList = mutableListOf<HomeLauncherComponent>()
        // Any exception stops the loop, including the null-cursor check in queryFavorites or a
        // missing appWidgetProvider column (index -1). Rows read before the failure stay in the
        // returned list.
        runCatching {
            queryFavorites(selection).use { cursor ->
                val appWidgetProviderCI = cursor.getColumnIndex("appWidgetProvider")
                // An empty cursor skips the loop, so the result is an empty list.
                if (cursor.moveToFirst()) {
                    do {
                        val appWidgetProvider = cursor.getString(appWidgetProviderCI)
                        widgetList += HomeLauncherComponent(appWidgetProvider)
                    } while (cursor.moveToNext())
                }
            }
        }.onFailure {
            Log.e(logger.tag, logger.prefix + LogUtils2.format("failed to get widget info: $it", 0))
        }
        return widgetList
    }

    override fun getLauncherTitle(): String? {
        return runCatching {
            // Returns the home_mode string from the get_home_mode call. The result is null when
            // the call throws, when the resolver or the bundle is null, or when the key is absent.
            context.contentResolver?.call(
                Uri.parse("content://com.sec.android.app.launcher.settings"),
                "get_home_mode",
                "home_mode",
                null
            )
        }.onFailure {
            Log.w(logger.tag, logger.prefix + LogUtils2.format("occur exception when get home and apps mode: $it", 0))
        }.getOrNull()?.getString("home_mode")
    }

    override fun getLauncherId(): String? {
        val pm = context.packageManager
        val homeIntent = Intent(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_HOME) }
        // MATCH_DEFAULT_ONLY limits the match to activities that declare the default category. The
        // result is null when nothing resolves.
        val resolveInfo = pm.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY)

        return resolveInfo?.activityInfo?.packageName
    }

    /**
     * Passes selection as the raw WHERE clause and requests all columns. Throws
     * IllegalStateException when the provider returns no cursor, and the caller must close the
     * cursor it gets back.
     */
    fun queryFavorites(selection: String): Cursor {
        return checkNotNull(
            context.contentResolver.query(
                Uri.parse("content://com.sec.android.app.launcher.settings/favorites"),
                null,
                selection,
                null,
                null
            )
        ) { "cursor is empty" }
    }
}
