/*
 * Declares the Koin bindings for the daily briefing feature, mapping domain interfaces to their
 * data-layer implementations. Repositories, data sources and the Preferences DataStore are
 * singletons shared by every consumer, while the use cases are factories rebuilt on each
 * injection. The scheduler and the DataStore need the Android context, so androidContext() must be
 * set when Koin starts, before either is first resolved.
 */
package com.samsung.android.app.spage.news.koin.module

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.samsung.android.app.spage.news.data.briefing.datasource.BriefingRemoteDataSource
import com.samsung.android.app.spage.news.data.briefing.datasource.DailyBriefingScheduleDataSource
import com.samsung.android.app.spage.news.data.briefing.repository.BriefingEventHandler
import com.samsung.android.app.spage.news.data.briefing.repository.DailyBriefingNewsRepository
import com.samsung.android.app.spage.news.data.briefing.repository.DailyBriefingNotificationRepository
import com.samsung.android.app.spage.news.data.briefing.repository.DailyBriefingScheduleRepository
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingAlarmController
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingLoader
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingScheduler
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingStore
import com.samsung.android.app.spage.news.domain.briefing.usecase.BriefingFetchUseCase
import com.samsung.android.app.spage.news.domain.briefing.usecase.BriefingFlowUseCase
import com.samsung.android.app.spage.news.domain.briefing.usecase.BriefingNewsUseCase
import com.samsung.android.app.spage.news.domain.briefing.usecase.CheckBriefingDisplayUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val briefingModule =
    module {
        single<BriefingScheduler> {
            DailyBriefingScheduleRepository(androidContext())
        }

        // Daily Briefing
        single<DataStore<Preferences>>(named("daily_briefing")) {
            // Built lazily on first request, and as a single it yields one DataStore for the
            // daily_briefing file per Koin container, which DataStore requires because it rejects
            // two active instances on the same file in one process.
            PreferenceDataStoreFactory.create(
                produceFile = { androidContext().preferencesDataStoreFile("daily_briefing") },
            )
        }

        single<DailyBriefingScheduleDataSource> {
            // The qualifier string must match the DataStore binding above exactly, because an
            // unqualified DataStore<Preferences> lookup would not find this binding.
            DailyBriefingScheduleDataSource(get(named("daily_briefing")))
        }

        single<BriefingAlarmController> {
            BriefingEventHandler()
        }

        single<BriefingStore> {
            DailyBriefingNotificationRepository()
        }

        single<BriefingLoader> {
            DailyBriefingNewsRepository()
        }

        single<BriefingRemoteDataSource> {
            BriefingRemoteDataSource()
        }

        // Each factory returns a new use case object on every injection, so no instance is shared
        // between callers.
        factory<CheckBriefingDisplayUseCase> { CheckBriefingDisplayUseCase() }
        factory<BriefingNewsUseCase> { BriefingNewsUseCase() }
        factory<BriefingFlowUseCase> { BriefingFlowUseCase() }
        factory<BriefingFetchUseCase> { BriefingFetchUseCase() }
    }
