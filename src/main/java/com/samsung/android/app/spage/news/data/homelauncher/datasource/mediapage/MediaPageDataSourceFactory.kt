package com.samsung.android.app.spage.news.data.homelauncher.datasource.mediapage

import android.content.Context
import android.os.Build

/**
 * Factory to create the appropriate [MediaPageDataSource] based on the device's API level.
 */
internal object MediaPageDataSourceFactory {

    fun create(context: Context): MediaPageDataSource {
        // API 29 and below read the setting locally; 30 and up ask the launcher provider.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            MediaPageSettingDataSource()
        } else {
            MediaPageDataSource2(context)
        }
    }
}
