package com.samsung.android.app.spage.news.main.maintab.backdialogs

import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.task.sequentialTask.SequentialTask
import com.samsung.android.app.spage.news.domain.homelauncher.repository.HomeLauncherRepository
import com.samsung.android.app.spage.news.domain.maintab.MainTabRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The back dialog that offers to add the app icon to the home screen. MainTabRepository keeps its
 * state: observeTabList is the dialog's enabled flag (loadSelectedTab turns it off),
 * observeVisitedTabs whether the last icon check is stale, observeTabChanges whether fewer than 3
 * checks were made, clearTabs records a check and loadTabs counts a display.
 */
class HomeShortcutDialogs : SequentialTask(), KoinComponent {

    private val logger by lazy { DebugLog("HomeShortcutDialogs") }

    private val mainTabRepository: MainTabRepository by inject()
    private val homeLauncherRepository: HomeLauncherRepository by inject()
    private val systemRepository: SystemRepository2 by inject()

    private var shortcutDialog: AlertDialog? = null

    override suspend fun isNeedToRunTask(force: Boolean): Boolean {
        val context = fragment?.context ?: return false
        // The icon check reads the launcher's layout, so it runs only on the default launcher,
        // while the dialog is enabled and a check is due.
        if (!homeLauncherRepository.isLauncherDefault() ||
            !mainTabRepository.observeTabList().first() ||
            mainTabRepository.observeVisitedTabs().first() != true ||
            !mainTabRepository.observeTabChanges().first()
        ) {
            return false
        }
        val hasIcon = homeLauncherRepository.isPackageInstalled(context.packageName)
        mainTabRepository.clearTabs()
        Log.i(logger.tag, logger.prefix + LogUtils2.format("app icon on home: $hasIcon", 0))
        return !hasIcon
    }

    override suspend fun execute(activity: FragmentActivity) {
        mainTabRepository.loadTabs()
        shortcutDialog = AlertDialog.Builder(activity)
            .setMessage(R.string.home_shortcut_dialog_message)
            .setPositiveButton(SpageStringIds.add_to_home) { _, _ ->
                homeLauncherRepository.recordEvent(activity.packageName, LAUNCHER_ACTIVITY, 0, 0, 0)
                onUserAddedShortcut(activity.lifecycleScope)
            }
            .setNegativeButton(SpageStringIds.cancel, null)
            .setOnDismissListener { onTaskCompleted() }
            .show()
    }

    override fun onRelease() {
        dismissShortcutDialog()
        clearShortcutState()
    }

    fun onUserAddedShortcut(scope: CoroutineScope) {
        // The work runs in the caller's scope, so it is cancelled along with that scope. The
        // dialog is disabled in the repository first. After that, the shown shortcut dialog is
        // dismissed and the shortcut state is cleared.
        scope.launch {
            Log.i(logger.tag, logger.prefix + LogUtils2.format("dialog disabled due to user added shortcut", 0))
            mainTabRepository.loadSelectedTab()
            dismissShortcutDialog()
            clearShortcutState()
        }
    }

    private fun dismissShortcutDialog() {
        shortcutDialog?.dismiss()
    }

    private fun clearShortcutState() {
        shortcutDialog = null
    }

    private companion object {
        const val LAUNCHER_ACTIVITY = "com.samsung.android.app.spage.main.LauncherActivity"
    }
}
