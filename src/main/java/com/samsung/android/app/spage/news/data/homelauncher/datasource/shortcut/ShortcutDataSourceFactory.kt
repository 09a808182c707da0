package com.samsung.android.app.spage.news.data.homelauncher.datasource.shortcut

import android.content.Context
import android.os.Build

/**
 * Factory for [ShortcutDataSource] based on the Android version.
 */
internal object ShortcutDataSourceFactory {
    /**
     * Creates a [ShortcutDataSource] for the running SDK level.
     *
     * @param context The application context.
     * @return A [ShortcutDataSource] instance.
     */
    fun create(context: Context): ShortcutDataSource {
        // API 33 and below use the provider and favorites-table implementation; 34 and up use the
        // Uos one.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            DefaultShortcutDataSource(context)
        } else {
            HomeLauncherShortcutDataSourceUos(context)
        }
    }
}
