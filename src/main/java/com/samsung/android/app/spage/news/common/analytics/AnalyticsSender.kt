package com.samsung.android.app.spage.news.common.analytics

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.samsung.context.sdk.samsunganalytics.EventBuilder
import com.samsung.context.sdk.samsunganalytics.PreferenceBuilder
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics
import com.samsung.context.sdk.samsunganalytics.ScreenViewBuilder

/**
 * Hands the app's page, event and property logs to the Samsung Analytics SDK, on the logging
 * thread that [initialize] is given. Logs sent before the SDK is set up are dropped.
 */
object AnalyticsSender {
    enum class SaLogType { PAGE, EVENT, PROPERTY }

    private var handler: Handler? = null

    fun initialize(app: Application, looper: Looper) {
        handler = Handler(looper)
    }

    fun logPage(page: String, customDimensions: Map<*, *>?) {
        send(ScreenViewBuilder().setScreenName(page).apply { customDimensions?.let { setCustomDimensions(it) } }.build())
    }

    fun logEvent(tab: String, page: String, eventName: String, eventType: Int, customDimensions: Map<*, *>?) {
        val builder = EventBuilder().setPageName(page).setEventName(eventName)
        if (eventType >= 0) builder.setEventType(eventType)
        customDimensions?.let { builder.setCustomDimensions(it) }
        send(builder.build())
    }

    fun logDevicePref(customDimensions: Map<*, *>) {
        val builder = PreferenceBuilder()
        customDimensions.forEach { (key, value) -> builder.addPreferenceValue(key.toString(), value.toString()) }
        send(builder.build())
    }

    /**
     * Drops the logs that are queued and not yet sent.
     */
    fun clear() {
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Waits, at most [timeoutMillis], until the logs queued before this call are handed to the SDK.
     * On the logging thread itself, or before [initialize], there is nothing to wait for.
     */
    fun flush(timeoutMillis: Long) {
        val post = handler ?: return
        if (post.looper.isCurrentThread) return
        val done = java.util.concurrent.CountDownLatch(1)
        if (post.post { done.countDown() }) {
            done.await(timeoutMillis, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
    }

    private fun send(log: Map<*, *>) {
        val post = handler ?: return
        post.post {
            if (!SamsungAnalytics.isUninitialized()) SamsungAnalytics.getInstance().sendLog(log)
        }
    }
}
