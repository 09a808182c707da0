/*
 * Runs one-time migration and resync steps when this app's package is replaced by an update; any
 * other action is only logged. On that action, onReceive notifies smp and re-enables the launcher
 * activity. It wipes app data if any legacy database file exists, reschedules the briefing alarm
 * and enqueues two one-shot workers. It then clears stored regions, syncs the widget and updates
 * device info. Koin injects every collaborator lazily, so each is resolved on first access inside
 * onReceive.
 */
package com.samsung.android.app.spage.news.ui.appupdate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.context.setComponentEnabled
import com.samsung.android.app.spage.news.common.leave.LeaveServiceManager
import com.samsung.android.app.spage.news.common.smp.SmpManager
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingAlarmController
import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingRepository
import com.samsung.android.app.spage.news.ui.widget.NewsWidgetController3
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppUpdatedReceiver : BroadcastReceiver(), KoinComponent {
    private val logger: DebugLog by lazy { createLogger() }

    private val smp: SmpManager by inject<SmpManager>()

    val briefingRepository: BriefingAlarmController by inject<BriefingAlarmController>()

    private val localRegionRepository: LocalRegionRepository by inject<LocalRegionRepository>()

    val widget: NewsWidgetController3 by inject<NewsWidgetController3>()

    private val onboardingRepository: OnboardingRepository by inject<OnboardingRepository>()

    private val onboardingSettingsRepository: OnboardingLocalSource by inject<OnboardingLocalSource>()

    /**
     * Returns true when clearAppData was called and false when no legacy database file is found;
     * onReceive ignores the returned value.
     */
    fun Context.clearDataIfOldDatabaseExists(): Boolean {
        return if (hasOldDatabase()) {
            Log.i(
                logger.tag,
                logger.prefix + LogUtils2.format("clearAppDataIfOldDatabaseExist : Old database exists, clear data", 0),
            )
            LeaveServiceManager.clearAppData(this)
            true
        } else {
            false
        }
    }

    /**
     * True if any name in DatabaseFileNames.databaseNames has an existing file at its database
     * path; any stops at the first match, and an empty list gives false.
     */
    fun Context.hasOldDatabase(): Boolean =
        DatabaseFileNames.databaseNames.any { name ->
            getDatabasePath(name).exists()
        }

    /**
     * This runs on the main thread, and every step here runs synchronously before it returns; only
     * the two workers run later, outside this call.
     */
    override fun onReceive(context: Context, intent: Intent) {
        Log.i(logger.tag, logger.prefix + LogUtils2.format("onReceive ${intent.action}", 0))
        // Android sends ACTION_MY_PACKAGE_REPLACED only to the package that was updated, so this
        // branch runs once after each update of this app.
        if (intent.action == Intent.ACTION_MY_PACKAGE_REPLACED) {
            smp.onAppUpdated()
            // The component is given by its fully qualified class name, so this string must match
            // a component of this package.
            context.setComponentEnabled("com.samsung.android.app.spage.main.LauncherActivity")
            context.clearDataIfOldDatabaseExists()
            briefingRepository.scheduleAlarm()
            // A single enqueue call adds both requests as independent work with no ordering
            // between them.
            WorkManager.getInstance(context)
                .enqueue(
                    listOf(
                        OneTimeWorkRequest.Builder(ClearTipCardRejectHistoryWorker::class.java)
                            .build(),
                        OneTimeWorkRequest.Builder(RemoveLegacyFeatureDataWorker::class.java)
                            .build(),
                    ),
                )
            localRegionRepository.clearRegions()
            widget.syncState()

            onboardingRepository.updateDeviceInfo(
                onboardingSettingsRepository.observeAgreement(),
                true,
            )
        }
    }

    private fun createLogger() =
        DebugLog().apply { tag = TAG }

    private companion object {
        private const val TAG = "AppUpdatedReceiver"
    }
}
