/*
 * Builds one Koin module that wires the news feature's Retrofit service, data sources,
 * repositories, use cases and view models. Each definition calls a create function in the same
 * object, passing the resolving Scope and the ParametersHolder given to get or inject. The create
 * function pulls its dependencies back out of that scope with get and returns the concrete class
 * behind the declared interface. Definitions made with single yield one shared instance per Koin
 * container, and factory ones build a new instance on every lookup. Koin resolves them lazily on
 * request, so the order of declarations in the block need not follow the dependency order.
 */
package com.samsung.android.app.spage.news.koin.module

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.samsung.android.app.spage.news.data.api.news.NewsApiConfig
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.data.api.news.NewsHeaderProvider
import com.samsung.android.app.spage.news.data.api.news.NewsHttpClientConfigurer
import com.samsung.android.app.spage.news.data.api.news.NewsLoggingClient
import com.samsung.android.app.spage.news.data.api.news.NewsParamsProvider
import com.samsung.android.app.spage.news.data.api.news.GlobalQueryInterceptor
import com.samsung.android.app.spage.news.data.api.news.deserializer.CurationDataDeserializer
import com.samsung.android.app.spage.news.data.color.repository.ColorRepositoryImpl
import com.samsung.android.app.spage.news.data.edition.datasource.EditionPreferences
import com.samsung.android.app.spage.news.data.edition.datasource.EditionRemoteDataSource
import com.samsung.android.app.spage.news.data.edition.datasource.LocalizedContext
import com.samsung.android.app.spage.news.data.edition.repository.EditionRepositoryImpl
import com.samsung.android.app.spage.news.data.game.repository.GameRepositoryImpl
import com.samsung.android.app.spage.news.data.minipage.MiniPageRepositoryImpl
import com.samsung.android.app.spage.news.data.minipage.datasource.MiniPageRemoteDataSource
import com.samsung.android.app.spage.news.data.newsprovider.datasource.NewsListDataSource
import com.samsung.android.app.spage.news.data.newsprovider.repository.NewsRepositoryImpl
import com.samsung.android.app.spage.news.data.poll.PollRepositoryImpl
import com.samsung.android.app.spage.news.data.poll.datasource.PollPreferencesDataSource
import com.samsung.android.app.spage.news.data.poll.datasource.PollRemoteDataSource
import com.samsung.android.app.spage.news.data.specialevent.election.datasource.ElectionDataSource
import com.samsung.android.app.spage.news.data.specialevent.election.datasource.ElectionDataStore
import com.samsung.android.app.spage.news.data.specialevent.election.datasource.ElectionRemoteDataSource
import com.samsung.android.app.spage.news.data.specialevent.election.datasource.ElectionRemoteDataSourceImpl
import com.samsung.android.app.spage.news.data.specialevent.election.repository.ElectionRepositoryImpl
import com.samsung.android.app.spage.news.data.settings.datasource.NotificationPermissionDataStore
import com.samsung.android.app.spage.news.data.settings.repository.NotificationPermissionRepositoryImpl
import com.samsung.android.app.spage.news.data.thumsup.repository.ThumbsUpDataRepository
import com.samsung.android.app.spage.news.data.tipcard.repository.TipCardLocalRepositoryImpl
import com.samsung.android.app.spage.news.data.today.datasource.NewsRemoteDataSource
import com.samsung.android.app.spage.news.data.today.datasource.NewsSectionState
import com.samsung.android.app.spage.news.data.today.datasource.SectionImpressionLocalDataSource
import com.samsung.android.app.spage.news.data.today.datasource.TodayFlagSource
import com.samsung.android.app.spage.news.data.today.datasource.TodayNewsDataSource
import com.samsung.android.app.spage.news.data.today.datasource.TodayPreferenceSource
import com.samsung.android.app.spage.news.data.today.datasource.UserConfiguredContentDataSource
import com.samsung.android.app.spage.news.data.today.datasource.WeatherForecastPrefDataSource
import com.samsung.android.app.spage.news.data.today.repository.CurationRepositoryImpl
import com.samsung.android.app.spage.news.data.today.repository.SectionImpressionRepository
import com.samsung.android.app.spage.news.data.today.repository.TodayPrefRepository
import com.samsung.android.app.spage.news.domain.today.repository.TodayScope
import com.samsung.android.app.spage.news.domain.color.repository.ArticleColorRepository
import com.samsung.android.app.spage.news.domain.color.usecase.BgColorLoadUseCase
import com.samsung.android.app.spage.news.domain.color.usecase.BgColorSaveUseCase
import com.samsung.android.app.spage.news.domain.common.entity.CurationData
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.edition.usecase.EditionFlowUseCase
import com.samsung.android.app.spage.news.domain.edition.usecase.EditionIdUseCase
import com.samsung.android.app.spage.news.domain.edition.usecase.EditionStringUseCase
import com.samsung.android.app.spage.news.domain.edition.usecase.EditionUpdatesUseCase
import com.samsung.android.app.spage.news.domain.edition.usecase.NotifyEditionChangedUseCase
import com.samsung.android.app.spage.news.domain.edition.usecase.UpdateEditionUseCase
import com.samsung.android.app.spage.news.domain.game.repository.GameRepository
import com.samsung.android.app.spage.news.domain.minipage.repository.MiniPageRepository
import com.samsung.android.app.spage.news.domain.newsprovider.repository.NewsProviderRepository
import com.samsung.android.app.spage.news.domain.newsprovider.usecase.WeatherNewsFetchUseCase
import com.samsung.android.app.spage.news.domain.newsprovider.usecase.WeatherNewsLoadUseCase
import com.samsung.android.app.spage.news.domain.poll.repository.PollRepository
import com.samsung.android.app.spage.news.domain.poll.usecase.DeletePollUseCase
import com.samsung.android.app.spage.news.domain.poll.usecase.LoadPollUseCase
import com.samsung.android.app.spage.news.domain.poll.usecase.PollHistoryUseCase
import com.samsung.android.app.spage.news.domain.poll.usecase.SetPollVisibilityUseCase
import com.samsung.android.app.spage.news.domain.poll.usecase.VotePollUseCase
import com.samsung.android.app.spage.news.domain.settings.entity.NotificationPermissionType
import com.samsung.android.app.spage.news.domain.settings.repository.SettingsRepository
import com.samsung.android.app.spage.news.domain.settings.usecase.NotificationPermissionCounterUseCase
import com.samsung.android.app.spage.news.domain.settings.usecase.NotificationPermissionReminderUseCase
import com.samsung.android.app.spage.news.domain.specialevent.election.repository.ElectionRepository
import com.samsung.android.app.spage.news.domain.specialevent.election.usecase.CandidateProfileUseCase
import com.samsung.android.app.spage.news.domain.specialevent.election.usecase.ElectionListUseCase
import com.samsung.android.app.spage.news.domain.specialevent.election.usecase.LoadElectionPagingDataUseCase
import com.samsung.android.app.spage.news.domain.thumbsup.repository.ThumbsUpRepository
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardLocalRepository
import com.samsung.android.app.spage.news.domain.today.CurationType
import com.samsung.android.app.spage.news.domain.today.repository.TodayCacheRepository
import com.samsung.android.app.spage.news.domain.today.repository.TodayPreferences
import com.samsung.android.app.spage.news.domain.today.repository.TodayRemoteRepository
import com.samsung.android.app.spage.news.data.today.repository.TodayDataSourceHolder
import com.samsung.android.app.spage.news.domain.today.usecase.CurationFirstSlotUseCase
import com.samsung.android.app.spage.news.domain.today.usecase.NewsCurationPagingUseCase
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.edition.viewmodel.EditionViewModel
import com.samsung.android.app.spage.news.ui.game.viewmodel.GameViewModel
import com.samsung.android.app.spage.news.ui.minipage.viewmodel.MiniPageViewModel
import com.samsung.android.app.spage.news.ui.poll.pollhistory.viewmodel.PollHistoryViewModel
import com.samsung.android.app.spage.news.ui.specialevent.election.viewmodel.ElectionViewModel2
import com.samsung.android.app.spage.news.ui.specialevent.election.viewmodel.ElectionViewModel
import com.samsung.android.app.spage.news.ui.template.viewmodel.TemplateViewModel
import com.samsung.android.app.spage.news.ui.today.viewmodel.NewsColorViewModel
import com.samsung.android.app.spage.news.ui.today.viewmodel.PublisherViewModel
import com.samsung.android.app.spage.news.ui.today.viewmodel.TodayViewModel
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.applyDefaults
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.newtrofit.internal.debug.NewsHttpLogger
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import java.io.File

