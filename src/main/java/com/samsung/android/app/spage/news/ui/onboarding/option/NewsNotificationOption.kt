/*
 * Represents one news push-notification consent row, whose kind comes from the given ConsentType.
 * Applying the row maps that type to a PushType. It then schedules the push setting through an
 * injected use case with the current checkbox state and reports an opt-in only when the box is
 * checked. applyRevoked is not overridden, so revoking runs the base no-op and leaves push
 * settings untouched.
 */
package com.samsung.android.app.spage.news.ui.onboarding.option

import android.content.Context
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsPopupSource
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.usecase.NewsNotificationSettingUseCase
import com.samsung.android.app.spage.news.ui.onboarding.constant.OnboardingEntryPoint
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.LazyThreadSafetyMode

internal class NewsNotificationOption(
    private val type: ConsentType,
    initiallyChecked: Boolean,
    vm: OnBoardingViewModel,
    from: OnboardingEntryPoint
) : OnboardingOption(type, initiallyChecked, vm, from), KoinComponent {

    private val logger by lazy(LazyThreadSafetyMode.NONE) { DebugLog("NewsNotificationOption") }

    private val pushUseCase by inject<NewsNotificationSettingUseCase>()

    /**
     * Only editors' pick and breaking news have a change event. Interactive notifications and any
     * other type return null, so the base class logs nothing when they are toggled.
     */
    override val primaryEvent: SaEvent?
        get() = when (type) {
            ConsentType.EDITORS_PICK -> SaEvent.OOBE_OPTION_EDITOR_PICK
            ConsentType.BREAKING_NEWS -> SaEvent.OOBE_OPTION_BREAKING_NEWS
            else -> null
        }

    /**
     * Only opt-ins are reported; unchecking sends no analytics event.
     */
    fun logAnalytics(type: PushType, isChecked: Boolean) {
        if (isChecked) {
            NewsEventLogger.logNotificationOptIn(type, AnalyticsPopupSource.ONBOARDING)
        }
    }

    /**
     * Returns null for types outside the three notification kinds, which makes applyCurrent skip
     * scheduling and analytics.
     */
    fun toPushType(type: ConsentType): PushType? {
        return when (type) {
            ConsentType.EDITORS_PICK -> PushType.EditorPick
            ConsentType.BREAKING_NEWS -> PushType.BreakingNews
            ConsentType.INTERACTIVE_NOTIFICATION -> PushType.Interactive
            else -> null
        }
    }

    override suspend fun applyCurrent() {
        toPushType(type)?.let {
            pushUseCase.scheduleSetting(it, isChecked)
            logAnalytics(it, isChecked)
        }
        // Runs even when no push type matched, so the log does not prove a setting was scheduled.
        logger.i("option applied: ${isChecked}")
    }

    /**
     * Any type other than the three notification kinds gets no summary text.
     */
    override fun getSummaryText(context: Context): CharSequence {
        return when (type) {
            ConsentType.EDITORS_PICK ->
                context.getString(SpageStringIds.on_boarding_option_editors_pick_news_notifications)

            ConsentType.BREAKING_NEWS ->
                context.getString(SpageStringIds.on_boarding_option_get_breaking_news_notifications)

            ConsentType.INTERACTIVE_NOTIFICATION ->
                context.getString(SpageStringIds.on_boarding_option_interactive_contents_notifications)

            else -> ""
        }
    }
}
