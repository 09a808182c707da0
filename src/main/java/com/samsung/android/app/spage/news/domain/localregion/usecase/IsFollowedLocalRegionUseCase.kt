/*
 * Holds a lazily tagged logger and a Koin-injected LocalRegionRepository. The class declares no
 * methods of its own, so nothing here reads either field.
 */
package com.samsung.android.app.spage.news.domain.localregion.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IsFollowedLocalRegionUseCase : KoinComponent {
    private val logger by lazy { DebugLog().apply { tag = "IsFollowedLocalRegionUseCase" } }

    private val repository: LocalRegionRepository by inject()
}
