/*
 * Passes through the observeShouldShow flow of the after-read push dialog use case, resolved from
 * Koin on first use.
 */
package com.samsung.android.app.spage.news.domain.push.usecase

import org.koin.core.component.KoinComponent

class PushSettingsFlowUseCase : KoinComponent {
    val settings: ShouldShowAfterReadPushDialogUseCase by lazy { getKoin().get() }

    fun getSettingsFlow() = settings.observeShouldShow()
}
