package com.samsung.android.app.spage.news.main.maintab.backdialogs

import android.util.Log
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.homelauncher.repository.HomeLauncherRepository
import com.samsung.android.app.spage.news.domain.maintab.MainTabRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeShortcutDialogs : KoinComponent {

    private val logger by lazy { DebugLog("HomeShortcutDialogs") }

    private val mainTabRepository: MainTabRepository by inject()
    private val homeLauncherRepository: HomeLauncherRepository by inject()
    private val systemRepository: SystemRepository2 by inject()

    fun onUserAddedShortcut(scope: CoroutineScope) {
        // The work runs in the caller's scope, so it is cancelled along with that scope. The
        // dialog is disabled in the repository first. After that, the shown shortcut dialog is
        // dismissed and the shortcut state is cleared.
        scope.launch {
            Log.i(logger.tag, logger.prefix + LogUtils2.format("dialog disabled due to user added shortcut", 0))
            mainTabRepository.disableDialog()
            dismissShortcutDialog()
            clearShortcutState()
        }
    }

    private fun dismissShortcutDialog() {
        homeLauncherRepository.dismissShortcutDialog()
    }

    private fun clearShortcutState() {
        homeLauncherRepository.clearShortcutState()
    }
}
