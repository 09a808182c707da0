/*
 * Pushes a refresh policy to the device settings sync manager away from the main thread. The
 * manager is resolved through Koin injection on first use. Each updateUserConfig call starts a
 * coroutine on ioDispatcher, which defaults to Dispatchers.IO.
 */
package com.samsung.android.app.spage.news.ui.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.news.common.sync.DeviceSettingsSyncManager
import com.samsung.android.app.spage.news.domain.user.entity.RefreshPolicy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SyncViewModel(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel(), KoinComponent {

    private val syncRepository: DeviceSettingsSyncManager by inject()

    fun updateUserConfig(config: RefreshPolicy) {
        // Calls are not queued: two quick updates run as separate coroutines and may finish in
        // either order.
        viewModelScope.launch(ioDispatcher) {
            syncRepository.syncDeviceSettings(config)
        }
    }
}