/**
 * News Feature Koin 모듈
 * 
 * News Feature에 필요한 의존성을 포함합니다.
 * - Retrofit API Service
 * - Data Sources
 * - Repositories
 * - Use Cases
 * - ViewModels
 */
object NewsKoinModule3 {
    /**
     * News Feature의 모든 의존성을 포함하는 Koin 모듈
     */
    val newsModule = module {

// ======================================
// API Layer
// ======================================
        
        single<NewsLoggingClient> {
            createNewsLoggingClient(this, it)
        }
        
        /**
         * NewsApiService - News API 서비스 인터페이스 (Retrofit 구현체)
         */
        single<NewsApiService> {
            // One NewsApiService instance is built here and shared by every remote data source
            // that asks the scope for it: the election, mini page and today news sources.
            createNewsService(this, it)
        }

// ======================================
// Data Source Layer
// ======================================
        single<TodayFlagSource> {
            // Bound only as TodayFlagSource although the object returned is a
            // WeatherForecastPrefDataSource, so consumers must ask Koin for the interface type, as
            // createTodayPreferences does; a lookup by the concrete class finds no definition.
            createTodayFlagSource(this, it)
        }
        single<TodayNewsDataSource> {
            // The first lookup of this source also triggers construction of the NewsApiService
            // single, so whichever remote source is resolved first pays the Retrofit setup cost.
            createTodayNewsDataSource(this, it)
        }

        single<TodayPreferenceSource> {
            createTodayPreferenceSource(this, it)
        }

        // Depends on NewsApiService like the today and election remote sources; within this module
        // its only consumer is MiniPageRepositoryImpl.
        single<MiniPageRemoteDataSource> {
            createMiniPageDataSource(this, it)
        }
        single<NewsListDataSource> {
            createNewsProviderDataSource(this, it)
        }

        // EditionPreferences and LocalizedContext below are built from the Android context alone
        // and no other definition in this module asks for them, so they are created only when
        // something outside requests them.
        single<EditionPreferences> {
            createEditionDataSource(this, it)
        }
        single<LocalizedContext> {
            createEditionStorage(this, it)
        }
        single<EditionRemoteDataSource> {
            createEditionRemoteDataSource(this, it)
        }

        // PollRemoteDataSource and PollRepositoryImpl are both built without arguments, so this
        // single is not handed to the poll repository by the module.
        single<PollRemoteDataSource> {
            createPollRemoteDataSource(this, it)
        }
        
        single<PollPreferencesDataSource> {
            createPollPreferencesDataSource(this, it)
        }

        // Both election sources are singles consumed together by ElectionRepositoryImpl, itself a
        // single, so the repository holds the same two instances that every other consumer
        // receives.
        single<ElectionRemoteDataSource> {
            createElectionRemoteDataSource(this, it)
        }
        single<ElectionDataSource> {
            createElectionDataStore(this, it)
        }

        // Built from the Android context only; SettingsRepository below takes just a
        // NotificationPermissionType, not this store.
        single<NotificationPermissionDataStore> {
            createSettingsDataSource(this, it)
        }

// ======================================
// Repository Layer
// ======================================
        
        single<TodayPreferences> {
            // Depends on the TodayFlagSource single; since this is a single too, the
            // TodayPrefRepository keeps that one flag source for the life of the container.
            createTodayPreferences(this, it)
        }
        single<TipCardLocalRepository> {
            createTipCardRepository(this, it)
        }
        single<EditionRepository> {
            createEditionRepository(this, it)
        }
        single<TodayRemoteRepository> {
            createTodayRemoteRepository(this, it)
        }
        single<NewsProviderRepository> {
            createNewsProviderRepository(this, it)
        }
        single<MiniPageRepository> {
            createMiniPageRepository(this, it)
        }
        // Bound as TodayCacheRepository but built as SectionImpressionRepository with no
        // constructor arguments; CurationFirstSlotUseCase receives it under the parameter name
        // sectionTracker.
        single<TodayCacheRepository> {
            createTodayCacheRepository(this, it)
        }
        
        /**
         * sectionTracker 이름의 DataStore
         */
        single<DataStore<Preferences>>(named("sectionTracker")) {
            // The qualifier and the file name are the same literal, and
            // createSectionImpressionLocalDataSource resolves the DataStore again through named
            // with that literal; changing one copy without the others makes that lookup find no
            // matching definition.
            createUserConfiguredDataStore("sectionTracker", this, it)
        }
        
        /**
         * sectionTracker DataStore를 사용하는 SectionImpressionLocalDataSource
         */
        single<SectionImpressionLocalDataSource> {
            // Passing the string rather than the DataStore means the create function rebuilds
            // named(name) and resolves the single above, so the data source shares that one
            // instance and its backing file.
            createSectionImpressionLocalDataSource("sectionTracker", this, it)
        }

        single<PollRepository> {
            createPollRepository(this, it)
        }
        single<ArticleColorRepository> {
            createColorRepository(this, it)
        }

        /**
         * user_configured_content 이름의 DataStore
         */
        single<DataStore<Preferences>>(named("user_configured_content")) {
            // Because both named DataStores are singles, each backing file gets exactly one
            // DataStore instance in the process, which the DataStore library requires; a second
            // live instance over the same file fails when it is used.
            createPreferencesDataStore("user_configured_content", this, it)
        }
        
        /**
         * user_configured_content DataStore를 사용하는 UserConfiguredContentDataSource
         */
        single<UserConfiguredContentDataSource> {
            // Resolves the user_configured_content DataStore above by qualifier; the string must
            // stay identical to the one in named(...) on that definition.
            createUserConfiguredContentDataSource("user_configured_content", this, it)
        }

        // TodayScope is served by TodayDataSourceHolder, built without arguments.
        single<TodayScope> {
            createTodayScopeRepository(this, it)
        }
        single<ElectionRepository> {
            createElectionRepository(this, it)
        }
        single<ThumbsUpRepository> {
            createThumbsUpRepository(this, it)
        }
        single<GameRepository> {
            createGameRepository(this, it)
        }
        // Declared with factory, not single: every lookup builds a new
        // NotificationPermissionRepositoryImpl and resolves NotificationPermissionType again at
        // that moment.
        factory<SettingsRepository> {
            createSettingsRepository(this, it)
        }

// ======================================
// Use Case Layer
// ======================================
        factory<NewsCurationPagingUseCase> {
            // Every use case below is a factory, so each injection point gets its own instance;
            // only CurationFirstSlotUseCase and the two notification permission use cases pull
            // dependencies from the scope.
            createNewsCurationPagingUseCase(this, it)
        }
        factory<CurationFirstSlotUseCase> {
            // Each new instance still receives the same TodayCacheRepository and
            // TodayRemoteRepository singles, so separate use case objects share those two
            // instances.
            createCurationFirstSlotUseCase(this, it)
        }
        factory<WeatherNewsFetchUseCase> {
            createWeatherNewsFetchUseCase(this, it)
        }
        factory<WeatherNewsLoadUseCase> {
            createWeatherNewsLoadUseCase(this, it)
        }
        factory<EditionStringUseCase> {
            createEditionStringUseCase(this, it)
        }
        factory<EditionFlowUseCase> {
            createEditionFlowUseCase(this, it)
        }
        factory<EditionUpdatesUseCase> {
            createEditionUpdatesUseCase(this, it)
        }
        factory<EditionIdUseCase> {
            createEditionIdUseCase(this, it)
        }
        factory<UpdateEditionUseCase> {
            createUpdateEditionUseCase(this, it)
        }
        factory<NotifyEditionChangedUseCase> {
            createNotifyEditionChangedUseCase(this, it)
        }
        factory<LoadPollUseCase> {
            createLoadPollUseCase(this, it)
        }
        factory<VotePollUseCase> {
            createVotePollUseCase(this, it)
        }
        factory<DeletePollUseCase> {
            createDeletePollUseCase(this, it)
        }
        factory<PollHistoryUseCase> {
            createPollHistoryUseCase(this, it)
        }
        factory<SetPollVisibilityUseCase> {
            createSetPollVisibilityUseCase(this, it)
        }
        factory<BgColorSaveUseCase> {
            createBgColorSaveUseCase(this, it)
        }
        factory<BgColorLoadUseCase> {
            createBgColorLoadUseCase(this, it)
        }
        // Settings Use Cases
        factory<NotificationPermissionReminderUseCase> {
            // Both permission use cases, like SettingsRepository, resolve
            // NotificationPermissionType from the scope they are requested in; a definition for
            // that type has to be reachable from that scope or the lookup throws.
            createSettingsPermissionUseCase(this, it)
        }
        factory<NotificationPermissionCounterUseCase> {
            createNotificationPermissionUseCase(this, it)
        }
        // Election Use Cases
        factory<LoadElectionPagingDataUseCase> {
            // The three election use cases take no constructor arguments, so their factories
            // ignore the scope and parameters.
            createLoadElectionPagingDataUseCase(this, it)
        }
        factory<CandidateProfileUseCase> {
            createCandidateProfileUseCase(this, it)
        }
        factory<ElectionListUseCase> {
            createElectionListUseCase(this, it)
        }

        // The module DSL runs this block immediately with the new Module as receiver, so this is
        // newsModule under construction and the view model factories are added to it rather than
        // to a separate module.
        registerFactories(this)
    }

