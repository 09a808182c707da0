package com.samsung.android.app.spage.news.data.homelauncher.datasource

import android.content.Context
import android.os.Build

/**
 * Factory for [HomeLauncherDataSource] based on the Android version.
 */
internal object HomeLauncherDataSourceFactory {
    /**
     * Creates a [HomeLauncherDataSource] for the running SDK level.
     *
     * @param context The application context.
     * @return A [HomeLauncherDataSource] instance.
     */
    fun create(context: Context): HomeLauncherDataSource {
        // The boundary is the same as in ShortcutDataSourceFactory. API 33 and below query the
        // favorites table; 34 and up use the get_widget_info provider call.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            LegacyHomeLauncherDataSource(context)
        } else {
            UosHomeLauncherDataSource(context)
        }
    }
}
