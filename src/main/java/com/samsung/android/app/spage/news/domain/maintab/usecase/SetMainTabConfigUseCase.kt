package com.samsung.android.app.spage.news.domain.maintab.usecase

import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.maintab.MainTabRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * UseCase class for updating the main tab configuration.
 *
 * This class provides functionality to update the tab configuration through the
 * MainTabRepository. It extends KoinComponent to enable dependency injection.
 */
class SetMainTabConfigUseCase : KoinComponent {
    /**
     * Public, unlike the repositories in the sibling use cases. It is resolved lazily by Koin on
     * first access.
     */
    val mainTabManager: MainTabRepository by inject()

    /**
     * Updates the current tab configuration.
     *
     * @param tabType The type of tab to be updated.
     */
    suspend fun updateConfig(tabType: TabType) {
        // The update is recorded only as a visit to this tab.
        mainTabManager.visitTab(tabType)
    }
}
