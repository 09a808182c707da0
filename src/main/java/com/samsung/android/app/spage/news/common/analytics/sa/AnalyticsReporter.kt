package com.samsung.android.app.spage.news.common.analytics.sa

import com.samsung.android.app.spage.news.common.analytics.AnalyticsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 세션이 시작되면 우선적으로 전송해야 하는 Policy 값들을 전송.
 */
internal object AnalyticsReporter : KoinComponent {
    private val analyticsService: AnalyticsService by inject()
    private suspend fun sendPolicy() {
        analyticsService.logPolicy()
    }

    /**
     * Returns at once, and the caller cannot wait for or cancel the send. A new IO scope is made
     * on every call.
     */
    fun launchSendPolicy() {
        CoroutineScope(Dispatchers.IO).launch {
            sendPolicy()
        }
    }
}
