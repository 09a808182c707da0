/*
 * Builds the Koin module that wires the news feature's data sources, repositories, use cases and
 * screen view models, each through a private helper that receives the resolving Scope and the
 * caller's ParametersHolder. Data sources and repositories are singles: Koin creates one shared
 * instance lazily on first request. Use cases and view models are factories, built anew on every
 * request. Koin keys each definition by the helper's declared return type, not by the helper's
 * name, and constructs nothing until that type is asked for.
 */
package com.samsung.android.app.spage.news.koin.module

import androidx.lifecycle.SavedStateHandle

import com.samsung.android.app.spage.news.data.category.datasource.CategoryPreferences
import com.samsung.android.app.spage.news.data.category.datasource.CategoryRemoteDataSource
import com.samsung.android.app.spage.news.data.category.repository.NewsCategoryRepository
import com.samsung.android.app.spage.news.data.follow.datasource.FollowRecommendDataSource
import com.samsung.android.app.spage.news.data.follow.repository.FollowRecommendRepositoryImpl
import com.samsung.android.app.spage.news.data.follow.repository.FollowRepositoryImpl
import com.samsung.android.app.spage.news.data.localregion.datasource.LocalRecommendCountStore
import com.samsung.android.app.spage.news.data.localregion.datasource.LocalRegionDataSource
import com.samsung.android.app.spage.news.data.localregion.datasource.LocalRegionDataSource2
import com.samsung.android.app.spage.news.data.localregion.repository.LocalRegionRepositoryImpl
import com.samsung.android.app.spage.news.data.publisher.datasource.PublisherPreferences
import com.samsung.android.app.spage.news.data.publisher.datasource.PublishersDataSource
import com.samsung.android.app.spage.news.data.publisher.repository.NewsPublisherRepositoryImpl
import com.samsung.android.app.spage.news.data.user.datasource.UserLocalDataSource
import com.samsung.android.app.spage.news.data.user.datasource.UserSyncDataSource
import com.samsung.android.app.spage.news.data.user.repository.UserSettingsSyncRepositoryImpl
import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import com.samsung.android.app.spage.news.domain.category.usecase.FollowCategoryUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.IsFollowedCategoryUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.ObserveCategoriesUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.ObserveCategoryUpdatesUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.ObserveFollowedCategoriesUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.ObserveSelectedCategoriesUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.RefreshCategoriesUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.SetCategoryEnabledUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.UnfollowCategoryUseCase
import com.samsung.android.app.spage.news.domain.category.usecase.UpdateCategoriesUseCase
import com.samsung.android.app.spage.news.domain.follow.repository.FollowRepository
import com.samsung.android.app.spage.news.domain.follow.repository.FollowSyncRepository
import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import com.samsung.android.app.spage.news.domain.localregion.usecase.FollowLocalRegionUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.IsFollowedLocalRegionUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.ObserveLocalRegionsUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.RefreshLocalRegionsUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.SearchLocalRegionUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.UnfollowLocalRegionUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.UpdateLocalRegionsUseCase
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.publisher.usecase.FollowPublisherUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.IsEnabledPublisherUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.IsFollowedPublisherUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.IsSyndicatedPublisherUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.ObserveEnabledPublishersUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.ObserveFollowedPublishersUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.ObservePublishersUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.RefreshPublishersUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.SearchPublishersUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.SetPublisherDisableUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.SetPublisherEnabledUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.UnfollowPublisherUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.UpdatePublishersUseCase
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import com.samsung.android.app.spage.news.ui.category.viewmodel.CategoryViewModel
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingViewModel
import com.samsung.android.app.spage.news.ui.hidden.viewmodel.HiddenViewModel
import com.samsung.android.app.spage.news.ui.localregion.viewmodel.SearchViewModel
import com.samsung.android.app.spage.news.ui.publisher.viewmodel.PublisherViewModel

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * News 모듈의 koin 모듈.
 */
