/*
 * Lets developer options inject fake morning and evening briefing times, while every other push
 * stream comes unchanged from PushConfigRepository. DeveloperRepository is resolved lazily from
 * the Koin root scope on first access.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.push.entity.DailyTimeRange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

/**
 * 개발자 옵션에서 푸시 관련 항목만 주입 가능한 레포지토리
 */
class DebugPushRepository : PushConfigRepository(), KoinComponent {

    private val developerRepository: DeveloperRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().scopeRegistry.rootScope.get()
    }

    override fun observeTokenState(): Flow<List<DailyTimeRange>> {
        val morning = developerRepository.getString("pref_read_fake_morning_briefing_time", "")
        val evening = developerRepository.getString("pref_read_fake_evening_briefing_time", "")
        // Both preferences are read once, when this method is called, and both must be non-empty.
        // The override then emits a single list with morning first and evening second. If either
        // preference is empty, the parent's config-driven stream is used.
        return if (morning.isNotEmpty() && evening.isNotEmpty()) {
            flowOf(listOf(DailyTimeRange.parse(morning), DailyTimeRange.parse(evening)))
        } else {
            super.observeTokenState()
        }
    }
}
