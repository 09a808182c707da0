/*
 * Ties the messaging SDK's user id to the signed-in account. The sealed base supplies a logger
 * tagged from each subclass's tag and declares the identity mode, the GUID setup and a sync hook.
 * The factory always builds the account-based variant. Its setGuid links the account email as the
 * SDK user id when sync is allowed and clears the id otherwise.
 */
package com.samsung.android.app.spage.news.common.smp

import android.content.Context
import com.samsung.android.app.spage.common.account.AccountCountry
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.util.AccountVersionUtils
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.sdk.smp.IdentityType
import com.samsung.android.sdk.smp.SmpFacade
import org.koin.core.context.GlobalContext

sealed class SmpManager2(
    val context: Context,
) {
    /**
     * Lazy so the tag is read after the subclass is constructed; building the logger in the base
     * constructor would see a null operatorTag.
     */
    protected val logger: DebugLog by lazy { createLogger() }

    private fun createLogger(): DebugLog =
        DebugLog().apply {
            tag = "SmpManager-${this@SmpManager2.tag}"
        }

    abstract val tag: String
    abstract val authMode: IdentityType

    abstract fun setGuid(accountRepository: AccountRepository)

    abstract fun onSyncChanged(enabled: Boolean)

    class AccountSmpManager(
        context: Context,
        private val operatorTag: String = "AccountOperation",
    ) : SmpManager2(context) {
        override val tag: String get() = operatorTag

        override val authMode: IdentityType
            get() = IdentityType.INTEGRATED_BASED

        override fun setGuid(accountRepository: AccountRepository) {
            logger.d { "setGuid" }
            val email = accountRepository.userEmail
            // Clearing with null when sync isn't allowed keeps an earlier email from staying
            // linked.
            if (isSyncAllowed(accountRepository)) SmpFacade.setUserId(context, email)
            else SmpFacade.setUserId(context, null)
        }

        override fun onSyncChanged(enabled: Boolean) {
            logger.d { "nothing" }
        }

        // Both checks must pass: the account's country is the news country and the terms are
        // agreed. A null token value counts as a country mismatch.
        private fun isSyncAllowed(accountRepository: AccountRepository): Boolean {
            val country = accountRepository.tokenFlow.value?.let {
                // The account region falls back to an empty string when it is absent.
                AccountCountry(newsCountry = GlobalContext.get().get<SystemRepository2>().getCountryCode(), accountCountry = it.regionCC.orEmpty())
            }
            val isCountryMatched = country?.isSameCountry ?: false
            val isTncAgreed = AccountVersionUtils.isTncVersionValid(context)

            return isCountryMatched && isTncAgreed
        }
    }

    companion object Factory {
        fun create(context: Context): SmpManager2 = AccountSmpManager(context)
    }
}
