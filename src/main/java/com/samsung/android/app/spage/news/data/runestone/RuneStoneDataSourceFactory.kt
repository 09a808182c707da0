package com.samsung.android.app.spage.news.data.runestone

import android.content.Context
import android.os.Build

object RuneStoneDataSourceFactory {
    // Above Android 12 the Runestone SDK is used; older releases query the state provider directly.
    fun create(context: Context): RunestoneDataSource =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            RuneStoneSdkDataSource(context)
        } else {
            // API level S itself takes this branch, because the check above is strictly greater
            // than S.
            RuneStoneProviderDataSource(context)
        }
}
