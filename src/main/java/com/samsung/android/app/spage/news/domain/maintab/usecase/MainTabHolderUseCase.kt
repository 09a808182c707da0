/*
 * Holds a tab repository that Koin resolves on first access; the class declares no methods of its
 * own.
 */
package com.samsung.android.app.spage.news.domain.maintab.usecase

import com.samsung.android.app.spage.news.domain.maintab.MainTabRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainTabHolderUseCase : KoinComponent {
    private val mainTabManager: MainTabRepository by inject()
}