object NewsKoinModule4 {
    /**
     * The module is built when the object is first touched, and it must be handed to the Koin
     * application before any of these types can be resolved. The application must also be started
     * with an Android context, because several data sources call androidContext().
     */
    val newsModule = module { createNewsModule() }

    /**
     * The suppression silences the named static-analysis rules for this long registration list.
     * The order of entries does not matter for dependencies, because Koin runs each definition
     * only when its type is requested.
     */
    @Suppress("LongMethod", "ReturnCount")
    private fun Module.createNewsModule() {
        /** data */
        single { createCategoryDataSource(this, it) }
        // Inside each lambda, `this` is the resolving Scope and `it` is the ParametersHolder
        // passed by the caller. Every helper receives both, even when it ignores them. Each single
        // is created on its first request and then reused by all later requests.
        single { createCategoryRemoteDataSource(this, it) }
        // Five of the ten data sources take the Android context and the other five take no
        // arguments. None of them receives another definition from this module.
        single { createPublisherDataSource(this, it) }
        single { createPublisherDataSourceImpl(this, it) }
        single { createLocalRegionDataSource(this, it) }
        single { createLocalRegionStore(this, it) }
        single { createLocalRegionLocalDataSource(this, it) }
        single { createUserDataSource(this, it) }
        single { createUserRemoteDataSource(this, it) }
        single { createFollowDataSource(this, it) }

        /** repository */
        single { createPublisherRepository(this, it) }
        // Repository singles are registered under interface types, so consumers must ask for
        // CategoryRepository and the like. Asking for an implementation class finds no definition
        // here.
        single { createCategoryRepository(this, it) }
        single { createLocalRegionRepository(this, it) }
        single { createUserRepository(this, it) }
        single { createFollowRepository(this, it) }
        // FollowSyncRepository and FollowRepository are two separate keys, backed by different
        // implementation classes, so they never share an instance.
        single { createFollowRepositoryImpl(this, it) }

        /** usecase */
        factory { createPublisherFollowUseCase(this, it) }
        // Use cases are factories, so every injection point gets its own new instance and none is
        // cached. Each use-case type appears in exactly one definition, so none replaces another
        // within this module.
        factory { createPublisherSyncUseCase(this, it) }
        factory { createPublisherSortUseCase(this, it) }
        factory { createPublisherSubscribeUseCase(this, it) }
        factory { createPublisherRankUseCase(this, it) }
        factory { createPublisherFilterUseCase(this, it) }
        factory { createPublisherSearchUseCase(this, it) }
        factory { createPublisherCountUseCase(this, it) }
        factory { createPublisherRefreshUseCase(this, it) }
        factory { createPublisherPageUseCase(this, it) }
        factory { createPublisherListUseCase(this, it) }
        factory { createPublisherUnfollowUseCase(this, it) }
        factory { createPublisherLoadUseCase(this, it) }
        // To find a category use case, go by the return type of its helper, because that type is
        // what Koin registers.
        factory { createCategoryOrderUseCase(this, it) }
        factory { createCategoryFollowUseCase(this, it) }
        factory { createCategoryToggleUseCase(this, it) }
        factory { createCategorySelectionUseCase(this, it) }
        factory { createCategoryListUseCase(this, it) }
        factory { createCategoryUpdateUseCase(this, it) }
        factory { createCategoryLoadUseCase(this, it) }
        factory { createCategorySearchUseCase(this, it) }
        factory { createCategoryRefreshUseCase(this, it) }
        factory { createCategoryUnfollowUseCase(this, it) }
        // Seven local-region use cases follow, all argument-free factories.
        factory { createLocalRegionResolveUseCase(this, it) }
        factory { createLocalRegionSelectUseCase(this, it) }
        factory { createLocalRegionListUseCase(this, it) }
        factory { createLocalRegionSaveUseCase(this, it) }
        factory { createLocalRegionFetchUseCase(this, it) }
        factory { createLocalRegionDetectUseCase(this, it) }
        factory { createLocalRegionUpdateUseCase(this, it) }

        /** viewModel */
        factory { createFollowViewModel(this, it) }
        // A view model factory reruns its helper on every request and builds a new instance.
        // Keeping one alive longer is up to the code that requests it. The publisher, search and
        // following view models need a SavedStateHandle as the first parameter.
        factory { createCategoryViewModel(this, it) }
        factory { createPublisherViewModel(this, it) }
        factory { createLocalRegionViewModel(this, it) }
        factory { createHiddenViewModel(this, it) }
        // Passes a definition object instead of a lambda. A (Scope, ParametersHolder) function is
        // accepted where Koin expects Scope.(ParametersHolder) -> T, and its return type makes
        // FollowingCoverViewModel the key.
        factory(definition = CoverViewModelDefinition())
    }

