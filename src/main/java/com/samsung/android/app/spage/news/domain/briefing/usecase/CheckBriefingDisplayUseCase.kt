package com.samsung.android.app.spage.news.domain.briefing.usecase

import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Decides whether a daily briefing may be shown now: the edition must offer editor's pick pushes,
 * the user must have them on, the time must be outside the do-not-disturb windows and inside the
 * briefing's own window of the push config (morning first, then evening).
 */
class CheckBriefingDisplayUseCase : KoinComponent {
    private val configRepository: ConfigRepository by inject()

    private val subscriptionRepository: PushSubscriptionRepository by inject()

    enum class BriefingDisplayResult(val reason: String) {
        SHOW("show"),
        NOT_SHOW_NOT_SUPPORT_EDITION("editor's pick push not supported in this edition"),
        NOT_SHOW_OPT_OUT("editor's pick push turned off"),
        NOT_SHOW_DISTURB_TIME("do not disturb time"),
        NOT_SHOW_DISPLAY_TIME("outside the briefing time"),
    }

    suspend fun checkDisplay(
        type: BriefingType,
        time: String = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date()),
    ): BriefingDisplayResult {
        val pushConfig = configRepository.observeClientVersion().first()?.pushConfig
        return when {
            pushConfig?.supportEditorPickPush != true -> BriefingDisplayResult.NOT_SHOW_NOT_SUPPORT_EDITION
            subscriptionRepository.observeSubscription(PushType.EditorPick).firstOrNull() != true -> BriefingDisplayResult.NOT_SHOW_OPT_OUT
            pushConfig.doNotDisturbTimes.orEmpty().any { it.isInTime(time) } -> BriefingDisplayResult.NOT_SHOW_DISTURB_TIME
            pushConfig.briefingNotiTimes?.getOrNull(type.ordinal)?.isInTime(time) != true -> BriefingDisplayResult.NOT_SHOW_DISPLAY_TIME
            else -> BriefingDisplayResult.SHOW
        }
    }
}
