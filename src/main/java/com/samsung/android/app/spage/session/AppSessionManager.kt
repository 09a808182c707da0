package com.samsung.android.app.spage.session

import com.samsung.android.app.spage.common.account.AccountRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The app's session as the tabbed version's screens ask for it, written from the developer
 * settings: the signed-in Samsung account's GUID, from the app's account repository (empty while
 * no account is signed in).
 */
class AppSessionManager private constructor() : KoinComponent {
    private val accountRepository: AccountRepository by inject()

    fun guid(): String = accountRepository.session?.auth?.guid.orEmpty()

    companion object {
        private val sharedInstance by lazy { AppSessionManager() }

        @JvmStatic
        fun getInstance(): AppSessionManager = sharedInstance
    }
}