    /**
     * newsModule is already built when the object initializes, so the lazy only defers handing it
     * out; every getModule call returns that same Module instance.
     */
    val lazyModule: Lazy<Module> = lazy { getModuleInstance() }

    fun getModule(): Module {
        return lazyModule.value
    }

    /**
     * Returns the property directly, so getModule and getModuleInstance give the identical object.
     */
    fun getModuleInstance(): Module {
        return newsModule
    }

    /**
     * ViewModel 정의
     */
    fun registerFactories(module: Module) {
        // View models are factories, so each request builds a new one; TodayViewModel resolves
        // CurationType from the requesting scope at that moment, so the caller's scope decides the
        // curation type the screen gets.
        module.factory<TodayViewModel> {
            createTodayScreenViewModel(this, it)
        }
        // TemplateViewModel likewise resolves PageType from the requesting scope on every
        // creation.
        module.factory<TemplateViewModel> {
            createTemplateViewModel(this, it)
        }

// ==================== Election Feature ViewModels ====================
        module.factory<ElectionViewModel2> { createElectionViewModel(this, it) }
        // ElectionViewModel is the only view model here that needs an injection parameter: callers
        // must pass the candidate id as the first parameter, otherwise
        // createElectionDetailViewModel fails while destructuring it.
        module.factory<ElectionViewModel> {
            createElectionDetailViewModel(this, it)
        }

        module.factory<MiniPageViewModel> {
            createMiniPageViewModel(this, it)
        }

// ==================== Edition Feature ====================
        module.factory<EditionViewModel> {
            createEditionViewModel(this, it)
        }
        module.factory<PollHistoryViewModel> {
            createPollHistoryViewModel(this, it)
        }
        // PublisherViewModel, GameViewModel and NewsColorViewModel take no arguments, so their
        // factories ignore both the scope and the parameters.
        module.factory<PublisherViewModel> { createPublisherViewModel(this, it) }
        // Game ViewModels
        module.factory<GameViewModel> { createGameViewModel(this, it) }
        // Color Feature ViewModels
        module.factory<NewsColorViewModel> { createNewsColorViewModel(this, it) }
    }

