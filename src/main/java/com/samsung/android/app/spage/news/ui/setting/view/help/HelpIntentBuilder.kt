package com.samsung.android.app.spage.news.ui.setting.view.help

import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Both repositories resolve lazily from Koin on first access, so Koin must be started by then.
 */
internal class HelpIntentBuilder : KoinComponent {
    private val accountRepository: AccountRepository by inject()

    private val systemRepository: SystemRepository by inject()
}
