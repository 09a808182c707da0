/*
 * Registers the news app's account and consent dependencies with Koin so other code can inject
 * them by interface type. Account and storage sources are singletons, built once on first request
 * and then shared. Consent use cases are factories, so each injection gets a new instance. The
 * account repository is built from the AccountInfo bound here, so both must be in the same loaded
 * module set.
 */
package com.samsung.android.app.spage.news.koin.module

import android.content.Context
import com.samsung.android.app.spage.common.account.AccountDataSourceFactory
import com.samsung.android.app.spage.common.account.AccountInfo
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountSourceFactory
import com.samsung.android.app.spage.common.account.AccountTokenProvider
import com.samsung.android.app.spage.news.common.account.SamsungAccountRequestInfoProvider
import com.samsung.android.app.spage.news.data.consent.datasource.DataStoreConsentDataSource
import com.samsung.android.app.spage.news.data.consent.datasource.SamsungAccountConsentDataSource
import com.samsung.android.app.spage.news.data.permission.PermissionPreferencesDataSource
import com.samsung.android.app.spage.news.domain.consent.datasource.AccountConsentLocalDataSource
import com.samsung.android.app.spage.news.domain.consent.datasource.AccountConsentRemoteDataSource
import com.samsung.android.app.spage.news.domain.consent.usecase.CheckNeedToRequestConsentUseCase
import com.samsung.android.app.spage.news.domain.consent.usecase.GetValidMarketingConsentUseCase
import com.samsung.android.app.spage.news.domain.consent.usecase.HasRequiredPnConsentUseCase
import com.samsung.android.app.spage.news.domain.consent.usecase.IsValidMarketingConsentConditionUseCase
import com.samsung.android.app.spage.news.domain.consent.usecase.MarketingConsentUseCase
import com.samsung.android.app.spage.news.domain.consent.usecase.UpdateNeedToRequestConsentUseCase
import com.samsung.android.app.spage.news.domain.permission.datasource.PermissionDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

object NewsConsentKoinModules {
    val newsModule = module {

        // samsung account api
        single<AccountInfo> {
            SamsungAccountRequestInfoProvider()
        }

        // account api
        single<AccountTokenProvider> {
            // androidContext() only works if an Android context was given when Koin started;
            // otherwise resolving this binding fails.
            AccountDataSourceFactory.createDataSource(androidContext())
        }
        single<AccountRepository> {
            // get<AccountInfo>() resolves the singleton bound above, so the repository and any
            // other AccountInfo consumer share one SamsungAccountRequestInfoProvider.
            AccountSourceFactory.createAccountSource(androidContext(), get<AccountInfo>())
        }

        // common
        single<AccountConsentRemoteDataSource> {
            SamsungAccountConsentDataSource()
        }
        single<AccountConsentLocalDataSource> {
            // The application context is passed instead of an activity, so this long-lived
            // singleton does not hold a screen's context.
            DataStoreConsentDataSource(context = androidContext())
        }
        single<PermissionDataSource> {
            PermissionPreferencesDataSource(appContext = androidContext())
        }
        // factory builds a new instance on every get or inject, so these no-argument use cases
        // keep no state between callers.
        factory<CheckNeedToRequestConsentUseCase> {
            CheckNeedToRequestConsentUseCase()
        }
        factory<UpdateNeedToRequestConsentUseCase> {
            UpdateNeedToRequestConsentUseCase()
        }

        // pn
        factory<HasRequiredPnConsentUseCase> {
            HasRequiredPnConsentUseCase()
        }

        // marketing
        factory<MarketingConsentUseCase> {
            MarketingConsentUseCase()
        }
        factory<GetValidMarketingConsentUseCase> {
            GetValidMarketingConsentUseCase()
        }
        factory<IsValidMarketingConsentConditionUseCase> {
            // get<Context>() resolves the Context that Koin's androidContext setup registers, so
            // it needs the same startup condition as androidContext().
            IsValidMarketingConsentConditionUseCase(appContext = get<Context>())
        }
    }

    /**
     * The lazy delegate returns the same newsModule object on every access; newsModule itself is
     * built when this object is initialized.
     */
    val lazyNewsModule: Module by lazy {
        newsModule
    }
}
