/*
 * Dispatches an incoming Intent either to a wrapped pending activity intent or to the news detail
 * screen. handleIncomingIntent first checks the fast pending flag. When the nested intent is
 * present and the agreement check passes, it redirects that intent, drops the extra and stops.
 * Otherwise it reads the "target" query parameter of the intent's data URI, and only for
 * "news_open" does it open the detail through handleNewsOpenIntent.
 */
package com.samsung.android.app.spage.news.ui.today.view

import android.content.Context
import android.content.Intent
import android.os.Build
import com.samsung.android.app.spage.common.ktx.activity.clearData
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.data.BundleAndUri
import com.samsung.android.app.spage.news.common.data.NewsDetailInfo
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.onboarding.usecase.CheckAgreementUseCase
import com.samsung.android.app.spage.news.ui.deeplink.PendingIntentHandler
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsFastOpener(
    val context: Context,
) : KoinComponent {
    //  region > DI
    private val logger: DebugLog by lazy { createLogger() }
    private val useCase: CheckAgreementUseCase by inject()

    //  endregion

    //  region > Processing news open intent
    fun handleIncomingIntent(intent: Intent?) {
        if (intent == null) return
        // 펜딩 인텐트 처리
        if (intent.getBooleanExtra("request_fast_pending_intent", false)) {
            val pendingIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("pending_activity_intent", Intent::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Intent>("pending_activity_intent")
                }

            // A missing nested intent or a failed agreement check does not return here; control
            // falls through to the data URI handling below.
            if (pendingIntent != null) {
                if (isContentConsented()) {
                    logger.i { LogUtils2.indent("fast process pending intent", 0) }
                    // 펜딩 인텐트 실행
                    PendingIntentHandler.redirectPendingIntent(context, pendingIntent)
                    // 펜딩 인텐트가 처리되면 pending_activity_intent 값 삭제
                    intent.removeExtra("pending_activity_intent")
                    // Returning skips the URI path, so a consented pending intent never also opens
                    // a news detail.
                    return
                }
            }
        }

        // With no data URI there is nothing more to dispatch.
        val targetUri = intent.data ?: return
        val target = targetUri.getQueryParameter("target")
        when (target) {
            "news_open" -> {
                handleNewsOpenIntent(intent)
                intent.clearData()
            }
            else -> logger.w { LogUtils2.indent("not a news open intent : $target", 0) }
        }
    }

    fun handleNewsOpenIntent(intent: Intent) {
        // With no extras nothing opens, yet the caller still calls clearData on the intent
        // afterward.
        val bundle = intent.extras ?: return
        logger.i { LogUtils2.indent("openNews", 0) }
        IntentUtil.openNewsDetail(context, NewsDetailInfo(BundleAndUri(bundle, intent.data)))
    }
    //  endregion

    //  region > Private helper
    private fun isContentConsented(): Boolean =
        runBlocking {
            useCase.checkAgreement()
        }

    private fun createLogger(): DebugLog = DebugLog().apply { setTag("NewsFastOpener") }

    //  endregion
}