    fun createGameViewModel(scope: Scope, params: ParametersHolder): GameViewModel {
        return GameViewModel()
    }

    /**
     * Marked internal, like createBgColorSaveUseCase and createSettingsDataSource, so these create
     * functions are visible only inside the Kotlin module they are compiled in.
     */
    internal fun createBgColorLoadUseCase(scope: Scope, params: ParametersHolder): BgColorLoadUseCase {
        return BgColorLoadUseCase()
    }

    fun createNewsColorViewModel(scope: Scope, params: ParametersHolder): NewsColorViewModel {
        return NewsColorViewModel()
    }

    /**
     * Builds NotificationPermissionReminderUseCase, the type bound by the factory that calls this
     * function, with the type resolved from the scope.
     */
    fun createSettingsPermissionUseCase(
        scope: Scope,
        params: ParametersHolder
    ): NotificationPermissionReminderUseCase {
        return NotificationPermissionReminderUseCase(
            type = scope.get<NotificationPermissionType>()
        )
    }

    /**
     * Builds NotificationPermissionCounterUseCase and resolves NotificationPermissionType on each
     * call, exactly as the reminder use case above does.
     */
    fun createNotificationPermissionUseCase(
        scope: Scope,
        params: ParametersHolder
    ): NotificationPermissionCounterUseCase {
        return NotificationPermissionCounterUseCase(
            type = scope.get<NotificationPermissionType>()
        )
    }

