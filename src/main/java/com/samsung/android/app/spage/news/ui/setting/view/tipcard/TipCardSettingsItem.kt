package com.samsung.android.app.spage.news.ui.setting.view.tipcard

import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.news.domain.settings.entity.NotificationPermissionType
import com.samsung.android.app.spage.news.domain.settings.repository.SettingsRepository
import com.samsung.android.app.spage.news.ui.appupdate.AppUpdateHelper
import com.samsung.android.app.spage.news.ui.setting.view.common.SettingsLifecycleListener
import com.samsung.android.app.spage.news.ui.setting.viewmodel.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

/**
 * The settings screen's update tip: once the settings are ready it loads the settings and checks
 * for an app update, and [TipCardUpdateListener] tells the view model whether the About item shows
 * its update badge. The settings are fetched again on each resume.
 */
class TipCardSettingsItem(
    @Suppress("UNUSED_PARAMETER") fragment: PreferenceFragmentCompat,
    private val scope: CoroutineScope,
    val tipCardViewModel: SettingsViewModel,
) : SettingsLifecycleListener, KoinComponent {

    internal val ppRepo: SettingsRepository by lazy(RepositoryProvider(this, null) { parametersOf(NotificationPermissionType.SETTING_TIP_CARD_PERMISSION) })

    private var tipType = TipType.NONE

    private val updateHelper = AppUpdateHelper(TipCardUpdateListener(this))

    enum class TipType { NONE, UPDATE_TIP }

    fun setTipType(type: TipType) {
        tipType = type
    }

    override fun onSettingsReady() {
        scope.launch { loadTipCard() }
        updateHelper.requestUpdateCheck()
    }

    override fun onResume() {
        scope.launch { refreshTipCard() }
    }

    override fun onDestroy() {
        updateHelper.clearCallback()
    }
}
