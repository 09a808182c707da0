package com.samsung.android.app.spage.news.ui.today.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.LocaleParser
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingScheduler
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategory
import com.samsung.android.app.spage.news.domain.color.usecase.BgColorLoadUseCase
import com.samsung.android.app.spage.news.domain.color.usecase.toBgColor
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegion
import com.samsung.android.app.spage.news.domain.poll.usecase.DeletePollUseCase
import com.samsung.android.app.spage.news.domain.poll.usecase.LoadPollUseCase
import com.samsung.android.app.spage.news.domain.poll.usecase.VotePollUseCase
import com.samsung.android.app.spage.news.domain.today.repository.TodayCacheRepository
import com.samsung.android.app.spage.news.ui.compose.edition.EditionItem
import iux.color.system.color_extractor.ThemeDetector.UiColorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class TodayViewModel :
    ViewModel(),
    KoinComponent {
    /**
     * All four ask Koin for TodayCacheRepository with no qualifier, so they resolve through the
     * same definition; the names only separate which feed each one serves.
     */
    private val todayRepository: TodayCacheRepository by inject()
    private val categoryRepository: TodayCacheRepository by inject()
    private val localRegionRepository: TodayCacheRepository by inject()
    private val privateMediaRepository: TodayCacheRepository by inject()
    private val briefingRepository: BriefingScheduler by inject()
    private val editionRepository: EditionRepository by inject()
    private val systemRepository: SystemRepository2 by inject()
    private val bgColorLoadUseCase: BgColorLoadUseCase by inject()
    private val loadPollUseCase: LoadPollUseCase by inject()
    private val votePollUseCase: VotePollUseCase by inject()
    private val deletePollUseCase: DeletePollUseCase by inject()

    /**
     * Starts true, and onChangedErrorStatus puts it back to true.
     */
    private val _webLoadStatus = MutableStateFlow(true)
    val webLoadStatus: StateFlow<Boolean> = _webLoadStatus.asStateFlow()

    private val _errorTitleStatus = MutableStateFlow("")
    val errorTitleStatus: StateFlow<String> = _errorTitleStatus.asStateFlow()

    private val _isErrorPanel = MutableStateFlow(false)
    val isErrorPanel: StateFlow<Boolean> = _isErrorPanel.asStateFlow()

    fun setWebLoadStatus(status: Boolean) {
        _webLoadStatus.value = status
    }

    fun setErrorTitleStatus(status: String) {
        _errorTitleStatus.value = status
    }

    /**
     * The load flag and title are reset before the panel flag changes, so a collector that reacts
     * to the panel value reads the cleared title.
     */
    fun onChangedErrorStatus(status: Boolean) {
        setWebLoadStatus(true)
        setErrorTitleStatus("")
        _isErrorPanel.value = status
    }

    /**
     * The mapped flow is null whenever bgColorLoadUseCase returns null. The Boolean is true only
     * when uiType equals the ordinal of UI_COLOR_TYPE_DARK.
     */
    fun requestBgColor(surfaceContainerColor: @Composable (() -> Color?)?): Flow<Pair<Color, Boolean>?> =
        bgColorLoadUseCase()?.map { newsBgColorEntity ->
            Pair(
                newsBgColorEntity.toBgColor(),
                newsBgColorEntity.uiType == UiColorType.UI_COLOR_TYPE_DARK.ordinal,
            )
        }

    /**
     * Property initializers run in declaration order while the ViewModel is constructed. The first
     * access here makes the lazy inject() resolve its repository.
     */
    val todayArticleCases =
        TodayArticleCases(
            todayArticleFlow = todayRepository.getTodayArticleFlow().article,
            lastArticleFlow = todayRepository.getTodayArticleFlow().last,
            todayArticleLoadingStateFlow = todayRepository.getTodayArticleFlow().todayArticleUiState,
            onScrollTodayFeed = { lastCardViewType -> todayRepository.onScrollTodayFeedCase(lastCardViewType) },
            onRefreshTodayFeed = {
                todayRepository.onRefreshTodayFeedCase()
                if (editionRepository.isAvailable()) {
                    // Background edition work runs only when the edition repository reports it is
                    // available, and it runs after the feed refresh call.
                    editionRepository.scheduleEditionBackground(BackgroundTrigger.TODAY_PULL)
                }
            },
        )

    val discoverArticleCases =
        DiscoverArticleCases(
            discoverArticleFlow = categoryRepository.getArticleFlow().article,
            discoverArticleLoadingStateFlow = categoryRepository.getArticleFlow().discoverArticleUiState,
            onScrollDiscoverFeed = { lastCardViewType ->
                categoryRepository.onScrollDiscoverFeedCase(
                    lastCardViewType,
                )
            },
            onRefreshDiscoverFeed = { categoryRepository.onRefreshDiscoverFeedCase() },
        )

    val localArticleCases =
        LocalArticleCases(
            localArticleFlow = localRegionRepository.getLocalArticleFlow().article,
            localArticleLoadingStateFlow = localRegionRepository.getLocalArticleFlow().localArticleUiState,
            onScrollLocalFeed = { lastCardViewType ->
                localRegionRepository.onScrollLocalFeedCase(
                    lastCardViewType,
                )
            },
            onRefreshLocalFeed = { localRegionRepository.onRefreshLocalFeedCase() },
        )

    val publisherArticleCases =
        PublisherArticleCases(
            publisherArticleFlow = privateMediaRepository.getPublisherArticleFlow().article,
            publisherArticleLoadingStateFlow = privateMediaRepository.getPublisherArticleFlow().publisherArticleUiState,
            isPrivateMediaEdit = privateMediaRepository.getPublisherArticleFlow().isPrivateMediaEdit,
            onScrollPublisherFeed = { lastCardViewType ->
                privateMediaRepository.onScrollPublisherFeedCase(
                    lastCardViewType,
                )
            },
            onRefreshPublisherFeed = { privateMediaRepository.onRefreshPublisherFeedCase() },
            onRetryPublisherFeed = { privateMediaRepository.onRefreshPublisherFeedCase() },
        )

    val todayCategoryCases =
        TodayCategoryCases(
            categoryFlow =
                categoryRepository.getCategoryState().let { categoryEntity ->
                    categoryEntity.map { list ->
                        list.map { NewsCategory(id = it.id, name = it.name) }
                    }
                },
            selectedCategoryFlow =
                categoryRepository.getCategoryState().selectedCategory.map {
                    // Every emitted category is mapped; this path has no null handling.
                    it.let { category -> NewsCategory(id = category.id, name = category.name) }
                },
            onCategoryChanged = categoryRepository::setSelectedCategory,
        )

    val todayLocalRegionCases =
        TodayLocalRegionCases(
            localRegionFlow =
                localRegionRepository.getLocalRegionState().localRegions.map { entity ->
                    entity.map { region -> LocalRegion(id = region.id, name = region.name) }
                },
            selectedLocalRegionFlow =
                localRegionRepository.getLocalRegionState().selectedRegion.map {
                    // A null selected region stays null, so collectors receive "no selection"
                    // rather than a default region.
                    it?.let { region -> LocalRegion(id = region.id, name = region.name) }
                },
            onLocalRegionChanged = localRegionRepository::setSelectedRegionById,
        )

    val editionState =
        editionRepository
            .getCurrentRegionFlow()
            .map { language -> EditionItem(locale = LocaleParser.toLocale(language = language)) }

    val briefingPreference =
        PreferenceState(
            preferenceDataStoreFlow = briefingRepository.getBriefingPreferenceStateFlow(),
            onBriefingEntryRead = {
                briefingRepository.resetUnReadBriefingSettingFlow()
            },
            editBriefingSchedule = { enabled ->
                briefingRepository.enableBriefingState(enabled)
                if (enabled) {
                    // The context is read from the global Koin instance, not from this ViewModel.
                    briefingRepository.scheduleIfNeededOrCancel(context = KoinProvider.getKoin().get())
                    // This scope is not viewModelScope, so the language adjustment is not
                    // cancelled when the ViewModel is cleared.
                    briefingRepository.adjustBriefingLanguage(coroutineScope = CoroutineScope(Dispatchers.IO))
                    // These steps run only on enabling, after enableBriefingState, so they see the
                    // enabled state. Disabling only updates that state.
                    briefingRepository.scheduleBriefingPreProcess()
                    briefingRepository.scheduleBriefingDownload()
                    briefingRepository.scheduleBriefingNotification()
                }
            },
            setOnBriefingTime = { hour, minute ->
                briefingRepository.setBriefingTime(hour = hour, minute = minute)
                briefingRepository.scheduleIfNeededOrCancel(context = KoinProvider.getKoin().get())
                briefingRepository.scheduleBriefingPreProcess()
                briefingRepository.scheduleBriefingDownload()
                briefingRepository.scheduleBriefingNotification()
            },
        )

    val getSystemNetworkStatus =
        SystemState(
            networkStatusFlow = systemRepository.getSystemNetworkStatus(),
        )

    val pollVoteUseCaseProvider =
        PollStatusCases(
            votePoll = votePollUseCase::invoke,
            deletePoll = deletePollUseCase::invoke,
        )

    val pollUseCases =
        PollUseCases(
            getPoll = loadPollUseCase::invoke,
        )

    /**
     * Declared last on purpose. It reads the earlier properties, and a property that is not yet
     * initialized would be captured as null. bgColorUseCase defers requestBgColor, so each call
     * builds a new flow.
     */
    val todayUiState =
        TodayUiState(
            todayArticleState = todayArticleCases,
            localArticleState = localArticleCases,
            publisherArticleState = publisherArticleCases,
            discoverArticleState = discoverArticleCases,
            localRegionState = todayLocalRegionCases,
            categoryState = todayCategoryCases,
            editionState = editionState,
            preferenceState = briefingPreference,
            systemState = getSystemNetworkStatus,
            bgColorUseCase = { requestBgColor(it) },
            pollStatusUseCases = pollVoteUseCaseProvider,
            pollUseCase = pollUseCases,
        )
}