    fun createLoadElectionPagingDataUseCase(scope: Scope, params: ParametersHolder): LoadElectionPagingDataUseCase {
        return LoadElectionPagingDataUseCase()
    }

    fun createCandidateProfileUseCase(
        scope: Scope,
        params: ParametersHolder
    ): com.samsung.android.app.spage.news.domain.specialevent.election.usecase.CandidateProfileUseCase {
        // The fully qualified name is the same class as the imported CandidateProfileUseCase, so
        // this matches the type the factory declares.
        return com.samsung.android.app.spage.news.domain.specialevent.election.usecase.CandidateProfileUseCase()
    }

    fun createElectionListUseCase(
        scope: Scope,
        params: ParametersHolder
    ): ElectionListUseCase {
        return ElectionListUseCase()
    }

    fun createNewsLoggingClient(scope: Scope, params: ParametersHolder): NewsLoggingClient {
        return NewsLoggingClient()
    }

    fun createNewsService(scope: Scope, params: ParametersHolder): NewsApiService {
        // The Retrofit instance is finished first and the ApiConfig second; createService receives
        // both plus the Android context and returns the NewsApiService implementation.
        val builder = retrofit2.Retrofit.Builder()
        // androidContext needs Koin to have been started with an Android context; this one context
        // goes both to the header provider and to createService.
        val context = scope.androidContext()
        // One NewsParamsProvider per service build; since the service is a single, the query
        // interceptor keeps this provider for the life of the container.
        val newsQueryProvider = NewsParamsProvider()
        // The base URL is read once, when the single is created; Retrofit keeps the value it was
        // given, so a later result from getBaseUrl does not reach this service.
        builder.baseUrl(NewsApiConfig.getBaseUrl())
        // Registers CurationDataDeserializer for exactly the CurationData class, so Gson uses it
        // wherever a response body or field has that type and falls back to its reflective
        // defaults for every other type.
        val gson = com.google.gson.GsonBuilder()
            .registerTypeAdapter(
                CurationData::class.java,
                CurationDataDeserializer()
            )
            .create()
        // Retrofit asks converter factories in the order they were added, so this Gson factory is
        // consulted before any factory added by addConverters on the next line.
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
        builder.addConverters()
        val retrofit: retrofit2.Retrofit = builder.build()
        // The logger, the global query interceptor and the header provider are added before
        // applyDefaults, and the client customizer is set last, so createService reads the fully
        // configured ApiConfig.
        val apiConfig = ApiConfig()
        apiConfig.addLogger(NewsHttpLogger())
        apiConfig.addQuery(GlobalQueryInterceptor(newsQueryProvider))
        apiConfig.addHeader(NewsHeaderProvider(context))
        apiConfig.applyDefaults()
        apiConfig.clientCustomizer = NewsHttpClientConfigurer
        return retrofit.createService(NewsApiService::class.java, context, apiConfig)
    }