    /**
     * data
     */
    private fun createCategoryDataSource(scope: Scope, params: ParametersHolder): CategoryRemoteDataSource =
        CategoryRemoteDataSource()

    /**
     * The key is CategoryPreferences, the declared return type. androidContext() fails if Koin was
     * started without an Android context, and because the single is lazy, that failure appears on
     * the first request.
     */
    private fun createCategoryRemoteDataSource(scope: Scope, params: ParametersHolder): CategoryPreferences =
        CategoryPreferences(scope.androidContext())

    /**
     * Provides PublishersDataSource, built with no dependencies; scope and params go unused.
     */
    private fun createPublisherDataSource(scope: Scope, params: ParametersHolder): PublishersDataSource =
        PublishersDataSource()

    /**
     * Provides PublisherPreferences, built over the Android context registered at Koin startup.
     */
    private fun createPublisherDataSourceImpl(scope: Scope, params: ParametersHolder): PublisherPreferences =
        PublisherPreferences(scope.androidContext())

    /**
     * Provides the argument-free LocalRegionDataSource2. The context-backed LocalRegionDataSource
     * is registered as a separate key, so the two do not collide.
     */
    private fun createLocalRegionDataSource(scope: Scope, params: ParametersHolder): LocalRegionDataSource2 =
        LocalRegionDataSource2()

    /**
     * Provides LocalRegionDataSource, which, unlike LocalRegionDataSource2, needs the Android
     * context.
     */
    private fun createLocalRegionStore(scope: Scope, params: ParametersHolder): LocalRegionDataSource =
        LocalRegionDataSource(scope.androidContext())

    /**
     * Provides LocalRecommendCountStore, which is also built from the Android context and so also
     * depends on it being set at startup.
     */
    private fun createLocalRegionLocalDataSource(
        scope: Scope,
        params: ParametersHolder
    ): LocalRecommendCountStore = LocalRecommendCountStore(scope.androidContext())

    /**
     * Provides UserSyncDataSource with no dependencies.
     */
    private fun createUserDataSource(scope: Scope, params: ParametersHolder): UserSyncDataSource =
        UserSyncDataSource()

    /**
     * Provides UserLocalDataSource, the context-backed user source.
     */
    private fun createUserRemoteDataSource(scope: Scope, params: ParametersHolder): UserLocalDataSource =
        UserLocalDataSource(scope.androidContext())

    /**
     * Provides FollowRecommendDataSource with no constructor arguments.
     */
    private fun createFollowDataSource(scope: Scope, params: ParametersHolder): FollowRecommendDataSource =
        FollowRecommendDataSource()

    /**
     * repository
     */
    private fun createPublisherRepository(scope: Scope, params: ParametersHolder): PublisherRepository =
        NewsPublisherRepositoryImpl()

    /**
     * Each repository helper returns its interface type, which is what Koin stores. The
     * implementations receive no constructor arguments from this module.
     */
    private fun createCategoryRepository(scope: Scope, params: ParametersHolder): CategoryRepository =
        NewsCategoryRepository()

    /**
     * Binds LocalRegionRepository to LocalRegionRepositoryImpl.
     */
    private fun createLocalRegionRepository(scope: Scope, params: ParametersHolder): LocalRegionRepository =
        LocalRegionRepositoryImpl()

