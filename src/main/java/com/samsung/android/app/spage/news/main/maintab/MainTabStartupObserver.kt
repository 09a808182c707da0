/*
 * Runs startup work when its owner is created. It refreshes the user config with a short TTL,
 * starts a config fetch on the activity-scoped view model, and logs an app-rating visit once per
 * calendar day. The day check stores today's formatted day number in default preferences, so only
 * the first check on a given day returns true.
 */
package com.samsung.android.app.spage.news.main.maintab

import android.util.Log
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.news.data.apprating.repository.AppRatingRepositoryImpl
import com.samsung.android.app.spage.news.domain.user.entity.RefreshPolicy
import com.samsung.android.app.spage.news.ui.common.viewmodel.SyncViewModel
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.ConfigViewModel
import java.time.LocalDateTime
import java.time.ZoneId
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainTabStartupObserver(
    private val fragment: Fragment,
) : DefaultLifecycleObserver {
    private val userViewModel by fragment.viewModel<SyncViewModel>()

    private val onboardingViewModel by fragment.activityViewModel<ConfigViewModel>()

    fun isFirstVisitToday(): Boolean =
        runCatching {
            // The day string must parse as an Int. A failure here or anywhere in the block makes
            // the result false.
            val todayInInt = MainTabDates.getDayFormatter().withZone(ZoneId.systemDefault()).format(LocalDateTime.now())
            val today = todayInInt.toInt()
            // A missing preference or context counts as 0, so a first run always differs from
            // today.
            val lastSaved = fragment.context?.getDefaultPreferences()?.getInt(MainTabDates.latestVisitDayKey, 0) ?: 0
            val log = DebugLog("MainTabFragment")
            Log.d(log.tag, log.prefix + indent("isFirstVisitToday today:$today latest:$lastSaved", 0))
            if (today != lastSaved) {
                // Written synchronously, so a second call the same day reads the new value and
                // returns false. With no context the write is skipped, but the result is still
                // true.
                fragment.context?.getDefaultPreferences()?.edit(commit = true) { putInt(MainTabDates.latestVisitDayKey, today) }
                true
            } else {
                false
            }
        }.getOrDefault(false)

    fun onFirstVisitToday() {
        if (isFirstVisitToday()) {
            AppRatingRepositoryImpl.logVisit()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Short-TTL policy whose first argument is false, passed to the user config refresh on
        // each creation.
        userViewModel.updateUserConfig(RefreshPolicy(false, RefreshPolicy.SHORT_TTL_MILLIS))
        onboardingViewModel?.fetchConfigAsync()
        onFirstVisitToday()
    }
}