    fun createNewsProviderDataSource(
        scope: Scope,
        params: ParametersHolder
    ): NewsListDataSource {
        return NewsListDataSource()
    }

    fun createPollRemoteDataSource(scope: Scope, params: ParametersHolder): PollRemoteDataSource {
        return PollRemoteDataSource()
    }

    fun createEditionDataSource(scope: Scope, params: ParametersHolder): EditionPreferences {
        // Built from the Android context only, like LocalizedContext below.
        return EditionPreferences(
            context = scope.androidContext()
        )
    }

    fun createPollPreferencesDataSource(
        scope: Scope,
        params: ParametersHolder
    ): com.samsung.android.app.spage.news.data.poll.datasource.PollPreferencesDataSource {
        // Same class as the imported PollPreferencesDataSource, built from the Android context.
        return com.samsung.android.app.spage.news.data.poll.datasource.PollPreferencesDataSource(
            context = scope.androidContext()
        )
    }

    fun createEditionStorage(scope: Scope, params: ParametersHolder): LocalizedContext {
        return LocalizedContext(
            baseContext = scope.androidContext()
        )
    }

    fun createElectionRemoteDataSource(
        scope: Scope,
        params: ParametersHolder
    ): ElectionRemoteDataSource {
        // Returns the Impl class under the ElectionRemoteDataSource interface; the api argument is
        // the shared NewsApiService single.
        return ElectionRemoteDataSourceImpl(
            api = scope.get<NewsApiService>()
        )
    }

    fun createEditionRemoteDataSource(scope: Scope, params: ParametersHolder): EditionRemoteDataSource {
        return EditionRemoteDataSource()
    }

    fun createElectionDataStore(
        scope: Scope,
        params: ParametersHolder
    ): ElectionDataSource {
        // ElectionDataStore is exposed as ElectionDataSource, and ElectionRepositoryImpl receives
        // it as its localDataSource.
        return ElectionDataStore(
            context = scope.androidContext()
        )
    }

    internal fun createSettingsDataSource(
        scope: Scope,
        params: ParametersHolder
    ): NotificationPermissionDataStore {
        return NotificationPermissionDataStore(
            context = scope.androidContext()
        )
    }

    fun createTodayPreferences(scope: Scope, params: ParametersHolder): TodayPreferences {
        // TodayPrefRepository is bound as TodayPreferences; its prefDataSource is the
        // WeatherForecastPrefDataSource made by createTodayFlagSource.
        return TodayPrefRepository(
            prefDataSource = scope.get<TodayFlagSource>()
        )
    }

    fun createTipCardRepository(scope: Scope, params: ParametersHolder): TipCardLocalRepository {
        return TipCardLocalRepositoryImpl()
    }

    fun createEditionRepository(scope: Scope, params: ParametersHolder): EditionRepository {
        return EditionRepositoryImpl()
    }

    fun createTodayRemoteRepository(
        scope: Scope,
        params: ParametersHolder
    ): TodayRemoteRepository {
        // TodayRemoteRepository is implemented by CurationRepositoryImpl. It takes the
        // NewsRemoteDataSource single as remoteDataSource and the NewsSectionState single as
        // localDataSource.
        return CurationRepositoryImpl(
            remoteDataSource = scope.get<TodayNewsDataSource>(),
            localDataSource = scope.get<TodayPreferenceSource>()
        )
    }

    fun createNewsProviderRepository(
        scope: Scope,
        params: ParametersHolder
    ): NewsProviderRepository {
        return NewsRepositoryImpl()
    }

    fun createTodayFlagSource(scope: Scope, params: ParametersHolder): TodayFlagSource {
        // The Android context is passed positionally as the first constructor argument.
        return WeatherForecastPrefDataSource(
            scope.androidContext()
        )
    }

    fun createMiniPageRepository(scope: Scope, params: ParametersHolder): MiniPageRepository {
        // MiniPageRepositoryImpl receives the MiniPageRemoteDataSource single, which in turn holds
        // the shared NewsApiService.
        return MiniPageRepositoryImpl(
            remoteDataSource = scope.get<MiniPageRemoteDataSource>()
        )
    }

    fun createTodayCacheRepository(scope: Scope, params: ParametersHolder): TodayCacheRepository {
        return SectionImpressionRepository()
    }

