/*
 * Opens a URI with an ACTION_VIEW intent, either directly or through KeyguardUnlockLauncher when
 * the device must be unlocked first.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.ui.widget.common.KeyguardUnlockLauncher

object NewsDetailUtils {
    private val logger by lazy { DebugLog().apply { setTag("NewsDetail-Utils") } }

    fun openInBrowser(
        context: Context,
        uri: Uri,
        afterUnlock: Boolean,
    ) {
        try {
            val intent =
                Intent(Intent.ACTION_VIEW).apply {
                    data = uri
                    // Tagging the intent with this package's application id lets a browser reuse
                    // the window it opened earlier for the same app.
                    putExtra(Browser.EXTRA_APPLICATION_ID, "com.samsung.android.app.spage")
                }

            if (afterUnlock) {
                KeyguardUnlockLauncher.launchAfterUnlock(context, intent, false)
            } else {
                context.startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            logger.e { "ActivityNotFoundException : ${e.message}" }
        }
    }
}
