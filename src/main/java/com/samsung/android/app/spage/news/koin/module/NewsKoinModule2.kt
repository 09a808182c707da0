/*
 * Builds a Koin dependency graph for the news app: three Retrofit services, local stores and Room
 * databases, repositories, use cases and view models. Each definition is resolved lazily, so
 * `get()` inside a block finds its dependency by type when first requested, not in declaration
 * order. Network and storage objects, repositories and `DeviceSettingsSyncManager` are `single`,
 * created once and shared; use cases are `factory`, built fresh per injection. The DAO definitions
 * depend on the Room definitions, repositories receive their stores through `get()`, and
 * `androidContext()` throws unless the Koin start-up registered an Android context.
 */
package com.samsung.android.app.spage.news.koin.module

import com.samsung.android.app.spage.news.common.sync.DeviceSettingsSyncManager
import com.samsung.android.app.spage.news.data.api.consent.AuthErrorInterceptor
import com.samsung.android.app.spage.news.data.api.consent.ConsentApi
import com.samsung.android.app.spage.news.data.api.consent.ConsentHeaders
import com.samsung.android.app.spage.news.data.api.consent.ConsentUrlProvider
import com.samsung.android.app.spage.news.data.api.consent.OkHttpClientConfigurer
import com.samsung.android.app.spage.news.data.api.webserver.WebServerConfig
import com.samsung.android.app.spage.news.data.api.webserver.v2.account.AccountApi
import com.samsung.android.app.spage.news.data.api.webserver.v2.account.AccountHeaders
import com.samsung.android.app.spage.news.data.api.webserver.v2.config.ClientBuilderConfigurer
import com.samsung.android.app.spage.news.data.api.webserver.v2.config.ConfigApi
import com.samsung.android.app.spage.news.data.api.webserver.v2.config.ConfigHeaders
import com.samsung.android.app.spage.news.data.config.ConfigRepositoryImpl
import com.samsung.android.app.spage.news.data.config.NoticeRepositoryImpl
import com.samsung.android.app.spage.news.data.config.datastore.ConfigDataStore
import com.samsung.android.app.spage.news.data.config.datastore.ConfigDataStore2
import com.samsung.android.app.spage.news.data.config.db.NoticeRoom
import com.samsung.android.app.spage.news.data.consent.repository.ConsentRepositoryImpl
import com.samsung.android.app.spage.news.data.maintab.config.MainTabConfigProvider
import com.samsung.android.app.spage.news.data.onboarding.datasource.OnBoardingPreferenceDataSource
import com.samsung.android.app.spage.news.data.onboarding.datasource.OnboardingDataSource
import com.samsung.android.app.spage.news.data.onboarding.db.LegalConsentRoom
import com.samsung.android.app.spage.news.data.onboarding.repository.OnboardingRepositoryImpl
import com.samsung.android.app.spage.news.data.onboarding.repository.OnboardingRepositoryImpl2
import com.samsung.android.app.spage.news.data.user.datasource.UserDataSource
import com.samsung.android.app.spage.news.data.user.datasource.UserSettingsStore
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.config.repository.NoticePopupRepository
import com.samsung.android.app.spage.news.domain.config.usecase.ActiveConfigsUseCase
import com.samsung.android.app.spage.news.domain.config.usecase.SamsungNewsSupportUseCase
import com.samsung.android.app.spage.news.domain.config.usecase.PollHistorySupportUseCase
import com.samsung.android.app.spage.news.domain.consent.repository.ConsentRepository
import com.samsung.android.app.spage.news.domain.maintab.config.MainTabConfigRepository
import com.samsung.android.app.spage.news.domain.maintab.usecase.MainTabConfigUseCase
import com.samsung.android.app.spage.news.domain.maintab.usecase.ObserveMainTabConfigUseCase
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingRepository
import com.samsung.android.app.spage.news.domain.onboarding.usecase.AgreementDependencies
import com.samsung.android.app.spage.news.domain.onboarding.usecase.GetOnBoardingStateFlowUseCase
import com.samsung.android.app.spage.news.domain.onboarding.usecase.LegalRegionUseCase
import com.samsung.android.app.spage.news.domain.onboarding.usecase.SendAgreementUseCase
import com.samsung.android.app.spage.news.domain.onboarding.usecase.UpdateUserStateUseCase
import com.samsung.android.app.spage.news.domain.user.usecase.ConsentUseCase
import com.samsung.android.app.spage.news.ui.notice.NoticeViewModel
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.ConfigViewModel
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingWelcomeViewModel
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.LogLevel
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.applyDefaults
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.newtrofit.internal.debug.NewsHttpLogger

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val newsModule2 =
    module {
        // ==================== Network Layer (Retrofit Services) ====================
        single {
            val builder = Retrofit.Builder()
            val context = androidContext()
            // The service path is appended to `WebServerConfig.baseUrl` with no separator. That
            // value must end in "/" for `config-v2-svc/` to be its own segment. The trailing "/"
            // here is what Retrofit requires of a base URL, and relative endpoint paths in
            // `ConfigApi` resolve beneath it.
            builder.baseUrl("${WebServerConfig.baseUrl}config-v2-svc/")
            builder.addConverters()
            // `build()` fixes the base URL and converters. `createService` then receives the
            // finished Retrofit instance together with the context and the per-service
            // `ApiConfig`.
            builder.build().createService(
                ConfigApi::class.java,
                context,
                ApiConfig().apply {
                    addHeader(ConfigHeaders)
                    applyDefaults()
                    clientCustomizer = ClientBuilderConfigurer
                },
            )
        }

        single {
            val builder = Retrofit.Builder()
            val context = androidContext()
            builder.baseUrl("${WebServerConfig.baseUrl}account-v2-svc/")
            builder.addConverters()
            builder.build().createService(
                AccountApi::class.java,
                context,
                ApiConfig().apply {
                    // Unlike the config service, this block sets `logLevel` explicitly and sets no
                    // `clientCustomizer`.
                    logLevel = LogLevel.NONE
                    addHeader(AccountHeaders)
                    applyDefaults()
                },
            )
        }

        single {
            val builder = Retrofit.Builder()
            val context = androidContext()
            // The consent service takes its root from `ConsentUrlProvider` instead of
            // `WebServerConfig`, so its URL does not share the `-v2-svc/` layout of the other two
            // services.
            builder.baseUrl(ConsentUrlProvider.baseUrl)
            builder.addConverters()
            builder.build().createService(
                ConsentApi::class.java,
                context,
                ApiConfig().apply {
                    logLevel = LogLevel.NONE
                    addHeader(ConsentHeaders)
                    // The interceptor is constructed inside a `single`, so one instance serves
                    // every `ConsentApi` call for the life of the container.
                    addInterceptor(AuthErrorInterceptor())
                    clientCustomizer = OkHttpClientConfigurer
                    addLogger(NewsHttpLogger())
                    // In this block `applyDefaults()` runs after the interceptor, configurer
                    // and listener are set; the other two blocks call it before
                    // setting `clientCustomizer` or with nothing after it.
                    applyDefaults()
                },
            )
        }

        // ==================== Data Layer (Local Sources) ====================
        single<OnboardingDataSource> {
            // The store is bound to the `OnboardingDataSource` interface. Callers must request
            // that type; asking for `OnBoardingPreferenceDataSource` directly finds no definition.
            OnBoardingPreferenceDataSource(
                androidContext(),
            )
        }

        single<UserDataSource> {
            UserSettingsStore(androidContext())
        }

        single<ConfigDataStore> {
            ConfigDataStore2(androidContext())
        }

        single {
            NoticeRoom.buildDatabase(androidContext())
        }

        single {
            LegalConsentRoom.create(androidContext())
        }

        // Each DAO is a `single` derived from the database on first use. Asking for a DAO
        // therefore opens the database if nothing has yet.
        single { get<NoticeRoom.NoticeDatabase>().getPopupHistoryDao() }

        single { get<NoticeRoom.NoticeDatabase>().getNoticeDao() }

        single { get<LegalConsentRoom>().getLegalConsentDao() }

        // ==================== Data Layer (Repositories) ====================
        single<ConfigRepository> {
            // The argument's type comes from the constructor parameter. If no definition of that
            // type exists, the failure appears only when a `ConfigRepository` is first requested.
            ConfigRepositoryImpl(get())
        }

        single<NoticePopupRepository> {
            NoticeRepositoryImpl(get())
        }

        // The two onboarding classes are bound to different interfaces and are separate instances.
        // State held in one is not visible through the other.
        single<OnboardingRepository> {
            OnboardingRepositoryImpl()
        }

        single<OnboardingLocalSource> {
            OnboardingRepositoryImpl2()
        }

        // `createConfig()` runs once, on the first request, and that result is shared by every
        // consumer of `MainTabConfigRepository`.
        single<MainTabConfigRepository> { MainTabConfigProvider.createConfig() }

        single<ConsentRepository> { ConsentRepositoryImpl() }

        // ==================== Domain Layer (UseCases) ====================
        factory {
            // As a `factory`, each injection gets a new use case; nothing held in one instance
            // reaches another caller.
            SendAgreementUseCase(
                get(),
            )
        }
        factory {
            ActiveConfigsUseCase()
        }

        factory {
            // The four `get()` calls resolve by constructor parameter type. Any parameter whose
            // type is a `single` above receives the same shared instance that other consumers
            // hold.
            GetOnBoardingStateFlowUseCase(
                get(),
                get(),
                get(),
                get(),
            )
        }

        factory {
            LegalRegionUseCase(get())
        }
        factory {
            // Both arguments resolve by type. Missing definitions show up only when this factory
            // is invoked, not at module load.
            UpdateUserStateUseCase(get(), get())
        }

        factory { ConsentUseCase() }

        factory { PollHistorySupportUseCase() }

        factory { AgreementDependencies() }

        factory { ObserveMainTabConfigUseCase() }

        factory { MainTabConfigUseCase() }

        factory { SamsungNewsSupportUseCase() }

        // Unlike the surrounding use cases, this is a `single`, so every consumer shares one sync
        // manager.
        single { DeviceSettingsSyncManager() }

        // ==================== Presentation Layer (ViewModels) ====================
        viewModel { NoticeViewModel() }

        viewModel {
            // `viewModel` ties the instance to its `ViewModelStoreOwner`, so it survives
            // configuration changes. The argument is resolved when the owner first requests it.
            OnBoardingWelcomeViewModel(get())
        }

        viewModel {
            OnBoardingViewModel()
        }

        viewModel {
            // Constructed with no injected arguments. Any dependencies it needs come from outside
            // this module's constructor wiring.
            ConfigViewModel()
        }
    }
