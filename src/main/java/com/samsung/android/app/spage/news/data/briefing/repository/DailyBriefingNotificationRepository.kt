/*
 * Decides whether a briefing of a given type should be posted and posts it through the push
 * notifier. saveBriefing first asks the time-range use case for a daily window and stops if there
 * is none. Otherwise it fetches the briefing, and on success passes it to the notifier with a
 * display condition that lasts until the end of that window.
 */
package com.samsung.android.app.spage.news.data.briefing.repository

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingStore
import com.samsung.android.app.spage.news.domain.briefing.usecase.BriefingFetchUseCase
import com.samsung.android.app.spage.news.domain.briefing.usecase.BriefingNewsUseCase
import com.samsung.android.app.spage.news.domain.push.PushNotifier
import com.samsung.android.app.spage.news.domain.push.entity.DailyTimeRange
import com.samsung.android.app.spage.news.domain.push.entity.NewsDisplayCondition
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar

class DailyBriefingNotificationRepository : BriefingStore, KoinComponent {
    private val logger by lazy { createLogger() }

    val newsUseCase: BriefingFetchUseCase by inject()
    val timeRangeUseCase: BriefingNewsUseCase by inject()
    val pushRepository: PushNotifier by inject()

    override suspend fun saveBriefing(type: BriefingType): Boolean {
        val timeFromTo = timeRangeUseCase.loadFilteredBriefing(type)
        Log.i(logger.tag, logger.prefix + "getNewsAndPostNotification : [$type] timeFromTo:$timeFromTo".indent(0))

        if (timeFromTo == null) return false

        // The returned Boolean reflects only whether this fetch succeeded. A failure is logged and
        // yields false.
        var result = newsUseCase.fetchBriefing()
        result.onSuccess {
            Log.i(logger.tag, logger.prefix + "dailyBriefingNews exists :\n$it".indent(0))
            pushRepository.notifyNotification(it, createDisplayCondition(timeFromTo), type)
        }
        result.onFailure {
            Log.w(logger.tag, logger.prefix + "get contents exception : $it".indent(0))
        }
        return result.isSuccess
    }

    /**
     * The first argument is the number of milliseconds from now to the window's end. For example,
     * if toCalendar gives a time 90 minutes after now, the value is 5,400,000. If toCalendar
     * fails, no condition is built and null is passed to the notifier.
     */
    fun createDisplayCondition(timeFromTo: DailyTimeRange): NewsDisplayCondition? {
        val currentTime = Calendar.getInstance()
        return DailyTimeRange.toCalendar(timeFromTo.to).getOrNull()?.let { endTime ->
            NewsDisplayCondition(
                endTime.timeInMillis - currentTime.timeInMillis,
                null,
                null,
                null,
            )
        }
    }

    private fun createLogger() = DebugLog().apply { tag = "DailyBriefingNotificationRepository" }
}
