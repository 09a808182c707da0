/*
 * Reads the supplement service page contents string from the launcher through one content provider
 * call, and returns null on any failure.
 */
package com.samsung.android.app.spage.news.data.homelauncher.datasource.mediapage

import android.content.Context
import android.net.Uri
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2

/**
 * [MediaPageDataSource] implementation using [ContentProvider] for Android 11+ (API 30+).
 */
internal class MediaPageDataSource2(
    private val context: Context,
) : MediaPageDataSource {

    val logger by lazy { DebugLog("HomeMediaPageSettingDataSource") }

    override fun getMediaPageSetting(): String? {
        return runCatching {
            // The result is null when the bundle is null or lacks the contents key. It is also
            // null when the call throws; in that case only the exception message is logged.
            val bundle = context.contentResolver.call(
                Uri.parse("content://com.sec.android.app.launcher.settings"),
                "get_supplement_service_page_contents",
                null,
                null
            )

            bundle?.getString("contents")
        }.onFailure { t ->
            Log.e(
                logger.tag,
                logger.prefix + LogUtils2.format("Failed to get supplement service package name ${t.message}", 0)
            )
        }.getOrNull()
    }
}
