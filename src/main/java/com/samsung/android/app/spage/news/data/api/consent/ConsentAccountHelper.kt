/*
 * Supplies account values for consent requests from the Koin-injected account objects. The
 * provider functions wrap the getters in lambdas, so each value is read when the lambda is invoked
 * rather than when the provider is obtained.
 */
package com.samsung.android.app.spage.news.data.api.consent

import com.samsung.android.app.spage.common.account.AccountInfo
import com.samsung.android.app.spage.common.account.AccountRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ConsentAccountHelper : KoinComponent {

    private val accountManager: AccountRepository by inject<AccountRepository>()

    val accountInfoProvider: AccountInfo by inject<AccountInfo>()

    /**
     * Retrieves the account GUID from the account information.
     *
     * @return Account GUID
     */
    fun getAccountGuid(): String {
        return accountInfoProvider.refreshToken
    }

    fun getBearerToken(): String {
        return "Bearer ${accountManager.getSession()?.auth?.accessToken}"
    }

    fun getAccessTokenProvider(): () -> String {
        return { getAccountGuid() }
    }

    /**
     * Each invocation rebuilds the header from the current session.
     */
    fun getBearerTokenProvider(): () -> String {
        return { getBearerToken() }
    }
}
