/*
 * Copies a link to the clipboard when a broadcast asks for it. onReceive acts only when the action
 * extra equals 1 and the intent carries a data URI; it then calls copyToClipboard and shows a
 * short confirmation toast. copyToClipboard writes an info log line when logging allows it, then
 * places the URI's text on the clipboard as a plain-text clip.
 */
package com.samsung.android.app.spage.ui.news.customTab

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.log.LogConfig
import com.samsung.android.app.spage.log.LogFormatter

class ActionBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // An intent without this extra reads as -1, so it is ignored, as is any value other than
        // 1.
        if (intent.getIntExtra("com.samsung.android.app.spage.ui.news.customTab.ACTION", -1) == 1) {
            // Without a data URI there is nothing to copy, so neither the copy nor the toast
            // happens.
            intent.data?.let { uri ->
                copyToClipboard(context, uri)
                Toast.makeText(context, context.getString(R.string.news_copy_link), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun copyToClipboard(context: Context, uri: Uri) {
        val logger = LoggerProvider.appLogger()
        val forced = logger.isForced
        // The line is logged if any one of the three conditions holds.
        if (LogConfig.isDebugMode() || logger.level <= 4 || forced) {
            Log.i(logger.tag, logger.prefix + LogFormatter.format("copyToClipBoard = $uri", 0))
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, uri.toString()))
    }
}
