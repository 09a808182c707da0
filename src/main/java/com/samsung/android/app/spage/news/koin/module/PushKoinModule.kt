/*
 * Registers the push notification dependencies in one Koin module: the SMP manager and notifier,
 * push repositories, data sources, use cases, per-type notification objects, push-activation
 * storage and scheduling, and a dialog view model. Singles give one shared instance per Koin
 * container, built on first resolution, while factories build a new object on every lookup. The
 * Retrofit PushApi is built by a private Scope extension, so it can read androidContext while its
 * single is resolved. The activation DataStore is registered under a name qualifier and read back
 * by name for PushActivationDataStore, and the WorkManager single is passed to the work scheduler.
 */
package com.samsung.android.app.spage.news.koin.module

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.work.WorkManager

import com.samsung.android.app.spage.news.common.smp.ConfigRegistry
import com.samsung.android.app.spage.news.common.smp.SmpManager
import com.samsung.android.app.spage.news.data.api.webserver.WebServerConfig
import com.samsung.android.app.spage.news.data.api.webserver.push.PushApi
import com.samsung.android.app.spage.news.data.api.webserver.push.PushHeaders
import com.samsung.android.app.spage.news.data.push.datasource.PushDataSourceImpl
import com.samsung.android.app.spage.news.data.push.datasource.PushDataStore
import com.samsung.android.app.spage.news.data.push.datasource.PushNotificationDataSource
import com.samsung.android.app.spage.news.data.push.datasource.PushRemoteDataSource
import com.samsung.android.app.spage.news.data.push.repository.NewsPushRepositoryImpl
import com.samsung.android.app.spage.news.data.push.repository.PushRepositoryFactory
import com.samsung.android.app.spage.news.data.push.repository.PushRepositoryImpl
import com.samsung.android.app.spage.news.data.push.repository.PushRepositoryImpl2
import com.samsung.android.app.spage.news.data.push_activation.repository.PushActivationDataStore
import com.samsung.android.app.spage.news.data.push_activation.worker.ActivateAllPushWorkScheduler
import com.samsung.android.app.spage.news.data.push_activation.worker.ActivateOneTimeAllPushOptionsTask
import com.samsung.android.app.spage.news.domain.push.PushNotifier
import com.samsung.android.app.spage.news.domain.push.repository.PushFeedRepository
import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import com.samsung.android.app.spage.news.domain.push.repository.PushTokenRepository
import com.samsung.android.app.spage.news.domain.push.usecase.CheckIfLastUsedContentsUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.CheckNeedToReSyncPushDataUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.CheckNeedToShowAfterReadDialogUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.GetPushPromotionAvailabilityUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.IsPushEnabledUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.NewsNotificationSettingUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.ObservePushUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.PushRepositoryHolder
import com.samsung.android.app.spage.news.domain.push.usecase.PushSettingsFlowUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.PushStatusUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.PushTimestampCheckUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.ReSyncPushDataIfNeedUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.SetLastUsedContentsUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.ShouldShowAfterReadPushDialogUseCase
import com.samsung.android.app.spage.news.domain.push_activation.repository.PushActivationRepository
import com.samsung.android.app.spage.news.domain.push_activation.worker.PushActivationWorker
import com.samsung.android.app.spage.news.ui.notification.CommonPushService
import com.samsung.android.app.spage.news.ui.notification.news.BreakingNewsNotification
import com.samsung.android.app.spage.news.ui.notification.news.DailyBriefingNotification
import com.samsung.android.app.spage.news.ui.notification.news.ForYouNotification
import com.samsung.android.app.spage.news.ui.notification.news.HeadlineNotification
import com.samsung.android.app.spage.news.ui.notification.news.NewsFcmService
import com.samsung.android.app.spage.news.ui.notification.news.NewsPushManager
import com.samsung.android.app.spage.news.ui.notification.news.QuickPollEndNotification
import com.samsung.android.app.spage.news.ui.notification.news.QuickPollStartNotification
import com.samsung.android.app.spage.news.ui.notification.news.SpotlightNotification
import com.samsung.android.app.spage.news.ui.notification.news.logger.NotificationServerLogger
import com.samsung.android.app.spage.news.ui.push.viewmodel.NewsPushDialogViewModel
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.applyDefaults
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.newtrofit.internal.debug.NewsHttpLogger