    /**
     * Binds UserRepository to UserSettingsSyncRepositoryImpl.
     */
    private fun createUserRepository(scope: Scope, params: ParametersHolder): UserRepository =
        UserSettingsSyncRepositoryImpl()

    /**
     * Binds the FollowSyncRepository interface to FollowRepositoryImpl. The class named
     * FollowRepositoryImpl does not serve the FollowRepository key.
     */
    private fun createFollowRepository(scope: Scope, params: ParametersHolder): FollowSyncRepository =
        FollowRepositoryImpl()

    /**
     * The FollowRepository key is served by FollowRecommendRepositoryImpl.
     */
    private fun createFollowRepositoryImpl(scope: Scope, params: ParametersHolder): FollowRepository =
        FollowRecommendRepositoryImpl()

    /**
     * use case
     */
    private fun createPublisherFollowUseCase(scope: Scope, params: ParametersHolder): FollowPublisherUseCase =
        FollowPublisherUseCase()

    /**
     * Each use-case helper returns the concrete class it builds, so that class is the lookup key,
     * whatever the helper is called. This helper supplies UnfollowPublisherUseCase.
     */
    private fun createPublisherSyncUseCase(scope: Scope, params: ParametersHolder): UnfollowPublisherUseCase =
        UnfollowPublisherUseCase()

    private fun createPublisherSortUseCase(scope: Scope, params: ParametersHolder): IsFollowedPublisherUseCase =
        IsFollowedPublisherUseCase()

    private fun createPublisherSubscribeUseCase(
        scope: Scope,
        params: ParametersHolder
    ): ObserveEnabledPublishersUseCase = ObserveEnabledPublishersUseCase()

    private fun createPublisherRankUseCase(scope: Scope, params: ParametersHolder): SetPublisherEnabledUseCase =
        SetPublisherEnabledUseCase()

    private fun createPublisherFilterUseCase(scope: Scope, params: ParametersHolder): IsEnabledPublisherUseCase =
        IsEnabledPublisherUseCase()

    private fun createPublisherSearchUseCase(scope: Scope, params: ParametersHolder): ObservePublishersUseCase =
        ObservePublishersUseCase()

    private fun createPublisherCountUseCase(
        scope: Scope,
        params: ParametersHolder
    ): ObserveFollowedPublishersUseCase = ObserveFollowedPublishersUseCase()

    private fun createPublisherRefreshUseCase(
        scope: Scope,
        params: ParametersHolder
    ): RefreshPublishersUseCase = RefreshPublishersUseCase()

    private fun createPublisherPageUseCase(scope: Scope, params: ParametersHolder): SearchPublishersUseCase =
        SearchPublishersUseCase()

    /**
     * Supplies SetPublisherDisableUseCase. It is a different key from SetPublisherEnabledUseCase,
     * so both can be injected side by side.
     */
    private fun createPublisherListUseCase(scope: Scope, params: ParametersHolder): SetPublisherDisableUseCase =
        SetPublisherDisableUseCase()

    private fun createPublisherUnfollowUseCase(
        scope: Scope,
        params: ParametersHolder
    ): IsSyndicatedPublisherUseCase = IsSyndicatedPublisherUseCase()

    private fun createPublisherLoadUseCase(scope: Scope, params: ParametersHolder): UpdatePublishersUseCase =
        UpdatePublishersUseCase()

    private fun createCategoryOrderUseCase(scope: Scope, params: ParametersHolder): FollowCategoryUseCase =
        FollowCategoryUseCase()

    private fun createCategoryFollowUseCase(
        scope: Scope,
        params: ParametersHolder
    ): ObserveSelectedCategoriesUseCase = ObserveSelectedCategoriesUseCase()

    private fun createCategoryToggleUseCase(scope: Scope, params: ParametersHolder): UnfollowCategoryUseCase =
        UnfollowCategoryUseCase()

    private fun createCategoryRefreshUseCase(
        scope: Scope,
        params: ParametersHolder
    ): IsFollowedCategoryUseCase = IsFollowedCategoryUseCase()

