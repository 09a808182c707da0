/*
 * Sends a push callback URL to the server in the background through PushApi.fetchUrl. The class is
 * its own CoroutineScope, backed by a private scope on the given dispatcher, Dispatchers.IO by
 * default. sendRequest validates the URL synchronously and then launches a fire-and-forget
 * coroutine whose failures are only logged.
 */
package com.samsung.android.app.spage.news.ui.notification.news.logger

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.api.webserver.push.PushApi
import com.samsung.android.app.spage.news.ui.notification.news.logger.UrlUtils.isUrl
import com.samsung.android.app.spage.newtrofit.ktx.awaitResponse
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationServerLogger(
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutineScope, KoinComponent {
    private val scope = CoroutineScope(dispatcher)
    /**
     * Delegating to the private scope makes launch in sendRequest run on the constructor's
     * dispatcher.
     */
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    private val logger by lazy {
        DebugLog().apply {
            setTag("NotificationServerLogger")
        }
    }
    private val api by inject<PushApi>()

    fun sendRequest(url: String) {
        // Rejected strings never start a coroutine or touch the API.
        if (url.isEmpty() || !isUrl(url)) {
            logger.d("empty or not a network url")
            return
        }

        launch {
            // The response is awaited but discarded, and any network or parsing failure is caught
            // and written to the error log instead of propagating.
            runCatching {
                // Logs the url in a shortened form and in full
                DebugLog.dispatchLog("PushV2", { url.take(50) }) { url }
                logger.d("url : $url")
                api.fetchUrl(url).awaitResponse()
            }.onFailure { logger.e("failed :$it") }
        }
    }

    companion object
}