import kotlinx.coroutines.Dispatchers

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

import retrofit2.Retrofit

/**
 * Many definitions here call androidContext(), so the Koin application that loads this module must
 * have declared an Android context. Otherwise those definitions fail when they are first resolved,
 * not when the module is loaded.
 */
val pushModule = module {
    // Core
    single { SmpManager(androidContext(), Dispatchers.Main) }
    // Bound only under the PushNotifier interface, so callers must request PushNotifier; a lookup
    // by the NewsPushManager class itself finds no definition.
    single<PushNotifier> { NewsPushManager(androidContext()) }

    // Push Repositories
    single<PushFeedRepository> { PushRepositoryImpl() }
    // Each repository interface gets its own implementation class and its own single, so no
    // instance is shared between these three bindings.
    single<PushTokenRepository> { PushRepositoryImpl2() }
    single<PushSubscriptionRepository> { NewsPushRepositoryImpl() }
    single<PushStateRepository> {
        // The factory runs once, on first resolution, and its result is cached for the container's
        // lifetime. Whatever selectPushRepository decides at that moment stays bound until the
        // container is rebuilt.
        PushRepositoryFactory.selectPushRepository()
    }

    // SMP Support
    single<ConfigRegistry> { createSmpCoordinator() }
    // Registered under its concrete class, so consumers resolve it by NotificationServerLogger
    // directly.
    single { NotificationServerLogger() }

    // provideWebService runs once, on the first request for PushApi, and the built service is then
    // reused.
    single<PushApi> { provideWebService() }
    single<PushNotificationDataSource> { PushDataSourceImpl(androidContext()) }
    single<PushDataStore> {
        // Takes the PushNotificationDataSource bound just above. That binding must stay registered
        // under this interface type or resolution fails here.
        PushDataStore(
            context = androidContext(),
            newsPushPrefDataSource = get()
        )
    }
    // Built with no arguments and bound by its concrete class rather than an interface.
    single { PushRemoteDataSource() }

    // Each use case below is a factory, so every injection gets a new object. None of them
    // receives constructor arguments from this module.
    factory<NewsNotificationSettingUseCase> {
        NewsNotificationSettingUseCase()
    }
    factory<PushStatusUseCase> {
        PushStatusUseCase()
    }
    factory<ObservePushUseCase> {
        ObservePushUseCase()
    }
    factory<PushTimestampCheckUseCase> {
        PushTimestampCheckUseCase()
    }
    factory<GetPushPromotionAvailabilityUseCase> { GetPushPromotionAvailabilityUseCase() }

    factory<ShouldShowAfterReadPushDialogUseCase> { ShouldShowAfterReadPushDialogUseCase() }
    factory<PushSettingsFlowUseCase> { PushSettingsFlowUseCase() }

    factory<SetLastUsedContentsUseCase> { SetLastUsedContentsUseCase() }
    factory<CheckNeedToShowAfterReadDialogUseCase> { CheckNeedToShowAfterReadDialogUseCase() }
    factory<CheckIfLastUsedContentsUseCase> { CheckIfLastUsedContentsUseCase() }
    factory<CheckNeedToReSyncPushDataUseCase> { CheckNeedToReSyncPushDataUseCase() }
    factory<ReSyncPushDataIfNeedUseCase> { ReSyncPushDataIfNeedUseCase() }
    factory<IsPushEnabledUseCase> { IsPushEnabledUseCase() }
    // PushRepositoryHolder is also a factory, so separate injections receive separate holder
    // objects.
    factory<PushRepositoryHolder> { PushRepositoryHolder() }

    // features
    single<BreakingNewsNotification> { BreakingNewsNotification() }
    // Each notification kind is a single keyed by its concrete class, so one instance per kind is
    // shared app-wide.
    single<DailyBriefingNotification> { DailyBriefingNotification() }
    single<HeadlineNotification> { HeadlineNotification() }
    single<SpotlightNotification> { SpotlightNotification() }
    single<ForYouNotification> { ForYouNotification() }
    single<QuickPollStartNotification> { QuickPollStartNotification() }
    single<QuickPollEndNotification> { QuickPollEndNotification() }

    // Push activation
    factory { ActivateOneTimeAllPushOptionsTask() }
    // Kept as a single because DataStore allows only one active instance per file in a process.
    // The qualifier name must match the one used by the PushActivationRepository binding, and the
    // file name must not change or stored activation state is lost.
    single(qualifier = named("allPushActivation")) {
        // produceFile is a lambda, so the preferences file path is resolved when the DataStore
        // needs it, not at registration.
        PreferenceDataStoreFactory.create(
            produceFile = { androidContext().preferencesDataStoreFile("allPushActivation") }
        )
    }

    single<PushActivationRepository> {
        // get with the same named qualifier resolves the DataStore single above. An unqualified
        // get would not match that definition.
        PushActivationDataStore(get(qualifier = named("allPushActivation")))
    }
    single<WorkManager> {
        // getInstance returns the process-wide WorkManager, so the ActivateAllPushWorkScheduler
        // binding uses the same instance as the rest of the app.
        WorkManager.getInstance(androidContext())
    }
    single<PushActivationWorker> {
        // get<WorkManager>() takes the single declared just above, so the scheduler and any other
        // WorkManager consumer share one instance.
        ActivateAllPushWorkScheduler(get<WorkManager>())
    }

    // Runs with this module as receiver, so the view model definition lands in pushModule itself.
    // Loading pushModule is enough to make it available.
    registerPushDefinitions()
}