    fun createTodayScreenViewModel(scope: Scope, params: ParametersHolder): TodayViewModel {
        return TodayViewModel(
            curationType = scope.get<CurationType>()
        )
    }

    fun createTemplateViewModel(
        scope: Scope,
        params: ParametersHolder
    ): TemplateViewModel {
        return TemplateViewModel(
            pageType = scope.get<PageType>()
        )
    }

    fun createLoadPollUseCase(scope: Scope, params: ParametersHolder): LoadPollUseCase {
        return LoadPollUseCase()
    }

    fun createPollRepository(scope: Scope, params: ParametersHolder): PollRepository {
        return PollRepositoryImpl()
    }

    fun createColorRepository(scope: Scope, params: ParametersHolder): ArticleColorRepository {
        return ColorRepositoryImpl()
    }

    fun createPreferencesDataStore(
        name: String,
        scope: Scope,
        params: ParametersHolder
    ): DataStore<Preferences> {
        // produceFile is a lambda, so the path is computed when the DataStore first needs its
        // file, not here; preferencesDataStoreFile places it in the datastore folder under the
        // app's files directory, so user_configured_content becomes
        // datastore/user_configured_content.preferences_pb.
        return PreferenceDataStoreFactory.create(
            produceFile = {
                scope.androidContext().preferencesDataStoreFile(name)
            }
        )
    }

    fun createElectionRepository(
        scope: Scope,
        params: ParametersHolder
    ): ElectionRepository {
        // Both arguments are singles, so the repository shares its remote and local sources with
        // any other consumer of them.
        return ElectionRepositoryImpl(
            remoteDataSource = scope.get<ElectionRemoteDataSource>(),
            localDataSource = scope.get<ElectionDataSource>()
        )
    }

    fun createNewsCurationPagingUseCase(scope: Scope, params: ParametersHolder): com.samsung.android.app.spage.news.domain.today.usecase.NewsCurationPagingUseCase {
        // The fully qualified name is the same class as the imported NewsCurationPagingUseCase.
        return com.samsung.android.app.spage.news.domain.today.usecase.NewsCurationPagingUseCase()
    }

    fun createWeatherNewsFetchUseCase(scope: Scope, params: ParametersHolder): WeatherNewsFetchUseCase {
        return WeatherNewsFetchUseCase()
    }

    fun createEditionStringUseCase(
        scope: Scope,
        params: ParametersHolder
    ): EditionStringUseCase {
        return EditionStringUseCase()
    }

    fun createUpdateEditionUseCase(
        scope: Scope,
        params: ParametersHolder
    ): UpdateEditionUseCase {
        return UpdateEditionUseCase()
    }

    fun createTodayPreferenceSource(scope: Scope, params: ParametersHolder): TodayPreferenceSource {
        // Built without arguments; as a single, this one NewsSectionState is what
        // CurationRepositoryImpl and any other consumer receive.
        return NewsSectionState()
    }

    fun createEditionFlowUseCase(scope: Scope, params: ParametersHolder): EditionFlowUseCase {
        return EditionFlowUseCase()
    }

    fun createEditionUpdatesUseCase(
        scope: Scope,
        params: ParametersHolder
    ): EditionUpdatesUseCase {
        return EditionUpdatesUseCase()
    }

    fun createEditionIdUseCase(scope: Scope, params: ParametersHolder): EditionIdUseCase {
        return EditionIdUseCase()
    }

    fun createNotifyEditionChangedUseCase(
        scope: Scope,
        params: ParametersHolder
    ): NotifyEditionChangedUseCase {
        return NotifyEditionChangedUseCase()
    }

    fun createElectionDetailViewModel(scope: Scope, params: ParametersHolder): ElectionViewModel {
        // 첫 번째 파라미터: candidateId
        val (candidateId: String) = params
        return ElectionViewModel(
            profileId = candidateId
        )
    }

    fun createPublisherViewModel(scope: Scope, params: ParametersHolder): PublisherViewModel {
        return PublisherViewModel()
    }

    fun createVotePollUseCase(scope: Scope, params: ParametersHolder): VotePollUseCase {
        return VotePollUseCase()
    }

    fun createDeletePollUseCase(scope: Scope, params: ParametersHolder): DeletePollUseCase {
        return DeletePollUseCase()
    }

    fun createPollHistoryUseCase(scope: Scope, params: ParametersHolder): PollHistoryUseCase {
        return PollHistoryUseCase()
    }

    fun createSetPollVisibilityUseCase(
        scope: Scope,
        params: ParametersHolder
    ): SetPollVisibilityUseCase {
        return SetPollVisibilityUseCase()
    }

    fun createMiniPageViewModel(scope: Scope, params: ParametersHolder): MiniPageViewModel {
        return MiniPageViewModel()
    }

