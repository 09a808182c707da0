/*
 * Supplies settings texts and decides whether sync and the account prompt apply. It relies on a
 * developer repository and a country identification use case, both pulled lazily from Koin's root
 * scope the first time they are read. getSettingsString fills a format string with the app name.
 */
package com.samsung.android.app.spage.news.common.setting

import android.content.Context
import androidx.annotation.StringRes
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.account.AccountManagerHelper
import com.samsung.android.app.spage.common.domain.system.usecase.CountryIdentificationUseCase
import com.samsung.android.app.spage.news.common.spage.SamsungNewsAppInfo
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

object SettingsHelper : KoinComponent {
    private val developerRepositoryLazy =
        lazy(KoinPlatformTools.defaultLazyMode()) {
            getKoin().scopeRegistry.rootScope.get<DeveloperRepository>()
        }

    private val systemSettingsUseCaseLazy =
        lazy(KoinPlatformTools.defaultLazyMode()) {
            getKoin().scopeRegistry.rootScope.get<CountryIdentificationUseCase>()
        }

    private val developerRepository: DeveloperRepository
        get() = developerRepositoryLazy.value

    val systemSettingsUseCase: CountryIdentificationUseCase
        get() = systemSettingsUseCaseLazy.value

    fun getSettingsAccountLabel(context: Context): String =
        context.getString(SpageStringIds.settings_samsung_account)

    fun getSettingsString(
        context: Context,
        @StringRes resId: Int,
    ): String = context.getString(resId, context.getString(SamsungNewsAppInfo.appNameRes))

    fun isSyncEnabled(): Boolean = systemSettingsUseCase.isSyncSupported()

    /**
     * Debug logging suppresses the prompt outright. Otherwise, migrated installs show it unless
     * consent testing is on, and other installs show it when no account exists or the use case
     * requires it.
     */
    fun shouldShowAccountPrompt(context: Context): Boolean {
        if (developerRepository.isDebugLogEnabled()) {
            return false
        }

        return if (developerRepository.isMigrated()) {
            !developerRepository.isConsentTestEnabled()
        } else {
            !AccountManagerHelper.hasAccount(context) ||
                systemSettingsUseCase.isAccountPromptRequired()
        }
    }
}