    private fun createCategoryUnfollowUseCase(
        scope: Scope,
        params: ParametersHolder
    ): ObserveCategoryUpdatesUseCase = ObserveCategoryUpdatesUseCase()

    private fun createCategoryLoadUseCase(scope: Scope, params: ParametersHolder): UpdateCategoriesUseCase =
        UpdateCategoriesUseCase()

    private fun createCategorySearchUseCase(
        scope: Scope,
        params: ParametersHolder
    ): SetCategoryEnabledUseCase = SetCategoryEnabledUseCase()

    private fun createCategorySelectionUseCase(
        scope: Scope,
        params: ParametersHolder
    ): ObserveFollowedCategoriesUseCase = ObserveFollowedCategoriesUseCase()

    private fun createCategoryListUseCase(scope: Scope, params: ParametersHolder): ObserveCategoriesUseCase =
        ObserveCategoriesUseCase()

    /**
     * Supplies RefreshCategoriesUseCase, which is a separate key from UpdateCategoriesUseCase.
     */
    private fun createCategoryUpdateUseCase(scope: Scope, params: ParametersHolder): RefreshCategoriesUseCase =
        RefreshCategoriesUseCase()

    private fun createLocalRegionResolveUseCase(
        scope: Scope,
        params: ParametersHolder
    ): SearchLocalRegionUseCase = SearchLocalRegionUseCase()

    private fun createLocalRegionSelectUseCase(
        scope: Scope,
        params: ParametersHolder
    ): ObserveLocalRegionsUseCase = ObserveLocalRegionsUseCase()

    private fun createLocalRegionListUseCase(
        scope: Scope,
        params: ParametersHolder
    ): FollowLocalRegionUseCase = FollowLocalRegionUseCase()

    private fun createLocalRegionSaveUseCase(
        scope: Scope,
        params: ParametersHolder
    ): UnfollowLocalRegionUseCase = UnfollowLocalRegionUseCase()

    private fun createLocalRegionFetchUseCase(
        scope: Scope,
        params: ParametersHolder
    ): UpdateLocalRegionsUseCase = UpdateLocalRegionsUseCase()

    private fun createLocalRegionDetectUseCase(
        scope: Scope,
        params: ParametersHolder
    ): IsFollowedLocalRegionUseCase = IsFollowedLocalRegionUseCase()

    private fun createLocalRegionUpdateUseCase(
        scope: Scope,
        params: ParametersHolder
    ): RefreshLocalRegionsUseCase = RefreshLocalRegionsUseCase()

    /**
     * ViewModel
     */
    private fun createFollowViewModel(scope: Scope, params: ParametersHolder): FollowingViewModel =
        FollowingViewModel(params.elementAt(0, SavedStateHandle::class))

    /**
     * Takes no parameters, so it can be requested without passing anything.
     */
    private fun createCategoryViewModel(scope: Scope, params: ParametersHolder): CategoryViewModel =
        CategoryViewModel()

    /**
     * Reads the first caller-supplied parameter as a SavedStateHandle, just as FollowingViewModel
     * does. Requesting it with no parameters makes elementAt throw, because index 0 does not
     * exist.
     */
    private fun createPublisherViewModel(scope: Scope, params: ParametersHolder): PublisherViewModel =
        PublisherViewModel(params.elementAt(0, SavedStateHandle::class))

    /**
     * Follows the same contract as PublisherViewModel: the SavedStateHandle must be parameter 0.
     * SearchViewModel is the type key.
     */
    private fun createLocalRegionViewModel(scope: Scope, params: ParametersHolder): SearchViewModel =
        SearchViewModel(params.elementAt(0, SavedStateHandle::class))

    /**
     * Like CategoryViewModel, it takes no parameters, so anything the caller passes is ignored.
     */
    private fun createHiddenViewModel(scope: Scope, params: ParametersHolder): HiddenViewModel = HiddenViewModel()
}