    fun createEditionViewModel(scope: Scope, params: ParametersHolder): EditionViewModel {
        return EditionViewModel()
    }

    fun createPollHistoryViewModel(scope: Scope, params: ParametersHolder): PollHistoryViewModel {
        return PollHistoryViewModel()
    }

    fun createMiniPageDataSource(
        scope: Scope,
        params: ParametersHolder
    ): MiniPageRemoteDataSource {
        // Shares the NewsApiService single; if no earlier lookup built that service, resolving
        // this source builds it.
        return MiniPageRemoteDataSource(
            api = scope.get<NewsApiService>()
        )
    }

    internal fun createBgColorSaveUseCase(scope: Scope, params: ParametersHolder): BgColorSaveUseCase {
        return BgColorSaveUseCase()
    }

    fun createElectionViewModel(scope: Scope, params: ParametersHolder): ElectionViewModel2 {
        // Unlike ElectionViewModel, ElectionViewModel2 takes no arguments and needs no injection
        // parameter.
        return ElectionViewModel2()
    }

    fun getPreferencesFile(scope: Scope, name: String): File {
        // Yields the same path as the produceFile lambda in createPreferencesDataStore: for
        // sectionTracker it is datastore/sectionTracker.preferences_pb under the app's files
        // directory.
        return scope.androidContext().preferencesDataStoreFile(name)
    }

    fun createUserConfiguredDataStore(
        name: String,
        scope: Scope,
        params: ParametersHolder
    ): DataStore<Preferences> {
        // Builds the same kind of DataStore as createPreferencesDataStore, only routing the path
        // through getPreferencesFile; the path is still computed lazily on first access.
        return PreferenceDataStoreFactory.create(
            produceFile = {
                getPreferencesFile(scope, name)
            }
        )
    }

    fun createSectionImpressionLocalDataSource(
        name: String,
        scope: Scope,
        params: ParametersHolder
    ): SectionImpressionLocalDataSource {
        // Koin compares string qualifiers by value, so the rebuilt named(name) matches the
        // definition registered with the same string, here sectionTracker.
        val dataStore = named(name).let { scope.get<DataStore<Preferences>>(it) }
        return SectionImpressionLocalDataSource(
            dataStore = dataStore
        )
    }

    fun createUserConfiguredContentDataSource(
        name: String,
        scope: Scope,
        params: ParametersHolder
    ): UserConfiguredContentDataSource {
        // Called with user_configured_content, this resolves the DataStore single registered under
        // that qualifier.
        val dataStore = named(name).let { scope.get<DataStore<Preferences>>(it) }
        return UserConfiguredContentDataSource(
            dataStore = dataStore
        )
    }

    fun createTodayNewsDataSource(scope: Scope, params: ParametersHolder): TodayNewsDataSource {
        // NewsRemoteDataSource is exposed as TodayNewsDataSource and is built over the shared
        // NewsApiService.
        return NewsRemoteDataSource(
            api = scope.get<NewsApiService>()
        )
    }

    fun createTodayScopeRepository(scope: Scope, params: ParametersHolder): TodayScope {
        // TodayDataSourceHolder is bound as TodayScope and built without arguments.
        return TodayDataSourceHolder()
    }

    fun createThumbsUpRepository(scope: Scope, params: ParametersHolder): ThumbsUpRepository {
        return ThumbsUpDataRepository()
    }

    fun createGameRepository(scope: Scope, params: ParametersHolder): GameRepository {
        // GameRepositoryImpl gets whatever context Koin was started with, passed as
        // applicationContext.
        return GameRepositoryImpl(
            applicationContext = scope.androidContext()
        )
    }

    fun createSettingsRepository(
        scope: Scope,
        params: ParametersHolder
    ): SettingsRepository {
        // NotificationPermissionRepositoryImpl is returned as SettingsRepository; because its
        // definition is a factory, this runs on every lookup.
        return NotificationPermissionRepositoryImpl(
            type = scope.get<NotificationPermissionType>()
        )
    }

    fun createCurationFirstSlotUseCase(scope: Scope, params: ParametersHolder): CurationFirstSlotUseCase {
        // The parameter named sectionTracker receives the TodayCacheRepository single, not the
        // sectionTracker DataStore; the fully qualified type is the same as the imported
        // TodayCacheRepository.
        return CurationFirstSlotUseCase(
            sectionTracker = scope.get<com.samsung.android.app.spage.news.domain.today.repository.TodayCacheRepository>(),
            newsCurationRepository = scope.get<TodayRemoteRepository>()
        )
    }

    fun createWeatherNewsLoadUseCase(scope: Scope, params: ParametersHolder): WeatherNewsLoadUseCase {
        // Takes no arguments, like WeatherNewsFetchUseCase, so a new instance is made on every
        // lookup.
        return WeatherNewsLoadUseCase()
    }
}
