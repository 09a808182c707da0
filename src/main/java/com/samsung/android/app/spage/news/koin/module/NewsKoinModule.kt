/*
 * Declares the Koin module that wires the news feature. Each entry binds a type to a lambda that
 * builds it, taking the Android context from androidContext() and other bindings from get().
 * single gives one shared instance per Koin application, factory builds a new one on every lookup,
 * and viewModel ties an instance to the ViewModel owner that asks for it. Lambdas run only when
 * their type is first resolved, so a binding can depend on one declared further down. The module
 * must be loaded by a Koin start that sets androidContext; otherwise every lambda that calls
 * androidContext() fails when it is resolved.
 */
package com.samsung.android.app.spage.news.koin.module

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.samsung.android.app.spage.common.data.system.datasource.DeviceModeChecker
import com.samsung.android.app.spage.common.data.system.datasource.TimeDataSource
import com.samsung.android.app.spage.common.data.system.datasource.DeviceSettingsDataSource
import com.samsung.android.app.spage.common.data.system.repository.SystemRepositoryImpl
import com.samsung.android.app.spage.common.data.system.repository.SystemRepository2Impl
import com.samsung.android.app.spage.common.domain.system.datasource.DeviceInfoSource
import com.samsung.android.app.spage.common.domain.system.datasource.OneUiVersionSource
import com.samsung.android.app.spage.common.domain.system.datasource.SystemDataSource
import com.samsung.android.app.spage.common.domain.system.datasource.SystemInfoSource
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.domain.system.usecase.CountryIdentificationUseCase
import com.samsung.android.app.spage.common.domain.system.usecase.ScopeParamUseCase
import com.samsung.android.app.spage.common.domain.system.usecase.ScopedUseCase
import com.samsung.android.app.spage.common.util.debug.ErrorLogDao
import com.samsung.android.app.spage.common.util.debug.LogDumpRoom
import com.samsung.android.app.spage.news.common.analytics.AnalyticsLogPolicyProcessor
import com.samsung.android.app.spage.news.common.analytics.AnalyticsService
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaConfig
import com.samsung.android.app.spage.news.data.adservice.repository.AdConsentRepositoryImpl
import com.samsung.android.app.spage.news.data.adservice.repository.AdRepositoryImpl
import com.samsung.android.app.spage.news.data.adservice.repository.AdServiceRepositoryImpl
import com.samsung.android.app.spage.news.data.age.repository.AgeLimitRepository
import com.samsung.android.app.spage.news.data.analytics.ureca.UrecaAnalyticsProvider
import com.samsung.android.app.spage.news.data.api.ureca.UrecaHeaderProvider
import com.samsung.android.app.spage.news.data.api.ureca.UrecaServerUrl
import com.samsung.android.app.spage.news.data.api.ureca.UrecaService
import com.samsung.android.app.spage.news.data.app_info.AppInfoFactory
import com.samsung.android.app.spage.news.data.developer.datasource.DeveloperLocalDataStore
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.data.freeserver.repository.FreeServerRepositoryProvider
import com.samsung.android.app.spage.news.data.homelauncher.datasource.HomeLauncherDataSource
import com.samsung.android.app.spage.news.data.homelauncher.datasource.HomeLauncherDataSourceFactory
import com.samsung.android.app.spage.news.data.homelauncher.datasource.mediapage.MediaPageDataSource
import com.samsung.android.app.spage.news.data.homelauncher.datasource.mediapage.MediaPageDataSourceFactory
import com.samsung.android.app.spage.news.data.homelauncher.datasource.shortcut.ShortcutDataSource
import com.samsung.android.app.spage.news.data.homelauncher.datasource.shortcut.ShortcutDataSourceFactory
import com.samsung.android.app.spage.news.data.homelauncher.repository.HomeLauncherRepositoryImpl
import com.samsung.android.app.spage.news.data.homelauncher.repository.MediaPageRepositoryImpl
import com.samsung.android.app.spage.news.data.maintab.datasource.MainTabDataSource
import com.samsung.android.app.spage.news.data.maintab.datasource.MainTabDataStore
import com.samsung.android.app.spage.news.data.maintab.repository.SessionRepositoryImpl
import com.samsung.android.app.spage.news.data.maintab.repository.MainTabRepositoryProvider
import com.samsung.android.app.spage.news.data.notification.repository.NotificationRepositoryImpl
import com.samsung.android.app.spage.news.data.runestone.RuneStoneDataSourceFactory
import com.samsung.android.app.spage.news.data.runestone.RuneStoneRepository
import com.samsung.android.app.spage.news.data.runestone.RunestoneDataSource
import com.samsung.android.app.spage.news.data.system.datasource.SystemDataSourceFactory
import com.samsung.android.app.spage.news.data.ureca.repository.UrecaRepositoryImpl
import com.samsung.android.app.spage.news.data.user.repository.UserSettingRepositoryImpl
import com.samsung.android.app.spage.news.domain.adservice.entity.AdPlacement
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServicePreferences
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServiceRepository
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServiceStatusSource
import com.samsung.android.app.spage.news.domain.adservice.usecase.GetAdsCFTUseCase
import com.samsung.android.app.spage.news.domain.adservice.usecase.GetPersonalizationConsentUseCase
import com.samsung.android.app.spage.news.domain.adservice.usecase.IsAdsCFTEnabledUseCase
import com.samsung.android.app.spage.news.domain.adservice.usecase.PersonalizationConsentUseCase
import com.samsung.android.app.spage.news.domain.age.repository.AgeRepository
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import com.samsung.android.app.spage.news.domain.homelauncher.repository.HomeLauncherRepository
import com.samsung.android.app.spage.news.domain.homelauncher.repository.MediaPageRepository
import com.samsung.android.app.spage.news.domain.homelauncher.usecase.HomeLauncherMediaPageSupport
import com.samsung.android.app.spage.news.domain.maintab.MainTabRepository
import com.samsung.android.app.spage.news.domain.maintab.repository.MainTabCache
import com.samsung.android.app.spage.news.domain.maintab.usecase.MainTabHolderUseCase
import com.samsung.android.app.spage.news.domain.maintab.usecase.SetMainTabConfigUseCase
import com.samsung.android.app.spage.news.domain.notification.repository.NotificationRepository
import com.samsung.android.app.spage.news.domain.onboarding.usecase.CheckAgreementUseCase
import com.samsung.android.app.spage.news.domain.runestone.RunestoneFeature
import com.samsung.android.app.spage.news.domain.ureca.repository.UrecaRepository
import com.samsung.android.app.spage.news.domain.user.repository.UserLocalRepository
import com.samsung.android.app.spage.news.domain.user.usecase.UserSettingUseCase
import com.samsung.android.app.spage.news.ui.ad.viewmodel.AdViewModel
import com.samsung.android.app.spage.news.ui.common.viewmodel.DeepLinkViewModel
import com.samsung.android.app.spage.news.ui.common.viewmodel.MainTabViewModel
import com.samsung.android.app.spage.news.ui.common.viewmodel.SyncViewModel
import com.samsung.android.app.spage.news.ui.setting.view.about.MarketingConsentViewModel
import com.samsung.android.app.spage.news.ui.setting.viewmodel.RunestoneViewModel
import com.samsung.android.app.spage.news.ui.setting.viewmodel.SettingsViewModel
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * News module's dependency injection configurations.
 */