/**
 * Declared on Scope so androidContext() can be called. It is only usable from inside a definition
 * block such as the PushApi single.
 */
private fun Scope.provideWebService(): PushApi {
    val retrofitBuilder = Retrofit.Builder()
    val ctx = androidContext()

    // Retrofit rejects a base URL whose path does not end in "/", and the appended segment ends in
    // one. The production base URL is used unconditionally here.
    retrofitBuilder.baseUrl(WebServerConfig.PROD_BASE_URL + "push-device-v2-svc/")
    // Converters must be added before build(), because the built Retrofit instance keeps the
    // builder's configuration as it was at that point.
    retrofitBuilder.addConverters()
    val retrofit = retrofitBuilder.build()

    // The logger and PushHeaders are added before applyDefaults() is called on the same ApiConfig.
    // Keep this order when adding more entries.
    val apiConfig = ApiConfig().apply {
        addLogger(NewsHttpLogger())
        addHeader(PushHeaders)
        applyDefaults()
    }

    // Passes the service interface, the application context and the assembled config together, so
    // every PushApi call uses this logger and these headers.
    return retrofit.createService(PushApi::class.java, ctx, apiConfig)
}

/**
 * Builds fresh service objects on every call. It is only called from the ConfigRegistry single, so
 * they are created once.
 */
private fun createSmpCoordinator(): ConfigRegistry = ConfigRegistry(
    CommonPushService(),
    NewsFcmService()
)

/**
 * An extension on Module, so it can add its definition to whichever module calls it. Here only
 * pushModule calls it.
 */
fun Module.registerPushDefinitions() {
    // The viewModel DSL ties each instance to the requesting owner's ViewModelStore, so it
    // survives configuration changes and is separate per owner.
    viewModel { NewsPushDialogViewModel() }
}
