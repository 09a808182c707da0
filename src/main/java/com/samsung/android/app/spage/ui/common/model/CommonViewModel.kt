package com.samsung.android.app.spage.ui.common.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch

/**
 * The tabbed version's state that its screens share through the activity: the services that the
 * config server's tab list offers, by the tab's type. Tabs of no known service are left out.
 */
class CommonViewModel(configRepository: ConfigRepository) : ViewModel() {
    val serviceMap: MutableMap<String, ServiceType> = ConcurrentHashMap()

    init {
        viewModelScope.launch {
            configRepository.observeClientVersion().collect { config ->
                val services = config?.tabConfig?.tabs.orEmpty().mapNotNull { tab ->
                    ServiceType.entries.firstOrNull { it.name == tab.type }?.let { tab.type to it }
                }
                serviceMap.keys.retainAll(services.map { it.first }.toSet())
                serviceMap.putAll(services)
            }
        }
    }
}