val newsModule = module {
    // The consent preferences and the ad repository both need the context and are shared
    // singletons, so every consumer sees the same instance. AdServiceRepositoryImpl, bound as the
    // status source, is built without arguments.
    single<AdServicePreferences> { AdConsentRepositoryImpl(androidContext()) }
    single<AdServiceRepository> { AdRepositoryImpl(androidContext()) }
    single<AdServiceStatusSource> { AdServiceRepositoryImpl() }
    // Both consent use cases are factories. Each lookup builds a new use case, but every one of
    // them wraps the same singleton AdServiceStatusSource.
    factory<PersonalizationConsentUseCase> { PersonalizationConsentUseCase(get<AdServiceStatusSource>()) }
    factory<GetPersonalizationConsentUseCase> { GetPersonalizationConsentUseCase(get<AdServiceStatusSource>()) }
    // ConfigRepository has no binding in this module, so another loaded module must provide it, or
    // resolving this use case throws.
    factory<GetAdsCFTUseCase> {
        GetAdsCFTUseCase(get<AdServicePreferences>(), get<ConfigRepository>())
    }
    // GetAdsCFTUseCase is itself a factory, so each IsAdsCFTEnabledUseCase gets its own new
    // instance rather than a shared one.
    factory<IsAdsCFTEnabledUseCase> { IsAdsCFTEnabledUseCase(get<GetAdsCFTUseCase>()) }
    // One ad view model per placement, qualified by the placement itself
    AdPlacement.entries.forEach { placement ->
        viewModel<AdViewModel>(named(placement)) { AdViewModel(placement) }
    }
    // The data source comes from its factory with the context. The RunestoneFeature repository
    // takes no arguments, and the two are held as separate singletons.
    single<RunestoneDataSource> { RuneStoneDataSourceFactory.create(androidContext()) }
    single<RunestoneFeature> { RuneStoneRepository() }
    // Built once, on the first lookup of UrecaService. The steps are: set the base URL, add
    // converters, build Retrofit, then hand createService the context and an ApiConfig that
    // carries UrecaHeaderProvider.
    single<UrecaService> {
        val builder = Retrofit.Builder()
        val context = androidContext()
        // Retrofit.Builder.build() throws if no base URL was set, so this call must come before
        // build(). Retrofit also rejects a base URL whose path does not end in a slash.
        builder.baseUrl(UrecaServerUrl.getBaseUrl())
        builder.addConverters()
        val retrofit = builder.build()
        val config = ApiConfig().apply {
            addHeader(UrecaHeaderProvider)
        }
        // The Retrofit instance and config are local to this lambda. They are reachable only
        // through the service that Koin caches.
        retrofit.createService(UrecaService::class.java, context, config)
    }
    single<UrecaRepository> { UrecaRepositoryImpl() }
    single<AnalyticsService> { AnalyticsService() }
    single<AnalyticsLogPolicyProcessor> { AnalyticsLogPolicyProcessor() }
    // A lookup of UrecaConfig returns a UrecaAnalyticsProvider. Code asking for the provider's own
    // type finds no binding here.
    single<UrecaConfig> { UrecaAnalyticsProvider() }
    single<SystemRepository2> { SystemRepository2Impl() }
    // Koin caches the first result of createRepository() and returns it for every later lookup of
    // FreeServerRepository.
    single<FreeServerRepository> { FreeServerRepositoryProvider.createRepository() }
    single<CountryIdentificationUseCase> { CountryIdentificationUseCase() }
    // Three system sources come from SystemDataSourceFactory. OneUiVersionSource gets what
    // getDeviceInfoSource() returns, and DeviceInfoSource gets the telephony source, the only one
    // of the three needing the context. SystemInfoSource reads the factory's localeSource property
    // once and caches it.
    single<OneUiVersionSource> { SystemDataSourceFactory.getDeviceInfoSource() }
    single<DeviceInfoSource> { SystemDataSourceFactory.getTelephonySource(androidContext()) }
    single<SystemInfoSource> { SystemDataSourceFactory.localeSource }
    // This is registered under its concrete type only. A get<SystemDataSource>() returns the
    // DeviceSettingsDataSource bound below, not this instance.
    single<TimeDataSource> { TimeDataSource() }
    // Registered under its concrete type, which SystemRepository2Impl asks for.
    single<DeviceModeChecker> { DeviceModeChecker(androidContext()) }
    // This depends on DeveloperRepository, which is declared at the end of the module. It still
    // resolves because the lambda runs only on the first lookup of AppInfoProvider, after the
    // whole module is loaded.
    single<AppInfoProvider> {
        AppInfoFactory(get<DeveloperRepository>()).create(androidContext())
    }
    // These view models take no constructor arguments. Koin creates one per ViewModelStoreOwner,
    // so screens sharing an owner share the instance.
    viewModel<SettingsViewModel> { SettingsViewModel() }
    viewModel<RunestoneViewModel> { RunestoneViewModel() }
    viewModel<MarketingConsentViewModel> { MarketingConsentViewModel() }
    // This is separate from the SystemRepository2 binding above. It is a distinct type with its
    // own singleton and needs the context.
    single<SystemRepository> {
        SystemRepositoryImpl(androidContext())
    }
    // Requests for SystemDataSource resolve to this context-bound device settings source. It is
    // the only binding for that type in the module.
    single<SystemDataSource> {
        DeviceSettingsDataSource(androidContext())
    }
    factory<ScopeParamUseCase> {
        // This needs a CoroutineScope definition in the Koin graph. If there is none, creating this
        // use case throws at resolution time rather than at startup.
        ScopeParamUseCase(get<CoroutineScope>())
    }
    // As a factory, this gets a fresh ScopedUseCase on every request, each built with the
    // CoroutineScope instance resolved at that moment.
    factory<ScopedUseCase> { ScopedUseCase(get<CoroutineScope>()) }
    // Built fresh per lookup and takes no arguments, so it keeps no state between callers.
    factory<CheckAgreementUseCase> { CheckAgreementUseCase() }
    // The age, user setting, notification and home launcher repositories are argument-free
    // singletons. Whatever they need, they must obtain themselves.
    single<AgeRepository> {
        AgeLimitRepository()
    }
    single<UserLocalRepository> {
        UserSettingRepositoryImpl()
    }
    viewModel<SyncViewModel> {
        SyncViewModel()
    }
    // This factory yields a new UserSettingUseCase on every injection.
    factory<UserSettingUseCase> { UserSettingUseCase() }
    single<NotificationRepository> {
        NotificationRepositoryImpl()
    }
    single<HomeLauncherRepository> {
        HomeLauncherRepositoryImpl()
    }
    // Each home launcher data source is built once by its own factory from the context. Later
    // lookups return that first result.
    single<HomeLauncherDataSource> { HomeLauncherDataSourceFactory.create(androidContext()) }
    single<ShortcutDataSource> { ShortcutDataSourceFactory.create(androidContext()) }
    single<MediaPageDataSource> { MediaPageDataSourceFactory.create(androidContext()) }
    // The media page repository is built without arguments. HomeLauncherMediaPageSupport is a
    // factory, so callers never share it.
    single<MediaPageRepository> { MediaPageRepositoryImpl() }
    factory<HomeLauncherMediaPageSupport> { HomeLauncherMediaPageSupport() }
    // These are owner-scoped view models with no constructor arguments, like the settings ones
    // above.
    viewModel<MainTabViewModel> { MainTabViewModel() }
    viewModel<DeepLinkViewModel> { DeepLinkViewModel() }
    // The main tab data store needs the context. As a singleton, every repository that resolves
    // MainTabDataSource gets the same instance.
    single<MainTabDataSource> {
        MainTabDataStore(androidContext())
    }
    // Koin keeps whatever the first createMainTabRepository() call on the provider's INSTANCE
    // returns, and hands that object to every later MainTabRepository lookup.
    single<MainTabRepository> {
        MainTabRepositoryProvider.INSTANCE.createMainTabRepository()
    }
    // MainTabCache lookups are answered by a SessionRepositoryImpl singleton. MainTabHolderUseCase
    // and SetMainTabConfigUseCase below are factories built without arguments.
    single<MainTabCache> { SessionRepositoryImpl() }
    factory<MainTabHolderUseCase> { MainTabHolderUseCase() }
    factory<SetMainTabConfigUseCase> { SetMainTabConfigUseCase() }
    // The database is created on the first lookup of LogDumpRoom, or of ErrorLogDao, which
    // resolves it.
    single<LogDumpRoom> {
        LogDumpRoom.create(androidContext())
    }
    // The DAO binding caches the object that the first getLogDao() call returned. All callers
    // therefore share one DAO from the single database instance.
    single<ErrorLogDao> { get<LogDumpRoom>().getLogDao() }
    // The qualifier dev_settings separates this DataStore from any other DataStore<Preferences>
    // binding, and the lookup below must use the same name. Keeping it a singleton matters because
    // DataStore forbids two active instances on the same file in one process.
    single<DataStore<Preferences>>(named("dev_settings")) {
        PreferenceDataStoreFactory.create {
            // preferencesDataStoreFile places the file under the app's files directory, in
            // datastore/dev_settings.preferences_pb.
            androidContext().preferencesDataStoreFile("dev_settings")
        }
    }
    // Wraps the qualified DataStore. An unqualified get<DataStore<Preferences>>() would not find
    // this binding.
    single<DeveloperLocalDataStore> {
        DeveloperLocalDataStore(get<DataStore<Preferences>>(named("dev_settings")))
    }
    // The developer repository needs only the context. AppInfoProvider above resolves it when it
    // is first built.
    single<DeveloperRepository> { DeveloperRepositoryImpl(androidContext()) }
}
